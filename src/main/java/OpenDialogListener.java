import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the histogram matrix window for the charts of the panel, replacing the one shown before.
 */
final class OpenDialogListener implements ActionListener {
      private HistogramPanel owner;

      OpenDialogListener(HistogramPanel owner) {
        this.owner = owner;
      }

      /**
       * Without charts the button does nothing.
       */
      public void actionPerformed(ActionEvent e)    {
        if (owner.charts == null)    {
          return;
        }
        if (owner.chartResources != null)    {
          owner.chartResources.setVisible(false);
          owner.chartResources.dispose();
        }
        owner.chartResources = new HistogramMatrixFrame(owner.charts);
        owner.chartResources.setVisible(true);
      }
    }
