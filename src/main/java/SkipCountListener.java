import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Stores the number of lines to skip when its spinner changes.
 */
final class SkipCountListener implements ChangeListener {

    private MainFrame owner;

    SkipCountListener(MainFrame owner) {
        this.owner = owner;
    }

    public final void stateChanged(ChangeEvent e) {
        owner.skipCount = ((Integer) owner.skipSpinner.getValue()).intValue();
    }
}
