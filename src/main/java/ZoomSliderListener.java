import java.awt.Graphics2D;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Recomputes every edge width from the spinner's maximum edge width.
 */
final class ZoomSliderListener implements ChangeListener {
   private DependenceTreeFrame target;

   ZoomSliderListener(DependenceTreeFrame frame) {
      target = frame;
   }

   public final void stateChanged(ChangeEvent e) {
      target.maxEdgeWidth = (Float)(target.edgeWidthSpinner.getValue());
      for (int i = 0; i < target.rowData.size(); i++) {
         EdgeRenderer edge = (EdgeRenderer)target.rowData.get(i);
         // Width is weight divided by zoomLevel, times maxEdgeWidth: for weight 2, zoom 4 and a
         // maximum of 3, the width is 1.5.
         float width = (float)(edge.getWeight() / target.zoomLevel)
                          * target.maxEdgeWidth;
         edge.setWidth(width);
      }
      Graphics2D g = (Graphics2D)target.treePanel.getGraphics();
      // getGraphics returns a new context, which is disposed in finally even if drawing throws.
      try {
         target.treePanel.drawContents(g);
      } finally {
         if (g != null) {
            g.dispose();
         }
      }
   }
}
