/*
 * When the random option is selected, enables the random-percent spinner and the given spinner and
 * disables the 1-in-K and first-K spinners. It marks the settings node visible and unprocessed and
 * takes samplingMethods[0] as the method name.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSpinner;

/**
 * Listener for the Random button
 */
final class ToggleSpinnerListener implements ActionListener {

    private JSpinner spinner;

    private SampleSettingsPanel panel;

    ToggleSpinnerListener(SampleSettingsPanel samplePanel, JSpinner spinner) {
        this.panel = samplePanel;
        this.spinner = spinner;
    }

    public final void actionPerformed(ActionEvent evt) {
        // Nothing happens if the random button is not selected.
        if (panel.randomButton.isSelected()) {
            panel.randomPercentSpinner.setEnabled(true);
            spinner.setEnabled(true);
            panel.oneInKSpinner.setEnabled(false);
            panel.firstKSpinner.setEnabled(false);
            panel.settings.setVisible(true);
            panel.settings.setProcessed(false);
            panel.name = panel.samplingMethods[0];
        }
    }
}
