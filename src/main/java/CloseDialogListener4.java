/*
 * Hides the sampling dialog when its button fires, first clearing the message label so no old text
 * shows when it opens again.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener4 implements ActionListener {

   private SamplingDialog2 dialog = null;

   CloseDialogListener4(SamplingDialog2 owner) {
      this.dialog = owner;
   }

   public final void actionPerformed(final ActionEvent event) {
      dialog.messageLabel.setText("");
      dialog.setVisible(false);
   }

} // End of CloseDialogListener4 class.
