import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
	Handles main GUI resize and move events.
 */
final class ResizeListener6 implements ComponentListener {
	private FileViewerFrame mainWindow; // the main GUI window of this application
	
	ResizeListener6(FileViewerFrame mainWindow) {
		this.mainWindow = mainWindow;
	}
	
	public final void componentResized(ComponentEvent e) {
		// Resizing or showing needs a new layout and repaint; moving or hiding needs neither.
		mainWindow.validate();
		mainWindow.repaint();
	}
	
	public final void componentMoved(ComponentEvent e) {	
	}
	
	public final void componentShown(ComponentEvent e) {
		mainWindow.validate();
		mainWindow.repaint();
	}
	
	public final void componentHidden(ComponentEvent e) {	
	}
}
