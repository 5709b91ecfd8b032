import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Interface listener for selecting all the attributes for preprocessing
 */
final class SelectAllListener19 implements ActionListener {

    private DatabaseInputDialog owner;

    /**
     * Constructor
     * @param owner the parent database input dialog
     */
    SelectAllListener19(DatabaseInputDialog owner) {
        this.owner = owner;
    }

    /**
     * Method called when button is clicked
     * @param ae the action event
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {

        // selects every row that is not yet selected
        for (int i = 0; i < owner.attributeModel.getRowCount(); i++) {

            // gets the value for the current row
            boolean result = ((Boolean) owner.attributeModel.getValueAt(i, 3)).booleanValue();

            // updates the selection status of the current row
            if (!result) {
                // Column 3 must hold a non-null Boolean; rows already true are left as they are.
                owner.attributeModel.setValueAt(new Boolean(true), i, 3);
            }
        }

        // notifies the model that the data has changed
        owner.attributeModel.fireTableDataChanged();
        // The model is notified once, after all rows change. Every row is now selected, so the
        // count equals the row count.
        owner.attributeCount = owner.attributeModel.getRowCount();

        // updates the number of selected attributes
        owner.numSelectedField.setText(Integer.toString(owner.attributeCount));
    }
}
