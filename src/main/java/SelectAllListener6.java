/*
 * Ticks column 6 of the main window's table on every row, refreshes the table, and sets the column
 * count to the row count, showing it in the input field.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectAllListener6 implements ActionListener {
    private MainWindow window;

    SelectAllListener6(MainWindow parent) {
        window = parent;
    }

    public final void actionPerformed(ActionEvent e) {
        boolean value = false;
        for (int i = 0; i < window.tableModel.getRowCount(); i++) {
            // Only rows that are not already true are written; column 6 must hold Booleans.
            if (!(value = ((Boolean) window.tableModel.getValueAt(i, 6)).booleanValue()))
                window.tableModel.setValueAt(new Boolean(true), i, 6);
        }
        window.tableModel.fireTableDataChanged();
        window.columnCount = window.tableModel.getRowCount();
        window.inputField.setText(Integer.toString(window.columnCount));
    }
}
