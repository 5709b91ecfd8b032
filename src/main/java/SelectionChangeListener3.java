import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Controls the response to a chart selection taken from the list.
 */
final class SelectionChangeListener3 implements ListSelectionListener {
	
	private HistogramPanel owner;

    SelectionChangeListener3(HistogramPanel panel) {
    	owner = panel;
    }
    
    public final void valueChanged(ListSelectionEvent ev) {
        // check to see that charts have been created
        if (owner.charts != null) {
            // get the selected index of the item in the list
            int selectedRow = owner.valueList.getSelectedIndex();
            // An index of -1 means the selection was cleared.
            if (selectedRow < 0) return;
            // List positions map directly onto the charts array, so both must be kept in the same
            // order.
            owner.chartPanel.setChart(owner.charts[selectedRow]);
            owner.chartPanel.validate();
        }
    }
}
