import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

/**
 * The Execute button of the Names and Types tab: prepares the names and starts the worker that
 * reads them. It also follows the worker's progress and cancels it once the progress panel is
 * stopped.
 */
final class NamesExecuteListener implements ActionListener, PropertyChangeListener {

    private MainFrame owner;

    NamesExecuteListener(MainFrame owner) {
        this.owner = owner;
    }

    /**
     * The buttons stay disabled while the names are read. If preparing fails, the error is shown,
     * the buttons are enabled again and no worker starts.
     */
    public final void actionPerformed(ActionEvent e) {
        owner.namesMessagePanel.setMessage("");
        owner.statusLabel.setMessage("");
        owner.namesExecuteButton.setEnabled(false);
        owner.closeButton.setEnabled(false);
        owner.helpButton.setEnabled(false);

        try {
            owner.prepareExecution();
        } catch (IOException ioe) {
            owner.namesMessagePanel.showError(ioe.getMessage());
            owner.namesExecuteButton.setEnabled(true);
            owner.closeButton.setEnabled(true);
            owner.helpButton.setEnabled(true);
            return;
        }

        owner.namesProgressPanel.reset();
        owner.namesProgressPanel.getStopButton().setEnabled(true);
        // A SwingWorker runs only once, so every run gets a new one.
        owner.firstWorker = new DataLoadWorker4(owner);
        owner.firstWorker.addPropertyChangeListener(this);
        owner.firstWorker.execute();
    }

    public final void propertyChange(PropertyChangeEvent event) {
        if ("progress".equals(event.getPropertyName())) {
            owner.namesProgressPanel.setProgress(((Integer) event.getNewValue()).intValue());
        }
        if (owner.namesProgressPanel.isStopped()) {
            owner.firstWorker.cancel(true);
        }
    }
}
