/*
 * Asks for the path of an Excel workbook to write and proposes one in the input file's directory,
 * with the input's base name and the Excel suffix. Browse, Save and Close actions are handled by
 * listener objects given this dialog. validateOutputFile checks that the typed path's directory
 * exists and asks before overwriting an existing file. setInputs reopens the dialog with messages
 * and progress cleared. The other ModelTab callbacks do nothing.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;

import javax.help.CSH;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

final class SaveExcelDialog extends JDialog 
	implements ModelTab  {

	private DataPreparator preparator;
	/**
	 * Set to the proposed path in the constructor and to the checked path by validateOutputFile.
	 * Stays null when no input file is known.
	 */
	protected File file;
	protected JTextField fileNameField;    		 		  		
	protected MessagePanel messagePanel;
	protected StoppableProgressPanel progressBar;
	protected ExtensionFileFilter options;
	private File directory;    		  		
	protected StatusLabel statusLine;
	ProjectSettings exportSource;
	protected FlowNode application;
	private JButton helpButton;
	protected JButton saveButton;
	
//------------------------------------------------------	
	SaveExcelDialog(ProjectSettings exportSource,
		FlowNode application, DataPreparator preparator) {
		super(preparator, "Save Excel Workbook", true);
		JPanel mainPanel, fileNamePanel, messageRow;
		JPanel buttonArea, spacerPanel, messageArea,
			buttonPanel;
		JButton closeButton, browseButton;
		Box buttonBox;
		JPanel fileRow;
//----------------------------------
		options  = DataUtils.createFileFilter(DataUtils.EXCEL_EXTENSIONS);
		this.preparator = preparator;
		this.fileNameField = new JTextField(40);   		
		this.messagePanel = new MessagePanel();
		this.messagePanel.setForeground(Color.red);
		this.exportSource = exportSource;
		this.application = application;
		this.statusLine = new StatusLabel();
		mainPanel = new JPanel(new BorderLayout());
		fileNamePanel = new JPanel(new GridLayout(3, 1));
		fileNamePanel.setBorder(new TitledBorder
			("Enter Excel File Name:"));
		JPanel fileInputRow = new JPanel();
		// Without a preparator, dataset or input file there is nothing to derive a name from. The
		// file row is left out and a message says so.
		if(this.preparator == null || this.preparator.getDataset() == null
			|| this.preparator.getDataset().getInputFile() == null)  {
			this.messagePanel.setMessage("No file was created.");
			fileRow = null;
		} else {
			String parentDirectory = this.preparator.getDataset().getInputFile().getParent();
			String baseFileName = this.preparator.getDataset().getInputFile().getName();
			// The proposal keeps the input's directory, passes the base name through
			// removeExtension and appends EXCEL_SUFFIX.
			String fullName = parentDirectory
				+ File.separator + DataUtils.removeExtension(baseFileName) + DataUtils.EXCEL_SUFFIX;
			this.fileNameField.setText(fullName);
			this.file = new File(fullName);
			browseButton = new JButton("Browse");
			browseButton.addActionListener(new FileBrowseListener(this));   			
			fileInputRow.add(this.fileNameField);
			fileInputRow.add(browseButton);
			fileRow = fileInputRow;	   		  			
		}
		// An empty panel fills the first of the three grid rows. Without a file row, only two rows
		// are used.
		fileNamePanel.add(new JPanel());
		if(fileRow != null)
			fileNamePanel.add(fileRow);
		messageRow = new JPanel();
		messageRow.add(this.messagePanel);
		fileNamePanel.add(messageRow);
		mainPanel.add(fileNamePanel, BorderLayout.CENTER);
		buttonArea = new JPanel(new BorderLayout());
		messageArea = new JPanel(new BorderLayout());
		// The field is replaced here, so messages set after construction go to this second panel,
		// not to the one in the file name area.
		this.messagePanel = new MessagePanel();
		messageArea.add(this.messagePanel, BorderLayout.CENTER);
		buttonArea.add(messageArea, BorderLayout.NORTH);
		this.progressBar = new StoppableProgressPanel();
		buttonArea.add(this.messagePanel);
		closeButton = new JButton("Close");   		
		closeButton.addActionListener(new CancelListener5(this));
		this.saveButton = new JButton("Save");
		this.saveButton.addActionListener(new SaveButtonListener(this));
		this.helpButton = new JButton(DataUtils.getIcon(DataUtils.HELP_ICON));
		// application is used here without a null check, unlike preparator, so it must be
		// supplied.
		this.helpButton.addActionListener
			(this.application.getPreparator().getHelpListener());
		// Ties the help button to the output.xcel help topic.
		CSH.setHelpIDString(this.helpButton, "output.xcel");
		spacerPanel = new JPanel();
		buttonBox = Box.createHorizontalBox();
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(helpButton);
		buttonPanel.add(saveButton);
		buttonPanel.add(closeButton);
		this.progressBar.setLayout(new FlowLayout(FlowLayout.LEFT));
		buttonBox.add(Box.createHorizontalStrut(5));
		buttonBox.add(this.progressBar);
		buttonBox.add(spacerPanel);
		buttonBox.add(Box.createHorizontalGlue());
		buttonBox.add(buttonPanel);
		buttonBox.add(Box.createHorizontalStrut(5));
		buttonArea.add(buttonBox, BorderLayout.SOUTH);
		mainPanel.add(buttonArea, BorderLayout.SOUTH);
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);
		this.getContentPane().add(this.statusLine, BorderLayout.SOUTH);
		setSize(new Dimension(700, 500));
		addComponentListener(
			new RepaintListener3(this));
		pack();
		setLocationRelativeTo(this.preparator);
		// Modal, so the constructor returns only once the dialog is hidden. setInputs shows it again
		// later.
		setVisible(true);		
	}

