/*
 * Button handler that clears the Boolean in column 9 for every row of the owning panel's table,
 * then sets the panel's checked column count to zero and shows it in the input field.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UncheckAllListener implements ActionListener {

    private NumericScalePanel owner;

    UncheckAllListener(NumericScalePanel owner) {
        this.owner = owner;
    }

    /** Invoked when a button is pushed.
     */
    public final void actionPerformed(ActionEvent e) {
        boolean b;
        for (int i = 0; i < owner.tableModel.getRowCount(); i++) {
            b = ((Boolean)owner.tableModel.getValueAt(i, 9)).booleanValue();
            if (b)
                owner.tableModel.setValueAt(new Boolean(false), i, 9);
        }
        owner.tableModel.fireTableDataChanged();
        owner.columnCount = 0;
        owner.inputField.setText(Integer.toString(owner.columnCount));
    }
}
