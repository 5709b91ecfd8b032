/*
 * Hides the given database dialog whenever its action fires, by making it invisible rather than
 * disposing it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HideWindowListener implements ActionListener {

    private AbstractDatabaseDialog window;

    HideWindowListener(AbstractDatabaseDialog window) {
        this.window = window;
    }

    @Override // java.awt.event.ActionListener
    public final void actionPerformed(ActionEvent e) {
        this.window.setVisible(false);
    }
}
