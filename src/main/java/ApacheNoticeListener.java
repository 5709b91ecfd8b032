import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * The listener that shows the Apache notice.
 */
final class ApacheNoticeListener implements ActionListener
{
    // Attributes
    private JFrame frame;
    
    /**
     * Sets up the listener.
     */
    ApacheNoticeListener(ThirdPartyLibrariesDialog parent,
    		JFrame parentFrame)
    {
        // Only the frame is kept; it becomes the parent of each notice dialog.
        frame = parentFrame;
    }
    
    /** Shows the Apache notice. */
    public final void actionPerformed(ActionEvent e)
    {
    	// Each click opens a new help dialog showing the notice page.
    	new HelpDialog(frame, "Licenses/apacheNotice.html");
    }
}
