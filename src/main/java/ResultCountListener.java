import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to spinner value changes for the maximum number
 * of nominal labels. The owner class is DatabaseInputDialog
 * and the source object is the nominal label count spinner.
 */

final class ResultCountListener implements ChangeListener {

   /**
    * The source object that generates spinner value change events.
    */

   private DatabaseInputDialog owner;

   /**
    * Constructs a spinner value change listener with the owner.
    * @param owner The source object that generates spinner value change events.
    */

   ResultCountListener(DatabaseInputDialog owner) {
      this.owner = owner;
   }

   /**
    * Stores the new label limit and selects all attributes again.
    * @param event Change event for the spinner selection.
    */

   final public void stateChanged(ChangeEvent event) {

      // The value is stored in the dialog and passed on to inputConfig when there is one.
      owner.maxNominalLabels = ((Integer) owner.maxNominalLabelsModel.getValue()).intValue();

      if (owner.inputConfig != null) {
         owner.inputConfig.setMargin(owner.maxNominalLabels);
      }

      owner.messageLabel.setMessage("");


      if (owner.nominalDeselected != null) {
         // Empties the list of deselected nominal attributes. Every row is then selected again.
         while (owner.nominalDeselected.size() > 0) {
            owner.nominalDeselected.remove(0);
         }

         for (int i = 0; i < owner.attributeModel.getRowCount(); i++) {
            // Each row is set through the table's own model in column 3. attributeModel then fires
            // one full refresh.
            owner.attributeTable.getModel().setValueAt(new Boolean(true), i, 3);
         }

         owner.attributeModel.fireTableDataChanged();
      }
   }
}
