/*
 * Passes a worker's progress events to a tree builder's progress display, and cancels the worker
 * with interruption once that display reports it was stopped.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ProgressWatcher implements PropertyChangeListener
{
	private TreeBuilder builder;

	ProgressWatcher(TreeBuilder builder)
	{
		this.builder = builder;
	}

	@Override
    public final void propertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName().equals("progress")) // checks for progress
		{
			int progress = (Integer) evt.getNewValue();

			builder.progress.setProgress(progress);
		}

		// Checked on every event, not only on progress events, so a stop is noticed at the next
		// event of any kind.
		if (builder.progress.isStopped()) // check if user press cancel button
		{
			builder.worker.cancel(true);
		}
	}
}
