import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;

/**
 * Listener for table row selection and the resulting change in table display.
 */
final class RowSelectionHandler extends MouseAdapter
{
    private AttributeSelectionPanel4 panel;

    RowSelectionHandler(AttributeSelectionPanel4 panel)
    {
        this.panel = panel;
    }

    /**
     * Determine which row is selected when a mouse click occurs on the table.
     *
     * @param e MouseEvent
     */
    @Override
    public final void mousePressed(MouseEvent e)
    {

        Point p = e.getPoint();
        // Save the row number of mouse click
        panel.selectedRow = panel.attributeTable.rowAtPoint(p);

        // A click outside any cell leaves the table selection unchanged, but the -1 stored above
        // still replaces the previous row.
        int col = panel.attributeTable.columnAtPoint(p);
        ListSelectionModel model = panel.attributeTable.getSelectionModel();
        if (col != -1 && panel.selectedRow != -1)
        {
            // Select the table row that was clicked
            model.setSelectionInterval(panel.selectedRow, panel.selectedRow);
        }
        else
        {
            return;
        }

        int r;
        // selectedRow is a view index. It is converted to a model row because sorting can reorder
        // rows. -1 means there is no matching model row.
        if ((r = panel.tableModelWrapper.toModelRow(panel.selectedRow)) != -1)
        {
            // Show the attribute of the clicked row
            panel.showAttribute(r, panel.attributeNameField);
        }
    }
}
