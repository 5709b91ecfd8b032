/*
 * Connects the shuffle SwingWorker to the dialog's status panel by forwarding its progress events.
 * It also cancels the worker once the panel reports stopped.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingWorker;

final class ShuffleProgressListener implements PropertyChangeListener {
   private SwingWorker worker;
   private ShuffleDialog owner;

   ShuffleProgressListener(ShuffleDialog owner, SwingWorker worker) {
      this.owner = owner;
      this.worker = worker;
   }

   public final void propertyChange(PropertyChangeEvent event) {
      if (event.getPropertyName().equals("progress")) {
         int progress = (Integer)event.getNewValue();
         this.owner.statusPanel.setProgress(progress);
      }

      // The stop flag is only checked when the worker fires a property change, so cancelling
      // happens at the next event rather than as soon as stop is pressed.
      if (this.owner.statusPanel.isStopped()) {
         // true lets cancel interrupt the worker thread if it is running.
         this.worker.cancel(true);
      }

   }
}
