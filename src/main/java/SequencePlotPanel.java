import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import org.jfree.chart.ChartPanel;

/**
 * A (X-Y) plot panel for a Run Sequence Plot.
 */
final class SequencePlotPanel extends QuantilePlotPanel {

	// data members for run sequence plot panel

	SwingWorker worker;

	/**
	 * Creates the sequence plot panel.
	 * 
	 * @return     JPanel  The run sequence plot panel containing the  
	 * chart panel above the area showing the selected attribute. The chart
	 * inside the chart panel is initialized in the run method, by which
	 * time the user has selected an attribute.     
	 */
	@Override
	protected final JPanel createPanel() {
		// main panel containing the two areas
		JPanel panel = new JPanel(new BorderLayout());
		// set up the scrollable attribute table for attribute stats
		attributeModel = new AttributeTableModel23(controller, dataAttributes);
		sortedModel = new SortableTableModel(attributeModel);
		attributeTable = createTable(sortedModel);
		mouseListener = createMouseListener(attributeTable, sortedModel);
		attributeTable.addMouseListener(mouseListener);
		// upper area of main panel
		Box area = Box.createVerticalBox();
		// set up the chart panel in the top area
		chartTitle = "Run Sequence Plot";
		// The panel starts with no chart, and run supplies one once an attribute is chosen. The
		// second argument makes ChartPanel draw through an off-screen buffer.
		chartPanel = new ChartPanel(null, true);
		chartPanel.setPreferredSize(new Dimension(500, 400));
		chartPanel.setBackground(Color.WHITE);
		area.add(chartPanel);
		// set up an area to display correlation coefficient
		JPanel corrPanel = new JPanel();
		corrPanel.add(createCorrelationPanel());
		area.add(Box.createVerticalStrut(10));
		area.add(corrPanel);
		// set up the lower area to display the name of the
		// selected attribute
		JPanel yTitleBox = createTitledPanel(attributeTable, "Y - vertical axis");
		// add horizontal strut so title of panel does not appear cutoff
		Box tableBox = Box.createHorizontalBox();
		// Equal 230-pixel struts on both sides keep the titled panel centred between them.
		tableBox.add(Box.createHorizontalStrut(230));
		tableBox.add(yTitleBox);
		tableBox.add(Box.createHorizontalStrut(230));
		Box box = Box.createVerticalBox();
		box.add(Box.createVerticalStrut(10));
		box.add(tableBox);
		// add lower panel to upper panel
		area.add(box);
		// add upper panel to main panel
		panel.add(area);
		// return main panel
		return panel;
	}

	/**
	 * Runs the sequence plot analysis based on the selected attribute.
	 * The chart is updated asynchronously.   
	 */
	@Override
	public final void run() {
		// Both the table's selection and the tracked selectedRow must be set. If either is
		// missing, the run stops with a warning before any state changes.
		if (attributeTable.getSelectedRow() == -1) {
			messagePanel.showWarning("Please select an attribute from the list.");
			return;
		}
		// The level is read once here and passed to the worker, so moving the spinner later does
		// not affect a run in progress.
		int level = ((Integer)levelSpinner.getValue()).intValue();
		if (selectedRow == -1) {
			messagePanel.showWarning("Please select an attribute from the list.");
			return;
		}
		messagePanel.showError("");
		((VisualizeFrame)controller.getDialog()).getCreateChartButton().setEnabled(false);
		statusLabel.setMessage("Processing...");
		// The chart button is disabled and table clicks are ignored for the whole run, so the
		// selected attribute cannot change under the worker.
		attributeTable.removeMouseListener(mouseListener);
		if (worker != null) {
			worker = null;
		}
		// Each run gets a new worker. execute returns at once, and progress reaches this panel
		// through ProgressListener7.
		worker = new CorrelationWorker(this, level);
		worker.addPropertyChangeListener(new ProgressListener7(SequencePlotPanel.this));
		worker.execute();
	}

	/**
	 * Reset the sequence plot GUI and free allocated resources.
	 */
	@Override
	public final void reset() {
		super.reset();
		worker = null;
	}
}
