import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener that disposes the dialog.
 */

// Dispose listener
final class DisposeActionListener implements ActionListener
{
    // Pointer to outer class
    private ThirdPartyLibrariesDialog owner;

    /**
     * Sets up the listener.
     */
    DisposeActionListener(ThirdPartyLibrariesDialog parent) {
        owner = parent;
    }

    /** Disposes the window. */
    public final void actionPerformed(ActionEvent event) {
        // Closes the dialog that was passed in when this listener was created.
        owner.dispose();
    }
}
