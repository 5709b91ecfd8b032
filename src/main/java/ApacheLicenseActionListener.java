/*
 * Opens a HelpDialog over the given frame that shows the Apache license HTML page each time the
 * listened-to action fires.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

final class ApacheLicenseActionListener implements ActionListener {
    private JFrame frame;
    
	ApacheLicenseActionListener(ThirdPartyLibrariesDialog owner, JFrame frame) {
		this.frame=frame;
	} // end constructor
	
	public final void actionPerformed(ActionEvent e) {
		new HelpDialog(frame,"Licenses/apacheV2_0.html");
	} // end actionPerformed
	
} // end class
