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
     * Append mode sets the max length to 30000, disables the column selector and inserts the
     * prefixes. Otherwise the length goes back to 10 and the selector is re-enabled. A null
     * spinner or selector ends the handler early and skips the later steps.
     */
    public final void actionPerformed(ActionEvent actionevent)
    {
        if(panel.appendColumnsButton.isSelected())
        {
            if(panel.maxLengthSpinner == null)
                return;
            panel.maxLengthSpinner.setValue(new Integer(30000));
            if(panel.selectColumnIndex == null)
                return;
            panel.selectColumnIndex.setEnabled(false);
            try
            {
                panel.outputChooser.insertPrefixes(panel.outputPrefix, panel.metaphonePrefix);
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
            if(panel.selectColumnIndex == null)
                return;
            panel.selectColumnIndex.setEnabled(true);
            return;
        }
    }
}
