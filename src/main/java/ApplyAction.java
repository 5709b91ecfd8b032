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
			owner.currentPanel.apply();
			// The project is only unlocked when something was changed.
			if (owner.project.isModified()) {
				owner.project.setLocked(false);
				owner.project.isEscapeValues();
			}
			owner.project.setSortable(true);
			owner.project.isSkipEmpty();
			owner.setVisible(false);
		}
		catch (IOException ioe) {
			owner.messagePanel.showError(ioe.getMessage());
			return;
		}
	}
}
