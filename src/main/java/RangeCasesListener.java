import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class RangeCasesListener implements ActionListener {

    private JButton button;
    private MainFrame owner;

    RangeCasesListener(MainFrame owner, JButton button) {
        this.owner = owner;
        this.button = button;
    }

    /**
     * A range of cases: the Sampling button is disabled and both range spinners are enabled.
     * Only fromToRange is true.
     */
    public final void actionPerformed(ActionEvent e) {
        button.setEnabled(false);
        owner.fromSpinner.setEnabled(true);
        owner.toSpinner.setEnabled(true);
        owner.allCases = false;
        owner.sampled = false;
        owner.fromToRange = true;
    }
}
