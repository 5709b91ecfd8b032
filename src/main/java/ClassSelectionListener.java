/*
 * Reacts to row selection in a ScalingPanel2 table once the selection settles. It ignores
 * adjusting events and empty selections, converts the first selected view row to a model row
 * through statusBar.toModelRow, and reads the matching Integer from selectedIndices.
 */
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ClassSelectionListener implements ListSelectionListener {
   private ScalingPanel2 owner;

   ClassSelectionListener(ScalingPanel2 owner) {
      super();
      this.owner = owner;
   }

   public final void valueChanged(ListSelectionEvent lse) {
      if (!lse.getValueIsAdjusting()) {
         ListSelectionModel lsm = (ListSelectionModel)lse.getSource();
         if (!lsm.isSelectionEmpty()) {
            int selectedRow = lsm.getMinSelectionIndex();
            int rowIndex = this.owner.statusBar.toModelRow(selectedRow);
            int actualRow = (Integer)this.owner.selectedIndices.get(rowIndex);
         }
      }
   }
}
