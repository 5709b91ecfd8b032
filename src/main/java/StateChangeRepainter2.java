/*
 * When the window state changes and a model is open, revalidates the desktop and repaints the
 * model.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// repainter
final class StateChangeRepainter2 extends WindowAdapter
{
	private DataPreparator owner;
	StateChangeRepainter2(DataPreparator owner) { this.owner = owner; }
	
	public final void windowStateChanged(WindowEvent e)
	{
		// repaint
		if(owner.model != null)
		{
			owner.desktop.revalidate();
			owner.model.repaint();
		}
	}
}
