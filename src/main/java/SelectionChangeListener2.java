/*
 * Reacts to a finished, non-empty list selection by showing the owner's owner and marking it
 * unprocessed; events while the selection is still adjusting, or that leave it empty, are ignored.
 */
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionChangeListener2 implements ListSelectionListener {

	private KeyRangeSelector owner;


	SelectionChangeListener2(KeyRangeSelector owner) {

		this.owner = owner;

	}


	public final void valueChanged(ListSelectionEvent event) {

		if (event.getValueIsAdjusting()) return;
		// The event source is cast, so this listener must be registered on a ListSelectionModel.
		ListSelectionModel selectionModel = (ListSelectionModel)event.getSource();
		if (selectionModel.isSelectionEmpty()) return;

		owner.owner.setVisible(true);
		owner.owner.setProcessed(false);

	}

}
