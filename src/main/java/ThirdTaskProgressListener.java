import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listener which forwards the progress of the excel loader to the progress panel.
 */

 final class ThirdTaskProgressListener implements PropertyChangeListener {
    private NodeTree owner;

    /**
     * Constructor.
     *
     * @param ownerOfThis the owner
     */
    ThirdTaskProgressListener(NodeTree ownerOfThis) {
        owner = ownerOfThis;
    }

    /**
     * Updates the progress bar.
     * @param e  information describing property change
     */
    public final void propertyChange(PropertyChangeEvent e) {
        // The bar takes values from 0 to 100 sent with "progress" events. The cancel check runs on
        // every event, of any property, so a cancel request is acted on at the loader's next
        // event. cancel(true) interrupts the worker.
        if (e.getPropertyName().equals("progress")) {
            int progress = ((Integer) (e.getNewValue())).intValue();
            // if a progress bar exists
            if (owner.progressPanel != null) {
                owner.progressPanel.setProgress(progress);
            }
        }
        // if cancellation was requested on the progress bar
        if ((owner.progressPanel != null) && (owner.progressPanel.isStopped())) {
            // cancel or stop the import procedure
            owner.excelLoader.cancel(true);
        }
    }
}
