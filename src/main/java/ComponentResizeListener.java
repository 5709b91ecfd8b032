/*
 * Revalidates and repaints the discretize frame whenever it is resized or shown, so its layout
 * follows the new size; moves and hides are ignored.
 */
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class ComponentResizeListener implements ComponentListener
{
   private DiscretizeFrame dialog;

// package methods
//

   ComponentResizeListener(DiscretizeFrame dialog)
   {
      this.dialog = dialog;
   }

// inherited
//

   public final void componentResized(ComponentEvent e)
   {
      // dialog resized
      dialog.validate();
      // Repaint follows validate so the frame is drawn with the recomputed layout.
      dialog.repaint();
   }

   public final void componentMoved(ComponentEvent e)
   {
      // dialog moved
   }

   public final void componentShown(ComponentEvent e)
   {
      // dialog made visible
      dialog.validate();
      dialog.repaint();
   }

   public final void componentHidden(ComponentEvent e)
   {
      // dialog hidden
   }
}
