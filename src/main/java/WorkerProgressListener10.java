/*
 * Mirrors a worker's progress events on the progress bar of the owning action's add panel. After
 * any property event, it cancels that worker with interruption once the progress panel reports
 * stopped.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingWorker;

final class WorkerProgressListener10 implements PropertyChangeListener {
  private SwingWorker worker;
  private DatabaseNamesAction owner;

  WorkerProgressListener10(DatabaseNamesAction dbNames, SwingWorker worker) {
    owner = dbNames;
    this.worker = worker;
  }

  public final void propertyChange(PropertyChangeEvent evt) {
    if (evt.getPropertyName().equals("progress")) {
      int progress;
      progress = ((Integer)evt.getNewValue()).intValue();

      owner.addPanel.progressPanel.setProgress(progress);
    }
    if (owner.addPanel.progressPanel.isStopped())
      worker.cancel(true);
  }
}
