/*
 * Builds and drives a Swing dialog that sets up input from one Excel worksheet in two tabs: "Names
 * and Types" previews the sheet and collects cleaning, missing-value and label-limit options, and
 * "Attributes" lists the scanned attributes for selection, typing and case sampling. The
 * constructor reads the header row through getHeaderNames and builds both tabs, leaving the second
 * disabled. prepareExecution then validates the options and clears the attributes before a scan of
 * names and types, and showAttributeTable turns the scanned attributes into a sortable table and
 * opens the second tab. prepareAttributeInput copies the edited names and types back, gathers the
 * selected indices and builds the ProjectSettings, and completeInput hands those settings to a
 * data node; each step reads state left by the one before, chiefly attributes, settings,
 * selectedIndices, overLimitAttrs and dataSource. releaseResources drops all references and
 * disposes the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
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
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import lombok.SneakyThrows;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * messagePanel, progressPanel, statusLabel, attributes and dataPreparator are inherited state that
 * the steps below both read and reset, so a maintainer must treat them as shared with the static
 * helpers at the end of the class.
 */
final class ControlPanel extends BaseInputDialog implements ModelTab {

	/*  UI components */
	
	JTextField numAttributesField;
    protected JTextField labelField;
    protected JTextField symbolField;
    protected JTextField otherCharsField;
    protected JTextField optionField;
    /**
     * showAttributeTable fills it with the same row count as numAttributesField.
     */
    protected JTextField numSelectedField;
    private JSpinner linesToScanSpinner;
    protected JSpinner previewCasesSpinner;
    /**
     * The top Execute button sits on the Names and Types tab and the bottom one on the Attributes
     * tab, each with its own action listener.
     */
    protected JButton topExecuteButton;
    protected JButton bottomExecuteButton;
    protected JButton closeButton;
    protected JButton viewErrorButton;
    protected JButton okButton;
    JButton previewButton;
    protected JCheckBox optionCheck;
    protected JComboBox typeCombo;
    private JComboBox missingValueCombo;
    /**
     * Both range spinners hold Long values with a minimum of 1; prepareAttributeInput turns them
     * into a case count.
     */
    protected JSpinner fromSpinner;
    protected JSpinner toSpinner;
    protected JTabbedPane tabbedPane;
    JButton iconButton;
    
    private JSpinner intervalSpinner;
    
    private JCheckBox dollarSignCheck;    
    protected JCheckBox removeOtherCharsCheck;    
    private JCheckBox replaceSpaceCheck;
    
    JButton namesHelpButton;
    JButton dataHelpButton;
    
    /**
     * Its table model becomes dataModel in prepareExecution, and a null model stops execution
     * there.
     */
    private SheetPanel previewTable;
    
    /* Table models */
    
    protected AttributeTableModel20 attributeTableModel;
    /**
     * Wraps attributeTableModel and becomes the JTable's model, so table coordinates must pass
     * through getViewIndex to reach a model row.
     */
    protected SortableTableModel sortedTableModel;
    protected JTable attributeTable;
   
    /**
     * Also gates the deselection of over-limit attributes in showAttributeTable, which happens
     * only while this is non-null.
     */
    TableModel dataModel;
    
    /* Lists of indices of selected attributes */
    
    protected java.util.ArrayList selectedIndices;
    /**
     * The ticked attributes whose type is not "nominal"; together with nominalIndices it splits
     * selectedIndices in two.
     */
    private java.util.ArrayList selectedStringIndices;
    java.util.ArrayList nominalIndices;
    private ArrayList extraList = null;
    
    /* File info */

    protected String inputName;
    protected File dataFile;
    protected String missingSymbol;
    // the delimiter of the data file the worker writes
    protected String delimiter;
    // whether the split dialog must be built anew rather than shown again
    boolean dialogReset;
    boolean dialogHidden;
    private String headerLabel;
    File extraFile;
    
    /**
     * Copied from linesToScanModel in prepareExecution.
     */
    protected int linesToScan;
    protected int attributeCount=0;
    int errorCount=0;
    
    /**
     * Passed into every ProjectSettings; completeInput uses it to lower the preview case count
     * when it is under 10000.
     */
    protected long caseCount=0;
    
    /**
     * Either the graph's target box (prepareAttributeInput) or a node created by completeInput.
     */
    protected FlowNode dataSource;
    
    protected ProjectSettings settings;
    protected SpinnerNumberModel linesToScanModel;
    private SpinnerNumberModel maxIntegerLabelsModel;
    protected SpinnerNumberModel maxNominalLabelsModel;
    protected SpinnerNumberModel intervalModel;
    // the message and progress panels of the Names and Types tab
    protected MessagePanel errorPanel;
    protected StoppableProgressPanel stopPanel;
    
    int maxIntegerLabels;
    /**
     * Seeds the nominal-label spinner and is the limit quoted in the warning text and passed to
     * setMargin.
     */
    protected int maxNominalLabels=100;
            
    boolean samplingEnabled = false;
    protected SamplingDialog samplingDialog;
    
    protected boolean allCases;
    protected boolean rangeCases;
    int mValue;
    int kValue;
    int binCount;
    int samplePercent;
    int seed = 1;
    /**
     * Meaning depends on the case mode: 0 for all cases, Random and OneInK, M for FirstK, and the
     * inclusive range length for a From/To range.
     */
    protected long sampleOffset;
    String samplingType;
    int samplingMode;         // 0 = Random, 1 = OneInK, 2 = FirstK
    
    /**
     * -1 marks no current attribute; prepareAttributeInput maps it to a position in
     * selectedIndices.
     */
    int currentIndex = -1;
    int previousIndex = -1;  
    
    /**
     * Integer model indices of nominal attributes over the label limit; a non-empty list triggers
     * deselection and a warning in showAttributeTable and a flag passed to createDataNode.
     */
    protected java.util.ArrayList overLimitAttrs;
    
    WorkbookViewFrame workbookView;
    String sheetName;
    private HSSFWorkbook workbook;
    HSSFSheet sheet;
    private String otherChars=null;
    private String extraChars=null;
    private String extraNote=null;
    
    int columnCount=0;
    protected int numRows=0;
    int headerRow;
    /**
     * One entry per cell position of the header row, empty strings where no cell exists.
     */
    String[] headerNames;
    WorksheetFrame worksheetFrame;
    File workbookFile;
    int sheetIndex;
    
    java.util.ArrayList listeners;
    
