/*
 * Builds the shared Swing panel for an attribute table whose rows carry a Boolean checkbox, for
 * subclasses that supply the table, models and mouse listener. buildPanel records the frame-based
 * sizes and the shared tabs, controller and message components, then hands off to
 * buildPanelWithComponent. When a row is picked, showRow maps its model row to an attribute
 * through the position in column 1. It shows the attribute's name, then a value table for numeric
 * attributes or statistics for others. createSelectionBar and getSelectedIndices both read the
 * checkbox column, and reset drops every held reference before calling the superclass reset.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/**
 * Base for panels showing a checkbox table of attributes. Subclasses must set attributeTable, dataModel,
 * attributeModel and mouseListener before the helpers here are used.
 */
abstract class AttributeTablePanel extends AbstractTablePanel {
  /**
   * Set only by createSelectionBar; each attribute row adds to exactly one of these two counts.
   */
  protected int selectedCount = 0;
  protected int unselectedCount = 0;
  protected ArrayList rowList = null;

  protected JTable attributeTable;

  /* Count field for recording number of selected rows */
  protected JTextField countField;

  protected AbstractTableModel dataModel;
  protected SortableTableModel attributeModel;

  protected JTabbedPane tabs;
  protected String title;
  protected String description;

  /**
   * showRow overwrites this from the parent frame on every call, so a value given to setCutoff
   * lasts only until the next shown row.
   */
  private long cutoff;

  protected MouseListener mouseListener;
  private JButton selectAllButton;
  private JButton deselectAllButton;

  protected JPanel panel;
  protected File file;

  /**
   * Model column with each row's Boolean checkbox; column 1 holds the attribute's position in
   * dataAttributes.
   */
  protected int checkColumn = 8;
  protected boolean autoSelect;
  protected boolean ready;
  protected boolean visibleFlag;
  protected boolean enabledFlag;
  protected JRadioButton firstRadio;
  protected JRadioButton secondRadio;
  protected JRadioButton thirdRadio;
  protected JRadioButton fourthRadio;
  protected JSpinner spinner;
  protected int anchorRow;
  protected AbstractFilter helper;
  protected ProcessedDataSet sheet;
  /**
   * View row of the last shown row, or -1 when none; it is turned into a model row through
   * attributeModel before use.
   */
  protected int currentRow = -1;
  protected JTextField valueField;

  protected Dimension preferredSize;
  protected Dimension minimumSize;

  public abstract void buildContent();

  /**
   * Only delegates, so subclasses can override it while keeping the base behaviour.
   */
  @Override
  public void setInputs(ProjectSettings data, ProjectSettings baseData) {
    super.setInputs(data, baseData);
  }

  /**
   * Restores the selection only when currentRow is still inside the table, for example after the
   * row count shrank, then shows that row's attribute.
   */
  protected final void reselectCurrent() {
    if (currentRow >= 0 && currentRow < attributeTable.getRowCount()) {
      attributeTable.setRowSelectionInterval(currentRow, currentRow);
      int index = attributeModel.toModelRow(currentRow);
      if (index != -1) {
        showRow(index, valueField);
      }
    }
  }

  /**
   * Unlike reselectCurrent, this neither checks currentRow against the row count nor changes the
   * table selection; it only refreshes the value field.
   */
  public final void refreshSelection() {
    if (currentRow == -1) {
      return;
    }
    int index = attributeModel.toModelRow(currentRow);
    if (index != -1) {
      showRow(index, valueField);
    }
  }

  protected final JPanel buildPanel(ProjectSettings current,
                                    ProjectSettings original, FlowNode parent,
                                    int frameWidth, int frameHeight,
                                    Component parentComponent, JTabbedPane tabbedPane,
                                    MessagePanel messagePanel,
                                    StoppableProgressPanel progressPanel) {

    selectedAttributes = current.getRules();
    tabs = tabbedPane;
    controller = parent;
    controller.setNote(title);

    // Sizes follow the frame: for a 1000 by 800 frame the preferred size is 850 by 136 and the
    // minimum size is 700 by 176.
    preferredSize = new Dimension((int) (0.85 * frameWidth),
                                  (int) (0.17 * frameHeight));
    minimumSize = new Dimension((int) (0.7 * frameWidth),
                                (int) (0.22 * frameHeight));

    this.parentComponent = parentComponent;
    this.messagePanel = messagePanel;
    this.progressPanel = progressPanel;

    JPanel panel = buildPanelWithComponent(current, original, parent, parentComponent);
    return panel;
  }

  /* *************** Code unique to this class *************** */
  protected final void setCutoff(long value) {
    cutoff = value;
  }

  protected final void addRowListener() {
    attributeTable.addMouseListener(mouseListener);
  }

  protected final void removeRowListener() {
    attributeTable.removeMouseListener(mouseListener);
  }

  protected final void fireDataChanged() {
    dataModel.fireTableDataChanged();
  }

