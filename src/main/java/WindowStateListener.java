import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The class receives the changes in the window state of the dependence tree frame and ignores them.
 */
final class WindowStateListener extends WindowAdapter 
{
	/**
	 * The frame argument is ignored. The listener keeps no reference.
	 */
	WindowStateListener(DependenceTreeFrame frame)
	{
	}

	/**
	 * Empty handler for the window state change.
	 *
	 * @param	event		not used, may be null
	 */
	public final void windowStateChanged(WindowEvent event) 
	{			
	}
}
