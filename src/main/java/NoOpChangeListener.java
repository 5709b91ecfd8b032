/*
 * Change listener that ignores its owner argument and does nothing on events.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class NoOpChangeListener
        implements ChangeListener {

    NoOpChangeListener(CreateSampleDialog owner) {
    }

    public final void stateChanged(ChangeEvent event) {
    }
}
