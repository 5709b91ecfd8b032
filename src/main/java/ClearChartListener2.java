import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Returns the panel to a single histogram: hides the nominal table, removes the chart and
 * disposes the matrix window if one exists.
 */
final class ClearChartListener2 implements ActionListener {
      private HistogramPanel owner;

      ClearChartListener2(HistogramPanel owner) {
        this.owner = owner;
      }

      public void actionPerformed(ActionEvent e)    {
        owner.nominalTable.clearSelection();
        owner.nominalTable.setVisible(false);
        owner.nominalAttrIndex = -1;
        owner.chartPanel.setChart(null);
        owner.showMatrixButton.setEnabled(false);
        if (owner.chartResources != null)    {
          owner.chartResources.setVisible(false);
          owner.chartResources.dispose();
        }
      }
    }
