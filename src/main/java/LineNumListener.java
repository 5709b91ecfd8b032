import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Stores the number of the header line when its spinner changes.
 */
final class LineNumListener implements ChangeListener {

    private MainFrame owner;

    LineNumListener(MainFrame owner) {
        this.owner = owner;
    }

    public final void stateChanged(ChangeEvent e) {
        owner.lineNum = ((Integer) owner.lineNumSpinner.getValue()).intValue();
    }
}
