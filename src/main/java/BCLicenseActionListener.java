/*
 * Opens a HelpDialog over the given frame that shows the BC license HTML page each time the
 * listened-to action fires.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

final class BCLicenseActionListener implements ActionListener {
	private JFrame frame;
	
	BCLicenseActionListener(ThirdPartyLibrariesDialog owner, JFrame frame) {
		this.frame=frame;
	}
	
	public final void actionPerformed(ActionEvent e) {
		new HelpDialog(frame,"Licenses/BCLicense.html");
	} // end actionPerformed
	
} // end class
