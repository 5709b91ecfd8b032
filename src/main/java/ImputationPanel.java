/*
 * Builds the imputation tab, with a numeric table on top and a nominal table below. Each table
 * lets the user check attributes and pick a fill method per row. Both tables sit behind
 * SortableTableModel views, and toModelRow maps view rows back to model rows. In the numeric model
 * the method is in column 10 and the checkbox in column 11. In the nominal model they are in
 * columns 9 and 10, and column 1 of both holds the attribute index. isReady rejects checked
 * single-valued attributes, then turns the checked rows into an index-to-method table and a
 * DataTableInfo result stored in settings.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

final class ImputationPanel extends AbstractAnalysisPanel {
   protected AttributeStatsModel numericModel;
   private JTable numericTable;
   protected SortableTableModel numericSorter;
   protected JTextField nominalCountField;
   protected String[] numericOptions;
   protected String[] nominalOptions;
   /**
    * Rows of {Integer attribute index, String method name}, numeric rows first, as filled by
    * buildSettings.
    */
   private Object[][] settingsTable;
   private String pendingTitle;
   private ArrayList allAttributes;
   private Attribute[] attributeArray;
   private ImputeTableModel nominalModel;
   private JTable nominalTable;
   protected SortableTableModel nominalSorter;
   protected Color backgroundColor;

   ImputationPanel() {
      // These strings become the numeric table's column-10 combo editor and the numeric options
      // box.
      this.numericOptions = new String[]{ "Mean", "Mid-Range", "Minimum", "Maximum" };
      this.nominalOptions = new String[]{ "Mode" };
      this.pendingTitle = null;
      this.backgroundColor = DataUtils.BACKGROUND_COLOR;
   }

   @Override
   public final void setData(ProjectSettings primary, ProjectSettings secondary) {
      super.setData(primary, secondary);
      this.indices = indexList(this.dataAttributes);
      // filterIndices and allIndices later give buildSettings its numeric and nominal row counts.
      this.filterIndices = this.getAggregatableIndices(this.indices);
      this.allIndices = this.getEnabledIndices(this.indices);
      this.numericModel.reload(this.dataAttributes);
      this.nominalModel.reload(this.dataAttributes);
      this.listener.setMessage("");
      // Once a result exists, the value replacer and prepared model are rebuilt against the
      // current resultModel, just as isReady does.
      if (this.settings.getNodeModel() != null && this.resultModel != null) {
         this.toolbar = new ValueReplacer(this.resultModel);
         this.chartData = new PreparedTableModel(this.resultModel, this.secondData, this.toolbar);
      }

   }

   @Override
   protected final JPanel createPanel() {
      JPanel panel;
      (panel = new JPanel()).setLayout(new BorderLayout());
      JPanel gridPanel;
      (gridPanel = new JPanel()).setLayout(new GridLayout(2, 1));
      gridPanel.add(this.buildNumericPanel());
      gridPanel.add(this.buildNominalPanel());
      panel.add(gridPanel, "Center");
      return panel;
   }

   private JPanel buildNumericPanel() {
      JPanel newPanel;
      (newPanel = new JPanel()).setLayout(new BorderLayout());
      JPanel panel = newPanel;
      newPanel.setBorder(new TitledBorder("Numeric Attributes"));
      this.numericModel = new AttributeStatsModel(this, this.dataAttributes);
      this.numericSorter = new SortableTableModel(this.numericModel);
      this.numericTable = new JTable(this.numericSorter);
      this.numericSorter.setTableHeader(this.numericTable.getTableHeader());
      this.numericTable.setPreferredScrollableViewportSize(this.preferredSize);
      this.numericTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      TableColumnModel columnModel;
      // Width tuning only runs when the table has columns, and it relies on the numeric model
      // having at least 11 of them.
      if ((columnModel = this.numericTable.getColumnModel()) != null && columnModel.getColumnCount() > 0) {
         TableColumn column = columnModel.getColumn(0);
         // Narrows the column to five eighths of its current width, e.g. 75 pixels becomes a
         // maximum of 46 by integer division.
         column.setMaxWidth(5 * column.getWidth() / 8);
         column.setCellRenderer(new HighlightCellRenderer2(this));
         (column = columnModel.getColumn(1)).setMaxWidth(5 * column.getWidth() / 8);
         (column = columnModel.getColumn(3)).setMaxWidth(5 * column.getWidth() / 8);
         (column = columnModel.getColumn(2)).setMinWidth((int)((double)column.getWidth() * 2.5D));
         (column = columnModel.getColumn(10)).setMinWidth(column.getWidth());
         column.setCellRenderer(new HighlightCellRenderer2(this));

         int index;
         for(index = 0; index < columnModel.getColumnCount(); ++index) {
            columnModel.getColumn(index).setHeaderRenderer(new TableHeaderRenderer());
         }

         index = 10;
         JComboBox box = new JComboBox(this.numericOptions);
         // Editing a method cell opens a combo box offering only numericOptions.
         this.numericTable.getColumnModel().getColumn(10).setCellEditor(new DefaultCellEditor(box));
      }

      panel.add(new JScrollPane(this.numericTable), "Center");
      this.countField = new JTextField(5);
      ListSelectionModel selectionModel;
      (selectionModel = this.numericTable.getSelectionModel()).addListSelectionListener(new ColumnSelectionListener(this));
      // Column 11 is the numeric checkbox column that the select, deselect and count logic work
      // on.
      panel.add(this.buildSelectionPanel(this.numericModel, 11, this.countField, this.numericOptions), "South");
      this.processedCount = 0;

      // processedCount starts as the number of rows already checked in column 11; isReady and
      // buildSettings rely on it matching the checkboxes.
      for(int row = 0; row < this.numericModel.getRowCount(); ++row) {
         if ((Boolean)this.numericModel.getValueAt(row, 11)) {
            ++this.processedCount;
         }
      }

      this.countField.setText(Integer.toString(this.processedCount));
      return panel;
   }

   private JPanel buildNominalPanel() {
      JPanel newPanel;
      (newPanel = new JPanel()).setLayout(new BorderLayout());
      JPanel panel = newPanel;
      newPanel.setBorder(new TitledBorder("Nominal Attributes"));
      this.nominalModel = new ImputeTableModel(this, this.dataAttributes);
      this.nominalSorter = new SortableTableModel(this.nominalModel);
      this.nominalTable = new JTable(this.nominalSorter);
      this.nominalSorter.setTableHeader(this.nominalTable.getTableHeader());
      this.nominalTable.setPreferredScrollableViewportSize(this.preferredSize);
      this.nominalTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      TableColumnModel columnModel;
      if ((columnModel = this.nominalTable.getColumnModel()) != null && columnModel.getColumnCount() > 0) {
         TableColumn column = columnModel.getColumn(0);
         column.setMaxWidth(5 * column.getWidth() / 8);
         column.setCellRenderer(new HighlightCellRenderer2(this));
         (column = columnModel.getColumn(1)).setMaxWidth(5 * column.getWidth() / 8);
         (column = columnModel.getColumn(2)).setMinWidth((int)((double)column.getWidth() * 2.5D));
         (column = columnModel.getColumn(3)).setMaxWidth(5 * column.getWidth() / 8);
         (column = columnModel.getColumn(9)).setMinWidth(column.getWidth());
         column.setCellRenderer(new HighlightCellRenderer2(this));
         column = columnModel.getColumn(10);

         int index;
         for(index = 0; index < columnModel.getColumnCount(); ++index) {
            columnModel.getColumn(index).setHeaderRenderer(new TableHeaderRenderer());
         }

         index = 9;
         JComboBox box = new JComboBox(this.nominalOptions);
         // Nominal rows can only be set to Mode.
         this.nominalTable.getColumnModel().getColumn(9).setCellEditor(new DefaultCellEditor(box));
      }

      panel.add(new JScrollPane(this.nominalTable), "Center");
      this.nominalCountField = new JTextField(5);
      // Column 10 is the nominal checkbox column.
      panel.add(this.buildSelectionPanel(this.nominalModel, 10, this.nominalCountField, this.nominalOptions), "South");
      ListSelectionModel selectionModel;
      (selectionModel = this.nominalTable.getSelectionModel()).addListSelectionListener(new LabelSelectionListener(this));
      this.selectedCount = 0;

      for(int row = 0; row < this.nominalModel.getRowCount(); ++row) {
         if ((Boolean)this.nominalModel.getValueAt(row, 10)) {
            ++this.selectedCount;
         }
      }

      // Replaces the processedCount value that buildSelectionPanel wrote into this field with the
      // nominal count.
      this.nominalCountField.setText(Integer.toString(this.selectedCount));
      return panel;
   }

   /**
    * Builds the strip under a table: an options combo with an Update button on the left, and the
    * selected count with select-all and deselect-all buttons on the right.
    */
   private JPanel buildSelectionPanel(AbstractTableModel model, int column, JTextField field, String[] options) {
      JPanel panel;
      (panel = new JPanel()).setLayout(new BorderLayout());
      JPanel gridPanel;
      (gridPanel = new JPanel()).setLayout(new GridLayout(1, 2));
      JPanel selectionPanel;
      (selectionPanel = new JPanel()).setLayout(new FlowLayout(FlowLayout.RIGHT));
      JButton selectAllButton;
      (selectAllButton = new JButton("Select All")).addActionListener(new SelectAllListener17(this, model, column, field));
      JButton deselectAllButton;
      (deselectAllButton = new JButton("Deselect All")).addActionListener(new DeselectAllListener11(this, model, column, field));
      JPanel buttonPanel;
      (buttonPanel = new JPanel()).setLayout(new FlowLayout(FlowLayout.RIGHT));
      buttonPanel.add(deselectAllButton);
      buttonPanel.add(selectAllButton);
      JLabel countLabel = new JLabel("Num Selected:");
      JPanel labelPanel;
      (labelPanel = new JPanel()).setLayout(new FlowLayout(FlowLayout.RIGHT));
      labelPanel.add(countLabel);
      field.setText(Integer.toString(this.processedCount));
      field.setEditable(false);
      JPanel fieldPanel;
      (fieldPanel = new JPanel()).add(field);
      selectionPanel.add(labelPanel);
      selectionPanel.add(fieldPanel);
      selectionPanel.add(buttonPanel);
      // the option column sits just before the selection column
      int optionColumn = column - 1;
      AbstractTableModel targetModel = model;
      String[] choices = options;
      JPanel optionsPanel;
      (optionsPanel = new JPanel()).setLayout(new FlowLayout(FlowLayout.LEFT));
      optionsPanel.add(new JLabel("Options:"));
      JComboBox box;
      (box = new JComboBox(choices)).addActionListener(new GlobalConstantListener(this, box));
      optionsPanel.add(box);
      JButton updateButton;
      (updateButton = new JButton("Update")).addActionListener(new ColumnFillListener(this, box, targetModel, optionColumn));
      optionsPanel.add(updateButton);
      gridPanel.add(optionsPanel);
      gridPanel.add(selectionPanel);
      panel.add(gridPanel, "Center");
      return panel;
   }

   @Override
   public final void setLimit(long limit) {
      if (this.numericModel != null) {
         this.numericModel.refresh(this.dataAttributes);
      }

      if (this.nominalModel != null) {
         this.nominalModel.refresh(this.dataAttributes);
      }

   }

   @Override
   public final boolean isReady() {
      this.listener.setMessage("");
      this.tabPane.getSelectedIndex();

      for(int index = 0; index < this.dataAttributes.length; ++index) {
         if (this.dataAttributes[index].getNumValues() == 1) {
            boolean selected = false;
            boolean found = false;

            for(int row = 0; row < this.numericModel.getRowCount(); ++row) {
               // Maps the view row to the model row, so the lookup works whatever sort order the
               // user has set.
               int modelRow = this.numericSorter.toModelRow(row);
               if (index == (Integer)this.numericModel.getValueAt(modelRow, 1)) {
                  selected = (Boolean)this.numericModel.getValueAt(modelRow, 11);
                  found = true;
                  break;
               }
            }

            // Looks in the nominal table only when the attribute is not found in the numeric
            // table; an attribute in neither stays unselected.
            if (!found) {
               for(int row = 0; row < this.nominalModel.getRowCount(); ++row) {
                  int modelRow = this.nominalSorter.toModelRow(row);
                  if (index == (Integer)this.nominalModel.getValueAt(modelRow, 1)) {
                     selected = (Boolean)this.nominalModel.getValueAt(modelRow, 10);
                     break;
                  }
               }
            }

            if (selected) {
               this.listener.showError("<html>Cannot impute the attribute " + index + " because it has only 1 distinct value.<br>" + "Please uncheck this attribute and press OK. </html>");
               return false;
            }
         }
      }

      JTabbedPane pane;
      // The parent is cast to HandleMissingValuesFrame, and the title of its selected tab becomes
      // part of the result.
      int selectedTab = (pane = ((HandleMissingValuesFrame)this.parentComponent).getTabbedPane()).getSelectedIndex();
      String tabTitle = pane.getTitleAt(selectedTab);
      this.allAttributes = this.getAllAttributes();
      // The counts size the settings array, so processedCount and selectedCount must equal the
      // checked rows.
      this.settingsTable = this.buildSettings(this.filterIndices.size(), this.processedCount, this.allIndices.size(), this.selectedCount);
      this.resultModel = new DataTableInfo(this.data, this.secondData, this.allAttributes, this.settingsTable, tabTitle, this.title, null, this.attributeCount);
      this.settings.setNodeModel(this.resultModel);
      // Copies the cloned attributes into an array in their original index order for
      // secondData.setEntries.
      this.attributeArray = new Attribute[this.allAttributes.size()];

      for(int index = 0; index < this.attributeArray.length; ++index) {
         this.attributeArray[index] = (Attribute)this.allAttributes.get(index);
      }

      this.secondData.setEntries(this.attributeArray);
      this.toolbar = new ValueReplacer(this.resultModel);
      this.chartData = new PreparedTableModel(this.resultModel, this.secondData, this.toolbar);
      this.resultModel.setInput(this.secondData);
      this.settings.setOutParams(this.secondData);
      int tabCount = this.tabPane.getTabCount();
      int currentTab = this.tabPane.getSelectedIndex();

      // Disables every tab except the current one, so the user cannot switch away after the result
      // is built.
      for(int tab = 0; tab < tabCount; ++tab) {
         if (currentTab != tab) {
            this.tabPane.setEnabledAt(tab, false);
         }
      }

      this.settings.setSubtitle(this.title);
      return true;
   }

   /**
    * Returns one {index, method} row per checked attribute, numeric rows first in displayed order.
    * For example, 3 checked numeric rows and 1 checked nominal row give 4 rows.
    */
   private Object[][] buildSettings(int numericRows, int numericSelected, int nominalRows, int nominalSelected) {
      int total = numericSelected + nominalSelected;
      // If fewer rows are checked than the counts say, the trailing rows stay null; if more are
      // checked, next runs past the array.
      Object[][] result = new Object[total][2];
      int next = 0;

      int row;
      int modelRow;
      int attributeIndex;
      boolean selected;
      for(row = 0; row < numericRows; ++row) {
         modelRow = this.numericSorter.toModelRow(row);
         selected = (Boolean)this.numericModel.getValueAt(modelRow, 11);
         if (selected) {
            attributeIndex = (Integer)this.numericModel.getValueAt(modelRow, 1);
            result[next][0] = new Integer(attributeIndex);
            result[next][1] = (String)this.numericModel.getValueAt(modelRow, 10);
            ++next;
         }
      }

      for(row = 0; row < nominalRows; ++row) {
         modelRow = this.nominalSorter.toModelRow(row);
         selected = (Boolean)this.nominalModel.getValueAt(modelRow, 10);
         if (selected) {
            attributeIndex = (Integer)this.nominalModel.getValueAt(modelRow, 1);
            result[next][0] = new Integer(attributeIndex);
            result[next][1] = (String)this.nominalModel.getValueAt(modelRow, 9);
            ++next;
         }
      }

      return result;
   }

   @Override
   protected final ArrayList getAllAttributes() {
      ArrayList list = new ArrayList();

      for(int index = 0; index < this.dataAttributes.length; ++index) {
         list.add((Attribute)this.dataAttributes[index].clone());
      }

      return list;
   }

   @Override
   public final String[] convertNames(String[] names) {
      return this.chartData.mapValues(names);
   }

   @Override
   public final void reset() {
      if (this.numericModel != null) {
         this.numericModel.release();
         this.numericModel = null;
      }

      this.numericSorter = null;
      this.numericTable = null;
      if (this.nominalModel != null) {
         this.nominalModel.clear();
         this.nominalModel = null;
      }

      this.nominalSorter = null;
      this.nominalTable = null;
      this.nominalCountField = null;
      this.numericOptions = null;
      this.nominalOptions = null;
      this.pendingTitle = null;
      this.settingsTable = null;
      super.reset();
   }
}
