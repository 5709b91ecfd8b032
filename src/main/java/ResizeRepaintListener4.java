/*
 * Keeps the sample dialog drawn correctly: a resize re-lays it out and repaints it, showing it
 * repaints it, and moves and hides do nothing.
 */
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class ResizeRepaintListener4 implements ComponentListener
{
    private CreateSampleDialog owner;

    ResizeRepaintListener4(CreateSampleDialog owner)
    {
        this.owner = owner;
    }

    public final void componentResized(ComponentEvent e)
    {
        owner.validate();
        owner.repaint();
    }

    public final void componentMoved(ComponentEvent e)
    {
    }

    public final void componentShown(ComponentEvent e)
    {
        owner.repaint();
    }

    public final void componentHidden(ComponentEvent e)
    {
    }
}
