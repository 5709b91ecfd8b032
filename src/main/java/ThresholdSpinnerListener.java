import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to spinner model changes and updates the
 * intervals value. The owner class is DatabaseInputDialog
 * and the source object is the intervals spinner.
 */

final class ThresholdSpinnerListener implements ChangeListener {

   /**
    * The data specification dialog.
    */

   private DatabaseInputDialog owner;

   /**
    * Constructs a spinner change listener with the
    * owner and source spinner objects.
    * @param owner The data specification dialog.
    */

   ThresholdSpinnerListener(DatabaseInputDialog owner) {
      this.owner = owner;
   }

   /**
    * Passes the spinner value to the data preparator.
    * @param event Change event for the spinner selection.
    */

   final public void stateChanged(ChangeEvent event) {

      // A missing preparator or a missing spec makes the change a no-op.
      if (owner.dataPreparator != null) {

         if (owner.dataPreparator.getDataset() != null) {
            // The spinner value becomes the spec's interval count.
            owner.dataPreparator.getDataset().setMaxRows(((Integer)
                  owner.intervalsModel.getValue()).intValue());
         }
      }
   }
}
