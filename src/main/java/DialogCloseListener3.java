/*
 * Hides the split/combine dialog on an action without disposing it, so it can be shown again.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseListener3 implements ActionListener {
    private SplitCombineDialog dialog;

    DialogCloseListener3(SplitCombineDialog d) {
        dialog = d;
    }

    public final void actionPerformed(ActionEvent event) {
        dialog.setVisible(false);
    }
}
