import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 This class sets the return value to 1, clears the selected file and hides the dialog.
 */
final class CancelDialogListener implements ActionListener
{
    private SaveCancelPanel dialog;

    CancelDialogListener(SaveCancelPanel dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        // 1 marks cancel, in contrast to the 0 set by CloseDialogListener2.
        this.dialog.returnValue = 1;
        // Clearing the file keeps the caller from reading a stale selection. The dialog hides
        // without any status check.
        this.dialog.modelFile = null;
        this.dialog.setVisible(false);
    }
}
