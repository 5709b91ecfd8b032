/*
 * When the window is closing, asks the filter panel to stop if one exists, then hides the frame
 * instead of disposing it.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseHandler2 extends WindowAdapter {
	
	private NumerateFrame frame;
	
	WindowCloseHandler2 (NumerateFrame frame) {
		this.frame = frame;	
	}
	
	@Override
	public final void windowClosing(WindowEvent ev) {
		if (frame.filterPanel != null) {
			frame.filterPanel.requestStop();		
		}
		frame.setVisible(false);
	}
}
