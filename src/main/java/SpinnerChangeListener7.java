/*
 * Copies the spinner model's current value into the owning split panel's file count on every
 * change.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerChangeListener7 implements ChangeListener {
   private FileSplitPanel owner;

   SpinnerChangeListener7(FileSplitPanel owner) {
      this.owner = owner;
   }

   public final void stateChanged(ChangeEvent event) {
      this.owner.fileCount = ((Integer)this.owner.fileCountModel.getValue()).intValue();
   }
}
