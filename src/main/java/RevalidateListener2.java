import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Revalidates panels to avoid display problems when the size
 * of the window changes.
 */
final class RevalidateListener2 implements ComponentListener {

    private ControlPanel mainWindow;

    /**
     * Creates a new revalidation listener for changes in component.
     *
     * @param source source of the action listener
     */
    RevalidateListener2(ControlPanel source) {
        super();
        this.mainWindow = source;
    }

    /**
     * Validates the entire frame and repaints it again.
     */
    public final void componentResized(ComponentEvent componentEvent) {

        // Layout is redone before repainting so the repaint draws the new sizes. The same happens
        // when the window is shown; moves and hides need neither.
        this.mainWindow.validate();
        this.mainWindow.repaint();
    }

    public final void componentMoved(ComponentEvent componentEvent) {
    }

    /**
     * Validates the entire frame and repaints it again.
     */
    public final void componentShown(ComponentEvent componentEvent) {
        this.mainWindow.validate();
        this.mainWindow.repaint();
    }

    public final void componentHidden(ComponentEvent componentEvent) {
    }

}
