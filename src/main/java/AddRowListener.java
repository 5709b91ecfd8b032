import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
 * ActionListener used with the add button on the Regex dialog.
 * This listener reads the original and replacement strings from the fields
 * and appends them to the existing lists.
 */
final class AddRowListener implements ActionListener {
    private RegexReplaceDialog owner = null;
    AddRowListener(RegexReplaceDialog dialog) {
        owner = dialog;
    }

    public final void actionPerformed(ActionEvent event) {
        // Clears any previous error before trying again.
        owner.previewPanel.setMessage("");
        try {
            // Get the elements from the fields and add them to the lists
            String original = owner.getOriginalString();
            // Each list gets its value before its display model, so the data lists and the visible
            // lists grow together.
            owner.originalList.add(original);
            String replacement = owner.getNewString();
            owner.replacementList.add(replacement);
            owner.originalListModel.addElement(original);
            owner.newListModel.addElement(replacement);
        } catch(IOException ioexception) {
            // A read failure is reported in the status panel.
            owner.previewPanel.showError(ioexception.getMessage());
        }
    }
}
