import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** This listener updates the view position and repaints the tree. */
final class RepaintTimerListener implements ActionListener {

   private DependenceTreeFrame owner;

   RepaintTimerListener(DependenceTreeFrame owner) {
      this.owner = owner;
   }

   /**
    * Takes the graph's current centre before zooming out by 0.75, so the view stays centred.
    */
   public final void actionPerformed(ActionEvent event) {
      owner.centerPoint = owner.getGraphCenter();
      owner.zoom(0.75);
      owner.treePanel.repaint();
   }
}
