import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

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
        owner.errorLabel.setStatus("");
        owner.messageLabel.setStatus("");

        owner.viewErrorButton.setVisible(false);
        owner.importAction.getButton().setEnabled(true);
        owner.importAction.execute();

        // Controls stay disabled while retrieval is prepared. On failure only Execute and Close
        // are re-enabled. Help and the attributes button stay disabled.
        owner.executeButton.setEnabled(false);
        owner.helpButton.setEnabled(false);
        owner.closeButton.setEnabled(false);
        owner.executeButtonAttributes.setEnabled(false);

        // Either failure shows its message and returns before any worker is created.
        try {
            owner.missingValueSymbol = owner.getMissingValue();
            owner.prepareRetrieval();
        }
        catch (IOException ioe) {
            owner.messageLabel.setMessage(ioe.getMessage());

            owner.executeButton.setEnabled(true);
            owner.closeButton.setEnabled(true);

            return;
        }
        catch (InterruptedException ie) {
            owner.messageLabel.setMessage(ie.getMessage());

            owner.executeButton.setEnabled(true);
            owner.closeButton.setEnabled(true);

            return;
        }
        if (owner.loadWorker != null)
            owner.loadWorker = null;

        // Every run builds a new worker. The progress listener receives this listener so it can
        // reach the owner.
        owner.loadWorker = owner.new TableLoadWorker();
        owner.loadWorker.addPropertyChangeListener(new ProgressCancelListener2(this));
        owner.loadWorker.execute();
    }
}
