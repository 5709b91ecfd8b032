/*
 * Handles the dialog's apply action: appends the replacement, selected and pending lists to
 * originalList in that order, passes it to the parent's setGroups, clears the preview message and
 * hides the dialog.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyAndHideListener
    implements ActionListener
{

    private StringReplacementDialog dialog;

    ApplyAndHideListener(StringReplacementDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        dialog.originalList.add(dialog.replacementList);
        dialog.originalList.add(dialog.selectedList);
        dialog.originalList.add(dialog.pendingList);
        dialog.parent.setGroups(dialog.originalList);
        dialog.previewPanel.setMessage("");
        dialog.setVisible(false);
    }
}
