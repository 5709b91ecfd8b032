/*
 * Opens a HelpDialog over the given frame that shows the LGPL 2.1 license HTML page each time the
 * listened-to action fires.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

final class LgplLicenseActionListener implements ActionListener {
    private JFrame frame;
    
	LgplLicenseActionListener(ThirdPartyLibrariesDialog owner, JFrame frame) {
		this.frame=frame;
	}
	
	public final void actionPerformed(ActionEvent e) {
		new HelpDialog(frame,"Licenses/lgpl2_1.html");
	} // end actionPerformed
	
} // end class
