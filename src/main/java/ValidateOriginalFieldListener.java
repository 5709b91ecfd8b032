import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * DocumentListener that revalidates the original text field on the Regex
 * dialog whenever its document changes.
 */
final class ValidateOriginalFieldListener implements DocumentListener {
    private RegexReplaceDialog owner = null;

    ValidateOriginalFieldListener(RegexReplaceDialog dialog) {
        owner = dialog;
    }

    /**
     * All three document events revalidate the field, so typing, deleting and attribute changes
     * are all covered.
     */
    public final void insertUpdate(DocumentEvent event) {
        owner.originalStringField.validate();
    }

    public final void removeUpdate(DocumentEvent event) {
        owner.originalStringField.validate();
    }

    public final void changedUpdate(DocumentEvent event) {
        owner.originalStringField.validate();
    }
}
