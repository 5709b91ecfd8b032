import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseAdapter2 extends WindowAdapter {
    private DatabaseInputDialog frame;
    
    //==============================================
    //
    // Constructor
    //
    // Create a window close listener.
    //
    //==============================================
    WindowCloseAdapter2 (DatabaseInputDialog frame) {
        super();
        this.frame = frame;
    }
    
    //==============================================
    //
    // windowClosing()
    //
    // Cancels the running tasks and hides the frame
    // when it is closed via the window X button.
    //
    //==============================================
    @Override
    public final void windowClosing (WindowEvent event) {
        frame.firstWorker.cancel(true);
        frame.secondWorker.cancel(true);
        frame.setVisible(false);
    } // end of windowClosing() method
} // end of WindowCloseAdapter2 class
