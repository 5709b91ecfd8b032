/*
 * Backs an attribute selection table that lists each attribute's statistics next to an editable
 * Select tick. The constructor and setAttributes tick every row and set the panel's numAttributes
 * to the row count; each later tick or untick moves that count by one and rewrites
 * numSelectedField. Any cell edit also shows the panel's controller and marks it unprocessed.
 * refreshAttributes swaps in new statistics but leaves the ticks and the count as they are.
 */
import javax.swing.table.AbstractTableModel;

final class AttributeTableModel24 extends AbstractTableModel {
   private String[] columnNames = new String[]{ "Row", "Index", "Attribute Name", "Type", "Num labels", "Entropy", "% Missing", "Select" };
   private Object[] selected = null;
   private int rowCount = 0;
   private int columnCount = 0;
   private Attribute[] attributes = null;
   private AttributeSelectionPanel4 parent;

   AttributeTableModel24(AttributeSelectionPanel4 parent, Attribute[] attributes) {
      this.parent = parent;
      this.attributes = attributes;
      this.rowCount = attributes.length;
      this.columnCount = this.columnNames.length;
      this.selected = new Object[this.rowCount];

      for(int row = 0; row < this.rowCount; ++row) {
         this.selected[row] = new Boolean(true);
      }

      // The statistics are computed here, once per attribute, before any cell is drawn, so the
      // Entropy and % Missing columns read values that are already filled in.
      for(int index = 0; index < attributes.length; ++index) {
         this.attributes[index].computeMissingPercent();
         this.attributes[index].computePercents();
         this.attributes[index].computeEntropyNominal();
      }

      parent.numAttributes = this.rowCount;
   }

   public final void setAttributes(Attribute[] attributes) {
      // Once the controller is processed, new attributes are ignored, so the user's ticks survive
      // until an edit clears the processed flag.
      if (!this.parent.controller.isProcessed()) {
         this.attributes = attributes;
         this.rowCount = attributes.length;
         this.columnCount = this.columnNames.length;
         this.selected = new Object[this.rowCount];

         for(int row = 0; row < this.rowCount; ++row) {
            this.selected[row] = new Boolean(true);
         }

         this.parent.numAttributes = this.rowCount;
         this.parent.numSelectedField.setText(Integer.toString(this.parent.numAttributes));
         // Clears the panel's row selection, because its old index may not match the new rows.
         this.parent.selectedRow = -1;
         this.fireTableDataChanged();
      }
   }

   public final void refreshAttributes(Attribute[] attributes) {
      this.attributes = attributes;
      this.rowCount = attributes.length;
      this.columnCount = this.columnNames.length;
      this.parent.numSelectedField.setText(Integer.toString(this.parent.numAttributes));
      this.fireTableDataChanged();
   }

   public final int getColumnCount() {
      return this.columnNames.length;
   }

   public final int getRowCount() {
      return this.rowCount;
   }

   @Override
   public final String getColumnName(int column) {
      return this.columnNames[column];
   }

   /**
    * Any row or column outside the table returns null. Columns 0 and 1 both give the 0-based row.
    */
   public final Object getValueAt(int row, int column) {
      if (row >= 0 && row < this.rowCount && column >= 0 && column < this.columnCount) {
         if (column == 0) {
            return new Integer(row);
         } else if (column == 1) {
            return new Integer(row);
         } else if (column == 2) {
            return this.attributes[row].getName();
         } else if (column == 3) {
            return this.attributes[row].getType();
         } else if (column == 4) {
            // Non-nominal attributes show 0 labels.
            return this.attributes[row].getType().equalsIgnoreCase("nominal") ? new Integer(this.attributes[row].getNumValues()) : new Integer(0);
         } else if (column == 5) {
            try {
               // Entropy is formatted with the panel's numberFormat and parsed back, which rounds
               // the shown value; text that does not parse shows as an empty cell.
               return Double.valueOf(this.parent.numberFormat.format(this.attributes[row].getEntropy()));
            } catch (NumberFormatException e) {
               return null;
            }
         } else if (column == 6) {
            try {
               return new Double(this.attributes[row].getMissingPercent());
            } catch (NumberFormatException e) {
               return null;
            }
         } else {
            return column == 7 ? this.selected[row] : null;
         }
      } else {
         return null;
      }
   }

   @Override
   public final Class getColumnClass(int column) {
      // Each column's class is the class of its value in row 0.
      return this.getValueAt(0, column).getClass();
   }

   @Override
   public final boolean isCellEditable(int row, int column) {
      return column < 7 ? false : true;
   }

   @Override
   public final void setValueAt(Object value, int row, int column) {
      if (column == 7) {
         // Each write moves the count by one in the written direction, whether or not the row's
         // tick actually changed.
         boolean checked = (Boolean)value;
         this.selected[row] = (Boolean)value;
         if (!checked) {
            this.parent.numAttributes--;
            this.parent.numSelectedField.setText(Integer.toString(this.parent.numAttributes));
         } else {
            this.parent.numAttributes++;
            this.parent.numSelectedField.setText(Integer.toString(this.parent.numAttributes));
         }
      }

      // These two calls run for a write to any column, though only column 7 is editable.
      this.parent.controller.setVisible(true);
      this.parent.controller.setProcessed(false);
   }

   public final void releaseReferences() {
      this.columnNames = null;
      this.selected = null;
      this.attributes = null;
   }
}
