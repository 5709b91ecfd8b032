import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;

/**
 * Two-attribute panel: X and Y tables over the same dataAttributes array, a chart and a correlation
 * display.
 */
final class AttributeSelectionPanel extends RegressionPanel {
		
	@Override
	protected final JPanel createPanel(){
		JPanel panel = new JPanel(new BorderLayout());
		// Separate models and sorters give each axis its own selection and sort order.
		this.xModel = new AttributeTableModel23(controller, dataAttributes);
		this.yModel = new AttributeTableModel23(controller, dataAttributes);
		
		this.xSorter = new SortableTableModel(xModel);
		this.ySorter = new SortableTableModel(yModel);
		this.xTable = createTable(xSorter);
		this.yTable = createTable(ySorter);
		this.xMouseListener = createMouseListener(xTable, xSorter);
		this.yMouseListener = createMouseListener(yTable, ySorter);
		xTable.addMouseListener(this.xMouseListener);
		yTable.addMouseListener(this.yMouseListener);
		
		JPanel panel2 = createAttributePanel(xTable, "X - horizontal axis");
		JPanel panel3 = createAttributePanel(yTable, "Y - vertical axis");
		Box box = Box.createHorizontalBox();
		box.add(panel2);
		box.add(panel3);
		
		Box box2 = Box.createVerticalBox();
				
		this.chartPanel = new ChartPanel(null, true);
		chartPanel.setPreferredSize(new Dimension(500, 400));
		chartPanel.setBackground(Color.WHITE);
		box2.add(this.chartPanel);
		
		box2.add(Box.createVerticalStrut(10));
		JPanel cPanel = new JPanel();
		cPanel.add(buildCorrelationPanel());
		
		box2.add(cPanel);
		box2.add(box);
		
		panel.add(box2);
		return panel;
	}
	
	@Override
	public final void run(){
		// Check to see if there are any values in the combo boxes
		if (xTable.getSelectedRow() == -1 || yTable.getSelectedRow() == -1) {
			messagePanel.showWarning("Please select 2 attributes, one from each list.");
			return;
		}
		int iterations = ((Integer) iterationSpinner.getValue()).intValue();
		if (xAttribute == -1 || yAttribute == -1){
			messagePanel.showWarning("Please select 2 attributes, one from each list.");
			return;
		}
					
		// Get rid of any existing chart
		chartPanel.setChart(null);
		
		// Remove listeners
		xTable.removeMouseListener(xMouseListener);
		yTable.removeMouseListener(yMouseListener);
		
		messagePanel.setMessage("");
		
		// Disable the "Create Chart" button in the main visualize frame
		((VisualizeFrame) controller.getDialog()).getCreateChartButton().setEnabled(false);
		statusLabel.setMessage("Processing...");
		
		if (worker != null){
			worker = null;
		}
		worker = new QuantileDataLoader(this, iterations);
		
		// create a progress listener for this task
		TaskProgressListener5 listener = new TaskProgressListener5(this);
		worker.addPropertyChangeListener(listener);
		
		worker.execute();
	}
}
