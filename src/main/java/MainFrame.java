import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

// the file input dialog
// it contains one tab that shows names and types
// and an attributes tab for selecting attributes and specifying attribute types
final class MainFrame extends BaseInputDialog implements ModelTab {

    protected JCheckBox singleQuotesBox;
    protected boolean singleQuotes = false;
    protected JCheckBox doubleQuotesBox;
    protected boolean doubleQuotes = false;
    protected JCheckBox lineTerminatorBox;
    // allowed terminators
    protected JComboBox terminatorCombo;

    private JCheckBox dollarSignBox; // remove dollar signs?

    protected JCheckBox removeOtherCharsBox;
    private JCheckBox replaceSpaceBox;

    // the attribute separator combo
    protected JComboBox separatorCombo;
    // the separator parsed from separatorCombo
    protected String delimiter;
    // the trimmed separator item last chosen, and whether it changed
    String selectedName;
    boolean changed = false;
    // whether the data changed since the split values dialog was built
    boolean dataChanged = false;

    protected JComboBox secondaryCombo;
    protected JTextField removeOtherCharsField;
    protected JTextField auxField1; // the first aux text field
    protected JTextField auxField2; // the second aux text field

    private JTextArea fileNameArea;  // text area for file name
    private JComboBox missingValueCombo; // the combo box for missing value
    protected JCheckBox unusedCheckBox;
    protected JTextField unusedField;

    private SpinnerNumberModel maxIntLabelsModel;
    private SpinnerNumberModel maxNominalLabelsModel;
    protected JSpinner maxNominalLabelsSpinner; // spinner for max no of nominal labels
    protected JSpinner maxIntLabelsSpinner;
    // radio buttons for selecting attribute name source
    protected JRadioButton headerLineRadio;
    private JRadioButton arffRadio;
    private JRadioButton namesFileRadio;
    protected JRadioButton skipLinesRadio;
    private JRadioButton singleColumnRadio;

    protected JSpinner skipSpinner;
    // the number of lines to skip in getting the names
    protected int skipCount = 0;
    // the number of line for the header line
    protected JSpinner lineNumSpinner;
    protected int lineNum;

    // the execute button of the attributes tab
    protected JButton executeButton;

    private JTextField numAttributesField;

    // the text area for previewing a file
    private JTextArea filePreviewArea;

    // count of attributes
    protected int attributeCount = 0;
    // text field showing the number of attributes that are selected
    protected JTextField numSelectedField;

    // attribute table
    protected JTable attributeTable;
    // table model used for the attribute table
    protected AttributeSelectionTableModel attributeTableModel;
    protected SortableTableModel sortableModel;

    // the name of the recognized format
    private String formatName;

    // chars to be removed
    private String removeChars = null;
    private String extraString1 = null;
    private String extraString2 = null;

    // whether the line terminator is set
    protected boolean lineTerminatorSet;

    // line terminator
    protected String terminator = null;

    // the list of selected indices
    protected ArrayList selectedIndices;
    ArrayList<Integer> previousSelections;
    // the list of all indices
    protected ArrayList allIndices;
    // a list of numeric indices selected
    private ArrayList numericIndices;
    // a list of nominal indices selected
    private ArrayList nominalIndices;

    // the count of cases
    protected long caseCount = 0;

    // the number of lines to scan for types when creating names
    protected int linesToScan = 0;
    // the model used for line scanning
    protected SpinnerNumberModel linesToScanModel;
    // line-scanning spinner
    protected JSpinner linesToScanSpinner;
    // the number of histogram bins
    protected SpinnerNumberModel binCountModel;
    // the bin count spinner
    private JSpinner binCountSpinner;
    // the number of cases for previews
    protected JSpinner casesSpinner;

    // the input settings built from the options
    protected ProjectSettings inputParams;

    // the list of names
    protected ArrayList namesList = null;
    // the progress node
    protected FlowNode progressNode;

    // selected row index for the table model
    int selectedIndex = -1;
    int previousIndex = -1;

    // the model for the number of preview cases
    protected SpinnerNumberModel casesModel;
    protected JSpinner fromSpinner;
    protected JSpinner toSpinner;
    protected boolean allCases;
    protected boolean fromToRange;

    // for sampling
    boolean sampled = false;
    // 0 -- random, 1 -- one in k, 2 -- first k
    int samplingMode;

    // indices of nominal attributes that have too many labels
    protected ArrayList overLimitIndices;

    protected int maxNominalLabels = 100;

    protected MessagePanel errorPanel;
    // the message and progress panels of the names tab
    protected MessagePanel namesMessagePanel;
    protected StoppableProgressPanel namesProgressPanel;
    // the panel showing the progress bar and stop button
    protected StoppableProgressPanel statusPanel;
    // secondary dialog for sampling
    protected SamplingDialog samplingDialog;

    protected JButton okButton;
    JButton iconButton;

    protected JButton namesExecuteButton;
    // the icon button for the first tab
    protected JButton namesIconButton;
    // the close button for first tab
    protected JButton closeButton;

    protected long limit;

    // the error file name
    private String errorFilePath;
    File errorFile;
    // counts of lines containing invalid data types
    int invalidCountA;
    int invalidCountB;

    // the tab pane
    JTabbedPane tabPane;

    // the input file full path
    File inputFile;
    // JButton for helping on the first tab
    JButton helpButton;
    // a secondary help button for the second tab
    JButton helpButtonAttr;
    // the button for viewing the error file
    JButton viewErrorButton;
    // the names file
    File namesFile;
    // the open button
    JButton openButton;
    // the view button for names file
    JButton viewNamesButton;

    // the file viewer
    FileViewerFrame fileViewer;
    int fileLines = 0;
    // whether the preview is loaded
    boolean previewLoaded = false;

    char quoteChar = '"';
    char apostropheChar = '\'';
    // the sampling method
    String samplingMethod;
    // by random percentage
    int randomPercent;
    // one in k cases
    int kValue;
    // the first k cases
    int mValue;
    // number of histogram bins
    int binCount;
    // the seed value for sampling
    int seedValue = 1;

    // whether single-column mode is used
    boolean singleColumnMode = false;
    // whether automatic creation of names is used
    boolean autoNamesMode = false;
    // whether names and types are being read
    boolean loading;
    // whether header mode is used
    boolean headerMode = true;

    // whether arff mode is used
    boolean arffMode = false;
    // whether c45 mode is used
    boolean c45Mode = false;

    // the maximum number of integer labels that can be used
    int maxIntegerLabels;
    // missing symbol
    String missingSymbol;