  /**
   * Each guard returns quietly, so a negative row, a missing model or data set, or a null
   * attribute leaves the field unchanged.
   */
  protected final void showRow(int modelRow, JTextField field) {
    if (modelRow < 0) {
      return;
    }
    if (dataModel == null) {
      return;
    }

    if (dataSet == null) {
      return;
    }
    // Column 1 must hold an Integer that indexes dataAttributes; model row numbers and attribute
    // positions can differ.
    int pos = ((Integer) dataModel.getValueAt(modelRow, 1)).intValue();
    if (dataAttributes[pos] == null) {
      return;
    }
    field.setText(dataAttributes[pos].getName());
    String attType = dataAttributes[pos].getType().trim();

    // parentComponent must be an OutlierFilterFrame here, otherwise the cast throws
    // ClassCastException.
    OutlierFilterFrame frame = (OutlierFilterFrame) parentComponent;
    cutoff = frame.getProcessedCount();
    // With a processed count of zero or less, only the name is shown; the long count is narrowed
    // to int for the value table.
    if (cutoff > 0) {
      if (dataAttributes[pos].isNumeric()) {
        showValueTable(dataSet, pos, (int) cutoff); 
      } else {
        showStatistics(dataSet, pos);
      }
    }
  }

  /**
   * The loop runs over dataAttributes.length, so the table model needs at least that many rows, each
   * with a Boolean in checkColumn.
   */
  protected final JPanel createSelectionBar() {
    JPanel selectionPanel = new JPanel();
    JLabel selectedLabel = new JLabel("Selected: ");
    countField = new JTextField(5);
    countField.setEditable(false);

    selectedCount = 0;
    unselectedCount = 0;
    // With 10 attributes of which 3 are checked, this gives 3 selected and 7 unselected, and the
    // field shows 3.
    for (int i = 0; i < dataAttributes.length; i++) {
      Boolean boolValue = (Boolean) dataModel.getValueAt(i, checkColumn);
      if (boolValue.booleanValue()) {
        selectedCount++;
      } else {
        unselectedCount++;
      }
    }
    countField.setText(Integer.toString(selectedCount));

    deselectAllButton = new JButton("Deselect All");
    // Both listeners get this panel so they can change the checkboxes and the count field.
    deselectAllButton.addActionListener(new DeselectAllListener5(this));
    selectAllButton = new JButton("Select All");
    selectAllButton.addActionListener(new SelectAllListener9(this));

    selectionPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    selectionPanel.add(selectedLabel);
    selectionPanel.add(countField);
    selectionPanel.add(deselectAllButton);
    selectionPanel.add(selectAllButton);

    return selectionPanel;
  }

  /**
   * Each call replaces the options chooser, with the file name defaulting to outliers.csv.
   */
  protected final JPanel createOutlierPanel() {
    options = new FileChooserPanel();
    JPanel panel = options.createNestedFilePanel(null, "outliers.csv",
                                                  "Outlier File:");
    return panel;
  }

  /**
   * Returns the positions stored in column 1, which are indexes into dataAttributes, not table row
   * numbers.
   */
  final ArrayList getSelectedIndices() {
    ArrayList list = new ArrayList();
    int rows = dataModel.getRowCount();
    Boolean check;
    // Walks model rows, so the order follows the model, not the sorted view: if the rows hold
    // positions 4, 0 and 2 and the first and third are checked, the result is [4, 2].
    for (int i = 0; i < rows; i++) {
      check = (Boolean) dataModel.getValueAt(i, checkColumn);
      if (check.booleanValue()) {
        int pos = ((Integer) dataModel.getValueAt(i, 1)).intValue();
        list.add(new Integer(pos));
      }
    }
    return list;
  }

  /**
   * Method to return a list of all available columns.
   */
  protected final ArrayList getAllRows() {
    ArrayList allRows = new ArrayList();
    for (int i = 0; i < dataAttributes.length; i++) {
      allRows.add(dataAttributes[i]);
    }
    return allRows;
  }

  /**
   * Does nothing, and being final it cannot be overridden by subclasses.
   */
  @Override
  public final void rebuild() {
  }

  /**
   * Method to release the references held by the panel.
   */
  @Override
  public void reset() {
    if (rowList != null) {
      for (int i = 0; i < rowList.size(); i++) {
        rowList.remove(i);
      }
      rowList = null;
    }
    // After this, the helpers that use attributeTable, dataModel or countField throw
    // NullPointerException until a subclass sets them again.
    attributeTable = null;
    countField = null;
    dataModel = null;
    attributeModel = null;
    tabs = null;
    title = null;
    description = null;
    mouseListener = null;

    selectAllButton = null;
    deselectAllButton = null;

    panel = null;
    file = null;
    firstRadio = null;
    secondRadio = null;
    thirdRadio = null;
    fourthRadio = null;
    spinner = null;

    helper = null;
    sheet = null;
    valueField = null;
    
    super.reset();
  }
}
