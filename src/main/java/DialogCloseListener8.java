import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Interface listener for closing a dialog
 */
final class DialogCloseListener8 implements ActionListener {

    private AboutDialog2 window;

    /**
     * Constructor passing the window
     *
     * @param aw window
     */
    DialogCloseListener8(AboutDialog2 aw) {
        window = aw;
    }

    /**
     * Method called when the interface button is clicked
     *
     * @param ae the Action Event
     */
    @Override
    public final void actionPerformed(ActionEvent ae) {
        // dispose releases the window's native resources; the window can still be shown again with
        // setVisible.
        window.dispose();
    }
}
