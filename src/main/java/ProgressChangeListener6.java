import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Shows the progress of the plotting worker and cancels it once the user presses Stop.
 */
final class ProgressChangeListener6 implements PropertyChangeListener {

        private ChartSelectionPanel owner;

        ProgressChangeListener6(ChartSelectionPanel owner)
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
