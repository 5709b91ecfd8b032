import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens to selection changes on the chart lists and selects
 * the correct chart tab.
 */
final class AttributeSelectionListener2 implements ListSelectionListener {

    private int offset;
    private VisualizeFrame analysisWindow;

    /**
     * Creates a new instance of a listener to the selection of lists.
     *
     * @param source source of the action listener
     */
    AttributeSelectionListener2(VisualizeFrame source, int offset) {
        super();
        this.analysisWindow = source;
        this.offset = offset;
    }

    /**
     * Sets the correct selected tab index by adding the offset
     * to the selected chart row.
     *
     * @param e list selection event
     */
    public final void valueChanged(ListSelectionEvent e) {
        // -1 means nothing is selected. Otherwise the tab index is the offset plus the row, so
        // offset 2 and row 1 select tab 3.
        if (this.analysisWindow.nominalList.getSelectedIndex()
            != -1) {
            this.analysisWindow.chartTabs.
                setSelectedIndex(offset +
                this.analysisWindow.nominalList.getSelectedIndex());
        }
        // The warning is shown whenever the attribute list is non-empty, whether or not a row is
        // selected.
        if (this.analysisWindow.project.getEntries().length > 0) {
            this.analysisWindow.messageLabel.
                showWarning("Select an attribute to display the chart.");
        }
    }

}
