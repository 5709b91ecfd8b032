/*
 * Passes a worker's progress events to the plot's progress panel and cancels the worker once that
 * panel reports it was stopped.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ProgressListener8 implements PropertyChangeListener {

   private TwoAttributePlot owner = null;

   ProgressListener8(TwoAttributePlot owner) {
      this.owner = owner;
   }

   public final void propertyChange(PropertyChangeEvent event) {
      if (event.getPropertyName().equals("progress")) {
         int progress = (Integer) event.getNewValue();
         owner.progressPanel.setProgress(progress);
      }
      // Check for cancel button.
      if (owner.progressPanel.isStopped()) {
         // This check runs on every property event, not only progress events, so a stop is acted
         // on at whatever event comes next.
         owner.worker.cancel(true);
      }
   }

} // End of ProgressListener8 class.
