/*
 * Forwards worker progress events to the panel's progress bar. After any property event, it
 * cancels the panel's worker with interruption once the progress panel reports stopped.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ProgressListener20 implements PropertyChangeListener {
  private ClassBalancerPanel owner;
  
  ProgressListener20(ClassBalancerPanel panel) {
    owner = panel;
  }
  
  public final void propertyChange(PropertyChangeEvent evt) {
    if (evt.getPropertyName().equals("progress")) {
      int progress = ((Integer)evt.getNewValue()).intValue();
      owner.progress.setProgress(progress);
    }

    if (owner.progress.isStopped())
      owner.worker.cancel(true);
  }
}
