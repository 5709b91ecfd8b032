/*
 * Clears one boolean column of a table model: each row holding true is set to false, and the table
 * listeners are notified. The owner panel's selection count and its text field are then reset to
 * zero.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.AbstractTableModel;

final class ClearColumnAction implements ActionListener {
    private AbstractTableModel tableModel;
    private int column;
    private NumericConversionPanel owner;

    ClearColumnAction(NumericConversionPanel panel, AbstractTableModel tableModel, int column) {
        owner = panel;
        this.tableModel = tableModel;
        this.column = column;
    }

    public final void actionPerformed(ActionEvent e) {
        for (int a = 0; a < tableModel.getRowCount(); a++) {
            // get the current value
            boolean value = ((Boolean) tableModel.getValueAt(a, column)).booleanValue();
            if (value) {
                tableModel.setValueAt(new Boolean(false), a, column);
            }
        }
        tableModel.fireTableDataChanged();
        owner.numSelected = 0;
        owner.numSelectedField.setText(Integer.toString(owner.numSelected));
    }
}