    /**
     * Constructs a dialog for setting up an Excel data input.
     *
     * @param workbookView the workbook viewer
     */        
    public ControlPanel(WorkbookViewFrame workbookView) {

    	// The title is fixed and the preparator comes from the viewer, which must already have a
    	// workbook, a selected sheet and a header row.
    	super("Excel Input", workbookView.getPreparator());
    	
        this.workbookView = workbookView;
       
        workbookFile = workbookView.getSelectedFile();
        workbook = workbookView.getWorkbook();
        sheetName = workbookView.getSelectedSheet();
        headerRow = workbookView.getHeaderRow();
        sheet = workbook.getSheet(sheetName);
        // A local that shadows the sheetIndex field and is used only for reading header names; the
        // field is set later in prepareExecution.
        int sheetIndex = workbook.getSheetIndex(sheetName);
                
        // One name is produced for each cell position up to the last cell in the header row.
        // columnCount is taken from that array.
        headerNames = getHeaderNames(headerRow, sheetIndex);        
        columnCount = headerNames.length;        
        // POI's physical row count counts only rows that exist in the sheet, so gaps in the sheet
        // make it smaller than the last row index plus one.
        numRows = sheet.getPhysicalNumberOfRows();
           
        // Use a dialog icon image
        
        Image sysTitleImage = DataUtils.getIcon(DataUtils.APP_ICON).getImage();
        setIconImage(sysTitleImage);
	
        
        /*
         * create GUI
         */     
        
        dataPreparator.getStatusBar().setMessage("Creating Data Input dialog ...");
        
        /* Main UI */
        
        Container cpane = getContentPane();
        
        JPanel mainPanel = new JPanel(new BorderLayout());
           
        // This panel is added to a container here and again at the bottom of the Attributes tab;
        // only the last add keeps it.
        messagePanel = new ErrorLabelPanel();
        
        JPanel errorPanelContainer = new JPanel();
        errorPanelContainer.add(messagePanel);
        
        // The Attributes tab's progress panel; its stop button is disabled further down until a
        // worker runs.
        progressPanel = new StoppableProgressPanel();
        
        JTabbedPane tabs = new JTabbedPane();
        // Listens for tab switches on this pane.
        tabs.addChangeListener(new HelpIdChangeListener(this));
        
        /* Names and Types tab (worksheet preview) */
               
        JPanel optionsTab = new JPanel(new BorderLayout());
        
        Box namesAndTypesBox = Box.createVerticalBox();
        
        	/*
        	 * Preview table 
        	 */
        	
	        JPanel tablePanel = new JPanel();
	        tablePanel.setBorder(new TitledBorder(new SoftBevelBorder(BevelBorder.RAISED),
	                												  "Worksheet Preview"));
	     
	         
	        // The preview shows the sheet below headerRow using headerNames as column titles, and
	        // its table model is what prepareExecution later reads.
	        previewTable = new SheetPanel(sheetName,sheet,
	        							  numRows,headerNames,
	        		  				      dataPreparator,"preview",headerRow);
	        tablePanel.add(previewTable);	        
	               
	        namesAndTypesBox.add(tablePanel);
	        
	        
	        /*
	         * Preview button and misc. panel
	         */
	        
	        previewButton = new JButton("Preview");
	        previewButton.addActionListener(new DialogOpenListener(this));
	        
	        JPanel previewPanel = new JPanel();
	        previewPanel.add(previewButton);
	       
	        namesAndTypesBox.add(previewPanel);

        /*
         * Remove chars, symbols panel
         */
        
        	JPanel removeCharsPanel = new JPanel(new BorderLayout());
        	
	        Box symAndCharsPanel = Box.createVerticalBox();
	        
	        Box symbolsBox = Box.createVerticalBox();
	        symbolsBox.setBorder(new TitledBorder(new SoftBevelBorder(BevelBorder.RAISED),"Remove Chars"));
	        
	        replaceSpaceCheck = new JCheckBox("Replace Space with '_'");
	        replaceSpaceCheck.setMnemonic(KeyEvent.VK_S);
	        replaceSpaceCheck.setSelected(false);
	        
	        dollarSignCheck = new JCheckBox("$ Sign");
	        dollarSignCheck.setMnemonic(KeyEvent.VK_S);
	        dollarSignCheck.setSelected(false);
	        
	        JPanel c2 = new JPanel();
	        c2.setLayout(new FlowLayout(
	        FlowLayout.LEFT));
	        c2.add(dollarSignCheck);
	        
	        removeOtherCharsCheck = new JCheckBox("Remove Other Chars:");
	        removeOtherCharsCheck.setSelected(false);
	        removeOtherCharsCheck.addItemListener(new EnableStateListener(this));
	
	        JPanel c3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	        c3.add(removeOtherCharsCheck);
	        
	        otherCharsField = new JTextField("");
	        otherCharsField.setPreferredSize(new Dimension(wideSize));
	        // Starts read-only; whatever it holds is read only when removeOtherCharsCheck is
	        // selected, in prepareExecution and createInputOptions.
	        otherCharsField.setEditable(false);
	
	        JPanel c4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	        c4.add(otherCharsField);
	        
	        c3.add(c4);
	        
	        JPanel c5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	        c5.add(replaceSpaceCheck);
	        
	        // Four grid rows hold three children, so each row takes a quarter of the height and
	        // the last cell stays empty.
	        JPanel symbolsPanel = new JPanel(new GridLayout(4,1));        
	        symbolsPanel.add(c2);
	        symbolsPanel.add(c5);
	        symbolsPanel.add(c3);
	        
	        symbolsBox.add(symbolsPanel);
	       
	 
	        /*
	         * Options panel
	         */
	        
	        Box optionsPanel = createOptionsPanel();        
	        
	        JPanel removePanel = new JPanel(new GridLayout(1,2));
	        removePanel.add(symbolsBox);
	        removePanel.add(optionsPanel);
	                
	        JPanel emptyPanel = createReplacePanel();
	        
	        symAndCharsPanel.add(removePanel);
	        symAndCharsPanel.add(emptyPanel);
	        
	        removeCharsPanel.add(symAndCharsPanel,BorderLayout.CENTER);
	        
	        namesAndTypesBox.add(removeCharsPanel);
	        
        /* 
         * Additional option panels
         */
	        
	    JPanel intAndSamplingPanel = createDatePanel();
	    JPanel casesAndSamplingPanel = createSplitPanel();
	    
	    	JPanel blankPanel = new JPanel();
	    	
	    	blankPanel.add(intAndSamplingPanel);
	    	blankPanel.add(casesAndSamplingPanel);
	    
	    namesAndTypesBox.add(blankPanel);
        
	    /* Add components to tab panel */
	    
        optionsTab.add(namesAndTypesBox,BorderLayout.CENTER);
        
        /* 
         * Tab navigation panel 
         */
        
	        JPanel btPanel = new JPanel(new BorderLayout());
	        JPanel buttonPanel = new JPanel(new BorderLayout());
	        
	        // This is the panel getStatusPanel returns, not messagePanel.
	        errorPanel = new ErrorLabelPanel();
	        errorPanel.setForeground(DataUtils.ERROR_COLOR);
	
	        stopPanel = new StoppableProgressPanel();
	        // The Names tab's stop button is enabled from the start, unlike the Attributes tab's
	        // one.
	        stopPanel.getStopButton().setEnabled(true);
	
	        ImageIcon iconImage = DataUtils.getIcon(DataUtils.FORWARD_ICON);
	        iconButton = new JButton(iconImage);      
	        iconButton.addActionListener(new EnableTabListener(this));
	
	        closeButton = new JButton("Close");
	        closeButton.addActionListener(new CloseDialogListener5(this));
	        topExecuteButton = new JButton("Execute");
	        topExecuteButton.addActionListener(new RunActionListener2(this));
	        namesHelpButton = createPreviewButton();
	    
	        ImageIcon backIcon = DataUtils.getIcon(DataUtils.BACK_ICON);
	        JButton backButton = new JButton(backIcon);
	        backButton.addActionListener(new ReturnToMenuListener(this));
	        
	        buttonPanel.add(stopPanel,BorderLayout.WEST);
	        // Attaches a help ID so context help for this button opens the names topic.
	        CSH.setHelpIDString(namesHelpButton,
	        					"input.excelInput.getNames");
	    
	        /*
	         * Navigation buttons
	         */
	        
	
	        JPanel navPanel = new JPanel();
	   
	        navPanel.add(backButton);
	        
	        navPanel.add(iconButton);
	        navPanel.add(namesHelpButton);
	        navPanel.add(topExecuteButton);
	        navPanel.add(closeButton);
	
	        buttonPanel.add(navPanel,BorderLayout.EAST);
	        
	        
	        /*
	         * Error label panel
	         */
	        
	        JPanel errorPanelPlaceholder = new JPanel(new BorderLayout());   
	     
	        errorPanelPlaceholder.add(errorPanel,BorderLayout.CENTER);
	    
	        btPanel.add(errorPanelPlaceholder,BorderLayout.NORTH);
	        btPanel.add(buttonPanel,BorderLayout.SOUTH);
	    
	        optionsTab.add(btPanel,BorderLayout.SOUTH);
        
        tabs.addTab("Names and Types",optionsTab);
     
 
        /* Column Attributes tab */
        
        JPanel attsTab = new JPanel(new BorderLayout());
    
        Box optionsBox2 = Box.createVerticalBox();
        
        JPanel attributePanel = new JPanel();
            
        Box optionsBox = Box.createVerticalBox();
      
            /* column attributes */
              
            attributePanel = new JPanel(new BorderLayout());
            
            attributePanel.setBorder(new TitledBorder(new SoftBevelBorder(BevelBorder.RAISED),
                                           "Select Attributes / Specify Types"));
                    
            // The table has no data yet; showAttributeTable installs its model after the names
            // scan.
            attributeTable = new HighlightTable(this);
            attributeTable.setPreferredScrollableViewportSize(new Dimension(700, 130));
                                                 
            attributePanel.add(new JScrollPane(attributeTable),BorderLayout.CENTER);         
            
            JPanel fieldPanel = new JPanel();
            JLabel numColsLabel = new JLabel("Num Attributes: ");
            fieldPanel.add(numColsLabel);
            
            numAttributesField = new JTextField("0",5);
            numAttributesField.setEditable(false);
            fieldPanel.add(numAttributesField);
            
            JPanel fieldsPanel2 = new JPanel(new GridLayout(1,2));        
            fieldsPanel2.add(fieldPanel);                    
                 
            JPanel selectionPanel = new JPanel();
            selectionPanel.setLayout(new FlowLayout(
            FlowLayout.RIGHT));
       
            JLabel numLabel = new JLabel("Num Selected:");
            numSelectedField = new JTextField();
            numSelectedField.setPreferredSize(labelSize);
            JButton allButton = new JButton("Select All");
            allButton.addActionListener(new CheckAllRowsListener(this));     
            JButton deselectButton = new JButton("Deselect All");
            deselectButton.addActionListener(new ClearSelectionsAction(this));
         
            selectionPanel.add(numLabel);
            selectionPanel.add(numSelectedField);
            selectionPanel.add(allButton);
            selectionPanel.add(deselectButton);
            
            fieldsPanel2.add(selectionPanel);
            
            attributePanel.add(fieldsPanel2,BorderLayout.SOUTH);
            
            JPanel blankPanel2 = new JPanel(new GridLayout(1,2));        
            blankPanel2.add(new JPanel());
            
            optionsBox.add(attributePanel);        
            optionsBox.add(blankPanel2);
            
            optionsBox2.add(optionsBox);
            
            /* Preview options and subset of cases */
            
            JPanel previewAndCasesPanel = new JPanel(new GridLayout(2,1));
            
            JPanel previewOptionsPanel = new JPanel();
            previewOptionsPanel.setBorder(BorderFactory.createTitledBorder("Specify Preview Options"));
            
            JPanel intervalPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            // Starts at 10 intervals with a minimum of 2 and no maximum; prepareAttributeInput
            // reads it into binCount.
            intervalModel = new SpinnerNumberModel(new Integer(10),new Integer(2),null,new Integer(1));
            intervalModel.addChangeListener(new SpinnerChangeListener4(this));
            intervalSpinner = new JSpinner(intervalModel);
            intervalSpinner.setPreferredSize(wideSize);
            intervalPanel.add(new JLabel("Num Intervals for Bar Charts:"));
            intervalPanel.add(intervalSpinner);
            previewOptionsPanel.add(intervalPanel);
            
            JPanel previewCasesPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            // Starts at 10000 with a floor of 0 and a step of 100; completeInput lowers it to
            // caseCount when the sheet has fewer cases.
            SpinnerNumberModel previewCasesModel = new SpinnerNumberModel(new Integer(10000),new Integer(0),null,new Integer(100));
            previewCasesModel.addChangeListener(new IntervalSpinnerListener(this,previewCasesModel));
            previewCasesSpinner = new JSpinner(previewCasesModel);
            previewCasesSpinner.setPreferredSize(wideSize);
            previewCasesPanel.add(new JLabel("Num Cases for Previews:"));
            previewCasesPanel.add(previewCasesSpinner);
            previewOptionsPanel.add(previewCasesPanel);
            
            previewAndCasesPanel.add(previewOptionsPanel);
            
            JPanel subsetPanel = new JPanel();
            subsetPanel.setBorder(BorderFactory.createTitledBorder("Select a Subset of Cases to Input"));
            
            JButton samplingButton = new JButton("Sampling Method");
            samplingButton.addActionListener(new ShowDialogAction(this));
            
            // Long models, so prepareAttributeInput must cast the spinner values to Long, not
            // Integer.
            SpinnerNumberModel fromModel = new SpinnerNumberModel(new Long(1L),new Long(1L),null,new Long(1L));
            fromSpinner = new JSpinner(fromModel);
            fromSpinner.setPreferredSize(wideSize);
            
            SpinnerNumberModel toModel = new SpinnerNumberModel(new Long(1L),new Long(1L),null,new Long(1L));
            toSpinner = new JSpinner(toModel);
            toSpinner.setPreferredSize(wideSize);
            
            JRadioButton allCasesButton = new JRadioButton("All");
            allCasesButton.addActionListener(new DisableModeAction(this,samplingButton));
            JRadioButton samplingRadio = new JRadioButton();
            samplingRadio.addActionListener(new EnableModeAction(this,samplingButton));
            JRadioButton rangeRadio = new JRadioButton();
            rangeRadio.addActionListener(new EnableAlternateModeAction(this,samplingButton));
            
            // The group lets only one of All, sampling or range be selected at a time.
            ButtonGroup casesGroup = new ButtonGroup();
            casesGroup.add(allCasesButton);
            casesGroup.add(samplingRadio);
            casesGroup.add(rangeRadio);
            
            JPanel allCasesPanel = new JPanel();
            allCasesPanel.add(allCasesButton);
            
            JPanel samplingPanel = new JPanel();
            samplingPanel.add(samplingRadio);
            // The sampling button stays disabled until its radio button is chosen.
            samplingButton.setEnabled(false);
            samplingPanel.add(samplingButton);
            
            JLabel fromLabel = new JLabel("From:");
            JLabel toLabel = new JLabel("To:");
            
            JPanel rangePanel = new JPanel();
            rangePanel.add(rangeRadio);
            rangePanel.add(fromLabel);
            rangePanel.add(fromSpinner);
            rangePanel.add(toLabel);
            rangePanel.add(toSpinner);
            
            subsetPanel.add(allCasesPanel);
            subsetPanel.add(samplingPanel);
            subsetPanel.add(rangePanel);
            
            // These flags match the All button selected below, so a run without touching the
            // radios reads all cases.
            allCases = true;
            samplingEnabled = false;
            rangeCases = false;
            allCasesButton.setSelected(true);
            
            previewAndCasesPanel.add(subsetPanel);
            
            optionsBox2.add(previewAndCasesPanel);
        
        attsTab.add(optionsBox2,BorderLayout.CENTER);
                            
        /* Close, Execute buttons */
        
        JPanel btPanel2 = new JPanel(new GridLayout(2,1));
            
            viewErrorButton = new JButton("View Error File");
            viewErrorButton.addActionListener(new OpenFileListener3(this));
            
            okButton = new JButton("   OK   "); 
            okButton.addActionListener(new ApplyChangesListener(this));
            
            dataHelpButton = createPreviewButton();
    
            ImageIcon backIcon2 = DataUtils.getIcon(DataUtils.BACK_ICON);
            JButton backButton2 = new JButton(backIcon2);
            backButton2.addActionListener(new ResetSelectionAction(this));
                                  
            bottomExecuteButton = new JButton("Execute");
            bottomExecuteButton.addActionListener(new ExecuteActionListener2(this));
     
            progressPanel.setLayout(new FlowLayout(
            FlowLayout.LEFT));
            
            JPanel stopBottomPanel = new JPanel(new BorderLayout());        
            stopBottomPanel.add(progressPanel,BorderLayout.WEST);        
            // Disabled until a worker is running.
            progressPanel.getStopButton().setEnabled(false);
          
            // view error file button
                        
            JPanel buttonPanel3 = new JPanel();
            buttonPanel3.add(viewErrorButton);
           
            // Hidden until something makes it visible.
            viewErrorButton.setVisible(false);
            
            stopBottomPanel.add(buttonPanel3,BorderLayout.CENTER);
                   
            // OK and Execute buttons
            
            JPanel buttonPanel4 = new JPanel();
           
            buttonPanel4.add(backButton2);
            buttonPanel4.add(dataHelpButton);
            buttonPanel4.add(bottomExecuteButton);
            buttonPanel4.add(okButton);
           
            stopBottomPanel.add(buttonPanel4,BorderLayout.EAST);
    
            // status message panel
            
            JPanel errorPanelPlaceholder2 = new JPanel(new GridLayout(1,1));        
            // A Swing component has only one parent, so this add moves messagePanel out of
            // errorPanelContainer and status messages appear under the Attributes tab.
            errorPanelPlaceholder2.add(messagePanel);
          
            btPanel2.add(errorPanelPlaceholder2);        
            btPanel2.add(stopBottomPanel);
        
        attsTab.add(btPanel2,BorderLayout.SOUTH);
 
        tabs.addTab("Attributes",attsTab);
        
        tabs.setSelectedIndex(0);
        // The Attributes tab stays unreachable until showAttributeTable enables it after a names
        // scan.
        tabs.setEnabledAt(1,false);
        
        tabbedPane = tabs;
        
        /* Text field showing current worksheet name */
    
        JPanel wbPanel = new JPanel(new BorderLayout());
        JPanel wsPanel = new JPanel(new GridLayout(1,2));
        JPanel fPanel = new JPanel();
        JLabel wbLabel = new JLabel("Worksheet Name:");
 
        JTextArea wbTextArea = new JTextArea(1,20);
        JScrollPane wbPane = new JScrollPane(wbTextArea);
        wbTextArea.setText(sheetName);
        wbTextArea.setEditable(false);
        fPanel.add(wbLabel);
        fPanel.add(wbPane);
        wsPanel.add(fPanel);
        wbPanel.add(wsPanel,BorderLayout.CENTER);
       
        /* add components to main UI */
        
        mainPanel.add(wbPanel,BorderLayout.NORTH);
        mainPanel.add(tabbedPane,BorderLayout.CENTER);
           
        cpane.add(mainPanel,BorderLayout.CENTER);
        
        /* Status panel */
        
        statusLabel = new StatusLabel(200,2);
        Font font = statusLabel.getFont();
        font = font.deriveFont(Font.BOLD);
        statusLabel.setFont(font);
    
        cpane.add(statusLabel, BorderLayout.SOUTH);    
        dataPreparator.getStatusBar().setMessage("");
          
        /* Set dialog size */
        
        int width = (int)(0.7*this.workbookView.getWidth()); 
        int height = (int)(0.7*this.workbookView.getHeight());
        setSize(width,height);     
     
        listeners = new java.util.ArrayList();
          
        /* Listener to close dialog */
        
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);                                    
        addWindowListener(new WindowCloseHandler3(this));
        addComponentListener(new RevalidateListener2(this));
        
