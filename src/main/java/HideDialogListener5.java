import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
   Hides a row selection dialog frame.
 */
final class HideDialogListener5 implements ActionListener {
	private RowSelectionFrame dialog;
	
	/**
		Constructs an OK listener for a Row Selection dialog.
		@param dlg the dialog this OK listener belongs to
	 */
	HideDialogListener5(final RowSelectionFrame dlg) {
		dialog = dlg;
	}
	
	public final void actionPerformed(final ActionEvent event) {
		// Hidden, not disposed, so the same dialog instance can be shown again.
		dialog.setVisible(false);
	}
}
