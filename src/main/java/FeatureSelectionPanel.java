/*
 * Builds and drives a tab where the user chooses a class attribute, checks which attributes to
 * keep, and sets a threshold and a probability, then turns that choice into a column-configuration
 * worker for the controller. createPanel lays out the class combo box, the attribute table and the
 * two spinners, whose listeners write threshold and probability back into this panel. isReady
 * validates the checked attributes, copies them into baseDataSet with the class position, and
 * creates the worker; rebuild and setInputs repeat that worker setup. run trains the classifier,
 * cancel reopens the selection dialog, and reset drops every held reference.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

final class FeatureSelectionPanel extends AbstractTablePanel
{
  /**
   * Holds the class selection panel from createClassPanel, which createPanel places in the options
   * box.
   */
  private JPanel optionsPanel;

  /**
   * Built in buildPanel only when a class is selected; it applies results to incoming settings and
   * runs training from run().
   */
  protected BayesBuilder classifierRunner = null;
  
  // tracks the number of selected attributes
  protected int numSelected = 0;
  
  // Displays the number of the selected attributes
  protected JTextField numSelectedField;
  
  /** Title for this tab */
  private String tabTitle;
  
  private JTextField countField = null;
  
  protected boolean [] selected;
  
  protected JTable table;
  
  /**
   * Sorting wrapper around tableModel: the view shows rows in its order, while
   * collectSelectedAttributes reads tableModel directly, in model order.
   */
  private SortableTableModel sortModel;
  
  /**
   * Column 1 holds each row's attribute index and column 9 its check flag as a Boolean;
   * collectSelectedAttributes and ProbabilityListener rely on these positions.
   */
  protected AttributeTableModel19 tableModel;
  
  /**
   * Item positions match dataAttributes indices, so the selected index doubles as classIndex.
   */
  protected JComboBox classComboBox;
  
  /**
   * Detached while refreshClassOptions refills the combo box, so the refill sends it no selection
   * events.
   */
  private SortSelectionListener classSelectionListener;
  
  /**
   * Passed to the controller as its note and to each ColumnConfig; reset sets it to null.
   */
  private String filePrefix = "mi_";
  
  /**
   * Six fixed decimals, so 0.5 is formatted as 0.500000.
   */
  DecimalFormat decimalFormat = new DecimalFormat("##0.000000");
  
  /**
   * Case count read from the dialog; refreshed in buildPanel, cancel and run, and run hands it to
   * training.
   */
  protected int optionIndex = 0;
  
  /**
   * Supplies the selected tab's title and is used to disable the other tabs; reset sets it to
   * null.
   */
  private JTabbedPane tabbedPane;

  /**
   * Rebuilt around each new worker and baseDataSet; convertNames delegates to it.
   */
  private NodeSetAdapter weightCalculator;
  
  /** Probability */
  double probability;
  
  /** Weight threshold (epsilon) */
  double threshold;
  
  protected int precision = 10;

  private JPanel tablePanel;
  
  /** Number of attributes to select from */
  private int attributeCount;

  
  //---------------------------------------------------------------------------
  // Build the panel
  //---------------------------------------------------------------------------
  protected final JPanel buildPanel(
                         final ProjectSettings inParams,
                         final ProjectSettings outParams,
                         final Component tabPanel,
                         final FlowNode node,
                         final JTabbedPane tabPane,
                         final MessagePanel errorPanel,
                         final StoppableProgressPanel progressPanel, 
                         final StatusLabel statusLabel)
  {
    tabbedPane = tabPane;
    
    // Kept in inherited fields. isReady later replaces messagePanel with the dialog's table view.
    messagePanel = errorPanel;
    this.progressPanel = progressPanel;
    this.statusLabel = statusLabel;
    
    // Counted from the input entries and later passed to every ColumnConfig that createWorker
    // builds.
    attributeCount = inParams.getEntries().length;
    
    JPanel panel = super.buildPanelWithComponent(inParams, outParams, node, tabPanel);
    // Keeps the input's full attribute list so setInputs can put it back before data is reread.
    originalAttributes = inParams.getEntries();
    // classComboBox is read right after the base build, so it must already exist by then.
    classIndex = classComboBox.getSelectedIndex();
    if (classIndex != -1)
    {
      // The runner is made only when a class is selected; it then applies its result to the input
      // settings and the dialog's case count is stored.
      classifierRunner = new BayesBuilder(this);
      classifierRunner.applyResult(inParams);
      optionIndex = ((AttributeSelectDialog)parentComponent).getCaseCount();
    }
    
    return panel;
  }
  
  
  //---------------------------------------------------------------------------
  // Read new data and refresh the panel
  //---------------------------------------------------------------------------
  @Override
  public final void setInputs(final ProjectSettings data,
                              final ProjectSettings baseData)
  {
    // When the node cannot be edited, data and class options are refreshed and cancel() reopens
    // the selection dialog, and no worker is built.
    if (!controller.isEditable())
    {
      super.setInputs(data, baseData);
      refreshClassOptions(dataAttributes);
      classIndex = classComboBox.getSelectedIndex();
      classifierRunner.applyResult(data);
      cancel();
      
      return;
    }
    
    // Puts back the full attribute list saved in buildPanel before the superclass reads data.
    data.setEntries(originalAttributes);
    
    super.setInputs(data, baseData);
        
    refreshClassOptions(dataAttributes);
    classIndex = classComboBox.getSelectedIndex();
    classifierRunner.applyResult(data);
    // Brings the table rows in line with the new dataAttributes.
    tableModel.refreshAttributes(dataAttributes);

    // Same sequence as isReady and rebuild: create the worker, wrap it, register it as the tree
    // node, build the weight calculator, and only then set its input.
    filter = (ColumnConfig)createWorker();
    new IndexSelector((ColumnConfig)filter);
    controller.setNodeModel(filter);
    weightCalculator = new NodeSetAdapter((ColumnConfig)filter, baseDataSet); 
    filter.setInput(baseDataSet);
  }
  
  //---------------------------------------------------------------------------
  // Create the panel for selecting the response variable
  //---------------------------------------------------------------------------
  private JPanel createClassPanel()
  {
    JPanel panelA = new JPanel();
    JPanel classPanel = new JPanel();
    
    // Each item reads "i --- name --- description" with i equal to its position, so the selected
    // combo index is also the index into dataAttributes.
    Object [] columns = new Object[dataAttributes.length];
    for (int i = 0; i < dataAttributes.length; i++)
      columns[i] = i + " --- " + dataAttributes[i].getName() + " --- " + dataAttributes[i].getDescription();
    classComboBox = new JComboBox(columns);
    
    classSelectionListener = new SortSelectionListener(this);
    
    classComboBox.addItemListener(classSelectionListener);
    classPanel.setBorder(BorderFactory.createTitledBorder("Select the Class Attribute:"));
    // A class preset in DataPreparator.selectedIndex is forced and locked; otherwise the last
    // attribute is the default, e.g. 6 attributes selects index 5. The listener is already
    // attached, so this selection can notify it.
    if (DataPreparator.selectedIndex != -1)
    {
      classComboBox.setSelectedIndex(DataPreparator.selectedIndex);
      classComboBox.setEnabled(false);
    }
    else
    {
      classComboBox.setEnabled(true);
      classComboBox.setSelectedIndex(dataAttributes.length - 1);
    }
    // classIndex mirrors the combo after the preset or default has been applied.
    classIndex = classComboBox.getSelectedIndex();
    classPanel.add(classComboBox);
    
    panelA.add(classPanel);
    
    return panelA;
  }

  /**
   * Updates the options in the class combobox.
   */
  private void refreshClassOptions(final Attribute[] attributes)
  {
    // The listener is removed first so clearing, refilling and reselecting send it no events, and
    // it is reattached at the end.
    classComboBox.removeItemListener(classSelectionListener);
    classComboBox.removeAllItems();
    
    Object [] columns = new Object[attributes.length];
    for (int i = 0; i < attributes.length; i++)
    {
      columns[i] = i + " --- " + attributes[i].getName() + " --- " + attributes[i].getDescription();
      
      classComboBox.addItem(columns[i]);
    }

    // Same preset-or-last rule as createClassPanel; the last index comes from dataAttributes,
    // which is the array passed in by setInputs.
    if (DataPreparator.selectedIndex != -1)
    {
      classComboBox.setSelectedIndex(DataPreparator.selectedIndex);
      classComboBox.setEnabled(false);
    }
    else
    {
      classComboBox.setEnabled(true);
      classComboBox.setSelectedIndex(dataAttributes.length - 1);
    }
    classComboBox.addItemListener(classSelectionListener);
  }
  
  
  //---------------------------------------------------------------------------
  // Re-enable and show the column selection dialog
  //---------------------------------------------------------------------------
  @Override
  public final void cancel()
  {
    // Reads the case count before reshowing the dialog, then enables its OK button, marks it busy
    // and makes it visible again.
    optionIndex = ((AttributeSelectDialog)parentComponent).getCaseCount();
    
    ((AttributeSelectDialog)parentComponent).enableOk();
    
    ((AttributeSelectDialog)parentComponent).setBusy(true);
    
    ((AttributeSelectDialog)parentComponent).setVisible(true);
  }
  
  
  //---------------------------------------------------------------------------
  // Validate the class attribute and start training
  //---------------------------------------------------------------------------
  @Override
  public final void run() throws InterruptedException
  {
    try
    {
      optionIndex = ((AttributeSelectDialog)parentComponent).getCaseCount();
  
      classIndex = classComboBox.getSelectedIndex();
      
      // A nominal class with 0 or 1 distinct values is rejected before training; numeric classes
      // skip this check.
      if (dataAttributes[classIndex].isNominal() &&
          dataAttributes[classIndex].getNumValues() <= 1)
        throw new IOException("Class attribute must have at least 2 distinct values.");
      
      // Training gets the dialog's case count read at the start of run.
      classifierRunner.startTraining(optionIndex, controller);
    }
    catch (FileNotFoundException e)
    {
      // Both file errors leave run as InterruptedException carrying only the message, the one
      // checked exception run declares.
      throw new InterruptedException(e.getMessage());
    }
    catch (IOException e)
    {
      throw new InterruptedException(e.getMessage());
    }
  }
  
  
  @Override
  public final void setLimit(final long limit)
  {
  }
  
  
  @Override
  public final void refresh()
  {
  }
  
  
  //---------------------------------------------------------------------------
  // Return the indices of the selected (checked) attributes
  //---------------------------------------------------------------------------
  ArrayList collectSelectedAttributes()
  {
    // Builds indices in table-model row order, so sorting the view does not change the result. The
    // class attribute is always added, checked or not; e.g. rows holding indices 0, 3 and 5, where
    // 0 and 3 are checked and 5 is the class, give [0, 3, 5].
    ArrayList al = new ArrayList();
    
    for (int i = 0; i < tableModel.getRowCount(); i++)
    {
      boolean mc = ((Boolean)tableModel.getValueAt(i, 9)).booleanValue();
      int index = ((Integer)tableModel.getValueAt(i, 1)).intValue();
      
      if (mc || index == classIndex)
        al.add(new Integer(index));
    }
    
    return al;
  }
  
  
  //---------------------------------------------------------------------------
  // Is the panel ready to accept input?
  //---------------------------------------------------------------------------
  @Override
  public final boolean isReady()
  {
    // The error target switches to the dialog's table view before any check, so every message
    // below appears there.
    messagePanel = ((AttributeSelectDialog)parentComponent).getTableView();
    
    // After reset the model is gone, so the panel reports not ready.
    if (tableModel == null)
      return false;

    // The class is always in this list, so it has at least one entry once a class is chosen.
    cachedAttributes = collectSelectedAttributes();
    
    classIndex = classComboBox.getSelectedIndex();
    
    if (classIndex == -1)
    {
      messagePanel.showError("Please select the class attribute");
      return false;
    }
    
    // make sure no selected attrbutes have a large number of nominal values
    ArrayList al = cachedAttributes;
    
    boolean maxOk = true;
    // The limit comes from dataSet.getMargin(); the first selected nominal attribute above it ends
    // the check.
    int maxDistinct = dataSet.getMargin();
    for (int i = 0; i < al.size(); i++)
    {
      int index = ((Integer)al.get(i)).intValue();
      if (dataAttributes[index].isNominal())
        if (dataAttributes[index].getNumValues() > maxDistinct)
        {
          maxOk = false;
          break;
        }
    }
    if (!maxOk)
    {
      messagePanel.showError("The file contains attributes with a large number of distinct values. Maximum allowed is " + maxDistinct + ".");
      return false;
    }
    
    // no use continuing if there are fewer than 2 attributes selected
    if (cachedAttributes.size() < 2)
    {
      // Because the class is always included, fewer than 2 means no attribute besides the class
      // was checked.
      messagePanel.showError(
        "<html>The number of selected attributes must be greater than 1. " +
        "Please click the <em>Calc Weights</em> button.</html>");
      return false;
    }

    // Entries follow cachedAttributes order, so the class's position in that list is its position
    // in baseDataSet.
    Attribute[] selectedAttributes = new Attribute[cachedAttributes.size()];
    
    for (int i = 0; i < selectedAttributes.length; i++)
    {
      int index = ((Integer)cachedAttributes.get(i)).intValue();
      selectedAttributes[i] = dataAttributes[index];
    }
    baseDataSet.setEntries(selectedAttributes);
      
    messagePanel.setMessage("");
      
    // Integer equality is by value, so indexOf finds the class; e.g. [0, 3, 5] with class 5 gives
    // 2.
    baseDataSet.setSelectedIndex(cachedAttributes.indexOf(new Integer(classIndex)));
    
    // The subtitle is the selected tab's title, the same title createWorker passes to
    // ColumnConfig.
    int i = tabbedPane.getSelectedIndex();
    controller.setSubtitle(tabbedPane.getTitleAt(i));
    
    filter = (ColumnConfig)createWorker();
    new IndexSelector((ColumnConfig)filter);
    controller.setNodeModel(filter);
    weightCalculator = new NodeSetAdapter((ColumnConfig)filter, baseDataSet); 
    filter.setInput(baseDataSet);

    // Output settings become the reduced baseDataSet built above.
    controller.setOutParams(baseDataSet);
    
    // disable the other tabs
    int count = tabbedPane.getTabCount();
    int tabIndex = tabbedPane.getSelectedIndex();
    // Only the current tab stays enabled.
    for (i = 0; i < count; i++)
      if (tabIndex != i)
        tabbedPane.setEnabledAt(i, false);
    
    // The file prefix becomes the controller's note.
    controller.setNote(filePrefix);
    
    return true;
  }
  
  
  /**
   * Repeats the output setup of isReady without validation, subtitle or tab changes; with
   * classIndex -1 no row matches, so the selected index set on baseDataSet is -1.
   */
  @Override
  public final void rebuild()
  {
    // make sure the attribute names and order are correct
    cachedAttributes = collectSelectedAttributes();
    
    Attribute[] selectedAttributes = new Attribute[cachedAttributes.size()];
    for (int i = 0; i < selectedAttributes.length; i++)
    {
      int index = ((Integer)cachedAttributes.get(i)).intValue();
      selectedAttributes[i] = dataAttributes[index];
    }
    baseDataSet.setEntries(selectedAttributes);
      
    baseDataSet.setSelectedIndex(cachedAttributes.indexOf(new Integer(classIndex)));
    
    filter = (ColumnConfig)createWorker();
    new IndexSelector((ColumnConfig)filter);
    controller.setNodeModel(filter);
    weightCalculator = new NodeSetAdapter((ColumnConfig)filter, baseDataSet); 
    filter.setInput(baseDataSet);

    controller.setOutParams(baseDataSet);
  }
  
  
  /**
   * Requires weightCalculator, which setInputs, isReady or rebuild builds and reset() clears.
   */
  @Override
  public final String[] convertNames(final String [] arr)
  {
    return weightCalculator.translate(arr);
  }
  
  
  // Create the displayed panel
  @Override
  protected final JPanel createPanel()
  {
    Box mainVerticalBox = Box.createVerticalBox();
    
    mainVerticalBox.setBorder(
      new TitledBorder(BorderFactory.createEmptyBorder(), "Attributes to Include in the Model"));
    
    optionsPanel = createClassPanel();
        
    //-------------------------------------------------------------------------
    // Create the table panel
    
    JPanel tablePanel = new JPanel();
    tablePanel.setLayout(new BorderLayout());
    table = new JTable();
    initTable();
    JScrollPane jsp = new JScrollPane(table);
    tablePanel.add(jsp, BorderLayout.CENTER);
    tablePanel.repaint();
    tablePanel.validate();
    
    this.tablePanel = tablePanel;
    
    mainVerticalBox.add(tablePanel);
    
    //-------------------------------------------------------------------------
    
    JPanel showButtonPanel = new JPanel(new GridLayout(1,2));
    showButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    JPanel showButtonPanel2 = new JPanel();
    showButtonPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));
    
    JButton selectAllButton = new JButton("Select All");
    selectAllButton.addActionListener(new SelectAllListener20(this));
    
    JButton deselectAllButton = new JButton("Deselect All");
    deselectAllButton.addActionListener(new DeselectAllListener12(this));
    
    JPanel selAllDeselAllPanel = new JPanel();
    selAllDeselAllPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    selAllDeselAllPanel.add(deselectAllButton);
    selAllDeselAllPanel.add(selectAllButton);
    
    JLabel jLabel2 = new JLabel("Num Selected:");

    //-------------------------------------------------------------------------
    
    JPanel jPanelTemp = new JPanel();
    jPanelTemp.setLayout(new FlowLayout(FlowLayout.RIGHT));

    jPanelTemp.add(jLabel2);

    numSelectedField = new JTextField(10);
    numSelectedField.setText(Integer.toString(numSelected));
    numSelectedField.setEditable(false);
    
    JPanel jPanelTemp2 = new JPanel();
    jPanelTemp2.add(numSelectedField);
    
    showButtonPanel2.add(jPanelTemp);
    showButtonPanel2.add(jPanelTemp2);
    showButtonPanel2.add(selAllDeselAllPanel);
    
    showButtonPanel.add(showButtonPanel2);
    
    mainVerticalBox.add(showButtonPanel);
    
    //-------------------------------------------------------------------------
    // Flexible space
    
    mainVerticalBox.add(Box.createVerticalGlue());
    
    //-------------------------------------------------------------------------
    // Options panel
    
    Box optionsBox = Box.createVerticalBox();
    
    optionsBox.setBorder(BorderFactory.createTitledBorder("Select Options"));

    optionsBox.add(optionsPanel);
    
    //-------------------------------------------------------------------------
    // Threshold spinner
    
    JPanel p1 = new JPanel();
    JPanel thresholdPanel = new JPanel();
    JLabel lbl1 = new JLabel("<html>Threshold (&epsilon):</html>");

    // Threshold starts at 0.003 and moves in steps of 0.001 between 0.001 and 1.0.
    SpinnerNumberModel thresholdModel = new SpinnerNumberModel(
      new Double(0.003), new Double(0.001), new Double(1.0), new Double(0.001));

    JSpinner spinner1 = new JSpinner(thresholdModel);
    spinner1.addChangeListener(new SpinnerChangeListener9(this, spinner1));
    spinner1.setPreferredSize(new Dimension(70, spinner1.getPreferredSize().height));

    // The field takes the starting value now, because the spinner listener updates it only on
    // change.
    threshold = ((Double)thresholdModel.getNumber()).doubleValue();

    thresholdPanel.add(lbl1);
    thresholdPanel.add(spinner1);
    
    p1.add(thresholdPanel);

    //-------------------------------------------------------------------------
    // Probability
    
    JPanel pbPanel1 = new JPanel();
    JLabel lbl2 = new JLabel("Probability (p):");
    
    // Probability starts at 0.95 and steps by 0.01 between 0.5 and 1.0; ProbabilityListener checks
    // the attributes whose total weight reaches it.
    SpinnerNumberModel probabilityModel = new SpinnerNumberModel(
      new Double(0.95), new Double(0.5), new Double(1.0), new Double(0.01));

    JSpinner spinner2 = new JSpinner(probabilityModel);
    spinner2.addChangeListener(new ProbabilityListener(this, spinner2));
    spinner2.setPreferredSize(new Dimension(70, spinner2.getPreferredSize().height));

    // Seeded now for the same reason as threshold.
    probability = ((Double)probabilityModel.getNumber()).doubleValue();

    pbPanel1.add(lbl2);
    pbPanel1.add(spinner2);
    
    p1.add(pbPanel1);
    
    optionsBox.add(p1);
    
    //-------------------------------------------------------------------------
    

    mainVerticalBox.add(optionsBox);
    
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(mainVerticalBox, BorderLayout.CENTER);
    
    // The count starts at zero whatever the table holds; ProbabilityListener updates it later.
    numSelected = 0;
    numSelectedField.setText(Integer.toString(numSelected));
    
    return panel;
  }
  
  
  /**
   * The model is wrapped in a sorter that the table header is registered with; the table shows the
   * sorter, not the model.
   */
  private void initTable()
  {
    tableModel = new AttributeTableModel19(this, dataAttributes);
    
    sortModel = new SortableTableModel(tableModel);
    
    table.setModel(sortModel);
    
    sortModel.setTableHeader(table.getTableHeader());
    
    table.setPreferredScrollableViewportSize(new Dimension(600, 180));

    //Set column widths
    TableColumnModel columnModel = table.getColumnModel();
    if (columnModel != null)
    {
      // Widths are set only when columns exist, and the code then needs at least three.
      if (columnModel.getColumnCount() > 0)
      {
        TableColumn col = columnModel.getColumn(0);
        // Columns 0 and 1 are capped at nine twelfths of their current width, e.g. 75 becomes 56
        // by integer division.
        col.setMaxWidth((9 * col.getWidth())/12);
        col.setCellRenderer(new HeaderAwareCellRenderer(this));
        
        col = columnModel.getColumn(1);
        col.setMaxWidth((9 * col.getWidth())/12);
        
        col = columnModel.getColumn(2);
        // Column 2 gets at least twice its current width.
        col.setMinWidth(2 * col.getWidth());
        col.setCellRenderer(new HeaderAwareCellRenderer(this));
        
        // Every column, not only the first three, gets a header renderer.
        for (int i = 0; i < columnModel.getColumnCount(); i++)
          columnModel.getColumn(i).setHeaderRenderer(createHeaderRenderer());
      }
    }
  }
  
  
  //---------------------------------------------------------------------------
  
  private TreeNode createWorker()
  {
    // The title of the tab selected now goes into the worker.
    int i = tabbedPane.getSelectedIndex();
    String tabTitle = tabbedPane.getTitleAt(i);

    ArrayList al = new ArrayList();
    // Maps each cached index to its Attribute; with no cached list the worker gets an empty list
    // and a null index list.
    if (cachedAttributes != null)
      for (int j = 0; j < cachedAttributes.size(); j++)
      {
        int attrId = ((Integer)cachedAttributes.get(j)).intValue();
        al.add(dataAttributes[attrId]);
      }

    return new ColumnConfig(
        dataSet, baseDataSet, al, cachedAttributes, tabTitle, null, filePrefix, attributeCount);
  }
  
  
  /**
   * Nulls the held references before the superclass reset; isReady then returns false because
   * tableModel is null.
   */
  @Override
  public final void reset()
  {
    // release the references held by the panel
    
    table = null;
    tableModel = null;
    sortModel = null;
    
    if (cachedAttributes != null)
    {
      cachedAttributes.clear();
      cachedAttributes = null;
    }
    
    numSelectedField = null;
    
    tabbedPane = null;
    tabTitle = null;
    
    if (classifierRunner != null)
    {
      classifierRunner = null;
    }
    
    classSelectionListener = null;
    tablePanel = null;
    
    filePrefix = null;
    selected = null;
    countField = null;
    optionsPanel = null;
    classComboBox = null;
    
    weightCalculator = null;
    
    super.reset();
  }
}
