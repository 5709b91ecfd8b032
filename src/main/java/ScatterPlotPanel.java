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
import org.jfree.chart.plot.FastScatterPlot;

/**
 * Panel showing a scatter plot of two selected attributes.
 */
final class ScatterPlotPanel extends AbstractTablePanel implements SequencePlotView
{
    /**
     * The two tables pick the X and Y attributes. leftAttribute and rightAttribute hold the
     * attribute index read from column 1 of the clicked row, and stay -1 until a row in that table
     * is clicked.
     */
    JTable leftTable; // Table for selecting attribute
    JTable rightTable; // Table for selecting attribute
    private AttributeTableModel23 leftTableModel; // Table data model
    private AttributeTableModel23 rightTableModel; // Table data model
    private SortableTableModel leftSortModel; // Decide which column is used for sorting
    private SortableTableModel rightSortModel; // Decide which column is used for sorting
    ChartPanel chartPanel; // Chart panel to contain chart
    int leftAttribute = -1, rightAttribute = -1; // Selected attributes for the scatter plot
    float[][] plotData; // Data for the scatter plot
    private JSpinner repeatSpinner; // Repeat spinner for users to change the number of repeat
    double correlation; // Correlation coefficient value
    JTextField correlationField; // Text field to show correlation coefficient
    MouseListener leftMouseListener; // MouseListener of the left table
    MouseListener rightMouseListener; // MouseListener of the right table
    SwingWorker worker; // Background worker
    
    /**
     * Set the inputs and, unless they are unchanged, clear the chart and refresh the attribute tables
     *
     * @param data  the data set
     * @param baseData the base data set
     */
    @Override
    public final void setInputs(ProjectSettings data, ProjectSettings baseData)
    {
        // The old chart is dropped and both models get the current attribute array only when the
        // controller is not busy. Otherwise the tables and the chart stay as they were.
        super.setInputs(data, baseData);

        if (!controller.isBusy())
        {
            if (chartPanel != null) chartPanel.setChart(null);
            leftTableModel.setAttributes(dataAttributes);
            rightTableModel.setAttributes(dataAttributes);
        }
    }

    /**
     * Build the scatterPlot panel
     *
     * @param data  the data set
     * @param baseData the base data set
     * @param node FlowNode object
     * @param tabbedPane JTabbedPane
     * @param panelWidth The width for the scatterplot
     * @param panelHeight The height for the scatterplot
     * @param messagePanel MessagePanel
     * @param progressPanel StoppableProgressPanel
     * @param statusLabel StatusLabel
     * @param filterSpinner The 'Num Cases to Filter' spinner
     * @param maxPointsSpinner The 'Max Points to Plot' spinner
     * @return The scatterplot panel
     */
    public final JPanel buildPanel(ProjectSettings data, ProjectSettings baseData,
            FlowNode node, JTabbedPane tabbedPane, int panelWidth, int panelHeight,
            MessagePanel messagePanel, StoppableProgressPanel progressPanel,
            StatusLabel statusLabel, JSpinner filterSpinner, JSpinner maxPointsSpinner)
    {
        this.messagePanel = messagePanel;
        JPanel panel = buildPanelWithSelector(data, baseData, node, progressPanel);
        this.statusLabel = statusLabel;
        this.repeatSpinner = filterSpinner;
        // Numbers formatted through numberFormat show at most six fractional digits.
        numberFormat.setMaximumFractionDigits(6);

        return panel;
    }

    /**
     * Create the main panel
     *
     * @return Panel containing the main panel
     */
    @Override
    protected final JPanel createPanel()
    {
        JPanel panel = new JPanel(new BorderLayout());

        leftTableModel = new AttributeTableModel23(controller, dataAttributes);
        rightTableModel = new AttributeTableModel23(controller, dataAttributes);

        leftSortModel = new SortableTableModel(leftTableModel);
        rightSortModel = new SortableTableModel(rightTableModel);

        leftTable = createTable(leftSortModel);
        rightTable = createTable(rightSortModel);

        // The listeners are kept in fields so that run() can detach them while the worker runs.
        leftMouseListener = createMouseListener(leftTable, leftSortModel);
        rightMouseListener = createMouseListener(rightTable, rightSortModel);
        leftTable.addMouseListener(leftMouseListener);
        rightTable.addMouseListener(rightMouseListener);


        JPanel leftPanel = createTitledPanel(leftTable, "X - horizontal axis");
        JPanel rightPanel = createTitledPanel(rightTable, "Y - vertical axis");
        Box topPanel = Box.createHorizontalBox();
        topPanel.add(leftPanel);
        topPanel.add(rightPanel);

        Box bPanel = Box.createVerticalBox();
        // The chart panel starts empty. A chart is set only after a computation, and it is cleared
        // again whenever the inputs or the selected rows change.
        chartPanel = new ChartPanel(null, true);
        chartPanel.setPreferredSize(new Dimension(500, 400));
        chartPanel.setBackground(Color.WHITE);

        bPanel.add(chartPanel);
        bPanel.add(Box.createVerticalStrut(10));

        JPanel p1 = new JPanel();
        correlationField = new JTextField(15);
        correlationField.setEditable(false);
        p1.add(new JLabel("Correlation Coefficient (r):"));
        p1.add(correlationField);
        bPanel.add(p1);
        bPanel.add(Box.createVerticalStrut(20));
        bPanel.add(topPanel);

        panel.add(bPanel);

        return panel;
    }

