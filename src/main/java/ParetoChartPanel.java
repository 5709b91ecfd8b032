/*
 * Shows a table of nominal attributes and, above it, a Pareto chart for one of them: bars of each
 * value's count sorted in descending order, with a cumulative percentage line on a second axis.
 * run() resets the attribute sums, disables the create-chart button and starts a DatasetLoader
 * worker with a ProgressListener6 attached. setLimit does its work only while the enabled flag is
 * false; run() clears that flag and cancel() sets it. While the flag is false, setLimit stamps
 * totals and colors on the data and redraws the chart for the selected row. Each time a chart is
 * built, the angle slider's value sets the rotation of the category labels.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.data.DataUtilities;
import org.jfree.data.DefaultKeyedValues;
import org.jfree.data.KeyedValues;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.util.SortOrder;

final class ParetoChartPanel extends AbstractTablePanel implements
		SequencePlotView {

	JTable attributeTable;
	private AttributeTableModel15 attributeModel;
	SortableTableModel sortModel;

	private MouseListener mouseListener;

	private ChartPanel chartPanel;
	JFreeChart chart;
	JSlider angleSlider;
	CategoryAxis domainAxis;
	private JSpinner spinner;
	/**
	 * Compared with the processed count in setLimit to choose full or partial colors. It stays 0
	 * until buildPanel runs, so before then any positive count gets the full colors.
	 */
	private int cutoff = 0;
	/**
	 * Last value passed to setLimit; it is also the count shown in the stopped status message.
	 */
	private long processed;
	// Handles paretoChart computation
	SwingWorker worker;

	@Override
	public final void setInputs(ProjectSettings inputParams,
			ProjectSettings outputParams) {
		super.setInputs(inputParams, outputParams);
		// While the controller is busy only the superclass inputs change. Otherwise the chart is
		// cleared and the table model is loaded with the new attributes.
		if (!controller.isBusy()) {
			chart = null;
			if (chartPanel != null) {
				chartPanel.setChart(chart);
			}
			attributeModel.setAttributes(dataAttributes);
		}
	}

	public final JPanel buildPanel(ProjectSettings data,
			ProjectSettings baseData, FlowNode node, JTabbedPane tabbedPane,
			int panelWidth, int panelHeight,
			MessagePanel messagePanel, StoppableProgressPanel progressPanel,
			StatusLabel statusLabel, JSpinner filterSpinner, JSpinner maxPointsSpinner) {
		JPanel panel;
		this.messagePanel = messagePanel;
		// The status label and spinner are stored after the panel is built; run() and setLimit
		// both read them.
		panel = this.buildPanelWithSelector(data, baseData, node,
				progressPanel);
		this.statusLabel = statusLabel;
		// spinner is set from filterSpinner; maxPointsSpinner is not used.
		this.spinner = filterSpinner;
		// Case count cutoff used when the counts are applied.
		this.cutoff = (int) DataUtils.findSourceNode(controller).getOutParams()
				.getLastModified();
		return panel;
	}

	@Override
	protected final JPanel createPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.setBorder(new TitledBorder("Nominal Attributes"));
		attributeModel = new AttributeTableModel15(this, dataAttributes);
		sortModel = new SortableTableModel(attributeModel);
		attributeTable = new JTable(sortModel);
		// Set the column widths.
		TableColumnModel columnModel = attributeTable.getColumnModel();
		// Each limit is derived from the column's current width. With a width of 75, columns 0, 1
		// and 3 are capped at 50, column 2 needs at least 300 and column 4 cannot grow past 75.
		// The block reads columns 0 to 4, so the model must have at least five columns whenever it
		// has any.
		if (null != columnModel && 0 < columnModel.getColumnCount()) {
			TableColumn column = columnModel.getColumn(0);
			column.setMaxWidth((2 * column.getWidth()) / 3);
			column = columnModel.getColumn(1);
			column.setMaxWidth((2 * column.getWidth()) / 3);
			column = columnModel.getColumn(2);
			column.setMinWidth(4 * column.getWidth());
			column = columnModel.getColumn(3);
			column.setMaxWidth((2 * column.getWidth()) / 3);
			column = columnModel.getColumn(4);
			column.setMaxWidth(column.getWidth());
			// Set the cell renderers.
			columnModel.getColumn(0)
					.setCellRenderer(new HeaderAwareCellRenderer(this));
			columnModel.getColumn(2)
					.setCellRenderer(new HeaderAwareCellRenderer(this));
		}
		sortModel.setTableHeader(attributeTable.getTableHeader());
		attributeTable.setPreferredScrollableViewportSize(new Dimension(550, 150));
		JScrollPane scrollPane = new JScrollPane(attributeTable);

		// The handler is kept in a field so that reset() can drop it.
		mouseListener = new TableRowClickHandler(this);
		// Listen for clicks on the attribute table.
        attributeTable.addMouseListener(mouseListener);

		tablePanel.add(scrollPane, BorderLayout.CENTER);
        Box box = Box.createVerticalBox();
		JPanel chartPanelAndSlider = new JPanel(new BorderLayout());
		// The chart panel starts empty; only showChart and setLimit later give it a chart.
		chartPanel = new ChartPanel(null, false);
		chartPanel.setBackground(java.awt.Color.WHITE);
		chartPanel.setPreferredSize(new Dimension(500, 450));
		chartPanelAndSlider.add(chartPanel, BorderLayout.CENTER);
		chartPanel.setChart(null);

		JPanel jPanel4 = new JPanel(new BorderLayout());
		// The angle is in degrees, from 0 to 90, starting at 45. Besides the listener, showChart
		// and setLimit read this value whenever they build a chart.
		angleSlider = new JSlider(0, 90, 45);
		angleSlider.setMajorTickSpacing(10);
		angleSlider.setMinorTickSpacing(5);
		angleSlider.setPaintLabels(true);
		angleSlider.setPaintTicks(true);
		angleSlider.addChangeListener(new LabelRotationListener(this));
		angleSlider.setOrientation(SwingConstants.VERTICAL);
		jPanel4.add(angleSlider);
		jPanel4.setBorder(new TitledBorder("Label Angle:"));
		chartPanelAndSlider.add(jPanel4, BorderLayout.EAST);
		box.add(chartPanelAndSlider);
        Box box2 = Box.createHorizontalBox();
        // Struts of 180 pixels on each side keep the table narrower than the chart row above it.
        box2.add(Box.createHorizontalStrut(180));
        box2.add(tablePanel);
        box2.add(Box.createHorizontalStrut(180));
        box.add(box2);
		panel.add(box);
		return panel;
	}

	public final ChartPanel getChartPanel() {
		return chartPanel;
	}

	private JFreeChart createParetoChart(final int attribute) {
		CategoryDataset[] dataset = new CategoryDataset[2];
		JFreeChart paretoChart;
		String title;
		CategoryPlot categoryPlot;
		NumberAxis numberAxis;
		LineAndShapeRenderer lineAndShape;
		int n;
		DefaultKeyedValues values = new DefaultKeyedValues();

		// Only nominal attributes add values. For any other attribute the dataset stays empty and
		// the chart has no categories.
		if (dataAttributes[attribute].isNominal()) {
			Iterator iterator;
			// Get the value map of the attribute.
			HashMap valueMap = dataAttributes[attribute].getValues();

			Map.Entry entry;
			SortableValue value;
			// Add the count of each value.
			for (iterator = valueMap.entrySet().iterator(); iterator.hasNext();) {
				entry = (Map.Entry) iterator.next();
				value = (SortableValue) entry.getValue();
				// Each category key is the value's text, and its bar height is that value's count.
				values.addValue(value.getValue(), value.getCount());
			}
		}
		// The counts are sorted before the cumulative step, so the line rises over bars in
		// descending order. For example, counts A=5, B=3 and C=2 give cumulative fractions of 0.5,
		// 0.8 and 1.0.
		values.sortByValues(SortOrder.DESCENDING);
		KeyedValues keyedValues = DataUtilities.getCumulativePercentages(values);
		// Both datasets use the same keys in the same order, so each bar lines up with its
		// cumulative point.
		dataset[0] = DatasetUtilities.createCategoryDataset(
				dataAttributes[attribute].getName(), values);
		dataset[1] = DatasetUtilities.createCategoryDataset("Cumulative",
				keyedValues);

		title = dataAttributes[attribute].getName();
		paretoChart = ChartFactory.createBarChart("Pareto Chart for " + title, null,
				"Count", dataset[0], PlotOrientation.VERTICAL, true, true,
				false);
		paretoChart.setBackgroundPaint(java.awt.Color.white);
		categoryPlot = (CategoryPlot) paretoChart.getPlot();
		categoryPlot.setBackgroundPaint(java.awt.Color.lightGray);
		categoryPlot.setRangeGridlinePaint(java.awt.Color.white);
		// The axis is also stored in the field. Its UP_90 label setting is replaced by the slider
		// angle in showChart and setLimit.
		domainAxis = categoryPlot.getDomainAxis();
		domainAxis.setLowerMargin(0.02);
		domainAxis.setUpperMargin(0.02);
		domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_90);
		numberAxis = (NumberAxis) categoryPlot.getRangeAxis();
		// Integer tick units keep the count axis on whole numbers.
		numberAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		lineAndShape = new LineAndShapeRenderer();
		numberAxis = new NumberAxis("Percent");
		// The percent format shows the cumulative fractions, so 0.8 reads as 80%.
		numberAxis.setNumberFormatOverride(NumberFormat.getPercentInstance());
		// Index 1 ties the second dataset, the percent axis and the line renderer together; index
		// 0 keeps the bar chart's own dataset and axis.
		n = 1;
		categoryPlot.setRangeAxis(n, numberAxis);
		categoryPlot.setDataset(n, dataset[1]);
		categoryPlot.setRenderer(n, lineAndShape);
		categoryPlot.mapDatasetToRangeAxis(n, n);
		// FORWARD draws dataset 0 first, so the cumulative line is painted over the bars.
		categoryPlot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
		return paretoChart;
	}

	/**
	 * selectedRow indexes the unsorted table model directly; column 1 of that model holds the
	 * attribute index as an Integer. The slider angle is converted from degrees to radians, so 45
	 * gives about 0.785.
	 */
	protected final void showChart(int selectedRow) {
		chart = createParetoChart(((Integer) attributeModel.getValueAt(
				selectedRow, 1)).intValue());
		chartPanel.setChart(chart);
		messagePanel.showError("");
		domainAxis = ((CategoryPlot) chart.getPlot()).getDomainAxis();
		domainAxis
				.setCategoryLabelPositions(CategoryLabelPositions
						.createUpRotationLabelPositions(angleSlider.getValue()
								* Math.PI / 180d));
	}

	@Override
	public final void cancel() {
		// Setting enabled back to true makes later setLimit calls skip the totals, colors and
		// chart, and only re-enable the create-chart button.
		enabled = true;
	}

	@Override
	public final void run() {
		enabled = false;
		int noTabs = (Integer) spinner.getValue();
		// Reset the attributes.
		for (int i = 0; i < dataAttributes.length; i++) {
			dataAttributes[i].resetSums();
		}
		// The sums are reset and the attributes prepared before the loader is created, so the
		// worker starts from cleared values.
		DataUtils.prepareAttributes(dataAttributes, this.dataSet);
		if (null != worker) {
			worker = null;
		}
		// The new worker replaces the field. The create-chart button disabled below stays off
		// until setLimit turns it back on.
		worker = new DatasetLoader(false, controller,
				dataAttributes, noTabs);
		// Listen for property changes of the worker.
		worker.addPropertyChangeListener(new ProgressListener6(this));
		((VisualizeFrame) controller.getDialog())
				.getCreateChartButton().setEnabled(false);
		worker.execute();
		// Give control to the worker.
	}

	@Override
	public final void setLimit(long limit) {
		// The limit is stored even when enabled is true, but it is used only while enabled is
		// false.
		processed = limit;
		if (!enabled) {
			// A limit of 0 or less skips the totals and colors but still rebuilds the chart.
			if (processed > 0) {
				for (int i = 0; i < dataAttributes.length; i++) {
					dataAttributes[i].setTotal(processed);
				}
				dataSet.setSavedAt((long) controller.getCount());
				// With a cutoff of 1000, a count of 1000 or more gets the full colors and a count
				// of 400 gets the partial ones.
				if (processed >= cutoff) {
					dataSet.setForeground(DataUtils.NUMERIC_COLOR);
					dataSet.setBackground(DataUtils.NOMINAL_COLOR);
				} else {
					dataSet.setForeground(DataUtils.NUMERIC_PARTIAL_COLOR);
					dataSet.setBackground(DataUtils.NOMINAL_PARTIAL_COLOR);
				}
			}
			// Create the chart based on the selected attribute in the table.
			int colValue = 0;
			// Without a selected row, or with a null attribute index, the chart is built for
			// attribute 0.
			if (attributeTable.getSelectedRow() != -1) {
				// The view row is converted to a model row because the table may be sorted.
				int selectedRow = sortModel
						.toModelRow(attributeTable.getSelectedRow());
				if (attributeModel.getValueAt(selectedRow, 1) != null) {
					colValue = ((Integer) attributeModel.getValueAt(selectedRow,
							1)).intValue();
				}
			}
			chart = createParetoChart(colValue);
			chartPanel.setChart(chart);
			chartPanel.repaint();
			domainAxis = ((CategoryPlot) chart.getPlot()).getDomainAxis();
			domainAxis.setCategoryLabelPositions(CategoryLabelPositions
					.createUpRotationLabelPositions(angleSlider.getValue()
							* Math.PI / 180d));
			// A cancelled worker reports how many cases were processed; otherwise the status reads
			// Done.
			if (null != worker) {
				if (worker.isCancelled()) {
					statusLabel
							.setMessage("Stopped. Num cases processed = "
									+ processed);
				} else {
					statusLabel.setMessage("Done");
				}
			}
		}
		((VisualizeFrame) controller.getDialog())
				.getCreateChartButton().setEnabled(true);
	}

	@Override
	public final void rebuild() {
	}

	@Override
	public final void refresh() {
		// Only the status text changes; the chart and table stay as they are.
		statusLabel.setMessage("Stopped");
	}

	public final AbstractTableModel getTableModel() {
		return attributeModel;
	}

	@Override
	public final boolean isReady() {
		return true;
	}

	@Override
	public final String[] convertNames(String[] names) {
		return null;
	}

	@Override
	public final void reset() {
		// Drops every Swing and chart reference and releases the table model before the superclass
		// reset runs.
		mouseListener = null;
		chartPanel = null;
		chart = null;
		angleSlider = null;
		domainAxis = null;
		statusLabel = null;
		spinner = null;
		attributeTable = null;
		sortModel = null;
		if (null != attributeModel) {
			attributeModel.release();
			attributeModel = null;
		}
		worker = null;
		super.reset();
	}
}
