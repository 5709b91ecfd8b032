import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the labels of the attribute selected in the list as a comma-separated preview in the
 * message label.
 */
final class AttributeSelectionListener3 implements ListSelectionListener {

	private DatabaseInputDialog owner;

	AttributeSelectionListener3(DatabaseInputDialog owner) {
		this.owner = owner;
	}

	public final void valueChanged(ListSelectionEvent evt) {
		// If the attributes array is not instantiated yet,
		// there is no need to continue.
		if (null == owner.attributes) {
			return;
		}
		// Do not respond to the event while the
		// value is adjusting.
		if (evt.getValueIsAdjusting()) {
			return;
		}
		ListSelectionModel listSelectionModel;

		if (!(listSelectionModel = (ListSelectionModel) evt.getSource())
				.isSelectionEmpty()) {
			// Only the first selected row is used, mapped from view order to model order.
			int index = listSelectionModel.getMinSelectionIndex();
			index = owner.sortedModel.toModelRow(index);
			// Get the valueMap and pool the values for the attribute.
			HashMap valueMap = owner.attributes[index].getValues();
			// The label is cleared before the null check, so an attribute without a value map
			// leaves it empty.
			owner.messageLabel.setMessage("");
			String messageString = "";
			if (valueMap == null) {
				return;
			}
			Iterator iterator;
			Map.Entry entry;
			String s;
			SortableValue value;

			// Copying into a TreeMap lists the values in key order.
			TreeMap<String, SortableValue> map = new TreeMap<String, SortableValue>(
					valueMap);
			// Build a comma-separated list of the non-empty values.
			if ((iterator = map.entrySet().iterator()) != null) {
				while (iterator.hasNext()) {
					entry = (Map.Entry) iterator.next();
					value = (SortableValue) entry.getValue();
					s = value.getValue();
					// Empty labels are skipped. The text always ends with " ...", e.g. "a,b, ...".
					if (!s.equals("")) {
						messageString += s + ",";
					}
				}
				messageString += " " + "...";
				owner.messageLabel.setMessage(messageString);
			}
		}
	}
}
