/*
 * Visualization panel where the user picks an X and a Y attribute from two sortable tables and
 * then plots them as a scatter chart, with fields for a correlation coefficient and a regression
 * line. createPanel builds both tables over the same dataAttributes, together with the chart area
 * and read-only fields. selectAttribute records the chosen attribute indices. run checks that both
 * are set, detaches the table mouse listeners and starts a RegressionWorker2 that reports through
 * ProgressListener15. createChart plots whatever the data field holds, and reset drops every
 * reference.
 */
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
import javax.swing.table.TableColumnModel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.FastScatterPlot;

class RegressionPanel extends AbstractTablePanel implements SequencePlotView {
    
    /**
     * Table displaying X attributes
     */
    protected JTable xTable;
    /**
     * Table displaying Y attributes
     */
    protected JTable yTable;
    
    /**
     * Attributes table model
     */
    protected AttributeTableModel23 xModel;
    
    /**
     * Attributes table model
     */
    protected AttributeTableModel23 yModel;

    /**
     * Table X column sorter
     */
    protected SortableTableModel xSorter;
    
    /**
     * Table Y column sorter
     */
    protected SortableTableModel ySorter;    
    
    /**
     * Chart panel
     */
    protected ChartPanel chartPanel;
    
    /**
     * X-axis attribute
     */
    protected int xAttribute = -1;
    
    /**
     * Y-axis attribute
     */
    protected int yAttribute = -1;
    
    /**
     * Chart data
     */
    protected float[][] data;
    
    /**
     * Box of iteration values
     */
    protected JSpinner iterationSpinner;
    
    protected double coefficient;
    
    protected String equation;
    
    /**
     * Read-only field; selectAttribute empties it whenever the attribute choice changes.
     */
    protected JTextField correlationField;
    protected JTextField regressionLineField;
    
    protected String modelName = "Linear Regression";
    
    protected double[] coefficients;
    
    /**
     * The listener instance is kept so that run can remove exactly this object from xTable;
     * removing a newly created adapter would have no effect.
     */
    protected MouseListener xMouseListener;
        
    protected MouseListener yMouseListener;
    
