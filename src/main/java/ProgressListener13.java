import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 *  {@link PropertyChangeListener} used to update progress bar on 
 *  EDT thread.
 */
final class ProgressListener13 implements PropertyChangeListener
{
    /**
     * Callback handler.
     */
    private LoadModelAction action;

    /**
     * Constructor.
     * @param action the action owning the progress panel and worker
     */
    ProgressListener13(LoadModelAction action)
    {
        this.action = action;
    }

    /**
     * {@inheritDoc}
     */
    public final void propertyChange(final PropertyChangeEvent evt)
    {
		if (evt.getPropertyName().equals("progress"))
		{
		    // The "progress" value is an Integer. SwingWorker posts it in 0..100.
		    int progress = (Integer) evt.getNewValue();
		    action.panel.leftPanel.setProgress(progress);
		}
		// The stop check runs on every property event, not only on progress updates.
		if(action.panel.leftPanel.isStopped())
		{
			action.panel.worker.cancel(true);  // stop it
		}
    }
}
