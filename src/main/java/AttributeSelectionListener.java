import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This is a listener tracks data table selections.
 */
final class AttributeSelectionListener implements ListSelectionListener {
    /**
     * The associated control panel.
     */
    private ControlPanel owner;

    /**
     * Constructor.
     *
     * @param panel The associated control panel.
     */
    AttributeSelectionListener(ControlPanel panel) {
        owner = panel;
    }

    /**
     * This is the work method.
     *
     * @param e The event denoting something has been selected.
     */
    public final void valueChanged(ListSelectionEvent e) {
        // It is necessary to make sure the current attribute array exists.
        if (owner.attributes == null) {
            // Nothing is shown until attributes are loaded.
            return;
        }
        // Only the final event of a drag selection is handled.
        if (e.getValueIsAdjusting()) {
            return;
        }

        ListSelectionModel model = (ListSelectionModel) e.getSource();
        if (!model.isSelectionEmpty()) {
            int index = model.getMinSelectionIndex();
            // Selection indices are view rows. They are mapped to model rows because the table may
            // be sorted.
            index = owner.sortedTableModel.toModelRow(index);
            // Get the attribute selected.
            HashMap<String, SortableValue> values = owner.attributes[index].getValues();

            // Clear the error message field.
            owner.messagePanel.setMessage("");
            // Set up the message that will appear.
            String messageText = "";
            // The message field has already been cleared when this returns.
            if (values == null) {
                return;
            }

            // Sort the values set to allow for logical display.
            TreeMap<String, SortableValue> sorted = new TreeMap<String, SortableValue>(values);
            // Values are listed in key order, not by value text.
            Iterator i = sorted.entrySet().iterator();
            if (i != null) {
                // Scan only the first 50 values.
                int lim = 0;
                // Takes at most 50 entries, and at most size - 1, leaving one for the step below.
                // So 3 values take 2 here and 1 below, and 80 values take 50 here, then the 51st.
                // Empty values are skipped but still count.
                while ((lim < 50) && (lim < (values.size() - 1))) {
                    Map.Entry pairs = (Map.Entry) i.next();
                    String nm = ((SortableValue) pairs.getValue()).getValue();
                    if (!nm.equals("")) {
                        messageText = messageText + nm + ",";
                    }
                    lim++;
                }

                // Add on any additional items if necessary.
                if (i.hasNext()) {
                    Map.Entry pairs = (Map.Entry) i.next();
                    String nm = ((SortableValue) pairs.getValue()).getValue();
                    if (!nm.equals("")) {
                        messageText = messageText + nm;
                    }
                    owner.messagePanel.showWarning(messageText);
                }

            }
        }
    }
}
