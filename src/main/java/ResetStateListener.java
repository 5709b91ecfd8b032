import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Puts the run controls back into the stopped state: this button is disabled, start and step are
 * enabled, running and paused are cleared, and stopped is set.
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
        owner.startButton.setEnabled(true);
        owner.stepButton.setEnabled(true);
        owner.running = false;
        owner.paused = false;
        owner.stopped = true;
    }
}
