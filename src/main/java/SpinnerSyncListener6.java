import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is a listener implementation that is attached to the spinner control used to set the current
 * frame number on the dependence tree frame.
 */
final class SpinnerSyncListener6 implements ChangeListener
{
	/** The slider panel that shows the current frame index. */
	private SliderPanel slider;

	/** The dependence tree frame that owns this listener. */
	private DependenceTreeFrame frame;
	
	/**
	 * Creates a new changing state handler using the specified reference to the dependence 
	 * frame and the slider used for displaying and changing the current frame index.
	 *
	 * @param	frame		the parent frame of the dependence tree
	 * @param	slider		the reference to the view slider class
	 */
	SpinnerSyncListener6(DependenceTreeFrame frame, SliderPanel slider)
	{
		this.frame = frame;
		this.slider = slider;
	}

	/**
	 * Copies the spinner value to the slider.
	 *
	 * @param	event		not used, may be null
	 */	
	public final void stateChanged(ChangeEvent event)
	{
		// The spinner must hold Integer values. The slider model clamps values outside its range
		// and fires no event when the value is unchanged.
		slider.getSlider().setValue((Integer)frame.casesSpinner.getValue());		
	}		
}
