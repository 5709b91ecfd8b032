import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * On any action, turns off the progress panel's indeterminate mode and sets its stopped flag.
 */
final class ResetListener2 implements ActionListener {

    private StoppableProgressPanel owner;

    ResetListener2(StoppableProgressPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
		owner.setIndeterminate(false);
		owner.stopped = true;
    }
}
