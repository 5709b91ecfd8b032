/*
 * Sets column 3 to true for every row of the table model that holds false, then fires one
 * data-changed event. Column 3 must hold Boolean values, and the owner dialog is not kept.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.AbstractTableModel;

/**
 * Checks the remaining unselected rows in the table
 *
 */
final class CheckAllRowsListener2 implements ActionListener
{
    private AbstractTableModel model;

    CheckAllRowsListener2(SplitValuesDialog owner, AbstractTableModel model)
    {
        this.model = model;
    }

    public final void actionPerformed(ActionEvent e)
    {
        boolean selected;
        for (int i = 0; i < model.getRowCount(); i++)
        {
            if ((selected = (Boolean) model.getValueAt(i, 3)) == false)
            {
                model.setValueAt(new Boolean(true), i, 3);
            }
        }
        model.fireTableDataChanged();
    }
}
