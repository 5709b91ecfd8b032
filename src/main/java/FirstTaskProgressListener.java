import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 *
 *  Listener which forwards the progress of the file loader to the progress panel.
 *
 */
final class FirstTaskProgressListener implements PropertyChangeListener {
    private NodeTree owner;

    /**
     * Constructor.
     * @param owner owner of this
     */

    FirstTaskProgressListener(NodeTree owner) {
        this.owner = owner;
    }

    /**
     * Update the progress bar.
     * @param event  information describing property change
     */
    public final void propertyChange(PropertyChangeEvent event) {
        // The bar takes values from 0 to 100 sent with "progress" events. The cancel check runs on
        // every event, of any property, so a cancel request is acted on at the loader's next
        // event. cancel(true) interrupts the worker.
        if (event.getPropertyName().equals("progress")) {
            int progress = ((Integer) event.getNewValue()).intValue();
            // if a progress panel exists; update it
            if (owner.progressPanel != null) {
                owner.progressPanel.setProgress(progress);
            }
        }
        // if cancellation was requested on the progress panel
        if ((owner.progressPanel != null) && (owner.progressPanel.isStopped())) {
            // cancel or stop the task
            owner.fileLoader.cancel(true);
        }
    }
}
