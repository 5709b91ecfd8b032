/*
 * Passes each progress change to the owner dialog's progress panel. On any property event, once
 * that panel reports it was stopped, it cancels the dialog's second worker with interruption.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ProgressCancelListener5 implements PropertyChangeListener {

  private RunTestListener owner;

  ProgressCancelListener5(RunTestListener owner) {
    this.owner = owner;
  }

  public final void propertyChange(PropertyChangeEvent event) {
    if (event.getPropertyName().equals("progress")) {
      int progress = ((Integer) event.getNewValue()).intValue();
      owner.dialog.progressPanel.setProgress(progress);
    }
    if (owner.dialog.progressPanel.isStopped()) {
      owner.dialog.secondWorker.cancel(true);
    }
  }
}
