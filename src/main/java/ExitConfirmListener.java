import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

final class ExitConfirmListener extends WindowAdapter
{
	private DataPreparator owner;
	ExitConfirmListener(DataPreparator x) { owner = x; }
	public final void windowClosing(WindowEvent e)
	{	
		// check user intention
		int val = JOptionPane.showOptionDialog(owner, "Really Exit?", 
		"Exit Confirmation", JOptionPane.YES_NO_OPTION, 
		JOptionPane.QUESTION_MESSAGE, null, null, null);
	    	
		// Any answer other than Yes, including closing the prompt, keeps the application running.
		if(val == JOptionPane.YES_OPTION)
		{
	    	// close and exit
        	owner.dispose();
        	// This ends the whole JVM, not just this frame.
        	System.exit(0);
        }
	}
}
