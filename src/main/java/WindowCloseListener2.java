import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * On window closing, asks the summary panel to stop if it exists, then hides the frame rather than
 * disposing it.
 */
final class WindowCloseListener2 extends WindowAdapter {

	private HandleMissingValuesFrame frame;

    WindowCloseListener2(HandleMissingValuesFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		if (frame.summaryPanel != null) {
			frame.summaryPanel.requestStop();
		}
		frame.setVisible(false);
	}
}
