import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

/**
 * The Execute button of the Attributes tab: checks the selections and starts the task that
 * retrieves the attribute values. It also follows the task's progress and cancels it once the
 * progress panel is stopped.
 */
final class AttributesExecuteListener implements ActionListener, PropertyChangeListener {

    private MainFrame owner;

    AttributesExecuteListener(MainFrame owner) {
        this.owner = owner;
    }

    /**
     * If the checks fail, the error is shown, the buttons are enabled again and no task starts.
     */
    public final void actionPerformed(ActionEvent e) {
        owner.viewErrorButton.setVisible(false);
        owner.errorPanel.setMessage("");
        owner.statusLabel.setMessage("");
        owner.executeButton.setEnabled(false);
        owner.okButton.setEnabled(false);

        try {
            MainFrame.prepareAttributeValues(owner);
        } catch (IOException ioe) {
            owner.errorPanel.showError(ioe.getMessage());
            owner.executeButton.setEnabled(true);
            owner.okButton.setEnabled(true);
            return;
        }

        owner.statusPanel.reset();
        owner.statusPanel.getStopButton().setEnabled(true);
        // A SwingWorker runs only once, so every run gets a new one.
        owner.secondWorker = new DataPreparationTask(owner);
        owner.secondWorker.addPropertyChangeListener(this);
        owner.secondWorker.execute();
    }

    public final void propertyChange(PropertyChangeEvent event) {
        if ("progress".equals(event.getPropertyName())) {
            owner.statusPanel.setProgress(((Integer) event.getNewValue()).intValue());
        }
        if (owner.statusPanel.isStopped()) {
            owner.secondWorker.cancel(true);
        }
    }
}
