import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listener to handle the actions the user can take on the source JList.
 */
final class ListSelectionHandler implements ListSelectionListener {

    /**
     * The owner argument is not stored. The handler reads only the event and its source.
     */
    ListSelectionHandler(LagDataPanel owner) {
    }

    /**
     * Listen to selection state of the JLists.
     *
     * @param lse ListSelectionEvent object.
     */
    public final void valueChanged(ListSelectionEvent lse) {
        // ignore extra messages
        if (lse.getValueIsAdjusting()) {
            return;
        }

        // make sure selection is not empty
        ListSelectionModel lsm = (ListSelectionModel) lse.getSource();
        if (lsm.isSelectionEmpty()) {
            return;
        }

        // find out selection interval
        int minIndex = lsm.getMinSelectionIndex();
        int maxIndex = lsm.getMaxSelectionIndex();
    }
}
