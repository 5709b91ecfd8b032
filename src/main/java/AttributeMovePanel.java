/*
 * Swing step panel for reordering attributes. The user ticks rows in a sortable table, where
 * column 4 holds each row's Boolean tick and column 1 its integer attribute index, and picks a
 * left or right target. isReady collects the ticked indices and moves those attributes to the end
 * (right) or the start (left). It writes the new order into baseDataSet and builds a ColumnConfig
 * and DataTable with the "mv_" prefix. It passes them to the controller, and convertNames then
 * uses that DataTable. The protected createPanel creates the table, model and buttons, so it must
 * run before setInputs, isReady or the select listeners use them.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

final class AttributeMovePanel
  extends AbstractTablePanel
  implements ProcessStep
{
  private JRadioButton moveLeftButton, moveRightButton;
  /**
   * Original attribute indices in their new order, as built by buildTargetIndices in isReady.
   */
  private ArrayList indexList;
  /**
   * Integer attribute indices read from column 1 of the ticked rows, in model row order; null
   * until isReady runs.
   */
  private ArrayList selectedRows;
  /**
   * Number of entries in the input settings, passed on to ColumnConfig.
   */
  private int columnCount;
  private String tablePrefix;
  /**
   * Converter used by convertNames; it is set only in setInputs when a filter exists and in
   * isReady.
   */
  private DataTable moveFilter;
  private JTabbedPane tabPane;
  AttributeTableModel25 tableModel;
  private SortableTableModel sortedModel;
  private JTable table;
  /**
   * Tick count shared with the select and deselect listeners, which update it and countField
   * directly.
   */
  int selectedCount;
  JTextField countField;
  private String tabTitle;


  @Override
  public final void setInputs(ProjectSettings settings, ProjectSettings options)
  {
    super.setInputs(settings, options);
    tableModel.setAttributes(dataAttributes);
    // Rebuilds the converter from a filter restored with the settings, so convertNames works
    // without a new isReady.
    if (filter != null)
      moveFilter = new DataTable((ColumnConfig) filter, baseDataSet);
    for (int i=0; i<table.getRowCount(); i++)
    {
      // JTable selection works on view rows while the ticks live in model rows, so each view row
      // is mapped back before its tick is read.
      int modelIndex = sortedModel.toModelRow(i);
      boolean selected = ((Boolean)tableModel.getValueAt(modelIndex, 4)).booleanValue();
      if (selected)
        table.addRowSelectionInterval(i, i);
    }
  }

  /**
   * The message panel is stored as messagePanel and the tab pane is kept for isReady(). Moved tables
   * use the "mv_" prefix.
   */
  public final JPanel createPanel(final ProjectSettings inputSettings, final ProjectSettings outputSettings, final FlowNode currentNode, final Component parent, final JTabbedPane tabPane, int width, int height, MessagePanel messagePanel, StoppableProgressPanel progressPanel, StatusLabel statusLabel)
  {
    columnCount = inputSettings.getEntries().length;
    this.messagePanel = messagePanel;
    this.statusLabel = statusLabel;
    tablePrefix = "mv_";
    JPanel panel = buildPanelWithComponent(inputSettings, outputSettings, currentNode, parent);
    // tabPane is stored after the panel is built; isReady reads the tab titles from it and
    // disables the other tabs.
    this.tabPane = tabPane;
    return panel;
  }

  @Override
  protected final JPanel createPanel()
  {
    JPanel top = new JPanel(new GridLayout(2, 1));
    JPanel tablePanel = new JPanel(new BorderLayout());
    tablePanel.setBorder(new TitledBorder("Attributes to Move"));

    tableModel = new AttributeTableModel25(this, dataAttributes);
    sortedModel = new SortableTableModel(tableModel);
    table = new JTable(sortedModel);

    TableColumnModel columnModel = table.getColumnModel();
    // The sizing below reads columns 0 to 4, so the model must expose at least five columns.
    if ((columnModel != null) && (columnModel.getColumnCount() > 0))
    {
      TableColumn col1 = columnModel.getColumn(0);
      // Caps the first column at four fifths of its current width, for example 75 pixels becomes
      // 60.
      col1.setMaxWidth((col1.getWidth()*4)/5);
      col1.setCellRenderer(new HeaderAwareCellRenderer(this));
      TableColumn col2 = columnModel.getColumn(1);
      col2.setMaxWidth((col2.getWidth()*4)/5);
      col2 = columnModel.getColumn(2);
      col2.setCellRenderer(new HeaderAwareCellRenderer(this));
      col2 = columnModel.getColumn(3);
      col2.setMaxWidth(col2.getWidth());
      col2 = columnModel.getColumn(4);
      col2.setMaxWidth(col2.getWidth());

      sortedModel.setTableHeader(table.getTableHeader());
      // A zero preferred viewport size lets the surrounding layout, not the row count, size the
      // scroll pane.
      table.setPreferredScrollableViewportSize(new Dimension(0, 0));

      for (int columnCount=0; columnCount<columnModel.getColumnCount(); columnCount++)
      {
        TableColumn column = columnModel.getColumn(columnCount);
        column.setHeaderRenderer(createHeaderRenderer());
      }
    }
    JPanel targetPanel = new JPanel(new BorderLayout());
    JPanel directionPanel = new JPanel();
    directionPanel.setBorder(BorderFactory.createTitledBorder("Target Location"));
    ButtonGroup moveGroup = new ButtonGroup();
    moveLeftButton = new JRadioButton("Move Attributes Left");
    // Both buttons share one group, so switching between them changes the left button's selected
    // state and fires this listener either way.
    moveLeftButton.addChangeListener(new ModelChangeListener3(this));
    moveRightButton = new JRadioButton("Move Attributes Right");
    // Moving right is the default target.
    moveRightButton.setSelected(true);
    moveGroup.add(moveLeftButton);
    moveGroup.add(moveRightButton);
    directionPanel.add(moveLeftButton);
    directionPanel.add(moveRightButton);
    Box vPathBox = Box.createVerticalBox();
    vPathBox.add(Box.createVerticalStrut(50));
    vPathBox.add(directionPanel);
    targetPanel.add(vPathBox);

    tablePanel.add(new JScrollPane(table), BorderLayout.CENTER);
    JPanel footer = new JPanel();
    footer.setLayout(new FlowLayout(FlowLayout.RIGHT));
    JButton selectAllButton = new JButton("Select All");
    selectAllButton.addActionListener(new SelectAllListener12(this));
    JButton deselectAllButton = new JButton("Deselect All");
    deselectAllButton.addActionListener(new DeselectAllListener7(this));
    JPanel selectButtonPanel = new JPanel();
    selectButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    selectButtonPanel.add(deselectAllButton);
    selectButtonPanel.add(selectAllButton);
    JLabel selectLabel = new JLabel("Num Selected:");
    JPanel selectPanel = new JPanel();
    selectPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    selectPanel.add(selectLabel);
    countField = new JTextField(10);
    countField.setEditable(false);
    JPanel countPanel = new JPanel();
    countPanel.add(countField);

    footer.add(selectPanel);
    footer.add(countPanel);
    footer.add(selectButtonPanel);
    tablePanel.add(footer, BorderLayout.SOUTH);

    JPanel listPanel = tablePanel;
    Box hBox = Box.createHorizontalBox();
    hBox.add(Box.createHorizontalStrut(100));
    hBox.add(listPanel);
    hBox.add(Box.createHorizontalStrut(100));
    top.add(hBox);
    top.add(targetPanel);

    selectedCount = 0;
    // The initial count assumes the model has one row per entry of dataAttributes.
    for (int i=0; i<dataAttributes.length; i++)
    {
      boolean selected = ((Boolean)tableModel.getValueAt(i, 4)).booleanValue();
      if (selected)
        selectedCount++;
    }
    countField.setText(Integer.toString(selectedCount));
    
    return top;
  }

  @Override
  public final void run()
  {

  }

  @Override
  public final void refresh()
  {

  }

  @Override
  public final void setLimit(long counter)
  {
    // The parent is shown only when the step is enabled; parentComponent must be an
    // AttributeEditorFrame for the cast to succeed.
    if (enabled)
    {
      AttributeEditorFrame frame = (AttributeEditorFrame)parentComponent;
      frame.setVisible(true);
    }
  }

  @Override
  public final void cancel()
  {

  }

  @Override
  public final void reset()
  {
    if (tableModel != null)
    {
      // The model is released before its reference is dropped; super.reset runs last, after this
      // panel's own state is cleared.
      tableModel.release();
      tableModel = null;
    }
    sortedModel = null;
    table = null;
    if (selectedRows != null)
    {
      for (int i=0; i<selectedRows.size(); i++)
      {
        selectedRows.remove(i);
      }
      selectedRows = null;
    }
    selectedRows = null;
    moveLeftButton = null;
    moveRightButton = null;
    countField = null;
    tabPane = null;
    tabTitle = null;
    if (indexList != null)
    {
      for (int i=0; i<indexList.size(); i++)
      {
        indexList.remove(i);
      }
      indexList = null;
    }
    moveFilter = null;
    tablePrefix = null;
    super.reset();
  }

  @Override
  public final boolean isReady()
  {
    messagePanel.setMessage("");
    int selectedIndex = tabPane.getSelectedIndex();
    // Collects a new list on each call. It stores the attribute index from column 1, not the row
    // position, so sorting the view does not change which attributes are picked.
    selectedRows = new ArrayList();
    for (int i=0; i<tableModel.getRowCount(); i++)
    {
      boolean selected = ((Boolean)tableModel.getValueAt(i, 4)).booleanValue();
      if (selected)
      {
        int itemIndex = ((Integer)(tableModel.getValueAt(i,  1))).intValue();
        selectedRows.add(new Integer(itemIndex));
      }
    }

    messagePanel.setMessage("");
    // Example with 4 attributes and indices 1 and 3 ticked: moving right gives [0, 2, 1, 3],
    // moving left gives [1, 3, 0, 2]; the attribute list follows the same order.
    indexList = buildTargetIndices();
    pendingItems = buildTargetColumns();
    Attribute[] attributeArray = new Attribute[pendingItems.size()];
    for (int i=0; i<attributeArray.length; i++)
      attributeArray[i] = (Attribute)pendingItems.get(i);
    // baseDataSet takes the reordered attributes before the filter is built from it.
    baseDataSet.setEntries(attributeArray);
    controller.setSubtitle(tabPane.getTitleAt(selectedIndex));

    String tabTitle = tabPane.getTitleAt(tabPane.getSelectedIndex());
    ArrayList indexList = buildTargetIndices();
    ArrayList newRanges = buildTargetColumns();
    // The filter gets the data set, the already reordered base set, the new attribute order, the
    // matching index list, the current tab title, the prefix and the original column count.
    filter = new ColumnConfig(dataSet, baseDataSet, newRanges, indexList, tabTitle, null, tablePrefix, columnCount);
    controller.setNodeModel(filter);
    controller.setNote(tablePrefix);
    // The converter is rebuilt from the new filter, so convertNames reflects this reorder.
    moveFilter = new DataTable((ColumnConfig)filter, baseDataSet);
    filter.setInput(baseDataSet);
    controller.setOutParams(baseDataSet);

    int total = tabPane.getTabCount();
    int selected = tabPane.getSelectedIndex();
    // Every tab except the selected one is disabled; this method never reports the step as not
    // ready.
    for (int i=0; i<total; i++)
    {
      if (selected != i)
        tabPane.setEnabledAt(i, false);
    }
    return true;
  }

  @Override
  public final void rebuild()
  {

  }

  /**
   * Returns the attributes in their target order. Unticked ones keep their original relative order
   * and ticked ones keep their collection order. The list is empty when isReady has not collected
   * selections or when neither button is selected.
   */
  private ArrayList buildTargetColumns()
  {
    ArrayList ranges = new ArrayList();
    if (selectedRows != null)
    {
      if (moveRightButton.isSelected())
      {
        for (int i=0; i<dataAttributes.length; i++)
        {
          // contains works on Integer values through equals, so a new Integer matches the stored
          // one.
          if (!selectedRows.contains(new Integer(i)))
            ranges.add(dataAttributes[i]);
        }
        for (int i=0; i<selectedRows.size(); i++)
          ranges.add(dataAttributes[((Integer)selectedRows.get(i)).intValue()]);
      }
      else
      if (moveLeftButton.isSelected())
      {
        for (int i=0; i<selectedRows.size(); i++)
        {
          ranges.add(dataAttributes[((Integer)selectedRows.get(i)).intValue()]);
        }
        for (int i=0; i<dataAttributes.length; i++)
        {
          if (!selectedRows.contains(new Integer(i)))
            ranges.add(dataAttributes[i]);
        }
      }
    }
    return ranges;
  }

  /**
   * Builds the index list in exactly the same order as buildTargetColumns; ColumnConfig receives
   * both, so the two methods must stay in step.
   */
  private ArrayList buildTargetIndices()
  {
    ArrayList ranges = new ArrayList();
    if (selectedRows != null)
    {
      if (moveRightButton.isSelected())
      {
        for (int i=0; i<dataAttributes.length; i++)
        {
          if (!selectedRows.contains(new Integer(i)))
            ranges.add(new Integer(i));
        }
        for (int i=0; i<selectedRows.size(); i++)
          ranges.add((Integer)selectedRows.get(i));
      }
      else
      if (moveLeftButton.isSelected())
      {
        for (int i=0; i<selectedRows.size(); i++)
        {
          ranges.add((Integer)(selectedRows.get(i)));
        }
        for (int i=0; i<dataAttributes.length; i++)
        {
          if (!selectedRows.contains(new Integer(i)))
            ranges.add(new Integer(i));
        }
      }
    }
    return ranges;
  }

  @Override
  public final String[] convertNames(String[] names)
  {
    // Delegates to the DataTable built in setInputs or isReady.
    return moveFilter.convertRow(names);
  }

}
