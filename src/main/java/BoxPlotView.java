/*
 * Builds a Swing view with a numeric-attribute table, a nominal-attribute table, Single and
 * Conditional radio buttons, and a card panel holding the box-plot and histogram chart panels. Row
 * clicks handled by onTableClick set numericIndex and nominalIndex. run checks those selections,
 * allocates one value list per group, and starts a DataLoadWorker that is given this view. The
 * static helpers take the view as an argument: two build the box and histogram charts from its
 * selections, and two clear its nominal index or box dataset. reset drops the tables, models and
 * charts before delegating to the superclass.
 */
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.statistics.BoxAndWhiskerCategoryDataset;
import org.jfree.data.statistics.DefaultBoxAndWhiskerCategoryDataset;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.xy.IntervalXYDataset;

/**
 * Shows a box plot and a histogram of one numeric attribute, grouped by a nominal attribute in
 * Conditional mode. Both selections are attribute indexes into dataAttributes, with -1 meaning
 * nothing is selected.
 */
final class BoxPlotView extends AbstractTablePanel implements SequencePlotView {
	JTable numericTable;
	private AttributeTableModel23 numericModel;
	private SortableTableModel numericSorter;
	JTable nominalTable;
	SelectableTableModel nominalModel;
	private SortableTableModel nominalSorter;
	int nominalIndex = -1;
	JPanel cardPanel;
	ChartPanel singleBoxPanel;
	ChartPanel boxPlotPanel;
	ChartPanel histogramPanel;
	ChartPanel resultChartPanel;
	DefaultBoxAndWhiskerCategoryDataset boxDataset;
	HistogramDataset histogramDataset;
	int numericIndex = -1;
	/**
	 * Read from binSpinner each time run passes its first check, before the selections are
	 * validated.
	 */
	int binCount;
	JFreeChart boxChart;
	JFreeChart histogramChart;
	/**
	 * Assigned in buildPanel from its filterSpinner argument; run reads it, so buildPanel must
	 * have been called before run.
	 */
	private JSpinner binSpinner;

	@Override
	public final void setInputs(ProjectSettings input, ProjectSettings output) {
		super.setInputs(input, output);
		// Returns early until createPanel has built the numeric model. After that, both tables are
		// refreshed from dataAttributes and both selections are cleared, because the old indexes
		// point into the previous attribute array.
		if (numericModel == null) {
			return;
		}
		numericModel.setAttributes(dataAttributes);
		if (nominalModel != null) {
			nominalModel.setRecords(dataAttributes);
		}
		numericIndex = -1;
		nominalIndex = -1;
	}

	public final JPanel buildPanel(ProjectSettings data, ProjectSettings baseData, FlowNode node, JTabbedPane tabbedPane,
			int panelWidth, int panelHeight, MessagePanel messagePanel, StoppableProgressPanel progressPanel, StatusLabel statusLabel,
			JSpinner filterSpinner, JSpinner maxPointsSpinner) {
		controller = node;
		this.messagePanel = messagePanel;
		// statusLabel and binSpinner are assigned only after buildPanelWithSelector returns, so
		// any code run inside that call still sees their earlier values.
		JPanel panel = buildPanelWithSelector(data, baseData, node, progressPanel);
		this.statusLabel = statusLabel;
		this.binSpinner = filterSpinner;
		return panel;
	}

