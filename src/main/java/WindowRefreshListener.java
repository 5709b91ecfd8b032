import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Component adapter required to repaint window
 * components after a component event occurs.
 */

final class WindowRefreshListener implements ComponentListener {

   /**
    * The dialog containing the component events.
    */

   private FileUtilsFrame owner;

   /**
    * Constructs the listener with the owner frame.
    * @param owner The dialog containing the component events.
    */

   WindowRefreshListener (FileUtilsFrame owner) {
      this.owner = owner;
   }

   /**
    * Validates the GUI components after the component has been resized.
    * @param event Action event for the resize operation.
    */

   public final void componentResized(ComponentEvent event) {
      // Lays out the components again after a resize, then repaints.
      owner.validate();
      owner.repaint();
   }

   /**
    * Ignores move events.
    * @param event Action event for the move operation.
    */

   public final void componentMoved(ComponentEvent event) { }

   /**
    * Validates the GUI components after the component has been shown.
    * @param event Action event for the show operation.
    */

   public final void componentShown(ComponentEvent event) {
      // Lays out the components again when the frame is shown. Moving and hiding need no layout.
      owner.validate();
      owner.repaint();

   }

   /**
    * Ignores hide events.
    * @param event Action event for the hidden operation.
    */

   public final void componentHidden(ComponentEvent event) { }
}
