/*
 * Change listener that ignores every event and discards the window passed in.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class NoOpChangeListener3 implements ChangeListener {
	/** Creates the noop listener. */
	NoOpChangeListener3(BalanceWindow owner) {}
    public final void stateChanged(ChangeEvent event) {}
}
