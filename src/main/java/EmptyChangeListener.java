/*
 * Change listener that keeps no reference to the panel and ignores every event.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class EmptyChangeListener implements ChangeListener {

    EmptyChangeListener(DataSetFrame panel) {
    }

    public final void stateChanged(ChangeEvent e) {
    }  
}