    MainFrame(DataPreparator dar, File inp) {

        super("File Input", dar);

        // assign the root
        dataPreparator = dar;

        // assign the caption bars icon
        setIconImage(DataUtils.getIcon(DataUtils.APP_ICON).getImage());

        // the input file
        inputFile = inp;

        // create the path of the error file (at the same level of the input file)
        errorFilePath = inputFile.getParent() + File.separator + "errors" + 1 + ".txt";
        errorFile = new File(errorFilePath);

        // ensure the input file is not the same as the log file
        if (ReportWriter.logFile != null &&
                ReportWriter.logFile != null &&
                inputFile.getName().equalsIgnoreCase(ReportWriter.logFile.getName())) {
            // rename the log file
            if (ReportWriter.logFile != null) {
                // reset the file name
                ReportWriter.logFile = ReportWriter.backupFile = new File(ReportWriter.logFile.getName() + "2");
            }
        }

        // set an arraylist containing all indices
        allIndices = new ArrayList();

        // set the container here
        Container c = getContentPane();

        // error panel
        messagePanel = errorPanel = new ErrorLabelPanel();

        // status panel
        progressPanel = statusPanel = new StoppableProgressPanel();

        // create the tabbed panel
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.addChangeListener(new HelpTabChangeListener(this));

        JPanel panel1 = new JPanel(new BorderLayout());
        Box box = Box.createVerticalBox();
        Box topBox = Box.createVerticalBox();

        JPanel leftPanel = new JPanel(new GridLayout(1, 2));
        JPanel rightPanel = new JPanel(new GridLayout(1, 2));

        // create a text panel for preview
        JPanel previewPanel = new JPanel(new BorderLayout());
        previewPanel.setBorder(new TitledBorder(new SoftBevelBorder(BevelBorder.RAISED), "File Preview"));

        filePreviewArea = new JTextArea(10, 100);
        JScrollPane filePreviewPane = new JScrollPane(filePreviewArea);
        filePreviewPane.setPreferredSize(new Dimension(350, 100));
        previewPanel.add(filePreviewPane, BorderLayout.CENTER);
        // view file button
        JPanel viewPanel = new JPanel();
        JButton viewFileButton = new JButton("View File");
        viewFileButton.addActionListener(new ShowFileViewAction(this));
        viewPanel.add(viewFileButton);
        previewPanel.add(viewPanel, BorderLayout.SOUTH);
        leftPanel.add(previewPanel);
        // load the file preview
        showFilePreview(inputFile);

        // build an options panel for defining the current option
        Box optionsBox = buildOptionsPanel();

        // create remove characters panel
        Box delimiterBox = Box.createVerticalBox();
        delimiterBox.setBorder(new TitledBorder(new SoftBevelBorder(BevelBorder.RAISED), "Remove Chars"));

        singleQuotesBox = new JCheckBox("Single Quotes");
        singleQuotesBox.addActionListener(new SingleQuotesListener(this));
        singleQuotesBox.setMnemonic(KeyEvent.VK_S);
        singleQuotesBox.setSelected(false);
        singleQuotes = false;
        JPanel singleQuotesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        singleQuotesPanel.add(singleQuotesBox);

        doubleQuotesBox = new JCheckBox("Double Quotes");
        doubleQuotesBox.addActionListener(new CommaSeparatorListener(this));
        doubleQuotesBox.setMnemonic(KeyEvent.VK_D);
        // The check box state and the doubleQuotes field start in step and are later updated by
        // the listeners.
        doubleQuotesBox.setSelected(true);
        doubleQuotes = true;
        JPanel doubleQuotesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        doubleQuotesPanel.add(doubleQuotesBox);

        // replace space panel
        replaceSpaceBox = new JCheckBox("Replace Space with '_'");
        replaceSpaceBox.setMnemonic(KeyEvent.VK_S);
        replaceSpaceBox.setSelected(false);
        JPanel replaceSpacePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        replaceSpacePanel.add(replaceSpaceBox);

        dollarSignBox = new JCheckBox("$ Sign");
        dollarSignBox.setMnemonic(KeyEvent.VK_S);
        dollarSignBox.setSelected(false);
        JPanel dollarPanel = new JPanel();
        dollarPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        dollarPanel.add(dollarSignBox);

        // set up the panel for selecting a line terminator
        lineTerminatorBox = new JCheckBox("Line Terminator");
        lineTerminatorBox.addActionListener(new CheckBoxEnabler(this));
        lineTerminatorBox.setMnemonic(KeyEvent.VK_R);
        lineTerminatorBox.setSelected(false);
        String terminators[] = {".", ";"};
        terminatorCombo = new JComboBox(terminators);
        // set it editable
        terminatorCombo.setEditable(true);
        terminatorCombo.setPreferredSize(labelSize);
        terminatorCombo.addActionListener(new ComboSelectionListener6(this));

        JPanel lineTerminatorPanel = new JPanel();
        lineTerminatorPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        lineTerminatorPanel.add(lineTerminatorBox);
        lineTerminatorPanel.add(terminatorCombo);
        // select to default position -- .
        terminatorCombo.setSelectedIndex(0);
        // The default terminator "." is stored even though the combo starts disabled, so
        // terminator is never null before the box is ticked.
        terminator = (String) terminatorCombo.getSelectedItem();
        // disable the combo box
        terminatorCombo.setEnabled(false);

        removeOtherCharsBox = new JCheckBox("Remove Other Chars:");
        removeOtherCharsBox.setSelected(false);
        removeOtherCharsBox.addItemListener(new ComponentToggleListener(this));
        JPanel removeOtherPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        removeOtherPanel.add(removeOtherCharsBox);
        removeOtherCharsField = new JTextField("");
        removeOtherCharsField.setPreferredSize(new Dimension(wideSize));
        removeOtherCharsField.setEditable(false);
        JPanel removeOtherField = new JPanel(new FlowLayout(FlowLayout.LEFT));
        removeOtherField.add(removeOtherCharsField);

        JPanel delimiterLayoutPanel = new JPanel(new GridLayout(4, 2));
        delimiterLayoutPanel.add(doubleQuotesPanel);
        delimiterLayoutPanel.add(singleQuotesPanel);
        delimiterLayoutPanel.add(dollarPanel);
        delimiterLayoutPanel.add(lineTerminatorPanel);
        delimiterLayoutPanel.add(removeOtherPanel);
        delimiterLayoutPanel.add(removeOtherField);
        delimiterLayoutPanel.add(replaceSpacePanel);
        // add an empty panel
        delimiterLayoutPanel.add(new JPanel());
        delimiterBox.add(delimiterLayoutPanel);

        // a radio button group for the choice of creating names or not
        ButtonGroup radioGroup = new ButtonGroup();

        Box envNamesBox = Box.createVerticalBox();
        envNamesBox.setBorder(new TitledBorder(new SoftBevelBorder(BevelBorder.RAISED), "Source of Attribute Names"));
        JPanel radioPanel = new JPanel();
        radioPanel.setLayout(new GridLayout(5, 1));

        // choice for the first line having names
        headerLineRadio = new JRadioButton("Header Line (Column Headers)");
        headerLineRadio.setMnemonic(KeyEvent.VK_G);
        headerLineRadio.setSelected(true);
        headerLineRadio.addActionListener(new NameSourceListener(this));
        radioGroup.add(headerLineRadio);

        // new panel for selecting header line
        JPanel headerLinePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel line = new JPanel(new FlowLayout(FlowLayout.LEFT));

        // Line numbers start at 1 and have no upper bound.
        SpinnerNumberModel lineNumModel = new SpinnerNumberModel(new Integer(1),
                new Integer(1),
                null,
                new Integer(1));
        lineNumSpinner = new JSpinner(lineNumModel);
        lineNumSpinner.setPreferredSize(shortSize);
        lineNumSpinner.addChangeListener(new LineNumListener(this));
        lineNumSpinner.setEnabled(true);
        line.add(new JLabel("Line Num:"));
        line.add(lineNumSpinner);
        lineNum = ((Integer) lineNumSpinner.getValue()).intValue();

        headerLinePanel.add(headerLineRadio);
        headerLinePanel.add(line);
        radioPanel.add(headerLinePanel);

        envNamesBox.add(radioPanel);

        // one more radio choice for arff file
        arffRadio = new JRadioButton("ARFF File");
        arffRadio.addActionListener(new ArffRadioListener(this));
        arffRadio.setMnemonic(KeyEvent.VK_A);
        arffRadio.setSelected(false);
        radioGroup.add(arffRadio);
        JPanel arffPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        arffPanel.add(arffRadio);
        radioPanel.add(arffPanel);

        namesFileRadio = new JRadioButton("C4.5 Names File");
        String name = DataUtils.removeExtension(inputFile.getPath()) + ".names";

        // create a button
        viewNamesButton = createFileButton(new File(name), "View");
        namesFileRadio.addActionListener(new NamesFileRadioListener(this));
        namesFileRadio.setMnemonic(KeyEvent.VK_N);
        namesFileRadio.setSelected(false);
        // set the button disabled
        viewNamesButton.setEnabled(false);
        radioGroup.add(namesFileRadio);

        JPanel namesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        namesPanel.add(namesFileRadio);
        namesPanel.add(viewNamesButton);
        radioPanel.add(namesPanel);

        // for single column mode
        singleColumnRadio = new JRadioButton("Single-Column Text File");
        singleColumnRadio.setMnemonic(KeyEvent.VK_F);
        singleColumnRadio.setSelected(false);
        singleColumnRadio.addActionListener(new NameSourceListener(this));
        radioGroup.add(singleColumnRadio);

        JPanel singleColumnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        singleColumnPanel.add(singleColumnRadio);
        // view button
        JButton viewFileButton2 = new JButton("View");
        viewFileButton2.addActionListener(new OpenFileListener5(this));
        viewFileButton2.setEnabled(false);
        // the open button
        openButton = new JButton("Open");
        openButton.addActionListener(new FileChooserListener(this, viewFileButton2));
        openButton.setEnabled(false);
        singleColumnPanel.add(openButton);
        singleColumnPanel.add(viewFileButton2);

        radioPanel.add(singleColumnPanel);

        // the second choice for skipping some lines
        skipLinesRadio = new JRadioButton("<html>Skip <em>k</em> Lines and Create Names Automatically</html>");
        skipLinesRadio.setMnemonic(KeyEvent.VK_A);
        skipLinesRadio.setSelected(false);
        skipLinesRadio.addActionListener(new SkipLinesListener(this));
        radioGroup.add(skipLinesRadio);

        JPanel skipPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel skipChoicePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        // The skip count starts at 0 and has no upper bound; the spinner stays disabled until the
        // skip-lines radio is chosen.
        SpinnerNumberModel skipModel = new SpinnerNumberModel(new Integer(0),
                new Integer(0),
                null,
                new Integer(1));
        skipSpinner = new JSpinner(skipModel);
        skipSpinner.setPreferredSize(shortSize);
        skipSpinner.addChangeListener(new SkipCountListener(this));
        skipSpinner.setEnabled(false);
        skipChoicePanel.add(new JLabel("k:"));
        skipChoicePanel.add(skipSpinner);
        skipCount = ((Integer) skipSpinner.getValue()).intValue();

        skipPanel.add(skipLinesRadio);
        skipPanel.add(skipChoicePanel);

        radioPanel.add(skipPanel);

        envNamesBox.add(radioPanel);

        // set right initial state
        if (hasArffHeader(inputFile)) {
            arffRadio.setSelected(true);
        } else {
            // check the names file
            name = DataUtils.removeExtension(inputFile.getPath()) + ".names";
            File namesFile = new File(name);
            if (namesFile.exists()) {
                namesFileRadio.setSelected(true);
                viewNamesButton.setEnabled(true);
            } else {
                headerLineRadio.setSelected(true);
            }
        }

        leftPanel.add(envNamesBox);

        rightPanel.add(delimiterBox);
        rightPanel.add(optionsBox);

        topBox.add(leftPanel);
        topBox.add(rightPanel);
        // add the bottom icon panel
        topBox.add(createReplacePanel());
        box.add(topBox);

        // add bottom left panel
        JPanel panelLeft1 = createDatePanel();
        // add bottom right panel
        JPanel panelLeft2 = createSplitPanel();
        JPanel bottomPanel = new JPanel();
        bottomPanel.add(panelLeft1);
        bottomPanel.add(panelLeft2);
        box.add(bottomPanel);

        panel1.add(box, BorderLayout.CENTER);
        // add status panel onto the panel
        JPanel namesBottomPanel = new JPanel(new BorderLayout());
        namesMessagePanel = new ErrorLabelPanel();
        namesMessagePanel.setForeground(DataUtils.ERROR_COLOR);
        namesProgressPanel = new StoppableProgressPanel();
        // disable the stop button
        namesProgressPanel.getStopButton().setEnabled(false);
        ImageIcon icon = DataUtils.getIcon(DataUtils.FORWARD_ICON);
        namesIconButton = new JButton(icon);
        namesIconButton.addActionListener(new EnableAttributesTabAction(this));
        // create the close button
        closeButton = new JButton("Close");
        closeButton.addActionListener(new CloseDialogAction(this));
        // create the execute button
        namesExecuteButton = new JButton("Execute");
        namesExecuteButton.addActionListener(new NamesExecuteListener(this));
        // the help button
        helpButton = createPreviewButton();
        CSH.setHelpIDString(helpButton, "input.fileInput.getNames");
        // set the namesIconButton disabled
        namesIconButton.setEnabled(false);
        // create the central panel
        JPanel centralPanel;
        centralPanel = new JPanel(new BorderLayout());
        centralPanel.add(namesProgressPanel, "West");
        JPanel eastPanel = new JPanel();
        eastPanel.add(namesIconButton);
        eastPanel.add(helpButton);
        eastPanel.add(namesExecuteButton);
        eastPanel.add(closeButton);
        centralPanel.add(eastPanel, BorderLayout.EAST);
        // a panel holding the message panel forces the size
        JPanel empty = new JPanel(new BorderLayout());
        empty.add(namesMessagePanel, BorderLayout.CENTER);
        empty.setPreferredSize(new Dimension(200, 30));
        namesBottomPanel.add(empty, BorderLayout.NORTH);
        namesBottomPanel.add(centralPanel, "South");
        panel1.add(namesBottomPanel, "South");
        tabbedPane.addTab("Names and Types", panel1);

        JPanel panel2 = new JPanel(new BorderLayout());
        Box belowBox = Box.createVerticalBox();

        // attribute panel
        JPanel attributePanel = new JPanel(new BorderLayout());
        attributePanel.setBorder(new TitledBorder(new SoftBevelBorder(BevelBorder.RAISED), "Select Attributes / Specify Types"));
        attributeTable = new JTable();
        attributeTable.setPreferredScrollableViewportSize(new Dimension(700, 150));
        attributePanel.add(new JScrollPane(attributeTable), "Center");
        // add a simple control panel on the south panel
        // first add a text field for showing the number of attributes
        JLabel labelAttr = new JLabel("Num Attributes: ");

        JPanel nPanel = new JPanel(new GridLayout(1, 2));

        JPanel countPanel = new JPanel();
        countPanel.add(labelAttr); // add num attributes label
        numAttributesField = new JTextField("0", 5);
        numAttributesField.setEditable(false);
        countPanel.add(numAttributesField); // add number attributes field

        nPanel.add(countPanel);

        // add select number panel
        JPanel selectPanel = new JPanel();
        selectPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        JLabel numSelectedLabel = new JLabel("Num Selected:");
        numSelectedField = new JTextField();
        numSelectedField.setPreferredSize(shortSize);

        JButton selectAllButton = new JButton("Select All");
        selectAllButton.addActionListener(new SelectAllAttributesListener(this));

        JButton unselectAllButton = new JButton("Deselect All");
        unselectAllButton.addActionListener(new DeselectAllAttributesListener(this));

        selectPanel.add(numSelectedLabel);
        selectPanel.add(numSelectedField);
        selectPanel.add(selectAllButton);
        selectPanel.add(unselectAllButton);
        nPanel.add(selectPanel);

        attributePanel.add(nPanel, BorderLayout.SOUTH);

        // add the attribute panel
        belowBox.add(attributePanel);

        JPanel panel3 = new JPanel(new GridLayout(2, 1));
        // add histogram bins spinner
        JPanel previewPanelBox = new JPanel();
        previewPanelBox.setBorder(BorderFactory.createTitledBorder("Specify Preview Options"));

        JPanel binPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        // create the model
        binCountModel = new SpinnerNumberModel(new Integer(10),
                new Integer(2),
                null,
                new Integer(1));
        binCountModel.addChangeListener(new ParameterSliderListener(this));
        binCountSpinner = new JSpinner(binCountModel);
        binCountSpinner.setPreferredSize(wideSize);
        binPanel.add(new JLabel("Num Intervals for Bar Charts:"));
        binPanel.add(binCountSpinner);

        previewPanelBox.add(binPanel);

        JPanel casesPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // Previews default to 10000 cases, in steps of 100, with a minimum of 0.
        casesModel = new SpinnerNumberModel(new Integer(10000),
                new Integer(0),
                null,
                new Integer(100));
        casesModel.addChangeListener(new PreviewCasesListener(this));
        casesSpinner = new JSpinner(casesModel);
        casesSpinner.setPreferredSize(wideSize);
        casesPanel.add(new JLabel("Num Cases for Previews:"));
        casesPanel.add(casesSpinner);

        previewPanelBox.add(casesPanel);

        panel3.add(previewPanelBox);

        JPanel selectionPanel = new JPanel();
        // select all or partial
        selectionPanel.setBorder(BorderFactory.createTitledBorder("Select a Subset of Cases to Input"));

        // button for sampling
        JButton samplingButton = new JButton("Sampling");
        // add listener
        samplingButton.addActionListener(new SamplingListener(this));

        // create spinners
        // from spinner
        SpinnerNumberModel fromModel = new SpinnerNumberModel(new Long(1),
                new Long(1),
                null,
                new Long(1));
        fromSpinner = new JSpinner(fromModel);
        fromSpinner.setPreferredSize(wideSize);
        fromSpinner.addChangeListener(new FromSpinnerListener(this));
        fromSpinner.setEnabled(false);

        // to spinner
        SpinnerNumberModel toModel = new SpinnerNumberModel(new Long(1),
                new Long(1),
                null,
                new Long(1));
        toSpinner = new JSpinner(toModel);
        toSpinner.setPreferredSize(wideSize);
        toSpinner.setEnabled(false);

        // create a radio button for selecting all cases
        final JRadioButton radio1 = new JRadioButton("All");
        // add listener
        radio1.addActionListener(new AllCasesListener(this, samplingButton));

        // create the second radio button
        final JRadioButton radio2 = new JRadioButton();
        // add listener
        radio2.addActionListener(new SampledCasesListener(this, samplingButton));

        // create a third radio button for specifying the range
        final JRadioButton radio3 = new JRadioButton();
        // add listener
        radio3.addActionListener(new ResetStateListener(this, samplingButton));

        // add three radio buttons to a group
        ButtonGroup bg = new ButtonGroup();
        bg.add(radio1);
        bg.add(radio2);
        bg.add(radio3);

        // put panels on to the selection panel
        JPanel panelA = new JPanel();
        panelA.add(radio1);

        JPanel panelB = new JPanel();
        panelB.add(radio2);
        samplingButton.setEnabled(false);
        panelB.add(samplingButton);

        JLabel fromLabel = new JLabel("From:");
        JLabel toLabel = new JLabel("To:");

        JPanel panelC = new JPanel();
        panelC.add(radio3);
        panelC.add(fromLabel);
        panelC.add(fromSpinner);
        panelC.add(toLabel);
        panelC.add(toSpinner);

        selectionPanel.add(panelA);
        selectionPanel.add(panelB);
        selectionPanel.add(panelC);

        // These three flags mirror the radio group, and exactly one is true; the All choice comes
        // first.
        allCases = true;
        sampled = false;
        fromToRange = false;
        radio1.setSelected(true);

        panel3.add(selectionPanel);

        belowBox.add(panel3);

        panel2.add(belowBox, BorderLayout.CENTER);

        // create three buttons
        JPanel bottomPanel2 = new JPanel(new GridLayout(2, 1));

        viewErrorButton = createFileButton(errorFile, "View Error File");

        // create the ok button
        okButton = new JButton("   OK   ");
        okButton.addActionListener(new ApplyActionListener(this));

        // create a button with an icon
        ImageIcon icon1 = DataUtils.getIcon(DataUtils.BACK_ICON);
        iconButton = new JButton(icon1);
        iconButton.addActionListener(new AttributesIconListener(this));
        // create the executeButton button
        executeButton = new JButton("Execute");
        executeButton.addActionListener(new AttributesExecuteListener(this));

        // the help button
        helpButtonAttr = createPreviewButton();

        // add status panel here
        statusPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        JPanel statusRow = new JPanel(new BorderLayout());

        statusRow.add(statusPanel, BorderLayout.WEST);
        statusPanel.getStopButton().setEnabled(false);
        // create another panel
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(viewErrorButton);
        viewErrorButton.setVisible(false);
        statusRow.add(buttonPanel, BorderLayout.CENTER);

        JPanel centralPanel2 = new JPanel();
        centralPanel2.add(iconButton);
        centralPanel2.add(helpButtonAttr);
        centralPanel2.add(executeButton);
        centralPanel2.add(okButton);

        // add the central panel
        statusRow.add(centralPanel2, BorderLayout.EAST);

        // add the error panel -- an outer panel forces the size
        JPanel errorHolder = new JPanel(new BorderLayout());
        errorHolder.add(errorPanel, BorderLayout.CENTER);
        errorHolder.setPreferredSize(new Dimension(errorHolder.getPreferredSize().width, 50));

        bottomPanel2.add(errorHolder);
        bottomPanel2.add(statusRow);

        panel2.add(bottomPanel2, BorderLayout.SOUTH);

        tabbedPane.addTab("Attributes", panel2);

        // select panel1
        tabbedPane.setSelectedIndex(0);

        // disable panel 2
        tabbedPane.setEnabledAt(1, false);

        // the outer tabs
        this.tabPane = tabbedPane;

        JPanel fileNamePanel = new JPanel(new BorderLayout());

        JLabel inputLabel = new JLabel("File Name:");
        fileNameArea = new JTextArea(1, 30);
        JScrollPane scrollPane = new JScrollPane(fileNameArea);
        fileNameArea.setText(inputFile.getName());
        fileNameArea.setToolTipText(inputFile.getPath());
        fileNameArea.setEditable(false);
        fileNameArea.setBackground(tabPane.getBackground());

        JPanel fileNamePanel1 = new JPanel();
        fileNamePanel1.add(inputLabel);
        fileNamePanel1.add(scrollPane);

        fileNamePanel.add(fileNamePanel1, BorderLayout.CENTER);
        c.add(fileNamePanel, "North");
        c.add(tabPane, "Center");

        // add the status panel
        statusLabel = new StatusLabel();
        c.add(statusLabel, "South");

        pack();

        // This is 70% of the parent window: a parent of 1000 by 800 gives 700 by 560.
        int setWidth = (int) (0.7 * dar.getWidth());
        int setHeight = (int) (0.7 * dar.getHeight());
        setSize(setWidth, setHeight);

        // set initial state -- enable the executeButton
        if (executeButton != null) {
            executeButton.setEnabled(true);
        }

        // Closing is left to InputWindowListener instead of disposing the window directly.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new FrameCloseListener(this));
        addComponentListener(new RepaintOnResizeListener7(this));

        pack();

        setLocationRelativeTo(dar);
    }

