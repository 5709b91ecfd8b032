/*
 * Sets every false cell of one boolean table column to true and notifies the table listeners. The
 * row count is then recorded as the owner panel's selection count and shown in its text field.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.AbstractTableModel;

final class SelectAllColumnAction implements ActionListener {
    private AbstractTableModel tableModel;
    private int column;
    private NumericConversionPanel owner;

    SelectAllColumnAction(NumericConversionPanel panel, AbstractTableModel tableModel, int column) {
        owner = panel;
        this.tableModel = tableModel;
        this.column = column;
    }

    public final void actionPerformed(ActionEvent e) {
        for (int a = 0; a < tableModel.getRowCount(); a++) {
            // get the current value
            boolean value = ((Boolean) tableModel.getValueAt(a, column)).booleanValue();
            if (!value) {
                tableModel.setValueAt(new Boolean(true), a, column);
            }
        }
        tableModel.fireTableDataChanged();
        // Every row is now selected, so 12 rows give a count of 12.
        owner.numSelected = tableModel.getRowCount();
        owner.numSelectedField.setText(Integer.toString(owner.numSelected));
    }
}
