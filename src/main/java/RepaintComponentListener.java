import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Repaints the dialog when it is resized or shown.
 */
final class RepaintComponentListener implements ComponentListener {

	private DatabaseConnectionDialog2 panel;  // reference to the dialog

	/** Constructor. */
	RepaintComponentListener(DatabaseConnectionDialog2 panel) {
		this.panel = panel;
	}

	/** Repaints the panel in response to resizing it. */
	public final void componentResized(ComponentEvent ce) {
		// Repaint on resize and on show; moving or hiding needs no repaint, so those handlers are
		// empty.
		panel.repaint();
	}
	public final void componentMoved(ComponentEvent ce) {}
	public final void componentShown(ComponentEvent ce) {
		panel.repaint();
	}
	public final void componentHidden(ComponentEvent ce) {}
}