    @Override
    public final String getMissingValueSymbol() {
        String missingValueString = getMissingSymbol();
        return missingValueString;
    }

    protected final String parseDelimiter() throws IOException {
        // try to parse the delimiter string
        String itemString = (String) separatorCombo.getSelectedItem();
        String delimiterString = null;
        if (itemString != null && itemString.length() != 0) {
            String trimmedString = itemString.trim();
            // Because the item is trimmed and split on spaces, a literal space could never be
            // taken from it, so the named words "space", "tab" and so on are mapped here. Any
            // other entry uses its first character, so "|x" gives "|".
            String[] pieces = trimmedString.split(" ");
            // now only need to find the first string
            if (pieces[0].equals("comma")) {
                delimiterString = ",";
            } else if (pieces[0].equals("tab")) {
                delimiterString = "\t";
            } else if (pieces[0].equals("space")) {
                delimiterString = " ";
            } else if (pieces[0].equals("semicolon")) {
                delimiterString = ";";
            } else if (pieces[0].equals("colon")) {
                delimiterString = ":";
            } else {
                // use its first character
                delimiterString = Character.toString(pieces[0].charAt(0));
            }
        } else {
            // This is reached only when the combo has no selected item or an empty string.
            throw new IOException("Delimiter cannot be null. Please input a valid character.");
        }
        // assign the delimiter string
        return delimiterString;
    }

