/*
 * Builds and runs a statistics window for one dataset's attributes. The constructor lays out count
 * fields, a numeric table, a nominal table, a preview table, a case-filter spinner and slider, and
 * buttons, then starts a DatasetLoader. The calculating flag, set by startInitialCalc or
 * recalculate, picks which branch of finishTask runs: the first load shows the frame, and a reload
 * restores the selected rows and sets the status text. The attributes array and the numericIndices
 * and nominalIndices lists are shared by the table models, computeStats and the count fields.
 * showAttribute and showTransformed replace the preview table's model for one attribute, and
 * releaseResources drops every reference and disposes the window.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Window that shows per-attribute statistics for one dataset in a numeric table, a nominal table
 * and a preview table. A background DatasetLoader fills it in, and it reports back through
 * finishTask.
 */
final class StatisticsFrame extends JFrame implements ModelTab
{
  /**
   * Supplies the attributes through getEntries; its saved-at value is shown as the incomplete-case
   * count and is overwritten with parent.getCount() after each load that counted cases.
   */
  private ProjectSettings dataset;
  
  FlowNode parent;

  /**
   * Case count from the last finished load, or 0 before one has finished; setInputs briefly stores
   * the origin node's count here.
   */
  private long processedCases = 0L;

  /**
   * The preparator dataset's last-modified value; setAttributeColor compares processedCases
   * against it to choose full or partial colors.
   */
  private long totalCases = 0L;

  private long lastUpdate = 0L;
  
  /**
   * Compared in the constructor with the preparator dataset's last-modified value to pick the
   * dataset's colors.
   */
  private long filterThreshold = 0L;

  JTable previewTable;

  private SortableTableModel previewSorter;

  private FrequencyTableModel attributeTableModel;

  JTextField attributeNameField;

  JTable numericTable;

  JTable nominalTable;

  SortableTableModel nominalSorter;

  /**
   * Shared with the table models and the loaders; each load resets their sums and prepares them
   * again before the worker starts.
   */
  private Attribute[] attributes;

  /**
   * Boxed Integer positions into attributes, one for each numeric attribute; they are the rows of
   * the numeric table.
   */
  private ArrayList numericIndices;

  /**
   * Boxed Integer positions into attributes, one for each nominal attribute; they are the rows of
   * the nominal table.
   */
  private ArrayList nominalIndices;

  SortableTableModel numericSorter;

  private AttributeSummaryTableModel nominalModel = null;

  private AttributeStatsTableModel2 numericModel = null;

  private ValueCountTableModel transformModel = null;

  private TableColumnModel previewColumnModel;

  private String datasetName;

  private JTextField casesField;

  private JTextField attributeCountField;

  private JTextField numericCountField;

  private JTextField nominalCountField;

  private JTextField incompleteCasesField;

  private JTextField incompletePercentField;

  JSpinner filterSpinner;

  private SpinnerNumberModel filterSpinnerModel;

  private JPanel filterPanel;

  /**
   * Upper bound of the filter spinner, taken from the origin node's output count.
   */
  private int maxCases;

  /**
   * Starting spinner value: the smaller of the origin count and its first-row value.
   */
  private int defaultFilter;

  JButton calcButton;

  JButton closeButton;

  private JButton helpButton;

  MessagePanel messagePanel;

  StoppableProgressPanel filterToggle;

  private MouseListener numericMouseListener;

  private MouseListener nominalMouseListener;

  /**
   * A view row of the sorted nominal table; finishTask reselects it after a reload only if it lies
   * within the model's row count.
   */
  int selectedNominalRow;

  /**
   * A view row of the sorted numeric table, restored by finishTask under the same bounds check as
   * selectedNominalRow.
   */
  int selectedNumericRow;

  SliderPanel filterSlider;

  StatusLabel statusLabel;

  /**
   * Which table the combo box has chosen to print; it starts at 0 for the numeric table.
   */
  int tableIndex;

  /**
   * True for the first load and false for a reload; finishTask branches on it.
   */
  private boolean calculating;

  SwingWorker updateWorker;

  SwingWorker initWorker;

