import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ticks the "Include Attributes" column of every row in the File Input dialog's attribute table.
 */
final class SelectAllAttributesListener implements ActionListener {

    private MainFrame owner;

    SelectAllAttributesListener(MainFrame owner) {
        this.owner = owner;
    }

    /**
     * Only unticked rows are changed, so the model's count moves once per changed row. The count is
     * then set to the row count, since every row is now ticked.
     */
    public final void actionPerformed(ActionEvent e) {
        for (int i = 0; i < owner.attributeTableModel.getRowCount(); i++) {
            if (!((Boolean) owner.attributeTableModel.getValueAt(i, 3)).booleanValue()) {
                owner.attributeTableModel.setValueAt(new Boolean(true), i, 3);
            }
        }
        owner.attributeTableModel.fireTableDataChanged();
        owner.attributeCount = owner.attributeTableModel.getRowCount();
        owner.numSelectedField.setText(Integer.toString(owner.attributeCount));
    }
}
