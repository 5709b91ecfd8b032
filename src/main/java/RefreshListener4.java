/*
 * Recomputes the node positions with layoutNodes before repainting, so the tree panel draws the
 * new layout.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshListener4 implements ActionListener {
   private DependenceTreeFrame frame;

   RefreshListener4(DependenceTreeFrame frame) {
      this.frame = frame;
   }

   public final void actionPerformed(ActionEvent e) {
      frame.layoutNodes();
      frame.treePanel.repaint();
   }
}
