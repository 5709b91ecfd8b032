import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Listens to component events in an outlier panel, such
 * as resize, show and move events, so it can properly
 * repaint and validate the GUI components.
 */

final class PanelRefreshListener implements ComponentListener {

   /**
    * The outlier filtering dialog.
    */

   private OutlierFilterFrame owner;

   /**
    * Constructs a panel component listener with
    * the source GUI object.
    * @param owner The outlier filtering dialog.
    */

   PanelRefreshListener (OutlierFilterFrame owner) {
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
      // Lays out the components again when the panel is shown. Moving and hiding need no layout.
      owner.validate();
      owner.repaint();

   }

   /**
    * Ignores hide events.
    * @param event Action event for the hidden operation.
    */

   public final void componentHidden(ComponentEvent event) { }
}
