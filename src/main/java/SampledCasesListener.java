import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class SampledCasesListener implements ActionListener {

    private JButton button;
    private MainFrame owner;

    SampledCasesListener(MainFrame owner, JButton button) {
        this.owner = owner;
        this.button = button;
    }

    /**
     * Sampling: the Sampling button is enabled and both range spinners are disabled. Only
     * sampled is true.
     */
    public final void actionPerformed(ActionEvent e) {
        button.setEnabled(true);
        owner.fromSpinner.setEnabled(false);
        owner.toSpinner.setEnabled(false);
        owner.allCases = false;
        owner.sampled = true;
        owner.fromToRange = false;
    }
}
