/*
 * Follows the split-values checkbox. Checked enables the column-choice button and sets
 * splitEnabled; unchecked disables the button and clears the flag.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ToggleOptionListener2 implements ActionListener {
    private JButton chooseCols = null;
    private BaseInputDialog dialog = null;

    ToggleOptionListener2(BaseInputDialog dialog, JButton chooseCols) {
        this.dialog = dialog;
        this.chooseCols = chooseCols;
    }

    public final void actionPerformed(ActionEvent e) {
        if (dialog.splitValuesCheck.isSelected()) {
            chooseCols.setEnabled(true);
            dialog.splitEnabled = true;
        } else {
            chooseCols.setEnabled(false);
            dialog.splitEnabled = false;
        }
    }
}
