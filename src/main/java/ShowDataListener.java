import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// a listener class that shows the print preview dialog
final class ShowDataListener implements ActionListener {
	
	private VisualizeFrame chartView;
	
	ShowDataListener(VisualizeFrame chartView) {
		this.chartView = chartView;
	}
	
	public final void actionPerformed(ActionEvent event) {
		
		// The preview is built from the chart panel of currentChart, which must not be null here.
		chartView.messageLabel.setMessage("");
		
		// print panel
		PrintHelper helper = new PrintHelper(new ComponentPrintable(chartView.currentChart.getChartPanel()));
		// create print preview dialog
		PrintPreviewDialog ppdia = new PrintPreviewDialog(chartView, helper.book);
		ppdia.setVisible(true);
	}
	
}
