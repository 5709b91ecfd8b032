import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.function.LineFunction2D;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;

/**
 *	Class which provides the necessary methods and functionality to build a panel housing a generated regression line.
*/

class LinearRegressionPanel extends AbstractTablePanel implements SequencePlotView {
	/** The table holding the left axis of the regression chart */
	protected JTable leftTable;
	/** The table holding the right axis of the regression chart */
	protected JTable rightTable;
	/** Data model holding the left axis data */
	protected AttributeTableModel23 leftDataModel;
	/** Data model holding the right axis data */
	protected AttributeTableModel23 rightDataModel;
	/** Sortable table model for left table */
	protected SortableTableModel leftTableModel;
	/** Sortable table model for right table */
	protected SortableTableModel rightTableModel;
	
	/** Panel which contains the chart for the linear regression */
	protected ChartPanel chartPanel;
	/** Index of the attribute selected for the left axis */
	protected int leftIndex = -1;
	/** Index of the attribute selected for the right axis */
	protected int rightIndex = -1;
	/** Series of data points for the regression chart */
	protected XYSeries series = null;
	/** Data structure used to hold the coordinates to be placed on the chart */
	protected XYDataset dataset;
	
	/** Coefficients from the linear regression */
	protected double[] coefficients;
	
	/** Stores the number of cases to use in the linear regression */
	protected JSpinner caseSpinner;
	/** Stores the Pearson's Correlation Coefficient */
	protected double correlationValue;
	/** Holds the raw equation from the regression */
	protected String equationText;
	/** Field designed to present the Pearson's Correlation Coefficient to the user in the visuals panel */
	protected JTextField correlationField;
	/** Field designed to present the regression line to the user in the visuals panel */
	protected JTextField regressionField;
	/** Title of the chart panel */
	protected String chartTitle = "Linear Regression";
	/** The number of data points to be plotted */
	protected JSpinner maxPointsSpinner;
	
	/** Listens for click actions on the left axis table */
	protected MouseListener leftMouseListener;
	/** Listens for click actions on the right axis table */
	protected MouseListener rightMouseListener;
	
	/**
	 * Holds the current regression worker. It is replaced on each run and cleared on reset.
	 */
	protected SwingWorker worker;
	
    /**
     *	Updates the inputs and, when not busy, clears the chart and reloads the attribute tables.
     *	@param data	first settings passed to the superclass
     *	@param baseData	second settings passed to the superclass
     */
	@Override
	public final void setInputs(ProjectSettings data, ProjectSettings baseData) {
		super.setInputs(data, baseData);
		// While the controller is busy, only the superclass inputs change. The chart and both
		// attribute lists keep their current state.
		if (!controller.isBusy()) {
			if (chartPanel != null) {
				chartPanel.setChart(null);
			}
			leftDataModel.setAttributes(dataAttributes);
			rightDataModel.setAttributes(dataAttributes);
		}
	}
	
	/**
    *	Builds the regression display panel.
    *	@param messagePanel	panel used for warnings and errors
    *	@param statusLabel	label used for status messages
    *	@param filterSpinner	number of cases to use
    *	@param maxPoints	maximum number of points to plot
    *	@return the built panel
    */
	public final JPanel buildPanel(ProjectSettings data, ProjectSettings baseData,
			FlowNode node, JTabbedPane tabbedPane, int panelWidth,
			int panelHeight, MessagePanel messagePanel, StoppableProgressPanel progressPanel,
			StatusLabel statusLabel, JSpinner filterSpinner, JSpinner maxPoints) {
		// All later warnings and status text go through messagePanel and statusLabel.
		this.messagePanel = messagePanel;
		JPanel mainPanel = super.buildPanelWithSelector(data, baseData,
				node, progressPanel);
		this.statusLabel = statusLabel;
		caseSpinner = filterSpinner;
		maxPointsSpinner = maxPoints;
		numberFormat.setMaximumFractionDigits(6);
		return mainPanel;
	}
	
