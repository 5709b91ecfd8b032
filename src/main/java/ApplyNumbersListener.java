/*
 * Button handler that copies the owning NumericScalePanel's current minimum and maximum numbers
 * into columns 7 and 8 of every table row.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyNumbersListener implements ActionListener {

    private NumericScalePanel owner;

    ApplyNumbersListener(NumericScalePanel owner) {
        this.owner = owner;
    }

    /**
    * Invoked when a button is pushed.
    */
    public final void actionPerformed(ActionEvent e) {
        for (int i = 0; i < owner.tableModel.getRowCount(); i++) {
            // The same two values go to each row, so all rows end up with one shared range.
            owner.tableModel.setValueAt(owner.minModel.getNumber(), i, 7);
            owner.tableModel.setValueAt(owner.maxModel.getNumber(), i, 8);
        }
    }
}
