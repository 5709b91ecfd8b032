import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * This adapter is invoked when the window is closed. It cancels the
 * current selection information, if any, and hides the frame.
 */
final class MainWindowCloseAdapter extends WindowAdapter 
{
    private AttributeEditorFrame frame;

    MainWindowCloseAdapter(AttributeEditorFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public final void windowClosing(WindowEvent ev) {
        // selectionInfo may be null. If it is set, it is cancelled before the frame is hidden.
        if(this.frame.selectionInfo != null) {
            this.frame.selectionInfo.requestStop();
        }
        this.frame.setVisible(false);
    }
}