        /* display dialog */
            
        pack();
        setLocationRelativeTo(dataPreparator);
  
    }  
    
    /**
     * Reads the column names from the header row of a worksheet.
     *
     * @param row header row index
     * @param index worksheet index
     *
     * @return header names, empty strings for missing cells
     */
    private String[] getHeaderNames(int row, int index) {
    	
    	HSSFSheet headerSheet = workbook.getSheetAt(index);
    	int cellCount = Math.max(0, (int)headerSheet.getRow(row).getLastCellNum());
    	String[] names = new String[cellCount];
    	
    	for (int i=0;i < cellCount;i++) {
    		HSSFCell cell = headerSheet.getRow(row).getCell(i);
    		if (cell != null) names[i] = cell.toString();
    		else names[i] = "";
    	}
    	
    	return names;
    }
    
    public final FlowNode getDataSource() {
    	return dataSource;
    }
    
    /**
    * Returns user selected missing value symbol.
    *
    * @return missing value symbol
    */
   
   @Override
   public final String getMissingValueSymbol() {       
       // Delegates to readMissingValueSymbol, so a blank combo entry surfaces here as an
       // IOException even though none is declared.
       return readMissingValueSymbol();
   }
   
   @Override
   public final Attribute[] getAttributes() {
	   // Null after prepareExecution until a names scan stores new attributes.
	   return(attributes);      
   }
   
   public final void setInputs(ProjectSettings settings,
					  ProjectSettings oldSettings) {        
       
   }    
      
   @Override
   public final SwingWorker createNamesWorker() {
     return new ResultWorker(this);
     }

   @Override
   public final SwingWorker createExecuteWorker() {
      return new BuildTaskWorker(this);
      }  

   @Override
   public final MessagePanel getStatusPanel() {
      // Workers report to the Names and Types tab's panel through this method.
      return errorPanel;
      }
         
 
   @Override
   public final void prepareExecution() throws IOException {
       
       // The symbol is validated first. A blank entry makes readMissingValueSymbol throw before
       // any state is reset.
       missingSymbol = readMissingValueSymbol();
       missingSymbol = missingSymbol.trim();
       
       // reset data source and attributes
       
       if (dataSource != null) dataSource.setProcessed(false);            
       // Clearing attributes forces a fresh scan of names and types. Until then, getAttributes
       // returns null.
       if (attributes != null) attributes = null;
	           
       // otherChars is cleared unless the box is ticked, so untyped text in the field has no
       // effect.
       if (!removeOtherCharsCheck.isSelected()) otherChars = null;
       else otherChars = otherCharsField.getText().trim();
        
       dataModel = previewTable.getTableModel();  
       if (dataModel == null) throw new IOException("Model is empty.");
          
       // createInputOptions reads the linesToScan field, which is refreshed two lines below, so
       // these settings carry the value from the previous call.
       settings = createInputOptions();
       
       maxIntegerLabels = maxIntegerLabelsModel.getNumber().intValue();        
       linesToScan = ((Integer)linesToScanModel.getValue()).intValue();      
       sheetIndex = workbookView.getColumnCount(sheetName);
     
       /* get sampling method */
       
       if (samplingEnabled) {
    	   
    	   if (samplingDialog == null) 
    		   throw new IOException("Please select a sampling method.");
    	   
    	   samplingType = samplingDialog.getSamplingMethod();
    	   seed = samplingDialog.getSeed();
    	  	   
    	   if (samplingType.equalsIgnoreCase("Random")) {
    		   samplePercent = samplingDialog.getPercent();
    		   sampleOffset = 0;
    		   samplingMode = 0;
    	   }
    	   
    	   else if (samplingType.equalsIgnoreCase("OneInK")) {
    		   kValue = samplingDialog.getK();
    		   sampleOffset = 0;
    		   samplingMode = 1;
    	   }
    	   
    	   else if (samplingType.equalsIgnoreCase("FirstK")){
    		   mValue = samplingDialog.getM();
    		   sampleOffset = mValue;
    		   samplingMode = 2;
    	   }
       }       
    
       messagePanel.setMessage("");
       statusLabel.setMessage("Retrieving names and types ...");
       
   }
   
   /**
    * Creates the panel of options for attribute values.
    */   
    
   private Box createOptionsPanel() {  
       
       Box attributeBox = Box.createVerticalBox();
           
       JPanel MVSPanel = new JPanel(new GridLayout(4,1));
       MVSPanel.setBorder(new TitledBorder(new SoftBevelBorder(BevelBorder.RAISED),
       "Options for Attribute Values"));
  
       // Missing value symbol
 
       JLabel symbolLabel = new JLabel("Missing Value Symbol:");        
       
       missingValueCombo = new JComboBox();
       // The combo is filled from nullMarkers and made editable, so the user may type a symbol
       // that is not in the list.
       for (int i=0;i <nullMarkers.length;i++) missingValueCombo.addItem(nullMarkers[i]);
          
       missingValueCombo.setPreferredSize(wideSize);
       missingValueCombo.setEditable(true);
       
       JPanel symbolPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
       symbolPanel.add(symbolLabel);
       symbolPanel.add(missingValueCombo);
       
       // Max integer labels
       
       JLabel intsLabel = new JLabel("Max Num Integer Labels:");
       // Integer labels start at 20 with a minimum of 2 and no upper bound.
       maxIntegerLabelsModel = new SpinnerNumberModel(new Integer(20),new Integer(2),null,new Integer(1));
       JSpinner intsSpinner = new JSpinner(maxIntegerLabelsModel);
       intsSpinner.setPreferredSize(wideSize);
       
       JPanel intsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
       intsPanel.add(intsLabel);
       intsPanel.add(intsSpinner);
       
       // Max nominal labels
       
       JPanel nominalsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
       JLabel nominalsLabel = new JLabel("Max Num Nominal Labels: ");
       // Seeded from maxNominalLabels, 100 by default, with a minimum of 2.
       maxNominalLabelsModel = new SpinnerNumberModel(new Integer(maxNominalLabels),new Integer(2),null,new Integer(1));
       JSpinner nominalsSpinner = new JSpinner(maxNominalLabelsModel);
       // The change listener is on the spinner itself rather than its model.
       nominalsSpinner.addChangeListener(new ResetOnChangeListener(this));
       nominalsSpinner.setPreferredSize(wideSize);
       nominalsPanel.add(nominalsLabel);
       nominalsPanel.add(nominalsSpinner); 
       
       // lines to scan
       
       JLabel linesLabel = new JLabel("Lines to Scan for Types: ");
       // Scanning starts at 100 lines with a minimum of 2.
       linesToScanModel = new SpinnerNumberModel(new Integer(100),new Integer(2),null,new Integer(1));
       
       linesToScanSpinner = new JSpinner(linesToScanModel);
       linesToScanSpinner.addChangeListener(new SpinnerValueListener(this));
       linesToScanSpinner.setPreferredSize(wideSize);
       
       JPanel linesPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
       linesPanel.add(linesLabel);
       linesPanel.add(linesToScanSpinner);
          
       MVSPanel.add(symbolPanel);
       MVSPanel.add(intsPanel);
       MVSPanel.add(nominalsPanel);
       MVSPanel.add(linesPanel);
       
       attributeBox.add(MVSPanel);
         
       return attributeBox;  
   }
   

   /**
    * Chooses the singular or plural message by the size of overLimitAttrs, and an empty list shows
    * nothing; overLimitAttrs must be non-null. From showAttributeTable, labelName is the model
    * indices joined by spaces, so indices 3 and 7 print as "3 7 ".
    */
   private void showNominalWarning(String labelName) {
      
     if (overLimitAttrs.size() == 1) {
         
        messagePanel.showError("<html>The nominal attribute [ " + labelName + " ]" +
                               " has more than " + maxNominalLabels + " labels." +
                               " It has been automatically deselected." +
                               " You may increase the maximum number of " +
                               "nominal labels in the <em>Names and Types</em> tab." +
                               " Click <em>Execute</em> to continue." +
                               "</html>");   
     }
     else if (overLimitAttrs.size() > 1) {
          
        messagePanel.showError("<html> The nominal attributes [ " + labelName + " ]" +
                                " have more than " + maxNominalLabels + " labels." +
                                " They have been automatically deselected." +
                                " You may increase the maximum number of " +
                                "nominal labels in the <em>Names and Types</em> tab." +
                                " Click <em>Execute</em> to continue." +
                               "</html>");     
     }
     
  }
   
   /**
    * Returns type of attribute as one of the three attribute types:
    * integer, numeric, nominal.
    *
    * @param label data value
    *
    * @return type of attribute, or null for the missing value symbol
    */    
    
   protected final String inferAttributeType(String label) {        
       
	   String attType="nominal";
	   String label2 = label;
	   boolean isInteger;
	       
	   if (label2.equalsIgnoreCase(missingSymbol)) return null;
	     
	   try {
	       Integer iVal = Integer.valueOf(label2);
	       isInteger = true;       
	   }
	       
	   catch (NumberFormatException e) {
	       isInteger = false;
	   }
	       
	   if (isInteger) return "integer";
	       
	   else {
	       boolean isDouble;        
	       
	       try {
	           Double dVal = Double.valueOf(label2);
	           isDouble = true;         
	       }
	       
	       catch (NumberFormatException e) {
	           isDouble = false;
	       }
	       
	       if (isDouble) return "numeric";
	       else return attType;
	       }
	   }
   
   /**
    * Returns user selected missing value symbol from UI.
    *
    * @return missing value symbol
    */
   
   @SneakyThrows
   private String readMissingValueSymbol() { 
      
       // The trimmed entry must be non-empty: "  NA " becomes "NA", while blanks or spaces only
       // raise an IOException.
       String s = ((String)missingValueCombo.getSelectedItem()).trim();
       
       if ((s == null) || (s.length() == 0)) {
           throw new IOException("Missing value symbol cannot be null.");
           }
       
       return s;
   }
   
   /**
    * Collects the indices of the attributes selected in the table.
    *
    * @param n number of attributes
    */
   
   protected final void collectSelectedAttributes(int n) {
      
       selectedIndices = new java.util.ArrayList();
       selectedStringIndices = new java.util.ArrayList();
       nominalIndices = new java.util.ArrayList();
       
       for (int i=0;i < n;i++) {
           boolean isSelected = ((Boolean)attributeTableModel.getValueAt(i,3)).booleanValue();
           
           if (isSelected) {
          	   
               Integer indexInt = Integer.valueOf(i);              
               selectedIndices.add(indexInt);
               
               String type = ((String)attributeTableModel.getValueAt(i,2)).trim();
               
               // separate nominal attributes from integer and numeric
               
               if (type.equalsIgnoreCase("nominal"))
                 nominalIndices.add(indexInt);          
              else 
                 selectedStringIndices.add(indexInt);
               }  
           }       
   }    
   
   public final ProjectSettings createInputOptions() {
      
       if (!removeOtherCharsCheck.isSelected()) otherChars = null;
       else otherChars = otherCharsField.getText().trim();
       
       ProjectSettings s = new ProjectSettings(dataFile,
    		   							       inputName,
            						  		   attributes,
            						  		   delimiter,					  		   
            						  		   missingSymbol,
            						  		   null,
            						  		   false,
            						  		   false,
            						  		   dollarSignCheck.isSelected(),
            						  		   false,
            						  		   removeOtherCharsCheck.isSelected(),             		           
            						  		   false,
            						  		   null,                         
            						  		   otherChars,            						  		 
            						  		   false,
            						  		   null,
            						  		   null,
            						  		   0,
            						  		   maxIntegerLabelsModel.getNumber().intValue(),
            						  		   selectedIndices,
            						  		   selectedStringIndices,
            						  		   nominalIndices,
            						  		   caseCount,                        
            						  		   linesToScan,
            						  		   intervalModel.getNumber().intValue(),
            						  		   ((Integer)previewCasesSpinner.getValue()).intValue(),
            						  		   0,
            						  		   replaceSpaceCheck.isSelected());
         
       // currentIndex and maxNominalLabels are set after construction, so the constructor never
       // sees them.
       s.setSelectedIndex(currentIndex);
       s.setMargin(maxNominalLabels);
       
       // The cleaning rules of the Replace option: the string rules and the regular expressions.
       s.setSortable(replaceEnabled);
       s.setColumns(groups);
       s.setRows(headers);
       
       return s;
   }
   
   /**
    * A linear scan that returns the last position in selectedIndices holding current, or -1 if
    * none does; with [2,5,9], current 5 gives 1 and current -1 gives -1. selectedIndices must be
    * non-null.
    */
   private int indexOfSelected(int current) {
      
       int test=-1;
       
       for (int i=0;i < selectedIndices.size();i++) {
    	   
           int m = ((Integer)selectedIndices.get(i)).intValue();        
           if (m == current) test = i;
         }
       
       return test;       
     }

   public final void moveNext() {
    }
   
   public final void movePrevious() {
    }
   
   /**
    * Drops every reference the dialog holds and then disposes it; it must be the last call on this
    * dialog, since the other methods dereference these fields without null checks.
    */
   public final void releaseResources() {
      
       labelSize = null;
       wideSize = null;
       dollarSignCheck = null;
       removeOtherCharsCheck = null;       
       replaceSpaceCheck = null;
       typeCombo = null;
       otherCharsField = null;
       labelField = null;
       symbolField = null;       
       missingValueCombo = null;
       optionCheck = null;
       optionField = null;
       maxIntegerLabelsModel = null;
       maxNominalLabelsModel = null;
       bottomExecuteButton = null;
       topExecuteButton = null;
       numAttributesField = null;
       linesToScanModel = null;
       linesToScanSpinner = null;
       okButton = null;
         
       // The preview's data is cleared before the reference is dropped.
       if (previewTable != null) {
    	   previewTable.clearData();
    	   previewTable = null;
       }
          
       if (attributeTableModel != null) {      
          attributeTableModel.clear();
          attributeTableModel = null;
          }
       
       sortedTableModel = null;
       attributeTable = null;
       dataFile = null;
       inputName = null;
       attributes = null;
       headerLabel = null;
       delimiter = null;
       missingSymbol = null;
       otherChars = null;
       extraChars = null;
       extraNote = null;
       
       if (selectedIndices != null) {
           for (int i=0;i < selectedIndices.size();i++)
              selectedIndices.remove(i);
           selectedIndices = null;
      }
    
       if (selectedStringIndices != null) {
           for (int i=0;i < selectedStringIndices.size();i++)
              selectedStringIndices.remove(i);
           selectedStringIndices = null;
    }
    
       if (nominalIndices != null) {
           for (int i=0;i < nominalIndices.size();i++)
              nominalIndices.remove(i);
           nominalIndices = null;
       }
       
       intervalModel = null;
       intervalSpinner = null;
    
       settings = null;
       dataPreparator = null;
       dataSource = null;
       
       workbookFile = null;
      
       samplingDialog = null;
       
       if (overLimitAttrs != null) {
           for (int i=0;i < overLimitAttrs.size();i++)
              overLimitAttrs.remove(i);
           overLimitAttrs = null;
       }
       
       messagePanel = null;
       progressPanel = null;
       previewCasesSpinner = null;
       tabbedPane = null;
       stopPanel = null;
       errorPanel = null;
       iconButton = null;   
       workbookView = null;
       sheetName = null;
       workbook = null;
       sheet = null;
       headerNames = null;
       namesHelpButton = null;
       dataHelpButton = null;
       statusLabel = null;
       
       if (listeners != null) {
          for (int i=0;i < listeners.size();i++)
             listeners.remove(i);
          listeners = null;
       }
       
       // An open worksheet frame is closed rather than only dropped.
       if (worksheetFrame != null) {
    	   worksheetFrame.closeWorksheet();
       }
       
       // Disposal comes last so the window goes away only after its state has been released.
       this.dispose();
    
   }

