/*
 * Validates and repaints the save dialog whenever it is resized or shown, so its layout matches
 * the new size; moves and hides do nothing.
 */
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class RepaintListener3 implements ComponentListener {
	private SaveExcelDialog dialog;

	RepaintListener3(SaveExcelDialog dialog) {
		this.dialog = dialog;
	}

	public final void componentResized(ComponentEvent e) {
		dialog.validate();
		dialog.repaint();
	}

	public final void componentMoved(ComponentEvent e) {
	}

	public final void componentShown(ComponentEvent e) {
	    dialog.validate();
	    dialog.repaint();
	}

	public final void componentHidden(ComponentEvent e) {
	}

}
