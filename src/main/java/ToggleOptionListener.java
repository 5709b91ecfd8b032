/*
 * Follows the date-transform checkbox. Checked enables the column-choice button and sets
 * dateTransformEnabled; unchecked disables the button and clears the flag.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ToggleOptionListener implements ActionListener {
    private JButton chooseCols = null;
    private BaseInputDialog dialog = null;

    ToggleOptionListener(BaseInputDialog dialog, JButton chooseCols) {
        this.dialog = dialog;
        this.chooseCols = chooseCols;
    }

    public final void actionPerformed(ActionEvent e) {
        if (dialog.transformDateCheck.isSelected()) {
            chooseCols.setEnabled(true);
            dialog.dateTransformEnabled = true;
        } else {
            chooseCols.setEnabled(false);
            dialog.dateTransformEnabled = false;
        }
    }
}
