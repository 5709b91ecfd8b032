/*
 * Writes the label chosen in the owner's options box into every row of one table column and
 * notifies the table listeners. It then shows the owner's controller and marks it as not
 * processed.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.AbstractTableModel;

final class FillColumnAction implements ActionListener {
    private AbstractTableModel tableModel;
    private int column;
    private NumericConversionPanel owner;

    FillColumnAction(NumericConversionPanel panel, AbstractTableModel tableModel, int column) {
        owner = panel;
        this.tableModel = tableModel;
        this.column = column;
    }

    public final void actionPerformed(ActionEvent e) {
        // This is null when no item is selected, and that null is then written to each row.
        String label = (String) owner.optionsBox.getSelectedItem();
        //repeat over all the rows in the column
        for (int a = 0; a < tableModel.getRowCount(); a++) {
            tableModel.setValueAt(label, a, column);
        }
        tableModel.fireTableDataChanged();

        owner.controller.setVisible(true);
        owner.controller.setProcessed(false);
    }
}