  StatisticsFrame(ProjectSettings settings, FlowNode node, long threshold)
  {
    super("Statistics");
    DecimalFormat.getInstance();
    
    // With no settings the frame stays an empty titled window and no load starts.
    if (settings == null)
      return;

    dataset = settings;
    parent = node;
    // The size is 80% of the preparator's width capped at 900, and 90% of its height capped at
    // 700; a 1000 by 700 preparator gives 800 by 630.
    setSize(Math.min((int)(0.8 * parent.getPreparator().getWidth()), 900),
            Math.min((int)(0.9 * parent.getPreparator().getHeight()), 700));
    setIconImage(DataUtils.getIcon(DataUtils.STATISTICS_ICON).getImage());
    filterThreshold = threshold;
    datasetName = settings.getPrefix();
    // A threshold at or above the dataset's last-modified value gives the full colors; a lower one
    // gives the partial colors.
    if (filterThreshold >= parent.getPreparator().getDataset().getLastModified()) {
      dataset.setForeground(DataUtils.NUMERIC_COLOR);
      dataset.setBackground(DataUtils.NOMINAL_COLOR);
    } else {
      dataset.setForeground(DataUtils.NUMERIC_PARTIAL_COLOR);
      dataset.setBackground(DataUtils.NOMINAL_PARTIAL_COLOR);
    }
    FlowNode originFlow = DataUtils.findSourceNode(parent);
    int mf = (int)originFlow.getOutParams().getLastModified();
    // Example: an origin count of 500 and a first row of 1000 give a default filter of 500.
    defaultFilter = Math.min(mf, originFlow.getOutParams().getFirstRow());
    maxCases = mf;
    totalCases = parent.getPreparator().getDataset().getLastModified();
    attributes = dataset.getEntries();
    // Both lists must exist before the table models below are built, because the models take them
    // as their rows.
    nominalIndices = collectNominal(attributes);
    numericIndices = collectNumeric(attributes);
    
    Container contentPanel = getContentPane();
    
    JPanel mainPanel = new JPanel(new BorderLayout());
    
    this.filterToggle = new StoppableProgressPanel();
    
    JPanel filterNumPanel = new JPanel();
    
    JLabel filterLabel = new JLabel("Num Cases to Filter:");
    
    // The range is 0 to maxCases in steps of 1. Taking the min when computing defaultFilter keeps
    // the start value at or below the maximum, which the model's constructor requires.
    this.filterSpinnerModel = new SpinnerNumberModel(new Integer(this.defaultFilter), new Integer(0), 
                                       new Integer(this.maxCases), new Integer(1));
    this.filterSpinner = new JSpinner();
    this.filterSpinner.setModel(this.filterSpinnerModel);
    this.filterSpinner.addChangeListener(new ChartSyncListener(this));
    this.filterSpinner.setPreferredSize(new Dimension(100, 20));
    this.filterSpinner.validate();
    filterNumPanel.add(filterLabel);
    filterNumPanel.add(this.filterSpinner);
    this.filterPanel = filterNumPanel;
    JPanel statsContainer = new JPanel(new BorderLayout());
    
    this.numericModel = new AttributeStatsTableModel2(this, this.attributes, this.numericIndices);
    // The table shows the sorter, not the model, so its view rows can differ from model rows;
    // finishTask converts them with toModelRow.
    this.numericSorter = new SortableTableModel(this.numericModel);
    this.numericTable = new ToolTipTable(this.numericSorter);
    this.numericSorter.setTableHeader(this.numericTable.getTableHeader());
    this.nominalModel = new AttributeSummaryTableModel(this, this.attributes, this.nominalIndices);
    this.nominalSorter = new SortableTableModel(this.nominalModel);
    this.nominalTable = new ToolTipTable(this.nominalSorter);
    this.nominalSorter.setTableHeader(this.nominalTable.getTableHeader());
    this.nominalTable.setPreferredScrollableViewportSize(new Dimension(300, 150));

    JPanel upperTableContainer;
    (upperTableContainer = new JPanel()).setBorder(new TitledBorder("Numeric Attributes"));
    upperTableContainer.setLayout(new BorderLayout());
    // Needs numericTable to exist already; it also creates and attaches the numeric mouse
    // listener.
    this.setupNumericColumns();
    upperTableContainer.add(new JScrollPane(this.numericTable));
    JPanel upperPanel = upperTableContainer;
    this.attributeNameField = new JTextField(30);
    this.attributeNameField.setEditable(false);
    this.attributeNameField.setForeground(Color.blue);
    this.attributeNameField.setBackground(Color.white);
    JScrollPane scroll = new JScrollPane(this.attributeNameField);
    JPanel namePanel = new JPanel();
    namePanel.add(scroll);
    Box tablesColumn = Box.createVerticalBox();
    JPanel transformedPanel = new JPanel();
    transformedPanel.setLayout(new BorderLayout());
    JPanel leftPanel = new JPanel();
    JPanel transformedOuter;
    (transformedOuter = new JPanel()).setBorder(new TitledBorder("Transformed Data"));
    JPanel gridContainer = new JPanel();
    gridContainer.setLayout(new GridLayout(1, 2, 20, 5));
    JPanel leftColumnPanel = new JPanel();
    JPanel rightColumnPanel = new JPanel();
    leftColumnPanel.setLayout(new GridLayout(3, 2));
    rightColumnPanel.setLayout(new GridLayout(3, 2));
    JLabel lbl1 = new JLabel("Number of cases :");
    this.casesField = new JTextField(7);
    this.casesField.setBackground(Color.white);
    // processedCases is still 0 here; updateStatsFields writes the real count once finishTask
    // runs.
    this.casesField.setText(this.processedCases + "");
    this.casesField.setEditable(false);
    JLabel lbl2 = new JLabel("Number of attributes:");
    this.attributeCountField = new JTextField(7);
    this.attributeCountField.setBackground(Color.white);
    this.attributeCountField.setText(Integer.toString(this.numericIndices.size() + this.nominalIndices.size()));
    this.attributeCountField.setEditable(false);
    JLabel lbl3 = new JLabel("Numeric attributes:");
    this.numericCountField = new JTextField(7);
    this.numericCountField.setBackground(Color.white);
    this.numericCountField.setText(Integer.toString(this.numericIndices.size()));
    this.numericCountField.setEditable(false);
    JLabel lbl4 = new JLabel("Nominal attributes:");
    this.nominalCountField = new JTextField(7);
    this.nominalCountField.setBackground(Color.white);
    this.nominalCountField.setText(Integer.toString(this.nominalIndices.size()));
    this.nominalCountField.setEditable(false);
    leftColumnPanel.add(lbl2);
    leftColumnPanel.add(this.attributeCountField);
    rightColumnPanel.add(lbl1);
    rightColumnPanel.add(this.casesField);
    leftColumnPanel.add(lbl3);
    leftColumnPanel.add(this.numericCountField);
    leftColumnPanel.add(lbl4);
    leftColumnPanel.add(this.nominalCountField);
    JLabel lbl5 = new JLabel("Num incomplete cases:");
    this.incompleteCasesField = new JTextField(7);
    this.incompleteCasesField.setBackground(Color.white);
    this.incompleteCasesField.setText(this.dataset.getSavedAt() + "");
    this.incompleteCasesField.setEditable(false);
    rightColumnPanel.add(lbl5);
    rightColumnPanel.add(this.incompleteCasesField);
    JLabel lbl6 = new JLabel("% of incomplete cases:");
    this.incompletePercentField = new JTextField(7);
    this.incompletePercentField.setBackground(Color.white);
    // This divides by the initial processedCases of 0, so the text shown is whatever NumberFormat
    // makes of that result until updateStatsFields replaces it.
    double pct = (double)this.dataset.getSavedAt() / (double)this.processedCases * 100.0D;
    NumberFormat fmt;
    (fmt = NumberFormat.getInstance()).setMaximumFractionDigits(1);
    String pctStr = fmt.format(pct);
    this.incompletePercentField.setText(pctStr);
    this.incompletePercentField.setEditable(false);
    rightColumnPanel.add(lbl6);
    rightColumnPanel.add(this.incompletePercentField);
    gridContainer.add(leftColumnPanel);
    gridContainer.add(rightColumnPanel);
    transformedOuter.add(gridContainer);
    leftPanel = transformedOuter;
    transformedPanel.add(leftPanel, "Center");
    tablesColumn.add(transformedPanel);

    tablesColumn.add(upperPanel);
    tablesColumn.add(namePanel);

    JPanel tableContainer = new JPanel();
    JPanel rightNorthPanel = new JPanel();
    rightNorthPanel.setLayout(new BorderLayout());
    tableContainer.setLayout(new GridLayout(1, 2));
    
    this.previewTable = new JTable();
    this.previewTable.setPreferredScrollableViewportSize(new Dimension(200, 150));
    // Runs after previewTable is created, because it installs the preview table's first model and
    // sorter.
    this.setupNominalColumns();

    tableContainer.add(new JScrollPane(this.nominalTable));
    JPanel lowerPanel = tableContainer;
    JPanel secondTableContainer = new JPanel(new GridLayout(1, 2));
    lowerPanel.setBorder(new TitledBorder("Nominal Attributes"));
    secondTableContainer.add(lowerPanel);
    JPanel  previewContainer;
  
    JScrollPane previewScroll = new JScrollPane(this.previewTable);
    previewScroll.setBorder(BorderFactory.createTitledBorder("Preview"));
    
    secondTableContainer.add(previewScroll);
    previewContainer = secondTableContainer;

    tablesColumn.add(previewContainer);

    JPanel statsPanel = new JPanel();
    this.messagePanel = new MessagePanel();
    statsPanel.add(this.messagePanel);
    tablesColumn.add(statsPanel);

    statsContainer.add(tablesColumn, "Center");
    JPanel upperContent = statsContainer;

    // Lower panel (button box)
    JPanel lowercontentPanel = new JPanel(new GridLayout(3, 1));
    
    JPanel comboBoxPanel = new JPanel(new BorderLayout());

    this.filterSlider = new SliderPanel(this.parent, this.filterSpinner);
    
    JPanel comboBoxWrapperPanel = new JPanel();
    JComboBox tableSelBox;
    (tableSelBox = new JComboBox()).addItem("Numeric Table");
    tableSelBox.addItem("Nominal Table");
    tableSelBox.addItem("Bar Chart Table");
    tableSelBox.setPreferredSize(new Dimension(130, 20));
    tableSelBox.setEditable(false);
    tableSelBox.addItemListener(new SelectionIndexListener(this, tableSelBox));
    this.tableIndex = 0;
    tableSelBox.setSelectedIndex(0);
    comboBoxWrapperPanel.add(new JLabel("Table to Print:"));
    comboBoxWrapperPanel.add(tableSelBox);
    lowercontentPanel.add(comboBoxWrapperPanel);
    
    // A component has only one parent, so adding messagePanel here moves it out of statsPanel.
    comboBoxPanel.add(this.messagePanel, "Center");
    
    comboBoxPanel.add(this.filterSlider, "South");
    lowercontentPanel.add(comboBoxPanel);
    
    Box buttonBox = Box.createHorizontalBox();
    this.closeButton = new JButton("Close");
    this.calcButton = new JButton("Calc Statistics");
    this.closeButton.addActionListener(new CloseDialogListener(this));
    this.calcButton.addActionListener(new RunActionListener(this));
    ImageIcon helpIcon = DataUtils.getIcon(DataUtils.HELP_ICON);
    JButton helpButton;
    (helpButton = new JButton(helpIcon)).addActionListener(
    		this.parent.getPreparator().getHelpListener());
    CSH.setHelpIDString(helpButton, "output.statistics");
    this.helpButton = helpButton;
    JPanel lowerLeftPanel;
    (lowerLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT))).add(this.filterToggle);
    lowerLeftPanel.add(this.filterPanel);
    lowerLeftPanel.add(this.calcButton);
    buttonBox.add(lowerLeftPanel);
    buttonBox.add(Box.createHorizontalGlue());
    
    ImageIcon printIcon = DataUtils.getIcon(DataUtils.PRINT_ICON);
    JButton printButton;
    (printButton = new JButton(printIcon)).addActionListener(new PrintTablesListener(this));
    buttonBox.add(printButton);
    
    buttonBox.add(Box.createHorizontalStrut(5));
    buttonBox.add(this.helpButton);
    buttonBox.add(Box.createHorizontalStrut(5));
    buttonBox.add(Box.createHorizontalGlue());
    buttonBox.add(this.closeButton);
    buttonBox.add(Box.createHorizontalStrut(5));
    lowercontentPanel.add(buttonBox);
    JPanel bottomPanel = lowercontentPanel;
    mainPanel.add(upperContent, "Center");
    mainPanel.add(bottomPanel, "South");
    
    contentPanel.add(mainPanel, "Center");
    this.statusLabel = new StatusLabel();
    getContentPane().add(this.statusLabel, "South");
    // Closing is left to FrameClosingAdapter.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    addWindowListener(new FrameClosingAdapter(this));
    addComponentListener(new FrameResizeListener(this));
    pack();
    setLocationRelativeTo(parent.getPreparator());
    // startInitialCalc returns before its worker runs, so this stores the current count of 0. The
    // counted value arrives through finishTask.
    processedCases = startInitialCalc();
  }

  /**
   * Reloads with the current spinner value. calculating is set to false so that finishTask
   * takes the refresh branch. The table mouse listeners stay detached until finishTask adds
   * them back, so row clicks do nothing while the worker runs.
   */
  public final long recalculate()
  {
    calculating = false;
    numericTable.removeMouseListener(numericMouseListener);
    nominalTable.removeMouseListener(nominalMouseListener);
    // The spinner value is read before the sums are reset; the loader receives it as its filter
    // count.
    int filterAt = ((Integer)filterSpinner.getValue()).intValue();
    int i;
    // Sums are cleared and the attributes prepared again before the worker starts, so a reload
    // does not add to the previous totals.
    for (i = 0; i < attributes.length; i++)
      attributes[i].resetSums();
    DataUtils.prepareAttributes(attributes, dataset);
    if (updateWorker != null) {
      updateWorker = null;
    }
    // The false argument marks a reload; startInitialCalc passes true for the first load.
    updateWorker = new DatasetLoader(false, parent, attributes, filterAt);
    updateWorker.addPropertyChangeListener(new UpdateProgressListener(this));
    updateWorker.execute();
    // Returns the previous load's count; the new count comes through finishTask.
    return processedCases;
  }

  /**
   * Starts the first load. With calculating set to true, finishTask shows the frame when it
   * finishes.
   */
  private long startInitialCalc()
  {
    calculating = true;
    int filterAt = ((Integer) filterSpinner.getValue()).intValue();
    int i;
    for (i = 0; i < attributes.length; i++)
      attributes[i].resetSums();
    DataUtils.prepareAttributes(attributes, dataset);
    if (initWorker != null) {
      initWorker = null;
    }
    // The true argument marks the first load; recalculate passes false.
    initWorker = new DatasetLoader(true, parent, attributes, filterAt);
    initWorker.addPropertyChangeListener(new InitProgressListener(this));
    initWorker.execute();
    return processedCases;
  }

  /**
   * Receives the loader's case count. When the count is positive it sets every attribute's total
   * and color, recomputes the statistics, and stores parent.getCount() as the dataset's saved-at
   * value, then updates the tables and fields for the chosen branch. It ends by reattaching the
   * table mouse listeners and enabling both buttons.
   */
  public final void finishTask(long value)
  {
    processedCases = value;
    if (calculating) {
      if (processedCases > 0L) {
        for (int i = 0; i < attributes.length; i++) {
          attributes[i].setTotal(processedCases);
          setAttributeColor(attributes[i]);
        }
        computeStats(dataset, attributes);
        lastUpdate = parent.getCount();
        dataset.setSavedAt(lastUpdate);
      }
      refreshTables(attributes);
      updateStatsFields();

      // With no cases the fields show 0, the preview gets a frequency model with index -1, and the
      // parent node is marked not processed, so a later setInputs loads again. updateStatsFields
      // leaves the percent empty for 0 cases, and the text is set to "0" here.
      if (processedCases == 0L) {
        messagePanel.showError("No data.");
        incompletePercentField.setText(processedCases + "");
        incompleteCasesField.setText(processedCases + "");
        incompletePercentField.setText("0");
        attributeTableModel = new FrequencyTableModel(attributes, -1, datasetName);
        previewTable.setModel(attributeTableModel);
        attributeTableModel.fireTableDataChanged();
        parent.setProcessed(false);
      } else {
        messagePanel.setMessage("");
        statusLabel.setMessage("");
        attributeNameField.setText("");
        // After a successful first load the preview starts with an empty frequency model and no
        // attribute name.
        attributeTableModel = new FrequencyTableModel();
        previewTable.setModel(attributeTableModel);
        attributeTableModel.fireTableDataChanged();
      }
      setVisible(true);
    } else {

      if (processedCases > 0L) {
        for (int i = 0; i < attributes.length; i++) {
          attributes[i].setTotal(processedCases);
          setAttributeColor(attributes[i]);
        }
        computeStats(dataset, attributes);
        lastUpdate = parent.getCount();
        dataset.setSavedAt(lastUpdate);
        updateStatsFields();
        refreshTables(attributes);
        messagePanel.setMessage("");
      }
      
      // The stored row is a view row; toModelRow maps it to the model row that showAttribute
      // expects, and -1 means there is no mapping.
      if (this.selectedNominalRow >= 0 && this.selectedNominalRow < this.nominalModel.getRowCount()) {
        this.nominalTable.setRowSelectionInterval(this.selectedNominalRow, this.selectedNominalRow);
        int row;
        if ((row = this.nominalSorter.toModelRow(this.selectedNominalRow)) != -1)
          this.showAttribute(this.attributeNameField, row);    
      }
      if (this.selectedNumericRow >= 0 && this.selectedNumericRow < this.numericModel.getRowCount()) {
        this.numericTable.setRowSelectionInterval(this.selectedNumericRow, this.selectedNumericRow);
        int row;
        if ((row = this.numericSorter.toModelRow(this.selectedNumericRow)) != -1)
          this.showTransformed(this.attributeNameField, row);
      }
      messagePanel.setMessage("");
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      // recalculate is the only place that sets calculating to false, and it also assigns
      // updateWorker, so updateWorker is set when this branch runs.
      if (updateWorker.isCancelled()) {
    	statusLabel.setMessage("Stopped.  Num cases processed = " + processedCases);
      } else {
        statusLabel.setMessage("Done");
      }
    }  
    // Removing each listener before adding it keeps it attached once. After the first load the
    // setup methods have already attached them, and AWT would deliver clicks twice if the same
    // listener were added twice.
    numericTable.removeMouseListener(numericMouseListener);
    nominalTable.removeMouseListener(nominalMouseListener);
    numericTable.addMouseListener(numericMouseListener);
    nominalTable.addMouseListener(nominalMouseListener);
    closeButton.setEnabled(true);
    calcButton.setEnabled(true);
  }

  /**
   * Restores the cursor, the buttons and the status text after a stopped load, and leaves the
   * tables and counts as they are.
   */
  public final void onStopped()
  {
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    closeButton.setEnabled(true);
    calcButton.setEnabled(true);
    statusLabel.setMessage("Stopped");
  }

  /**
   * Full colors are used when every case was processed and partial colors otherwise; for example,
   * 800 processed cases out of 1000 give the partial numeric or nominal color.
   */
  private void setAttributeColor(Attribute attribute)
  {
    if (processedCases >= totalCases) {
      if (attribute.isNumeric())
        attribute.setColor(DataUtils.NUMERIC_COLOR);
      else
        attribute.setColor(DataUtils.NOMINAL_COLOR);
      return;
    }
    if (attribute.isNumeric())
      attribute.setColor(DataUtils.NUMERIC_PARTIAL_COLOR);
    else
      attribute.setColor(DataUtils.NOMINAL_PARTIAL_COLOR);
  }

  /**
   * Loads again for a new input only while the parent node is not processed; otherwise it just
   * shows the existing window.
   */
  public final void setInputs(ProjectSettings newDataset, ProjectSettings oldDataset)
  {    		  
    if (!parent.isProcessed()) {
      dataset = newDataset;
      attributes = dataset.getEntries();
      totalCases = parent.getPreparator().getDataset().getLastModified();
      FlowNode originDataFlow = DataUtils.findSourceNode(parent);
      // processedCases holds the origin's case count here, to size the spinner and slider. It
      // keeps that value until finishTask replaces it.
      processedCases = originDataFlow.getOutParams().getLastModified();
      // Example: an origin count of 1200 and a first row of 300 give a slider value of 300, while
      // the spinner below is set to the full 1200.
      int filterAt = Math.min((int)processedCases, originDataFlow.getOutParams().getFirstRow());

      filterSpinnerModel.setMaximum(new Integer((int)processedCases));
      filterSpinnerModel.setValue(new Integer((int)processedCases));
      BoundedRangeModel hsmodel;
      (hsmodel = filterSlider.getSlider().getModel()).setMaximum((int)processedCases);
      hsmodel.setValue(filterAt);
      // The index lists are rebuilt before the load, and finishTask passes them to the table
      // models through refreshTables.
      numericIndices = collectNumeric(attributes);
      nominalIndices = collectNominal(attributes);
      processedCases = startInitialCalc();
    } else {
      setVisible(true);
    }
  }

  /**
   * Gives both table models the current attributes and index lists. The numeric model uses
   * setData; the nominal model's fields are assigned directly, so its row and column counts are
   * set here before the change event fires.
   */
  private void refreshTables(Attribute[] attrs)
  {
    numericModel.setData(attrs, numericIndices);

    AttributeSummaryTableModel nominalModel = this.nominalModel;
    ArrayList nominalIndices = this.nominalIndices;
    Attribute[] newAttributes = attrs;
    nominalModel.rows = nominalIndices;
    nominalModel.attributes = newAttributes;
    nominalModel.rowCount = nominalIndices.size();
    nominalModel.columnCount = nominalModel.columnNames.length;
    nominalModel.fireTableDataChanged();
    attributeCountField.setText("" + (numericIndices.size() + nominalIndices.size()));
  }

  /**
   * Collects the positions of the numeric attributes in array order; an attribute that is neither
   * numeric nor nominal ends up in neither list and is left out of the attribute count.
   */
  private static ArrayList collectNumeric(Attribute[] attrs)
  {
    ArrayList arrayList = new ArrayList();
    for (int i = 0; i < attrs.length; i++)
      if (attrs[i].isNumeric())
        arrayList.add(new Integer(i));
    return arrayList;
  }

  private static ArrayList collectNominal(Attribute[] attrs)
  {
    ArrayList arrayList = new ArrayList();
    for (int i = 0; i < attrs.length; i++)
      if (attrs[i].isNominal()) 
        arrayList.add(new Integer(i));
    return arrayList;
  }

  /**
   * Returns null for a null input, or a new array holding the same strings. Whatever the names
   * are, it also recomputes the mean and standard deviation of every attribute.
   */
  public final String[] filterNames(String[] names)
  {
    String[] copy;
    String[] original = names;
    if ((copy = original) == null)
      return null;
    copy = new String[original.length];
    for (int i = 0; i < original.length; i++)
      copy[i] = original[i];
    for (int i = 0; i < this.attributes.length; i++) {
      this.attributes[i].computeMean();
      this.attributes[i].computeStdDev();
    }
    return copy;
  }

  /**
   * Each attribute's total is set to processedCases before its statistics are computed. Numeric
   * attributes also get variance, range, midpoint and median; nominal ones get percents and the
   * missing percent.
   */
  private void computeStats(ProjectSettings settings, Attribute[] attrs)
  {
    if (settings == null)
      return;
    if (numericIndices != null)
      for (int i = 0; i < numericIndices.size(); i++) {
        int index;
        attrs[index = ((Integer)numericIndices.get(i)).intValue()].setTotal(processedCases);
        attrs[index].computeMean();
        attrs[index].computeVariance();
        attrs[index].computeStdDev();
        attrs[index].computeRange();
        attrs[index].computeMidpoint();
        attrs[index].computeMissingPercent();
        attrs[index].computeMedian();
      } 
    if (nominalIndices != null)
      for (int i = 0; i < nominalIndices.size(); i++) {
        int index;
        attrs[index = ((Integer)nominalIndices.get(i)).intValue()].setTotal(processedCases);
        attrs[index].computePercents();
        attrs[index].computeMissingPercent();
      }  
    // The error appears only when both lists are null; empty lists do not trigger it.
    if (numericIndices != null || nominalIndices != null)
      return;
    DataUtils.showError("Empty file");
  }

  /**
   * Column limits are derived from the current widths with integer arithmetic; for example, a
   * width of 75 gives column 0 a maximum of 50 and column 2 a minimum of 112. Once any columns
   * exist, at least four are assumed. The mouse listener is kept in a field so that finishTask can
   * detach and reattach it.
   */
  private void setupNumericColumns()
  {
    numericTable.setPreferredScrollableViewportSize(new Dimension(800, 130));
    TableColumnModel columnModel;
    if ((columnModel = numericTable.getColumnModel()) != null && columnModel.getColumnCount() > 0) {
      (columnModel.getColumn(0)).setMaxWidth(2 * (columnModel.getColumn(0)).getWidth() / 3);
      (columnModel.getColumn(0)).setCellRenderer(new ColorHeaderRenderer(this));
      (columnModel.getColumn(1)).setMaxWidth(2 * (columnModel.getColumn(1)).getWidth() / 3);
      (columnModel.getColumn(2)).setMinWidth(6 * (columnModel.getColumn(2)).getWidth() / 4);
      (columnModel.getColumn(3)).setMaxWidth(2 * (columnModel.getColumn(3)).getWidth() / 3);
      for (int i = 0; i < columnModel.getColumnCount(); i++) {
        columnModel.getColumn(i).setHeaderRenderer(createHeaderRenderer());
      }
    } 
    numericMouseListener = new NumericTableMouseListener(this);
    numericTable.addMouseListener(numericMouseListener);
  }

  /**
   * Sets the same kind of limits as the numeric table, except that column 3's maximum is three
   * quarters of its width. It then installs the preview's first model, with index -1, and the
   * nominal mouse listener.
   */
  private void setupNominalColumns()
  {
    TableColumnModel columnModel;
    if ((columnModel = nominalTable.getColumnModel()) != null && columnModel.getColumnCount() > 0) {
      (columnModel.getColumn(0)).setMaxWidth(2 * (columnModel.getColumn(0)).getWidth() / 3);
      (columnModel.getColumn(0)).setCellRenderer(new ColorHeaderRenderer(this));
      (columnModel.getColumn(1)).setMaxWidth(2 * (columnModel.getColumn(1)).getWidth() / 3);
      (columnModel.getColumn(2)).setMinWidth(6 * (columnModel.getColumn(2)).getWidth() / 4);
      (columnModel.getColumn(3)).setMaxWidth(3 * (columnModel.getColumn(3)).getWidth() / 4);
      for (int i = 0; i < columnModel.getColumnCount(); i++) {
        columnModel.getColumn(i).setHeaderRenderer(createHeaderRenderer());
      }
    } 
    attributeTableModel = new FrequencyTableModel(attributes, -1, datasetName);
    previewSorter = new SortableTableModel(attributeTableModel);
    previewTable.setModel(previewSorter);
    previewSorter.setTableHeader(previewTable.getTableHeader());
    nominalMouseListener = new TableMouseHandler2(this);
    nominalTable.addMouseListener(nominalMouseListener);
  }

  /**
   * Builds a new centered header renderer on each call, so every column gets its own instance.
   */
  private TableCellRenderer createHeaderRenderer()
  {
    HeaderCellRenderer3 renderer;
    renderer = new HeaderCellRenderer3(this);
    renderer.setHorizontalAlignment(SwingConstants.CENTER);
    return renderer;
  }

  /**
   * row is a model row, and column 1 of the numeric model holds the attribute's position in
   * attributes. With no processed cases, only the name is shown. Otherwise it clears the nominal
   * selection and fills the preview from a value-count model limited to processedCases, with a bar
   * renderer in column 4 colored by the attribute's type. Once any columns exist, at least five
   * are assumed.
   */
  protected final void showTransformed(JTextField field, int row)
  {
    int i = ((Integer)numericModel.getValueAt(row, 1)).intValue();
    if (attributes[i] == null) 
      return;
    field.setText(attributes[i].getName());
    if (processedCases > 0L) {
      nominalTable.clearSelection();
      ProjectSettings settings = dataset;
      int caseCount = (int)processedCases;
      int index = i;
      ProjectSettings projectSettings = settings;
      int limit = caseCount;
      Color chartColor;
      if (attributes[index].isNumeric()) {
        chartColor = DataUtils.NUMERIC_COLOR;
      } else {
        chartColor = DataUtils.NOMINAL_COLOR;
      }
      Color common = chartColor;
      this.transformModel = new ValueCountTableModel(projectSettings, index, numericIndices, limit);
      this.previewSorter = new SortableTableModel(this.transformModel);
      this.previewTable.setModel(this.previewSorter);
      this.previewSorter.setTableHeader(this.previewTable.getTableHeader());
      TableColumnModel columnModel;
      if ((columnModel = this.previewTable.getColumnModel()) != null && columnModel.getColumnCount() > 0) {
        (columnModel.getColumn(0)).setMaxWidth(3 * (columnModel.getColumn(0)).getWidth() / 4);

        (columnModel.getColumn(2)).setMaxWidth(5 * (columnModel.getColumn(2)).getWidth() / 6);
        (columnModel.getColumn(3)).setMaxWidth(5 * (columnModel.getColumn(3)).getWidth() / 6);
        for (int j = 0; j < columnModel.getColumnCount(); j++) {
          columnModel.getColumn(j).setHeaderRenderer(this.createHeaderRenderer());
        }
        (columnModel.getColumn(4)).setCellRenderer(new BarCellRenderer2(4, common));
      } 
      this.previewTable.validate();
    } 
  }

  /**
   * row is a model row whose column 1 gives the nominal attribute's position. Unlike
   * showTransformed it does not check processedCases, and the bar renderer uses the color that
   * setAttributeColor gave the attribute. It clears the numeric selection, so only one table shows
   * a selection.
   */
  protected final void showAttribute(JTextField field, int row)
  {
    int i = ((Integer)nominalModel.getValueAt(row, 1)).intValue();
    if (attributes[i] == null)
      return;
    field.setText(attributes[i].getName());
    numericTable.clearSelection();
    int index = i;
    Color serieC = attributes[index].getColor();
    this.attributeNameField.setText(this.attributes[index].getName());
    this.attributeTableModel = new FrequencyTableModel(this.attributes, index, this.datasetName);
    this.previewSorter = new SortableTableModel(this.attributeTableModel);
    this.previewSorter.setTableHeader(this.previewTable.getTableHeader());
    this.previewTable.setModel(this.previewSorter);
    this.previewColumnModel = this.previewTable.getColumnModel();
    if (this.previewColumnModel != null && this.previewColumnModel.getColumnCount() > 0) {
      (this.previewColumnModel.getColumn(0)).setMaxWidth(3 * (this.previewColumnModel.getColumn(0)).getWidth() / 4);

      (this.previewColumnModel.getColumn(2)).setMaxWidth(5 * (this.previewColumnModel.getColumn(2)).getWidth() / 6);
      (this.previewColumnModel.getColumn(3)).setMaxWidth(5 * (this.previewColumnModel.getColumn(3)).getWidth() / 6);

      for (int k = 0; k < this.previewColumnModel.getColumnCount(); k++) {
        this.previewColumnModel.getColumn(k).setHeaderRenderer(this.createHeaderRenderer());
      }
      (this.previewColumnModel.getColumn(4)).setCellRenderer(new BarCellRenderer2(4, serieC));
    } 
    this.previewTable.validate();
  }

  /**
   * The percent is 100 times the saved-at count divided by the case count, with at most one
   * decimal; 1 incomplete case out of 3 shows 33.3, and 0 cases leaves the field empty.
   */
  private void updateStatsFields()
  {
    long n = processedCases;
    casesField.setText(processedCases + "");
    incompleteCasesField.setText(dataset.getSavedAt() + "");
    NumberFormat nf;
    (nf = NumberFormat.getInstance()).setMaximumFractionDigits(1);
    String str = "";
    if (n > 0L)
      str = nf.format(100.0D * (double)dataset.getSavedAt() / (double)n);
    incompletePercentField.setText(str);
    numericCountField.setText(Integer.toString(numericIndices.size()));
    nominalCountField.setText(Integer.toString(nominalIndices.size()));
  }

  /**
   * Clears the table models and attributes, drops references to components, models and listeners,
   * releases the slider, and calls dispose last.
   */
  public final void releaseResources()
  {
    dataset = null;
    parent = null;
    int j;
    if (attributeTableModel != null) {
      attributeTableModel.clear();
      attributeTableModel = null;
    }
    previewSorter = null;
    previewTable = null;
    attributeNameField = null;
    if (attributes != null) {
      for (j = 0; j < attributes.length; j++)
        attributes[j].clear();
      attributes = null;
    }
    if (numericIndices != null) {
      for (j = 0; j < numericIndices.size(); j++)
        numericIndices.remove(j);
      numericIndices = null;
    }
    if (nominalIndices != null) {
      for (j = 0; j < nominalIndices.size(); j++)
        nominalIndices.remove(j);
      nominalIndices = null;
    }
    if (nominalModel != null) {
      nominalModel.clear();
      nominalModel = null;
    }
    nominalSorter = null;
    nominalTable = null;
    if (numericModel != null) {
      numericModel.clear();
      numericModel = null;
    }
    numericSorter = null;
    numericTable = null;
    if (transformModel != null) {
      transformModel.clear();
      transformModel = null;
    }
    previewColumnModel = null;
    datasetName = null;
    casesField = null;
    attributeCountField = null;
    numericCountField = null;
    nominalCountField = null;
    incompleteCasesField = null;
    incompletePercentField = null;
    filterSpinner = null;
    filterSpinnerModel = null;
    filterPanel = null;
    calcButton = null;
    helpButton = null;
    messagePanel = null;
    statusLabel = null;
    if (filterSlider != null) {
      filterSlider.releaseSlider();
      filterSlider = null;
    }
    filterToggle = null;
    numericMouseListener = null;
    nominalMouseListener = null;
    updateWorker = null;
    dispose();
  }
}
