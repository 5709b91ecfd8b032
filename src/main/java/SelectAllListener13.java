/*
 * Ticks every row of the dialog's attribute table. Only rows that are false are changed; the table
 * is then refreshed and the selected count is set to the row count.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectAllListener13 implements ActionListener {
    private PhoneticEncodingDialog dialog;

    SelectAllListener13(final PhoneticEncodingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        for (int i = 0; i < this.dialog.attributeModel.getRowCount(); ++i) {
            final boolean selected = (boolean)this.dialog.attributeModel.getValueAt(i, this.dialog.selectColumnIndex);
            if (!selected) {
                this.dialog.attributeModel.setValueAt(new Boolean(true), i, this.dialog.selectColumnIndex);
            }
        }
        this.dialog.attributeModel.fireTableDataChanged();
        final PhoneticEncodingDialog target = this.dialog;
        // The count comes from the row count, since every row is now selected: with 7 rows, the
        // field shows "7".
        target.selectedCount = this.dialog.attributeModel.getRowCount();
        this.dialog.selectedCountField.setText(Integer.toString(this.dialog.selectedCount));
    }
}
