/*
 * Table model that shows only the nominal attributes of an array, each paired with its position in
 * the original array. The two-argument constructor and setRecords build the same filtered lists
 * and fire a full data change. The one-argument constructor leaves zero rows and zero columns.
 * release drops every reference, so it must come only after the table has stopped using the model.
 */
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/** This class defines a table model for the selectable table. */
public final class SelectableTableModel extends AbstractTableModel {

   private String[] headers = {"Row", "Index", "Name", "Type"};
   private int rowCount;
   private int columnCount;
   private Attribute[] records;
   /**
    * The two lists run in parallel: the entry at a given position in visibleIndexes is the
    * original array index of the attribute at the same position in visibleRecords.
    */
   private ArrayList visibleRecords;
   private ArrayList visibleIndexes;

   /**
    * With no data, rowCount stays 0, so getValueAt returns null before it touches the lists, which
    * are still null.
    */
   SelectableTableModel(FlowNode owner) {
      rowCount = 0;
      columnCount = 0;
      records = null;
   }

   SelectableTableModel(FlowNode owner, Attribute[] records) {
      this.records = records;
      visibleRecords = new ArrayList();
      visibleIndexes = new ArrayList();

      // Keep only the nominal attributes.
      for (int i = 0; i < this.records.length; i++) {
         if (this.records[i].isNominal()) {
            visibleRecords.add(this.records[i]);
            visibleIndexes.add(new Integer(i));
         }
      }
      rowCount = visibleRecords.size();
      columnCount = headers.length;
      fireTableDataChanged();
   }

   /**
    * Rebuilds the lists from scratch, so rows from a previous array never survive; a null array
    * throws when its length is read.
    */
   public final void setRecords(Attribute[] records) {
      this.records = records;
      visibleRecords = new ArrayList();
      visibleIndexes = new ArrayList();

      // Keep only the nominal attributes.
      for (int i = 0; i < this.records.length; i++) {
         if (this.records[i].isNominal()) {
            visibleRecords.add(this.records[i]);
            visibleIndexes.add(new Integer(i));
         }
      }
      rowCount = visibleRecords.size();
      columnCount = headers.length;
      fireTableDataChanged();
   }

   public final int getColumnCount() { return columnCount; }

   public final int getRowCount() { return rowCount; }

   /** Gets a header for a column. */
   @Override
   public final String getColumnName(int colIndex) {
      return headers[colIndex];
   }

   public final Object getValueAt(int rowIndex, int colIndex) {
      // Rows outside 0 to rowCount - 1 give null instead of an index error.
      if (rowIndex < 0) {
         return null;
      }
      if (rowIndex >= rowCount) {
         return null;
      }
      int index = ((Integer) visibleIndexes.get(rowIndex)).intValue();
      if (colIndex == 0) {
         return new Integer(rowIndex);
      } else if (colIndex == 1) {
         return new Integer(index);
      } else if (colIndex == 2) {
         return ((Attribute) visibleRecords.get(rowIndex)).getName();
      } else if (colIndex == 3) {
         return ((Attribute) visibleRecords.get(rowIndex)).getType();
      }
      return null;
   }

   @Override
   public final Class getColumnClass(int colIndex) {
      // The column class is read from row 0, so it needs at least one row; with none, getValueAt
      // returns null and getClass throws.
      return getValueAt(0, colIndex).getClass();
   }

   @Override
   public final boolean isCellEditable(int rowIndex, int colIndex) {
      return false;
   }

   /**
    * After this call getColumnName and getValueAt for existing rows fail, because the headers and
    * lists are null.
    */
   public final void release() {
      headers = null;
      records = null;
      visibleRecords = null;
      visibleIndexes = null;
   }
}
