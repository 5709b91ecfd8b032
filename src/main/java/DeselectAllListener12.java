/*
 * Clears the Select flag, column 9 of the feature selection table, on every row except the class
 * attribute's row, which stays as it is. Rows already cleared are skipped, and one
 * fireTableDataChanged after the loop refreshes the whole table.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeselectAllListener12 implements ActionListener
{
    //////////////////////fields
    private FeatureSelectionPanel owner;


    //////////////////////constructor
    DeselectAllListener12(FeatureSelectionPanel owner)
    {
        this.owner = owner;
    }


    //////////////////////action performer
    public final void actionPerformed(ActionEvent ade)
    {
        int rows = owner.tableModel.getRowCount();

        for (int i = 0; i < rows; i++) {
            boolean oldValue = ((Boolean) owner.tableModel.getValueAt(i, 9)).booleanValue();
            if (oldValue == true && i != owner.classIndex) {
                owner.tableModel.setValueAt(new Boolean(false), i, 9);
            }
        }
        owner.tableModel.fireTableDataChanged();
    }
}
