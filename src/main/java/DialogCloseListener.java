import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Closes the dialog window of the attribute editor.
 */
final class DialogCloseListener implements ActionListener
{
    /** The master dialog.
     */
    private AttributeEditorFrame dialog;

    DialogCloseListener( AttributeEditorFrame queryPanel)
    {
        dialog = queryPanel;
    }

    /** Cancel the active action and hide the dialog.
     */
    public final void actionPerformed( ActionEvent acEvnt)
    {
        // The pending action is cancelled before hiding; the dialog is not disposed.
        if ( dialog.activeAction != null )
        	dialog.activeAction.cancel();

		dialog.setVisible( false);
    } // end actionPerformed
 
} // end class DialogCloseListener
