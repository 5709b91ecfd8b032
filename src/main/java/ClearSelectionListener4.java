import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ClearSelectionListener4 awaits clearing of attribute selections command then clears.
 */
final class ClearSelectionListener4 implements ActionListener {

    private AttributeSelectionPanel3 owner;

    ClearSelectionListener4(AttributeSelectionPanel3 owner) {
        this.owner = owner;
    }
    /**
     * Unchecks every selected row and resets the selection count.
     */
    public final void actionPerformed(ActionEvent e) {

        boolean selected;
        // column 7 holds the selection flag
        for (int i=0; i < owner.attributeModel.getRowCount(); i++) {
            // Every row must hold a non-null Boolean in column 7, or this cast fails.
            selected = ((Boolean)
                owner.attributeModel.getValueAt(i, 7)).booleanValue();
            if (selected) {
                owner.attributeModel.setValueAt(new Boolean(false), i, 7);
            }
        }
        // One event after the loop repaints all rows together. The count resets to zero however
        // many rows were checked.
        owner.attributeModel.fireTableDataChanged();
        owner.selectedCount = 0;
        owner.selectedCountField.setText(Integer.toString(owner.selectedCount));
    }

}
