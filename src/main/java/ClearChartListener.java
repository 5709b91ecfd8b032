/*
 * Handles a clear action on the histogram panel. It selects the normalized option, removes the
 * chart, shows the prompt to create a chart, and hides and disposes chartResources when it is set.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearChartListener implements ActionListener {
      private HistogramPanel owner;

      ClearChartListener(HistogramPanel owner) {
        this.owner = owner;
      }

      public void actionPerformed(ActionEvent e)    {
        owner.normalizedButton.setSelected(true);
        owner.chartPanel.setChart(null);
        owner.messagePanel.setMessage ("<html>Press <em>Create Chart</em> to display the chart.</html>");
        if (owner.chartResources != null)    {
          owner.chartResources.setVisible(false);
          owner.chartResources.dispose();
        }
      }
    }
