/*
 * Copies progress events from a model-loading worker into the dialog's indicator, and after any
 * property change cancels that worker once the indicator reports a stop.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ProgressListener30 implements PropertyChangeListener {

        private LoadModelListener owner;


        ProgressListener30(LoadModelListener owner)
        {
                this.owner = owner;
        }


	public final void propertyChange(PropertyChangeEvent evt)
	{
		int value;

		if (evt.getPropertyName().equals("progress")) {
			value = ((Integer) evt.getNewValue()).intValue();
			owner.dialog.indicator.setProgress(value);
		}

		if (owner.dialog.indicator.isStopped()) 
			owner.dialog.worker.cancel(true);
	}
}
