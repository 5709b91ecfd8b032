import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Stores the number of bar chart intervals used by the previews.
 */
final class BinCountListener implements ChangeListener {

    private MainFrame owner;

    BinCountListener(MainFrame owner) {
        this.owner = owner;
    }

    public final void stateChanged(ChangeEvent e) {
        owner.binCount = ((Integer) owner.binCountModel.getValue()).intValue();
    }
}
