/*
 * Clears column 6 on every row of the main window's table, refreshes the table, and resets the
 * column count to 0, showing it in the input field.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectNoneListener implements ActionListener {
    private MainWindow window;

    SelectNoneListener(MainWindow parent) {
        window = parent;
    }

    public final void actionPerformed(ActionEvent e) {
        boolean value = false;
        for (int i = 0; i < window.tableModel.getRowCount(); i++) {
            // Only rows that are currently true are written.
            if (value = ((Boolean) window.tableModel.getValueAt(i, 6)).booleanValue())
                window.tableModel.setValueAt(new Boolean(false), i, 6);
        }
        window.tableModel.fireTableDataChanged();
        window.columnCount = 0;
        window.inputField.setText(Integer.toString(window.columnCount));
    }
}
