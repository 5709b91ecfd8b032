import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggles the tree panel's run state. Stopping it applies its state to the frame, cleans up any
 * previous worker and starts a fresh CleanupWorker; starting it cleans up the current worker
 * first.
 */
final class ToggleRunListener implements ActionListener {
   private DependenceTreeFrame frame;

   ToggleRunListener(DependenceTreeFrame frame) {
      this.frame = frame;
   }

   public final void actionPerformed(ActionEvent e) {
      if (!frame.treePanel.isStopped()) {
         frame.treePanel.stop();
         frame.treePanel.applyState(frame);
         if (frame.unusedWorker != null) {
            ((CleanupWorker)frame.unusedWorker).cleanup();
            frame.unusedWorker = null;
         }
         frame.unusedWorker = new CleanupWorker(frame);
         frame.unusedWorker.execute();
         return;
      }
      ((CleanupWorker)frame.unusedWorker).cleanup();
      frame.treePanel.start();
   }
}
