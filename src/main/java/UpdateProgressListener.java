/*
 * Passes a worker's progress percentage unchanged to the frame's filterToggle. On every property
 * event it cancels updateWorker with interruption once filterToggle reports it is stopped.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class UpdateProgressListener implements PropertyChangeListener {
	private StatisticsFrame owner;

	UpdateProgressListener(StatisticsFrame frame) {
		owner = frame;
	}

	public final void propertyChange(PropertyChangeEvent pce) {
		if (pce.getPropertyName().equals("progress")) {
			int rt = ((Integer) pce.getNewValue()).intValue();
			owner.filterToggle.setProgress(rt);
		}
		if (owner.filterToggle.isStopped())
			owner.updateWorker.cancel(true);
	}
}
