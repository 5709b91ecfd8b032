/*
 * Builds a window where the user picks a data file of the given kind and a saved model file, sets
 * the format, delimiter, header line and number of lines to scan, and previews the data. Listeners
 * are built with this frame and can reach its package and protected fields. checkFile needs
 * testFile and modelFile set first: it reads the serialized NodeTree from the model file, gathers
 * the input settings into fields and rejects a format choice that disagrees with what the test
 * file looks like. showResults reads the model again and opens a results frame that the preparator
 * keeps, and reset drops references and disposes the frame.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import javax.help.CSH;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

////////////////////////////////////////////////////////////////
///////////////  TEST FILE INPUT DIALOG CLASS ///////////////////
////////////////////////////////////////////////////////////////
final class FileInputFrame extends JFrame {
    /**
     * Parent application window: source of the help listener, anchor for placement, and keeper of
     * the loaded model and results frame.
     */
    protected DataPreparator		preparator;
    /**
     * Must be set before checkFile runs; its parent directory also receives the error log.
     */
    protected File			testFile;
    protected File			modelFile;
    protected JTextField		testFileField;
    protected JTextField		modelFileField;
    /**
     * Kind given at construction; it appears in the title and labels, and "execution" in any case
     * selects a different help page.
     */
    protected String		fileKind;
    protected MessagePanel	infoPanel;
    protected JComboBox		formatBox;
    protected JComboBox		delimiterBox;
    protected JSpinner              headerLineSpinner;
    /**
     * Read from the spinner once in the constructor, so it starts at 1.
     */
    protected int                   headerLine;
    protected ExtensionFileFilter	formatSpec;
    /**
     * Starts at 4 and drives both the initial combo entry and the initial file filter.
     */
    protected int			formatIndex;
    protected String		formatChoice;
    private JSpinner    		scanLinesSpinner;
    private JTextArea		previewArea;
    protected StoppableProgressPanel	messagePanel;
    protected StatusLabel		progressBar;
    protected ModelTreeFrame		resultFrame;
    protected JButton		iconButton;
    protected JButton		okButton;
    protected JButton		closeButton;
    private JButton			helpButton;
    protected FileViewerFrame	scannerDialog;
    /**
     * Becomes true once showPreview is given a non-null file; nothing in this class sets it back.
     */
    protected boolean		previewLoaded = false;
    
    /**
     * The fields from here to altQuoteChar are filled by checkFile before its format check, so
     * they keep their new values even when that check throws.
     */
    String		delimiter;
    String		classAttr;
    int			scanLines;
    /**
     * Input settings object taken from the model tree's root operation; checkFile writes the
     * chosen format and delimiter back into it.
     */
    ProjectSettings		dataset;
    int			numAttributes;
    boolean		busy = false;
    File		errorLogFile;
    /**
     * Set by checkFile to a double quote, with a single quote as the alternative.
     */
    char		quoteChar;
    char		altQuoteChar;
    
    SwingWorker              loadWorker;
    
    //====================================================
    //
    //	Constructor - Create File Input Dialog Box
    //
    //====================================================
    FileInputFrame (DataPreparator parent, final String kind) {
        super (kind + " File Input");
        this.setIconImage(DataUtils.getImage(DataUtils.APP_ICON));
        this.setResizable(false);
        preparator = parent;
        fileKind = kind;
        testFileField = new JTextField (40);
        modelFileField = new JTextField (40);
        infoPanel = new MessagePanel();

        //  Create Container
        Container pane = getContentPane();
        
        JPanel mainPanel = new JPanel(new BorderLayout());
        Box box = Box.createVerticalBox();
        
        // Define box panel for preview and file format specification
        Box inputPanel;
        (inputPanel = Box.createVerticalBox()).setBorder(new
                TitledBorder("Select "+fileKind+
                " File and Model File"));
        
        JPanel        previewPanel;
        previewPanel = new JPanel(new BorderLayout());
        previewArea = new JTextArea();
        previewArea.setBackground(inputPanel.getBackground());
        JScrollPane        scrollPane;
        scrollPane = new JScrollPane(previewArea);
        scrollPane.setPreferredSize(new Dimension(400,150));
        scrollPane.setBorder(new TitledBorder (new EtchedBorder(), "File Preview"));
        previewPanel.add (scrollPane, BorderLayout.CENTER); // Preview panel
        
        JPanel        wrapperPanel, innerPanel1;
        Box           outerPanel;
        JLabel         formatLabel, delimiterLabel, headerLineLabel;
        
        wrapperPanel = new JPanel();
        outerPanel = Box.createVerticalBox();
        innerPanel1 = new JPanel();
        innerPanel1.setBorder(new TitledBorder(new EtchedBorder(),
                "Select Test/Execution File Format"));
        
        JPanel        gridPanel;
        gridPanel = new JPanel();
        gridPanel.setLayout(new GridLayout(3,2));
        delimiterLabel =new JLabel("Delimiter Symbol:");
        delimiterBox = new JComboBox(DataUtils.delimiterSymbols);
        delimiterBox.setSelectedIndex(0);
        // Editable, so the user can type a delimiter that is not in the list; checkFile and
        // showResults both obtain the delimiter from this box through DataUtils.getDelimiter.
        delimiterBox.setEditable(true);
        formatLabel      =new JLabel("File Format:");
        formatBox = new JComboBox(DataUtils.FORMAT_NAMES);
        formatIndex = 4;
        formatBox.setSelectedIndex(formatIndex);
        // The filter comes from the same index, so the combo and formatSpec agree before any user
        // change.
        formatSpec = DataUtils.getFileFilter(formatIndex);
        formatBox.addItemListener(new MethodSelectionListener(this));
        formatBox.setSelectedIndex (formatIndex);
        headerLineLabel   = new JLabel("Header Line Num (Start at Line):");
        JPanel headerLinePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Header line starts at 1, cannot go below 1, has no upper bound and steps by 1.
        SpinnerNumberModel headerLineModel = new SpinnerNumberModel(new Integer(1),
                new Integer(1), null, new Integer(1));
        headerLineSpinner = new JSpinner(headerLineModel);
        // Borrowing the format box's preferred size keeps the spinner as wide as the combo in the
        // grid.
        headerLineSpinner.setPreferredSize(formatBox.getPreferredSize());
        headerLineSpinner.addChangeListener(new HeaderLineListener(this));
        headerLineSpinner.setEnabled(true);
        headerLinePanel.add(headerLineSpinner);
        // The model was built from Integer values, so the cast holds before unboxing into
        // headerLine.
        headerLine = (Integer)headerLineSpinner.getValue();
        gridPanel.add(formatLabel);
        gridPanel.add(formatBox);
        gridPanel.add(delimiterLabel);
        gridPanel.add(delimiterBox);
        gridPanel.add(headerLineLabel);
        gridPanel.add(headerLinePanel);
        innerPanel1.add(gridPanel);
        outerPanel.add (innerPanel1);
        wrapperPanel.add (outerPanel);  // File format selection panel
        
        //  Create Panel For Entering Test File Name and Model File Name
        inputPanel.add(Box.createVerticalStrut(25));
        
        // label and field are reused for the model row below; each browse listener is constructed
        // with the values current at that moment, so reassigning them afterwards leaves the first
        // listener unchanged.
        String label = fileKind + " File:";
        JTextField field = testFileField;
        JPanel testPanel;
        {
            testPanel = new JPanel (new FlowLayout (FlowLayout.RIGHT));
            JLabel labelBrowse = new JLabel (label);
            JButton	browseButton = new JButton ("Browse");
            browseButton.addActionListener (new TestFileBrowseListener (this, field, label));
            testPanel.add (labelBrowse);
            testPanel.add (field);
            testPanel.add(browseButton);
        }
        
        label = "Model File:";
        field = modelFileField;
        JPanel modelPanel;
        {
            modelPanel = new JPanel (new FlowLayout (FlowLayout.RIGHT));
            JLabel labelBrowse = new JLabel (label);
            JButton	browseButton = new JButton ("Browse");
            browseButton.addActionListener (new BrowseModelListener (this, field, label));
            modelPanel.add (labelBrowse);
            modelPanel.add (field);
            modelPanel.add(browseButton);
        }

        // The add order sets the vertical order: format settings, test file row, model file row, a
        // gap, then the preview.
        inputPanel.add (wrapperPanel);         // File type selection panel
        inputPanel.add (testPanel);            // Test file browsing panel
        inputPanel.add (modelPanel);           // Model file selection panel
        inputPanel.add(Box.createVerticalStrut(10));
        inputPanel.add (previewPanel);  // Preview panel
        
        box.add (inputPanel);                  // Main input panel

        // Open button panel
        JPanel innerPanel;
        innerPanel = new JPanel (new FlowLayout (FlowLayout.RIGHT));
        JButton viewButton = new JButton ("View File");
        viewButton.addActionListener (new OpenOutputListener2 (this));
        innerPanel.add (viewButton);
        innerPanel.add(Box.createHorizontalStrut(5));
        box.add (innerPanel);


        // Scan errors panel
        box.add(Box.createVerticalStrut(10));
        JPanel scanPanel = new JPanel();
        
        JLabel scanLines = new JLabel("Num Lines to Scan for Errors:");
        // Defaults to scanning 10000 lines, with a minimum of 2, no maximum and steps of 1;
        // checkFile copies the value into scanLines.
        SpinnerNumberModel scanLinesModel = new SpinnerNumberModel(
                new Integer(10000), new Integer(2), null, new Integer(1));
        scanLinesSpinner = new JSpinner(scanLinesModel);
        scanLinesSpinner.addChangeListener(
                new SpinnerValueListener5 (this, scanLinesModel));
        scanLinesSpinner.setPreferredSize(new Dimension(100,20));
        scanPanel.add(scanLines);
        scanPanel.add(scanLinesSpinner);
        box.add(scanPanel);
        
        // Message panel
        innerPanel = new JPanel();
        innerPanel.setPreferredSize(new Dimension(500,50));
        innerPanel.add (infoPanel);   // Info message panel
        box.add (innerPanel);
        
        mainPanel.add (box, BorderLayout.CENTER);

        // Bottom button panel
        JPanel	buttonPanel = new JPanel(new BorderLayout());
        closeButton = new JButton ("Close");
        closeButton.addActionListener (new DisposeDialogListener (this));
        messagePanel = new StoppableProgressPanel ();

        // Define buttons
        okButton = new JButton("OK");
        // Gives OK the same preferred size as Close so the two buttons match.
        okButton.setPreferredSize(closeButton.getPreferredSize());
        okButton.addActionListener (new OpenModelListener (this));
        ImageIcon icon;
        iconButton = new JButton (icon=DataUtils.getIcon(DataUtils.FORWARD_ICON));
        iconButton.addActionListener (new ReturnToMainListener (this));


        JButton button = new JButton (DataUtils.getIcon (DataUtils.HELP_ICON));
        button.addActionListener (preparator.getHelpListener());
        // Help id for the test dialog; it is replaced just below when the kind is execution.
        CSH.setHelpIDString(button,"input.fileInput.testFileInputDialog");
        helpButton = button;
        if (fileKind.equalsIgnoreCase("execution")) {
            CSH.setHelpIDString(helpButton,"input.fileInput.execFileInputDialog");
        }
        messagePanel.setLayout (new FlowLayout (FlowLayout.LEFT));
        box = Box.createHorizontalBox();
        box.add (Box.createHorizontalStrut(5));
        box.add (messagePanel);
        // Glue pushes the progress panel to the left and the buttons to the right edge.
        box.add (Box.createHorizontalGlue());
        box.add (iconButton);
        box.add (Box.createHorizontalStrut(5));
        box.add (helpButton);
        box.add (Box.createHorizontalStrut(5));
        box.add (okButton);
        box.add (Box.createHorizontalStrut(5));
        box.add (closeButton);
        box.add (Box.createHorizontalStrut(5));
        buttonPanel.add (box, BorderLayout.CENTER);

        mainPanel.add (buttonPanel, BorderLayout.SOUTH);
        mainPanel.repaint();
        pane.add (mainPanel, BorderLayout.CENTER);
        
        // Progress bar
        progressBar = new StatusLabel(200,SwingConstants.LEFT);
        // mainPanel fills the center of the content pane and the status label runs along its
        // bottom edge.
        getContentPane().add (progressBar,BorderLayout.SOUTH);
        
        // Finish frame setup.
        setSize (new Dimension (700, 430));
        this.addComponentListener(new PanelRepaintListener(this));
        // pack() resizes the frame to its contents' preferred size, replacing the 700 by 430 size
        // set just before.
        pack();
        setLocationRelativeTo (this.preparator);
    }
    
    //==============================================
    //
    // showPreview
    //
    // Displays a preview of the specified file.
    //
    //==============================================
    public final void showPreview(File file) {
        // A null file is ignored, leaving the preview and previewLoaded unchanged.
        if (file != null) {
            previewLoaded = true;
            DataUtils.previewFile(file, previewArea, infoPanel);
            previewArea.revalidate();
        }
    } // end of showPreview()	method
    
    //==============================================
    //
    // checkFile
    //
    // Reads the model file, collects the input settings
    // and checks that the selected file format matches
    // the actual format of the test file.
    //
    //==============================================
    public final void checkFile() throws IOException, ClassNotFoundException {
        progressBar.setMessage ("Checking file ...");
        // The model file must hold a serialized NodeTree as its first object; anything else fails
        // the cast with ClassCastException, and an unknown class raises ClassNotFoundException.
        ObjectInputStream	modelStream = new ObjectInputStream (new FileInputStream (modelFile));
        NodeTree	tree;
        try {
            tree = (NodeTree)modelStream.readObject();
        } finally {
            modelStream.close();
        }
        // The dataset is the root operation's input settings object, which the later steps read
        // and update.
        dataset = tree.getRoot().getOperation().getInput();
        numAttributes = dataset.getLevel();
        delimiter = DataUtils.getDelimiter (delimiterBox);
        classAttr = dataset.getPrefix();
        scanLines = (Integer)scanLinesSpinner.getValue();
        formatChoice = DataUtils.getFormatName (formatBox.getSelectedIndex());
        // The error log sits beside the test file, e.g. dir/test.csv gives
        // dir/testFileErrorLog.txt with the platform separator.
        String errorFileName = testFile.getParent()+File.separator+"testFileErrorLog.txt";
        errorLogFile = new File (errorFileName);
        quoteChar = '\"';
        altQuoteChar = '\'';

        // Check the file format of test/execution data and see if it matches file suffix
        String testfileFormat = "header";
        if (DataUtils.isArffFile(testFile)) {
            testfileFormat = "arff";
        } else if (DataUtils.isTextFile(testFile)) {
            if (formatChoice.equalsIgnoreCase("auto")) {
                testfileFormat = "auto";
            } else {
                testfileFormat = "header";
            }
        } else {
            if (formatChoice.equalsIgnoreCase("auto")) {
                testfileFormat = "auto";
            }
        }
        String actualFormat;
        // This label only feeds the error message, describing the detected format in user terms.
        if (testfileFormat.equalsIgnoreCase("header")) {
            actualFormat = "TXT with header line";
        } else if (testfileFormat.equalsIgnoreCase("auto")) {
            actualFormat = "TXT without header line";
        } else {
            actualFormat = "ARFF";
        }
        // The comparison ignores case, so "ARFF" matches "arff"; the message is HTML so a Swing
        // label can show its line break.
        if ((!testfileFormat.equalsIgnoreCase(formatChoice))) {
            String message = "<html>Invalid "+ formatChoice + " file format."+
                    "<br>" + "The selected test file format is " + formatChoice +
                    " but the actual test file format is " + actualFormat + "</html>";
            // When this throws, the dataset is left without the new suffix and description.
            throw new IOException(message);
        }
        
        // Reached only when the formats agree; these change the deserialized object in memory, not
        // the model file.
        dataset.setSuffix(formatChoice);
        dataset.setDescription(delimiter);
    } // end of checkFile() method
    
    //==============================================
    //
    // showResults
    //
    // Loads the model file and opens a results frame
    // for the input file.
    //
    //==============================================
    final void showResults (File inputFile, File modelFile, final String suffix,
            Component component) throws IOException,ClassNotFoundException
    {
        // Reads the model again on its own, so the tree shown is separate from the one checkFile
        // read.
        ObjectInputStream	modelStream = new ObjectInputStream (new FileInputStream (modelFile));
        NodeTree	tree;
        try {
            tree = (NodeTree)modelStream.readObject();
        } finally {
            modelStream.close();
        }
        TaskNode root = tree.getRoot();
        
        // The suffix is set on this tree's input before the results frame is built from the tree.
        root.getOperation().getInput().setSuffix(suffix);
        File loadedFile = root.getOperation().getInput().getInputFile();
        DataUtils.removeExtension(loadedFile.getName());
        String delimiter = DataUtils.getDelimiter (delimiterBox);
        resultFrame = null;
        // The frame is built from the input file and this tree; the component argument is passed
        // on unchanged.
        resultFrame = new ModelTreeFrame (inputFile,tree,preparator, component);
        // Labels are set on the root with kind "file" and the box's delimiter, after the frame has
        // been constructed.
        tree.getRoot().setLabels("file",delimiter);
        // The preparator keeps both the tree and the frame, so they stay reachable after this
        // window is gone.
        preparator.setSavedModel(tree);
        preparator.setResultsView(resultFrame);
        resultFrame.setVisible (true);
    } // end of showResults() method
    
    //==============================================
    //
    // reset
    //
    // Null references.
    //
    //==============================================
    public final void reset() {
        // After reset the frame cannot be used again: most component fields are null, so later
        // calls such as checkFile would throw NullPointerException.
        preparator = null;
        testFile = null;
        modelFile = null;
        testFileField = null;
        modelFileField = null;
        fileKind = null;
        infoPanel = null;
        formatBox = null;
        delimiterBox = null;
        formatSpec = null;
        formatChoice = null;
        scanLinesSpinner = null;
        previewArea = null;
        messagePanel = null;
        progressBar = null;
        resultFrame = null;
        iconButton = null;
        okButton = null;
        closeButton = null;
        helpButton = null;
        // scannerDialog may never have been assigned, so it is disposed only when non-null.
        if (scannerDialog != null) {
            scannerDialog.dispose();
        }
        dispose();
    } // end of reset() method
} // end of FileInputFrame class
