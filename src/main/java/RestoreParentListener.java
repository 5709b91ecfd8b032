/*
 * Shows the dialog's content view and hides the dialog; nothing happens when there is no content
 * view.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RestoreParentListener implements ActionListener
{
	private TestWorkbookViewDialog dialog;
	RestoreParentListener(TestWorkbookViewDialog dialog) { this.dialog = dialog; }
	
	public final void actionPerformed(ActionEvent e)
	{
		if(dialog.contentView != null)
		{
			dialog.contentView.setVisible(true);
			dialog.setVisible(false);
		}

	}
}
