/*
 * Builds a histogram view made of a numeric attribute table, a nominal attribute table, a list of
 * nominal values, chart-type radio buttons, a bin slider and a JFreeChart area, and then runs
 * chart work in the background. Clicks on a table row go to onRowClicked, which records
 * numericAttrIndex or nominalAttrIndex and clears the chart. run() checks those indexes together
 * with the slider, the spinner and the radio buttons, locks the tables and the create-chart
 * button, and starts HistogramWorker or HistogramWorker2 with a progress listener. setInputs sets
 * both indexes back to -1, and reset releases the widgets and models. buildPanel must run before
 * run(), because it assigns the spinner and the status label that run() reads.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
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

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.function.NormalDistributionFunction2D;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;

/**
 * <p>
 * Description: HistogramPanel shows the histogram and its value distributions.
 * It creates charts by requesting HistogramWorker.
 * </p>
 */

final class HistogramPanel extends AbstractTablePanel implements SequencePlotView
{
	JTable numericTable;

	/**
	 * Holds the numeric attribute rows. It stays null until createPanel has run, and setInputs and
	 * onRowClicked return early while it is null. Column 1 of a row holds the attribute index,
	 * which is read as an Integer.
	 */
	private AttributeTableModel23 dataModel;

	private SortableTableModel numericModelWrapper;

	/** attribute index into numericAttributes which is in model */
	int numericAttrIndex;

	JTable nominalTable;

	private SelectableTableModel nominalModel;

	private SortableTableModel nominalModelWrapper;

	 /**
	  * The value -1 means no nominal attribute is chosen. createOverlaidChart and run() test this
	  * value to decide whether to use a nominal attribute at all.
	  */
	 int nominalAttrIndex = -1;

	 /**
	  * Set to null by run() before each new run and again by reset.
	  */
	 JFreeChart[] charts = null;

	JList valueList = null;

	 ChartPanel chartPanel;

	HistogramMatrixFrame chartResources;

	 private JFreeChart chart;

	 private JSlider binSlider;

	private JSpinner spinner;

	JRadioButton basicButton = null;

	JRadioButton normalizedButton = null;

	JRadioButton overlaidButton = null;

	JRadioButton singleButton = null;

	 private JRadioButton conditionalButton = null;

	 JButton showMatrixButton;

	 MouseListener numericMouseListener;

	 MouseListener nominalMouseListener;

	/**
	 * Holds the worker for the basic and normalized histograms. run() replaces it on every run.
	 */
	SwingWorker overlayWorker;

	/**
	 * Holds the worker for the overlaid histogram. run() replaces it on every run.
	 */
	SwingWorker singleWorker;

	HistogramPanel()
	{
	}

	/**
	 * Returns the Normal Distribution function plot.
	 */
	public final XYDataset sampleNormal(double min, double max, double mean, double SDEV)
	{
		// With no numeric attribute chosen there is nothing to fit, so callers get no curve.
		// createChart then draws the bars alone.
		if (numericAttrIndex == -1)
		{
			// no numeric attribute is selected
			return null;
		}

		NormalDistributionFunction2D normal = new NormalDistributionFunction2D(mean, SDEV);

		// Samples 500 evenly spaced points from min to max inclusive. For example, min 0 and max
		// 10 give a step of 10/499, about 0.02.
		XYDataset dataset = DatasetUtilities.sampleFunction2D(
				normal, min, max, 500, "Normal");

		return dataset;
	}

