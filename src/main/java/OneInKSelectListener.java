/*
 * When the one-in-K option is chosen, enables only the K spinner and disables the percent and M
 * spinners; deselection does nothing.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OneInKSelectListener implements ActionListener {
   private SamplingDialog dialog;

   OneInKSelectListener(SamplingDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent event) {
      if(this.dialog.oneInKButton.isSelected()) {
         this.dialog.percentSpinner.setEnabled(false);
         this.dialog.kSpinner.setEnabled(true);
         this.dialog.mSpinner.setEnabled(false);
      }

   }
}
