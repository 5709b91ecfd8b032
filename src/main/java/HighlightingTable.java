import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Modified JTable that highlights the rows of attributes listed
 * by the parent dialog.
 */
final class HighlightingTable extends JTable {

    /**
     * The parent attribute selection dialog
     */
    private DatabaseInputDialog owner;

    /**
     * Constructor
     *
     * @param di the parent database input dialog
     */
    HighlightingTable(DatabaseInputDialog di) {
        super();
        owner = di;
    }

    /**
     * Prepares the renderer, highlighting listed attributes in pink
     * 
     * @param tcr table cell renderer to be used with the renderer
     * @param row row of the cell
     * @param col column of the cell
     * @return the resulting cell renderer
     */
    @Override
    public final Component prepareRenderer(TableCellRenderer tcr,
            int row, int col) {

        // intializes the cell renderer based on the components
        Component comp = super.prepareRenderer(tcr, row, col);

        // maps the view row to the model index
        int r = owner.sortedModel.toModelRow(row);

        // checks whether the attribute is in the highlighted list
        boolean test = (owner.nominalDeselected != null
                && owner.nominalDeselected.size() > 0
                && owner.nominalDeselected.contains(new Integer(r)));

        // Renderer components are reused for many cells, so every branch sets a background;
        // otherwise pink would carry over to later cells. Rows are matched by model index, so the
        // highlight follows the attribute when sorted, and selection colour wins over pink.
        if (test) {
            // if the column is not highlighted, makes it highlighted with
            // the pink color
            if (!isCellSelected(row, col)) {
                comp.setBackground(Color.pink);
            } else { // allows users to select the cell using the default color of selection 
                comp.setBackground(getSelectionBackground());
            }
        } else if (isCellSelected(row, col)) {
            // allows users to select the cell using the default color of selection 
            comp.setBackground(getSelectionBackground());
        } else {
            // restores the component to default color
            comp.setBackground(getBackground());
        }

        return comp;
    }
}
