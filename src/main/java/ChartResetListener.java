/*
 * Resets a histogram window when the action fires: selects the overlaid option, removes the chart,
 * shows a prompt to press Create Chart, and hides and disposes the Resources dialog if one exists.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChartResetListener implements ActionListener {
   
    private HistogramPanel chartWindow;
    
    ChartResetListener(HistogramPanel chartWindow) { 
	     super();  
             this.chartWindow = chartWindow;
    }
    
    public final void actionPerformed(ActionEvent e) {
	     chartWindow.overlaidButton.setSelected(true);
	     chartWindow.chartPanel.setChart(null);
	     chartWindow.messagePanel.setMessage("<html>Press <em>Create Chart</em> to display the chart.</html>");
	     if (chartWindow.chartResources != null) {               // Close the Resources dialog.
	         chartWindow.chartResources.setVisible(false);
	         chartWindow.chartResources.dispose();
	     }
    }
}
