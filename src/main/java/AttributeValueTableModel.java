import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.table.AbstractTableModel;

/**
  <p>This class implements data table model.</p>
*/
final class AttributeValueTableModel extends AbstractTableModel
{
    /**
     * Three fixed columns: the row position, the editable value label, and its count.
     */
    private String[] columnNames =
       {"Index", "Label", "Count"};

    /**
     * When the constructor returns early, both counts stay 0 and the table shows no rows.
     */
    private int rowCount = 0;
    private int columnCount = 0;

    private Attribute[] sheets;

    // Data
    private java.util.ArrayList values = null;
    private NominalAttributeEditor owner;

    AttributeValueTableModel(NominalAttributeEditor editor) { owner = editor; }

    /**
       <p>Creates table model listing the values of the given
       attribute.</p>

       @param editor the owning editor
       @param attributes the attributes
       @param col the attribute index
    */
    AttributeValueTableModel(NominalAttributeEditor editor, Attribute[] attributes, int col)
    {
        // Initialize panel
        owner = editor;

        // Sanity check
        if (attributes == null) return;
        // A column index of -1 means that no attribute is selected.
        if (col == -1) return;

        // Assign properties
        sheets = attributes;
        if (sheets[col] == null) return;

        // Check attribute type
        if (sheets[col].getType() == null) return;

        if (sheets[col].isNumeric())
        {
            // Numeric attributes are not listed. A message is shown and the model stays empty.
            owner.messageLabel.setText("Numeric attribute");

            return;
        }
        
        // Clear message
        owner.messageLabel.setText("");

        // Prepare value list
        values = new java.util.ArrayList();
        java.util.ArrayList countList = new java.util.ArrayList();

        Map valueMap = sheets[col].getValues();
        // NumericAwareComparator orders the value keys before they are copied into the list.
        Map sorted = new TreeMap(new NumericAwareComparator());
		sorted.putAll(valueMap);
		java.util.Iterator<Map.Entry<String, SortableValue>>
		    iterator = sorted.entrySet().iterator();
		
		// Ensure missing values label are always displayed at the end
        SortableValue mvl = null;

		while (iterator.hasNext())
		{
		    Map.Entry entry =
		        (Map.Entry)iterator.next();

			// Get value item
			SortableValue value = 
			    (SortableValue)entry.getValue();

            // The entry keyed by owner.relationName is held back and appended after all the
            // others.
            if (((String)entry.getKey()).equals(owner.relationName))
            {
                mvl = value;

                continue;
            }

			values.add(value);
        } // End while

        // At most one such entry exists, because map keys are unique.
        if (mvl != null) values.add(mvl);

        // Set properties
        rowCount = values.size();
        
        columnCount = columnNames.length;
    } // End AttributeValueTableModel

    /**
       <p>Returns column count.</p>

       @return column count
    */
    public final int getColumnCount() { return(columnCount); }

    /**
       <p>Returns row count.</p>

       @return the row count
    */
    public final int getRowCount() { return(rowCount); }

    /**
       <p>Return column name.</p>

       @param col the column index
       @return column name
    */
    @Override
    public final String getColumnName(int col)
    {
        return(columnNames[col]);
    } // End getColumnName

    /**
       <p>Returns column value.</p>

       @param row the row number
       @param col the column index
       @return the cell value
    */
    public final Object getValueAt(int row, int col)
    {
       if (row >= 0 && row < rowCount &&
           col >= 0 && col < columnCount)
       {
          if (col == 0)
          {
             // The index is the position in this sorted list, starting at 0, not an id stored on
             // the value.
             return new Integer(row);
          }

         else if (col == 1)
          {
             return ((SortableValue)values.get(row)).getValue();
          }

          else if (col == 2)
          {
             return new Integer(((SortableValue)values.get(row)).getCount());
          }
       }

       // Requests outside the row or column range return null.
       return null;
    } // End getValueAt

    /**
       <p>Sets column value.</p>

       @param aValue the data value
       @param row the row index
       @param col the column index
    */
    @Override
    public final void setValueAt(Object aValue, int row, int col)
    {   
        // Set value
        ((SortableValue)values.get(row)).setValue(aValue.toString());
        
        // Flag the change
        owner.workspace.setVisible(true);
        // Editing a label makes the workspace visible and marks it unprocessed, so it runs again.
        owner.workspace.setProcessed(false);
    } // End setValueAt

    /**
       <p>Returns column class name.</p>

       @param col the column index
       @return column class name
    */
    @Override
    public final Class getColumnClass(int col)
    {
        // The column class is taken from row 0, so the model needs at least one row here. With no
        // rows, getValueAt returns null.
        return(getValueAt(0, col).getClass());
    } // End getColumnClass

    /**
       <p>Indicates on which columns editing is possible.</p>

       @param r the row index
       @param c the column index
       @return true if cell is editable; false otherwise
    */
    @Override
    public final boolean isCellEditable(int r, int c)
    {
        // Only the Label column can be edited.
        if (c == 1) return(true);

        return(false);
    } // End isCellEditable

    /**
       <p>Releases model resources.</p>
    */
    public final void clear()
    {
        // Release objects
        columnNames = null;
        // After clear(), getColumnName and the value methods no longer have arrays to read.
        sheets = null;
        values = null;
    } // End clear
} // End AttributeValueTableModel
