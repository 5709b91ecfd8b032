/*
 * Empties the regex dialog's original and replacement lists together with both list models and
 * blanks the preview message, so the stored pairs and the displayed lists stay in step.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearAllListener implements ActionListener {
    private RegexReplaceDialog owner = null;

    ClearAllListener(RegexReplaceDialog dialog) {
        owner = dialog;
    }

    public final void actionPerformed(ActionEvent event) {
        owner.originalList.clear();
        owner.replacementList.clear();
        owner.previewPanel.setMessage("");
        owner.originalListModel.clear();
        owner.newListModel.clear();

    }
}
