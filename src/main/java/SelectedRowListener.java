/*
 * Tracks the split attribute chosen in the owner's table: once a selection settles, it stores the
 * view row in splitCount and the attribute index from column 1 in selectedAttr.
 */
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectedRowListener implements ListSelectionListener {

    private SplitConfigPanel owner;

    SelectedRowListener(SplitConfigPanel owner) {
        this.owner = owner;
    }

    public final void valueChanged(ListSelectionEvent e) {

        if (e.getValueIsAdjusting()) {
            return;
        }

        ListSelectionModel selectionmodel = (ListSelectionModel) e.getSource();

        if (selectionmodel.isSelectionEmpty()) {
            // No rows are selected.
            return;
        }

        owner.splitCount = selectionmodel.getMinSelectionIndex();

        // Row number in the model
        int row = owner.attributeModelWrapper.toModelRow(owner.splitCount);
        // Set selected split attribute
        int attr = ((Integer) (owner.attributeTableModel.getValueAt(row, 1))).intValue();
        owner.selectedAttr = attr;

    }
}
