/*
 * Revalidates and repaints the attribute select dialog whenever it is resized or shown, so its
 * layout follows the new size; moves and hides are ignored.
 */
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class PanelResizeListener implements ComponentListener {
	private AttributeSelectDialog panel;
	PanelResizeListener(AttributeSelectDialog panel) {
		this.panel=panel;
	}
	public void componentResized(ComponentEvent e) {
		panel.validate();
		panel.repaint();
	}
	public void componentMoved(ComponentEvent e) {}
	public void componentShown(ComponentEvent e) {
		panel.validate();
		panel.repaint();
	}
	public void componentHidden(ComponentEvent e) {}
}
