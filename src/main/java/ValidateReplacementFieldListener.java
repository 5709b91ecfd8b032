import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * DocumentListener that revalidates the replacement text field on the Regex
 * dialog whenever its document changes.
 */
final class ValidateReplacementFieldListener implements DocumentListener {
    private RegexReplaceDialog owner = null;

    ValidateReplacementFieldListener(RegexReplaceDialog dialog) {
        owner = dialog;
    }

    /**
     * All three document events revalidate the field, so typing, deleting and attribute changes
     * are all covered.
     */
    public final void insertUpdate(DocumentEvent event) {
        owner.newStringField.validate();
    }

    public final void removeUpdate(DocumentEvent event) {
        owner.newStringField.validate();
    }

    public final void changedUpdate(DocumentEvent event) {
        owner.newStringField.validate();
    }
}