	 /**
	   *	Creates the tabular panels, ready for formatting and display.
	   *	@return the newly created panel.
	   */
	@Override
	protected JPanel createPanel() {
		JPanel thePanel = new JPanel(new BorderLayout());
		// Each table gets its own data model and sortable wrapper over the same dataAttributes array.
		leftDataModel = new AttributeTableModel23(controller, dataAttributes);
		rightDataModel = new AttributeTableModel23(controller, dataAttributes);
		leftTableModel = new SortableTableModel(leftDataModel);
		rightTableModel = new SortableTableModel(rightDataModel);
		leftTable = createTable(leftTableModel);
		rightTable = createTable(rightTableModel);
		leftMouseListener = createMouseListener(leftTable, leftTableModel);
		rightMouseListener = createMouseListener(rightTable, rightTableModel);
		leftTable.addMouseListener(leftMouseListener);
		rightTable.addMouseListener(rightMouseListener);
		JPanel leftPanel = createTablePanel(leftTable, "X - horizontal axis");
		JPanel rightPanel = createTablePanel(rightTable, "Y - vertical axis");
		Box tablesBox = Box.createHorizontalBox();
		tablesBox.add(leftPanel);
		tablesBox.add(rightPanel);
		Box vertBox = Box.createVerticalBox();
		// With a null dataset, createChart returns null, so no chart is drawn until one is set.
		chartPanel = createChartPanel(dataset, chartTitle);
		vertBox.add(chartPanel);
		vertBox.add(Box.createVerticalStrut(10));
		JPanel bottomPanel = new JPanel();
		bottomPanel.add(createCorrelationPanel());
		JPanel regressionPanel = new JPanel();
		regressionField = new JTextField(35);
		regressionField.setEditable(false);
		regressionPanel.add(new JLabel("Regression Line:"));
		regressionPanel.add(regressionField);
		bottomPanel.add(regressionPanel);
		vertBox.add(bottomPanel);
		vertBox.add(Box.createVerticalStrut(10));
		vertBox.add(tablesBox);
		thePanel.add(vertBox);
		return thePanel;
	}
	
	/**
	   *	Returns the chart for the regression display.
	   *	@return the chart. 
	   */
	public final ChartPanel getChartPanel() {
		return chartPanel;
	}
	
	/**
	   *	Creates the proper label for the correlation field.
	   *	@return the panel with the finished label.
	   */
	protected final JPanel createCorrelationPanel() {
		JPanel correlationPanel = new JPanel();
		correlationField = new JTextField(10);
		correlationField.setEditable(false);
		correlationPanel.add(new JLabel("Correlation Coefficient (r):"));
		correlationPanel.add(correlationField);
		return correlationPanel;
	}
	
	/**
     *	Building method for the ChartPanel that displays the scatter diagram and regression line.
     *	@param dataset	holds the needed x,y values
     *	@param title	heading of the chart
    */
	protected final ChartPanel createChartPanel(XYDataset dataset,
			String title) {
		JFreeChart chart = createChart(dataset, title, "X", "Y", "NO DATA");
		ChartPanel chartPanel = new ChartPanel(chart);
		chartPanel.setVerticalAxisTrace(false);
		chartPanel.setHorizontalAxisTrace(false);
		// The popup menu is removed and zooming is enabled only when there is data to show.
		if (dataset != null) {
			chartPanel.setPopupMenu(null);
			chartPanel.setDomainZoomable(true);
			chartPanel.setRangeZoomable(true);
		}
		chartPanel.setPreferredSize(new java.awt.Dimension(500, 400));
		chartPanel.setBackground(Color.WHITE);
		return chartPanel;
	}
	
