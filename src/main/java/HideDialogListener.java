/*
 * Hides the string replacement dialog on any action, without disposing it or touching its lists or
 * preview.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HideDialogListener
    implements ActionListener
{

    private StringReplacementDialog dialog;

    HideDialogListener(StringReplacementDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        dialog.setVisible(false);
    }
}
