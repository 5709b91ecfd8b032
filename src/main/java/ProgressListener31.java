/*
 * Passes the worker's "progress" events on to the owner's progress panel. On any property change,
 * it cancels the worker with interruption once the panel reports that it was stopped.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ProgressListener31 implements PropertyChangeListener {

   private KeyedOperatorPanel owner;

   ProgressListener31(KeyedOperatorPanel owner) {
      this.owner = owner;
   }

   public final void propertyChange(PropertyChangeEvent event) {
      if (event.getPropertyName().equals("progress")) {
         int progress = ((Integer) event.getNewValue()).intValue();
         owner.progressPanel.setProgress(progress);
      }
      // Enable cancelling processing.
      if (owner.progressPanel.isStopped()) {
         owner.worker.cancel(true);
      }
   }
}
