import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the values of the selected row.
 */
final class RowSelectionListener2 implements ListSelectionListener {
    
    private MainFrame owner;

    /**
     * Creates a new event listener.
     *
     * @param owner   the parent view
     */
    RowSelectionListener2(MainFrame owner) {
        this.owner = owner;
    }

    /**
     * Performs the event handling.
     *
     * @param e the list event
     */
    public final void valueChanged(ListSelectionEvent e) {
        // Ignore intermediate events
        if (e.getValueIsAdjusting()) {
            return;
        }
        // Do nothing if there are no data rows
        if (owner.attributes == null) {
            return;
        }
        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        if (lsm.isSelectionEmpty()) {
            return;
        }
        // Get displayed data and row
        int dataRow = lsm.getMinSelectionIndex();
        // Maps the visible row index through the filter to its index in dataRows.
        int filteredRow = owner.sortableModel.toModelRow(dataRow);
        HashMap values = owner.attributes[filteredRow].getValues();
        // Cleared before the null check, so a row without values leaves the view empty.
        owner.errorPanel.setMessage("");
        String valString = "";
        if (values == null) {
            return;
        }
        // TreeMap orders the values by key.
        Map sortedMap = new TreeMap(values);
        Set set = sortedMap.entrySet();
        Iterator i = set.iterator();
        if(i != null) {
            // At most 50 values are joined before the final one
            for(int it = 0; it < 50 && it < values.size() - 1; it++) {
               Map.Entry me = (Map.Entry)i.next();
               String sValue = ((SortableValue)me.getValue()).getValue();
               if(sValue.equals("")) {
                  continue;
               }
               valString += sValue + ",";
            }
            // One value is shown for a one-entry map; an empty map shows nothing. An empty last
            // value is still appended, which can leave a trailing comma.
            if(i.hasNext()) {
               Map.Entry me = (Map.Entry)i.next();
               String sValue = ((SortableValue)me.getValue()).getValue();
               if(sValue.equals("")) {
                  sValue = "";
               }
               valString += sValue;
               owner.errorPanel.setMessage(valString);
            }
        }
    }
}
