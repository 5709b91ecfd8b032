import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener3 implements ActionListener {
	private BalanceWindow dialog;
	
	//==============================================
	//
	// Constructor
	//
	// Create dialog-close listener.
	//
	//==============================================
	CancelListener3 (BalanceWindow dialog) {
		this.dialog = dialog;
	}
	
	//==============================================
	//
	// actionPerformed()
	//
	// Cancels the filter toggle, if any, and hides the dialog.
	//
	//==============================================
	@Override
	public final void actionPerformed(ActionEvent event) {
		if (dialog.filterToggle != null) {
            dialog.filterToggle.requestStop();
		}
		dialog.setVisible (false);
	}
}
