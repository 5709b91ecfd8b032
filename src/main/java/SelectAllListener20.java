/*
 * Sets the Select flag, column 9 of the feature selection table, on every unchecked row, the class
 * attribute's row included, then fires one fireTableDataChanged after the loop to refresh the
 * whole table.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectAllListener20 implements ActionListener
{
    //////////////////////fields
    private FeatureSelectionPanel owner;


    //////////////////////constructor
    SelectAllListener20(FeatureSelectionPanel owner)
    {
        this.owner = owner;
    }


    //////////////////////action performer
    public final void actionPerformed(ActionEvent aae)
    {
        int rows = owner.tableModel.getRowCount();

        for (int i = 0; i < rows; i++) {
            boolean oldValue = ((Boolean) owner.tableModel.getValueAt(i, 9)).booleanValue();
            if (oldValue == false) {
                owner.tableModel.setValueAt(new Boolean(true), i, 9);
            }
        }
        owner.tableModel.fireTableDataChanged();
    }
}
