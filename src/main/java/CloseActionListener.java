/*
 * Hides the worksheet frame on any action without disposing it; WorksheetFrame.closeWorksheet is
 * what disposes it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseActionListener implements ActionListener {
	private WorksheetFrame worksheetFrame;

	CloseActionListener(WorksheetFrame frame) {
		worksheetFrame = frame;
	}

	public final void actionPerformed(ActionEvent event) {
		worksheetFrame.setVisible(false);
	}
}