    @Override
    public final SwingWorker createNamesWorker() {
        return new NamesWorker(this);
    }

    @Override
    public final SwingWorker createExecuteWorker() {
        return new LoadWorker3(this);
    }

    @Override
    public final MessagePanel getStatusPanel() {
        return namesMessagePanel;
    }

    @Override
    public final Attribute[] getAttributes() {
        return attributes;
    }

    // called when moving from the names tab to the attributes tab
    @Override
    public final void prepareExecution() throws IOException {

        // All mode flags are cleared first, so exactly one of them is set again by the branch
        // below and none survives from an earlier run.
        headerMode = false;
        autoNamesMode = false;
        singleColumnMode = false;
        arffMode = false;
        c45Mode = false;

        // re-parse the delimiter
        delimiter = parseDelimiter();
        // determine if the line terminator exists
        lineTerminatorSet = isTerminatorSet();
        // select the chars to remove
        if (!removeOtherCharsBox.isSelected()) {
            removeChars = null;
        } else {
            removeChars = removeOtherCharsField.getText().trim();
        }
        // the number of lines scanned for types
        linesToScan = ((Integer) linesToScanModel.getNumber()).intValue();
        // the maximum number of nominal labels
        maxNominalLabels = ((Integer) maxNominalLabelsSpinner.getValue()).intValue();
        // get maximum number of integer labels
        maxIntegerLabels = maxIntLabelsModel.getNumber().intValue();
        missingSymbol = getMissingSymbol();

        if (progressNode != null) {
            progressNode.setProcessed(false);
        }
        // Old attributes are dropped so that buildSettings, which passes attributes, does not
        // carry results from a previous run.
        if (attributes != null) {
            attributes = null;
        }

        // trigger arff mode if there is an arff existing file
        if (hasArffHeader(inputFile)) {
            // set the arff radio selected
            arffRadio.setSelected(true);
        }
        // if the header line radio is selected
        if (headerLineRadio.isSelected() ||
                skipLinesRadio.isSelected()) {
            // indicating the header mode is selected
            formatName = "header";
            // set flags
            headerMode = true;
            // The skip-lines choice also keeps headerMode true, so showAttributeTable treats
            // auto-named files the same way as header files, including deselecting over-limit
            // attributes.
            if (skipLinesRadio.isSelected()) {
                formatName = "auto";
                // set flags
                autoNamesMode = true;
            }
            startNamesExtraction();
        } else if (arffRadio.isSelected()) {
            // check whether the arff is valid
            if (hasArffHeader(inputFile)) {
                formatName = "arff";
                // set flags
                arffMode = true;
                // create the input parameters
                inputParams = buildSettings();
                statusLabel.setMessage("Extracting attribute vales, please wait ...");
                // The ARFF and C4.5 branches return after building the settings and start no names
                // extraction here.
                return;
            } else {
                throw new IOException("Invalid arff format.");
            }
        } else if (namesFileRadio.isSelected()) {
            formatName = "c45";
            // set flags
            c45Mode = true;
            // create the input parameters
            inputParams = buildSettings();
            statusLabel.setMessage("Extracting attribute values ...");
            return;
        } else if (singleColumnRadio.isSelected()) {
            formatName = "auto";
            // set flags
            singleColumnMode = true;
            // check the opened names file
            validateNamesFile(inputFile, namesFile);
        }
    }

