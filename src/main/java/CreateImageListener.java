import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

// a listener class that shows dialog to save chart as an image
final class CreateImageListener implements ActionListener {
	
	private VisualizeFrame chartView;

	CreateImageListener(VisualizeFrame lqt) {
		chartView = lqt;
	}

	public final void actionPerformed(ActionEvent event) {

		try {
			
			chartView.messageLabel.setMessage("");

			// check if there is a chart to save
			if (chartView.currentChart == null || chartView.currentChart.getChartPanel() == null
					|| chartView.currentChart.getChartPanel().getChart() == null) {
				// The checks run left to right, so getChart() is reached only when currentChart
				// and its panel exist.
				throw new IOException("Cannot create image. Chart is empty.");
			}

			// The dialog takes the panel's draw limits in the order max width, min width, max
			// height, min height.
			int maxWidth = chartView.currentChart.getChartPanel().getMaximumDrawWidth();
			int maxHeight = chartView.currentChart.getChartPanel().getMaximumDrawHeight();
			int minWidth = chartView.currentChart.getChartPanel().getMinimumDrawWidth();
			int minHeight = chartView.currentChart.getChartPanel().getMinimumDrawHeight();
			
			// display image dialog
			chartView.saveDialog = new SaveImageDialog(chartView, maxWidth, minWidth, maxHeight, minHeight);
			
		} catch (IOException ex) {
			chartView.messageLabel.setMessage(ex.getMessage());
		}
		
	}

}
