import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetActionListener implements ActionListener  {
        private ModelTreeFrame owner;
        ResetActionListener(ModelTreeFrame owner) {
          this.owner = owner;
        }
        /**
         * Empties the tree and clears the preparator's busy flag. It then shows the main frame
         * again before releasing this frame's resources.
         */
        public void actionPerformed(ActionEvent e)  {
                  owner.modelTree.clearTree();
                  owner.modelTree.removeAll();
                  
                  owner.preparator.setBusy(false);
                  owner.preparator.getMainFrame().setVisible(true);
                  owner.clearResources();
                  // Only a request; the JVM may ignore it.
                  System.gc();
        }
}
