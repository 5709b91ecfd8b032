import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Unticks the "Include Attributes" column of every row in the File Input dialog's attribute table.
 */
final class DeselectAllAttributesListener implements ActionListener {

    private MainFrame owner;

    DeselectAllAttributesListener(MainFrame owner) {
        this.owner = owner;
    }

    /**
     * Only ticked rows are changed; the count is then set to 0.
     */
    public final void actionPerformed(ActionEvent e) {
        for (int i = 0; i < owner.attributeTableModel.getRowCount(); i++) {
            if (((Boolean) owner.attributeTableModel.getValueAt(i, 3)).booleanValue()) {
                owner.attributeTableModel.setValueAt(new Boolean(false), i, 3);
            }
        }
        owner.attributeTableModel.fireTableDataChanged();
        owner.attributeCount = 0;
        owner.numSelectedField.setText(Integer.toString(owner.attributeCount));
    }
}