    /**
     * Get the chart panel
     *
     * @return Chart panel
     */
    public final ChartPanel getChartPanel()
    {
        return chartPanel;
    }

    /**
     * Create a chart
     *
     * @param colX The x-axis label of the chart
     * @param colY The y-axis label of the chart
     * @return JFreeChart object
     */
    public final JFreeChart createChart(String colX, String colY)
    {
        NumberAxis xAxis = new NumberAxis(colX);
        // Both axes fit the data range and are not stretched to include zero.
        xAxis.setAutoRangeIncludesZero(false);
        NumberAxis yAxis = new NumberAxis(colY);
        yAxis.setAutoRangeIncludesZero(false);
        // FastScatterPlot draws plotData directly, so plotData must already hold x values in row 0
        // and y values in row 1.
        FastScatterPlot plot = new FastScatterPlot(plotData, xAxis, yAxis);
        plot.setPaint(new Color(0x99, 0x00, 0x00));
        JFreeChart chart = new JFreeChart("Scatter Plot", plot);
        plot.setNoDataMessage("NO DATA");
        return chart;
    }

    /**
     * Select an attribute from each table
     *
     * @param row   Selected row
     * @param event MouseEvent
     */
    protected final void onRowClicked(int row, MouseEvent event)
    {
        // -1 means the click fell outside any row.
        if (row == -1)
        {
            return;
        }

        // Any click on a valid row clears the old chart, messages and correlation, because the
        // attribute pair may be about to change.
        if (leftTableModel != null && rightTableModel != null)
        {
            statusLabel.setMessage("");
            messagePanel.setMessage("");
            chartPanel.setChart(null);
            correlationField.setText("");
        }
        else
        {
            return;
        }

        // Only the table that fired the event updates its attribute. The other side keeps its
        // earlier choice.
        if (event.getSource() == leftTable)
        {
            leftAttribute = ((Integer) leftTableModel.getValueAt(row, 1)).intValue();
        }
        else if (event.getSource() == rightTable)
        {
            rightAttribute = ((Integer) rightTableModel.getValueAt(row, 1)).intValue();
        }

        // Each warning names the first side that is still missing. When both sides are set, the
        // user is asked to press Create Chart, and no chart is built here.
        if (leftAttribute == -1)
        {
            messagePanel.showWarning("Please select an attribute from the left table.)");
            return;
        }

        if (rightAttribute == -1)
        {
            messagePanel.showWarning("Please select an attribute from the right table.");
            return;
        }

        messagePanel.showWarning("<html>Press <em>Create Chart</em>.</html>");
    }

    /**
     * Create a titled panel for a given table
     *
     * @param table Given table
     * @param title Given panel titled
     * @return The resulting panel
     */
    private JPanel createTitledPanel(JTable table, String title)
    {
        JPanel tp = new JPanel(new BorderLayout());
        tp.setPreferredSize(new Dimension(450, 150));
        tp.setBorder(new TitledBorder(title));
        TableColumnModel cm = table.getColumnModel();
        // This assumes at least four columns. Columns 0, 1 and 3 are capped at two thirds of their
        // current width; for example, a 75-pixel column gets a maximum of 50. The step is skipped
        // when the model has no columns yet.
        if (cm != null && cm.getColumnCount() > 0)
        {
            TableColumn col3 = cm.getColumn(0);
            col3.setMaxWidth(2 * col3.getWidth() / 3);
            TableColumn col2 = cm.getColumn(1);
            col2.setMaxWidth(2 * col2.getWidth() / 3);
            TableColumn col1 = cm.getColumn(3);
            col1.setMaxWidth(2 * col1.getWidth() / 3);
            table.setPreferredScrollableViewportSize(new Dimension(400, 150));
            // Set renderers for columns
            cm.getColumn(0).setCellRenderer(new HeaderAwareCellRenderer(this));
            cm.getColumn(2).setCellRenderer(new HeaderAwareCellRenderer(this));
        }
        JScrollPane scrollPane = new JScrollPane(table);
        tp.add(scrollPane, BorderLayout.CENTER);

        return tp;
    }