	JFreeChart createChart(IntervalXYDataset histogramDataset, XYDataset normal,
			String title)
	{
		// A bar margin of 0 makes neighbouring bars touch.
		XYItemRenderer renderer1 = new XYBarRenderer(0);

		renderer1.setSeriesPaint(0, Color.LIGHT_GRAY);

		JFreeChart histogramChart;

		ValueAxis domainAxis = new NumberAxis(" ");

		ValueAxis rangeAxis1;

		// A normalized histogram fixes the range axis at 0 to 1 so that relative frequencies and
		// the normal curve share one scale.
		if (normalizedButton.isSelected())
		{
			rangeAxis1 = new NumberAxis("Relative Frequency");

			rangeAxis1.setLowerBound(0.0);

			rangeAxis1.setUpperBound(1.0);
		}
		else
		{
			rangeAxis1 = new NumberAxis("Frequency");
		}

		XYPlot plot = new XYPlot(histogramDataset, domainAxis, rangeAxis1, renderer1);

		((NumberAxis) plot.getDomainAxis()).setAutoRange(false);

		// This cast holds because the plot was built with renderer1, which is an XYBarRenderer.
		XYBarRenderer renderer = (XYBarRenderer) plot.getRenderer();

		renderer.setDrawBarOutline(true);

		// The normal curve is added only for a normalized chart with a non-null sample. The null
		// case covers sampleNormal finding no numeric attribute.
		if (normalizedButton.isSelected() && normal != null)
		{
			// The same axis object is placed at index 1, so the curve is drawn against the same 0
			// to 1 bounds as the bars.
			plot.setRangeAxis(1, rangeAxis1);

			XYItemRenderer renderer2 = new StandardXYItemRenderer();

			plot.setDataset(1, normal);

			plot.setRenderer(1, renderer2);

			plot.mapDatasetToRangeAxis(1, 1);

			// FORWARD draws dataset 0 first, so the curve from dataset 1 lies on top of the bars.
			plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);

			plot.setOrientation(PlotOrientation.VERTICAL);

			histogramChart = new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT, plot, 
					false);
		}
		else
		{
			histogramChart = new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT, plot,
                                        false);
		}

		return histogramChart;
	}

	// Creates the overlaid chart; the second dataset is drawn only when a nominal attribute is selected.
	private JFreeChart createOverlaidChart(IntervalXYDataset histogramDataset,
			IntervalXYDataset conditionalDataset, String title)
	{
		XYItemRenderer renderer1 = new XYBarRenderer(0.0);

		NumberAxis domainAxis = new NumberAxis(" ");

		renderer1.setSeriesPaint(0, Color.LIGHT_GRAY);

		NumberAxis rangeAxis = new NumberAxis("Frequency");

		XYPlot plot = new XYPlot(histogramDataset, domainAxis, rangeAxis, renderer1);

		// The conditional bars are added only when a nominal attribute is chosen. Otherwise
		// conditionalDataset is ignored and only the light gray bars appear.
		if (nominalAttrIndex != -1)
		{
			XYItemRenderer renderer2 = new XYBarRenderer(0.0);

			renderer2.setSeriesPaint(0, Color.blue);

			plot.setDataset(1, conditionalDataset);

			plot.setRenderer(1, renderer2);

			plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
		}

		// The last argument false turns off the legend.
		return new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
	}

	@Override
    public final void setInputs(ProjectSettings data, ProjectSettings baseData)
	{
		super.setInputs(data, baseData);

		// dataModel is null before createPanel has run. In that case there are no widgets yet to
		// reset.
		if (dataModel == null)
		{
			return;
		}

		singleButton.setSelected(true);

		if (chartPanel != null)
		{
			chartPanel.setChart(null);
		}

		if (nominalTable != null)
		{
			nominalTable.setVisible(false);
		}

		if (valueList != null)
		{
			valueList.setVisible(false);
		}

		// Both indexes go back to -1, so run() will ask for new selections before it builds a
		// chart.
		numericAttrIndex = -1;

		nominalAttrIndex = -1;

		dataModel.setAttributes(dataAttributes);

		if (nominalModel != null)
		{
			nominalModel.setRecords(dataAttributes);
		}
	}

    public final JPanel buildPanel(ProjectSettings data,
			ProjectSettings baseData, FlowNode node,
			JTabbedPane tabbedPane, int panelWidth, int panelHeight, MessagePanel messagePanel,
			StoppableProgressPanel progressPanel, StatusLabel statusLabel,
			JSpinner filterSpinner, JSpinner maxPointsSpinner)
	{
		// messagePanel is assigned before the panel is built. statusLabel and spinner are assigned after
		// it, so panel construction must not depend on them.
		this.messagePanel = messagePanel;

		JPanel panel = buildPanelWithSelector(data, baseData, node, progressPanel);

		this.statusLabel = statusLabel;

		this.spinner = filterSpinner;

		return panel;
	}

	@Override
    protected final JPanel createPanel()
	{
		JScrollPane scrollPane;

		JPanel basePanel = new JPanel(new BorderLayout());

		// The numeric and nominal models are both built from the same dataAttributes array.
		dataModel = new AttributeTableModel23(controller, dataAttributes);

		numericModelWrapper = new SortableTableModel(dataModel);

		numericTable = createTable(numericModelWrapper);
        numericMouseListener = createMouseListener(numericTable, numericModelWrapper);
		numericTable.addMouseListener(numericMouseListener);

		JPanel numericPanel = createTitledPanel(numericTable, "X - Numeric Attributes");

		// The nominal model is built only when the numeric model has rows. Otherwise an empty
		// table without a model or mouse listener stands in, and nominalModel and
		// nominalMouseListener stay null.
		if (dataModel.getRowCount() > 0)
		{
			nominalModel = new SelectableTableModel(controller, dataAttributes);

			nominalModelWrapper = new SortableTableModel(nominalModel);

			nominalTable = createTable(nominalModelWrapper);
			nominalMouseListener = createMouseListener(nominalTable, nominalModelWrapper);
			nominalTable.addMouseListener(nominalMouseListener);
		}
		else
		{
			nominalTable = new JTable();
		}

		JPanel nominalPanel = createTitledPanel(nominalTable, "Nominal Attributes");

		JPanel valuePanel = new JPanel();
		valuePanel.setBorder(BorderFactory.createTitledBorder("Nominal Values"));

		valuePanel.setPreferredSize(new java.awt.Dimension(300, 200));

		valueList = new JList();

		valueList.setSelectedIndex(0);

		valueList.addListSelectionListener(new SelectionChangeListener3(this));

		scrollPane = new JScrollPane(valueList);

		// The scroll pane is 50 pixels smaller than the value panel in each direction: 300 by 200
		// gives 250 by 150.
		scrollPane.setPreferredSize(new java.awt.Dimension(valuePanel
				.getPreferredSize().width - 50, valuePanel.getPreferredSize().height - 50));

		valuePanel.add(scrollPane);

		Box nominalBox = Box.createVerticalBox();
		nominalBox.add(valuePanel);

		JPanel jp = new JPanel();

		showMatrixButton = new JButton("Show Matrix");
		showMatrixButton.addActionListener(new OpenDialogListener(this));

		jp.add(showMatrixButton);

		// Stays disabled until run() fills the value list for a chosen nominal attribute.
		showMatrixButton.setEnabled(false);

		nominalBox.add(jp);

		Box tableAttributesPane = Box.createVerticalBox();

		Box topLevel = Box.createHorizontalBox();

		topLevel.add(numericPanel);

		topLevel.add(nominalPanel);

		topLevel.add(nominalBox);

		JPanel typeOfChartPanel = new JPanel();

		typeOfChartPanel.setBorder(BorderFactory.createTitledBorder("Type of Chart"));

		basicButton = new JRadioButton("Basic");
		basicButton.addActionListener(new ResetChartListener(this));

		normalizedButton = new JRadioButton("Normalized");
		normalizedButton.addActionListener(new ClearChartListener(this));

		overlaidButton = new JRadioButton("Overlaid");
		overlaidButton.addActionListener(new ChartResetListener(this));

		// The group makes the three chart types exclusive. run() treats anything other than basic
		// or normalized as overlaid.
		ButtonGroup histogramsGroup = new ButtonGroup();

		histogramsGroup.add(basicButton);

		histogramsGroup.add(normalizedButton);

		histogramsGroup.add(overlaidButton);

		typeOfChartPanel.add(basicButton);

		typeOfChartPanel.add(normalizedButton);

		typeOfChartPanel.add(overlaidButton);

		basicButton.setSelected(true);

		JPanel chartTypePanel = new JPanel();

		chartTypePanel.setBorder(BorderFactory.createTitledBorder("Type of Histogram"));

		singleButton = new JRadioButton("Single");
		singleButton.addActionListener(new ClearChartListener2(this));

		conditionalButton = new JRadioButton("Conditional");
		conditionalButton.addActionListener(new NominalHistogramListener(this));

		ButtonGroup chartButtonsGroup = new ButtonGroup();

		chartButtonsGroup.add(singleButton);

		chartButtonsGroup.add(conditionalButton);

		chartTypePanel.add(singleButton);

		chartTypePanel.add(conditionalButton);

		singleButton.setSelected(true);

		// the nominal table is hidden initially
		nominalTable.setVisible(false);

		valueList.clearSelection();

		// create a chart

		chart = createChart(null, null, "Histogram");

		chartPanel = new ChartPanel(chart, true);

		final JPanel jp3 = new JPanel(new BorderLayout());

		chartPanel.setPreferredSize(new java.awt.Dimension(900, 400));

		chartPanel.setBackground(Color.WHITE);

		jp3.add(chartPanel, BorderLayout.CENTER);

		// use a slider to specify number of bins

		JPanel numBinsPanel = new JPanel(new BorderLayout());

		numBinsPanel.setBorder(new TitledBorder("Num Bins"));

		// The range is 0 to 100 and the value is then set to 10. A value of 0 is allowed here, and
		// run() replaces it with 1.
		binSlider = new JSlider(0, 100, 1);

		binSlider.setValue(10);
		binSlider.setMajorTickSpacing(10);
		binSlider.setMinorTickSpacing(2);
		binSlider.setPaintLabels(true);
		binSlider.setPaintTicks(true);
		binSlider.addChangeListener(new NoOpChangeListener2(this));
		binSlider.setOrientation(SwingConstants.VERTICAL);

		numBinsPanel.add(binSlider, BorderLayout.CENTER);

		jp3.add(numBinsPanel, BorderLayout.EAST);

		tableAttributesPane.add(jp3);

		Box typeOfPane = Box.createHorizontalBox();

		typeOfPane.add(chartTypePanel);

		typeOfPane.add(typeOfChartPanel);

		tableAttributesPane.add(typeOfPane);

		tableAttributesPane.add(topLevel);

		basePanel.add(tableAttributesPane, BorderLayout.CENTER);

		return basePanel;
	}

	public final ChartPanel getChartPanel()
	{
		return chartPanel;
	}

	private JPanel createTitledPanel(JTable table, String title)
	{
		JPanel panel = new JPanel(new BorderLayout());

		panel.setPreferredSize(new java.awt.Dimension(300, 200));

		panel.setBorder(new TitledBorder(title));

		// The width caps below are applied only when the table already has columns. Each capped
		// column gets 3/5 of its current width with integer division, for example 75 becomes 45.
		TableColumnModel cm = table.getColumnModel(); // Get the table's column

		// model.

		if (cm != null && cm.getColumnCount() > 0)
		{
			TableColumn column = cm.getColumn(0);

			// Sets the column width to 3/5 of its default value.

			column.setMaxWidth(3 * column.getWidth() / 5);

			column = cm.getColumn(1);

			// Sets the column width to 3/5 of its default value.

			column.setMaxWidth(3 * column.getWidth() / 5);

			column = cm.getColumn(3);

			column.setMaxWidth(3 * column.getWidth() / 5);

			// Columns 0 and 2 get the custom renderer, and columns 1 and 3 only get a width cap.
			cm.getColumn(0).setCellRenderer(new HeaderAwareCellRenderer(this));

			cm.getColumn(2).setCellRenderer(new HeaderAwareCellRenderer(this));
		}

		panel.add(new JScrollPane(table), BorderLayout.CENTER);

		return panel;
	}

	private static JTable createTable(SortableTableModel model)
	{
		JTable table = new JTable();

		table.setModel(model);

		// Gives the sortable wrapper the table header so that it can react to header clicks.
		model.setTableHeader(table.getTableHeader());

		return table;
	}

	private MouseListener createMouseListener(JTable table,
			SortableTableModel tableModel)
	{
		MouseListener mouseListener = new TableRowMouseListener(this, table,
				tableModel);

		return mouseListener;
	}

	protected final void onRowClicked(int row, MouseEvent e)
	{
		// A row of -1 means the click hit no row.
		if (row == -1)
		{
			return;
		}

		if (dataModel == null)
		{
			return;
		}

		statusLabel.setMessage("");

		messagePanel.setMessage("");

		chart = null;

		// Each click replaces the chart with an empty one, so an old histogram never stays next to
		// a new selection.
		chart = createChart(null, null, "");

		chartPanel.setChart(chart);

		// Two null entries replace the previous nominal values until run() fills the list again.
		String values[] = new String[2];

		valueList.setListData(values);

		if (e.getSource() == numericTable)
		{
			numericAttrIndex = (Integer) dataModel.getValueAt(row, 1);

			// The conditional mode needs a nominal attribute, so the chart stays blank and the
			// user is prompted for one.
			if (conditionalButton.isSelected())
			{
				nominalTable.clearSelection();
				chartPanel.setChart(null);

				messagePanel.showWarning("Please select a nominal attribute.");

				return;
			}
		}
		else if (e.getSource() == nominalTable)
		{
			// Picking a nominal attribute only records its index. The chart itself waits for the
			// create-chart action.
			nominalAttrIndex = (Integer) nominalModel.getValueAt(row, 1);

			chartPanel.setChart(null);

			messagePanel.showWarning("Press <Create Chart> to display the chart.");

			return;
		}

		messagePanel.showWarning("Press <Create Chart> to display the chart.");
	}

	@Override
    public final void cancel()
	{
	}

	@Override
    public final void run()
	{
		// Without a selected numeric row, the chart is reset to empty and no worker starts.
		if (numericTable.getSelectedRow() == -1) // no numeric row is selected
		{
			chart = null;

			chart = createChart(null, null, "");

			chartPanel.setChart(chart);

			messagePanel
					.showWarning("Please select a numeric attribute from the left list.");

			return;
		}

		if (numericAttrIndex == -1)
		{
			messagePanel.showWarning("Please select a numeric attribute and nominal attribute (if any).");

			return;
		}

		// The spinner is assigned in buildPanel, so run() needs buildPanel to have been called
		// first.
		int dataAmount = (Integer) spinner.getValue();

		int valueIndex = 0;

		if (nominalAttrIndex != -1) // any nominal attribute is selected
		{
			// The attribute's values in sorted order; null when it has none.
			java.util.Vector labels = dataAttributes[nominalAttrIndex].getLabelList();

			String values[] = labels == null ? null : (String[]) labels.toArray(new String[0]);

			// Keeps the previously chosen value if there is one. Otherwise it falls back to the
			// first value, index 0.
			valueIndex = valueList.getSelectedIndex();

			if (valueIndex == -1)
			{
				valueIndex = 0;
			}

			if (values != null)
			{
				valueList.setListData(values);

				valueList.setSelectedIndex(valueIndex);

				showMatrixButton.setEnabled(true);
			}
		}

		charts = null;

		int bins;

        // A zero bin count is reported as an error and then replaced by 1, so the worker always
        // gets at least one bin.
        if ((bins = Integer.valueOf(binSlider.getValue())) == 0)
		{
			messagePanel.showError("The number of bins cannot be zero.");

			bins = 1;
		}

		progressPanel.reset();

		boolean isNormalized = false;

		if (normalizedButton.isSelected())
		{
			isNormalized = true;
		}

		// From here on, table clicks no longer reach onRowClicked, so the chosen indexes cannot
		// change while the worker is using them.
		numericTable.removeMouseListener(numericMouseListener);

		nominalTable.removeMouseListener(nominalMouseListener);

		((VisualizeFrame) controller.getDialog()).getCreateChartButton().setEnabled(false);

		// Basic and normalized charts use HistogramWorker with the normalization flag. The
		// overlaid chart uses HistogramWorker2, which gets no flag.
		if (basicButton.isSelected() || normalizedButton.isSelected())
		{
			// case of basic and normalized histogram

			if (overlayWorker != null)
			{
				overlayWorker = null;
			}

			overlayWorker = new HistogramWorker(this, dataAmount,
					valueIndex, bins, isNormalized);

			overlayWorker.addPropertyChangeListener(new ProgressListener5(this));

			overlayWorker.execute();

		}
		else // case of overlaid histogram
		{
			if (singleWorker != null)
			{
				singleWorker = null;
			}

			singleWorker = new HistogramWorker2(this, dataAmount, valueIndex, bins);

			singleWorker.addPropertyChangeListener(new ProgressListener9(this));

			singleWorker.execute();
		}
	}

	@Override
    public final void setLimit(long number)
	{
	}

	@Override
    public final void refresh()
	{
	}

	@Override
    public final void reset()
	{
		// Drops the references to widgets, workers and models. The matrix frame is disposed and
		// dataModel is released before the superclass resets.
		chartPanel = null;

		chart = null;

		charts = null;

		if (chartResources != null)
		{
			chartResources.dispose();
		}

		binSlider = null;

		basicButton = null;
		normalizedButton = null;
		overlaidButton = null;

		statusLabel = null;

		spinner = null;

		numericTable = null;
		numericModelWrapper = null;

		overlayWorker = null;
		singleWorker = null;

		// clean the attributes.

		if (dataModel != null)
		{
			dataModel.dispose();
			dataModel = null;
		}

		super.reset();
	}

	public final AbstractTableModel getTableModel()
	{
		return dataModel;
	}

	@Override
    public final boolean isReady()
	{
		// Always reports ready, whatever the current selections are.
		return true;
	}

    @Override
    public final String[] convertNames(String[] names) {
        // Always returns null and does not convert any names.
        return null;
    }

    @Override
    public final void rebuild() {
    }
}