	@Override
	protected final JPanel createPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		numericModel = new AttributeTableModel23(controller, dataAttributes);
		numericSorter = new SortableTableModel(numericModel);
		numericTable = createTable(numericSorter);
		numericMouseListener = createSortListener(numericTable, numericSorter);
		numericTable.addMouseListener(numericMouseListener);
		JPanel panel1 = createTablePanel(numericTable, "X-Numeric Attributes");
		// The nominal table gets a sortable model and a mouse listener only when the numeric model
		// has rows. Otherwise it gets a SelectableTableModel built from the controller alone and
		// no listener.
		if (numericModel.getRowCount() > 0) {
			nominalModel = new SelectableTableModel(controller, dataAttributes);
			nominalSorter = new SortableTableModel(nominalModel);
			nominalTable = createTable(nominalSorter);
			nominalMouseListener = createSortListener(nominalTable, nominalSorter);
			nominalTable.addMouseListener(nominalMouseListener);
		} else {
			nominalTable = new JTable();
			nominalTable.setModel(new SelectableTableModel(this.controller));
		}
		JPanel panel2 = createTablePanel(nominalTable, "Nominal Attributes");
		Box box;
		(box = Box.createHorizontalBox()).add(panel1);
		box.add(panel2);
		Box box1 = Box.createVerticalBox();
		Box box2 = Box.createVerticalBox();
		this.singleBoxPanel = new ChartPanel(null);
		this.singleBoxPanel.setBackground(Color.WHITE);
		box2.add(this.singleBoxPanel);
		Box box3 = Box.createVerticalBox();
		this.boxPlotPanel = new ChartPanel(null);
		this.boxPlotPanel.setBackground(Color.WHITE);
		box3.add(this.boxPlotPanel);
		this.histogramPanel = new ChartPanel(null);
		this.histogramPanel.setBackground(Color.WHITE);
		box3.add(this.histogramPanel);
		box3.add(Box.createVerticalStrut(30));
		// The "Box Plot" card holds only the single chart panel; the "Box Plot and Histogram" card
		// stacks the box-plot and histogram panels above a 30-pixel strut.
		this.cardPanel = new JPanel(new CardLayout());
		this.cardPanel.add(box2, "Box Plot");
		this.cardPanel.add(box3, "Box Plot and Histogram");
		this.cardPanel.setPreferredSize(new Dimension(800, 400));
		box1.add(this.cardPanel);
		JPanel panel3 = new JPanel();
		panel3.setBorder(BorderFactory.createTitledBorder("Type of Box Plot"));
		this.singleRadio = new JRadioButton("Single");
		this.singleRadio.addActionListener(new ResetSelectionListener(this));
		this.conditionalRadio = new JRadioButton("Conditional");
		this.conditionalRadio.addActionListener(new NominalAttributeListener(this));
		ButtonGroup group;
		(group = new ButtonGroup()).add(this.singleRadio);
		group.add(this.conditionalRadio);
		panel3.add(this.singleRadio);
		panel3.add(this.conditionalRadio);
		// Single starts selected, so the nominal table starts hidden to match.
		this.singleRadio.setSelected(true);
		this.nominalTable.setVisible(false);
		box1.add(panel3);
		box1.add(Box.createVerticalStrut(20));
		box1.add(box);
		panel.add(box1, "Center");
		return panel;
	}

	public final ChartPanel getChartPanel() {
		return resultChartPanel;
	}

	private JPanel createTablePanel(JTable table, String title) {
		JPanel panel;
		(panel = new JPanel(new BorderLayout())).setPreferredSize(new Dimension(450, 150));
		panel.setBorder(new TitledBorder(title));
		TableColumnModel columnModel;
		// When the table has any columns it must have at least four, since columns 0, 1 and 3 are
		// capped and columns 0 and 2 get the header-aware renderer. Each cap is two thirds of the
		// column's current width, so a 75-pixel column is limited to 2*75/3 = 50.
		if ((columnModel = table.getColumnModel()) != null && columnModel.getColumnCount() > 0) {
			TableColumn column;
			(column = columnModel.getColumn(0)).setMaxWidth(2 * column.getWidth() / 3);
			TableColumn column1;
			(column1 = columnModel.getColumn(1)).setMaxWidth(2 * column1.getWidth() / 3);
			TableColumn column2;
			(column2 = columnModel.getColumn(3)).setMaxWidth(2 * column2.getWidth() / 3);
			table.setPreferredScrollableViewportSize(new Dimension(400, 150));
			columnModel.getColumn(0).setCellRenderer(new HeaderAwareCellRenderer(this));
			columnModel.getColumn(2).setCellRenderer(new HeaderAwareCellRenderer(this));
		}
		panel.add(new JScrollPane(table), "Center");
		return panel;
	}

	private static JTable createTable(SortableTableModel model) {
		JTable table;
		(table = new JTable()).setModel(model);
		// The sortable model is handed the table's header along with being set as the table's
		// model.
		model.setTableHeader(table.getTableHeader());
		return table;
	}

	private MouseListener createSortListener(JTable table, SortableTableModel model) {
		TableMouseAdapter adapter;
		return adapter = new TableMouseAdapter(this, table, model);
	}

	protected final void onTableClick(int i, MouseEvent event) {
		// i is a row index, and -1 means no row was hit. Column 1 of each model holds the
		// attribute's index into dataAttributes as an Integer.
		if (i == -1) {
			return;
		}
		if (numericModel == null) {
			return;
		}
		statusLabel.setMessage("");
		// In Conditional mode a new numeric choice invalidates the nominal one, so the nominal
		// selection and the chart are cleared and the user is asked for a nominal attribute. A
		// nominal click only records its index.
		if (conditionalRadio.isSelected()) {
			if (nominalModel.getRowCount() == 0) {
				messagePanel
						.showError("<html>Can't create conditional box plot. There are no nominal attributes</html>");
				return;
			}
			if (event.getSource() == numericTable) {
				numericIndex = ((Integer) numericModel.getValueAt(i, 1)).intValue();
				nominalTable.clearSelection();
				nominalIndex = -1;
				if (resultChartPanel != null) {
					resultChartPanel.setChart(null);
				}
				if (messagePanel != null) {
					messagePanel.showWarning("Please select a nominal attribute.");
				}
			} else if (event.getSource() == nominalTable) {
				nominalIndex = ((Integer) nominalModel.getValueAt(i, 1)).intValue();
			}
			return;
		}
		// In Single mode only numeric-table clicks count. Both chart panels are cleared and
		// nominalIndex is reset, and the chart waits for the Create Chart button.
		if (event.getSource() == numericTable) {
			numericIndex = ((Integer) numericModel.getValueAt(i, 1)).intValue();
			nominalTable.clearSelection();
			if (resultChartPanel != null) {
				resultChartPanel.setChart(null);
			}
			if (histogramPanel != null) {
				histogramPanel.setChart(null);
			}
			nominalIndex = -1;
			messagePanel.showWarning("Press <Create Chart> to create the chart.");
			return;
		}
	}

	@Override
	public final void cancel() {
	}

	/**
	 * Allocated by run with one list per group: one per value of the nominal attribute, or a
	 * single list when none is selected.
	 */
	List[] groupedValues = (List[]) null;
	int groupCount;
	MouseListener numericMouseListener;
	MouseListener nominalMouseListener;
	SwingWorker chartWorker;

	@Override
	public final void run() {
		// Does nothing until createPanel has built the tables.
		if (numericModel == null) {
			return;
		}
		// The bin count is read before the other early returns, so it is updated even when no chart
		// is built.
		binCount = ((Integer) binSpinner.getValue()).intValue();
		if (conditionalRadio.isSelected()) {
			// Conditional mode needs both selections; Single mode needs only the numeric one.
			if (numericIndex == -1 || nominalIndex == -1) {
				messagePanel
						.showWarning("Please select a numeric attribute and a nominal attribute (if any).");
				return;
			}
		} else if (numericIndex == -1) {
			messagePanel.showWarning("Please select a numeric attribute");
			return;
		}
		// For a nominal attribute with 3 values, groupCount is 3 and three empty lists are made.
		// With no nominal attribute, groupCount is 1.
		if (nominalIndex != -1) {
			groupCount = dataAttributes[nominalIndex].getNumValues();
			dataAttributes[nominalIndex].computeLabels();
		} else {
			groupCount = 1;
		}
		groupedValues = new List[groupCount];
		for (int i = 0; i < groupCount; i++) {
			groupedValues[i] = (List) new ArrayList();
		}
		progressPanel.reset();
		// Both tables' mouse listeners are detached and the Create Chart button is disabled before
		// the worker starts; this method restores neither.
		numericTable.removeMouseListener(numericMouseListener);
		nominalTable.removeMouseListener(nominalMouseListener);
		boxDataset = new DefaultBoxAndWhiskerCategoryDataset();
		((VisualizeFrame) controller.getDialog()).getCreateChartButton().setEnabled(false);
		if (chartWorker != null) {
			chartWorker = null;
		}
		// The worker gets this view, and its progress events go to a ProgressListener3 bound to
		// the same view.
		chartWorker = new DataLoadWorker(this);
		chartWorker.addPropertyChangeListener(new ProgressListener3(this));
		chartWorker.execute();
	}

	@Override
	public final void setLimit(long limit) {
	}

	@Override
	public final void refresh() {
	}

	public final AbstractTableModel getTableModel() {
		return numericModel;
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
	public final void rebuild() {
	}

	@Override
	public final void reset() {
		// The view's own references are dropped before super.reset runs. The numeric model is
		// disposed and the nominal model released, each only if it was built.
		nominalMouseListener = null;
		numericMouseListener = null;
		cardPanel = null;
		boxDataset = null;
		boxChart = null;
		statusLabel = null;
		binSpinner = null;
		if (numericModel != null) {
			numericModel.dispose();
			numericModel = null;
		}
		numericSorter = null;
		numericTable = null;
		if (nominalModel != null) {
			nominalModel.release();
			nominalModel = null;
		}
		nominalSorter = null;
		nominalTable = null;
		chartWorker = null;
		super.reset();
	}

	private JRadioButton singleRadio = null;
	private JRadioButton conditionalRadio = null;

	/**
	 * Sets the view's nominal index to -1 and returns -1; the index argument is not read.
	 */
	static int resetNominalIndex(BoxPlotView view, int index) {
		view.nominalIndex = -1;
		return -1;
	}

	// Bar chart of the frequencies of the selected numeric attribute
	static JFreeChart createHistogramChart(BoxPlotView view, IntervalXYDataset dataset) {
		// A bar margin of 0.0 lets adjacent bars touch. Only series 0 is given a colour.
		XYBarRenderer renderer = new XYBarRenderer(0.0);
		renderer.setSeriesPaint(0, Color.lightGray);
		String title = "";
		NumberAxis xAxis = new NumberAxis(title);
		NumberAxis yAxis = new NumberAxis("Frequency");
		XYPlot plot = new XYPlot(dataset, xAxis, yAxis, renderer);
		NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
		// With auto-range off, the domain axis range is not recomputed from the dataset.
		domainAxis.setAutoRange(false);
		XYBarRenderer barRenderer = (XYBarRenderer) plot.getRenderer();
		barRenderer.setDrawBarOutline(true);
		// The final false turns the legend off.
		return new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
	}

	// Horizontal box plot, grouped by the nominal attribute when one is selected
	static JFreeChart createBoxChart(BoxPlotView view, BoxAndWhiskerCategoryDataset dataset) {
		// Returns null when no numeric attribute is selected.
		if (view.numericIndex == -1) {
			return null;
		}
		JFreeChart chart;
		// Without a grouping attribute the category label is a single space. With one, the value
		// axis reads numeric|nominal, for example "age|sex".
		if (view.nominalIndex == -1) {
			chart = ChartFactory.createBoxAndWhiskerChart("", " ", view.dataAttributes[view.numericIndex].getName(),
					dataset, false);
		} else {
			chart = ChartFactory.createBoxAndWhiskerChart("", view.dataAttributes[view.nominalIndex].getName(),
					view.dataAttributes[view.numericIndex].getName() + "|"
							+ view.dataAttributes[view.nominalIndex].getName(), dataset, false);
		}
		CategoryPlot plot = (CategoryPlot) chart.getPlot();
		plot.setOrientation(PlotOrientation.HORIZONTAL);
		chart.setBackgroundPaint(Color.white);
		plot.setBackgroundPaint(Color.lightGray);
		plot.setDomainGridlinePaint(Color.white);
		plot.setDomainGridlinesVisible(true);
		plot.setRangeGridlinePaint(Color.white);
		plot.setNoDataMessage("NO DATA");
		return chart;
	}

	/**
	 * Clears the view's box dataset and returns null; the dataset argument is not read.
	 */
	static DefaultBoxAndWhiskerCategoryDataset clearBoxDataset(BoxPlotView view,
			DefaultBoxAndWhiskerCategoryDataset dataset) {
		view.boxDataset = null;
		return null;
	}
}
