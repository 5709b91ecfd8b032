/*
 * When the random radio button is selected, this enables only its spinner and disables the
 * one-in-K and first-K spinners, so only one count can be edited at a time.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RandomSelectedListener implements ActionListener {

   private SamplingDialog2 dialog = null;

   RandomSelectedListener(SamplingDialog2 owner) {
      this.dialog = owner;
   }

   public final void actionPerformed(ActionEvent event) {
      if (dialog.randomButton.isSelected()) {
         dialog.randomSpinner.setEnabled(true);
         dialog.oneInSpinner.setEnabled(false);
         dialog.firstSpinner.setEnabled(false);
      }
   }

} // End of RandomSelectedListener class.