    private void startNamesExtraction() {
        inputParams = buildSettings();
        statusLabel.setMessage("Extracting attribute names and types ... ");
    }

    /**
     * This relies on delimiter having already been set by prepareExecution before it is called.
     */
    private void validateNamesFile(File input, File namesFile) throws IOException {
        // if the file is null
        if (namesFile == null) {
            throw new FileNotFoundException("Please open a file containing attribute names.");
        } else if (!namesFile.exists()) {
            throw new IOException("File does not exist.");
        } else {
            // construct the buffered reader from the names file
            BufferedReader bufferedReader = new BufferedReader(new FileReader(namesFile));
            // read the names
            String line;
            // create names list
            namesList = new ArrayList();
            // Every line of the names file becomes one name, blank lines included, so a trailing
            // blank line adds one to the count.
            try {
                while ((line = bufferedReader.readLine()) != null) {
                    namesList.add(line.trim());
                }
            } finally {
                bufferedReader.close();
            }

            // check whether the data file is empty
            bufferedReader = new BufferedReader(new FileReader(input));
            try {
                // read the first line
                bufferedReader.readLine();
                // read the second line
                line = bufferedReader.readLine();
            } finally {
                bufferedReader.close();
            }
            // now check that the line is not null
            if (line != null && line.length() != 0) {
                // record the names list size
                int namesCount = namesList.size();
                // now get the names size
                String trimmed = line.trim();
                // The delimiter is wrapped in a character class, so "\t", ".", "|" or ";" match
                // literally instead of acting as regex operators. String.split drops trailing
                // empty fields: "a,b,c" gives 3, but "a,b," gives 2, which would then not match
                // three names.
                String[] items = trimmed.split("[" + delimiter + "]");
                int attributeCount = items.length;
                // now check whether the count is the same
                if (attributeCount != namesCount) {
                    // throw exception
                    throw new IOException("<html>Invalid number of names in the names file.<br>" +
                            "The number of names is " + namesCount + " and " +
                            "the number of attributes is " + attributeCount + ".</html>");
                } else {
                    // now parse
                    startNamesExtraction();
                }
            } else {
                errorPanel.setMessage("The data file is empty");
            }
        }
    }

    // sets up the attribute table after names and types have been extracted
    public final void showAttributeTable() {

        // check the file format
        if (headerMode || singleColumnMode) {
            // create inputParams
            inputParams = buildSettings();

            // setup the table
            attributeTableModel = null;

            // create the table model and set the table
            setupAttributeTable(attributes);

            // deselect all attributes that are found to have too many nominal labels
            if (overLimitIndices != null && overLimitIndices.size() > 0) {
                String result = "";
                for (int i = 0; i < overLimitIndices.size(); i++) {
                    int x = (Integer) overLimitIndices.get(i);
                    result += x + " ";
                    if (attributeTableModel != null) {
                        attributeTableModel.setValueAt(new Boolean(false), x, 3);
                    }
                }
                updateSelectionMessages();
            }
        } else if (arffMode) {
            // create inputParams
            inputParams = buildSettings();

            // setup the table
            attributeTableModel = null;

            // create the table model and set the table
            setupAttributeTable(attributes);
        } else if (c45Mode) {
            // create inputParams
            inputParams = buildSettings();
            // initialize the table
            attributeTableModel = null;
            // set the table contents
            setupAttributeTable(attributes);
        }
    }

    public final void setInputs(ProjectSettings data, ProjectSettings testData) {
        // empty
    }

    public final String[] filterNames(String[] names) {
        // empty
        return null;
    }

    public final void finishTask(long param) {
        // empty
    }

    public final void beforeExecute() {
        // empty
    }

    public final void onStopped() {
        // empty
    }

    // a private method for showing the first lines of the file
    private void showFilePreview(File f) {

        try {
            int lineCount = 0;
            // show the file name
            if (fileNameArea != null) {
                // The constructor calls this before fileNameArea is created, so the null check is
                // needed at that point.
                fileNameArea.setText(f.getName());
            }
            // clear the preview area
            filePreviewArea.setText("");

            // This check comes after f.getName() above, so it has no effect when fileNameArea is
            // already set.
            if (f == null) {
                return;
            }

            if (f.exists()) {

                String line;
                BufferedReader bufferedReader = new BufferedReader(new FileReader(f));

                while ((line = bufferedReader.readLine()) != null) {
                    // The preview shows at most the first 50 lines.
                    if (lineCount >= 50) {
                        break;
                    }
                    filePreviewArea.append(line + "\n");
                    lineCount++;
                }
                bufferedReader.close();
                // this flag is used for knowing whether the preview is loaded
                previewLoaded = true;
            } else {
                throw new FileNotFoundException("File " + f.getPath() + " does not exist!");
            }
        } catch (Throwable throwable) {
            // Errors reading the file, including the missing-file case, propagate unchecked to the
            // caller, which is the constructor at start-up.
            throw rethrowUnchecked(throwable);
        }
    }

