/*
 * Builds and drives a two-tab Swing dialog that imports one database table. The constructor lays
 * out both tabs, counts the table's rows over the given connection and fails if the table is empty
 * or there is no connection. The "Names and Types" tab gathers cleaning and typing options.
 * prepareExecution captures them into a ProjectSettings before the names worker runs, and
 * showAttributeTable then fills the attribute table and unlocks the "Attributes" tab. There,
 * prepareAttributes validates the chosen attributes and case subset and rebuilds the settings for
 * the execute worker, and prepareData hands the result to the DataPreparator and creates or
 * updates the data node. Most steps share mutable fields, and createConfig reads whatever values
 * they hold when it is called, so a step run out of order uses stale settings.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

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
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Import dialog for one table. The "Attributes" tab stays disabled until showAttributeTable has
 * built the attribute model.
 */
final class DatabaseInputDialog
  extends BaseInputDialog
  implements ModelTab
{
  /**
   * Read by createConfig as the flag for stripping the dollar sign from values.
   */
  private JCheckBox removeDollarCheckBox;
  protected JCheckBox removeOtherCharsCheckBox;
  private JCheckBox replaceSpaceCheckBox;
  protected JComboBox typeComboBox;
  protected JTextField otherCharsField;
  protected JTextField extraField;
  protected JTextField extraField2;
  private JComboBox missingValueComboBox;
  protected JCheckBox sampleCheckBox;
  protected JTextField sampleSizeField;
  private SpinnerNumberModel maxIntegerLabelsModel;
  protected SpinnerNumberModel maxNominalLabelsModel;
  protected JButton executeButtonAttributes;
  protected JButton executeButton;
  protected JButton closeButton;
  JTextField numAttributesField;
  protected SpinnerNumberModel linesToScanModel;
  private JSpinner linesToScanSpinner;
  private DatabaseTablePanel previewPanel;
  /**
   * Number of rows in the attribute table, set when showAttributeTable builds the model.
   */
  protected int attributeCount = 0;
  protected JTextField numSelectedField;
  protected JTable attributeTable;
  protected AttributeTableModel3 attributeModel;
  protected SortableTableModel sortedModel;
  /**
   * The file passed to the settings and the data node; prepareAttributes sets it from sourceFile.
   */
  protected File dataFile;
  protected String sourceName;
  private String pendingName;
  /**
   * Passed into the settings by createConfig and compared case-insensitively by guessType;
   * getMissingValueSymbol reads the combo box instead.
   */
  protected String missingValueSymbol;
  // the delimiter of the data file the export worker writes
  protected String separator;
  protected int selectedCount = 0;
  /**
   * Null while "Remove Other Chars" is unchecked, otherwise the trimmed text of otherCharsField.
   */
  private String otherCharsValue = null;
  private String lastSelection = null;
  private String lastFilter = null;
  /**
   * Integer row indices of the checked attributes, rebuilt on each collectSelected call.
   */
  protected ArrayList selectedIndices;
  /**
   * Checked attributes whose type is anything other than "nominal", such as "numeric" or
   * "integer".
   */
  private ArrayList numericIndices;
  /**
   * Checked attributes whose type column reads "nominal", ignoring case.
   */
  private ArrayList nominalIndices;
  /**
   * Case count passed to the settings; prepareData shrinks the preview size when it is below
   * 10000.
   */
  protected long caseCount = 0L;
  /**
   * Copied from the lines-to-scan spinner in prepareExecution, so createConfig uses that spinner
   * value only after that call.
   */
  protected int linesToScan = 0;
  protected SpinnerNumberModel intervalsModel;
  private JSpinner intervalsSpinner;
  /**
   * Settings object, replaced wholesale each time createConfig runs.
   */
  protected ProjectSettings inputConfig;
  private ArrayList selectedAttributes = null;
  /**
   * The data node being fed; prepareAttributes replaces it with the target box of the current
   * graph model when one exists.
   */
  protected FlowNode dataSource;
  protected String tableName;
  protected Connection dbConnection;
  File sourceFile;
  /**
   * prepareAttributes remaps this attribute index to its position among the selected attributes,
   * giving -1 when it is not selected; previousIndex keeps the value from before the remap.
   */
  int selectedIndex = -1;
  int previousIndex = -1;
  protected JSpinner fromSpinner;
  protected JSpinner toSpinner;
  /**
   * Subset mode flags. prepareAttributes tests them in the order all, sampling, range, so only the
   * first true one counts.
   */
  protected boolean allCases;
  protected boolean rangeCases;
  boolean samplingEnabled = false;
  protected SamplingDialog2 samplingPanel;
  /**
   * Integer indices of nominal attributes deselected for having too many labels; a non-empty list
   * triggers the warning and changes how the data node is created.
   */
  protected ArrayList nominalDeselected;
  /**
   * Starting value of the nominal-labels spinner, and the limit shown in the warning and passed to
   * setMargin.
   */
  protected int maxNominalLabels = 100;
  protected MessagePanel messageLabel;
  protected StoppableProgressPanel statusPanel;
  // the message and progress panels of the Names and Types tab
  protected MessagePanel namesErrorLabel;
  protected StoppableProgressPanel namesProgressPanel;
  JButton resetButton;
  protected JSpinner previewCasesSpinner;
  protected JTabbedPane tabbedPane;
  /**
   * Number of cases to read: 0 for all, random or one-in-k, to - from + 1 for a range, and the
   * first-k count for FirstK.
   */
  protected long numCases;
  /**
   * Row count of the table from the constructor's COUNT(*) query.
   */
  protected long totalRows;
  /**
   * Set by prepareAttributes: 0 for Random, 1 for OneInK, 2 for FirstK.
   */
  int samplingMode;
  JButton helpButton;
  JButton okButton;
  JButton viewErrorButton;
  ArrayList changeListeners;
  DatabaseViewFrame tableInfo;
  JButton helpButtonAttributes;
  JButton helpButtonExecute;
  File errorFile;
  /**
   * Reset to zero by clearErrorCount.
   */
  int errorCount = 0;
  TableViewFrame fileHolder;
  String sampleMethod;
  int randomSeed;
  int oneInK;
  int firstK;
  int previewIntervals;
  int minSelected = 1;
  /**
   * Holds the max-integer-labels spinner value captured in prepareExecution.
   */
  int selectedTotal;
  /**
   * Preview table model captured in prepareExecution; showAttributeTable clears checkboxes of
   * deselected nominal attributes only when it is set.
   */
  TableModel tableModelRef;
  
  public DatabaseInputDialog(DataPreparator dataPreparator, String tableName, Connection connection, DatabaseViewFrame tableInfo, File sourceFile)
  {
    // Any failure in the body, including the checked SQLException and IOException thrown below,
    // leaves the constructor unchecked through rethrow, so construction fails instead of giving a
    // half-built dialog.
    super("Database Input", dataPreparator);
    try
    {
      setIconImage(DataUtils.getIcon(DataUtils.DATABASE_ICON).getImage());
      
      this.tableName = tableName;
      this.dbConnection = connection;
      this.tableInfo = tableInfo;
      this.sourceFile = sourceFile;
      // Shown on the application status bar while the dialog is built and cleared once the layout
      // is finished.
      dataPreparator.getStatusBar().setMessage("Creating Data Input dialog ...");
      
      Container contentPane = getContentPane();
      
      JPanel rootPanel = new JPanel(new BorderLayout());
      
      // The inherited messagePanel and progressPanel share these instances, which serve the
      // "Attributes" tab; the "Names and Types" tab gets its own pair below.
      messagePanel = messageLabel = new ErrorLabelPanel();
      JPanel messageHolder = new JPanel();
      messageHolder.add(messageLabel);
      
      progressPanel = statusPanel = new StoppableProgressPanel();
      
      JTabbedPane pane = new JTabbedPane();
      // Tab changes are routed to TabHelpChangeListener, which receives the dialog itself.
      pane.addChangeListener(new TabHelpChangeListener(this));
      
      // "Names and Types" tab
      JPanel namesTab = new JPanel(new BorderLayout());
      
      Box namesBox = Box.createVerticalBox();
      
      JPanel previewHolder = new JPanel();
      previewHolder.setBorder(new TitledBorder(new SoftBevelBorder(BevelBorder.RAISED), "Table Preview"));
      // Releases any earlier preview panel before building a new one over the same connection.
      if (previewPanel != null)
      {
        previewPanel.release();
        previewPanel = null;
      }
      
      // Preview of the named table, read through the dialog's connection.
      previewPanel = new DatabaseTablePanel(this.tableName, dbConnection, "preview");
      
      previewHolder.add(previewPanel);
      namesBox.add(previewHolder);
      
      JButton previewButton = new JButton("Preview");
      previewButton.addActionListener(new OpenDialogListener2(this));
      
      JPanel previewButtonPanel = new JPanel();
      previewButtonPanel.add(previewButton);
      namesBox.add(previewButtonPanel);
      
      JPanel settingsPanel = new JPanel(new BorderLayout());
      Box settingsBox = Box.createVerticalBox();
      
      Box removeCharsBox = Box.createVerticalBox();
      removeCharsBox.setBorder(new TitledBorder(new SoftBevelBorder(BevelBorder.RAISED), "Remove Chars"));
      
      replaceSpaceCheckBox = new JCheckBox("Replace Space with '_'");
      replaceSpaceCheckBox.setMnemonic(KeyEvent.VK_S);
      replaceSpaceCheckBox.setSelected(false);
      
      removeDollarCheckBox = new JCheckBox("$ Sign");
      removeDollarCheckBox.setMnemonic(KeyEvent.VK_S);
      removeDollarCheckBox.setSelected(false);
      
      JPanel dollarPanel = new JPanel();
      dollarPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      dollarPanel.add(removeDollarCheckBox);
      
      removeOtherCharsCheckBox = new JCheckBox("Remove Other Chars:");
      removeOtherCharsCheckBox.setSelected(false);
      // The field starts read-only; its text matters only while this box is checked, because
      // prepareExecution and createConfig read it only then.
      removeOtherCharsCheckBox.addItemListener(new ItemStateHandler(this));
      
      JPanel otherCharsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      otherCharsPanel.add(removeOtherCharsCheckBox);
      
      otherCharsField = new JTextField("");
      otherCharsField.setPreferredSize(new Dimension(wideSize));
      otherCharsField.setEditable(false);
      
      JPanel otherCharsFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      otherCharsFieldPanel.add(otherCharsField);
      otherCharsPanel.add(otherCharsFieldPanel);
      
      JPanel spacePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      spacePanel.add(replaceSpaceCheckBox);
      
      JPanel removeCharsGrid = new JPanel(new GridLayout(4, 1));
      removeCharsGrid.add(dollarPanel);
      removeCharsGrid.add(spacePanel);
      removeCharsGrid.add(otherCharsPanel);
      removeCharsBox.add(removeCharsGrid);
      
      // Creates the missing-value combo box and the label and scan spinner models that
      // prepareExecution and createConfig read later, so it must run before either of them.
      Box optionsBox = createOptionsPanel();
      
      JPanel optionsRow = new JPanel(new GridLayout(1, 2));
      optionsRow.add(removeCharsBox);
      optionsRow.add(optionsBox);
      
      JPanel buttonPanel = createReplacePanel();
      
      settingsBox.add(optionsRow);
      settingsBox.add(buttonPanel);
      
      settingsPanel.add(settingsBox, "Center");
      
      namesBox.add(settingsPanel);
      
      JPanel tablesPanel = createDatePanel();
      JPanel helpPanel = createSplitPanel();
      
      JPanel tablesRow = new JPanel();
      tablesRow.add(tablesPanel);
      tablesRow.add(helpPanel);
      namesBox.add(tablesRow);
      
      namesTab.add(namesBox, "Center");
      
      JPanel namesBottom = new JPanel(new BorderLayout());
      JPanel namesButtonRow = new JPanel(new BorderLayout());
      
      namesErrorLabel = new ErrorLabelPanel();
      namesErrorLabel.setForeground(DataUtils.ERROR_COLOR);
      
      namesProgressPanel = new StoppableProgressPanel();
      // The stop button starts disabled.
      namesProgressPanel.getStopButton().setEnabled(false);
      
      ImageIcon forwardIcon = DataUtils.getIcon(DataUtils.FORWARD_ICON);
      
      helpButton = new JButton(forwardIcon);
      helpButton.addActionListener(new EnableTabListener2(this));
      
      closeButton = new JButton("Close");
      closeButton.addActionListener(new ClearSelectionCloseListener(this));
      
      executeButton = new JButton("Execute");
      executeButton.addActionListener(new RunWorkerListener(this));
      
      helpButtonAttributes = createPreviewButton();
      
      ImageIcon backIcon = DataUtils.getIcon(DataUtils.BACK_ICON);
      JButton backButton = new JButton(backIcon);
      backButton.addActionListener(new CloseAndShowListener(this));
      
      namesButtonRow.add(namesProgressPanel, "West");
      
      // Context-sensitive help target for the names phase.
      CSH.setHelpIDString(helpButtonAttributes, "input.databaseInput.getNames");
      
      JPanel namesButtons = new JPanel();
      namesButtons.add(backButton);
      namesButtons.add(helpButton);
      namesButtons.add(helpButtonAttributes);
      namesButtons.add(executeButton);
      namesButtons.add(closeButton);
      
      namesButtonRow.add(namesButtons, "East");
      
      JPanel namesErrorPanel = new JPanel(new BorderLayout());
      namesErrorPanel.add(namesErrorLabel, "Center");
      namesBottom.add(namesErrorPanel, "North");
      namesBottom.add(namesButtonRow, "South");
      
      namesTab.add(namesBottom, "South");
      
      pane.addTab("Names and Types", namesTab);
      
      // "Attributes" tab
      JPanel attributesTab = new JPanel(new BorderLayout());
      
      Box attributesBox = Box.createVerticalBox();
      
      new JPanel();
      
      Box tableBox = Box.createVerticalBox();
      
      JPanel tablePanel = new JPanel(new BorderLayout());
      tablePanel.setBorder(new TitledBorder(new SoftBevelBorder(BevelBorder.RAISED), "Select Attributes / Specify Types"));
      
      // HighlightingTable receives the dialog; showAttributeTable gives it a model later.
      attributeTable = new HighlightingTable(this);
      
      attributeTable.setPreferredScrollableViewportSize(new Dimension(700, 150));
      
      tablePanel.add(new JScrollPane(attributeTable), "Center");
      
      JPanel attributeCountPanel = new JPanel();
      attributeCountPanel.add(new JLabel("Num Attributes: "));
      numAttributesField = new JTextField("0", 5);
      numAttributesField.setEditable(false);
      attributeCountPanel.add(numAttributesField);
      JPanel countRow = new JPanel(new GridLayout(1, 2));
      countRow.add(attributeCountPanel);
      
      JPanel selectionPanel = new JPanel();
      selectionPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      
      JLabel numSelectedLabel = new JLabel("Num Selected:");
      numSelectedField = new JTextField();
      numSelectedField.setPreferredSize(shortSize);
      
      JButton selectAllButton = new JButton("Select All");
      selectAllButton.addActionListener(new SelectAllListener19(this));
      
      JButton deselectAllButton = new JButton("Deselect All");
      deselectAllButton.addActionListener(new ClearSelectionListener9(this));
      
      selectionPanel.add(numSelectedLabel);
      selectionPanel.add(numSelectedField);
      selectionPanel.add(selectAllButton);
      selectionPanel.add(deselectAllButton);
      
      countRow.add(selectionPanel);
      
      tablePanel.add(countRow, "South");
      
      JPanel fillerRow = new JPanel(new GridLayout(1, 2));
      fillerRow.add(new JPanel());
      
      tableBox.add(tablePanel);
      tableBox.add(fillerRow);
      
      attributesBox.add(tableBox);
      
      JPanel optionsGrid = new JPanel(new GridLayout(2, 1));
      
      JPanel previewOptionsPanel = new JPanel();
      previewOptionsPanel.setBorder(BorderFactory.createTitledBorder("Specify Preview Options"));
      
      JPanel intervalsRow = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      // Bar chart intervals start at 10, with a minimum of 2 and no maximum; prepareAttributes
      // copies the value into previewIntervals.
      intervalsModel = new SpinnerNumberModel(new Integer(10), new Integer(2), null, new Integer(1));
      
      intervalsModel.addChangeListener(new ThresholdSpinnerListener(this));
      intervalsSpinner = new JSpinner(intervalsModel);
      intervalsSpinner.setPreferredSize(wideSize);
      intervalsRow.add(new JLabel("Num Intervals for Bar Charts:"));
      intervalsRow.add(intervalsSpinner);
      previewOptionsPanel.add(intervalsRow);
      
      JPanel previewCasesRow = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      // Preview size starts at 10000, steps by 100 and has no maximum; prepareData lowers it to
      // the case count when the table holds fewer than 10000 cases.
      SpinnerNumberModel previewCasesModel = new SpinnerNumberModel(new Integer(10000), new Integer(0), null, new Integer(100));
      
      previewCasesModel.addChangeListener(new SpinnerModelListener(this, previewCasesModel));
      
      previewCasesSpinner = new JSpinner(previewCasesModel);
      previewCasesSpinner.setPreferredSize(wideSize);
      previewCasesRow.add(new JLabel("Num Cases for Previews:"));
      previewCasesRow.add(previewCasesSpinner);
      previewOptionsPanel.add(previewCasesRow);
      
      optionsGrid.add(previewOptionsPanel);
      
      JPanel subsetPanel = new JPanel();
      subsetPanel.setBorder(BorderFactory.createTitledBorder("Select a Subset of Cases to Input"));
      
      JButton samplingButton = new JButton("Sampling");
      samplingButton.addActionListener(new OpenDialogListener4(this));
      
      // Both range bounds are Long values starting at 1; prepareAttributes computes to - from + 1,
      // so from 5 to 20 gives 16 cases, and to below from is rejected.
      SpinnerNumberModel fromModel = new SpinnerNumberModel(new Long(1L), new Long(1L), null, new Long(1L));
      
      fromSpinner = new JSpinner(fromModel);
      fromSpinner.setPreferredSize(wideSize);
      SpinnerNumberModel toModel = new SpinnerNumberModel(new Long(1L), new Long(1L), null, new Long(1L));
      
      toSpinner = new JSpinner(toModel);
      toSpinner.setPreferredSize(wideSize);
      JRadioButton allButton;
      (allButton = new JRadioButton("All")).addActionListener(new DisableButtonsListener(this, samplingButton));
      
      JRadioButton samplingRadioButton = new JRadioButton();
      samplingRadioButton.addActionListener(new EnableButtonListener2(this, samplingButton));
      
      JRadioButton rangeRadioButton = new JRadioButton();
      rangeRadioButton.addActionListener(new DisableButtonListener(this, samplingButton));
      
      ButtonGroup subsetGroup = new ButtonGroup();
      
      subsetGroup.add(allButton);
      subsetGroup.add(samplingRadioButton);
      subsetGroup.add(rangeRadioButton);
      
      JPanel allPanel = new JPanel();
      allPanel.add(allButton);
      
      JPanel samplingRow = new JPanel();
      samplingRow.add(samplingRadioButton);
      samplingButton.setEnabled(false);
      samplingRow.add(samplingButton);
      
      JLabel fromLabel = new JLabel("From:");
      JLabel toLabel = new JLabel("To:");
      
      JPanel rangeRow = new JPanel();
      rangeRow.add(rangeRadioButton);
      rangeRow.add(fromLabel);
      rangeRow.add(fromSpinner);
      rangeRow.add(toLabel);
      rangeRow.add(toSpinner);
      
      subsetPanel.add(allPanel);
      subsetPanel.add(samplingRow);
      subsetPanel.add(rangeRow);
      
      // Initial flags match the preselected "All" button.
      allCases = true;
      samplingEnabled = false;
      rangeCases = false;
      allButton.setSelected(true);
      
      optionsGrid.add(subsetPanel);
      
      attributesBox.add(optionsGrid);
      
      attributesTab.add(attributesBox, "Center");
      
      JPanel bottomGrid = new JPanel(new GridLayout(2, 1));
      
      JButton errorFileButton = new JButton("View Error File");
      errorFileButton.addActionListener(new OpenFileListener7(this));
      viewErrorButton = errorFileButton;
      
      okButton = new JButton("   OK   ");
      okButton.addActionListener(new ApplyModelListener(this));
      
      helpButtonExecute = createPreviewButton();
      
      ImageIcon resetIcon = DataUtils.getIcon(DataUtils.BACK_ICON);
      
      resetButton = new JButton(resetIcon);
      resetButton.addActionListener(new ResetSelectionListener2(this));
      
      executeButtonAttributes = new JButton("Execute");
      executeButtonAttributes.addActionListener(new RunActionListener7(this));
      
      statusPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      
      JPanel statusRow = new JPanel(new BorderLayout());
      statusRow.add(statusPanel, "West");
      // As on the first tab, the stop button starts disabled and the error file button hidden.
      statusPanel.getStopButton().setEnabled(false);
      
      JPanel errorButtonPanel = new JPanel();
      errorButtonPanel.add(viewErrorButton);
      viewErrorButton.setVisible(false);
      statusRow.add(errorButtonPanel, "Center");
      
      JPanel attributeButtons = new JPanel();
      attributeButtons.add(resetButton);
      attributeButtons.add(helpButtonExecute);
      attributeButtons.add(executeButtonAttributes);
      attributeButtons.add(okButton);
      statusRow.add(attributeButtons, "East");
      
      JPanel messageRow = new JPanel(new GridLayout(1, 1));
      messageRow.add(messageLabel);
      bottomGrid.add(messageRow);
      
      bottomGrid.add(statusRow);
      
      attributesTab.add(bottomGrid, "South");
      
      pane.addTab("Attributes", attributesTab);
      
      pane.setSelectedIndex(0);
      // Tab 1 ("Attributes") stays locked until showAttributeTable enables and selects it.
      pane.setEnabledAt(1, false);
      tabbedPane = pane;
      
      // Table name header
      JPanel headerPanel = new JPanel(new BorderLayout());
      JPanel headerGrid = new JPanel(new GridLayout(1, 2));
      JPanel tableNamePanel = new JPanel();
      JLabel tableNameLabel = new JLabel("Table Name:");
      JTextArea tableNameArea = new JTextArea(1, 20);
      JScrollPane tableNameScroll = new JScrollPane(tableNameArea);
      tableNameArea.setText(this.tableName);
      tableNameArea.setEditable(false);
      // The read-only table name takes the tab pane's background so it reads as a label.
      tableNameArea.setBackground(tabbedPane.getBackground());
      tableNamePanel.add(tableNameLabel);
      tableNamePanel.add(tableNameScroll);
      headerGrid.add(tableNamePanel);
      headerPanel.add(headerGrid, "Center");
      
      rootPanel.add(headerPanel, "North");
      rootPanel.add(tabbedPane, "Center");
      contentPane.add(rootPanel, "Center");
      
      statusLabel = new StatusLabel(200, 2);
      statusLabel.setFont(statusLabel.getFont().deriveFont(Font.BOLD));
      
      contentPane.add(statusLabel, "South");
      
      dataPreparator.getStatusBar().setMessage("");
      
      // Count the rows of the table
      if (dbConnection == null) {
        throw new SQLException("Not connected to database.");
      }
      Statement statement = dbConnection.createStatement();
      ResultSet resultSet = statement.executeQuery("SELECT COUNT(*) FROM " + this.tableName);
      
      resultSet.next();
      // COUNT(*) yields a single row, so one next() positions on it; the value is read as an int
      // and widened.
      long rowCount = resultSet.getInt(1);
      
      resultSet.close();
      statement.close();
      
      totalRows = rowCount;
      
      // An empty table aborts construction.
      if (totalRows == 0L) {
        throw new IOException("Empty table. Zero row count.");
      }
      changeListeners = new ArrayList();
      
      // Closing the window is left entirely to WindowCloseAdapter2,
      // so the dialog is not hidden or disposed behind its back.
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      
      // With closing set to do nothing, WindowCloseAdapter2 alone decides what happens when the
      // window is closed.
      addWindowListener(new WindowCloseAdapter2(this));
      
      addComponentListener(new RepaintOnResize(this));
      
      pack();
      
      setLocationRelativeTo(dataPreparator);
    }
    catch (Throwable thrown)
    {
      // rethrow never returns; the throw keyword only tells the compiler that this path ends here.
      throw rethrow(thrown);
    }
  }
  
  @Override
  public final String getMissingValueSymbol()
  {
    // Reads the combo box live instead of the missingValueSymbol field, so a blank entry throws.
    return getMissingValue();
  }
  
  public final void setTableName(String tableName)
  {
    this.tableName = tableName;
  }
  
  public final void setDataFile(File file)
  {
    dataFile = file;
  }
  
  @Override
  public final SwingWorker createNamesWorker()
  {
    // Worker for the names phase, run after prepareExecution has captured the settings.
    return new ProcessCompletionWorker(this);
  }
  
  @Override
  public final SwingWorker createExecuteWorker()
  {
    // Worker that loads attribute values, run after prepareAttributes.
    return new LoadWorker(this);
  }
  
  @Override
  public final MessagePanel getStatusPanel()
  {
    // Returns the "Names and Types" error label, not the "Attributes" tab message panel.
    return namesErrorLabel;
  }
  
  @Override
  public final Attribute[] getAttributes() { return attributes; }
  
  @Override
  public final void prepareExecution()
  {
    // Marks the existing node unprocessed and drops any previous attributes so the names worker
    // starts fresh.
    if (dataSource != null) {
      dataSource.setProcessed(false);
    }
    if (attributes != null) {
      attributes = null;
    }
    
    if (!removeOtherCharsCheckBox.isSelected()) {
      otherCharsValue = null;
    } else {
      otherCharsValue = otherCharsField.getText().trim();
    }
    // Captured here and later used by showAttributeTable as its signal that a retrieval was
    // prepared.
    tableModelRef = previewPanel.getTableModel();
    
    selectedTotal = maxIntegerLabelsModel.getNumber().intValue();
    // linesToScan must be set before createConfig runs, because createConfig passes the field and
    // not the spinner.
    linesToScan = ((Integer)linesToScanModel.getValue()).intValue();
    inputConfig = createConfig();
    
    statusLabel.setMessage("Retrieving names and types ...");
  }
  
  protected final void prepareData()
    throws IOException, InterruptedException
  {
    // For small tables the preview uses every case: with 250 cases the spinner and the first row
    // both become 250. The node is marked processed and then unprocessed again.
    if ((int)caseCount < 10000) {
      previewCasesSpinner.setValue(new Integer((int)caseCount));
      inputConfig.setFirstRow((int)caseCount);
      
      if (dataSource != null) {
        dataSource.setProcessed(true);
        dataSource.setProcessed(false);
      }
    }
    
    // Without a preparator there is nowhere to deliver the settings, so the method stops here.
    if (dataPreparator == null) {
      return;
    }
    
    dataPreparator.setDataset(inputConfig);
    
    if (dataSource == null) {
      if (dataPreparator != null) {
        // A new node is created only when none exists; the last argument is true when at least one
        // nominal attribute was deselected, and a null result is an error.
        dataSource = dataPreparator.createDataNode(inputConfig, "Data", nominalDeselected == null ? false : nominalDeselected.size() > 0);
        
        if (dataSource == null) {
          throw new IOException("Please open a valid data source.");
        }
      }
    } else {
      // An existing node is reused: it is marked processed, given the new settings as input,
      // output and model, and pointed at dataFile.
      dataSource.setProcessed(true);
      
      dataSource.setInParams(inputConfig);
      dataSource.setOutParams(inputConfig);
      
      dataSource.setNodeModel(new NamedDataSource(inputConfig));
      
      dataSource.setSubtitle("Data");
      
      dataSource.setFile(dataFile);
    }
    
    statusLabel.setMessage("");
  }
  
  private Box createOptionsPanel()
  {
    Box optionsBox = Box.createVerticalBox();
    
    JPanel optionsPanel = new JPanel(new GridLayout(4, 1));
    
    optionsPanel.setBorder(new TitledBorder(new SoftBevelBorder(BevelBorder.RAISED), "Options for Attribute Values"));
    
    JLabel missingValueLabel = new JLabel("Missing Value Symbol:");
    
    missingValueComboBox = new JComboBox();
    
    // One entry per inherited null marker; the box is editable, so the user can also type a symbol
    // of their own.
    for (int i = 0; i < nullMarkers.length; i++) {
      missingValueComboBox.addItem(nullMarkers[i]);
    }
    missingValueComboBox.setPreferredSize(wideSize);
    missingValueComboBox.setEditable(true);
    
    JPanel missingValuePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    missingValuePanel.add(missingValueLabel);
    
    missingValuePanel.add(missingValueComboBox);
    
    JLabel integerLabelsLabel = new JLabel("Max Num Integer Labels:");
    // Integer label limit starts at 20, with a minimum of 2.
    maxIntegerLabelsModel = new SpinnerNumberModel(new Integer(20), new Integer(2), null, new Integer(1));
    
    JSpinner integerLabelsSpinner = new JSpinner(maxIntegerLabelsModel);
    integerLabelsSpinner.setPreferredSize(wideSize);
    
    JPanel integerLabelsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    integerLabelsPanel.add(integerLabelsLabel);
    integerLabelsPanel.add(integerLabelsSpinner);
    
    JPanel nominalLabelsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JLabel nominalLabelsLabel = new JLabel("Max Num Nominal Labels: ");
    // Nominal label limit starts at maxNominalLabels (100), with a minimum of 2;
    // ResultCountListener watches its spinner.
    maxNominalLabelsModel = new SpinnerNumberModel(new Integer(maxNominalLabels), new Integer(2), null, new Integer(1));
    
    JSpinner nominalLabelsSpinner = new JSpinner(maxNominalLabelsModel);
    nominalLabelsSpinner.addChangeListener(new ResultCountListener(this));
    nominalLabelsSpinner.setPreferredSize(wideSize);
    nominalLabelsPanel.add(nominalLabelsLabel);
    nominalLabelsPanel.add(nominalLabelsSpinner);
    
    JLabel linesToScanLabel = new JLabel("Lines to Scan for Types: ");
    
    // Type scan depth starts at 500 lines, with a minimum of 2; SpinnerValueListener8 watches its
    // spinner.
    linesToScanModel = new SpinnerNumberModel(new Integer(500), new Integer(2), null, new Integer(1));
    
    linesToScanSpinner = new JSpinner(linesToScanModel);
    linesToScanSpinner.addChangeListener(new SpinnerValueListener8(this));
    linesToScanSpinner.setPreferredSize(wideSize);
    
    JPanel linesToScanPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    linesToScanPanel.add(linesToScanLabel);
    linesToScanPanel.add(linesToScanSpinner);
    
    optionsPanel.add(missingValuePanel);
    optionsPanel.add(integerLabelsPanel);
    optionsPanel.add(nominalLabelsPanel);
    optionsPanel.add(linesToScanPanel);
    
    optionsBox.add(optionsPanel);
    
    return optionsBox;
  }
  
  public final FlowNode getDataSource()
  {
    return dataSource; }
  
  final void warnNominalDeselected(String attributeList)
  {
    // attributeList is the space-separated index list from showAttributeTable, such as "3 7 ". One
    // entry gives the singular message and more give the plural one; an empty list sets no
    // message.
    String message = null;
    if (nominalDeselected.size() == 1) {
      message = "<html>The nominal attribute [ " + attributeList + " ]" + " has more than " + maxNominalLabels + " labels." + " It has been automatically deselected." + " You may increase the maximum number of " + "nominal labels in the <em>Names and Types tab.</em>" + " Click <em>Execute</em> to continue." + "</html>";
      
      messageLabel.setMessage(message);
    } else if (nominalDeselected.size() > 1) {
      message = " The nominal attributes [ " + attributeList + " ]" + " have more than " + maxNominalLabels + " labels." + " They have been automatically deselected." + " You may increase the maximum number of " + "nominal labels in the <em>Names and Types</em> tab." + " Click <em>Execute</em> to continue." + "</html>";
      
      message = "<html>" + message;
      
      messageLabel.setMessage(message);
    }
  }
  
  /**
   * Returns "integer", "numeric" or "nominal" for the given value, or null if it is the missing value symbol.
   */
  protected final String guessType(String value)
  {
    // equalsIgnoreCase returns false for a null argument, so with no symbol set every value gets a
    // type.
    if (value.equalsIgnoreCase(missingValueSymbol)) return null;
    // Integer is tried before Double, so "42" is integer, "4.2" or "1e3" is numeric, "abc" is
    // nominal, and "99999999999", too large for an int, falls through to numeric.
    boolean parsed = true;
    try
    {
      Integer.valueOf(value);
    } catch (NumberFormatException e) {
      parsed = false;
    }
    if (parsed) {
      return "integer";
    }
    parsed = true;
    try {
      Double.valueOf(value);
    } catch (NumberFormatException e) {
      parsed = false;
    }
    if (parsed)
      return "numeric";
    return "nominal";
  }
  
  protected final String getMissingValue()
  {
    String str;
    // The selected item is trimmed, so " ? " becomes "?"; a blank entry ends in an IOException
    // thrown unchecked.
    if ((str = ((String)missingValueComboBox.getSelectedItem()).trim()) != null && str.length() != 0) {
      return str;
    }
    throw rethrow(new IOException("Missing value symbol cannot be null."));
  }
  
  /**
   * Copies the edited names and types from the attribute table into the attribute infos.
   */
  private void applyAttributeEdits(Attribute[] infos)
  {
    // Rows of the unsorted attribute model line up with attribute positions, so row i updates
    // infos[i] whatever order the view shows; column 1 holds the name and column 2 the type.
    for (int i = 0; i < infos.length; i++) {
      if ((infos[i] != null) && 
        (attributeModel != null))
      {
        String type = ((String)attributeModel.getValueAt(i, 2)).trim();
        infos[i].setType(type);
        String name = ((String)attributeModel.getValueAt(i, 1)).trim();
        infos[i].setName(name);
      }
    }
  }
  
  /**
   * Collects the checked attributes and splits them into nominal and other indices.
   */
  protected final void collectSelected(int count)
  {
    numericIndices = new ArrayList();
    nominalIndices = new ArrayList();
    selectedIndices = new ArrayList();
    
    for (int i = 0; i < count; i++) {
      boolean selected;
      // Column 3 holds the include checkbox; unchecked rows land in no list.
      if (selected = (Boolean)attributeModel.getValueAt(i, 3)) {
        Integer index = new Integer(i);
        selectedIndices.add(index);
        
        String str = ((String)attributeModel.getValueAt(i, 2)).trim();
        if (str.equalsIgnoreCase("nominal")) {
          nominalIndices.add(index);
        }
        else
        {
          numericIndices.add(index);
        }
      }
    }
  }
  
  public final ProjectSettings createConfig() {
    // This repeats the other-chars handling of prepareExecution, because createConfig is also
    // called on its own.
    if (!removeOtherCharsCheckBox.isSelected()) {
      otherCharsValue = null;
    } else {
      otherCharsValue = otherCharsField.getText().trim();
    }
    // Built from the current field and widget values, so caseCount, linesToScan, attributes and
    // the three index lists must already hold what this run needs.
    ProjectSettings settings = new ProjectSettings(dataFile, sourceName, attributes, separator, missingValueSymbol, null, false, false, removeDollarCheckBox.isSelected(), false, removeOtherCharsCheckBox.isSelected(), false, null, otherCharsValue, false, null, null, 0, maxIntegerLabelsModel.getNumber().intValue(), selectedIndices, numericIndices, nominalIndices, caseCount, linesToScan, intervalsModel.getNumber().intValue(), ((Integer)previewCasesSpinner.getValue()).intValue(), 0, replaceSpaceCheckBox.isSelected());
    
    settings.setSelectedIndex(selectedIndex);
    // Uses the maxNominalLabels field, not the spinner value.
    settings.setMargin(maxNominalLabels);
    
    // The cleaning rules of the Replace option: the string rules and the regular expressions.
    settings.setSortable(replaceEnabled);
    settings.setColumns(groups);
    settings.setRows(headers);
    
    return settings;
  }
  
  /**
   * Returns the position of the given attribute index among the selected ones, or -1.
   */
  private int indexOfSelected(int attributeIndex)
  {
    // Linear scan that keeps the last match: with selected [2, 5, 9], attribute 5 gives 1 and
    // attribute 4 gives -1.
    int i = -1;
    for (int k = 0; k < selectedIndices.size(); k++) {
      int j;
      if ((j = ((Integer)selectedIndices.get(k)).intValue()) == attributeIndex)
        i = k;
    }
    return i;
  }
  
  /**
   * Drops the dialog's references, closes the table view frame if one is open and disposes the
   * window; afterwards, methods such as prepareExecution would hit null fields, so the dialog
   * cannot be reused.
   */
  public final void releaseResources()
  {
    shortSize = null;
    wideSize = null;
    removeDollarCheckBox = null;
    removeOtherCharsCheckBox = null;
    replaceSpaceCheckBox = null;
    typeComboBox = null;
    otherCharsField = null;
    extraField = null;
    extraField2 = null;
    missingValueComboBox = null;
    sampleCheckBox = null;
    sampleSizeField = null;
    maxIntegerLabelsModel = null;
    maxNominalLabelsModel = null;
    executeButtonAttributes = null;
    executeButton = null;
    numAttributesField = null;
    linesToScanModel = null;
    linesToScanSpinner = null;
    previewPanel = null;
    if (attributeModel != null) {
      attributeModel.clear();
      attributeModel = null;
    }
    sortedModel = null;
    attributeTable = null;
    dataFile = null;
    sourceName = null;
    attributes = null;
    pendingName = null;
    separator = null;
    missingValueSymbol = null;
    otherCharsValue = null;
    lastSelection = null;
    lastFilter = null;
    
    if (selectedIndices != null) {
      for (int i = 0; i < selectedIndices.size(); i++)
        selectedIndices.remove(i);
      selectedIndices = null;
    }
    if (numericIndices != null) {
      for (int i = 0; i < numericIndices.size(); i++)
        numericIndices.remove(i);
      numericIndices = null;
    }
    if (nominalIndices != null) {
      for (int i = 0; i < nominalIndices.size(); i++)
        nominalIndices.remove(i);
      nominalIndices = null;
    }
    intervalsModel = null;
    intervalsSpinner = null;
    inputConfig = null;
    dataPreparator = null;
    dataSource = null;
    tableName = null;
    dbConnection = null;
    sourceFile = null;
    samplingPanel = null;
    
    if (nominalDeselected != null) {
      for (int i = 0; i < nominalDeselected.size(); i++)
        nominalDeselected.remove(i);
      nominalDeselected = null;
    }
    messageLabel = null;
    statusPanel = null;
    previewCasesSpinner = null;
    tabbedPane = null;
    namesProgressPanel = null;
    namesErrorLabel = null;
    helpButton = null;
    okButton = null;
    
    if (changeListeners != null) {
      for (int i = 0; i < changeListeners.size(); i++)
        changeListeners.remove(i);
      changeListeners = null;
    }
    tableInfo = null;
    helpButtonAttributes = null;
    helpButtonExecute = null;
    statusLabel = null;
    
    // The frame is closed before dispose so it does not outlive the dialog.
    if (fileHolder != null) {
      fileHolder.closeFrame();
    }
    dispose();
  }
  
  /**
   * The remaining callbacks take no action, and filterNames returns null.
   */
  public final void setInputs(ProjectSettings oldSettings, ProjectSettings newSettings) {}
  
  public final String[] filterNames(String[] names) {
    return null;
  }
  
  public final void finishTask(long count) {}
  
  public final void onStart() {}
  
  public final void onStopped() {}
  
  /**
   * Fills the attribute table from the retrieved attribute infos and switches to the "Attributes" tab.
   */
  static void showAttributeTable(DatabaseInputDialog dialog)
  {
    // Settings are rebuilt first so they carry the attributes the names worker produced.
    dialog.inputConfig = dialog.createConfig();
    // The model is cleared unconditionally, so a new model and sorter are built whenever
    // attributes exist.
    dialog.attributeModel = null;
    Attribute[] infos = dialog.attributes;
    if (dialog.attributeModel == null && infos != null) {
      dialog.attributeModel = new AttributeTableModel3(dialog, infos);
      dialog.sortedModel = new SortableTableModel(dialog.attributeModel);
      // The sorter gets the header so header clicks can sort; the table shows the sorted view, not
      // the raw model.
      dialog.sortedModel.setTableHeader(dialog.attributeTable.getTableHeader());
      dialog.attributeTable.setModel(dialog.sortedModel);
      TableColumnModel columnModel;
      if ((columnModel = dialog.attributeTable.getColumnModel()) != null && columnModel.getColumnCount() > 0) {
        TableColumn firstColumn = columnModel.getColumn(0);
        // Widths follow a fifth of the current table width: at 700 pixels that is 140, capping the
        // checkbox column at 105 and giving the name column at least 280.
        int width = dialog.attributeTable.getWidth() / 5;
        firstColumn.setMaxWidth(width * 3 / 4);
        TableColumn nameColumn = columnModel.getColumn(1);
        nameColumn.setMinWidth(width * 2);
      }
      // Only a contiguous block of rows can be selected.
      dialog.attributeTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
      
      // The type editor offers only "nominal" and "numeric".
      JComboBox typeBox = new JComboBox();
      typeBox.addItem("nominal");
      typeBox.addItem("numeric");
      typeBox.addItemListener(new ComboBoxItemListener2(dialog, typeBox));
      TableColumnModel typeColumnModel;
      if ((typeColumnModel = dialog.attributeTable.getColumnModel()) != null && typeColumnModel.getColumnCount() > 0) {
        TableColumn typeColumn = typeColumnModel.getColumn(2);
        typeColumn.setCellEditor(new DefaultCellEditor(typeBox));
      }
      DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
      renderer.setToolTipText("Click for combo box");
      TableColumn rendererColumn = typeColumnModel.getColumn(2);
      rendererColumn.setCellRenderer(renderer);
      ListSelectionModel selectionModel = dialog.attributeTable.getSelectionModel();
      // Row selection changes go to AttributeSelectionListener3.
      selectionModel.addListSelectionListener(new AttributeSelectionListener3(dialog));
      int rowCount = dialog.attributeModel.getRowCount();
      dialog.numAttributesField.setText(Integer.toString(rowCount));
      dialog.attributeCount = rowCount;
      // The selected count starts at the total row count, showing every attribute as selected.
      dialog.numSelectedField.setText(dialog.attributeCount + "");
    }
    if (dialog.nominalDeselected != null && dialog.nominalDeselected.size() > 0) {
      String deselected = "";
      for (int i = 0; i < dialog.nominalDeselected.size(); i++) {
        // Indices such as 3 and 7 build "3 7 " for the warning.
        int index = (Integer)dialog.nominalDeselected.get(i);
        deselected = deselected + index + " ";
        // tableModelRef is set in prepareExecution, so the checkboxes are cleared only after a
        // retrieval has been prepared.
        if (dialog.tableModelRef != null) {
          // The index refers to the model, but the table holds the sorter, so it is mapped to the
          // view row before its checkbox (column 3) is cleared.
          dialog.attributeTable.getModel().setValueAt(new Boolean(false), dialog.sortedModel.getViewIndex(index), 3);
        }
      }
      if (dialog.nominalDeselected.size() > 0) {
        dialog.warnNominalDeselected(deselected);
      }
    }
    dialog.tabbedPane.setEnabledAt(1, true);
    dialog.tabbedPane.setSelectedIndex(1);
    // The Execute prompt appears only when no deselection warning took the message panel.
    if (dialog.nominalDeselected == null || dialog.nominalDeselected.size() == 0) {
      dialog.messageLabel.setMessage("<html>Please click <em>Execute</em> to continue.</html>");
    }
  }
  
  /**
   * Validates the attribute selection and case subset and builds the settings for retrieving the values.
   */
  static void prepareAttributes(DatabaseInputDialog dialog)
    throws IOException
  {
    if (dialog.attributes == null) {
      throw new IOException("Please get Names and Types");
    }
    GraphPanel view;
    // When the application has a graph model, its target box becomes the node to feed.
    if ((view = dialog.dataPreparator.getModel()) != null) {
      dialog.dataSource = view.getTargetBox();
    }
    // Edits are applied first so a type changed in the table decides the nominal/numeric split in
    // collectSelected.
    dialog.applyAttributeEdits(dialog.attributes);
    if (dialog.sortedModel == null) {
      throw new IOException("The model is empty. Please open a new file.");
    }
    dialog.collectSelected(dialog.attributes.length);
    if (dialog.selectedIndices == null) {
      throw new IOException("Please open a file");
    }
    if (dialog.selectedIndices.size() == 0) {
      throw new IOException("Please select attributes to use");
    }
    // Values are read from the source file given to the constructor.
    dialog.dataFile = dialog.sourceFile;
    if (dialog.allCases) {
      dialog.numCases = 0L;
    } else if (dialog.samplingEnabled) {
      dialog.numCases = 0L;
    } else if (dialog.rangeCases) {
      long from = (Long)dialog.fromSpinner.getValue();
      // Range bounds are inclusive: from 1 to 1 gives one case, while from 10 to 3 gives -6 and is
      // rejected.
      dialog.numCases = (Long)dialog.toSpinner.getValue() - from + 1L;
      if (dialog.numCases <= 0L) {
        throw new IOException("Invalid number of cases.'From' value must be smaller than 'To' value.");
      }
    }
    dialog.previousIndex = dialog.selectedIndex;
    // Maps the attribute index to its position among the selected attributes, publishes it in a
    // static DataPreparator field and keeps the old value in previousIndex.
    dialog.selectedIndex = dialog.indexOfSelected(dialog.selectedIndex);
    DataPreparator.selectedIndex = dialog.selectedIndex;
    // Rebuilt after selection so the settings carry the new index lists and case count; the lists
    // are then collected again over as many rows as the settings have entries.
    dialog.inputConfig = dialog.createConfig();
    dialog.inputConfig.setInputFile(dialog.dataFile);
    dialog.collectSelected(dialog.inputConfig.getEntries().length);
    dialog.inputConfig.setLevel(dialog.inputConfig.getEntries().length);
    if (dialog.samplingEnabled) {
      if (dialog.samplingPanel == null) {
        throw new IOException("Please select a sampling method.");
      }
      // Random and OneInK leave numCases at 0, while FirstK reads exactly firstK cases; a method
      // name matching none of the three leaves samplingMode unchanged.
      dialog.sampleMethod = dialog.samplingPanel.getSamplingMethod();
      if (dialog.sampleMethod.equalsIgnoreCase("Random")) {
        dialog.randomSeed = dialog.samplingPanel.getRandomPercent();
        dialog.numCases = 0L;
        dialog.samplingMode = 0;
      } else if (dialog.sampleMethod.equalsIgnoreCase("OneInK")) {
        dialog.oneInK = dialog.samplingPanel.getOneInCount();
        dialog.numCases = 0L;
        dialog.samplingMode = 1;
      } else if (dialog.sampleMethod.equalsIgnoreCase("FirstK")) {
        dialog.firstK = dialog.samplingPanel.getFirstCount();
        dialog.numCases = dialog.firstK;
        dialog.samplingMode = 2;
      }
    }
    // Chart intervals are taken from the spinner at this point, after validation.
    dialog.previewIntervals = (Integer)dialog.intervalsModel.getValue();
    dialog.messageLabel.setMessage("");
    dialog.statusLabel.setMessage("Retrieving attribute values ...");
  }
  
  static int clearErrorCount(DatabaseInputDialog dialog, int count)
  {
    // The count argument is ignored; the error count is reset and 0 returned.
    dialog.errorCount = 0;
    return 0;
  }
  
  /**
   * Throws the given exception unchecked, so checked exceptions pass through methods that do not declare them.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // Callers leave T unstated, so Java infers RuntimeException and demands no throws clause; the
    // cast is erased at run time, so the original exception, such as an SQLException, propagates
    // unchanged.
    throw (T) thrown;
  }
}
