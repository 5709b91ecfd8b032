/*
 * When the first-K radio button is selected, this enables only its spinner and disables the random
 * and one-in-K spinners, so only one count can be edited at a time.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FirstKSelectedListener implements ActionListener {

   private SamplingDialog2 dialog = null;

   FirstKSelectedListener(SamplingDialog2 owner) {
      this.dialog = owner;
   }

   public final void actionPerformed(ActionEvent event) {
      if (dialog.firstButton.isSelected()) {
         dialog.randomSpinner.setEnabled(false);
         dialog.oneInSpinner.setEnabled(false);
         dialog.firstSpinner.setEnabled(true);
      }
   }

} // End of FirstKSelectedListener class.
