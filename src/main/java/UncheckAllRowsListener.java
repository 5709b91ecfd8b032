/*
 * Sets column 3 to false for every row of the owner dialog's table model that holds true, then
 * fires one data-changed event. Column 3 must hold Boolean values.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UncheckAllRowsListener implements ActionListener
{
    private SplitValuesDialog owner;

    UncheckAllRowsListener(SplitValuesDialog owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        boolean selected;
        for (int i = 0; i < owner.tableModel.getRowCount(); i++)
        {
            if (selected = (Boolean) owner.tableModel.getValueAt(i, 3))
            {
                owner.tableModel.setValueAt(new Boolean(false), i, 3);
            }
        }
        owner.tableModel.fireTableDataChanged();
    }
}
