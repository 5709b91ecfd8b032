/*
 * When the random radio button is selected, enables the percentage spinner and disables the one-in
 * and first spinners; with any other selection it changes nothing.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSpinner;

/**
 * If one of the options has been selected, the other options must be disabled
 *
 */
final class EnableOptionsListener implements ActionListener
{
    private CreateSampleDialog owner;
    private JSpinner spinner;

    EnableOptionsListener(CreateSampleDialog owner, JSpinner percentSpinner)
    {
        this.owner = owner;
        this.spinner = percentSpinner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        if (owner.randomRadio.isSelected())
        {
            owner.percentSpinner.setEnabled(true);
            // The spinner passed to the constructor is enabled alongside the owner's own
            // percentSpinner field.
            spinner.setEnabled(true);
            owner.oneInSpinner.setEnabled(false);
            owner.firstSpinner.setEnabled(false);
        }
    }
}
