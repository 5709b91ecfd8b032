/*
 * Closes the shuffle dialog by hiding it, so its fields keep their values if it is shown again.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HideShuffleDialogListener implements ActionListener {
   private ShuffleDialog dialog;

   HideShuffleDialogListener(ShuffleDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent event) {
      this.dialog.setVisible(false);
   }
}
