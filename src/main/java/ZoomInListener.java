import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stores the graph centre in centerPoint before zooming in by a factor of 1.25, then repaints the
 * tree.
 */
final class ZoomInListener implements ActionListener {
   private DependenceTreeFrame frame;

   ZoomInListener(DependenceTreeFrame frame) {
      this.frame = frame;
   }

   public final void actionPerformed(ActionEvent e) {
      frame.centerPoint = frame.getGraphCenter();
      frame.zoom(1.25);
      frame.treePanel.repaint();
   }
}
