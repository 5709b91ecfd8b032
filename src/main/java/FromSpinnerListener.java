import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps the To value of the case range at least the From value.
 */
final class FromSpinnerListener implements ChangeListener {

    private MainFrame owner;

    FromSpinnerListener(MainFrame owner) {
        this.owner = owner;
    }

    public final void stateChanged(ChangeEvent e) {
        Long from = (Long) owner.fromSpinner.getValue();
        if (((Long) owner.toSpinner.getValue()).longValue() < from.longValue()) {
            owner.toSpinner.setValue(from);
        }
    }
}
