/*
 * Handles presses on the frame's numeric statistics table. It records the pressed view row and
 * clears the nominal row to -1. When the press lands on a cell, it selects just that row and shows
 * its attribute through showAttribute, using the row mapped back through numericSorter.
 */
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class NumericTableMouseListener extends MouseAdapter
{

    NumericTableMouseListener(StatisticsFrame frame)
    {
        owner = frame;
    }

    @Override
    public final void mousePressed(MouseEvent mev)
    {
        Point pt = mev.getPoint();
        owner.selectedNumericRow = owner.numericTable.rowAtPoint(pt);
        // The nominal row is cleared on every press, even one outside any row.
        owner.selectedNominalRow = -1;
        int c = owner.numericTable.columnAtPoint(pt);
        if(c != -1 && owner.selectedNumericRow != -1)
        {
            owner.numericTable.setRowSelectionInterval(owner.selectedNumericRow, owner.selectedNumericRow);
            int modelRow = owner.numericSorter.toModelRow(owner.selectedNumericRow);
            // A view row that maps to no model row (-1) shows nothing.
            if(modelRow != -1)
                owner.showAttribute(owner.attributeNameField, modelRow);
            return;
        }
    }

    private StatisticsFrame owner;
}