    private Box buildOptionsPanel() {

        Box box = Box.createVerticalBox();
        box.setBorder(new TitledBorder(new SoftBevelBorder(BevelBorder.RAISED), "Options for Attribute Values"));

        JPanel panel = new JPanel(new GridLayout(5, 1));
        EmptyBorder emptyBorder = new EmptyBorder(new Insets(0, 0, 0, 0));

        JLabel label1 = new JLabel("Attribute Separator:");
        label1.setBorder(emptyBorder);
        separatorCombo = new JComboBox();

        for (int i = 0; i < delimiterNames.length; i++) {
            separatorCombo.addItem(delimiterNames[i]);
        }

        separatorCombo.setPreferredSize(wideSize);
        // set the editable property
        separatorCombo.setEditable(true);
        // add listener
        separatorCombo.addItemListener(new ComboItemListener3(this));

        JPanel leftPanel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        leftPanel1.add(label1);
        leftPanel1.add(separatorCombo);
        panel.add(leftPanel1);

        // add missing value symbol
        JLabel labelMissing = new JLabel("Missing Value Symbol:");

        missingValueCombo = new JComboBox();
        for (int i = 0; i < nullMarkers.length; i++) {
            missingValueCombo.addItem(nullMarkers[i]);
        }
        missingValueCombo.setPreferredSize(wideSize);
        missingValueCombo.setEditable(true);

        JPanel leftPanel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        leftPanel2.add(labelMissing);
        leftPanel2.add(missingValueCombo);
        panel.add(leftPanel2);

        // create the spinner for maximum number of integer labels
        JLabel labelInteger = new JLabel("Max Num Integer Labels:");
        // The integer-label limit defaults to 20, with a minimum of 2.
        maxIntLabelsModel = new SpinnerNumberModel(new Integer(20),
                new Integer(2),
                null,
                new Integer(1));
        maxIntLabelsSpinner = new JSpinner(maxIntLabelsModel);
        maxIntLabelsSpinner.setPreferredSize(wideSize);
        JPanel msPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        msPanel.add(labelInteger);
        msPanel.add(maxIntLabelsSpinner);
        panel.add(msPanel);

        JLabel maxNominalLabel = new JLabel("Max Num Nominal Labels:");
        // create the spinner
        maxNominalLabelsModel =
                new SpinnerNumberModel(new Integer(maxNominalLabels),
                new Integer(2),
                null,
                new Integer(1));
        maxNominalLabelsSpinner =
                new JSpinner(maxNominalLabelsModel);
        maxNominalLabelsSpinner.addChangeListener(new MaxNominalLabelsListener(this));
        maxNominalLabelsSpinner.setPreferredSize(wideSize);

        // create the panel and add it
        JPanel maxPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        maxPanel.add(maxNominalLabel);
        maxPanel.add(maxNominalLabelsSpinner);
        panel.add(maxPanel);

        // allow users to choose the number of lines to scan
        JLabel labelLinesScan = new JLabel("Lines to Scan for Types:");
        // Between 2 and any number of lines are scanned for types, 500 by default.
        linesToScanModel = new SpinnerNumberModel(new Integer(500),
                new Integer(2),
                null,
                new Integer(1));
        linesToScanSpinner = new JSpinner(linesToScanModel);
        linesToScanSpinner.addChangeListener(new SpinnerValueListener7(this));
        linesToScanSpinner.setPreferredSize(wideSize);
        // create a panel
        JPanel lineScanPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        lineScanPanel.add(labelLinesScan);
        lineScanPanel.add(linesToScanSpinner);
        panel.add(lineScanPanel);

        box.add(panel);

        return box;
    }

    // creates a button for viewing the given file
    private JButton createFileButton(File file, String name) {
        JButton button = new JButton(name);

        button.addActionListener(new OpenFileListener6(this, file));
        return button;
    }

    final void updateSelectionMessages() {
        // Each over-limit attribute is unticked in column 3 and listed by its index in the
        // message.
        if (overLimitIndices != null && overLimitIndices.size() > 0) {
            String result = "";
            // deselect these indices
            for (int i = 0; i < overLimitIndices.size(); i++) {
                int x = (Integer) overLimitIndices.get(i);
                result += x + " ";
                if (attributeTableModel != null) {
                    attributeTableModel.setValueAt(new Boolean(false), x, 3);
                }
            }
            // display the error panel
            String indexString = result;
            String overMsg = null;
            if (overLimitIndices.size() == 1) {
                overMsg = "<html>The nominal attribute [ " + indexString + " ]" +
                        " has more than " + maxNominalLabels + " labels." +
                        " It has been automatically deselected." +
                        " You may increase the maximum number of " +
                        "nominal labels in the <em>Names and Types</em> tab." +
                        " Click <em>Execute</em> to continue." +
                        "</html>";
            } else if (overLimitIndices.size() > 1) {
                // plural form
                overMsg = "<html> The nominal attributes [ " + indexString + " ]" +
                        " have more than " + maxNominalLabels + " labels." +
                        " They have been automatically deselected." +
                        " You may increase the maximum number of " +
                        "nominal labels in the <em>Names and Types</em> tab." +
                        " Click <em>Execute</em> to continue." +
                        "</html>";
            }
            // update the over message box
            errorPanel.setMessage(overMsg);
            // While any over-limit attribute remains, the progress node stays unprocessed.
            if (progressNode != null) {
                progressNode.setProcessed(false);
            }
        } else {
            if (progressNode != null) {
                progressNode.setProcessed(true);
            }
            String errorMessage = "";
            // The two invalid-line counters are added together, so "3 lines" means the total of
            // both.
            if ((invalidCountA + invalidCountB) > 0) {
                errorMessage = (invalidCountA + invalidCountB) + " lines containing invalid data types" +
                        " have been written to file " + "<em>" + errorFile.getName() +
                        "</em>";
            }

            if ((invalidCountA + invalidCountB) > 0) {
                String statusMsg = "<html><center>" + errorMessage +
                        ".  Click <em>OK</em> to continue." +
                        "</center></html>";
                errorPanel.setMessage(statusMsg);
            }
        }
    }

    protected final boolean isTerminatorSet() {
        if (lineTerminatorBox.isSelected()) {
            return true;
        } else {
            return false;
        }
    }

    protected static String stripTrailingChar(String input, String target) {
        if (input.length() == 0) {
            return "";
        }
        String stripped = null;

        // Only one trailing character is removed, and only if it equals the first char of target,
        // which must not be empty. The check is made before trimming, so "a;b ;" becomes "a;b" but
        // "a;b; " keeps its ";".
        int pos = input.length() - 1;
        char c = input.charAt(pos);
        if (c == target.charAt(0)) {
            stripped = input.substring(0, pos);
            stripped = stripped.trim();
        } else {
            stripped = input;
        }
        // get the string and strip it
        return stripped.trim();
    }

    protected final String detectType(String trimmed) {

        // A value equal to the missing symbol, ignoring case, has no type and yields null.
        if (trimmed.equalsIgnoreCase(getMissingSymbol())) {
            return null;
        }

        boolean integerFlag = true;
        // wrap into try-catch
        try {
            // Integer.valueOf accepts only values in int range with an optional sign, so
            // "3000000000" is classed as numeric, not integer.
            Integer.valueOf(trimmed);
        } catch (NumberFormatException e) {
            integerFlag = false;
        }

        if (integerFlag) {
            return "integer";
        } else {
            // if failed, check numeric
            boolean numericFlag = true;
            try {
                // Double.valueOf also accepts forms such as "1e5", "NaN", "Infinity" and a
                // trailing "d" or "f", so these are classed as numeric.
                Double.valueOf(trimmed);
            } catch (NumberFormatException e) {
                numericFlag = false;
            }
            if (numericFlag) {
                return "numeric";
            } else {
                return "nominal";
            }
        }
    }

