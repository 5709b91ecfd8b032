/*
 * Shows the shuffled output file. While a viewer exists and finished is false, it re-shows that
 * viewer. Otherwise it opens a new FileViewerFrame and clears finished, so later clicks reuse the
 * viewer until another shuffle sets finished again.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowOutputListener implements ActionListener {
   private ShuffleDialog dialog;

   ShowOutputListener(ShuffleDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent event) {
      try {
         // An empty error clears any earlier message before each attempt.
         this.dialog.messageLabel.showError("");
         if (this.dialog.outputFile != null) {
            if (this.dialog.pendingTask != null && !this.dialog.finished) {
               this.dialog.pendingTask.setVisible(true);
            } else {
               this.dialog.finished = false;
               this.dialog.pendingTask = new FileViewerFrame(this.dialog.outputFile);
            }

         } else {
            this.dialog.messageLabel.showError("Output file is null.");
         }
      } catch (InterruptedException e) {
         // The InterruptedException can only come from building the FileViewerFrame, so the old
         // viewer is left in place.
         this.dialog.messageLabel.showError(e.getMessage());
      }
   }
}
