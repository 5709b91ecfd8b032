import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.BadLocationException;

final class SettingsToggleListener
    implements ActionListener
{

    private SoundexPanel panel;

    SettingsToggleListener(SoundexPanel panel)
    {
        this.panel = panel;
    }

    /**
     * Metaphone sets the max length to 30000, disables trailing zeros and swaps in the metaphone
     * prefix. Otherwise the length goes back to 10 and trailing zeros are re-enabled. A null
     * spinner or checkbox ends the handler early and skips the later steps.
     */
    public final void actionPerformed(ActionEvent actionevent)
    {
        if(panel.metaphoneButton.isSelected())
        {
            if(panel.maxLengthSpinner == null)
                return;
            panel.maxLengthSpinner.setValue(new Integer(30000));
            if(panel.addTrailingZerosBox == null)
                return;
            panel.addTrailingZerosBox.setEnabled(false);
            try
            {
                panel.outputChooser.replaceLastText(panel.outputPrefix, panel.metaphonePrefix);
            }
            catch(BadLocationException badlocationexception)
            {
                // Prefix insertion failures are shown on the status reporter.
                panel.statusReporter.showError(badlocationexception.getMessage());
            }
            return;
        }
        if(panel.maxLengthSpinner == null)
        {
            return;
        } else
        {
            panel.maxLengthSpinner.setValue(new Integer(10));
            if(panel.addTrailingZerosBox == null)
                return;
            panel.addTrailingZerosBox.setEnabled(true);
            return;
        }
    }
}
