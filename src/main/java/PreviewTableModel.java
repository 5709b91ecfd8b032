/*
 * Table model that lists chosen attributes. Each table row maps through the indexes list to an
 * attribute in the owner panel's array and shows the row number, that index, the attribute's name
 * and its type. With null indexes the constructor returns early, leaving zero rows and zero
 * columns. Every cell is read-only.
 */
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/** This class defines a table model for the preview table. */
final class PreviewTableModel extends AbstractTableModel {

   private String[] headers = {"Row", "Index", "Column Name", "Type"};
   private int rowCount;
   private int columnCount;
   private Attribute[] records;
   private ArrayList indexes;

   PreviewTableModel(ColumnSelectionPanel owner, ArrayList indexes) {

      if (indexes == null) {
         return;
      }
      this.indexes = indexes;
      records = owner.attributes;
      rowCount = indexes.size();
      columnCount = headers.length;
   }

   public final int getColumnCount() { return columnCount; }

   public final int getRowCount() { return rowCount; }

   @Override
   public final String getColumnName(int colIndex) {
      return headers[colIndex];
   }

   public final Object getValueAt(int rowIndex, int colIndex) {
      // The index stored for this row selects the attribute, so the indexes must be valid
      // positions in the owner's attributes array.
      int index = ((Integer) indexes.get(rowIndex)).intValue();
      if (colIndex == 0) {
         return new Integer(rowIndex);
      } else if (colIndex == 1) {
         return new Integer(index);
      } else if (colIndex == 2) {
         return records[index].getName();
      } else if (colIndex == 3) {
         return records[index].getType();
      }
      return null;
   }

   @Override
   public final Class getColumnClass(int colIndex) {
      // The column class is taken from row 0, so it needs at least one row: Integer for the first
      // two columns, and the getters' result types otherwise.
      return getValueAt(0, colIndex).getClass();
   }

   @Override
   public final boolean isCellEditable(int rowIndex, int colIndex) {
      return false;
   }
}
