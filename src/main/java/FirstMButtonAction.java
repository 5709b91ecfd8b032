/*
 * When the first-M radio button is selected, enables only the M spinner and disables the percent
 * and k spinners; any other state leaves all three alone.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FirstMButtonAction implements ActionListener
{
    private SamplingDialog owner;

    FirstMButtonAction(SamplingDialog owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent ae)
    {
        if (owner.firstMButton.isSelected()) {
            owner.percentSpinner.setEnabled(false);
            owner.kSpinner.setEnabled(false);
            owner.mSpinner.setEnabled(true);
        }
    }
}
