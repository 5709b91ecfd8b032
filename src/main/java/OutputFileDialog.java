/*
 * Shows a modeless Save to File dialog for a flow node and starts the job that writes the node's
 * data in the chosen format. The constructor reads the input file, relation name and data name
 * from the node's source node, builds the panels and shows the dialog at once. Users choose one of
 * six formats, a delimiter and a class attribute, and saveFile checks the class attribute only for
 * the C45 entry. saveFile maps the format position to one of four runner types. setInputs
 * refreshes the data and the class choices when the dialog is reused, and releaseResources drops
 * the references and disposes of the dialog.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

class OutputFileDialog extends JDialog implements ModelTab
{  
    protected File inputFile;
    protected File outputFile;
    protected ProjectSettings dataSet;
    private Attribute[] attributes;
    protected JComboBox formatBox;
    protected JComboBox delimiterBox;
    protected int formatIndex;
    protected JComboBox classAttributeBox;
    /**
     * Position in attributes of the chosen class attribute; saveFile reads it only for format 1.
     */
    protected int classIndex;
    /**
     * Order matters: saveFile, createFormatFilter and extensionFor all work by position in this
     * array, so position 3, for example, is CSV without a header.
     */
    private String[] formatNames = 
    {"ARFF - arff file", "C45 - .data and .names files", 
	"CSV - with header line", "CSV - no header",
	"Text file - with header line", "Text file - no header"};
	
    private String[] delimiterNames = {"comma", "tab", "space", "semicolon (;)", "colon (:)"};
    private DataPreparator parentPreparator;
    protected FlowNode node;
    /**
     * Starts as the note given to the node, then is replaced by the node's full path and serves as
     * the base of the suggested output name.
     */
    protected String filePrefix = "s_";
    
    /**
     * Parallel arrays: the name at a position selects a file filter, and the suffix at the same
     * position is the matching extension.
     */
    private String[] inputTypeNames = {"arff", "data", "csv", "txt"}; 
    private String[] inputTypeSuffixes = 
	{".arff", ".data", ".csv", ".txt"}; 
    
    protected FileChooserPanel outputChooser;
    protected ExtensionFileFilter currentFormat;
    
    protected StoppableProgressPanel progressPanel;
    protected MessagePanel messagePanel;
    protected JPanel outputPanel;
    protected JButton helpButton;
    protected JButton viewButton;
    protected JButton saveButton;
    protected StatusLabel statusPanel;
    protected String relationName;
    protected String dataName;
    
    protected JPanel classAttributePanel;
    
    /**
     * With a null dataSet it returns right after the JDialog super call, leaving an empty, hidden
     * dialog.
     */
    OutputFileDialog(ProjectSettings dataSet, FlowNode node, 
	DataPreparator parentPreparator)
    {
	super(parentPreparator, "Save to File", false);
	if(dataSet == null)return;
	setResizable(false);
	this.node = node;
	this.dataSet = dataSet;
	this.parentPreparator = parentPreparator;
	// The node's note gets the initial prefix before filePrefix is overwritten with the node's
	// full path.
	node.setNote(filePrefix);
	filePrefix = FlowNode.getFullPath(node);
	attributes = dataSet.getEntries();
	dataSet.getPrefix().trim();
	// Relation name, input file and data name come from the source node found from this node, not
	// from dataSet; createInputPanel and saveFile need them, so they are read before the panels
	// are built.
	FlowNode parentNode = DataUtils.findSourceNode(node);
	ProjectSettings settings = parentNode.getOutParams();
	relationName = settings.getDescription();
	inputFile = settings.getOutputFile();
	dataName = settings.getSuffix();
	// These panels must exist before createInputPanel, because createButtonPanel lays out the
	// progress panel.
	statusPanel = new StatusLabel();
	progressPanel = new StoppableProgressPanel();
	JPanel contentPanel = createInputPanel();
	getContentPane().add(contentPanel, BorderLayout.CENTER);
	getContentPane().add(statusPanel, BorderLayout.SOUTH);
	setSize(700, 500);
	addComponentListener(new ResizeListener(this));
	// pack resizes the dialog to its preferred size, replacing the size set above.
	pack();
	setLocationRelativeTo(parentPreparator);
	setVisible(true);
    }
    
    
    /**
     * Rereads the source node's settings and rebuilds the class choices from the new dataSet,
     * again selecting the last attribute. Each entry reads index, name and type, so the third
     * attribute shows as 2 --- its name --- its type. It needs the class combo box, so it fails on
     * a dialog built without an input file.
     */
    public final void setInputs(ProjectSettings dataSet, ProjectSettings testData)
    {
	this.dataSet = dataSet;
	dataSet.getPrefix().trim();
	FlowNode parentNode = DataUtils.findSourceNode(node);
	ProjectSettings settings = parentNode.getOutParams();
	relationName = settings.getDescription();
	inputFile = settings.getOutputFile();
	dataName = settings.getSuffix();
	attributes = dataSet.getEntries();
	
	Object[] tempnames = new Object[attributes.length];
			    
	classAttributeBox.removeAllItems();
		    
	for(int i = 0; i < attributes.length; i++)
	{
	    tempnames[i] = i + " --- " + attributes[i].getName() + 
		" --- " + attributes[i].getType();
	    classAttributeBox.addItem(tempnames[i]);
	}
	classAttributeBox.setSelectedIndex(attributes.length - 1);
	// Progress starts again from zero for the next save before the dialog is shown again.
	progressPanel.setProgress(0);
	setVisible(true);
    }
    
    
    /**
     * Returns a new array with the same elements in the same order; the strings themselves are
     * shared.
     */
    public final String[] filterNames(String[] names)
    {
	String[] temp = new String[names.length];
	for(int i = 0; i < names.length; i++)
	{
	    temp[i] = names[i];
	}
	return temp;
    }
    
    
    /**
     * ModelTab callbacks that this dialog leaves empty.
     */
    public final void finishTask(long length)
    {
	
    }
    
    
    public final void onStopped()
    {
	
    }
  
  
    /**
     * Finds the selected entry's position by a case-insensitive match of its trimmed text; text
     * that matches no entry gives 0, the ARFF position.
     */
    protected final int selectedFormatIndex()
    {
	String value = (String) formatBox.getSelectedItem();
	value = value.trim();
	int index = 0;
	for(int i = 0; i < formatNames.length; i++)
	{
	    if(value.equalsIgnoreCase(formatNames[i]))
	    {
		index = i;
		break;
	    }
	}
	return index;
    }
    
    
    /**
     * Needs attributes to be set; the last attribute is preselected, and with no attributes index
     * -1 simply leaves nothing selected.
     */
    protected final JPanel createClassAttributePanel()
    {
	JPanel holderPanel = new JPanel();
	JPanel mainPanel = new JPanel();	
	String[] tempnames = new String[attributes.length]; 
		    
	for(int i = 0; i < attributes.length; i++)
	{
	    tempnames[i] = i + " --- " + attributes[i].getName() + 
		" --- " + attributes[i].getType();
	}
	classAttributeBox = new JComboBox(tempnames);
	classAttributeBox.setSelectedIndex(attributes.length - 1);
	classAttributeBox.addItemListener(new ComboSelectionListener(this));
	String title = "Select the Class Attribute";
	mainPanel.setBorder(BorderFactory.createTitledBorder(title));
	classAttributeBox.setSelectedIndex(attributes.length-1);
	mainPanel.add(classAttributeBox);	
	holderPanel.add(mainPanel);
	return holderPanel;
    }
  
    
    /**
     * Without an input file only an error message is shown, and none of the combo boxes, the
     * chooser or the buttons exist, so saveFile and setInputs cannot work on that dialog.
     */
    protected JPanel createInputPanel()
    {     
	JPanel mainPanel = new JPanel(new BorderLayout());
	JPanel mainInputPanel = new JPanel(new GridLayout(3, 1));
	if(inputFile == null)
	{
	    messagePanel = new MessagePanel();
	    mainPanel.add(messagePanel);
	    messagePanel.showError("Invalid input file. Wrong tab selected in the parent node.");
	    return mainPanel;
	}
	String filePath = inputFile.getPath();
	String fileName = inputFile.getName();
	String tooltipText = filePath;
	String labelText = fileName;
	JPanel inputFilePanel = new JPanel();
	inputFilePanel.setBorder(new TitledBorder("Input File"));
	JTextField filenameField = new JTextField(45);
	filenameField.setEditable(false);
	filenameField.setToolTipText(tooltipText);
	filenameField.setText(labelText);
	inputFilePanel.add(filenameField);
	mainPanel.add(inputFilePanel, BorderLayout.NORTH);
	Box verticalBox = Box.createVerticalBox();
	// The chooser and the class panel are made before createOptionsPanel, which sets the chooser's
	// filter and name and reads and hides the class panel.
	outputChooser = new FileChooserPanel();
	currentFormat = DataUtils.createFileFilter(inputTypeNames[0]);
	outputChooser.setFileFilter(currentFormat);
	// The first suggested name keeps the input file's extension; createOptionsPanel then replaces
	// it with the .txt name of the default format.
	String extension = "." + DataUtils.getExtension(inputFile.getName());
	System.err.println("suffix = " + extension);
	outputPanel = new JPanel();
	outputPanel.add(outputChooser.createNestedFilePanel(inputFile, 
	    DataUtils.buildFileName(filePrefix, extension, inputFile), 
	    "Output File:"));	
	classAttributePanel = createClassAttributePanel();
	mainInputPanel.add(createOptionsPanel());
	verticalBox.add(Box.createVerticalStrut(30));
	mainInputPanel.add(classAttributePanel);
	verticalBox.add(Box.createVerticalStrut(30));
	mainInputPanel.add(outputPanel);
	mainPanel.add(mainInputPanel, BorderLayout.CENTER);
	mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
	return mainPanel;
    }
  
   
    protected final JPanel createOptionsPanel()
    {
	JPanel holderPanel = new JPanel();
	Box verticalBox = Box.createVerticalBox();
	verticalBox.add(Box.createVerticalStrut(50));
	JPanel panel = new JPanel();
	panel.setBorder(new TitledBorder(new EtchedBorder(), 
	    "Select Options"));
	JPanel labelPanel = new JPanel();
	labelPanel.setLayout(new GridLayout(2,2));
	JLabel delimiterLabel = 
	    new JLabel("Delimiter Symbol: ", JLabel.RIGHT);
	
	delimiterBox = new JComboBox(delimiterNames);
	delimiterBox.setSelectedIndex(0);
	
	
	JLabel formatLabel = 
	    new JLabel("Output File Format: ", JLabel.RIGHT);
	
	formatBox = new JComboBox(formatNames);
	// The listener is attached before the default is set, so selecting index 4 here already
	// notifies it, since JComboBox fires an action event when its selection changes.
	formatBox.addActionListener(new ModeChangeListener4(this));
	// Default format 4, text with a header line: its filter and suggested name use .txt, and the
	// class panel is hidden because saveFile does not pass the class index for this format.
	formatBox.setSelectedIndex(4);
	currentFormat = createFormatFilter(4);
        outputChooser.setFileFilter(currentFormat);
	outputChooser.setFieldValue(DataUtils.buildFileName(filePrefix, 
	    extensionFor(4), inputFile));
	// An editable box lets a user type a symbol that is not in the list; saveFile reports a
	// delimiter it cannot use as an error.
	delimiterBox.setEditable(true);
	if(classAttributePanel != null)classAttributePanel.setVisible(false);
	// Both indices start from the boxes' current state, which requires the class combo box to have
	// been built already.
	classIndex = classAttributeBox.getSelectedIndex();
	formatIndex = selectedFormatIndex();
	labelPanel.add(formatLabel);
	labelPanel.add(formatBox);
	labelPanel.add(delimiterLabel);	
	labelPanel.add(delimiterBox);
	panel.add(labelPanel);
	verticalBox.add(panel);
	holderPanel.add(verticalBox);
	return holderPanel;
    }
   
   
    
    /**
     * Needs progressPanel from the constructor. createButton also stores the view button in its
     * field, and OK takes Save's preferred size so the two buttons match.
     */
    protected JPanel createButtonPanel()
    {
	JPanel panel = new JPanel(new BorderLayout());
	JPanel notePanel = new JPanel(new BorderLayout());	
	viewButton = createButton("View Output File");
	messagePanel = new MessagePanel();
	notePanel.add(messagePanel, BorderLayout.CENTER);
	
	panel.add(notePanel, BorderLayout.NORTH);
	saveButton = new JButton("Save");
	saveButton.addActionListener(new SaveActionListener(this));	
	JButton okButton = new JButton("OK");
	okButton.setPreferredSize(saveButton.getPreferredSize());
	okButton.addActionListener(new CloseDialogListener11(this));
	helpButton = createHelpButton();
	Box controlBox = Box.createHorizontalBox();	
	JPanel viewPanel = new JPanel();
	viewPanel.add(viewButton);
	JPanel buttonPanel = new JPanel();
	buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
	buttonPanel.add(okButton);
	buttonPanel.add(saveButton);
	buttonPanel.add(helpButton);
	progressPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
	controlBox.add(Box.createHorizontalStrut(5));
        controlBox.add(progressPanel);
        controlBox.add(viewPanel);
	controlBox.add(Box.createHorizontalGlue());
        controlBox.add(buttonPanel);
	controlBox.add(Box.createHorizontalStrut(5));
        panel.add(controlBox, BorderLayout.SOUTH);	
        return panel;
   }
     
     
    protected final JButton createButton(String title)
    {
	viewButton = new JButton(title);
	viewButton.addActionListener(new OpenFileListener8(this));
	return viewButton;
    }
    
    
    /**
     * Wires the button to the preparator's help listener and registers the JavaHelp ID
     * output.file, so that help opens on this dialog's topic.
     */
    protected final JButton createHelpButton()
    {
	ImageIcon icon = DataUtils.getIcon(
	    DataUtils.HELP_ICON);
	JButton button = new JButton(icon);
	button.addActionListener(node.getPreparator().getHelpListener());
	CSH.setHelpIDString(button, "output.file");
	return button; 
    }
    
    
    /**
     * Maps the six format positions onto four filters: 0 arff, 1 data, 2 and 3 csv, 4 and 5 txt;
     * any other index returns null.
     */
    protected final ExtensionFileFilter createFormatFilter(int formatIndex)
    {
	ExtensionFileFilter extFilter = null;
	if(formatIndex == 0)
	{
	    extFilter = DataUtils.createFileFilter(
		inputTypeNames[0]);
	}
	else if(formatIndex == 1)
	{
	    extFilter = DataUtils.createFileFilter(
		inputTypeNames[1]);
	}
	else if(formatIndex == 2 || formatIndex == 3)
	{
	    extFilter = DataUtils.createFileFilter(
		inputTypeNames[2]);
	}
	else if(formatIndex == 4 || formatIndex == 5)
	{
	    extFilter = DataUtils.createFileFilter(
		inputTypeNames[3]);
	}
        return extFilter;
    }
    
    
    /**
     * Same mapping as createFormatFilter but to suffixes, so index 3 gives .csv; outside 0 to 5 it
     * returns null.
     */
    protected final String extensionFor(int formatIndex)
    {
	String extension = null;
	if(formatIndex == 0)
	{
	    extension = inputTypeSuffixes[0];
	}
	else if(formatIndex == 1)
	{
	    extension = inputTypeSuffixes[1];
	}
	else if(formatIndex == 2 || formatIndex == 3)
	{
	    extension = inputTypeSuffixes[2];
	}
	else if(formatIndex == 4 || formatIndex == 5)
	{
	    extension = inputTypeSuffixes[3];
	}
	return extension;
    }
    
    
    /**
     * Errors are shown in the message panel rather than thrown. The first character of
     * relationName becomes a one-letter prefix for the text formats, so a relation named weather
     * gives w, and dataSet takes dataName as its suffix before any job starts.
     */
    protected void saveFile(File outputFile, int formatIndex)
    throws IOException
    {
	try
	{
	    // Runs first, and any IOException in this block is reported below as an invalid delimiter.
	    DataUtils.getDelimiter(delimiterBox);
	    char stringIndicator = relationName.charAt(0);
	    String prefixValue = Character.toString(stringIndicator);
	    dataSet.setSuffix(dataName);
	    
	    if(formatIndex == 0)
	    {
		TaskRunner taskRunner  = new TaskRunner(dataSet, inputFile, outputFile, progressPanel, messagePanel, 
		    statusPanel, viewButton, saveButton);
		taskRunner.start();
	    }
	    else if(formatIndex == 1)
	    {
		// C45 needs a nominal class, so a numeric choice is refused before the launcher is built.
		if(attributes[classIndex].isNumeric())
		{
		    String message = "Class attribute cannot be numeric. " + 
			"Please select a nominal class attribute.";
		    messagePanel.showError(message);
		    return;
		}		
		WorkerLauncher workerLauncher  = new WorkerLauncher(
		    dataSet, classIndex, inputFile, outputFile, progressPanel, messagePanel, 
		    statusPanel, viewButton, saveButton);
		workerLauncher.launch();
	    }
	    else if(formatIndex == 2)
	    {
		// For the CSV and text pairs, true goes with the entry named with a header line and false
		// with the entry without one.
		ProcessingLauncher processingLauncher  = new ProcessingLauncher(dataSet, 
		    inputFile, outputFile, progressPanel, messagePanel, statusPanel, viewButton, saveButton);
		processingLauncher.startFileWorker(true);
	    }
	    else if(formatIndex == 3)
	    {
		ProcessingLauncher processingLauncher  = new ProcessingLauncher(dataSet, 
		    inputFile, outputFile, progressPanel, messagePanel, statusPanel, viewButton, saveButton);
		processingLauncher.startFileWorker(false);
	    }
	    else if(formatIndex == 4)
	    {
		PreparationTask preparationTask = new PreparationTask(dataSet, 
		    inputFile, outputFile, progressPanel, prefixValue, messagePanel, statusPanel, viewButton, saveButton);
		preparationTask.startTask(true);
	    }
	    else if(formatIndex == 5)
	    {
		PreparationTask preparationTask = new PreparationTask(dataSet, 
		    inputFile, outputFile, progressPanel, prefixValue, messagePanel, statusPanel, viewButton, saveButton);
		preparationTask.startTask(false);
	    }
	    else
	    {
		String message = "Invalid file format.";
		messagePanel.showError(message);
	    }
	}
	catch (IOException ioexception)
	{
	    String message = "Invalid file delimiter.";
	    messagePanel.showError(message);
	}
    }
   	
    
    /**
     * Drops every field the dialog built or received, then disposes of it; the dialog must not be
     * used afterwards, since most of its methods would meet null fields.
     */
    public final void releaseResources()
    {
	inputFile = null;
	outputFile = null;
	dataSet = null;
	attributes = null;
	formatBox = null;
	delimiterBox = null;
	classAttributeBox = null;
	formatNames = null;
	delimiterNames = null;
	parentPreparator = null;
	node = null;
	filePrefix = null;
	inputTypeNames = null; 
	inputTypeSuffixes = null; 
    
	outputChooser = null;
	currentFormat = null;
    
	progressPanel = null;
	messagePanel = null;
	outputPanel = null;
	helpButton = null;
	statusPanel = null;
	
	dispose();
	
    }
}