    /**
     * Create a table
     *
     * @param m TableModel object
     * @return The attribute table
     */
    private static JTable createTable(SortableTableModel m)
    {
        JTable table = new JTable();
        table.setModel(m);
        m.setTableHeader(table.getTableHeader());

        return table;
    }

    /**
     * Create a listener for mouse events on a table
     *
     * @param table Current table
     * @param m     Current model
     * @return A new TableSelectionMouseListener object
     */
    private MouseListener createMouseListener(JTable table, SortableTableModel m)
    {
        return new TableSelectionMouseListener(this, table, m);
    }

    /**
     * Refresh the attribute tables and recompute the attribute statistics
     */
    @Override
    public final void cancel()
    {
        messagePanel.setMessage("");
        leftTableModel.fireTableDataChanged();
        rightTableModel.fireTableDataChanged();
        // Sums are reset before they are recomputed, so statistics do not pile up across runs.
        int repeat = ((Integer) repeatSpinner.getValue()).intValue();
        for (int i = 0; i < dataAttributes.length; i++)
        {
            dataAttributes[i].resetSums();
        }
        DataUtils.prepareAttributes(dataAttributes, dataSet);
        int num;
        try
        {
            num = controller.evaluate(dataAttributes, repeat);
        }
        catch (InterruptedException e)
        {
            num = 0;
        }
        // Totals and the record count are updated only when evaluate returns a positive
        // count.
        if (num > 0)
        {
            for (int j = 0; j < dataAttributes.length; j++)
            {
                dataAttributes[j].setTotal(num);
            }
            dataSet.setLastModified(DataUtils.findSourceNode(controller).getOutParams().getLastModified());
        }
    }

    /**
     * Start the worker thread for the chart
     */
    @Override
    public final void run()
    {
        // A run needs both a highlighted row in each table and a stored attribute index for each
        // side.
        if (leftTable.getSelectedRow() == -1 || rightTable.getSelectedRow() == -1)
        {
            messagePanel.showWarning("Please select 2 attributes, one from each list.");
            return;
        }
        if (leftAttribute == -1 || rightAttribute == -1)
        {
            messagePanel.showWarning("Please select 2 attributes, one from each list.");
            return;
        }

        messagePanel.setMessage("");
        int repeat = ((Integer) repeatSpinner.getValue()).intValue();

        progressPanel.reset();

        // Row clicks are not handled while the worker runs, so the selected pair cannot change in
        // the middle of a computation.
        leftTable.removeMouseListener(leftMouseListener);
        rightTable.removeMouseListener(rightMouseListener);

        ((VisualizeFrame) controller.getDialog()).getCreateChartButton().setEnabled(false);

        statusLabel.setMessage("Processing...");
        if (worker != null)
        {
            worker = null;
        }

        // A new worker is created on every run because a SwingWorker can execute only once.
        worker = new CorrelationWorker2(this, repeat);
        worker.addPropertyChangeListener(new WorkerProgressListener6(this));
        worker.execute();
    }

    /**
     * Not used by this panel.
     *
     * @param running Ignored
     */
    @Override
    public final void setLimit(long running)
    {
    }

    /**
     * Not used by this panel.
     */
    @Override
    public final void refresh()
    {
    }

    /**
     * Return the table model object
     *
     * @return leftTableModel
     */
    public final AbstractTableModel getTableModel()
    {
        // Only the left model is returned.
        return leftTableModel;
    }

    /**
     * Check whether there is selected attribute pair in this table panel
     *
     * @return Always true
     */
    @Override
    public final boolean isReady()
    {
        // This always reports ready. The real selection checks happen in run().
        return true;
    }

    /**
     * Always returns null, whatever names are passed.
     */
    @Override
    public final String[] convertNames(String[] names)
    {
        return null;
    }

    /**
     * Not used by this panel.
     */
    @Override
    public final void rebuild()
    {
    }

    /**
     * Reset the class variables to prepare for another step
     */
    @Override
    public final void reset()
    {
        // References are dropped so the panel can be built again. The table models are disposed
        // before they are released, and the superclass reset runs last.
        chartPanel = null;
        plotData = null;
        statusLabel = null;
        repeatSpinner = null;
        if (leftTableModel != null)
        {
            leftTableModel.dispose();
            leftTableModel = null;
        }
        if (rightTableModel != null)
        {
            rightTableModel.dispose();
            rightTableModel = null;
        }
        leftSortModel = null;
        rightSortModel = null;
        leftTable = null;
        rightTable = null;
        worker = null;
        super.reset();
    }
}
