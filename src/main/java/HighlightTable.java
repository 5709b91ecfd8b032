/*
 * Table used by ControlPanel that paints a row pink when its model row index is in
 * owner.nominalIndices, and otherwise uses the table's normal or selection background. Selected
 * cells always take the selection color, whether or not the row is pink.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

final class HighlightTable extends JTable
{
    private ControlPanel owner;
    
    HighlightTable(ControlPanel owner)
    {
        super();
        this.owner = owner;
    }
    
    @Override
    public final Component prepareRenderer(
            TableCellRenderer renderer, int row, int column)
    {
        Component c = super.prepareRenderer(renderer, row, column);
        // The view row is mapped through the sorting model so that the tint follows the attribute
        // after a sort. Example: if view row 0 shows model row 5 and nominalIndices holds 5, view
        // row 0 turns pink.
        int index = owner.sortedTableModel.toModelRow(row);

        // A null or empty list skips the lookup, and every row gets the default colors.
        if (owner.nominalIndices != null && owner.nominalIndices.size() > 0)
        {
            if (owner.nominalIndices.contains(new Integer(index)))
            {
                if (isCellSelected(row, column))
                {
                    c.setBackground(this.getSelectionBackground());
                }
                else
                {
                    c.setBackground(Color.pink);
                }
            }
            else
            {
                // Must explicitly set the default color.
                if (isCellSelected(row, column))
                {
                    c.setBackground(this.getSelectionBackground());
                } 
                else
                {
                    c.setBackground(this.getBackground());
                }
            }
        }
        else
        {
            // Must explicitly set the default color.
            if (isCellSelected(row, column))
            {
                c.setBackground(this.getSelectionBackground());
            }
            else
            {
                c.setBackground(this.getBackground());
            }
        }
        return c;
    }
}
