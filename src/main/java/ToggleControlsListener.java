/*
 * Keeps the column-choice and normalization buttons and the dialog's replaceEnabled flag in step
 * with the replace checkbox. Checked enables both buttons and sets the flag; unchecked disables
 * them and clears it. The checkbox is read when the event fires, so the result follows its current
 * state.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ToggleControlsListener implements ActionListener {
    private JButton chooseCols = null;
    private JButton normalizationButton = null;
    private BaseInputDialog dialog = null;

    ToggleControlsListener(BaseInputDialog dialog, JButton chooseCols, JButton normalize) {
        this.dialog = dialog;
        this.chooseCols = chooseCols;
        normalizationButton = normalize;
    }

    public final void actionPerformed(ActionEvent e) {
        if (dialog.replaceCheck.isSelected()) {
            chooseCols.setEnabled(true);
            normalizationButton.setEnabled(true);
            dialog.replaceEnabled = true;
        } else {
            chooseCols.setEnabled(false);
            normalizationButton.setEnabled(false);
            dialog.replaceEnabled = false;
        }
    }
}
