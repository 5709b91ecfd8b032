import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the Deselect All button.
 */
final class DeselectAllListener4 implements ActionListener {
    private LagDataPanel owner;

    /**
     * Constructor
     *
     * @param panel The LagDataPanel  object.
     */
    DeselectAllListener4(LagDataPanel panel) {
        owner = panel;
    }

    /**
     * Deselect all rows when the Deselect All button is clicked.
     * Modify the Selected text field.
     *
     * @param ae ActionEvent object.
     */
    public final void actionPerformed(ActionEvent ae) {
        boolean selected;
        // Only rows that are currently selected are written. A single fireTableDataChanged
        // afterwards refreshes the whole table.
        for (int i = 0; i < owner.attributeModel.getRowCount(); i++) {
            selected = ((Boolean) owner.attributeModel.getValueAt(i, owner.selectColumn)).booleanValue();
            if (selected) {
                owner.attributeModel.setValueAt(new Boolean(false), i, owner.selectColumn);
            }
        }
        owner.attributeModel.fireTableDataChanged();

        // The count becomes 0, as no row is selected any more.
        owner.selectedCount = 0;
        owner.selectedCountField.setText(Integer.toString(owner.selectedCount));
    }
}
