/*
 * Hides the sampling dialog without applying anything, and clears any warning so it is gone the
 * next time the dialog opens.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener4 implements ActionListener {
   private SamplingDialog dialog;

   CancelListener4(SamplingDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent event) {
      this.dialog.warningLabel.setText("");
      this.dialog.setVisible(false);
   }
}
