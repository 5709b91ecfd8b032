/*
 * Readies the frame for a processing run: clears the message, shows a status and wait cursor,
 * resets the case counter, disables the calculate, close and OK buttons, then asks the current
 * panel for its start count.
 */
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProcessAction2 implements ActionListener {

        private DiscretizeFrame owner;


        ProcessAction2(DiscretizeFrame owner)
        {
                this.owner = owner;
        }


	public final void actionPerformed(ActionEvent event)
	{
		owner.messagePanel.setMessage("");
		owner.statusBar.setMessage("Processing...");
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		owner.caseCounter.reset();
		/** disable buttons while processing **/
		owner.calcButton.setEnabled(false);
		owner.closeButton.setEnabled(false);
		owner.okButton.setEnabled(false);
		owner.currentPanel.getStartCount();
	}
}
