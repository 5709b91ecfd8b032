/*
 * Cancel action for FileInputFrame: it forgets the chosen test file, clears the info message and
 * disposes the window.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeDialogListener implements ActionListener {
   private FileInputFrame dialog;

   DisposeDialogListener(FileInputFrame dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent event) {
      this.dialog.testFile = null;
      this.dialog.infoPanel.setMessage("");
      this.dialog.dispose();
   }
}
