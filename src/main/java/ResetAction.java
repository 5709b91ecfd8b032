/*
 * Returns the main frame to its starting state: marks it modified, clears any message, disables
 * save and revert, zeroes and disables the step spinner, enables the limit spinner and reloads the
 * limit model from the stored limit value.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetAction implements ActionListener {

        private MainFrame owner;


        ResetAction(MainFrame owner)
        {
                this.owner = owner;
        }


	public final void actionPerformed(ActionEvent e)
	{
		owner.modified = true;

		if (owner.messagePanel != null)
			owner.messagePanel.setMessage("");

		owner.saveButton.setEnabled(false);
		owner.revertButton.setEnabled(false);

		owner.stepCount = 0;
		if (owner.stepSpinner != null) {
			owner.stepSpinner.setValue(new Integer(0));
			owner.stepSpinner.setEnabled(false);
		}
		if (owner.limitSpinner != null)
			owner.limitSpinner.setEnabled(true);
		owner.limitModel.setValue(new Long(owner.limitValue));
	}
}
