/*
 * Shows a stacked bar chart of a source attribute against a group-by attribute, each chosen by
 * clicking a row in one of two sortable attribute tables. createPanel builds both tables, the
 * chart and an angle slider; onTableClick records the chosen indexes and prompts for the next
 * step. run needs both indexes: it sizes a count matrix from each attribute's label count, maps
 * labels to matrix positions and starts a background ChartDataLoader, while cancel re-evaluates
 * the attribute totals through the controller. reset drops all of this state.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;

final class StackedBarChartPanel extends AbstractTablePanel implements SequencePlotView {

        JTable sourceTable;
        JTable groupTable;

        private SelectableTableModel sourceModel;
        private SelectableTableModel groupModel;
        private SortableTableModel sourceSortModel;
        private SortableTableModel groupSortModel;
        ChartPanel chartPanel;
        /**
         * -1 means nothing chosen yet in that table; run and cancel refuse to work until both are
         * set.
         */
        int sourceIndex = -1;
        int groupIndex = -1;
        /**
         * Rows follow the source labels and columns the group labels; run sizes it as sourceCount
         * by groupCount.
         */
        double matrix[][];
        /**
         * Map each label of the source or group attribute to its row or column in matrix; rebuilt
         * on each run.
         */
        Hashtable sourceCounts;
        Hashtable groupCounts;
        int sourceCount;
        int groupCount;
        private JFreeChart chart;
        JSlider angleSlider;
        private CategoryPlot plot;
        CategoryAxis domainAxis;
        private JSpinner spinner;

	protected MouseListener sourceListener;
	protected MouseListener groupListener;
        protected SwingWorker worker;


	@Override
	public final void setInputs(ProjectSettings data, ProjectSettings baseData)
	{
		super.setInputs(data, baseData);

		// While the controller is busy, the old chart and table contents are kept; otherwise the
		// chart is dropped and both tables reload the new attributes.
		if (!controller.isBusy()) {
			chart = null;
			if (chartPanel != null)
				chartPanel.setChart(chart);
			sourceModel.setRecords(dataAttributes);
			groupModel.setRecords(dataAttributes);
		}
	}


	/** Builds the panel and keeps the message panel, status label and spinner */
	public JPanel buildPanel(
		ProjectSettings data, ProjectSettings baseData,
		FlowNode node, JTabbedPane tabbedPane, int panelWidth,
		int panelHeight, MessagePanel messagePanel, StoppableProgressPanel progressPanel,
		StatusLabel statusLabel, JSpinner filterSpinner, JSpinner maxPointsSpinner)
	{
		// The message panel is stored before building and the status label and spinner only after,
		// so anything run during building still sees their earlier values.
		this.messagePanel = messagePanel;
		JPanel panel = buildPanelWithSelector(data, baseData, 
				node, progressPanel);
		this.statusLabel = statusLabel;
		this.spinner = filterSpinner;
		return panel;
	}

 
	@Override
	protected JPanel createPanel()
	{	
		JPanel panel = new JPanel(new BorderLayout());

		/** create two tables for selecting variables **/
		sourceModel = new SelectableTableModel(controller, dataAttributes);
		// Each table has its own selectable model wrapped in a sortable model, and its mouse
		// listener is kept in a field so run can detach it later.
		groupModel = new SelectableTableModel(controller, dataAttributes);
                sourceSortModel = new SortableTableModel(sourceModel);
                groupSortModel = new SortableTableModel(groupModel);
		sourceTable = createTable(sourceSortModel);
		groupTable = createTable(groupSortModel);
		sourceListener = createTableListener(sourceTable, sourceSortModel);
		groupListener = createTableListener(groupTable, groupSortModel);
                sourceTable.addMouseListener(sourceListener);
 		groupTable.addMouseListener(groupListener);
		JPanel sourcePanel = decorateTable(sourceTable, "X: Source Attribute");
		JPanel groupPanel = decorateTable(groupTable, "Y: Group-by Attribute");
		Box selectionBox = Box.createHorizontalBox();
		selectionBox.add(sourcePanel);
		selectionBox.add(groupPanel);

		/** create box for chart and tables **/
		Box tableBox = Box.createVerticalBox();

		/** create chart panel **/
		JPanel chartPanel = new JPanel(new BorderLayout());

		/** create title and axis labels **/
		String title = "Stacked Bar Chart";
		// createChart takes the domain title before the range title but they are passed swapped,
		// so "Source Attribute" labels the category axis and "Relative Frequency" the value axis.
		String domainTitle = "Relative Frequency";
		String rangeTitle = "Source Attribute";

		/** create empty dataset **/
		DefaultCategoryDataset dataSet = new DefaultCategoryDataset();

		/** create chart with specified domain and range labels **/
		chart = createChart(dataSet, title, rangeTitle, domainTitle);

		/** add chart to chart panel **/
		this.chartPanel = new ChartPanel(chart, false);
		this.chartPanel.setBackground(Color.WHITE);
		this.chartPanel.setPreferredSize(new Dimension(500, 400));
		chartPanel.add(this.chartPanel, BorderLayout.CENTER);

		/** create JPanel with slider and title **/
		JPanel sliderPanel = new JPanel(new BorderLayout());
		// The angle runs from 0 to 90 starting at 45, with labelled ticks every 10 and minor ticks
		// every 5; the slider is turned vertical after setup and placed east of the chart.
		angleSlider = new JSlider(JSlider.HORIZONTAL, 0, 90, 45);
		angleSlider.setMajorTickSpacing(10);
		angleSlider.setMinorTickSpacing(5);
		angleSlider.setPaintLabels(true);
		angleSlider.setPaintTicks(true);

		/** add ChangeListener **/
		angleSlider.addChangeListener(new LabelRotationListener2(this));

		/** rotate slider vertically **/
		angleSlider.setOrientation(JSlider.VERTICAL);

		/** add slider to panel **/
		sliderPanel.add(angleSlider);
		sliderPanel.setBorder(new TitledBorder("Angle"));

		chartPanel.add(sliderPanel, BorderLayout.EAST);
		
		/** add chartPanel to tableBox **/
		tableBox.add(chartPanel);

		/** add tables **/
		tableBox.add(selectionBox);

		/** add box to center of panel **/
		panel.add(tableBox, BorderLayout.CENTER);

		return panel;
	}


        /**
         * Returns the JFreeChart ChartPanel, not its wrapping JPanel; null after reset.
         */
        public ChartPanel getChartPanel() 
        {
                return chartPanel;
        }


	protected void onTableClick(int row, MouseEvent evt)
	{
		// A row of -1 and any click after reset, when the models are null, are ignored.
		if (row == -1) 
			return;

		if (sourceModel == null)
			return;

		statusLabel.setMessage("");
		messagePanel.setMessage("");

		chartPanel.setChart(null);

		// Column 1 of the clicked row is used as the index into dataAttributes; the other table's
		// choice is kept.
		if (evt.getSource() == sourceTable)
			sourceIndex = ((Integer )sourceModel.getValueAt(row, 1)).intValue();
		else if (evt.getSource() == groupTable)
			groupIndex = ((Integer )groupModel.getValueAt(row, 1)).intValue();

		// After a first click in the right table only groupIndex is set, so the left-table prompt
		// appears; once both are set the user is told to create the chart.
		if (sourceIndex == -1)
			messagePanel.showWarning("Please select an attribute from the left table.)");
		else if (groupIndex == -1)
			messagePanel.showWarning("Please select an attribute from the right table.");
		else
			messagePanel.showWarning("<html>Press <em>Create Chart</em></html>.");
	}


	private JPanel decorateTable(JTable table, String header)
	{
		JPanel panel = new JPanel(new BorderLayout());
		panel.setPreferredSize(new Dimension(470, 150));
		Border b1 = new TitledBorder(header);
		panel.setBorder(b1);
		TableColumnModel cmodel = table.getColumnModel();

		// When columns exist, columns 0, 1 and 3 are capped at two thirds of their width, so 75
		// pixels becomes 50, and columns 0 and 2 get the header-aware renderer; this needs at
		// least four columns.
		if (cmodel != null && cmodel.getColumnCount() > 0) {
			TableColumn column = cmodel.getColumn(0);
			column.setMaxWidth(2*column.getWidth()/3);
			column = cmodel.getColumn(1);
			column.setMaxWidth(2*column.getWidth()/3);
			column = cmodel.getColumn(3);
			column.setMaxWidth(2*column.getWidth()/3);
			table.setPreferredScrollableViewportSize(new Dimension(450, 150));

			cmodel.getColumn(0).
				setCellRenderer(new HeaderAwareCellRenderer(this));
			cmodel.getColumn(2).
				setCellRenderer(new HeaderAwareCellRenderer(this));
		}

		panel.add(new JScrollPane(table), BorderLayout.CENTER);
		return panel;
	}


	private static JTable createTable(SortableTableModel model)
	{
		JTable table = new JTable();
		table.setModel(model);
		model.setTableHeader(table.getTableHeader());
		return table;
	}


	private MouseListener createTableListener(JTable table, SortableTableModel model)
	{
		MouseListener listener = new TableRowMousePressListener(this, table, model);
		return listener;
	}


        @Override
        public final void cancel()
        {
                int index;

                // enabled is set before the selection check, so it changes even when the method
                // only warns and returns.
                enabled = true;

                /** rebuild the dataSet **/
                if (sourceIndex == -1 || groupIndex == -1) {
                        messagePanel.showWarning("Please select one from each list.");
			return;
                }

		// The spinner value goes to evaluate, and the same variable then holds the count evaluate
		// returns.
		index = ((Integer )spinner.getValue()).intValue();

                /** reset the attribute sums **/
                for (int i = 0; i < dataAttributes.length; i++) 
                        dataAttributes[i].resetSums();

		/** build dataSet **/
                DataUtils.prepareAttributes(dataAttributes, dataSet);
		// An interrupted evaluation counts as 0, leaving totals and timestamp alone; a positive
		// result such as 500 becomes every attribute's total and the data set takes the source
		// node's last-modified value.
		try {
			index = controller.evaluate(dataAttributes, index);
		} catch (InterruptedException e) {
			index = 0;
		}
		if (index > 0) {
                	for (int i = 0; i < dataAttributes.length; i++) 
                        	dataAttributes[i].setTotal(index);
			dataSet.setLastModified(DataUtils.findSourceNode(controller).getOutParams().getLastModified());
		}

                sourceModel.fireTableDataChanged();
                groupModel.fireTableDataChanged();
        }


        /** this method collects the data points for the plot **/
        @Override
        public final void run()
        {
		int limit;

                enabled = false;

                limit = ((Integer )spinner.getValue()).intValue();

		if (sourceIndex == -1 || groupIndex == -1) {
                        messagePanel.showWarning("Please select 2 attributes, one from each list.");
                        return;
                }

		// Nominal attributes get their labels computed first, since the label counts size the
		// matrix.
		if (dataAttributes[sourceIndex].isNominal())
			dataAttributes[sourceIndex].computeLabels();
		if (dataAttributes[groupIndex].isNominal())
			dataAttributes[groupIndex].computeLabels();

		/** get number of items in sourceIndex **/
		sourceCount = dataAttributes[sourceIndex].getLabels().length;

		/** get number of items in group-by attribute **/
		groupCount = dataAttributes[groupIndex].getLabels().length;

		if (matrix != null)
			matrix = null;

		/** create the matrix for the series **/
		matrix = new double[sourceCount][groupCount];

		/** clear the matrix to zero values **/
		for (int m = 0; m < sourceCount; m++)
			for (int n = 0; n < groupCount; n++) 
				matrix[m][n] = 0.0;

		/** reset the Hashtables mapping labels to indexes **/
		if (sourceCounts != null)
			sourceCounts = null;
		if (groupCounts != null)
			groupCounts = null;

		sourceCounts = new Hashtable();
		groupCounts = new Hashtable();

		/** iterate through the labels for the source attribute **/
		for (int index = 0; index < sourceCount; index++) {
			/** recompute labels to make sure they are valid **/
			dataAttributes[sourceIndex].computeLabels();

			/** map each source label to its index **/
			sourceCounts.put(dataAttributes[sourceIndex].getLabels()[index], new Integer(index));
		}			

		/** iterate through the labels for the group-by attribute **/
		for (int index = 0; index < groupCount; index++) {
			/** recompute labels to make sure they are valid **/
			dataAttributes[groupIndex].computeLabels();
 
			/** map each group label to its index **/
			groupCounts.put(dataAttributes[groupIndex].getLabels()[index], new Integer(index));
		}

		// Any earlier worker is cancelled before this one starts.
		if (worker != null)
			worker.cancel(true);

                // Clicks on either table stop reaching the stored listeners while loading.
                sourceTable.removeMouseListener(sourceListener);
                groupTable.removeMouseListener(groupListener);

                ((VisualizeFrame )controller.getDialog()).getCreateChartButton().setEnabled(false);
                // The owning VisualizeFrame's Create Chart button is disabled and the status shows
                // progress before the loader starts.
                statusLabel.setMessage("Processing...");

		if (worker != null)
			worker = null;

                /** start loading process in the background **/
		worker = new ChartDataLoader(this, limit);
                // The progress listener is attached before execute, so it receives progress from
                // the start; the loader gets this panel and the limit read at the top.
                worker.addPropertyChangeListener(new ProgressListener10(this));
                worker.execute();
        }


	@Override
	public void setLimit(long limit)
	{
	}


	@Override
	public void refresh()
	{
	}


        /** creates the stacked bar chart */
        JFreeChart createChart(DefaultCategoryDataset dataSet, String title, String domainTitle, String rangeTitle)
        {
                /** create StackedBarChart **/
                JFreeChart chart = ChartFactory.createStackedBarChart(title, domainTitle, rangeTitle, dataSet, 
                        PlotOrientation.VERTICAL, true, true, false);

                /** get plot **/
                plot = (CategoryPlot )(chart.getPlot());
                
                /** get domain axis **/
                domainAxis = plot.getDomainAxis();
                // Besides returning the chart, the call leaves its plot and domain axis in the
                // plot and domainAxis fields, replacing those of any earlier chart.
                return chart;
        }


	public AbstractTableModel getTableModel()
	{
		return sourceModel;
	}


	@Override
	public boolean isReady()
	{
		return true;
	}


        @Override
        public String[] convertNames(String s[])
        {
                return null;
        }


        @Override
        public void rebuild()
        {
        }


	@Override
	public void reset()
	{
		// Selectable models are released before being dropped, the sortable wrappers only dropped,
		// and super.reset runs last.
		chartPanel = null;
		matrix = null;
		sourceCounts = null;
		groupCounts = null;

		chart = null;
		angleSlider = null;
		plot = null;
		domainAxis = null;
		statusLabel = null;
		spinner = null;
		sourceTable = null;
		groupTable = null;
		if (sourceModel != null) {
			sourceModel.release();
			sourceModel = null;
		}
		sourceSortModel = null;
		if (groupModel != null) {
			groupModel.release();
			groupModel = null;
		}
		groupSortModel = null;
		worker = null;
		super.reset();
	}


	/** finds the bin of the attribute's bounds that contains the value **/
	int findBin(int attributeIndex, double value)
	{
		// Stays -1 when no branch matches, for example for NaN, since every comparison with NaN is
		// false.
		int bin = -1;
		double bounds[] = dataAttributes[attributeIndex].getSortedValues();

		// Bins are half-open [bounds[i], bounds[i+1]); with bounds {0, 10, 20, 30}, 15 gives 1, -5
		// clamps to 0, and 30 or 40 clamp to the last bin, 2.
		for (int i = 0; i < bounds.length - 1; i++)
			if (value >= bounds[i] && value < bounds[i + 1])
				bin = i;

		// At least one bound is needed; with exactly one, any value at or above it gives bin -1.
		if (value < bounds[0])
			bin = 0;
		else if (value >= bounds[bounds.length - 1])
			bin = bounds.length - 2;

		return bin;
	}
}
