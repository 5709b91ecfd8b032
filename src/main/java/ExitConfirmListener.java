import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitConfirmListener extends WindowAdapter
{
	private DataPreparator owner;
	ExitConfirmListener(DataPreparator x) { owner = x; }
	public final void windowClosing(WindowEvent e)
	{	
		// As File > Exit: the save prompt for an open model first, then "Really Exit?"
		owner.confirmExit();
	}
}
