import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to spinner value changes for the number of lines
 * to scan. The owner class is DatabaseInputDialog. The source
 * object is the number of lines spinner.
 */

final class SpinnerValueListener8 implements ChangeListener {

   /**
    * The source object that generates spinner value change events.
    */

   private DatabaseInputDialog owner;

   /**
    * Set owner.
    */

   SpinnerValueListener8(DatabaseInputDialog owner) {
      this.owner = owner;
   }

   /**
    * Stores the spinner value in the owner.
    * @param event Change event for the spinner selection.
    */

   final public void stateChanged(ChangeEvent event) {
      // The spinner model's value is cast to Integer and copied into linesToScan.
      owner.linesToScan = ((Integer) owner.linesToScanModel.getValue()).intValue();
   }
}
