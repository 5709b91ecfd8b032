/*
 * Mirrors worker progress events into the stacked bar chart panel's progress bar, and cancels the
 * panel's worker, with interruption, as soon as the panel reports a stop.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ProgressListener10 implements PropertyChangeListener {
    private StackedBarChartPanel owner;
    /**
    * The constructor initializes the panel owner.
    */
    ProgressListener10(StackedBarChartPanel panel) {
        owner = panel;
    }

    public final void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName().equals("progress")) {
            int progress = ((Integer)event.getNewValue()).intValue();
            owner.progressPanel.setProgress(progress);
        }
        // This check runs on every property event, so any event can carry out a stop request.
        if (owner.progressPanel.isStopped()) {
            owner.worker.cancel(true);
        }
    }
}
