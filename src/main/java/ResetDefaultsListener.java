/*
 * Restores MainFrame's generation controls to their defaults: 500 rows, 20 columns, size 100, page
 * 0 with the offset spinner at 0 and disabled, and seed 1. It also re-enables the other inputs and
 * clears the message.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ResetDefaultsListener implements ActionListener
{
    private MainFrame owner;
    
    protected ResetDefaultsListener(MainFrame owner)
    {
        this.owner = owner;
    }
    
    public final void actionPerformed(ActionEvent e)
    {
        // Enable resetButton
        owner.resetButton.setEnabled(true);
        // Reset the spinners
        owner.rowsSpinner.setValue(new Integer(500));
        owner.rowsSpinner.setEnabled(true);
        owner.columnsSpinner.setValue(new Integer(20));
        owner.columnsSpinner.setEnabled(true);
        owner.sizeSpinner.setValue(new Integer(100));
        owner.sizeSpinner.setEnabled(true);
        // offsetSpinner and messagePanel may be absent, so only these two are null-checked.
        if (owner.offsetSpinner != null)
        {
            owner.offsetSpinner.setEnabled(false);
        }

        if (owner.messagePanel != null)
        {
            owner.messagePanel.setMessage("");
        }

        // Reset start page
        owner.pageIndex = 0;
        if (owner.offsetSpinner != null)
        {
            owner.offsetSpinner.setValue(new Integer(0));
        }

        // Reset seed
        owner.seedField.setEnabled(true);
        // The seed is set as a Long, unlike the Integer values above.
        owner.seedSpinner.setValue(new Long(1));	
    }
}
