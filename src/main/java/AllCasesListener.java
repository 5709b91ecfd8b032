import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class AllCasesListener implements ActionListener {

    private JButton button;
    private MainFrame owner;

    AllCasesListener(MainFrame owner, JButton button) {
        this.owner = owner;
        this.button = button;
    }

    /**
     * All cases: the Sampling button and both range spinners are disabled. Only allCases is
     * true.
     */
    public final void actionPerformed(ActionEvent e) {
        button.setEnabled(false);
        owner.fromSpinner.setEnabled(false);
        owner.toSpinner.setEnabled(false);
        owner.allCases = true;
        owner.sampled = false;
        owner.fromToRange = false;
    }
}
