/*
 * Forwards a ClassifierBuilder worker's progress events to its progress display, and cancels the
 * worker with interruption once that display reports a stop.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ProgressListener4 implements PropertyChangeListener {

      private ClassifierBuilder worker;
      ProgressListener4(ClassifierBuilder worker) {
        this.worker = worker;
      }

      public void propertyChange(PropertyChangeEvent evt)   {
        if (evt.getPropertyName().equals("progress"))  {
          int progress = (Integer) evt.getNewValue();
          worker.progress.setProgress(progress);
        }
        // Checked on every property event, not only progress, so a stop is acted on at the next
        // event of any kind.
        if (worker.progress.isStopped())  {
          worker.worker.cancel(true);
        }
      }
    }
