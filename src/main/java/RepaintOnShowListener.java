/*
 * Repaints the string replacement dialog whenever it is resized or shown; moves and hides are
 * ignored.
 */
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class RepaintOnShowListener
    implements ComponentListener
{

    private StringReplacementDialog dialog;

    RepaintOnShowListener(StringReplacementDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void componentResized(ComponentEvent componentevent)
    {
        dialog.repaint();
    }

    public final void componentMoved(ComponentEvent componentevent)
    {
    }

    /**
     * Showing repaints too, so a dialog reopened with setVisible(true) is redrawn.
     */
    public final void componentShown(ComponentEvent componentevent)
    {
        dialog.repaint();
    }

    public final void componentHidden(ComponentEvent componentevent)
    {
    }
}
