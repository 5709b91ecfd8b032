/*
 * Refreshes the frame's current panel, runs its calculation, marks the project processed and
 * repaints it, then hides the frame.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

final class ApplyAction implements ActionListener {

        private DiscretizeFrame owner;


        ApplyAction(DiscretizeFrame owner)
        {
                this.owner = owner;
        }


	public final void actionPerformed(ActionEvent event)
	{
		try {	
			owner.updateCurrentPanel();
			owner.currentPanel.runCalculation();
			// A visible project is hidden and notified first; an IOException skips the remaining
			// steps and leaves the frame open, showing the error.
			if (owner.project.isVisible()) {
				owner.project.setVisible(false);
				owner.project.notifySelected();
			}
			owner.project.setProcessed(true);
			owner.project.requestRepaint();
			owner.setVisible(false);
		}
		catch (IOException ioe) {
			owner.messagePanel.showError(ioe.getMessage());
			return;
		}
	}
}
