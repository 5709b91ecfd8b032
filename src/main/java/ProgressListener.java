/*
 * Copies each "progress" property change onto the owner's progress bar. On every property event,
 * it also cancels the owner's worker with interruption if the bar reports it has been stopped.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ProgressListener implements PropertyChangeListener {
   private AppendPanel owner;

   ProgressListener(AppendPanel owner) {
      super();
      this.owner = owner;
   }

   public final void propertyChange(PropertyChangeEvent evt) {
      if (evt.getPropertyName().equals("progress")) {
         int state = (Integer)evt.getNewValue();
         this.owner.progressBar.setProgress(state);
      }

      if (this.owner.progressBar.isStopped()) {
         this.owner.worker.cancel(true);
      }

   }
}
