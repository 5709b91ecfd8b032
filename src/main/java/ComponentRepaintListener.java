import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Lays out and repaints the frame again when the watched component is resized or shown. Moving or
 * hiding it needs no refresh.
 */
final class ComponentRepaintListener implements ComponentListener {
   private WorkbookViewFrame target;

   /**
    * Creates a new <code>ComponentRepaintListener</code> instance.
    *
    * @param frame the frame to refresh
    */
   ComponentRepaintListener(WorkbookViewFrame frame) {
      target = frame;
   }

   /**
    * ComponentListener implementation.
    *
    * @param event a <code>ComponentEvent</code> value
    */
   public final void componentResized(ComponentEvent event) {
      // Validating first means the repaint uses the new layout.
      target.validate();
      target.repaint();
   }

   /**
    * ComponentListener implementation.
    *
    * @param event a <code>ComponentEvent</code> value
    */
   public final void componentMoved(ComponentEvent event) {}

   /**
    * ComponentListener implementation.
    *
    * @param event a <code>ComponentEvent</code> value
    */
   public final void componentShown(ComponentEvent event) {
      target.validate();
      target.repaint();
   }

   /**
    * ComponentListener implementation.
    *
    * @param event a <code>ComponentEvent</code> value
    */
   public final void componentHidden(ComponentEvent event) {}
}
