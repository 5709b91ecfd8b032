/*
 * Passes a Swing worker's progress events to the split panel's result panel, and cancels the
 * worker with interruption once that panel reports a stop.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingWorker;

final class ProgressListener23 implements PropertyChangeListener {
   private SwingWorker worker;
   private FileSplitPanel owner;

   ProgressListener23(FileSplitPanel owner, SwingWorker worker) {
      this.owner = owner;
      this.worker = worker;
   }

   public final void propertyChange(PropertyChangeEvent event) {
      if(event.getPropertyName().equals("progress")) {
         int progress = ((Integer)event.getNewValue()).intValue();
         this.owner.resultPanel.setProgress(progress);
      }

      // This is checked on every property event, not only on progress events.
      if(this.owner.resultPanel.isStopped()) {
         this.worker.cancel(true);
      }

   }
}
