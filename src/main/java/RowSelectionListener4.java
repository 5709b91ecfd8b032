/*
 * When a selection settles and is not empty, converts the lowest selected view row to a model row
 * and stores column 1 of that row in the owner's keyIndex.
 */
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class RowSelectionListener4 implements ListSelectionListener {

   private KeyedOperatorPanel owner;

   RowSelectionListener4(KeyedOperatorPanel owner) {
      this.owner = owner;
   }

   public final void valueChanged(ListSelectionEvent event) {
      // Events fired while the selection is still being dragged are ignored, so the owner is
      // updated once per settled selection.
      if (event.getValueIsAdjusting()) {
         return;
      }

      ListSelectionModel lsm = (ListSelectionModel) event.getSource();
      if (lsm.isSelectionEmpty()) {
         return;
      } else {
         // Find out which is selected from view and match to model.
         owner.warningCount = lsm.getMinSelectionIndex();
         int modelRow = owner.tableModel.toModelRow(owner.warningCount);
         Integer value = (Integer) owner.attributeModel.getValueAt(modelRow, 1);
         owner.keyIndex = value.intValue();
      }
   }
}
