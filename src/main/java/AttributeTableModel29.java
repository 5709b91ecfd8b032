import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model listing attribute statistics with
 * a selection check box for each attribute.
 */

final class AttributeTableModel29 extends AbstractTableModel {

   /**
    * The table column names.
    */

   private String[] columnNames = {
         "Row",
         "Index",
         "Attribute Name",
         "Type",
         "Min",
         "Max",
         "Mean",
         "St Dev",
         "Select"
   };

   /**
    * The table row count.
    */

   private int rowCount;

   /**
    * The table column count.
    */

   private int columnCount;

   /**
    * The attribute model array.
    */

   private Attribute[] attributes;

   /**
    * The row numbers corresponding
    * to attributes of interest.
    */

   private ArrayList indices;

   /**
    * Marks the selected attributes.
    */

   private Object[] selected;

   /**
    * Parent panel for this model.
    */

   private ScalingPanel owner;

   /**
    * Creates the model with all attributes selected.
    * @param owner Parent panel for this model.
    * @param attributes The attribute model array.
    * @param indices The row numbers of attributes to display.
    */

   AttributeTableModel29(ScalingPanel owner,
         Attribute[] attributes,
         ArrayList indices) {

      // indices maps each table row to a position in the attributes array. rowCount follows its
      // size, not the array length.
      this.owner = owner;
      this.attributes = attributes;
      this.indices = indices;
      rowCount = indices.size();
      columnCount = columnNames.length;

      // Select All attributes by default.

      selected = new Object[rowCount];

      // Every listed attribute starts selected, so the owner's selected count equals rowCount.
      for (int i = 0; i < rowCount; i++) {
         selected[i] = new Boolean(true);
      }

      // Compute attribute means and standard deviations.

      for (int i = 0; i < attributes.length; i++) {
         this.attributes[i].computeMean();
         this.attributes[i].computeVariance();
         this.attributes[i].computeStdDev();
      }

      // Number of selected rows.

      owner.columnCount = rowCount;
   }

   /**
    * Updates the attributes table with new data and
    * selects all attributes, fires a table modified
    * event and redraws the table.
    * @param attributes The attribute model array.
    * @param indices The row numbers of attributes to display.
    */

   final public void refresh(Attribute[] attributes,
         ArrayList indices) {


      // While the controller is inactive the whole refresh is ignored, so the old data and
      // selections remain.
      if (!owner.options.isProcessed()) {
         this.attributes = attributes;
         this.indices = indices;
         rowCount = indices.size();
         columnCount = columnNames.length;
         selected = new Object[rowCount];

         // Select All attributes by default.

         for (int i = 0; i < rowCount; i++) {
            selected[i] = new Boolean(true);
         }

         // Compute attribute means and standard deviations.

         for (int i = 0; i < attributes.length; i++) {
            this.attributes[i].computeMean();
            this.attributes[i].computeVariance();
            this.attributes[i].computeStdDev();
         }

         // Number of selected rows.

         owner.columnCount = rowCount;
         // Resets the selected count and its label to the full row count.
         owner.inputField.setText(Integer.toString(owner.columnCount));
         fireTableDataChanged();
      }
   }

   /**
    * Updates the table with new table data and redraws the table.
    * @param attributes The attribute model array.
    * @param indices The row numbers of attributes to display.
    */

   final public void setData(Attribute[] attributes, ArrayList indices) {

      // Unlike refresh, this leaves the selections and the owner's count untouched.
      this.attributes = attributes;
      this.indices = indices;
      rowCount = indices.size();
      columnCount = columnNames.length;

      // Compute attribute means and standard deviations.

      for (int i = 0; i < attributes.length; i++) {
         this.attributes[i].computeMean();
         this.attributes[i].computeVariance();
         this.attributes[i].computeStdDev();
      }

      fireTableDataChanged();
   }

   /**
    * Returns the number of columns in the data model.
    */

   final public int getColumnCount() {
      return columnCount;
   }

   /**
    * Returns the number of rows in the data model.
    */

   final public int getRowCount() {
      return rowCount;
   }

   /**
    * Returns the name of the specified column.
    */

   @Override
   final public String getColumnName(int index) {
      return columnNames[index];
   }

   /**
    * Returns an attribute field value for a table cell.
    * @param row The attribute row number.
    * @param col The attribute field.
    */

   final public Object getValueAt(int row, int col) {

      // Out-of-range cells return null instead of throwing.
      if ((row < 0) || (row >= rowCount) || (col < 0) || (col >= columnCount)) {
         return null;
      }

      // Column 0 shows the table row and column 1 the attribute index. For example, with indices
      // [4, 7], row 1 shows 1, 7 and the name and statistics of attribute 7.
      int k = ((Integer) indices.get(row)).intValue();

      if (col == 0) {
         return new Integer(row);
      } else if (col == 1) {
         return new Integer(k);
      } else if (col == 2) {
         return attributes[k].getName();
      } else if (col == 3) {
         return attributes[k].getType();
      } else if (col == 4) {
         return new Double(attributes[k].getMin());
      } else if (col == 5) {
         return new Double(attributes[k].getMax());
      } else if (col == 6) {
         return new Double(attributes[k].getMean());
      } else if (col == 7) {
         return new Double(attributes[k].getStdDev());
      } else if (col == 8) {
         return (Boolean) selected[row];
      } else {
         return null;
      }
   }

   /**
    * Returns the class of element in the column display.
    * @param index The column index.
    */

   @Override
   final public Class getColumnClass(int index) {
      // The class comes from the value in row 0 of that column.
      return getValueAt(0, index).getClass();
   }

   /**
    * Defines which table cells are editable. Only
    * the check box column is editable.
    */

   @Override
   final public boolean isCellEditable(int row, int col) {

      // Only the Select column, index 8, can be edited.
      if (col == 8) {
         return true;
      }
      return false;
   }

   /**
    * Capture a table cell value for updating the
    * number of selected attributes count.
    */

   @Override
   final public void setValueAt(Object value, int row, int col) {

      // First set the selection.
      
      if (col == 8) {
         selected[row] = (Boolean) value;

         // Update the number of selected attributes.

         boolean selection = ((Boolean) value).booleanValue();
         // Each call moves the count by one: false decrements it and true increments it.
         if (!selection) {
            --owner.columnCount;
            owner.inputField.setText(Integer.toString(owner.columnCount));
         } else {
            ++owner.columnCount;
            owner.inputField.setText(Integer.toString(owner.columnCount));
         }
      }
      
      // Mark the settings as changed.

      owner.options.setVisible(true);
      owner.options.setProcessed(false);
   }

   /**
    * Removes references to this data model for garbage collecting.
    */

   final public void release() {
      // After release the model holds no data, and its getters must not be called.
      columnNames = null;
      attributes = null;
      indices = null;
      selected = null;
   }
}
