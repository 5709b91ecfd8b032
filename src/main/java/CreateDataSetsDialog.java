/*
 * Builds and shows a dialog that turns one input data file into training, test and validation
 * files split by percentage, an execution file, or both. The enable/disable method pairs switch
 * the split group or the execution group of controls on and off as a block. executeCreate checks
 * each chosen output, refuses an existing output whose canonical path matches the input, asks
 * before overwriting and checks the percentages. It then copies the settings into fields and hands
 * this dialog to an ArffConversionTask worker. The static tokenize splits a line on one delimiter
 * and keeps empty fields.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public final class CreateDataSetsDialog extends JDialog implements FileFormats {
	 
	private DataPreparator owner;

	/**
	 * Source file that executeCreate compares each existing output against by canonical path,
	 * ignoring case; no code in this class assigns it.
	 */
	File inputFile;
	File trainFile;
	File testFile;
	File validationFile;
	File execFile = null;
	/**
	 * Training and test start at 50 and validation at 0, each limited to 0..100 in steps of 1;
	 * executeCreate reads the numbers from these models rather than from the spinners.
	 */
	SpinnerNumberModel trainPctModel;
	SpinnerNumberModel testPctModel;
	SpinnerNumberModel validPctModel;

	JSpinner trainPctSpinner;
	JSpinner testPctSpinner;
	JSpinner validPctSpinner;
	
	private JLabel trainPctLabel;
	private JLabel testPctLabel;
	private JLabel validPctLabel;
 
	JButton executeButton;
	JButton closeButton;
	/**
	 * Set by executeCreate only when split files are selected, so after a run without them they
	 * keep their earlier values, starting at 0.
	 */
	int trainPct = 0;
	int testPct = 0;
	JTextField inputField;
	private JCheckBox execCheck;

	private JCheckBox trainValidCheck;

	JRadioButton addDummyRadio;
	JRadioButton removeLabelsRadio;
	JSpinner classIndexSpinner;
	private JPanel classIndexPanel;
	int classIndex;
	JComboBox delimiterCombo;

	
	/**
	 * Display names for the delimiter combo, in the same order as delimiterValues: the combo is
	 * filled from this array, so a selected index picks the matching value directly, e.g. index 1,
	 * tab, gives a tab character.
	 */
	private String[] delimiterNames = { 
			"comma", 
			"tab", 
			"space",
			"semicolon (;)", 
			"colon (:)" 
		};
	
	private String[] delimiterValues = { 
			",", 
			"\t", 
			" ",
			";", 
			":" 
		};
	

	FileChooserPanel trainFileChooser;
	FileChooserPanel testFileChooser;
	FileChooserPanel validFileChooser;
	FileChooserPanel execFileChooser;
	

	StoppableProgressPanel progressPanel;
	MessagePanel messageArea;
	StatusLabel statusPanel;
 
	private JButton helpButton;
	FileViewerFrame runMonitor;
	String placeholder = "?";
	/**
	 * Snapshot of the checkboxes and radio buttons taken at the start of each executeCreate; later
	 * changes to the controls do not alter them.
	 */
	boolean trainSelected;
	boolean execSelected;
	boolean addDummySelected;
	private int delimiterIndex;
	String delimiter;
	boolean stopped = false;

	/**
	 * Builds the form from top to bottom: input row and viewer button, the two output checkboxes,
	 * the split group with spinners and three file choosers, the execution group, then message
	 * area, progress panel, buttons and status label. The dialog is not resizable and shows itself
	 * before the constructor returns.
	 */
	public CreateDataSetsDialog(DataPreparator owner) {
		super(owner);
		setResizable(false);
		this.owner = owner;
		setTitle("Create Data Sets");
		messageArea = new MessagePanel();
		progressPanel = new StoppableProgressPanel();
		statusPanel = new StatusLabel();
		Container pane = this.getContentPane();
		JPanel mainPanel = new JPanel();
		 
		mainPanel.setLayout(new BorderLayout());

		Box mainBox = Box.createVerticalBox();
		mainBox.add(Box.createVerticalStrut(10));
		Box inputBox = Box.createVerticalBox();
		inputBox.setBorder(new TitledBorder(new EtchedBorder(), "Input"));
		Box inputFieldBox = Box.createVerticalBox();
		JLabel inputFileLabel = new JLabel("Input File:");
		JButton inputFileBrowse = new JButton("Browse");
		inputField = new JTextField(40);
		
		
		inputField.addActionListener(new InputFieldActionListener(this));
		
		JPanel inputPanel = new JPanel();
		inputPanel.add(inputFileLabel);
		inputPanel.add(inputField);
		inputPanel.add(inputFileBrowse);
		
		inputFileBrowse
				.addActionListener(new BrowseInputFileListener2(this));
		
		 
		
		inputFieldBox.add(inputPanel);
		
		JPanel viewInputPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton viewInputButton = new JButton("View Input File");
		
		viewInputButton.addActionListener(new ShowViewListener(this));
		viewInputPanel.add(viewInputButton);
		
		inputBox.add(inputFieldBox);
		inputBox.add(viewInputPanel);

		Box outputBox = Box.createVerticalBox();
		outputBox.setBorder(new TitledBorder(new EtchedBorder(),
				"Files to Create"));
		JPanel filesPanel = new JPanel();
		
		trainValidCheck = new JCheckBox("Training/Test/Validation Files");
		trainValidCheck.addItemListener(new FilterToggleListener(this));
		// The split group starts checked and the execution group unchecked; the controls of each
		// group are set to match further down.
		trainValidCheck.setSelected(true);
		execCheck = new JCheckBox("Execution File");
		execCheck.addItemListener( new ModeToggleListener( this ) );
		execCheck.setSelected(false);
		
		filesPanel.add(trainValidCheck);
		filesPanel.add(execCheck);
		outputBox.add(filesPanel);
		
		trainFileChooser = new FileChooserPanel();
		JPanel trainingPanel = trainFileChooser
				.createNestedFilePanel(null, "", "   Training File:");
		
		testFileChooser = new FileChooserPanel();
		JPanel testPanel = testFileChooser
				.createNestedFilePanel(null, "", "          Test File:");
		validFileChooser = new FileChooserPanel();
		JPanel validPanel = validFileChooser
				.createNestedFilePanel(null, "", "Validation File:");

		JPanel percentagesPanel2 = new JPanel();
		Box percentagesBox = Box.createVerticalBox();
		percentagesBox.add(Box.createVerticalStrut(10));
		JPanel percentagesPanel = new JPanel();
		percentagesPanel.setLayout(new GridLayout(3, 2));
		percentagesPanel.setBorder(new TitledBorder(new EtchedBorder(),
				"Percentages"));
		trainPctLabel = new JLabel("Training set (%):");
		JPanel trainPctPanel = new JPanel();
		trainPctModel = new SpinnerNumberModel(50, 0, 100, 1);
		trainPctModel.addChangeListener(new SplitSliderListener(this));
		trainPctSpinner = new JSpinner(trainPctModel);
		trainPctSpinner.setPreferredSize(new Dimension(100, 25));
		trainPctSpinner.setEnabled(false);
		trainPctPanel.add(trainPctSpinner);
		percentagesPanel.add(trainPctLabel);
		percentagesPanel.add(trainPctPanel);
		testPctLabel = new JLabel("Test set (%):");
		JPanel testPctPanel = new JPanel();
		testPctModel = new SpinnerNumberModel(50, 0, 100, 1);
		testPctModel.addChangeListener(new SplitSpinnerListener(this));
		testPctSpinner = new JSpinner(testPctModel);
		testPctSpinner.setPreferredSize(new Dimension(100, 25));
		testPctSpinner.setEnabled(false);
		testPctPanel.add(testPctSpinner);
		percentagesPanel.add(testPctLabel);
		percentagesPanel.add(testPctPanel);
		validPctLabel = new JLabel("Validation set (%):");
		JPanel validPctPanel = new JPanel();
		validPctModel = new SpinnerNumberModel(0, 0, 100, 1);
		validPctSpinner = new JSpinner(validPctModel);
		validPctSpinner.setPreferredSize(new Dimension(100, 25));
		validPctSpinner.setEnabled(false);
		validPctPanel.add(validPctSpinner);
		percentagesPanel.add(validPctLabel);
		percentagesPanel.add(validPctPanel);
		percentagesBox.add(Box.createVerticalStrut(10));
		percentagesBox.add(percentagesPanel);
		percentagesPanel2.add(percentagesBox);
		mainBox.add(inputBox);
		mainBox.add(outputBox);
		
		// train and test split panel
		Box trainBox = Box.createVerticalBox();
		trainBox.setBorder(new TitledBorder(new EtchedBorder(),
				"Create Training/Test/Validation Files"));
		trainBox.add(percentagesPanel2);
		trainBox.add(Box.createVerticalStrut(10));
		trainBox.add(trainingPanel);
		trainBox.add(testPanel);
		trainBox.add(validPanel);
		
		// Runs after all three choosers and spinners exist, so every guarded call inside takes
		// effect and the split group starts enabled to match its checked box.
		this.enableFileFields();
		
		JPanel execFilePanel2 = new JPanel( );
		Box execFileBox = Box.createVerticalBox();
		execFileBox.setBorder(new TitledBorder(new EtchedBorder(), "Create Execution File"));
		
		// Lower bound 0, no upper bound (null maximum), step 1.
		classIndexSpinner = new JSpinner(
				new SpinnerNumberModel(
						new Integer(0), new Integer(0), null, new Integer(1)));
		// Keeps the spinner's own preferred height but fixes its width at 50 pixels.
		classIndexSpinner.setPreferredSize( new Dimension( 50, classIndexSpinner.getPreferredSize().height ) );
		JLabel indexLabel = new JLabel(
				"<html>The Index of  <br>Class Attribute:</html>");
		JPanel sPanel = new JPanel();
		sPanel.add(indexLabel);
		sPanel.add(classIndexSpinner);
		classIndexPanel = sPanel;
		JPanel classIndexPanel2 = new JPanel();
		classIndexPanel2.add(classIndexPanel);
		// createDelimiterPanel assigns delimiterCombo, so this call must come before the combo is
		// disabled below and before either exec enable/disable method runs.
		classIndexPanel2.add( createDelimiterPanel() );
		
		JPanel radioPanel = new JPanel();
		addDummyRadio = new JRadioButton("Add Dummy Class Attribute");
		removeLabelsRadio = new JRadioButton("Remove Class Labels");
		ButtonGroup bg = new ButtonGroup( );
		bg.add(addDummyRadio);
		bg.add(removeLabelsRadio);
		radioPanel.add(addDummyRadio);
		radioPanel.add(removeLabelsRadio);
		addDummyRadio.setSelected(true);
		execFileChooser = new FileChooserPanel();
		JPanel execFilePanel = execFileChooser.createNestedFilePanel( null, "", "Execution File:");
		execFileBox.add(radioPanel);
		execFileBox.add(classIndexPanel2);
		execFileBox.add(execFilePanel);
		execFileChooser.setFieldsEnabled(false);
		classIndexSpinner.setEnabled(false);
		delimiterCombo.setEnabled(false);
		addDummyRadio.setEnabled(false);
		removeLabelsRadio.setEnabled(false);
		execFilePanel2.add(execFileBox );
		
		mainBox.add( trainBox );
		mainBox.add( execFilePanel2 );
		mainPanel.add(mainBox, BorderLayout.CENTER);

		JPanel southPanel = new JPanel(new GridLayout(2, 1));
		JPanel southPanel1 = new JPanel();

		southPanel1.add(messageArea);
		southPanel.add(southPanel1);

		JPanel southPanel2 = new JPanel(new BorderLayout());

		
		progressPanel = new StoppableProgressPanel();
		JPanel southPanel3 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		closeButton = new JButton("Close");
		executeButton = new JButton("Execute");
		closeButton.addActionListener(new CloseActionListener3(this));
		executeButton.addActionListener(new InputFileActionListener(this));
		ImageIcon icon = DataUtils.getIcon(DataUtils.HELP_ICON);
		JButton button = new JButton(icon);
		// Binds the icon button to the help topic with ID tools.createDataSets through the owner's
		// help broker and help set.
		owner.getHelpBroker().enableHelpOnButton(button, "tools.createDataSets",
				owner.getHelpSet());
		this.helpButton = button;
		southPanel3.add(helpButton);
		southPanel3.add(executeButton);
		southPanel3.add(closeButton);

		southPanel2.add(progressPanel, BorderLayout.WEST);
		southPanel2.add(southPanel3, BorderLayout.EAST);
		southPanel.add(southPanel2);

		mainPanel.add(southPanel, BorderLayout.SOUTH);
		pane.add(mainPanel, BorderLayout.CENTER);
		this.getContentPane().add(statusPanel, BorderLayout.SOUTH);
		this.addComponentListener(new ComponentRepaintListener2(this));
		 
		this.pack();
		this.setLocationRelativeTo(owner);
		this.setVisible(true);

	}

	/**
	 * Each null guard skips a chooser or spinner that does not exist yet, so the method can be
	 * called at any stage of construction without a NullPointerException.
	 */
	final void enableFileFields() {

		
		if (this.trainFileChooser != null)
			trainFileChooser.setFieldsEnabled(true);
		if (this.testFileChooser != null)
			testFileChooser.setFieldsEnabled(true);
		if (this.validFileChooser != null)
			validFileChooser.setFieldsEnabled(true);
		if (trainPctSpinner != null)
			trainPctSpinner.setEnabled(true);
		if (testPctSpinner != null)
			testPctSpinner.setEnabled(true);
		if (validPctSpinner != null)
			validPctSpinner.setEnabled(true);
		

	}

	final void disableFileFields() {
		if (this.trainFileChooser != null)
			trainFileChooser.setFieldsEnabled(false);
		if (this.testFileChooser != null)
			testFileChooser.setFieldsEnabled(false);
		if (this.validFileChooser != null)
			validFileChooser.setFieldsEnabled(false);
		if (trainPctSpinner != null)
			trainPctSpinner.setEnabled(false);
		if (testPctSpinner != null)
			testPctSpinner.setEnabled(false);
		if (validPctSpinner != null)
			validPctSpinner.setEnabled(false);
	}

	/**
	 * Unlike the split-group methods, this and enableExecFields have no null guards, so they must
	 * run only after the constructor has built the execution controls and the delimiter combo.
	 */
	final void disableExecFields() {
		addDummyRadio.setEnabled(false);
		removeLabelsRadio.setEnabled(false);
		execFileChooser.setFieldsEnabled(false);
		classIndexSpinner.setEnabled(false);
		delimiterCombo.setEnabled(false);
	}

	final void enableExecFields() {
		addDummyRadio.setEnabled(true);
		removeLabelsRadio.setEnabled(true);
		execFileChooser.setFieldsEnabled(true);
		classIndexSpinner.setEnabled(true);
		delimiterCombo.setEnabled(true);
	}

	
	/**
	 * Fills the combo from delimiterNames in order and makes it editable, so the user may also
	 * type a delimiter not in the list.
	 */
	private JPanel createDelimiterPanel( ) {
		JPanel panel = new JPanel();
		JLabel label = new JLabel(
		"<html>Delimiter <br>in Input File:</html>");
		delimiterCombo = new JComboBox();
		for (int i = 0; i < delimiterNames.length; i++) delimiterCombo.addItem(delimiterNames[i]);
		delimiterCombo.setEditable( true );
		panel.add( label );
		panel.add( delimiterCombo );
		return panel;
	}

	/**
	 * Every early return happens before the buttons are disabled, so after an error message or a
	 * declined overwrite the user can correct the form and execute again. Missing output names are
	 * reported by throwing IOException, not through the message area.
	 */
	public final void executeCreate() throws IOException { 
		 
			trainSelected = trainValidCheck.isSelected();
			execSelected = execCheck.isSelected();
			addDummySelected = addDummyRadio.isSelected();
			delimiterIndex = delimiterCombo.getSelectedIndex();
			// getSelectedIndex is -1 when the editable combo holds typed text matching no entry;
			// then that text is the delimiter. Choosing semicolon gives index 3 and ';', typing
			// '|' gives index -1 and '|'.
			delimiter = this.delimiterIndex >= 0 ? delimiterValues[ this.delimiterIndex ] : (String) delimiterCombo.getSelectedItem();
			 
			if (trainSelected) {
				trainFile = trainFileChooser.getSelectedFile();
				 
				// A null choice and an empty file name both count as no name.
				if (trainFile == null
						|| trainFile.getName().equals(""))
					throw new IOException("Invalid training file name.");
				// An existing output resolving to the input file is refused outright; since case
				// is ignored, paths differing only in letter case also match. Any other existing
				// file needs confirmation.
				if (trainFile.exists()) {
					if (trainFile.getCanonicalPath()
							.equalsIgnoreCase(inputFile.getCanonicalPath())) {
						DataUtils.showError(
										"<html>Output file cannot be the same as input file.<br>Please change output file name "
												+ trainFile.getName() + ".</html>");
						return;
					}

					int result = JOptionPane.showOptionDialog(null,
							"<html>File name " + trainFile.getName() + "<br>"
									+ "already exists. Overwrite?</html>",
							"File exists", JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null, null, null);

					// Only an explicit Yes goes on to overwrite. No, or closing the prompt (-1), cancels.
					if (result != JOptionPane.YES_OPTION) {
						// NO
						return;
					}

				}

				// The test and validation files go through the same checks in the same order; a
				// rejection at any step stops before later files are examined.
				testFile = testFileChooser.getSelectedFile();
				if (testFile == null
						|| testFile.getName().equals(""))
					throw new IOException("Invalid test file name.");
				if (testFile.exists()) {
					if (testFile.getCanonicalPath()
							.equalsIgnoreCase(inputFile.getCanonicalPath())) {
						DataUtils.showError(
										"<html>Output file cannot be the same as input file.<br>Please change output file name "
												+ testFile.getName() + ".</html>");
						return;
					}
					int result = JOptionPane.showOptionDialog(null,
							"<html>File name " + testFile.getName() + "<br>"
									+ "already exists. Overwrite?</html>",
							"File exists", JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null, null, null);

					if (result != JOptionPane.YES_OPTION) {
						// NO
						return;
					}

				}

				validationFile = validFileChooser.getSelectedFile();
				if (validationFile == null
						|| validationFile.getName().equals(""))
					throw new IOException("Invalid validation file name.");

				if (validationFile.exists()) {
					if (validationFile.getCanonicalPath().equalsIgnoreCase(
							inputFile.getCanonicalPath())) {
						DataUtils.showError(
										"<html>Output file cannot be the same as input file.<br>Please change output file name "
												+ validationFile.getName() + ".</html>");
						return;
					}

					int result = JOptionPane.showOptionDialog(null,
							"<html>File name " + validationFile.getName()
									+ "<br>" + "already exists. Overwrite?</html>",
							"File exists", JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null, null, null);

					if (result != JOptionPane.YES_OPTION) {
						// NO
						return;
					}

				}

				// Clears any earlier message so only this run's percentage error, if any, is
				// shown.
				messageArea.showError("");
				// Stays -1 on any percentage error and becomes 1 only when all three checks pass.
				int complete = -1;
				trainPct = (Integer) trainPctModel.getNumber();
				// Training must be above 0, test within 0..(100 - training) and validation within
				// 0..(100 - training - test): training 70 allows test up to 30.
				if (trainPct <= 0) {
					messageArea
							.showError("Invalid training set percentage, must be > 0.");
					complete = -1;
				} else {
					testPct = (Integer) testPctModel.getNumber();
					if (testPct < 0) {
						messageArea
								.showError("Invalid test set percentage, must be >= 0.");
						complete = -1;
					} else if (testPct > 100 - trainPct) {
						messageArea
								.showError("Invalid test set percentage, must be <= "
										+ (100 - trainPct) + ".");
						complete = -1;
					} else if (((Integer) this.validPctModel.getNumber()).intValue() > 100 - trainPct - testPct) {
						messageArea
								.showError("Invalid validation set percentage, must be <= "
										+ (100 - trainPct - testPct) + ".");
						complete = -1;
					} else {
						complete = 1;
					}
				}
				if (complete == -1)
					return; // end the method, it has an error.
			}
			 
			 
			if (execSelected) {
				// For the execution file only a null choice is rejected; an existing file then
				// gets the same input and overwrite checks as the split files.
				execFile = this.execFileChooser.getSelectedFile();
				if (execFile == null)
					throw new IOException("Invalid execution file.");
				if (execFile.exists()) {
					if (execFile.getCanonicalPath().equalsIgnoreCase(
							inputFile.getCanonicalPath())) {
						DataUtils.showError(
										"<html>Output file cannot be the same as input file.<br>Please change output file name "
												+ execFile.getName() + ".</html>");
						return;
					}
					int result = JOptionPane.showOptionDialog(null,
							"<html>File name " + execFile.getName() + "<br>"
									+ "already exists. Overwrite?</html>",
							"File exists", JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null, null, null);

					if (result != JOptionPane.YES_OPTION) {
						// NO
						return;
					}

				}
			}
			 
			messageArea.showError("");
			// Read whether or not an execution file is selected.
			classIndex = (Integer) this.classIndexSpinner.getValue();
		 
			// Progress is reset and both Execute and Close are disabled just before the worker
			// starts; nothing in this method enables them again.
			progressPanel.reset();
			executeButton.setEnabled(false);
			closeButton.setEnabled(false);

			// The task receives the whole dialog; the listener, given both dialog and worker, is
			// attached before execute so no progress event can be missed.
			SwingWorker worker = new ArffConversionTask(this); 
 
			worker.addPropertyChangeListener(new WorkerProgressListener12(
					this,worker));
			worker.execute();
		
	}

	/**
	 * Splits s on delim keeping empty fields: the tokenizer also returns delimiters, and a
	 * delimiter that follows another delimiter or starts the line becomes an empty string while
	 * one after a value is dropped. "a,,b" gives [a, "", b], ",a" gives ["", a], "a," gives [a],
	 * and an empty s gives an empty Vector.
	 */
	static Vector tokenize(String s, String delim) {
		boolean seenDelim = true;
		Vector tokens = new Vector();
		StringTokenizer st = new StringTokenizer(s, delim, true);
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			// StringTokenizer returns delimiters one character at a time, so this whole-string
			// comparison recognises delim only when it is a single character.
			if (token.equals(delim)) {
				if (seenDelim) {
					token = "";
				} else {
					token = null;
				}
				seenDelim = true;
			} else {
				seenDelim = false;
			}
			if (token != null) {
				tokens.addElement(token);
			}
		}
		return tokens;
	}

	 
}