    // returns the missing symbol
    private String getMissingSymbol() {
        try {
            // A blank symbol is reported as an IOException thrown without being declared, so
            // callers such as buildSettings may receive a checked exception they do not declare.
            String str = ((String) missingValueCombo.getSelectedItem()).trim();
            if (str != null && str.length() != 0) {
                return str;
            }
            throw new IOException("Missing value symbol cannot be null.");
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // this helper method is used for checking the arff header
    private static boolean hasArffHeader(File input) {
        try {
            if (input != null && input.exists()) {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(input));
                String line;
                // test first word
                while ((line = bufferedReader.readLine()) != null) {
                    // check the first word
                    StringTokenizer token = new StringTokenizer(line, " \t{}");
                    // Blank lines and lines whose first word starts with % are skipped. The first
                    // other word alone decides the result. A missing or null file, or one with
                    // only comments, gives false.
                    if (token.countTokens() != 0) {
                        String firstWord = token.nextToken().trim();
                        if (firstWord.charAt(0) == '%') {
                            // ignore the comments
                            continue;
                        } else {
                            // check the first word
                            if (firstWord.equalsIgnoreCase("@relation")) {
                                bufferedReader.close();
                                return true;
                            } else {
                                bufferedReader.close();
                                return false;
                            }
                        }
                    }
                }
                bufferedReader.close();
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
        return false;
    }

    // a helper method for building the attribute table
    private void setupAttributeTable(Attribute[] attributes) {

        // An existing model is kept as is. Callers that want a fresh table set attributeTableModel
        // to null first, as showAttributeTable does.
        if (attributeTableModel != null) {
            return;
        }
        if (attributes == null) {
            return;
        }

        // now create the table model
        attributeTableModel = new AttributeSelectionTableModel(this, attributes);
        sortableModel = new SortableTableModel(attributeTableModel);
        sortableModel.setTableHeader(attributeTable.getTableHeader());
        attributeTable.setModel(sortableModel);

        TableColumnModel eachModel = attributeTable.getColumnModel();
        if (eachModel != null && eachModel.getColumnCount() > 0) {

            // a colored renderer for each of the first four columns
            for (int value = 0; value <= 3; value++) {
                eachModel.getColumn(value).setCellRenderer(new ColoredCellRenderer(this));
            }

            TableColumn column;

            column = eachModel.getColumn(0);
            // The width comes from the table's current size. For a 700-pixel table, preferredWidth
            // is 140, so column 0 is capped at 105 and column 1 is at least 280.
            int preferredWidth = attributeTable.getWidth() / 5;
            column.setMaxWidth(preferredWidth * 3 / 4);

            column = eachModel.getColumn(1);
            column.setMinWidth(2 * preferredWidth);
        }

        attributeTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        int typeColumnIndex = 2;
        // get the type list
        JComboBox comboBox = new JComboBox();
        comboBox.addItem("nominal");
        comboBox.addItem("numeric");

        comboBox.addItemListener(new AttributeTypeListener(this, comboBox));

        // get the model for table
        TableColumnModel testModel = attributeTable.getColumnModel();
        if (testModel != null && testModel.getColumnCount() > 0) {
            TableColumn typeColumn = testModel.getColumn(2);
            // use combo box
            typeColumn.setCellEditor(new DefaultCellEditor(comboBox));
        }

        // add tool tip message
        DefaultTableCellRenderer renderer1 = new DefaultTableCellRenderer();
        // This renderer replaces the colored renderer set above for column 2, so the type column
        // does not get the colored renderer.
        renderer1.setToolTipText("Click for combo box");
        // This call runs outside the column-count check above and expects the table to have at
        // least three columns.
        TableColumn typeColumn = testModel.getColumn(2);
        typeColumn.setCellRenderer(renderer1);
        ListSelectionModel rowSelectionModel = attributeTable.getSelectionModel();
        rowSelectionModel.addListSelectionListener(new RowSelectionListener2(this));

        int count = attributeTableModel.getRowCount();
        String str = Integer.toString(count);
        numAttributesField.setText(str);
        // update attribute count
        attributeCount = count;
        numSelectedField.setText(attributeCount + "");
    }

    // copies the types and names from the table into the attributes
    private void applyNames(Attribute[] tempHCollection) {
        for (int i = 0; i < tempHCollection.length; i++) {
            if (tempHCollection[i] != null) {
                if (attributeTableModel != null) {
                    // Row i of the unsorted table model maps to attributes[i]. Column 2 holds the
                    // type and column 1 the name; sorting in sortableModel does not change this
                    // mapping.
                    tempHCollection[i].setType(((String) attributeTableModel.getValueAt(i, 2)).trim());
                    tempHCollection[i].setName(((String) attributeTableModel.getValueAt(i, 1)).trim());
                }
            }
        }
    }

    // collects the selected, nominal and numeric indices
    protected final void collectSelected(int count) {

        boolean value;
        numericIndices = new ArrayList();
        nominalIndices = new ArrayList();
        selectedIndices = new ArrayList();

        for (int i = 0; i < count; i++) {
            // Column 3 holds the Boolean selected flag, column 0 the Integer rank and column 2 the
            // type string. The three lists are rebuilt on every call.
            value = ((Boolean) attributeTableModel.getValueAt(i, 3)).booleanValue();
            if (value) {
                Integer rank = (Integer) attributeTableModel.getValueAt(i, 0);
                selectedIndices.add(rank);
                String type = ((String) attributeTableModel.getValueAt(i, 2));
                type = type.trim();
                // Any type other than "nominal" (any case) is counted as numeric, and that
                // includes "integer".
                if (type.equalsIgnoreCase("nominal")) {
                    nominalIndices.add(rank);
                } else {
                    numericIndices.add(rank);
                }
            }
        }
    }

    public final ProjectSettings getInputSettings() {
        return inputParams;
    }

    public final ProjectSettings buildSettings() {

        // select the chars to remove
        if (!removeOtherCharsBox.isSelected()) {
            removeChars = null;
        } else {
            removeChars = removeOtherCharsField.getText().trim();
        }

        File fileTable = inputFile;

        String typeString = null;
        if (headerLineRadio.isSelected()) {
            typeString = "header";
        } else if (arffRadio.isSelected()) {
            // arff
            typeString = "arff";
        } else if (namesFileRadio.isSelected()) {
            // namesFileRadio
            typeString = "C45";
        } else if (skipLinesRadio.isSelected()) {
            typeString = "auto";
        } else if (singleColumnRadio.isSelected()) {
            typeString = "auto";
        }
        // The radio group starts with a selection and Swing radio groups cannot be cleared by
        // clicking, so typeString is set by one of the branches. Both auto sources are passed on
        // as "header"; the auto format survives only in formatName.
        typeString = typeString.trim();
        if (typeString.equals("auto")) {
            typeString = "header";
        }

        ProjectSettings lcpResult = new ProjectSettings(fileTable,
                typeString,
                attributes,
                delimiter,
                getMissingSymbol(),
                formatName,
                singleQuotes,
                doubleQuotes,
                dollarSignBox.isSelected(),
                false,
                removeOtherCharsBox.isSelected(),
                isTerminatorSet(),
                terminator,
                removeChars,
                false,
                null,
                null,
                0,
                maxIntLabelsModel.getNumber().intValue(),
                selectedIndices,
                numericIndices,
                nominalIndices,
                caseCount,
                linesToScan,
                binCountModel.getNumber().intValue(),
                ((Integer) casesSpinner.getValue()).intValue(),
                0,
                replaceSpaceBox.isSelected());
        // selectedIndex is a position within selectedIndices only after prepareAttributeValues has
        // converted it. Other callers pass on whatever the field holds at that moment.
        lcpResult.setSelectedIndex(selectedIndex);
        // the nominal label limit is passed on as the margin value
        lcpResult.setMargin(maxNominalLabels);
        // the number of attributes in the file
        lcpResult.setLevel(attributeCount);
        // The cleaning rules of the Replace option: the string rules and the regular expressions.
        lcpResult.setSortable(replaceEnabled);
        lcpResult.setColumns(groups);
        lcpResult.setRows(headers);

        return lcpResult;

    }

    // the position of the index in the selected indices
    private int findPosition(int index) {

        int position = -1;
        // The loop does not stop at a match, so the last matching position wins. The result is -1
        // if index is not in the list.
        for (int i = 0; i < selectedIndices.size(); i++) {
            int eachValue = (Integer) selectedIndices.get(i);
            if (eachValue == index) {
                position = i;
            }
        }
        return position;
    }

    public final void releaseResources() {

        shortSize = null;
        wideSize = null;

        separatorCombo = null;
        singleQuotesBox = null;
        doubleQuotesBox = null;
        lineTerminatorBox = null;
        dollarSignBox = null;
        removeOtherCharsBox = null;
        replaceSpaceBox = null;
        secondaryCombo = null;
        removeOtherCharsField = null;

        auxField1 = null;
        auxField2 = null;
        fileNameArea = null;
        missingValueCombo = null;
        unusedCheckBox = null;
        unusedField = null;

        // model
        maxIntLabelsModel = null;
        maxNominalLabelsModel = null;
        // spinner
        maxNominalLabelsSpinner = null;
        maxIntLabelsSpinner = null;

        headerLineRadio = null;
        arffRadio = null;
        namesFileRadio = null;
        skipLinesRadio = null;
        singleColumnRadio = null;
        skipSpinner = null;

        executeButton = null;

        numAttributesField = null;

        filePreviewArea = null;

        // release the table and reset the adaptor
        attributeTable = null;
        // The table model is released before the reference is dropped.
        if (attributeTableModel != null) {
            attributeTableModel.release();
            attributeTableModel = null;
        }
        sortableModel = null;

        inputFile = null;
        attributes = null;
        formatName = null;

        delimiter = null;
        removeChars = null;
        extraString1 = null;
        extraString2 = null;

        if (selectedIndices != null) {
            for (int i = 0; i < selectedIndices.size(); i++) {
                selectedIndices.remove(i);
            }
            selectedIndices = null;
        }
        if (allIndices != null) {
            for (int i = 0; i < allIndices.size(); i++) {
                allIndices.remove(i);
            }
            allIndices = null;
        }
        if (numericIndices != null) {
            for (int i = 0; i < numericIndices.size(); i++) {
                numericIndices.remove(i);
            }
            numericIndices = null;
        }
        if (nominalIndices != null) {
            for (int i = 0; i < nominalIndices.size(); i++) {
                nominalIndices.remove(i);
            }
            nominalIndices = null;
        }

        linesToScanModel = null;
        linesToScanSpinner = null;
        binCountModel = null;
        binCountSpinner = null;

        casesSpinner = null;

        inputParams = null;
        dataPreparator = null;
        namesList = null;

        progressNode = null;
        overLimitIndices = null;

        errorPanel = null;
        statusPanel = null;
        samplingDialog = null;
        okButton = null;
        iconButton = null;
        namesExecuteButton = null;
        namesIconButton = null;
        closeButton = null;
        errorFilePath = null;

        tabPane = null;
        namesProgressPanel = null;
        namesMessagePanel = null;
        helpButton = null;
        helpButtonAttr = null;
        statusLabel = null;

        // An open file viewer is cleared and closed here, not only dereferenced.
        if (fileViewer != null) {
            fileViewer.clearContent();
            fileViewer.closeViewer();
        }

        openButton = null;
        viewNamesButton = null;

        if (dataPreparator != null) {
            dataPreparator = null;
        }

        // dispose() comes last, after all references are cleared.
        dispose();
    }

    /**
     * This always clears previewLoaded and returns false; the loaded argument is not read.
     */
    static boolean resetPreviewLoaded(MainFrame frame, boolean loaded) {
        frame.previewLoaded = false;
        return false;
    }

    // checks the selections and builds the settings for retrieving attribute values
    static void prepareAttributeValues(MainFrame frame) throws IOException {
        // The counters are reset before validation, so a failed check still leaves them at 0.
        frame.invalidCountB = 0;
        frame.invalidCountA = 0;
        if (frame.attributes == null) {
            throw new IOException("Please get Names and Types.");
        }
        frame.errorPanel.setMessage("");
        frame.statusLabel.setMessage("Updating attribute names and types ...");
        frame.applyNames(frame.attributes);
        // This check runs after applyNames, which does nothing when attributeTableModel is null.
        if (frame.sortableModel == null) {
            throw new IOException("The model is empty. Please open a new file.");
        }
        frame.collectSelected(frame.attributes.length);
        if (frame.selectedIndices == null) {
            throw new IOException("Please open a file");
        }
        if (frame.selectedIndices.size() == 0) {
            throw new IOException("Please select attributes to use");
        }
        if (frame.allCases) {
            frame.limit = 0L;
        } else if (frame.sampled) {
            frame.limit = 0L;
        } else if (frame.fromToRange) {
            long fromValue = (Long) frame.fromSpinner.getValue();
            // The range is inclusive at both ends: From 5 and To 14 give a limit of 10 cases. Both
            // spinners use Long models, which the casts here need; an Integer model would fail
            // with ClassCastException.
            frame.limit = (Long) frame.toSpinner.getValue() - fromValue + 1L;
            // A To value below From makes the limit zero or negative and is rejected: From 5 and
            // To 3 give -1, and From 5 and To 4 give 0, the value that would mean all cases.
            if (frame.limit <= 0L) {
                throw new IOException("Invalid number of cases.'From' value must be smaller than 'To' value.");
            }
        }
        // The order matters. The row index has to be saved as previousIndex before it is replaced
        // by its position within selectedIndices.
        frame.previousIndex = frame.selectedIndex;
        // findPosition returns -1 when the attribute at selectedIndex was not selected, and that
        // -1 is then published to DataPreparator and the settings.
        frame.selectedIndex = frame.findPosition(frame.selectedIndex);
        // This is a static field on DataPreparator, so the value is shared by every dialog rather
        // than held per frame.
        DataPreparator.selectedIndex = frame.selectedIndex;
        frame.inputParams = frame.buildSettings();
        frame.dataPreparator.setDataset(frame.inputParams);
        frame.errorPanel.setMessage("");
        frame.statusLabel.setMessage("Retrieving attribute values, please wait ...");
        frame.inputParams.markFlagged(true);
        // The sampling values are read only at this point, so a samplingDialog must already exist
        // when the Sampling option is chosen.
        if (frame.sampled) {
            if (frame.samplingDialog == null) {
                throw new IOException("Please select a sampling method.");
            }
            frame.samplingMethod = frame.samplingDialog.getSamplingMethod();
            frame.seedValue = frame.samplingDialog.getSeed();
            if (frame.samplingMethod.equalsIgnoreCase("Random")) {
                frame.randomPercent = frame.samplingDialog.getPercent();
                frame.limit = 0L;
                frame.samplingMode = 0;
            } else if (frame.samplingMethod.equalsIgnoreCase("OneInK")) {
                frame.kValue = frame.samplingDialog.getK();
                frame.limit = 0L;
                frame.samplingMode = 1;
            } else if (frame.samplingMethod.equalsIgnoreCase("FirstK")) {
                frame.mValue = frame.samplingDialog.getM();
                // Only FirstK caps the read through limit. Random and OneInK keep limit at 0 and
                // sample during the read instead. If the method name matches none of the three,
                // samplingMode keeps its previous value.
                frame.limit = frame.mValue;
                frame.samplingMode = 2;
            }
        }
        frame.binCount = (Integer) frame.binCountModel.getValue();
    }

    /**
     * This always sets invalidCountA to 0 and returns 0; count is not read.
     */
    static int resetInvalidCountA(MainFrame frame, int count) {
        frame.invalidCountA = 0;
        return 0;
    }

    /**
     * This always sets invalidCountB to 0 and returns 0; count is not read.
     */
    static int resetInvalidCountB(MainFrame frame, int count) {
        frame.invalidCountB = 0;
        return 0;
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
