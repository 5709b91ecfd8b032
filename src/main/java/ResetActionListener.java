import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetActionListener implements ActionListener  {
        private ModelTreeFrame owner;
        ResetActionListener(ModelTreeFrame owner) {
          this.owner = owner;
        }
        /**
         * Empties the tree and clears the preparator's test-data flag. It then shows the main frame
         * again before releasing this frame's resources.
         */
        public void actionPerformed(ActionEvent e)  {
                  owner.modelTree.releaseResources();
                  owner.modelTree.removeAll();
                  
                  owner.preparator.resetTestFlag(false);
                  owner.preparator.setVisible(true);
                  owner.release();
                  // Only a request; the JVM may ignore it.
                  System.gc();
        }
}
