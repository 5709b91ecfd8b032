/*
 * Clears the preparator's test flag and posts a status message right away. The task queued for the
 * event thread gets this action, whose field exposes the preparator.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Closes the model later on the event dispatch thread.
 */
final class CloseModelAction implements ActionListener {

    final DataPreparator preparator;

    CloseModelAction(DataPreparator preparator) {
        this.preparator = preparator;
    }

    public final void actionPerformed(ActionEvent e) {
        preparator.resetTestFlag(false);
        preparator.statusBar.setMessage("Closing the model...");
        SwingUtilities.invokeLater(new ViewRefreshTask(this));
    }
}
