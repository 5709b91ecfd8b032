/*
 * Clears the column-8 Boolean flag on each row of the scaling panel's table model that has it set,
 * then redraws the table and resets the panel's column count and its text field to 0.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearSelectionListener5 implements ActionListener {

    private ScalingPanel panel;

    ClearSelectionListener5(ScalingPanel scalingPanel) {
        this.panel = scalingPanel;
    }

    public final void actionPerformed(ActionEvent e) {

        for (int i = 0; i < panel.tableModel.getRowCount(); i++) {
            if (((Boolean) panel.tableModel.getValueAt(i,
                    8)).booleanValue()) {

                panel.tableModel.setValueAt(new Boolean(false), i, 8);
            }
        }
        // One data-changed event after the loop makes the view redraw every row that was cleared.
        panel.tableModel.fireTableDataChanged();
        panel.columnCount = 0;
        panel.inputField.setText(Integer.toString(panel.columnCount));
    }
}
