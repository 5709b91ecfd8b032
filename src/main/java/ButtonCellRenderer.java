/*
 * Renders table cells whose values are already JButton objects, returning the button itself with
 * magenta text when selected and the table's text colour otherwise.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public final class ButtonCellRenderer implements TableCellRenderer
   {
      public ButtonCellRenderer(DateFormatDialog dialog) {}

      public final Component getTableCellRendererComponent(JTable table,
         Object value, boolean isSelected, boolean hasFocus, int row, int col)
      {
         // Every value in a column using this renderer must be a JButton, or the cast fails.
         JButton button = (JButton)value;

         if (isSelected)
         {
            button.setForeground(Color.MAGENTA);
         }

        else
        {
            button.setForeground(table.getForeground());
        }

        return button;
      } // End getTableCellRendererComponent
   } // End ButtonCellRenderer
