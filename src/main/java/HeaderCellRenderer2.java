/*
 * Colours table cells like a row header. Column 0 takes the table header's background, with
 * magenta text when selected and black otherwise. Every other column gets a white background and
 * keeps the default renderer's text colour.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

final class HeaderCellRenderer2 extends DefaultTableCellRenderer
{
    /**
     * The window argument is ignored, so the renderer holds no state.
     */
    HeaderCellRenderer2(BalanceWindow x)
    {
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row, int col)
    {
        Component cellComponent =
            super.getTableCellRendererComponent(table, value, isSelected,
                hasFocus, row, col);

        JTableHeader header = table.getTableHeader();

        if (col == 0)
        {
            cellComponent.setBackground(header.getBackground());

            if (isSelected)
            {
                cellComponent.setForeground(Color.magenta);
            }
    
            else
            {
                cellComponent.setForeground(Color.black);
            }
        }

        else
        {
            cellComponent.setBackground(Color.white);
        } // End if-else

        return cellComponent;
    } // End method getTableCellRendererComponent
}
