/*
 * Swing table model that shows one attribute per row, with row number, index, name, type and an
 * editable select checkbox. Checkbox edits change the owning panel's selectedCount and count
 * field. Every setValueAt call marks the owner's controller visible and unprocessed, and
 * setAttributes swaps the data only while that controller is unprocessed.
 */
import javax.swing.table.AbstractTableModel;

final class AttributeTableModel25 extends AbstractTableModel
{
   private String []columnNames =
      { "Row", "Index", "Attribute Name", "Type", "Select" };
   private int rowCount = 0;
   private int columnCount = 0;
   private Attribute []attributes = null;
   private boolean selected[];
   private AttributeMovePanel owner;

   AttributeTableModel25
   (AttributeMovePanel owner, Attribute []attributes)
   {
      this.owner = owner;
      this.attributes = attributes;
      rowCount = attributes.length;
      columnCount = columnNames.length;
      selected = new boolean[attributes.length];
      for (int i = 0; i < attributes.length; i++)
      {
         selected[i] = false;
      }
      // The owner's counter starts at the row count; setValueAt then moves it down or up by one
      // for each checkbox change.
      owner.selectedCount = rowCount;
   }

   /**
    * Ignored once the controller reports processed; otherwise it rebuilds the selection flags for
    * the new rows and notifies listening views.
    */
   public final void setAttributes(Attribute[] attributes)
   {
      if (!owner.controller.isProcessed())
      {
         this.attributes = attributes;
         rowCount = attributes.length;
         columnCount = columnNames.length;
         selected = new boolean[rowCount];
         for (int i = 0; i < rowCount; i++)
         {
            selected[i] = false;
         }
         owner.selectedCount = rowCount;
         fireTableDataChanged();
      }
   }

   public final int getColumnCount() 
   {
      return columnCount;
   }

   public final int getRowCount() 
   {
      return rowCount;
   }

   public final String getColumnName(int columnIndex) 
   {
      return columnNames[columnIndex];
   }

   public final Object getValueAt(int rowIndex, int columnIndex) 
   {
      // Any row or column outside the table gives null rather than an exception.
      if (rowIndex < 0 || rowIndex >= rowCount ||
          columnIndex < 0 || columnIndex >= columnCount)
      {
         return null;
      }
      if (columnIndex == 0) // this is the row field
      {
         return new Integer(rowIndex);
      }
      if (columnIndex == 1) // this is the original index field
      {
         // The index column returns the row number itself, so columns 0 and 1 show the same value
         // for each row.
         int orgIndex = rowIndex;
         return new Integer(orgIndex);
      }
      if (columnIndex == 2) // this is the name field
      {
         return attributes[rowIndex].getName();
      }
      if (columnIndex == 3) // this is the type field
      {
         return attributes[rowIndex].getType();
      }
      if (columnIndex == 4) // this is the select field
      {
         return new Boolean(selected[rowIndex]);
      }
      return null;
   }

   public final Class getColumnClass(int columnIndex)
   {
      // The class comes from row 0's value, so column 4 reports Boolean, which JTable draws as a
      // checkbox.
      return getValueAt(0, columnIndex).getClass();
   }

   public final boolean isCellEditable(int rowIndex, int columnIndex)
   {
      if (columnIndex == 4) // 4 is the selected column
      {
         return true;
      }
      return false;
   }
   
   public final void setValueAt
   (Object aValue, int rowIndex, int columnIndex)
   {
      // Only column 4 is stored; for example, unchecking one row when the counter is 5 sets it to
      // 4 and shows "4" in the owner's count field.
      if (columnIndex == 4) // 4 is the selected column
      {
         boolean value = ((Boolean)aValue).booleanValue();
         selected[rowIndex] = value;
         if (value == false)
         {
            owner.selectedCount--;
            owner.countField.setText
            (Integer.toString(owner.selectedCount));
         }
         else
         {
            owner.selectedCount++;
            owner.countField.setText
            (Integer.toString(owner.selectedCount));
         }
      }
      // Runs for any column, so even an ignored edit marks the controller unprocessed.
      owner.controller.setVisible(true);
      owner.controller.setProcessed(false);
   }

   /**
    * The attributes cleared here are the array passed to the constructor or to setAttributes, so
    * the caller's attribute objects are cleared too.
    */
   public final void release()
   {
      columnNames = null;

      if (attributes != null)
      {
         for (int i = 0; i < attributes.length; i++)
         {
            attributes[i].clear();
         }
         attributes = null;
      }

      selected = null;
   }   
}
