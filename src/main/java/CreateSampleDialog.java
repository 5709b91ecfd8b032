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
	
	private DataPreparator parent;											// reference to outer container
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
	SpinnerNumberModel maxSampleModel;					// maximum records in output file
	private SpinnerNumberModel seedModel;								// random seed
	private SpinnerNumberModel percentModel;							// random parameter
	private SpinnerNumberModel oneInModel;								// one in parameter
	private SpinnerNumberModel firstModel;								// first n parameter
	private Random random;													// randomly generated value
	JSpinner percentSpinner;												// spinner
	JSpinner oneInSpinner;													// spinner
	JSpinner firstSpinner;													// spinner
	int startLine;															// line to start processing
	SpinnerNumberModel startLineModel;									// line selection model
	
	FileViewerFrame spareTask;
	FileViewerFrame runningTask;
	
	JButton viewOutputButton;								// view output file button
	JTextField inputField;
	
	boolean working = false;												// true if process running
	boolean cancelled = false;												// true if process cancelled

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
		// Modeless dialog, so the main frame stays usable while a sample is being created.
		super(desktopFrame, "Create Sample", false);											// create dialog object 
		
		parent = desktopFrame;
		
		setTitle("Create Sample");
		setResizable(false);
		// Closing the window disposes the dialog rather than hiding it, so each open builds a new
		// one.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		statusBar = new MessagePanel();
		resetHelper = new StoppableProgressPanel();
		footer = new StatusLabel();
		
		// content panel
        Container contentPane = getContentPane();
        // Every fp below is this same dialog; it is only reassigned so each section reads the same
        // way.
        CreateSampleDialog outfp = this; 
		JPanel contentPanel = new JPanel(new BorderLayout());

		// main parts 
		Box mainPanel = Box.createVerticalBox();
		mainPanel.add(Box.createVerticalStrut(30));
		
		// input file panel
    	// input data file
		CreateSampleDialog fp = outfp;														// local reference for anonymous inner classes
    	JPanel visualPanel1;																// main panel
    	JLabel inputLabel;																// JLabel to contain "Input File:"
    	JButton fileButton;																// choose input data file
    	(visualPanel1 = new JPanel()).add(inputLabel = new JLabel("Input File:"));
    	visualPanel1.add(fp.inputField = new JTextField(40));						// data file path
    	visualPanel1.add(fileButton = new JButton("Browse"));								// browse data file
    	// listeners
    	fileButton.addActionListener(new BrowseInputFileListener3(fp));									// browse input data file
    	fp.inputField.addActionListener(new InputFileTextListener(fp));								// set input file
    	
    	JPanel inputRow = visualPanel1;
    	
    	// view input data file
		fp = outfp;															// local reference for anonymous inner classes
		JPanel visualPanel1a;														// main panel
		JButton buttonViewInput;															// view input file button
		(visualPanel1a = new JPanel(new FlowLayout(FlowLayout.RIGHT))).
									add(buttonViewInput = new JButton("View Input File"));
		buttonViewInput.addActionListener(new OpenInputViewListener(fp));						// action listener	    	
		
		JPanel viewInputRow = visualPanel1a;
		
		// start line
		fp = outfp;															// local reference for anonymous inner classes
		JPanel visualPanel1b;														// main panel
		JLabel inputLabel1b;																// JLabel to contain "Start At Line:"
		JSpinner spin1b;
		(visualPanel1b = new JPanel()).add(inputLabel1b = new JLabel("Start At Line:"));
		// Defaults to line 2, cannot go below 1 and has no upper limit.
		fp.startLineModel = new SpinnerNumberModel(new Integer(2), new Integer(1), null, new Integer(1));
		fp.startLineModel.addChangeListener(new SpinnerValueListener4(fp));
		(spin1b = new JSpinner(fp.startLineModel)).setPreferredSize(new Dimension(100, 20));
		(visualPanel1b).add(spin1b);
		
		JPanel startLineRow = visualPanel1b;
		
		// sampling method/parameters
		fp = outfp;															// local reference for anonymous inner classes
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
		// Defaults to Integer.MAX_VALUE, so there is no size cap unless the user lowers it; it
		// cannot go below 0 and steps by 100.
		fp.maxSampleModel = new SpinnerNumberModel(new Integer(Integer.MAX_VALUE), new Integer(0), null, new Integer(100));
		JSpinner spin;
		(spin = new JSpinner(fp.maxSampleModel)).setPreferredSize(new Dimension(100,25));
		visualPanel5a.add(spin);
		visualPanel5.add(fieldLabel);
		visualPanel5.add(visualPanel5a);
		
		JLabel fl2;
		(fl2 = new JLabel("Random Seed: ")).setFont(new Font("Helvetica", Font.PLAIN,14));
		JPanel visualPanel5b;
		visualPanel5b = new JPanel();
		fp.random = new Random();
		// A new seed between 0 and 499999 is drawn each time the dialog opens. It is shown in the
		// spinner so the user can see it or type a different one.
		int seed = (int) fp.random.nextInt(500000);
		fp.seedModel = new SpinnerNumberModel(new Integer(seed), new Integer(0), null, new Integer(1));
		JSpinner spin2;
		(spin2 = new JSpinner(fp.seedModel)).setPreferredSize(new Dimension(100,25));
		visualPanel5b.add(spin2);
		visualPanel5.add(fl2);
		visualPanel5.add(visualPanel5b);
		
		ButtonGroup radioGroup;
		radioGroup = new ButtonGroup();
		
		fp.randomRadio = new JRadioButton("Random Sample (%):");
		fp.randomRadio.setFont(new Font("Helvetica", Font.PLAIN,14));
		fp.randomRadio.setSelected(true);
		// The seed spinner starts enabled because Random is the preselected method. All three
		// method listeners are given this spinner.
		spin2.setEnabled(true);
		fp.randomRadio.addActionListener(new EnableOptionsListener(fp, spin2));
		radioGroup.add(fp.randomRadio);
		
		JPanel vp0;																	// spinner panel
		// Defaults to 50 percent. With no minimum or maximum set, any integer is accepted.
		fp.percentModel = new SpinnerNumberModel(new Integer(50), null, null, new Integer(1));
		fp.percentSpinner = new JSpinner(fp.percentModel);
		fp.percentSpinner.addChangeListener(new NoOpChangeListener(fp));
		fp.percentSpinner.setPreferredSize(new Dimension(100, 25));
		fp.percentSpinner.setEnabled(true);
		(vp0 = new JPanel()).add(fp.percentSpinner);
		
		visualPanel7.add(fp.randomRadio);
		visualPanel7.add(vp0);
		
		fp.oneInRadio = new JRadioButton("One In:");
		fp.oneInRadio.setFont(new Font("Helvetica", Font.PLAIN,14));
		fp.oneInRadio.addActionListener(new ModeToggleListener2(fp, spin2));			
		radioGroup.add(fp.oneInRadio);
		
		JPanel vp2;															// spinner panel
		// Defaults to 2, with no bounds set.
		fp.oneInModel = new SpinnerNumberModel(new Integer(2), null, null, new Integer(1));
		fp.oneInSpinner = new JSpinner(fp.oneInModel);
		fp.oneInSpinner.addChangeListener(new NoOpChangeListener(fp));
		fp.oneInSpinner.setPreferredSize(new Dimension(100, 25));
		// Starts disabled because Random is the preselected method.
		fp.oneInSpinner.setEnabled(false);
		(vp2 = new JPanel()).add(fp.oneInSpinner);
		
		visualPanel7.add(fp.oneInRadio);
		visualPanel7.add(vp2);
		
		fp.firstRadio = new JRadioButton("First :");
		fp.firstRadio.setFont(new Font("Helvetica", Font.PLAIN,14));
		fp.firstRadio.addActionListener(new SpinnerToggleListener(fp, spin2));			
		radioGroup.add(fp.firstRadio);
		
		JPanel vp3;																// spinner panel
		// Defaults to 10000 and steps by 10, with no bounds set.
		fp.firstModel = new SpinnerNumberModel(new Integer(10000), null, null, new Integer(10));
		fp.firstSpinner = new JSpinner(fp.firstModel);
		fp.firstSpinner.addChangeListener(new ParamChangeListener(fp));
		fp.firstSpinner.setPreferredSize(new Dimension(100, 25));
		fp.firstSpinner.setEnabled(false);
		(vp3 = new JPanel()).add(fp.firstSpinner);
		
		visualPanel7.add(fp.firstRadio);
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
    	fp = outfp;
    	fp.outputChooser = new FileChooserPanel();
		// inputFile is still null at this point; it is only assigned in runSample.
		JPanel outputPanel = fp.outputChooser.createFilePanel(fp.inputFile, "", "Output File:");										
		
		// status panel(s) and button panel
    	JPanel visualPanel8 = new JPanel(new GridLayout(2,1));
		JPanel visualPanel9;
		(visualPanel9 = new JPanel()).add(fp.statusBar);
		visualPanel8.add(visualPanel9);
		
		JPanel visualPanel10 = new JPanel(new BorderLayout());
		JPanel visualPanel11;
		visualPanel11 = new JPanel();
		
		fp.closeButton = new JButton("Close");										// close button
		fp.closeButton.addActionListener(new DismissAction(fp));						// close actionlistener
		
		fp.executeButton = new JButton("Execute");									// execute button
		fp.executeButton.addActionListener(new SplitAction(fp));				// execute actionlistener
		
		JButton outputView;
		(outputView = new JButton("View Output File")).addActionListener(new OpenOutputViewListener(fp));
		fp.viewOutputButton = outputView;
    	
    	JButton helpButton;
    	ImageIcon i = DataUtils.getIcon(DataUtils.HELP_ICON);
    	(helpButton = new JButton(i)).setIcon(i);
		fp.parent.getHelpBroker().enableHelpOnButton(helpButton, "tools.createSample", fp.parent.getHelpSet());
		fp.helpButton = helpButton;
    	
    	visualPanel11.add(fp.viewOutputButton);
    	// Added to the layout now but hidden, so it can be shown later without rebuilding the
    	// panel.
    	fp.viewOutputButton.setVisible(false);
    	visualPanel11.add(fp.helpButton);
    	visualPanel11.add(fp.executeButton);
    	visualPanel11.add(fp.closeButton);
    	
    	visualPanel10.add(fp.resetHelper, BorderLayout.WEST);
    	visualPanel10.add(visualPanel11, BorderLayout.EAST);
    	visualPanel8.add(visualPanel10);
    	JPanel statusPanel = visualPanel8;
		
		// add to window with a small gap
		// input file
		Box visualPanel12;
		(visualPanel12 = Box.createVerticalBox()).setBorder(BorderFactory.createTitledBorder("Input"));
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
		setLocationRelativeTo(desktopFrame);
		// The constructor shows the dialog itself, so creating it is enough to open it.
		setVisible(true);
	}
	
	// validates input and output files, reads options and starts the sampling worker
	static void runSample(CreateSampleDialog dialog) throws IOException {
		
		// new File never yields null, so the test below depends only on the name. An empty field
		// gives an empty name and ends with the status message.
		dialog.inputFile = new File(dialog.inputField.getText());
		
		if((dialog.inputFile != null) && (dialog.inputFile.getName().length() > 0)) {
			
			// A null or empty output name skips all of this and is thrown as an IOException to the
			// caller. It is not shown in the status bar.
			dialog.outputFile = dialog.outputChooser.getSelectedFile();
			
			if((dialog.outputFile != null) && !dialog.outputFile.getName().equals("")) {
				
				if(dialog.outputFile.exists()) {
					
					// Path strings are compared ignoring case. This check only runs when the
					// output file already exists.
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
				// The current settings are copied into fields on the event thread before the
				// worker starts.
				dialog.percent = (Integer) dialog.percentSpinner.getValue();
				dialog.oneInValue = (Integer) dialog.oneInSpinner.getValue();
				dialog.firstValue = (Integer) dialog.firstSpinner.getValue();
				dialog.maxSize = (Integer) dialog.maxSampleModel.getValue();
				dialog.seed = (Integer) dialog.seedModel.getValue();
				dialog.sampleRandom = dialog.randomRadio.isSelected();
				dialog.sampleOneIn = dialog.oneInRadio.isSelected();
				dialog.sampleFirst = dialog.firstRadio.isSelected();
				dialog.startLine = (Integer) dialog.startLineModel.getValue();
				
				dialog.statusBar.setMessage("");
				dialog.resetHelper.reset();
				// Execute and Close stay disabled while the worker runs, so no second run starts
				// and the dialog is not closed mid-run.
				dialog.executeButton.setEnabled(false);
				dialog.closeButton.setEnabled(false);
				
				// start worker
				SwingWorker worker = new SamplingWorker(dialog);
				// The listener is attached before execute(), so no progress event is missed.
				worker.addPropertyChangeListener(new WorkerProgressListener3(dialog, worker));
				worker.execute();
				return;
			}
			
			throw new IOException("Invalid output file name.");
		}
		
		dialog.statusBar.setMessage("Invalid input file.");
	}
}
