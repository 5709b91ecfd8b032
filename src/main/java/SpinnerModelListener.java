import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to spinner model changes and passes the
 * value to the data preparator. The owner class is
 * DatabaseInputDialog.
 */

final class SpinnerModelListener implements ChangeListener {

   /**
    * The numeric spinner model.
    */

   private SpinnerNumberModel model;

   /**
    * The database input dialog.
    */

   private DatabaseInputDialog owner;

   /**
    * Constructs a spinner change listener with the owner and source
    * spinner objects.
    * @param owner The database input dialog.
    * @param model The numeric spinner model.
    */

   SpinnerModelListener(DatabaseInputDialog owner, SpinnerNumberModel model) {
      this.owner = owner;
      this.model = model;
   }

   /**
    * Passes the spinner value to the data preparator.
    * @param event Change event for the spinner selection.
    */

   final public void stateChanged(ChangeEvent event) {

      // The change is ignored while the preparator has no spec. Otherwise the spinner value
      // becomes the spec's limit.
      if (owner.dataPreparator.getDataset() != null) {
         owner.dataPreparator.getDataset().setFirstRow(((Integer) model.getValue()).intValue());
      }
   }
}
