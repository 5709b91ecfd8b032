import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Repaints the missing-values frame each time it is resized or shown so its contents are redrawn
 * at the current size; moves and hides are ignored.
 */
final class RepaintOnResizeListener4 implements ComponentListener {

	private HandleMissingValuesFrame panel;

        RepaintOnResizeListener4(HandleMissingValuesFrame panel) {
			this.panel = panel;
		}

	@Override
	public final void componentResized(ComponentEvent e) {
		panel.repaint();
	}

	@Override
	public final void componentMoved(ComponentEvent e) {
		// Ignore
	}

	@Override
	public final void componentShown(ComponentEvent e) {
		panel.repaint();
	}

	@Override
	public final void componentHidden(ComponentEvent e) {
		// Ignore
	}
}