public final void finishTask(long maxRows) {
	
}

/**
 * Posts "Stopped" when a worker is stopped.
 */
public final void onStopped() {
	statusLabel.setMessage("Stopped");
}

public final String[] filterNames(String[] names) {
	return null;
}

   /**
    * Builds the attribute table from the scanned names and types and
    * switches to the Attributes tab.
    */
   static void showAttributeTable(ControlPanel dialog) {
	   
       // Settings are rebuilt first so they reflect the options as the table is made.
       dialog.settings = dialog.createInputOptions();
       // Nulling the model first makes the block below run on every call, so each call builds a
       // fresh table from attributes.
       dialog.attributeTableModel = null;
       Attribute[] attrs = dialog.attributes;
       
       if (dialog.attributeTableModel == null) {
    	   
           dialog.attributeTableModel = new AttributeTableModel20(dialog, attrs);
           // The sorting model wraps the plain model and is linked to the table header before it
           // becomes the table's model.
           dialog.sortedTableModel = new SortableTableModel(dialog.attributeTableModel);
           dialog.sortedTableModel.setTableHeader(dialog.attributeTable.getTableHeader());
           dialog.attributeTable.setModel(dialog.sortedTableModel);
           // The user can select only one contiguous block of rows.
           dialog.attributeTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
           
           // combo box editor for the type column
           
           JComboBox box = new JComboBox();
           // The editor offers only nominal and numeric, so a cell scanned as integer can be
           // changed but not set back to integer.
           box.addItem("nominal");
           box.addItem("numeric");
           box.addItemListener(new ClassComboListener(dialog, box));
           
           TableColumnModel columnModel = dialog.attributeTable.getColumnModel();
           if (columnModel != null && columnModel.getColumnCount() > 0) {
               TableColumn typeColumn = columnModel.getColumn(2);
               typeColumn.setCellEditor(new DefaultCellEditor(box));
           }
           
           DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
           renderer.setToolTipText("Click for combo box");
           TableColumn rendererColumn = columnModel.getColumn(2);
           rendererColumn.setCellRenderer(renderer);
           
           // Earlier AttributeSelectionListeners are removed before one is added, so repeated
           // calls do not stack listeners on the same selection model.
           ListSelectionModel selectionModel = dialog.attributeTable.getSelectionModel();
           if (selectionModel instanceof DefaultListSelectionModel) {
               ListSelectionListener[] old = ((DefaultListSelectionModel)selectionModel).getListSelectionListeners();
               for (int i=0;i < old.length;i++)
                   if (old[i] instanceof AttributeSelectionListener) selectionModel.removeListSelectionListener(old[i]);
           }
           selectionModel.addListSelectionListener(new AttributeSelectionListener(dialog));
           
           int rowCount = dialog.attributeTableModel.getRowCount();
           
           TableColumnModel widthModel = dialog.attributeTable.getColumnModel();
           if (widthModel != null && widthModel.getColumnCount() > 0) {
               TableColumn firstColumn = widthModel.getColumn(0);
               // The width is split into fifths, so a 700-pixel table gives unit 140, a first
               // column of at most 105 and a name column of at least 280.
               int unit = dialog.attributeTable.getWidth() / 5;
               firstColumn.setMaxWidth(unit * 3 / 4);
               TableColumn nameColumn = widthModel.getColumn(1);
               nameColumn.setMinWidth(unit * 2);
           }
           
           // Both the attribute count and the selected count start at the table's row count.
           dialog.numAttributesField.setText(Integer.toString(rowCount));
           dialog.attributeCount = rowCount;
           dialog.numSelectedField.setText(dialog.attributeCount + "");
       }
       
       // deselect nominal attributes that exceed the label limit
       
       if (dialog.overLimitAttrs != null && dialog.overLimitAttrs.size() > 0) {
           // Collects the over-limit model indices as text for the warning, for example [3,7]
           // gives "3 7 ".
           String names = "";
           for (int i=0;i < dialog.overLimitAttrs.size();i++) {
               int index = ((Integer)dialog.overLimitAttrs.get(i)).intValue();
               names = names + index + " ";
               if (dialog.dataModel != null) {
                   // The table's model is the sorted one, so each model index is converted to its
                   // view row before column 3 is cleared.
                   dialog.attributeTable.getModel().setValueAt(new Boolean(false),
                		   dialog.sortedTableModel.getViewIndex(index), 3);
               }
           }
           if (dialog.overLimitAttrs.size() > 0) {
               dialog.showNominalWarning(names);
           }
       }
       
       // Only here is the Attributes tab enabled and selected.
       dialog.tabbedPane.setEnabledAt(1,true);
       dialog.tabbedPane.setSelectedIndex(1);
       
       // The Execute prompt is shown only when no nominal warning was shown, so it never replaces
       // that warning.
       if (dialog.overLimitAttrs == null || dialog.overLimitAttrs.size() == 0) {
           dialog.messagePanel.showError("<html>Please click <em>Execute</em> to continue.</html>");
       }
   }
   
   /**
    * Checks the attribute selection and prepares the settings for reading
    * attribute values.
    */
   static void prepareAttributeInput(ControlPanel dialog) throws IOException {
	   
       // A names scan must have stored attributes before values can be read.
       if (dialog.attributes == null) {
           throw new IOException("Please get Names and Types");
       }
       
       // When the preparator has a graph, its target box becomes the data source that
       // completeInput later updates.
       GraphPanel graph = dialog.dataPreparator.getModel();
       if (graph != null) {
           dialog.dataSource = graph.getTargetBox();
       }
       
       // copy names and types from the table into the attributes
       
       Attribute[] attrs = dialog.attributes;
       // Row i of the model is taken to belong to attributes[i], so the edited name in column 1
       // and type in column 2 are copied back by index.
       for (int i=0;i < attrs.length;i++) {
           if (attrs[i] != null && dialog.attributeTableModel != null) {
               attrs[i].setType(((String)dialog.attributeTableModel.getValueAt(i,2)).trim());
               attrs[i].setName(((String)dialog.attributeTableModel.getValueAt(i,1)).trim());
           }
       }
       
       if (dialog.sortedTableModel == null) {
           throw new IOException("The model is empty. Please open a new file.");
       }
       
       // Must run before the checks below, which read the freshly built selectedIndices.
       dialog.collectSelectedAttributes(dialog.attributes.length);
       
       if (dialog.selectedIndices == null) {
           throw new IOException("Please open a file to input.");
       }
       
       if (dialog.selectedIndices.size() == 0) {
           throw new IOException("Please select attributes to use.");
       }
       
       dialog.dataFile = dialog.workbookFile;
       
       // For a From/To range the count is inclusive: From 10 and To 25 give 16, From 25 equal to
       // To gives 1, and From 25 with To 10 gives -14, which is rejected.
       if (dialog.allCases) {
           dialog.sampleOffset = 0L;
       }
       else if (dialog.samplingEnabled) {
           dialog.sampleOffset = 0L;
       }
       else if (dialog.rangeCases) {
           long from = ((Long)dialog.fromSpinner.getValue()).longValue();
           dialog.sampleOffset = ((Long)dialog.toSpinner.getValue()).longValue() - from + 1L;
           if (dialog.sampleOffset <= 0L) {
               throw new IOException("Invalid number of cases.'From' value must be smaller than 'To' value.");
           }
       }
       
       // The current attribute is mapped to its position among the selected indices and also
       // published through the static DataPreparator.selectedIndex.
       dialog.previousIndex = dialog.currentIndex;
       dialog.currentIndex = dialog.indexOfSelected(dialog.currentIndex);
       DataPreparator.selectedIndex = dialog.currentIndex;
       
       // Built after the selection lists exist so the settings carry them, then the selection is
       // collected again over the settings' entry count.
       dialog.settings = dialog.createInputOptions();
       dialog.dataPreparator.setDataset(dialog.settings);
       dialog.settings.setInputFile(dialog.dataFile);
       dialog.collectSelectedAttributes(dialog.settings.getEntries().length);
       dialog.settings.setLevel(dialog.settings.getEntries().length);
       
       dialog.messagePanel.setMessage("");
       dialog.statusLabel.setMessage("Please wait, retrieving attribute values ...");
       dialog.settings.markFlagged(true);
       
       /* get sampling method */
       
       if (dialog.samplingEnabled) {
    	   
    	   if (dialog.samplingDialog == null) 
    		   throw new IOException("Please select a sampling method.");
    	   
    	   dialog.samplingType = dialog.samplingDialog.getSamplingMethod();
    	   dialog.seed = dialog.samplingDialog.getSeed();
    	   
    	   if (dialog.samplingType.equalsIgnoreCase("Random")) {
    		   dialog.samplePercent = dialog.samplingDialog.getPercent();
    		   dialog.sampleOffset = 0L;
    		   dialog.samplingMode = 0;
    	   }
    	   
    	   else if (dialog.samplingType.equalsIgnoreCase("OneInK")) {
    		   dialog.kValue = dialog.samplingDialog.getK();
    		   dialog.sampleOffset = 0L;
    		   dialog.samplingMode = 1;
    	   }
    	   
    	   else if (dialog.samplingType.equalsIgnoreCase("FirstK")) {
    		   dialog.mValue = dialog.samplingDialog.getM();
    		   dialog.sampleOffset = dialog.mValue;
    		   dialog.samplingMode = 2;
    	   }
       }
       
       // The bar chart interval count is taken last, from intervalModel.
       dialog.binCount = ((Integer)dialog.intervalModel.getValue()).intValue();
   }
   
   /**
    * Hands the input settings to the data source, creating it if needed.
    */
   static void completeInput(ControlPanel dialog) throws IOException, InterruptedException {
	   
       // With fewer than 10000 cases the preview count is cut to the case count, for example 2500
       // cases set the spinner to 2500 and the first row to 2500.
       if ((int)dialog.caseCount < 10000) {
           dialog.previewCasesSpinner.setValue(new Integer((int)dialog.caseCount));
           dialog.settings.setFirstRow((int)dialog.caseCount);
           if (dialog.dataSource != null) {
               dialog.dataSource.setProcessed(true);
               dialog.dataSource.setProcessed(false);
           }
       }
       
       dialog.dataPreparator.setDataset(dialog.settings);
       
       // With no node yet, one is created and flagged when any attribute exceeded the nominal
       // limit, and a null result is an error; with neither a node nor a preparator nothing is
       // created and no error is raised.
       if (dialog.dataSource == null) {
           if (dialog.dataPreparator != null) {
               dialog.dataSource = dialog.dataPreparator.createDataNode(dialog.settings, "Data",
            		   dialog.overLimitAttrs != null && dialog.overLimitAttrs.size() > 0);
               if (dialog.dataSource == null) {
                   throw new IOException("Please open a valid data source.");
               }
           }
       }
       else {
           // An existing node is reused and given the new settings, a fresh node model, the
           // subtitle and the input file.
           dialog.dataSource.setProcessed(true);
           dialog.dataSource.setInParams(dialog.settings);
           dialog.dataSource.setNodeModel(new NamedDataSource(dialog.settings));
           dialog.dataSource.setSubtitle("Data");
           dialog.dataSource.setFile(dialog.dataFile);
       }
       
       dialog.statusLabel.setMessage("");
   }
   
   static void reportNominalLimit(ControlPanel dialog, String names) {
       dialog.showNominalWarning(names);
   }
   
   /**
    * The argument is ignored; the count is reset and 0 is returned.
    */
   static int resetErrorCount(ControlPanel dialog, int value) {
       dialog.errorCount = 0;
       return 0;
   }
   
}