//------------------------------------------------------
	public final void setInputs(ProjectSettings exportSource
		, ProjectSettings importTarget) {
		// Clears the message, status and progress before showing the dialog again. Since the
		// dialog is modal, this returns once it is hidden.
		this.exportSource = exportSource;
		this.messagePanel.setMessage("");
		this.statusLine.setMessage("");
		this.progressBar.setProgress(0);
		this.setVisible(true);
	}
    
//------------------------------------------------------
    
    public final void finishTask(long bytesRead) {}

//------------------------------------------------------    

    public final void onStart() {}

//------------------------------------------------------    

    public final String[] filterNames(String[] array) {
		// Returns a new array holding the same strings in the same order. An empty input yields an
		// empty array.
		int size = array.length;
		String[] target = new String[size];
		for(int e = 0; e < array.length; e ++) {
			target[e] = array[e];
		}
		return target;
	}
    
//------------------------------------------------------    

    public final void onStopped() {}

//------------------------------------------------------
//  Drops the references held by the dialog, then disposes it.

    public final void releaseResources() {
		// Afterwards every field is null, so a later setInputs or validateOutputFile would throw a
		// NullPointerException.
		this.preparator = null;
		this.file = null;
		this.fileNameField = null;
		this.messagePanel = null;
		this.progressBar = null;
		this.options = null;
		this.directory = null;
		this.statusLine = null;
		this.exportSource = null;
		this.application = null;
		this.helpButton = null;
		this.saveButton = null;
		this.dispose();
	}

//------------------------------------------------------    
//  This method validates the entered file name.

   	protected final boolean validateOutputFile() {
   		
     	this.messagePanel.setMessage("");
   		String fileName = this.fileNameField.getText();
   		// A bare name such as report.xlsx has no parent directory and is rejected as an invalid
   		// file name.
   		String parent = new File(fileName).getParent();
   		int returnCode = 0;
   		if(fileName == null || parent == null) {
   			this.messagePanel.setMessage("Invalid file name.");
   			return false;
   		}
   	    // The parent must exist and be a directory; both failures show the same message.
   	    this.directory = new File(parent);
   	    if(! this.directory.exists()) {
   	    	this.messagePanel.setMessage("Invalid directory.");
   			return false;
   		}
   	  	if(! this.directory.isDirectory()) {
   	  		this.messagePanel.setMessage("Invalid directory.");
   			return false;
   	   }
   	   this.file = new File(fileName);
   	   // When no file exists, returnCode keeps its initial 0, the value of YES_OPTION, so a new
   	   // file passes.
   	   if(this.file.exists())
   	   	returnCode = JOptionPane.showOptionDialog
       		(this, "File already exists. Overwrite?", "File exists", JOptionPane.YES_NO_OPTION,
     		JOptionPane.QUESTION_MESSAGE, null, null, null);
   	   // Only an explicit No rejects; any other result returns true.
   	   if (returnCode == JOptionPane.NO_OPTION)
   	   	return false;
   	   return true;
   	   
  	}

//------------------------------------------------------  	    
}
