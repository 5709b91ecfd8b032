/*
 * Closes the workbook view dialog: it draws on the desktop, asks the desktop to repaint, then
 * disposes the dialog.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseWindowListener2 implements ActionListener
{
	private TestWorkbookViewDialog dialog;
	CloseWindowListener2(TestWorkbookViewDialog y) { dialog = y; }
	
	public final void actionPerformed(ActionEvent e)
	{
		dialog.preparator.getDesktop().getGraphics().drawString("", dialog.getWidth()/3, dialog.getHeight()/2);
		dialog.preparator.getDesktop().repaint();
		
		dialog.dispose();
	}
}
