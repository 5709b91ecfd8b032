import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the Select All button.
 */
final class SelectAllListener4 implements ActionListener {
    private LagDataPanel owner;

    /**
     * Constructor
     *
     * @param panel The LagDataPanel  object.
     */
    SelectAllListener4(LagDataPanel panel) {
        owner = panel;
    }

    /**
     * Select all rows when the Select All button is clicked.
     * Modify the Selected text field.
     *
     * @param ae ActionEvent object.
     */
    public final void actionPerformed(ActionEvent ae) {
        boolean selected;
        // Only rows that are not yet selected are written. A single fireTableDataChanged
        // afterwards refreshes the whole table.
        for (int i = 0; i < owner.attributeModel.getRowCount(); i++) {
            selected = ((Boolean) owner.attributeModel.getValueAt(i, owner.selectColumn)).booleanValue();
            if (!selected) {
                owner.attributeModel.setValueAt(new Boolean(true), i, owner.selectColumn);
            }
        }
        owner.attributeModel.fireTableDataChanged();

        // The count becomes the row count, since every row is now selected.
        owner.selectedCount = owner.attributeModel.getRowCount();
        owner.selectedCountField.setText(Integer.toString(owner.selectedCount));
    }
}
