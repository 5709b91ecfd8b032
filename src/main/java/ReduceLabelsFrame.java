/*
 * Builds a window for reducing the number of labels of nominal attributes: one tab holds the
 * reducer panel, and beneath it sit a status panel, a case-range slider, a spinner for the number
 * of cases to filter, and Update View, Help, OK and Close buttons wired to their own listeners.
 * The spinner and slider ranges are fitted to the source node's case count after layout, and the
 * reducer's search starts at the end of construction. finishTask and onStopped restore the cursor
 * and re-enable the Update View, OK and Close buttons when the background work ends; setInputs
 * reloads data, and releaseResources clears the panel and references before disposing the window.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.help.CSH;
import javax.swing.BoundedRangeModel;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

final class ReduceLabelsFrame extends JFrame implements ModelTab {

	/**
	 * Current training and test settings; setInputs replaces them and releaseResources nulls them.
	 */
	private ProjectSettings trainingData, testData;
	AttributeReducer reducePanel;
	JTabbedPane tabs;
	FlowNode experiment;
	StoppableProgressPanel optionsPanel;
	MessagePanel statusPanel;
	/**
	 * Count of nominal attributes taken from the training labels; zero puts an error in the status
	 * panel.
	 */
	private int nominalCount;
	JSpinner casesSpinner;                 // Number of cases to filter
	private SpinnerNumberModel casesSpinnerModel;
	private int initialCases, maxCases;
	JButton closeButton, updateButton, okButton, helpButton;
	StatusLabel statusBar;
	SliderPanel rangeSlider;

	/**
	 * Frame size is 85% of the preparator's width capped at 1000 and 95% of its height capped at
	 * 700; for example a 1600 by 900 preparator gives min(1360, 1000) = 1000 by min(855, 700) =
	 * 700.
	 */
	private int frameWidth, frameHeight;

	/**
	 * Creates the frame for reducing the number of labels of nominal attributes.
	 */
	public ReduceLabelsFrame(ProjectSettings trainingData, ProjectSettings testData,
			FlowNode experiment) {
		super("Reduce Number of Labels");
		this.trainingData = trainingData;
		this.testData = testData;
		this.experiment = experiment;

		frameWidth = Math.min((int) (0.85 * this.experiment.getPreparator().getWidth()), 1000);
		frameHeight = Math.min((int) (0.95 * this.experiment.getPreparator().getHeight()), 700);
		// The computed size is also handed to the reducer panel below; the final window size comes
		// from pack() at the end of the constructor.
		this.setSize(frameWidth, frameHeight);
		this.setIconImage(DataUtils.getIcon(DataUtils.APP_ICON).getImage());

		statusBar = new StatusLabel();

		Container contentPane = this.getContentPane();
		JPanel topPanel = new JPanel(new BorderLayout());
		this.statusPanel = new MessagePanel();
		this.optionsPanel = new StoppableProgressPanel();
		Integer cases;
		// These locals refer to the same objects as the fields; nothing is copied.
		ProjectSettings trainingCopy = this.trainingData, testCopy = this.testData;
		FlowNode experimentCopy = this.experiment;

		JTabbedPane pane = new JTabbedPane();
		this.reducePanel = new AttributeReducer();
		pane.addTab("Reduce Num Labels", this.reducePanel.createPanel(trainingCopy, testCopy, this,
				experimentCopy, this.frameWidth, this.frameHeight, this.statusPanel,
				this.optionsPanel, this.statusBar));
		this.tabs = pane;
		this.tabs.addChangeListener(new TabChangeListener2(this));
		topPanel.add(this.tabs, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new BorderLayout());
		JPanel tempPanel = new JPanel(new GridLayout(2, 1));
		Box box;

		JPanel casesPanel = new JPanel();
		JLabel casesLabel = new JLabel("Num Cases to Filter: ");
		// initialCases and maxCases are still zero here, so the model starts with a 0 to 0 range
		// that is widened once the source node's case count is read.
		this.casesSpinnerModel = new SpinnerNumberModel(new Integer(this.initialCases),
				new Integer(0), new Integer(this.maxCases), new Integer(1));
		this.casesSpinner = new JSpinner(this.casesSpinnerModel);
		this.casesSpinner.addChangeListener(new SpinnerSyncListener2(this));
		this.casesSpinner.setPreferredSize(new Dimension(100, 20));

		this.updateButton = new JButton("Update View");
		this.updateButton.addActionListener(new UpdateListener(this));

		casesPanel.add(this.optionsPanel);
		casesPanel.add(casesLabel);
		casesPanel.add(this.casesSpinner);
		casesPanel.add(this.updateButton);

		this.rangeSlider = new SliderPanel(this.experiment, this.casesSpinner);
		buttonPanel.add(this.statusPanel, BorderLayout.CENTER);
		buttonPanel.add(this.rangeSlider, BorderLayout.SOUTH);

		tempPanel.add(buttonPanel);

		this.closeButton = new JButton("Close");
		this.closeButton.addActionListener(new CloseActionListener2(this));
		this.okButton = new JButton("OK");
		// OK takes Close's preferred size so the two buttons match.
		this.okButton.setPreferredSize(this.closeButton.getPreferredSize());
		this.okButton.addActionListener(new ReduceLabelsActionListener(this));

		ImageIcon helpIcon = DataUtils.getIcon(DataUtils.HELP_ICON);
		JButton helpButton = new JButton(helpIcon);
		helpButton.addActionListener(this.experiment.getPreparator().getHelpListener());
		CSH.setHelpIDString(helpButton, "attribs.reduceLabels");
		this.helpButton = helpButton;

		box = Box.createHorizontalBox();
		// The cases panel becomes left-aligned before it goes into the box, and the horizontal
		// glue pushes the help, OK and Close buttons to the right with 5-pixel gaps between them.
		casesPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		box.add(casesPanel);
		box.add(Box.createHorizontalGlue());
		box.add(this.helpButton);
		box.add(Box.createHorizontalStrut(5));
		box.add(this.okButton);
		box.add(Box.createHorizontalStrut(5));
		box.add(this.closeButton);
		box.add(Box.createHorizontalStrut(5));
		tempPanel.add(box);

		topPanel.add(tempPanel, BorderLayout.SOUTH);

		// An empty label list only shows an error; the frame is still fully built.
		this.nominalCount = this.trainingData.getLabels().size();
		if (this.nominalCount == 0) {
			this.statusPanel.showError("There are no nominal attributes in the data set.");
		}

		contentPane.add(topPanel, BorderLayout.CENTER);
		this.getContentPane().add(statusBar, BorderLayout.SOUTH);

		// The cast value of getLastModified serves as the case count, and the initial value is the
		// smaller of that count and getFirstRow; for example 5000 cases with a first row of 1000
		// starts the spinner at 1000 with a maximum of 5000.
		FlowNode sourceNode = DataUtils.findSourceNode(experiment);
		int numCases = (int) sourceNode.getOutParams().getLastModified();
		initialCases =
				Math.min(numCases, sourceNode.getOutParams().getFirstRow());
		maxCases = numCases;
		// Spinner and slider get the same maximum so both span the full case count.
		casesSpinnerModel.setMaximum(new Integer(maxCases));
		rangeSlider.getSlider().setMaximum(maxCases);
		cases = new Integer(initialCases);
		this.casesSpinner.setValue(cases);
		// Closing the window is left to WindowCloseAdapter instead of letting Swing hide the
		// frame.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowCloseAdapter(this));
		// The search starts before pack and positioning, while the frame has not yet been shown.
		reducePanel.startSearch();

		addComponentListener(new ResizeRevalidateListener(this));
		pack();
		this.setLocationRelativeTo(this.experiment.getPreparator());

	}

	final JTabbedPane getTabs() {

		return tabs;
	}

	/**
	 * The spinner model holds Integer values; this must be called before releaseResources nulls
	 * the spinner.
	 */
	public final int getCasesToFilter() {

		return ((Integer) casesSpinner.getValue()).intValue();
	}

	/**
	 * Once releaseResources has dropped the reducer panel, labels come back unchanged.
	 */
	public final String[] filterNames(String[] labels) {

		if (reducePanel != null) {
			return reducePanel.mapNames(labels);
		}
		else {
			return labels;
		}
	}

	/**
	 * Runs when the background work completes, handing the elapsed time to the reducer panel;
	 * onStopped below does the same cursor and button reset but reports Stopped in the status bar
	 * instead.
	 */
	public final void finishTask(long timetaken) {

		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		reducePanel.onWorkerDone(timetaken);
		this.updateButton.setEnabled(true);
		this.closeButton.setEnabled(true);
		this.okButton.setEnabled(true);
	}

	public final void onStopped() {

		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		statusBar.setMessage("Stopped");
		this.updateButton.setEnabled(true);
		this.closeButton.setEnabled(true);
		this.okButton.setEnabled(true);
	}

	public final void setInputs(ProjectSettings trainingDS, ProjectSettings testDS) {

		int maxCases, initialCases;
		FlowNode sourceNode;
		this.trainingData = trainingDS;
		this.testData = testDS;

		// Reset spinner and slider if the node has not been processed
		if (!experiment.isProcessed()) {
			// Unlike the constructor, the initial value here comes from the preparator's dataset
			// first row, and the spinner is set to the maximum while the slider gets the initial
			// value; with 5000 cases and a first row of 1000, the spinner shows 5000 and the
			// slider 1000.
			maxCases = (int) (sourceNode = DataUtils.findSourceNode(experiment))
					.getOutParams().getLastModified();
			initialCases =
					Math.min(maxCases, experiment.getPreparator().getDataset().getFirstRow());
			casesSpinnerModel.setMaximum(new Integer(maxCases));
			casesSpinnerModel.setValue(new Integer(maxCases));
			// Reset cases slider range
			BoundedRangeModel slider = rangeSlider.getSlider().getModel();
			slider.setMaximum(maxCases);
			slider.setValue(initialCases);
		}

		// Data is reloaded whether or not the node was processed; a processed node keeps its
		// current spinner and slider settings.
		reducePanel.loadData(this.trainingData, this.testData);
	}

	/**
	 * Notifies the tab panes in this frame to release all resources (data sets, references to
	 * other components, etc., and then destroys itself.
	 */
	public final void releaseResources() {

		// The panel cleans up before its reference is dropped. Afterwards, only filterNames copes
		// with a null reducePanel.
		if (reducePanel != null) {
			reducePanel.clearAll();
			reducePanel = null;
		}

		// References to the data sets and controls are dropped so the disposed frame no longer
		// holds them.
		testData = trainingData = null;
		tabs = null;
		experiment = null;
		optionsPanel = null;
		statusPanel = null;
		casesSpinner = null;
		casesSpinnerModel = null;
		closeButton = null;
		updateButton = null;
		helpButton = null;
		statusBar = null;

		// The slider releases its own resources before its reference is dropped.
		if (rangeSlider != null) {
			rangeSlider.releaseSlider();
			rangeSlider = null;
		}

		// Disposal comes last, after the panel and slider have been cleaned up.
		this.dispose();
	}
}
