/*
 * When the one-in-K radio button is selected, this enables only its spinner and disables the
 * random and first-K spinners, so only one count can be edited at a time.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OneInKSelectedListener implements ActionListener {

   private SamplingDialog2 dialog = null;

   OneInKSelectedListener(SamplingDialog2 owner) {
      this.dialog = owner;
   }

   public final void actionPerformed(ActionEvent event) {
      if (dialog.oneInButton.isSelected()) {
         dialog.randomSpinner.setEnabled(false);
         dialog.oneInSpinner.setEnabled(true);
         dialog.firstSpinner.setEnabled(false);
      }
   }

} // End of OneInKSelectedListener class.
