import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that hands the original and replacement lists over to the
 * entry handler and then hides the dialog.
 */
final class AddEntryListener2 implements ActionListener {
    private RegexReplaceDialog owner = null;

    AddEntryListener2(RegexReplaceDialog dialog) {
        owner = dialog;
    }

    public final void actionPerformed(ActionEvent event) {
        // Both lists are put on the panel before the panel is registered, and then the dialog
        // closes.
        owner.selectedList.add(owner.originalList);
        owner.selectedList.add(owner.replacementList);
        owner.parent.setHeaders(owner.selectedList);
        owner.previewPanel.setMessage("");
        owner.setVisible(false);
    }
}
