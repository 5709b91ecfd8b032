/*
 * Builds and shows a non-modal dialog that writes a sample of an input data file to an output
 * file. The constructor lays out the input rows, the parameter spinners, three radio buttons for
 * the sampling method, an output file chooser and the status area and buttons, then makes the
 * dialog visible. Separate listener classes receive the dialog itself and work on its
 * package-private fields and controls. When runSample is called, it checks the file fields, copies
 * every control value into the option fields, disables the Execute and Close buttons and starts a
 * SamplingWorker that shares that state.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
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

// create sample dialog
public final class CreateSampleDialog extends JDialog {
	
	/**
	 * Supplies the help broker and help set, and is the window this dialog is centred on.
	 */
	private DataPreparator parent;											// reference to outer container
	/**
	 * Rebuilt from the input text field each time runSample runs.
	 */
	File inputFile;															// input data file
	File outputFile;														// output data file
	FileChooserPanel outputChooser;
	StoppableProgressPanel resetHelper;										// progress panel
	MessagePanel statusBar;													// text panel
	StatusLabel footer;														// progress bar
	JButton closeButton;													// close window
	private JButton helpButton;
	JButton executeButton;													// process input file
	JRadioButton randomRadio;												// random
	JRadioButton oneInRadio;												// one in
	JRadioButton firstRadio;												// first n
	/**
	 * Defaults to Integer.MAX_VALUE with a minimum of 0, no maximum and a step of 100.
	 */
	SpinnerNumberModel maxSampleModel;					// maximum records in output file
	private SpinnerNumberModel seedModel;								// random seed
	private SpinnerNumberModel percentModel;							// random parameter
	private SpinnerNumberModel oneInModel;								// one in parameter
	private SpinnerNumberModel firstModel;								// first n parameter
	/**
	 * Used only once, to pick the seed shown when the dialog opens.
	 */
	private Random random;													// randomly generated value
	JSpinner percentSpinner;												// spinner
	JSpinner oneInSpinner;													// spinner
	JSpinner firstSpinner;													// spinner
	/**
	 * Copied from startLineModel by runSample.
	 */
	int startLine;															// line to start processing
	SpinnerNumberModel startLineModel;									// line selection model
	
	FileViewerFrame spareTask;
	FileViewerFrame runningTask;
	
	JButton viewOutputButton;								// view output file button
	JTextField inputField;
	
	boolean working = false;												// true if process running
	boolean cancelled = false;												// true if process cancelled

	/**
	 * This field and the option fields below hold no values until runSample fills them from the
	 * controls just before the worker starts, giving one fixed set of options per run.
	 */
	boolean sampleRandom;													// option
	boolean sampleOneIn;													// option
	boolean sampleFirst;													// option
	int percent;															// option
	int oneInValue;															// option
	int firstValue;															// option
	int maxSize;															// option
	int seed;																// option
	
	// constructor
	public CreateSampleDialog(final DataPreparator desktopFrame) {                                   				
		// The false argument makes the dialog non-modal, so the desktop frame stays usable while
		// it is open.
		super(desktopFrame, "Create Sample", false);											// create dialog object 
		
		parent = desktopFrame;
		
		setTitle("Create Sample");
		setResizable(false);
		// Closing from the title bar disposes the dialog; the Close button has its own listener.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		statusBar = new MessagePanel();
		resetHelper = new StoppableProgressPanel();
		footer = new StatusLabel();
		
		// content panel
        Container contentPane = getContentPane();
		JPanel contentPanel = new JPanel(new BorderLayout());

		// main parts 
		Box mainPanel = Box.createVerticalBox();
		mainPanel.add(Box.createVerticalStrut(30));
		
		// input file panel
    	// input data file
    	JPanel visualPanel1;																// main panel
    	JLabel inputLabel;																// JLabel to contain "Input File:"
    	JButton fileButton;																// choose input data file
    	(visualPanel1 = new JPanel()).add(inputLabel = new JLabel("Input File:"));
    	visualPanel1.add(this.inputField = new JTextField(40));						// data file path
    	visualPanel1.add(fileButton = new JButton("Browse"));								// browse data file
    	// listeners
    	fileButton.addActionListener(new BrowseInputFileListener3(this));									// browse input data file
    	// The listener fires when Enter is pressed in the field.
    	this.inputField.addActionListener(new InputFileTextListener(this));								// set input file
    	
    	JPanel inputRow = visualPanel1;
    	
    	// view input data file
		JPanel visualPanel1a;														// main panel
		JButton buttonViewInput;															// view input file button
		(visualPanel1a = new JPanel(new FlowLayout(FlowLayout.RIGHT))).
									add(buttonViewInput = new JButton("View Input File"));
		buttonViewInput.addActionListener(new OpenInputViewListener(this));						// action listener	    	
		
		JPanel viewInputRow = visualPanel1a;
		
		// start line
		JPanel visualPanel1b;														// main panel
		JLabel inputLabel1b;																// JLabel to contain "Start At Line:"
		JSpinner spin1b;
		(visualPanel1b = new JPanel()).add(inputLabel1b = new JLabel("Start At Line:"));
		// Starts at 2, with a minimum of 1, no upper limit and a step of 1.
		this.startLineModel = new SpinnerNumberModel(new Integer(2), new Integer(1), null, new Integer(1));
		this.startLineModel.addChangeListener(new SpinnerValueListener4(this));
		(spin1b = new JSpinner(this.startLineModel)).setPreferredSize(new Dimension(100, 20));
		visualPanel1b.add(spin1b);
		
		JPanel startLineRow = visualPanel1b;
		
		// sampling method/parameters
		JPanel visualPanel2;														// main panel
		JPanel visualPanel5;														// parameters panel
		Box innerBox;
		visualPanel2 = new JPanel(new BorderLayout());
		innerBox = Box.createVerticalBox();
		innerBox.add(Box.createVerticalStrut(30));
		(visualPanel5 = new JPanel()).setLayout(new GridLayout(2,2));
		visualPanel5.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), "Specify Parameters"));
		
		JPanel visualPanel7;														// sampling method panel
		(visualPanel7 = new JPanel()).setLayout(new GridLayout(3,2));
		visualPanel7.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(), "Select Sampling Method"));
		
		JLabel fieldLabel;
		(fieldLabel = new JLabel("Maximum Sample Size:")).setFont(new Font("Helvetica", Font.PLAIN,14));
		JPanel visualPanel5a;
		visualPanel5a = new JPanel();
		this.maxSampleModel = new SpinnerNumberModel(new Integer(Integer.MAX_VALUE), new Integer(0), null, new Integer(100));
		JSpinner spin;
		(spin = new JSpinner(this.maxSampleModel)).setPreferredSize(new Dimension(100,25));
		visualPanel5a.add(spin);
		visualPanel5.add(fieldLabel);
		visualPanel5.add(visualPanel5a);
		
		JLabel fl2;
		(fl2 = new JLabel("Random Seed: ")).setFont(new Font("Helvetica", Font.PLAIN,14));
		JPanel visualPanel5b;
		visualPanel5b = new JPanel();
		this.random = new Random();
		// This local shadows the seed field; it is a random start value from 0 to 499999 that the
		// user may change in the spinner.
		int seed = this.random.nextInt(500000);
		// Minimum 0, no maximum, so any non-negative seed can be typed.
		this.seedModel = new SpinnerNumberModel(new Integer(seed), new Integer(0), null, new Integer(1));
		JSpinner spin2;
		(spin2 = new JSpinner(this.seedModel)).setPreferredSize(new Dimension(100,25));
		visualPanel5b.add(spin2);
		visualPanel5.add(fl2);
		visualPanel5.add(visualPanel5b);
		
		// The group keeps only one of the three method radios selected, so runSample sees exactly
		// one of sampleRandom, sampleOneIn and sampleFirst set.
		ButtonGroup radioGroup;
		radioGroup = new ButtonGroup();
		
		this.randomRadio = new JRadioButton("Random Sample (%):");
		this.randomRadio.setFont(new Font("Helvetica", Font.PLAIN,14));
		// Random is the initial method, so the percent spinner and the seed spinner start enabled,
		// while the one-in and first-n spinners below start disabled.
		this.randomRadio.setSelected(true);
		spin2.setEnabled(true);
		this.randomRadio.addActionListener(new EnableOptionsListener(this, spin2));
		radioGroup.add(this.randomRadio);
		
		JPanel vp0;																	// spinner panel
		// Defaults to 50 with no minimum or maximum set on the model.
		this.percentModel = new SpinnerNumberModel(new Integer(50), null, null, new Integer(1));
		this.percentSpinner = new JSpinner(this.percentModel);
		this.percentSpinner.addChangeListener(new NoOpChangeListener(this));
		this.percentSpinner.setPreferredSize(new Dimension(100, 25));
		this.percentSpinner.setEnabled(true);
		(vp0 = new JPanel()).add(this.percentSpinner);
		
		visualPanel7.add(this.randomRadio);
		visualPanel7.add(vp0);
		
		this.oneInRadio = new JRadioButton("One In:");
		this.oneInRadio.setFont(new Font("Helvetica", Font.PLAIN,14));
		this.oneInRadio.addActionListener(new ModeToggleListener2(this, spin2));			
		radioGroup.add(this.oneInRadio);
		
		JPanel vp2;															// spinner panel
		// Defaults to 2 with a step of 1 and no bounds.
		this.oneInModel = new SpinnerNumberModel(new Integer(2), null, null, new Integer(1));
		this.oneInSpinner = new JSpinner(this.oneInModel);
		this.oneInSpinner.addChangeListener(new NoOpChangeListener(this));
		this.oneInSpinner.setPreferredSize(new Dimension(100, 25));
		this.oneInSpinner.setEnabled(false);
		(vp2 = new JPanel()).add(this.oneInSpinner);
		
		visualPanel7.add(this.oneInRadio);
		visualPanel7.add(vp2);
		
		this.firstRadio = new JRadioButton("First :");
		this.firstRadio.setFont(new Font("Helvetica", Font.PLAIN,14));
		this.firstRadio.addActionListener(new SpinnerToggleListener(this, spin2));			
		radioGroup.add(this.firstRadio);
		
		JPanel vp3;																// spinner panel
		// Defaults to 10000 with a step of 10 and no bounds.
		this.firstModel = new SpinnerNumberModel(new Integer(10000), null, null, new Integer(10));
		this.firstSpinner = new JSpinner(this.firstModel);
		this.firstSpinner.addChangeListener(new ParamChangeListener(this));
		this.firstSpinner.setPreferredSize(new Dimension(100, 25));
		this.firstSpinner.setEnabled(false);
		(vp3 = new JPanel()).add(this.firstSpinner);
		
		visualPanel7.add(this.firstRadio);
		visualPanel7.add(vp3);

		// input parameters
		innerBox.add(visualPanel5);
		innerBox.add(Box.createVerticalStrut(10));
		innerBox.add(visualPanel7);
		innerBox.add(Box.createVerticalStrut(30));
		JPanel paramRow;
		(paramRow = new JPanel()).add(innerBox);
		
		visualPanel2.add(paramRow, BorderLayout.CENTER);
    	JPanel inputPanel = visualPanel2;
    	
		// output file panel
    	this.outputChooser = new FileChooserPanel();
		// inputFile has not been assigned at this point in the constructor, so it is still null
		// when passed to the chooser.
		JPanel outputPanel = this.outputChooser.createFilePanel(this.inputFile, "", "Output File:");										
		
		// status panel(s) and button panel
    	JPanel visualPanel8 = new JPanel(new GridLayout(2,1));
		JPanel visualPanel9;
		(visualPanel9 = new JPanel()).add(this.statusBar);
		visualPanel8.add(visualPanel9);
		
		JPanel visualPanel10 = new JPanel(new BorderLayout());
		JPanel visualPanel11;
		visualPanel11 = new JPanel();
		
		this.closeButton = new JButton("Close");										// close button
		this.closeButton.addActionListener(new DismissAction(this));						// close actionlistener
		
		this.executeButton = new JButton("Execute");									// execute button
		this.executeButton.addActionListener(new SplitAction(this));				// execute actionlistener
		
		JButton outputView;
		(outputView = new JButton("View Output File")).addActionListener(new OpenOutputViewListener(this));
		this.viewOutputButton = outputView;
    	
    	JButton helpButton;
    	ImageIcon i = DataUtils.getIcon(DataUtils.HELP_ICON);
    	(helpButton = new JButton(i)).setIcon(i);
		// Pressing the help button opens the "tools.createSample" topic through the parent's help
		// broker.
		this.parent.getHelpBroker().enableHelpOnButton(helpButton, "tools.createSample", this.parent.getHelpSet());
		this.helpButton = helpButton;
    	
    	visualPanel11.add(this.viewOutputButton);
    	// The View Output File button is added but starts hidden.
    	this.viewOutputButton.setVisible(false);
    	visualPanel11.add(this.helpButton);
    	visualPanel11.add(this.executeButton);
    	visualPanel11.add(this.closeButton);
    	
    	visualPanel10.add(this.resetHelper, BorderLayout.WEST);
    	visualPanel10.add(visualPanel11, BorderLayout.EAST);
    	visualPanel8.add(visualPanel10);
    	JPanel statusPanel = visualPanel8;
		
		// add to window with a small gap
		// input file
		Box visualPanel12;
		(visualPanel12 = Box.createVerticalBox()).setBorder(BorderFactory.createTitledBorder("Input"));
		// The input box takes three rows: the file path, the start line, then the view button.
		visualPanel12.add(inputRow);
		visualPanel12.add(startLineRow);
		visualPanel12.add(viewInputRow);
		mainPanel.add(visualPanel12);
		
		// parameters panel
		mainPanel.add(inputPanel);
		
		// output panel
		Box visualPanel13;
		(visualPanel13 = Box.createVerticalBox()).setBorder(BorderFactory.createTitledBorder("Output"));
		visualPanel13.add(Box.createVerticalStrut(20));
		visualPanel13.add(outputPanel);
		visualPanel13.add(Box.createVerticalStrut(20));
		mainPanel.add(visualPanel13);
		
		// status panel
		mainPanel.add(statusPanel);
		
		// add main panel
		contentPanel.add(mainPanel, BorderLayout.CENTER);

		// contentpane
		contentPane.add(contentPanel, BorderLayout.CENTER);

		// status bar
		getContentPane().add(footer, BorderLayout.SOUTH);

		// listeners
		addComponentListener(new ResizeRepaintListener4(this));
		  
		// adjust frame's dimensions
		pack();   
		// Centres the dialog on the desktop frame; setVisible follows pack so the size is known
		// first.
		setLocationRelativeTo(desktopFrame);
		// The constructor shows the dialog itself, so creating it is enough to display it.
		setVisible(true);
	}
	
	// validates input and output files, reads options and starts the sampling worker
	static void runSample(CreateSampleDialog dialog) throws IOException {
		
		// new File never returns null, so the check below depends only on the name; an empty field
		// gives an empty name and the message "Invalid input file."
		dialog.inputFile = new File(dialog.inputField.getText());
		
		if((dialog.inputFile != null) && (dialog.inputFile.getName().length() > 0)) {
			
			// The chooser may return null, which falls through to the IOException below.
			dialog.outputFile = dialog.outputChooser.getSelectedFile();
			
			if((dialog.outputFile != null) && !dialog.outputFile.getName().equals("")) {
				
				if(dialog.outputFile.exists()) {
					
					// Comparing canonical paths without case catches the same file written two
					// ways, such as "dir/./in.csv" and "dir/in.csv".
					if(dialog.outputFile.getCanonicalPath().equalsIgnoreCase(dialog.inputFile.getCanonicalPath())) {
						
						DataUtils.showError("<html>Output file cannot be the same as input file.<br>Please change output file name.</html>");
						return;
					}
					
					// confirm overwrite
					int val = JOptionPane.showOptionDialog(null, "<html>File name " + dialog.outputFile.getName() + "<br>"
						+ "already exists. Overwrite?</html>", "File exists", JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, null, null);
					
					// Only an explicit Yes goes on and overwrites; any other result stops here.
					if(val != JOptionPane.YES_OPTION)
						return;
				}
				
				// read options
				dialog.runningTask = null;
				// Every control is read here, before the worker starts, so all the option fields
				// describe the same moment.
				dialog.percent = (Integer) dialog.percentSpinner.getValue();
				dialog.oneInValue = (Integer) dialog.oneInSpinner.getValue();
				dialog.firstValue = (Integer) dialog.firstSpinner.getValue();
				dialog.maxSize = (Integer) dialog.maxSampleModel.getValue();
				dialog.seed = (Integer) dialog.seedModel.getValue();
				// Only one radio can be selected, so exactly one of these three flags is true.
				dialog.sampleRandom = dialog.randomRadio.isSelected();
				dialog.sampleOneIn = dialog.oneInRadio.isSelected();
				dialog.sampleFirst = dialog.firstRadio.isSelected();
				dialog.startLine = (Integer) dialog.startLineModel.getValue();
				
				dialog.statusBar.setMessage("");
				dialog.resetHelper.reset();
				// With both buttons disabled, a second run cannot be started and the dialog cannot
				// be closed from its buttons while this one runs.
				dialog.executeButton.setEnabled(false);
				dialog.closeButton.setEnabled(false);
				
				// start worker
				SwingWorker worker = new SamplingWorker(dialog);
				// The progress listener is attached before execute, so no property change from the
				// worker is missed.
				worker.addPropertyChangeListener(new WorkerProgressListener3(dialog, worker));
				worker.execute();
				return;
			}
			
			// A missing or empty output name is thrown to the caller, while a bad input name is
			// only reported in the status bar.
			throw new IOException("Invalid output file name.");
		}
		
		dialog.statusBar.setMessage("Invalid input file.");
	}
}
