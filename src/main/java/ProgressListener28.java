/*
 * Forwards a worker's "progress" property to the trainer owner's progress panel, and on every
 * property change cancels the trainer's worker once that panel reports stopped.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ProgressListener28 implements PropertyChangeListener 
{
   private NaiveBayesTrainer owner;

   ProgressListener28(NaiveBayesTrainer owner)
   {
      this.owner = owner;
   }

   public final void propertyChange(PropertyChangeEvent e) 
   {
      if (e.getPropertyName().equals("progress")) 
      {
         int progress = (Integer)e.getNewValue();
         owner.owner.progressPanel.setProgress(progress);
      }

      // cancel the worker once the user has stopped it
      if (owner.owner.progressPanel.isStopped())
      {
         // cancel(true) lets SwingWorker interrupt the worker thread if it is still running.
         owner.worker.cancel(true);
      }
   }
}
