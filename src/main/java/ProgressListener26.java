import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This is the implementation of the listener used to respond to progress changes from 
 * the background worker thread.
 */
final class ProgressListener26 implements PropertyChangeListener
{

	/** The panel that holds the chart. */
	private AttributeChartPanel chart;
	
	/**
	 * This constructor creates an object for responding to progress change events. This object 
	 * is attached to the background worker thread using the <I>addPropertyChangeListener(...)</I>
	 * method.
	 *
	 * @param	chart				a reference to the graphics panel
	 */
	ProgressListener26(AttributeChartPanel chart)
	{
		// The listener keeps only this reference to the chart panel.
		this.chart = chart;
	}
		
	/**
	 * This method is invoked when the progress value of the background thread is altered. The new 
	 * value is represented by the passed event.
	 *
	 * @param	event			represents the numerical progress value
	 */
	public final void propertyChange(PropertyChangeEvent event) 
	{
		// Only the "progress" property updates the bar. The cancellation check below runs on every
		// event of any kind.
		if (event.getPropertyName().equals("progress")) 
		{
			// The progress value arrives as an Integer. Any other type fails this cast.
			int progress = ((Integer) event.getNewValue()).intValue();
			chart.progressPanel.setProgress(progress);
		}
		
		// If the user cancelled the worker thread, stop it
		if (chart.progressPanel.isStopped())
			chart.worker.cancel(true);
		
	}
}
