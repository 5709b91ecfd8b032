/*
 * When the window is closing, both background workers are cancelled with interruption and the
 * panel is hidden.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseHandler3 extends WindowAdapter {
	private ControlPanel owner;
	
	WindowCloseHandler3(ControlPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public final void windowClosing(WindowEvent e) {
		owner.firstWorker.cancel(true);
		owner.secondWorker.cancel(true);
		owner.setVisible(false);
	}	
}
