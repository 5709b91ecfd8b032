/*
 * Builds a Swing panel for choosing a sampling method (random percentage, one in k, or the first k
 * rows) and turns the choice into a CaseRecord driven by a ShuffleTable, whose shuffler getContext
 * exposes. createPanel must run first, because apply reads its buttons and spinner models. apply
 * validates the chosen parameters and stores them in inherited fields (name, ratio, columnCount,
 * index, rowCount, totalSize), and buildSample passes those fields to the CaseRecord. initialize
 * rebuilds the sample from the stored fields only when the node is already processed, and reset
 * releases the widgets.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;

final class SampleSettingsPanel extends AbstractConversionJob {
	JRadioButton randomButton;
	JRadioButton oneInKButton;
	JRadioButton firstKButton;
	private SpinnerNumberModel sampleSizeModel;
	private SpinnerNumberModel seedModel;
	private SpinnerNumberModel randomPercentModel;
	private SpinnerNumberModel oneInKModel;
	private SpinnerNumberModel firstKModel;
	JSpinner randomPercentSpinner;
	JSpinner oneInKSpinner;
	JSpinner firstKSpinner; 
	/**
	 * Starts at 1 in createPanel and is read back from the seed spinner only when random sampling
	 * is applied.
	 */
	private int seed;
	private NumberFormat numberFormat = NumberFormat.getNumberInstance();
	private int populationSize;
	/**
	 * Positions 0, 1 and 2 name the random, one-in-k and first-k methods; apply stores the chosen
	 * name and a name-plus-underscore prefix.
	 */
	String[] samplingMethods = { "Random", "OneInK", "FirstK" };
	private String samplePrefix = "";
	private CaseRecord sample;
	
	final JPanel createPanel(ProjectSettings src, ProjectSettings dst, Component source, FlowNode settings,
			MessagePanel messagePanel) {
		this.sourceTable = src;
		this.targetTable = dst;
		this.columns = src.getEntries();
		this.settings = settings;
		numberFormat.setMaximumFractionDigits(2);
		this.worker = messagePanel;
		JPanel container = new JPanel(new BorderLayout());
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(new TitledBorder(new SoftBevelBorder(SoftBevelBorder.RAISED), ""));
		Box box = Box.createVerticalBox();
		box.add(Box.createVerticalStrut(50));
		JPanel settingsPanel;
		(settingsPanel = new JPanel()).setLayout(new GridLayout(2, 2));
		settingsPanel.setBorder(new TitledBorder(new EtchedBorder(), "Specify Parameters"));
		JPanel samplingPanel;
		(samplingPanel = new JPanel()).setLayout(new GridLayout(3, 2));
		samplingPanel.setBorder(new TitledBorder(new EtchedBorder(), "Select Sampling Method"));
		JLabel label;
		(label = new JLabel("Maximum Sample Size:")).setFont(new Font("Helvetica", Font.PLAIN, 14));
		final JPanel sampleSizePanel = new JPanel();
		// The population size is the value returned by getLastModified() on the source node's
		// output parameters. It is both the initial value and the upper bound of the sample-size
		// spinner, which steps by 100.
		final int maxSize = (int) DataUtils.findSourceNode(this.settings).getOutParams().getLastModified();
		this.sampleSizeModel = new SpinnerNumberModel(maxSize, 0, maxSize, 100);
		final JSpinner sampleSizeSpinner;
		(sampleSizeSpinner = new JSpinner(this.sampleSizeModel)).setPreferredSize(new Dimension(100, 25));
		sampleSizePanel.add(sampleSizeSpinner);
		settingsPanel.add(label);
		settingsPanel.add(sampleSizePanel);
		JLabel randomSeedLabel;
		(randomSeedLabel = new JLabel("Random Seed: ")).setFont(new Font("Helvetica", Font.PLAIN, 14));
		final JPanel seedPanel = new JPanel();
		new Random();
		this.seed = 1;
		// The seed spinner accepts any value from 0 upward in steps of 1.
		this.seedModel = new SpinnerNumberModel(new Integer(this.seed), new Integer(0), null, new Integer(1));
		JSpinner seedSpinner;
		(seedSpinner = new JSpinner(this.seedModel)).setPreferredSize(new Dimension(100, 25));
		seedPanel.add(seedSpinner);
		settingsPanel.add(randomSeedLabel);
		settingsPanel.add(seedPanel);
		ButtonGroup bg = new ButtonGroup();
		this.randomButton = new JRadioButton("Random Sample (%):");
		this.randomButton.setFont(new Font("Helvetica", Font.PLAIN, 14));
		// Random sampling is preselected, so its percentage spinner starts enabled while the
		// one-in-k and first-k spinners start disabled.
		this.randomButton.setSelected(true);
		seedSpinner.setEnabled(true);
		this.randomButton.addActionListener(new ToggleSpinnerListener(this, seedSpinner));
		bg.add(this.randomButton);
		JPanel panel3 = new JPanel();
		// The percentage, k and first-k spinners have no bounds; apply does the range checks.
		this.randomPercentModel = new SpinnerNumberModel(new Integer(50), null, null, new Integer(1));
		this.randomPercentSpinner = new JSpinner(this.randomPercentModel);
		this.randomPercentSpinner.addChangeListener(new ChangeRefreshListener(this));
		this.randomPercentSpinner.setPreferredSize(new Dimension(100, 25));
		this.randomPercentSpinner.setEnabled(true);
		panel3.add(this.randomPercentSpinner);
		samplingPanel.add(this.randomButton);
		samplingPanel.add(panel3);
		this.oneInKButton = new JRadioButton("One In:");
		this.oneInKButton.setFont(new Font("Helvetica", Font.PLAIN, 14));
		this.oneInKButton.addActionListener(new RadioSelectListener(this, seedSpinner));
		bg.add(this.oneInKButton);
		JPanel panel2 = new JPanel();
		this.oneInKModel = new SpinnerNumberModel(new Integer(2), null, null, new Integer(1));
		this.oneInKSpinner = new JSpinner(this.oneInKModel);
		this.oneInKSpinner.addChangeListener(new ChangeRefreshListener2(this));
		this.oneInKSpinner.setPreferredSize(new Dimension(100, 25));
		this.oneInKSpinner.setEnabled(false);
		panel2.add(this.oneInKSpinner);
		samplingPanel.add(this.oneInKButton);
		samplingPanel.add(panel2);
		this.firstKButton = new JRadioButton("First :");
		this.firstKButton.setFont(new Font("Helvetica", Font.PLAIN, 14));
		this.firstKButton.addActionListener(new RadioSelectListener2(this, seedSpinner));
		bg.add(this.firstKButton);
		JPanel panel4 = new JPanel();
		this.firstKModel = new SpinnerNumberModel(new Integer(10000), null, null, new Integer(10));
		this.firstKSpinner = new JSpinner(this.firstKModel);
		this.firstKSpinner.addChangeListener(new AdjustChangeListener(this));
		this.firstKSpinner.setPreferredSize(new Dimension(100, 25));
		this.firstKSpinner.setEnabled(false);
		panel4.add(this.firstKSpinner);
		samplingPanel.add(this.firstKButton);
		samplingPanel.add(panel4);
		// The default method name matches the preselected random button.
		this.name = this.samplingMethods[0];
		box.add(settingsPanel);
		box.add(Box.createVerticalStrut(50));
		box.add(samplingPanel);
		box.add(Box.createVerticalStrut(50));
		JPanel panel5;
		(panel5 = new JPanel()).add(box);
		panel.add(panel5, BorderLayout.CENTER);
		container.add(panel, BorderLayout.CENTER);
		return container;
	}

	public final void initialize(ProjectSettings src, ProjectSettings dst) {
		this.sourceTable = src;
		this.targetTable = dst;
		// Only a processed node is rebuilt, using the parameters stored by the last apply without
		// checking them again.
		if (settings.isProcessed()) {
			this.sample = (CaseRecord) this.buildSample();
			this.converter = new ShuffleTable(this.sample, this.targetTable);
			this.converter.getShuffler().reset(0);
			this.sample.setInput(this.targetTable);
			this.settings.setNodeModel(this.sample);
		}
	}

	@Override
	public final SubsampleFilter getContext() {
		return converter.getShuffler();
	}

	/**
	 * Copies the source table's attributes into a new list and passes the stored method parameters
	 * to CaseRecord; fields of methods not chosen keep their earlier values.
	 */
	private TreeNode buildSample() {
		ArrayList cols = new ArrayList();
		for (Attribute p : this.sourceTable.getEntries())
			cols.add(p);
		return new CaseRecord(name, ratio, columnCount, index, seed, cols);
	}

	final String getSamplingMethod() {
		return name;
	}

	public final boolean apply() {
		// sampleSizeModel is set to the current population size and read back, so totalSize always
		// equals populationSize and any size typed into that spinner is overwritten.
		populationSize = (int) DataUtils.findSourceNode(settings).getOutParams().getLastModified();
		sampleSizeModel.setValue(populationSize);
		totalSize = ((Integer) sampleSizeModel.getValue()).intValue();

		if (randomButton.isSelected()) {

			name = samplingMethods[0];
			samplePrefix = samplingMethods[0] + "_";
			ratio = ((Integer) randomPercentModel.getNumber()).intValue();
			seed = ((Integer) seedModel.getNumber()).intValue();
			// For example, a population of 1000 at 25% gives 250 rows; 150% gives 1500, which
			// exceeds totalSize and is rejected, and 0% gives 0 and is also rejected.
			rowCount = (int) (populationSize * ((ratio) / 100.0));
			if (rowCount > totalSize) {
				worker.showError("Sample size is greater than the maximum size allowed.");
				return false;
			}
			if (rowCount <= 0) {
				worker.showError("Invalid sample size, must be > 0.");
				return false;
			}

			settings.setVisible(true);
			settings.setProcessed(false);

		} else if (oneInKButton.isSelected()) {

			name = samplingMethods[1];
			samplePrefix = samplingMethods[1] + "_";
			columnCount = ((Integer) oneInKModel.getNumber()).intValue();
			// k must be between 1 and the population size; rowCount is the whole number of rows it
			// yields, for example 1000 / 3 gives 333.
			if (columnCount > populationSize || columnCount <= 0) {
				worker.showError("Invalid value of k = " + columnCount + ".");
				return false;
			}
			rowCount = populationSize / columnCount;

		} else if (firstKButton.isSelected()) {

			name = samplingMethods[2];
			samplePrefix = samplingMethods[2] + "_";
			// For first-k, k itself is the sample size and is checked against totalSize and zero
			// like the random size.
			index = ((Integer) firstKModel.getNumber()).intValue();
			rowCount = index;
			if (rowCount > totalSize) {
				worker.showError("Sample size is greater than the maximum size allowed.");
				return false;
			}
			if (rowCount <= 0) {
				worker.showError("Invalid sample size, must be > 0.");
				return false;
			}
		}

		// If none of the buttons is selected, no branch runs and the name, prefix and counts keep
		// their earlier values.
		worker.setMessage("");
		settings.setSubtitle(name);
		// The sample is rebuilt with the new parameters, its shuffler is reset to 0, and the node
		// gets the sample as its model and the method prefix as its note. The node is then marked
		// visible and unprocessed.
		sample = (CaseRecord) buildSample();
		converter = new ShuffleTable(sample, targetTable);
		converter.getShuffler().reset(0);
		settings.setNote(samplePrefix);
		sample.setInput(targetTable);
		settings.setNodeModel(sample);
		settings.setVisible(true);
		settings.setProcessed(false);
		return true;
	}

	@Override
	public final void reset() {
		randomButton = null;
		oneInKButton = null;
		firstKButton = null;
		sampleSizeModel = null;
		seedModel = null;
		randomPercentModel = null;
		oneInKModel = null;
		firstKModel = null;
		randomPercentSpinner = null;
		oneInKSpinner = null;
		firstKSpinner = null;
		numberFormat = null;
		samplingMethods = null;
		samplePrefix = null;
		sample = null;
		super.reset();
	}
}
