import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A class that launches the collection of parameters.
 */
final class RunWorkerListener implements ActionListener {
    final DatabaseInputDialog owner;

    /** Constructor. */
    RunWorkerListener(DatabaseInputDialog owner) {
        this.owner = owner;
    }

    /** Prepares the retrieval and starts the table loading worker. */
    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.namesErrorLabel.setMessage("");
        owner.messageLabel.setMessage("");

        owner.viewErrorButton.setVisible(false);
        owner.namesProgressPanel.getStopButton().setEnabled(true);
        owner.namesProgressPanel.reset();

        // Controls stay disabled while retrieval is prepared. On failure only Execute and Close
        // are re-enabled. Help and the attributes button stay disabled.
        owner.executeButton.setEnabled(false);
        owner.helpButton.setEnabled(false);
        owner.closeButton.setEnabled(false);
        owner.executeButtonAttributes.setEnabled(false);

        // A failure shows its message and returns before any worker is created.
        try {
            owner.missingValueSymbol = owner.getMissingValue();
            owner.prepareExecution();
        }
        catch (Exception ioe) {
            // getMissingValue throws its IOException unchecked, so it is caught as Exception.
            owner.messageLabel.setMessage(ioe.getMessage());

            owner.executeButton.setEnabled(true);
            owner.closeButton.setEnabled(true);

            return;
        }
        if (owner.firstWorker != null)
            owner.firstWorker = null;

        // Every run builds a new worker. The progress listener receives this listener so it can
        // reach the owner.
        owner.firstWorker = new TableLoadWorker(owner);
        owner.firstWorker.addPropertyChangeListener(new ProgressCancelListener2(this));
        owner.firstWorker.execute();
    }
}
