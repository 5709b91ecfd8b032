import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Shows the progress of the plotting worker and cancels it once the user presses Stop.
 */
final class ProgressListener24 implements PropertyChangeListener {

        private NormalQuantilePanel owner;

        ProgressListener24(NormalQuantilePanel owner)
        {
                this.owner = owner;
        }

	public final void propertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName().equals("progress")) {
			int value = ((Integer) evt.getNewValue()).intValue();
			owner.columnSelector.setProgress(value);
		}

		// Stop is checked on every event, whatever its property name.
		if (owner.columnSelector.isStopped())
			owner.worker.cancel(true);
	}
}
