import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Shows the progress of the plotting worker and cancels it once the user presses Stop.
 */
final class ProgressChangeListener3 implements PropertyChangeListener {

        private QuantilePlotPanel owner;

        ProgressChangeListener3(QuantilePlotPanel owner)
        {
                this.owner = owner;
        }

	public final void propertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName().equals("progress")) {
			int value = ((Integer) evt.getNewValue()).intValue();
			owner.progressPanel.setProgress(value);
		}

		// Stop is checked on every event, whatever its property name.
		if (owner.progressPanel.isStopped())
			owner.worker.cancel(true);
	}
}
