import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Picks a range of cases: this button is disabled, the from and to spinners are enabled, allCases
 * and sampled are cleared, and fromToRange is set.
 */
final class ResetStateListener implements ActionListener
{
    private JButton button;
    private MainFrame owner;
    
    ResetStateListener(MainFrame owner, JButton button)
    {
        this.owner = owner;
        this.button = button;
    }

    public final void actionPerformed(ActionEvent event)
    {
        button.setEnabled(false);
        owner.fromSpinner.setEnabled(true);
        owner.toSpinner.setEnabled(true);
        owner.allCases = false;
        owner.sampled = false;
        owner.fromToRange = true;
    }
}
