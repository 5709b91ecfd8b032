/*
 * Switches back to the result window by showing resultFrame and hiding this dialog. It does
 * nothing until a result frame exists.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReturnToMainListener implements ActionListener {
   private FileInputFrame dialog;

   ReturnToMainListener(FileInputFrame dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent event) {
      if (this.dialog.resultFrame != null) {
         this.dialog.resultFrame.setVisible(true);
         this.dialog.setVisible(false);
      }

   }
}
