/*
 * Revalidates the string replacement dialog's preview panel for each insert, removal or attribute
 * change, without inspecting the event.
 */
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class OptionsDocumentListener
    implements DocumentListener
{

    /**
     * Dialog whose previewPanel is revalidated, fixed at construction.
     */
    private StringReplacementDialog dialog;

    OptionsDocumentListener(StringReplacementDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * Every text change, including attribute-only changes, revalidates the preview panel.
     */
    public final void insertUpdate(DocumentEvent documentevent)
    {
        dialog.previewPanel.validate();
    }

    public final void removeUpdate(DocumentEvent documentevent)
    {
        dialog.previewPanel.validate();
    }

    public final void changedUpdate(DocumentEvent documentevent)
    {
        dialog.previewPanel.validate();
    }
}
