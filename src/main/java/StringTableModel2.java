import javax.swing.table.AbstractTableModel;

/**
 * Read-only model with one string per row in column 0. Any further columns exist only as headers
 * and show empty strings.
 */
final class StringTableModel2 extends AbstractTableModel {

// The content held in this table model must have already been sorted outside.

   private String[] columnNames;
   /**
    * The caller's array is stored as is, so setValueAt writes through to it.
    */
   private String[] data;
   private int rowCount = 0;
   private int columnCount = 0;

//----------------------------------------------------------------
// First StringTableModel2 constructor.
//----------------------------------------------------------------

   StringTableModel2(WorkbookViewFrame owner) {
   }
   
//----------------------------------------------------------------
// Second StringTableModel2 constructor.
//----------------------------------------------------------------

   StringTableModel2(WorkbookViewFrame owner, String[] columnNames, 
       String[] data) {
      
      this.columnNames = columnNames;
      this.data = data;
      
      // Find the number of rows and columns.
      
      if (this.data != null) {
         this.rowCount = this.data.length;
      }
      else {
         this.rowCount = 0;
      }
      if (this.columnNames != null) {
         this.columnCount = this.columnNames.length;
      }
      else {
         this.columnCount = 0;
      }
      
   } // End of StringTableModel2 constructor



//----------------------------------------------------------------
// setData method.
//----------------------------------------------------------------

   public final void setData(String[] data) {
      // Updates the row count but keeps the column names and column count.
      this.data = data;
      if (this.data != null) {
         rowCount = this.data.length;
      }
      else {
         rowCount = 0;
      }
  
   } // End of setData method.



//----------------------------------------------------------------
// getColumnCount method.
//----------------------------------------------------------------

   public final int getColumnCount() {
      return columnCount;
   }


//----------------------------------------------------------------
// getRowCount method.
//----------------------------------------------------------------

   public final int getRowCount() {
      return rowCount;
   } 


//--------------------------------------------------------------------------------------------------
// getColumnName method.
//--------------------------------------------------------------------------------------------------

   @Override
   public final String getColumnName(int col) {
      // col is not range-checked here.
      if (columnNames != null) {
         return columnNames[col];
      } 
      else {
         return null;
      }
      
   } // End of getColumnName method.


//----------------------------------------------------------------
// getValueAt method.
//----------------------------------------------------------------

   public final Object getValueAt(int row, int col) {
   
      // Guard against out-of-range indices.
      
      if (row < 0 || row >= rowCount || col < 0 || col >= columnCount) {
         return null;
      }
      // Example: with data {"x","y"} and two column names, (1,0) gives "y", (1,1) gives "" and
      // (2,0) gives null.
      if (this.data != null) {
         if (col == 0) {
            return this.data[row];
         }
         else {
            return "";
         }
      }
      else {
         return "";
      }
      
   }  // End of getValueAt method.


//----------------------------------------------------------------
// setValueAt method.
//----------------------------------------------------------------

   @Override
   public final void setValueAt(Object value, int row, int col) {  
   
      // No need to process row and col values now with one column.
      
      if (this.data != null) {
         // Neither index is checked; the value goes into data[row] whatever col is.
         this.data[row] = (String) value;
      }
   }  // End of setValueAt method.


//----------------------------------------------------------------
// getColumnClass method.
//----------------------------------------------------------------

   @Override
   public final Class getColumnClass(int col) {
      // The class comes from row 0's value, so with data present it is String for every column.
      Object obj = getValueAt(0, col);
      return obj.getClass();
   }


//----------------------------------------------------------------
// isCellEditable method.
//----------------------------------------------------------------

   @Override
   public final boolean isCellEditable(int row, int col) {
   
      // The cells are not editable.
      
      return false;
      
   } // End of isCellEditable method.

} // End of StringTableModel2 class.
