/*
 * Reacts to an action event on a missing-patterns panel by marking the panel's workflow busy and
 * then hiding that workflow component.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MissingPatternsStartListener 
    implements ActionListener {

    private MissingPatternsPanel panel;

    MissingPatternsStartListener(MissingPatternsPanel owner) {
        this.panel = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        this.panel.workflow.setBusy(true);//start the task
        this.panel.workflow.setVisible(false);
    }
}
