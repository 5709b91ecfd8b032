import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingWorker;

final class ProgressListener2 implements PropertyChangeListener {

    private SwingWorker worker;
    private ReadDataListener owner;

    ProgressListener2(ReadDataListener owner, SwingWorker worker) {
        this.owner = owner;
        this.worker = worker;
    }

    /**
     * Forwards worker progress to the page panel. On every property event it cancels the worker
     * with interruption if the panel has been stopped.
     */
    public final void propertyChange(PropertyChangeEvent pce) {
        // if the properties's name is "progress"
        // then change the value of the progress bar
        if (pce.getPropertyName().equals("progress")) {
            // SwingWorker reports "progress" as an Integer from 0 to 100.
            int value = ((Integer) pce.getNewValue()).intValue();

            owner.panel.pagePanel.setProgress(value);
        }
        // cancel the background task once the progress panel has been stopped
        if (owner.panel.pagePanel.isStopped()) {
            worker.cancel(true);
        }
    }

}
