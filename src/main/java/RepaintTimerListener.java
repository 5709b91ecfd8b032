import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** This listener updates the view position and repaints the tree. */
final class RepaintTimerListener implements ActionListener {

   private DependenceTreeFrame owner;

   RepaintTimerListener(DependenceTreeFrame owner) {
      this.owner = owner;
   }

   /**
    * Recentres on the root's current location before panning, so each tick moves relative to where
    * the root is now.
    */
   public final void actionPerformed(ActionEvent event) {
      owner.centerPoint = owner.getRootLocation();
      owner.pan(0.75);
      owner.treePanel.repaint();
   }
}
