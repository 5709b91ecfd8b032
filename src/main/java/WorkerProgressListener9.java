/*
 * Mirrors progress events onto the ConcatPanel status bar. On any property event, once the status
 * bar reports it was stopped, it cancels the stored worker with interruption.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingWorker;

final class WorkerProgressListener9 implements PropertyChangeListener {

  private ConcatPanel panel;
  private SwingWorker worker;

  WorkerProgressListener9(ConcatPanel panel, SwingWorker worker) {
    this.panel = panel;
    this.worker = worker;
  }

  public final void propertyChange(PropertyChangeEvent event) {
    if (event.getPropertyName().equals("progress")) {
      int progress = ((Integer) event.getNewValue()).intValue();
      panel.statusBar.setProgress(progress);
    }
    if (panel.statusBar.isStopped()) {
      worker.cancel(true);
    }
  }
}
