/*
 * Responds to an action on the box plot view by showing its nominal attribute table, clearing both
 * charts and posting warnings, and it touches each part of the view only when that part is not
 * null.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class shows the nominal attribute table, clears both charts and asks the user
 * to select a nominal attribute.
 */
final class NominalAttributeListener implements ActionListener
{
    private BoxPlotView owner;

    NominalAttributeListener(BoxPlotView owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event)
    {
        // Without the table nothing happens at all, and the charts are not cleared either.
        if (this.owner.nominalTable != null)
        {
            this.owner.nominalTable.setVisible(true);
            if (this.owner.nominalModel.getRowCount() == 0 && this.owner.messagePanel != null)
            {
                this.owner.messagePanel.showWarning("There are no nominal attributes");
            }

            if (this.owner.resultChartPanel != null)
            {
                this.owner.resultChartPanel.setChart(null);
            }

            if (this.owner.histogramPanel != null)
            {
                this.owner.histogramPanel.setChart(null);
            }

            // The selection prompt is posted last, after any warning that the table is empty.
            if (this.owner.messagePanel != null)
            {
                this.owner.messagePanel.showWarning("Please select a nominal attribute");
            }
        }
    }
}