    /**
     * Only the most recent worker is referenced; each run replaces it.
     */
    protected SwingWorker worker;
    
    
    /**
     * Initialization tasks.
     */
    @Override
    public final void setInputs(ProjectSettings data, ProjectSettings baseData) {
        // The superclass refreshes the inputs first. While the controller is busy, the tables and
        // chart are left as they are; otherwise the old chart is cleared and both models are
        // pointed at the new dataAttributes.
        super.setInputs(data, baseData);   
        if (controller.isBusy()) return;
        
        // chartPanel is null until createPanel has run, hence the check.
        if (chartPanel != null) chartPanel.setChart(null);
        xModel.setAttributes(dataAttributes);
        yModel.setAttributes(dataAttributes);
        
    }
   
    
    /**
     * Build a graph plot.
     */
    public final JPanel buildPanel(ProjectSettings data, ProjectSettings baseData,
        FlowNode node, JTabbedPane tabbedPane, int panelWidth, int panelHeight, 
        MessagePanel messagePanel, StoppableProgressPanel progressPanel, 
        StatusLabel statusLabel, JSpinner filterSpinner, JSpinner maxPointsSpinner) {
        
        // messagePanel is assigned before buildPanelWithSelector runs; statusLabel and the
        // iteration spinner are assigned only afterwards.
        this.messagePanel = messagePanel;
        JPanel panel;
        panel = buildPanelWithSelector(data, baseData, node,
         progressPanel);
        this.statusLabel = statusLabel;
        // The filterSpinner argument becomes the iteration spinner whose value run passes to the
        // worker.
        this.iterationSpinner = filterSpinner;
        numberFormat.setMaximumFractionDigits(6);
        
        return panel;        
    }
    
    
    /**
     * Build main panel with interactive components.
     */    
    @Override
    protected JPanel createPanel() {
        
        JPanel panel = new JPanel(new BorderLayout());
        
        // Both models wrap the same dataAttributes, so the X and Y tables list identical
        // attributes. Each has its own sorter, so the two tables sort independently.
        xModel = new AttributeTableModel23(controller, dataAttributes);
        yModel = new AttributeTableModel23(controller, dataAttributes);
        
        xSorter = new SortableTableModel(xModel);
        ySorter = new SortableTableModel(yModel);
        
        xTable = createTable(xSorter);
        yTable = createTable(ySorter);
                
        xMouseListener = createMouseListener(xTable, xSorter);
        yMouseListener = createMouseListener(yTable, ySorter);
        
        xTable.addMouseListener(xMouseListener);
        yTable.addMouseListener(yMouseListener);
                
        JPanel attributePanel1 = createAttributePanel(xTable,
         "X - horizontal axis");
        JPanel attributePanel2 = createAttributePanel(yTable,
         "Y - vertical axis");
        
        Box attributeBox;
        
        (attributeBox = Box.createHorizontalBox()).add(attributePanel1);
        attributeBox.add(attributePanel2);
        
        Box box = Box.createVerticalBox();
        
        // The chart panel starts with no chart; selectAttribute and setInputs set it back to null
        // whenever the inputs change.
        chartPanel = new ChartPanel(null, true);
        chartPanel.setPreferredSize(new Dimension(500, 400));
        chartPanel.setBackground(Color.white);
        
        box.add(chartPanel);
        
        JPanel panel2 = new JPanel();        
        panel2.add(buildCorrelationPanel());
        
        JPanel regressionPanel = new JPanel();
        
        this.regressionLineField = new JTextField(35);
        this.regressionLineField.setEditable(false);        
        regressionPanel.add(new JLabel("Regression Line:"));
        regressionPanel.add(this.regressionLineField);
        panel2.add(regressionPanel);
        
        box.add(panel2);
        
        // The vertical box stacks the chart, then the correlation and regression fields, then the
        // two attribute tables side by side.
        box.add(attributeBox);                
        panel.add(box);
                
        return panel;
    }
    
    
    public final ChartPanel getChartPanel() {
        
        return chartPanel;
    }
    
    
    /**
     * Creates a chart from derived values.
     */
    public final JFreeChart createChart(String xLabel, String yLabel) {
        
        // Auto ranges exclude zero so that the axes fit the data; values from 50 to 60 are not
        // stretched down to 0.
        NumberAxis xAxis = new NumberAxis(xLabel);
        xAxis.setAutoRangeIncludesZero(false);
        NumberAxis yAxis = new NumberAxis(yLabel);
        yAxis.setAutoRangeIncludesZero(false);
                
        // FastScatterPlot reads data as two rows of equal length, with x values in data[0] and y
        // values in data[1], so data must be filled before this call.
        FastScatterPlot pointPlot = new FastScatterPlot(data, xAxis, yAxis);
        pointPlot.setPaint(new Color(153, 0, 0));
        
        JFreeChart chart = new JFreeChart("Regression Plot", pointPlot);
        pointPlot.setNoDataMessage("NO DATA");

        return chart;
    }
    
    
    /**
     * Builds a panel showing the correlation coefficient.
     */
    protected final JPanel buildCorrelationPanel() {
        
        JPanel panel = new JPanel();
        
        correlationField = new JTextField(10);
        correlationField.setEditable(false);
        
        panel.add(new JLabel("Correlation Coefficient (r):"));
        panel.add(correlationField);
        
        return panel;
    }
    
    
    /**
     * Attribute selection listener.
     */
    protected final void selectAttribute(int row, MouseEvent event) {
        
        // A row of -1 means no row was hit; null models mean reset has already run.
        if (row == -1) return;
        if (xModel == null || yModel == null) return;
        
        statusLabel.setMessage("");
        messagePanel.setMessage("");
        
        // Any change of choice invalidates the previous chart, correlation and regression line.
        chartPanel.setChart(null);
        correlationField.setText("");
        if (regressionLineField != null) regressionLineField.setText("");
        
        // Column 1 of the clicked table's model is read as the Integer attribute index; the other
        // axis keeps its earlier choice.
        if (event.getSource() == xTable)
            xAttribute = (Integer) xModel.getValueAt(row, 1);
        
        else
        if (event.getSource() == yTable)
            yAttribute = (Integer) yModel.getValueAt(row, 1);

        // Warns about the missing side; only when both indices are set does it prompt for Create
        // Chart.
        if (xAttribute == -1) {
            messagePanel.showWarning(
                "Please select an attribute from the left table.)");
            return;
        }
        
        if (yAttribute == -1) {
            messagePanel.showWarning(
                "Please select an attribute from the right table.");
            return;
        }
        
        messagePanel.showWarning(
        "<html>Press <em>Create Chart</em>.</html>");
    }
    
    
    /**
     * Creates and returns an attribute selection panel.
     */
    protected final JPanel createAttributePanel(JTable table, String title) {
        
        JPanel panel = new JPanel(new BorderLayout());
        panel.setPreferredSize(new Dimension(450, 150));
        panel.setBorder(new TitledBorder(title));                
        TableColumnModel tcm;
        
        // Columns 0, 1 and 3 are capped at two thirds of their current width using integer math;
        // for example, a 75-pixel column is capped at 50.
        if ((tcm = table.getColumnModel()) != null && tcm.getColumnCount() > 0) {
            tcm.getColumn(0).setMaxWidth(tcm.getColumn(0).
                getWidth() * 2/3);
            tcm.getColumn(1).setMaxWidth(tcm.getColumn(1).
                getWidth() * 2/3);
            tcm.getColumn(3).setMaxWidth(tcm.getColumn(3).
                getWidth() * 2/3);
            table.setPreferredScrollableViewportSize(new Dimension(400, 130));
            tcm.getColumn(0).setCellRenderer(new HeaderAwareCellRenderer(this));
            tcm.getColumn(2).setCellRenderer(new HeaderAwareCellRenderer(this));
        }
        
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        return panel;
    }
    
    
    /**
     * Builds a table.
     */
    protected static JTable createTable(SortableTableModel sortModel) {
        
        JTable table = new JTable();
        table.setModel(sortModel);
        sortModel.setTableHeader(table.getTableHeader());
        return table;
    }
    
    
    /**
     * Table mouse adapter.
     */
    public final MouseListener createMouseListener(JTable table, SortableTableModel sortModel) {
        return new RowSelectionMouseAdapter2(this, table, sortModel);
    }

    
    /**
     * Implements task-specific cancel behavior.
     */
    @Override
    public final void cancel() {
        
    }
    
    
    @Override
    public void run() {
        
        // enabled is cleared on every call, including calls that return early with a warning.
        enabled = false;
        
        // Both tables must have a selected row and both attribute indices must be set; if either
        // check fails, the same warning is shown and nothing starts.
        if (xTable.getSelectedRow() == -1 || yTable.getSelectedRow() == -1) {
            messagePanel.showWarning("Please select 2 attributes, " +
                "one from each list.");
            return;
        }
        
        final int iterations = (Integer) iterationSpinner.getValue();   
        
        if (xAttribute == -1 || yAttribute == -1) {
            
            messagePanel.showWarning("Please select 2 attributes, " +
                "one from each list.");
            return;
        }
        
        progressPanel.reset();
        
        // Removing the listeners stops further clicks from changing xAttribute or yAttribute while
        // the worker runs; nothing in this class adds them back.
        xTable.removeMouseListener(xMouseListener);
        yTable.removeMouseListener(yMouseListener);
                
        // An empty error message clears the panel before processing starts.
        messagePanel.showError("");
        ((VisualizeFrame) controller.getDialog()).getCreateChartButton().setEnabled(false);
        statusLabel.setMessage("Processing...");
        
        // Any previous worker is only dropped, not cancelled, before the new one replaces it.
        if (worker != null) worker = null;
        worker = new RegressionWorker2(this, iterations);
        worker.addPropertyChangeListener(
            new ProgressListener15(this));        
        // execute runs the worker on a background thread, so run returns immediately and progress
        // arrives through the property listener.
        worker.execute();
    }
       
    
    @Override
    public final void setLimit(long limit) {}
    
    
    @Override
    public final void refresh() {}
    
    
    /**
     * Returns table model for the plot view.
     */
    public final AbstractTableModel getTableModel() {
        
        // Only the X model is returned, although both tables list the same attributes.
        return xModel;
    }


    /**
     * Tests whether prerequisite tasks have been successfully completed.
     */
    @Override
    public final boolean isReady() {
        return true;
    }
    

    @Override
    public final String[] convertNames(String[] names) {
        
        // Not used for this plot.
        return null;
    }
    
    
    @Override
    public final void rebuild() {
        // Not implemented for this task.
    }
    
    
    /**
     * Release resources.
     */
    @Override
    public final void reset() {
            
        // Drops every reference built by createPanel and buildPanel and disposes both table
        // models, so the panel must be rebuilt before it is used again. The superclass reset runs
        // last.
        chartPanel = null;
        data = null;
        statusLabel = null;

        iterationSpinner = null;

        if (xModel != null) { xModel.dispose();  xModel = null; }
        if (yModel != null) { yModel.dispose();  yModel = null; }

        xSorter = null;
        ySorter = null;
        xTable = null;
        yTable = null;

        equation = null;
        correlationField = null;        
        regressionLineField = null;    
        worker = null;
        
        super.reset();
    }
}
