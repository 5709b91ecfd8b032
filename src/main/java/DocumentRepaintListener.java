/*
 * Repaints the owner panel's path field when text is inserted into its document or attributes
 * change; removals trigger no repaint.
 */
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DocumentRepaintListener
        implements DocumentListener
{

    private FileChooserPanel owner;

    DocumentRepaintListener(FileChooserPanel panel)
    {
        owner = panel;
    }

    public final void changedUpdate(DocumentEvent event)
    {
        owner.pathField.repaint();
    }

    public final void removeUpdate(DocumentEvent event)
    {
    }

    public final void insertUpdate(DocumentEvent event)
    {
        owner.pathField.repaint();
    }
}
