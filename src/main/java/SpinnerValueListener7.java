/*
 * On every change, copies the lines-to-scan spinner's value into the owner's linesToScan field,
 * which requires that value to be an Integer.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** This listener stores the current spinner value. */
final class SpinnerValueListener7 implements ChangeListener {

   private MainFrame owner;

   SpinnerValueListener7(MainFrame owner) {
      this.owner = owner;
   }

   public final void stateChanged(ChangeEvent event) {
      owner.linesToScan = (Integer) owner.linesToScanSpinner.getValue();
   }
}
