/*
 * When the random option is chosen, enables only the percent spinner and disables the K and M
 * spinners; deselection does nothing.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RandomSelectListener implements ActionListener {
   private SamplingDialog dialog;

   RandomSelectListener(SamplingDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent event) {
      if(this.dialog.randomButton.isSelected()) {
         this.dialog.percentSpinner.setEnabled(true);
         this.dialog.kSpinner.setEnabled(false);
         this.dialog.mSpinner.setEnabled(false);
      }

   }
}
