/*
 * Maps the filter worker's 0 to 100 progress onto the project node as a fraction, so 45 becomes
 * 0.45, then repaints the node. On every event it cancels the worker with interruption once the
 * node reports stopped; with no project both steps are skipped.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class TaskProgressListener3 implements PropertyChangeListener {
    private ScaleFrame owner = null;

    TaskProgressListener3(ScaleFrame owner) {
        this.owner = owner;
    }

    public final void propertyChange(PropertyChangeEvent changeEvent) {
        if(changeEvent.getPropertyName().equals("progress")) {
            int progress = (Integer) changeEvent.getNewValue();

            if (owner.project != null) {
                owner.project.setProgress(progress/100.0);
                owner.project.requestRepaint();
            }
        }
        if(owner.project != null){
            if(owner.project.isStopped())
            owner.filterWorker.cancel(true);
        }
    }
}
