import javax.swing.table.AbstractTableModel;

/**
 * Attribute list of the Delete tab with a Select tick per row. The ticked rows are the attributes
 * to delete, and owner.selectedCount is kept equal to their number.
 */
final class AttributeTableModel8 extends AbstractTableModel {
   private String[] columnNames = new String[]{ "Row", "Index", "Attribute Name", "Type", "Num labels", "Entropy", "% Missing", "Select" };
   private Boolean[] selected = null;
   private int rowCount = 0;
   private Attribute[] attributes = null;
   private AttributeSelectionPanel3 owner;

   /**
    * Every row starts unticked, so nothing is deleted until the user ticks it.
    */
   AttributeTableModel8(AttributeSelectionPanel3 owner, Attribute[] attributes) {
      this.owner = owner;
      setRows(attributes);
   }

   private void setRows(Attribute[] attributes) {
      this.attributes = attributes;
      this.rowCount = attributes.length;
      this.selected = new Boolean[this.rowCount];
      for (int row = 0; row < this.rowCount; ++row) {
         this.selected[row] = Boolean.FALSE;
      }
   }

   /**
    * Replaces the rows, unticks them all and resets the owner's count.
    */
   public final void setAttributes(Attribute[] attributes) {
      setRows(attributes);
      owner.selectedCount = 0;
      if (owner.selectedCountField != null) {
         owner.selectedCountField.setText("0");
      }
      fireTableDataChanged();
   }

   /**
    * Shows the new statistics of the same attributes; the ticks are kept.
    */
   public final void refresh(Attribute[] attributes) {
      this.attributes = attributes;
      fireTableDataChanged();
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

   public final Object getValueAt(int row, int column) {
      if (row < 0 || row >= this.rowCount) {
         return null;
      }
      switch (column) {
         case 0:
            return new Integer(row + 1);
         case 1:
            // The attribute index, which the owner reads to find the attribute of a row.
            return new Integer(row);
         case 2:
            return this.attributes[row].getName();
         case 3:
            return this.attributes[row].getType();
         case 4:
            return this.attributes[row].isNumeric() ? new Integer(0) : new Integer(this.attributes[row].getNumValues());
         case 5:
            try {
               return Double.valueOf(owner.numberFormat.format(this.attributes[row].getEntropy()));
            } catch (NumberFormatException e) {
               return null;
            }
         case 6:
            return new Double(this.attributes[row].getMissingPercent());
         case 7:
            return this.selected[row];
         default:
            return null;
      }
   }

   @Override
   public final Class getColumnClass(int column) {
      switch (column) {
         case 0:
         case 1:
         case 4:
            return Integer.class;
         case 5:
         case 6:
            return Double.class;
         case 7:
            return Boolean.class;
         default:
            return String.class;
      }
   }

   /**
    * Only the Select column is editable.
    */
   @Override
   public final boolean isCellEditable(int row, int column) {
      return column == 7;
   }

   /**
    * Each toggle moves the owner's count by one.
    */
   @Override
   public final void setValueAt(Object value, int row, int column) {
      if (column != 7) {
         return;
      }
      boolean checked = ((Boolean) value).booleanValue();
      if (checked != this.selected[row].booleanValue()) {
         if (checked) {
            owner.selectedCount++;
         } else {
            owner.selectedCount--;
         }
         owner.selectedCountField.setText(Integer.toString(owner.selectedCount));
      }
      this.selected[row] = Boolean.valueOf(checked);
      fireTableCellUpdated(row, column);
   }

   /**
    * Drops the rows; the model is unusable afterwards.
    */
   public final void clearData() {
      this.selected = null;
      this.attributes = null;
      this.rowCount = 0;
   }
}
