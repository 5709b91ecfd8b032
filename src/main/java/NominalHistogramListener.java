import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the nominal attribute table for a conditional histogram, clears the chart and asks the
 * user to select a nominal attribute.
 */
final class NominalHistogramListener implements ActionListener
{
    private HistogramPanel owner;

    NominalHistogramListener(HistogramPanel owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event)
    {
        this.owner.nominalTable.setVisible(true);
        this.owner.chartPanel.setChart(null);
        this.owner.messagePanel.showWarning("Please select a nominal attribute.");
    }
}
