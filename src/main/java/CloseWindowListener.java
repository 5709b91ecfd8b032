import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Executed when the window closes.
 */
final class CloseWindowListener extends WindowAdapter {

	/** BalanceWindow to toggle when the window closes. */
	private BalanceWindow frame;

	/** Creates the listener. */
	CloseWindowListener(BalanceWindow frame) {
		this.frame = frame;
	}

	/** Defines action to take, when the event occurs. */
	public final void windowClosing(WindowEvent event) {
		if (frame.filterToggle != null) {
			frame.filterToggle.requestStop();
		}
		frame.setVisible(false);
	}
}
