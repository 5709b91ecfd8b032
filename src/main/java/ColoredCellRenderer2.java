import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

  /**
     <p>This inner class configures table cell renderer. The first
     column uses the header background and turns magenta when selected;
     column 7 is highlighted; other columns are white.</p>
  */
  final class ColoredCellRenderer2 extends DefaultTableCellRenderer
  {
    /**
     * The panel supplies optionNames, whose first entry marks the cells to highlight in column 7.
     */
    private NumericConversionPanel context;

    ColoredCellRenderer2(NumericConversionPanel x) { context = x; }

    /**
       <p>Configures table cell renderers.</p>

       @param table the table model
       @param value the data item
       @param isSelected true if item is selected 
       @return component to be rendered
    */
    @Override
    public final Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row, int col)
    {
       // Call default method
       Component cellComponent =
          super.getTableCellRendererComponent(table, value, isSelected,
             hasFocus, row, col);

       // Get table header
       JTableHeader header = table.getTableHeader();

       // Define the first column's background color to gray
       if (col == 0)
       {
          // Set gray background
          cellComponent.setBackground(header.getBackground());
    
          // Modify color when cell is selected
          if (isSelected)
          {
             // Column 0 sets its foreground in both branches, so its text color follows only the
             // selection state.
             cellComponent.setForeground(Color.magenta);
          }

          else
          {
             cellComponent.setForeground(Color.black);
          }
       }

       else if (col == 7)
       {
            // Column 7 must hold non-null String values, since the text is compared with the first
            // option name below.
            String text = (String)value;
            
            if (!isSelected)
            {
                // Unselected column 7 cells get cellColor. Selected cells keep the selection
                // background set by the default renderer.
                cellComponent.setBackground(DataUtils.cellColor);
            }
            
            // A cell equal to the first option name gets highlightColor when unselected. Its text
            // is black either way.
            if (text.equals(context.optionNames[0]))
            {
                if (!isSelected)
                {
                    cellComponent.setBackground(DataUtils.highlightColor);
                }
                
                cellComponent.setForeground(Color.black);
            }
       }

       else
       {
          // Set white background for other columns
          cellComponent.setBackground(Color.white);
       } // End if-else

       // Return component whose color has been changed
       return(cellComponent);
    } // End getTableCellRendererComponent
  } // End ColoredCellRenderer2
