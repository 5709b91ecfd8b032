import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * On window close, releases the options panel if one exists, then hides the frame.
 */
final class WindowCloseListener extends WindowAdapter {
    // class attributes
    private ScaleFrame window;
    
    
    // class constructor
    WindowCloseListener(ScaleFrame window) {
        this.window = window;
    }// end of constructor WindowCloseListener()
    
    
    /*
     * release the options panel and hide the window
     */
    public final void windowClosing(WindowEvent e) {
        // release optionsPanel
        if (window.optionsPanel != null) {
            window.optionsPanel.complete();
        }// end of if(...)
        
        // The frame is only hidden, not disposed, so it can be shown again.
        window.setVisible(false);
    }// end of windowClosing()
    
    
}// end of class WindowCloseListener