	/**
     *	Builds the chart with the scatter diagram and regression line.
     *	@param dataset	holds the needed x,y values
     *	@param title	heading of the chart
     *	@param labelX  label for the horizontal axis
     *	@param labelY  label for the vertical axis
     *	@param message	text shown when there is no data
    */
	protected JFreeChart createChart(XYDataset dataset, String title,
			String labelX, String labelY, String message) {
		if (dataset == null) {
			return null;
		} else {
			NumberAxis xAxis = new NumberAxis(labelX);
			// The axes are not forced to include zero, so data far from the origin still fills the
			// plot.
			xAxis.setAutoRangeIncludesZero(false);
			NumberAxis yAxis = new NumberAxis(labelY);
			yAxis.setAutoRangeIncludesZero(false);
			// Draws shapes only, with no connecting lines, so the data appears as a scatter.
			XYLineAndShapeRenderer renderer1 = new XYLineAndShapeRenderer(false,
					true);
			XYPlot plot = new XYPlot(dataset, xAxis, yAxis, renderer1);
			plot.setNoDataMessage(message);
			// Add regression line into plot
			if (dataAttributes[leftIndex].getMin() >= dataAttributes[leftIndex].getMax()) {
				// Requires leftIndex to point at a selected attribute. A zero or negative X range
				// cannot be sampled, so an error is shown and no chart is returned.
				String msg = "Invalid data range. Min = "
						+ dataAttributes[leftIndex].getMin() + 
						" Max = "
						+dataAttributes[leftIndex].getMax();
				messagePanel.showError(msg);
				return null;
			} else {
				// LineFunction2D(a, b) is y = a + b·x, so coefficients[0] is the intercept and [1]
				// the slope. For example, {2, 0.5} gives y = 4 at x = 4.
				LineFunction2D lineFunction2D = new LineFunction2D(
						coefficients[0], coefficients[1]);
				// The line is sampled at 100 points across the X attribute's min..max. It is added
				// as dataset 1, so the scatter stays at dataset 0.
				plot.setDataset(1, DatasetUtilities.sampleFunction2D(lineFunction2D, 
						dataAttributes[leftIndex].getMin(), dataAttributes[leftIndex].getMax(),
						100, "Fitted Regression Line"));
				// renderer for the regression line
				XYLineAndShapeRenderer renderer2 = new XYLineAndShapeRenderer(true, false);
				renderer2.setSeriesPaint(0, Color.blue);
				plot.setRenderer(1, renderer2);
			}
			// The final false means no legend is drawn.
			JFreeChart chart = new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
			return chart;
		}
	}
	
	/**
     *	Handles a click on one of the attribute tables and records the selected attribute.
     *	@param index	the clicked row
     *	@param mouseEvent	the click event
    */
	protected final void onTableSelected(int index, MouseEvent mouseEvent) {
		// -1 means the click did not hit a row.
		if (index == -1) {
			return;
		}
		if (leftDataModel == null || rightDataModel == null) {
			return;
		}
		statusLabel.setMessage("");
		messagePanel.setMessage("");
		// Any click clears the chart, r and the equation, so no result stays on screen once the
		// selection may have changed.
		chartPanel.setChart(null);
		correlationField.setText("");
		if (regressionField != null) {
			regressionField.setText("");
		}
		if (mouseEvent.getSource() == leftTable) {
			// Column 1 holds the attribute's index into dataAttributes. Each side keeps its last
			// index until a row on that side is clicked.
			leftIndex = ((Integer) leftDataModel.getValueAt(index, 1)).intValue();
		} else if (mouseEvent.getSource() == rightTable) {
			rightIndex = ((Integer) rightDataModel.getValueAt(index, 1)).intValue();
		}
		if (leftIndex == -1) {
			messagePanel.showWarning("Please select an attribute from the left table.)");
			return;
		}
		if (rightIndex == -1) {
			messagePanel.showWarning("Please select an attribute from the right table.");
			return;
		}
		// Choosing both attributes only prompts the user; the chart itself is not built here.
		messagePanel.showWarning("<html>Press <em>Create Chart</em>.</html>");
	}
	
	/**
     *	Builds a panel that contains a table and places it in a scroll pane.
     *	@param theTable	the table that will live in the panel
     *	@param title	label for the top of the panel
    */
	protected final JPanel createTablePanel(JTable theTable, String title) {
		JPanel thePanel = new JPanel(new BorderLayout());
		thePanel.setPreferredSize(new Dimension(450, 150));
		thePanel.setBorder(new TitledBorder(title));
		TableColumnModel tcm = theTable.getColumnModel();
		// Column changes apply only once the model has columns, and then indices 0 to 3 must
		// exist. Max widths become two thirds of the current width, for example 75 to 50.
		if (tcm != null && tcm.getColumnCount() > 0) {
			TableColumn col = tcm.getColumn(0);
			col.setMaxWidth(2 * col.getWidth() / 3);
			col = tcm.getColumn(1);
			col.setMaxWidth(2 * col.getWidth() / 3);
			col = tcm.getColumn(3);
			col.setMaxWidth(2 * col.getWidth() / 3);
			Dimension d = new Dimension(400, 130);
			theTable.setPreferredScrollableViewportSize(d);
			tcm.getColumn(0).setCellRenderer(new HeaderAwareCellRenderer(this));
			tcm.getColumn(2).setCellRenderer(new HeaderAwareCellRenderer(this));
		}
		JScrollPane jScrollPane1 = new JScrollPane(theTable);
		thePanel.add(jScrollPane1, "Center");
		return thePanel;
	}
	
