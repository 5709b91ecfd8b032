/*
 * Forwards a load task's progress events to the dialog's message panel, and after any property
 * change cancels the dialog's load worker if that panel reports a stop.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class DialogProgressListener2 implements PropertyChangeListener {

        private FileLoadTask owner;


        DialogProgressListener2(FileLoadTask owner)
        {
                this.owner = owner;
        }


	public final void propertyChange(PropertyChangeEvent evt)
	{
		int value;

		if (evt.getPropertyName().equals("progress")) {
			value = ((Integer) evt.getNewValue()).intValue();
			owner.owner.dialog.messagePanel.setProgress(value);
		}

		if (owner.owner.dialog.messagePanel.isStopped()) 
			owner.owner.dialog.loadWorker.cancel(true);
	}
}
