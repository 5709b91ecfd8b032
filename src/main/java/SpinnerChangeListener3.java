import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listener for use when the user changes the value of the spinner.
 */
final class SpinnerChangeListener3 implements ChangeListener {
    private LagDataPanel owner;

    /**
     * Constructor
     *
     * @param panel The LagDataPanel  object.
     */
    SpinnerChangeListener3(LagDataPanel panel) {
        owner = panel;
    }

    /**
     * Change the value of the variable lag when the user
     * specifies a different value with the spinner.
     *
     * @param ce ChangeEvent object.
     */
    public final void stateChanged(ChangeEvent ce) {
        // Spinner values arrive as Integer, and lag follows the spinner on every change.
        owner.lag = ((Integer) owner.lagSpinner.getValue()).intValue();
    }
}