	/**
     *	Builds a table with mouse and sorting abilities built in.
     *	@param tableModel	type of table to build
    */
	protected static JTable createTable(SortableTableModel tableModel) {
		JTable theTable = new JTable();
		theTable.setModel(tableModel);
		tableModel.setTableHeader(theTable.getTableHeader());
		return theTable;
	}
	
	/**
     *	Builds a mouse listener to go with the table built above.
     *	@param theTable		the object to which the listener belongs.
     *	@param tableModel	data store that fed the table
     *	@return		the newly constructed listener.
    */
	public final MouseListener createMouseListener(JTable theTable, SortableTableModel tableModel) {
		return new TableRowClickHandler2(this, theTable, tableModel);
	}

	/**
	 * Does nothing, so the running worker is not cancelled here.
	 */
	@Override
	public final void cancel() {

	}

	/*
     *	Validates the attribute selection and starts the regression worker in the background.
    */
	@Override
	public void run() {
		// enabled is cleared before validation, so it stays false even when run returns early with
		// a warning.
		enabled = false;
		//-- Validate left and right tables; at least one column should be selected
		if (leftTable.getSelectedRow() == -1 || rightTable.getSelectedRow() == -1) {
			String msg = "Please select 2 attributes, one from each list.";
			messagePanel.showWarning(msg);
			return;
		}
		int count = ((Integer) caseSpinner.getValue()).intValue();
		
		if (leftIndex == -1 || rightIndex == -1) {
			String msg = "Please select 2 attributes, one from each list.";
			messagePanel.showWarning(msg);
			return;
		}
		progressPanel.reset();
		
		// Table clicks are detached while the worker runs, and run does not reattach them.
		leftTable.removeMouseListener(leftMouseListener);
		rightTable.removeMouseListener(rightMouseListener);
		
		int maxPlot =((Integer) maxPointsSpinner.getValue()).intValue();	//Max number of points to be plotted
		// For example, 5000 cases with a maximum of 1000 points shows the warning that only 1000
		// are plotted.
		if (count > maxPlot) {
			String msg = "WARNING: This option is suitable only for small data sets. "
					+ "Only the specified Max Points to Plot --- " + maxPlot
					+ " --- cases have been plotted.";
			messagePanel.showWarning(msg);
		} else {
			messagePanel.showError("");
		}
		((VisualizeFrame) controller.getDialog()).getCreateChartButton().setEnabled(false);
		statusLabel.setMessage("Processing...");
		// The previous worker is only dereferenced, not cancelled.
		if (worker != null) {
			worker = null;
		}
		worker = new RegressionWorker(this, maxPlot, count);
		//Register listeners with worker
		worker.addPropertyChangeListener(new ProgressBarListener2(this));
		worker.execute();
	}
 
	@Override
	public final void setLimit(long limit) {}

	@Override
	public final void refresh() {}

	public final AbstractTableModel getTableModel() {
		return leftDataModel;
	}

	@Override
	public final boolean isReady() {
		// Always reports ready.
		return true;
	}

	@Override
	public final String[] convertNames(String[] names) {
		// Always returns null, never the converted names.
		return null;
	}

	@Override
	public final void rebuild() {}
	
	/**
     *	Clears previous values from tables and calls the next appropriate layer in the class hierarchy.
    */
	@Override
	public final void reset() {
		// Drops every reference and disposes both data models before clearing them. The superclass
		// reset runs last.
		chartPanel = null;
		dataset = null;
		series = null;
		statusLabel = null;
		caseSpinner = null;
		maxPointsSpinner = null;
		if (leftDataModel != null) {
			leftDataModel.dispose();
			leftDataModel = null;
		}
		if (rightDataModel != null) {
			rightDataModel.dispose();
			rightDataModel = null;
		}
		leftTableModel = null;
		rightTableModel = null;
		leftTable = null;
		rightTable = null;
		equationText = null;
		correlationField = null;
		regressionField = null;
		worker = null;
		super.reset();
	}
}
