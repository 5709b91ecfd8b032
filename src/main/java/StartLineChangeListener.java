/*
 * Copies the start-line spinner's value into dialog.startLine on every change, so startLine always
 * matches the spinner.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class StartLineChangeListener implements ChangeListener {
   private ShuffleDialog dialog;

   StartLineChangeListener(ShuffleDialog dialog) {
      this.dialog = dialog;
   }

   public final void stateChanged(ChangeEvent event) {
      // The cast needs the spinner model to hold Integer values.
      this.dialog.startLine = (Integer)this.dialog.lineSpinnerModel.getValue();
   }
}
