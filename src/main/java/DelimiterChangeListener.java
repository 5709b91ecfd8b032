/*
 * Warns, when the delimiter chosen on the output options panel differs from the one given at
 * construction, that tokens are not checked for it, and names the original delimiter as the
 * alternative.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

final class DelimiterChangeListener implements ActionListener {
    private String originalDelimiter,originalDelimiterLabel;
    private OutputOptionsPanel owner;
    DelimiterChangeListener
    (OutputOptionsPanel panel,String delim,String label) {
        owner = panel;
        originalDelimiter = delim;
        originalDelimiterLabel = label;
    }
    public final void actionPerformed (ActionEvent e) {
    	try {
            String chosenDelimiter = owner.getDelimiter();
            // The index is looked up from the first character alone; the display name comes from
            // that index together with the full string.
            int delimiterSelection = OutputOptionsPanel.
                delimiterIndex(chosenDelimiter.charAt(0));
            String delimName = owner.delimiterFor(delimiterSelection,
                chosenDelimiter);
            // The comparison is by string value, so choosing the original delimiter again shows no
            // notice.
            if (!chosenDelimiter.equals(originalDelimiter)) {
                DataUtils.showMessage("<html>Please note that no checking is performed " +
                		"<br>to ensure that the new <em>" +
                			delimName + "</em>" + " delimiter " +
                		" is not contained<br>" + "within the tokens.<br>" +
                		"Alternatively use the original " + "<em>" +
                		originalDelimiterLabel + "</em>" + " delimiter." +
                		"</html>");
            }
        } catch (IOException ioe) {
            DataUtils.showError(ioe.getMessage());
        }
    }
}
