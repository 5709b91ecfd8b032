/*
 * Starts the attribute editor's task: shows a wait message and cursor, disables Help, Close and
 * OK, then runs targetData. Only an InterruptedException restores the cursor and buttons here,
 * with its message shown in the preview panel; after a normal return they stay disabled.
 */
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RunTaskListener
    implements ActionListener
{

    private AttributeEditorFrame frame;

    RunTaskListener(AttributeEditorFrame frame)
    {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        frame.statusBar.setMessage("Processing, please wait...");
        frame.previewPanel.setMessage("");
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Reference comparison: enableClose runs only when target and source are the same object.
        if(frame.targetData == frame.sourceData)
            frame.enableClose();
        try
        {
            frame.helpButton.setEnabled(false);
            frame.closeButton.setEnabled(false);
            frame.okButton.setEnabled(false);
            frame.targetData.run();
        }
        catch(InterruptedException interruptedexception)
        {
            frame.previewPanel.showError(interruptedexception.getMessage());
            frame.setCursor(Cursor.getDefaultCursor());
            frame.helpButton.setEnabled(true);
            frame.closeButton.setEnabled(true);
            frame.okButton.setEnabled(true);
        }
    }
}
