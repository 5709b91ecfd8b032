import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class hides the nominal attribute table, clears both charts and resets the nominal index.
 */
final class ResetSelectionListener implements ActionListener {
    private BoxPlotView owner;

    ResetSelectionListener(BoxPlotView owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        // The nominal table may not exist, so it is only hidden and cleared when present.
        if (this.owner.nominalTable != null) {
            this.owner.nominalTable.setVisible(false);
            this.owner.nominalTable.clearSelection();
        }

        this.owner.resultChartPanel.setChart(null);
        this.owner.histogramPanel.setChart(null);
        // Single mode groups no values, so the nominal index goes back to -1.
        BoxPlotView.resetNominalIndex(this.owner, -1);
    }
}
