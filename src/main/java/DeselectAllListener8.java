/*
 * Unticks the selection column of the dialog's attribute table. Each row that is true is set to
 * false, the table is told its data changed, and the dialog's selected count and count field are
 * reset to 0.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeselectAllListener8 implements ActionListener {
    private PhoneticEncodingDialog dialog;

    DeselectAllListener8(final PhoneticEncodingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        for (int i = 0; i < this.dialog.attributeModel.getRowCount(); ++i) {
            // The cast unboxes the cell value, so a null cell in the selection column throws
            // NullPointerException.
            final boolean selected = (boolean)this.dialog.attributeModel.getValueAt(i, this.dialog.selectColumnIndex);
            if (selected) {
                this.dialog.attributeModel.setValueAt(new Boolean(false), i, this.dialog.selectColumnIndex);
            }
        }
        this.dialog.attributeModel.fireTableDataChanged();
        final PhoneticEncodingDialog target = this.dialog;
        final int selectedCount = 0;
        target.selectedCount = selectedCount;
        this.dialog.selectedCountField.setText(Integer.toString(selectedCount));
    }
}
