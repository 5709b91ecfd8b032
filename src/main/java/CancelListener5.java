/*
 * Hides the Excel save dialog on cancel and, when an application is attached, calls
 * resetTestFlag(true) on its preparator.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener5 implements ActionListener {
	private SaveExcelDialog dialog;

	CancelListener5(SaveExcelDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
		if (dialog.application != null) {
			dialog.application.getPreparator().resetTestFlag(true);
		}
	}
}
