import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Shows the progress of the tree worker and cancels it once the user presses Stop.
 */
final class WorkerProgressListener13 implements PropertyChangeListener {

        private DependenceTreeFrame owner;

        WorkerProgressListener13(DependenceTreeFrame owner)
        {
                this.owner = owner;
        }

	public final void propertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName().equals("progress")) {
			int value = ((Integer) evt.getNewValue()).intValue();
			owner.treeOptions.setProgress(value);
		}

		// Stop is checked on every event, whatever its property name.
		if (owner.treeOptions.isStopped())
			owner.treeWorker.cancel(true);
	}
}
