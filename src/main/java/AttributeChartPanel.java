import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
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
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.plot.CategoryPlot;

/**
 * Panel to draw a bar chart and a pie chart of a selected numeric
 * attribute.
 */
final class AttributeChartPanel extends AbstractTablePanel
    implements SequencePlotView {

    private ChartPanel barChartPanel;
    private ChartPanel pieChartPanel;
    private ChartBuilder chartBuilder;
    JFreeChart barChart;
    private JFreeChart pieChart;
    CategoryAxis domainAxis;
    JSlider rotationSlider;
    private JTextField searchField;
    /**
     * Sortable wrapper around attributeModel; the table shows this wrapper, while selectAttribute and
     * getTableModel use the inner model.
     */
    SortableTableModel sortedModel;
    private InstanceTableModel attributeModel;
    private MouseListener mouseListener;

    String selectedChartType;

    private JSpinner caseCountSpinner;

    private long processedCases;
    /**
     * Compared with processedCases in setLimit to choose between the ABOVE and BELOW messages. It
     * is set in buildPanel from a truncated mean.
     */
    private int threshold = 0;
    private ArrayList filteredAttributes;
    private Dimension chartSize;

    /**
     * Parallel to filteredAttributes: entry k holds the position in dataAttributes of the k-th
     * numeric attribute. For example, numeric attributes at 0 and 3 give [0, 3].
     */
    ArrayList filteredIndices;
    SwingWorker worker;
    JTable attributeTable;
    int selectedAttribute = 0;
    int pendingCount;

    @Override
    public final void setInputs(ProjectSettings data,
        ProjectSettings baseData) {

        // When the controller is not processed, the numeric-attribute lists are rebuilt and handed
        // to the table model. Otherwise the lists built in createPanel stay.
        super.setInputs(data, baseData);
        if (!controller.isProcessed()) {
            int i;
            this.filteredAttributes = new ArrayList();
            this.filteredIndices = new ArrayList();
            for (i = 0; i < this.dataAttributes.length; i++) {
                if (this.dataAttributes[i].isNumeric()) {
                    this.filteredAttributes.add(this.dataAttributes[i]);
                    this.filteredIndices.add(new Integer(i));
                }
            }
            this.attributeModel.setRows(this.filteredAttributes);
        }
    }

    /**
     * Creates the panel and stores the components used to report
     * messages and to read the number of cases. Returns the
     * created panel.
     */
    public final JPanel buildPanel(ProjectSettings data,
        ProjectSettings baseData, FlowNode node,
        JTabbedPane tabbedPane, int panelWidth, int panelHeight,
        MessagePanel messagePanel, StoppableProgressPanel
        progressPanel, StatusLabel statusLabel, JSpinner
        filterSpinner, JSpinner maxPointsSpinner) {

        JPanel returnedPanel;
        super.messagePanel = messagePanel;

        // Creates new panel.
        returnedPanel = super.buildPanelWithSelector(data,
            baseData, node, progressPanel);
        // Each chart gets 45% of the panel width and 30% of its height, truncated, so 1000 x 800
        // gives 450 x 240. The table viewport uses the same size.
        this.chartSize = new Dimension((int)(0.45*panelWidth),
            (int)(0.30*panelHeight));
        super.relationName  = data.getPrefix();
        this.chartBuilder = new ChartBuilder(super.relationName);
        super.statusLabel = statusLabel;
        this.caseCountSpinner = filterSpinner;
        // The case count of the source data; reaching it draws the full colours.
        this.threshold
        = (int) DataUtils.findSourceNode(controller).getOutParams().getLastModified();
        return returnedPanel;
    }

    /**
     * Creates a panel to display attributes and loads it.
     *
     * @return panel to display attributes
     */
    @Override
    protected final JPanel createPanel() {

        Box graphBox;
        JPanel flowPanel3;
        Box containerBox;
        JPanel panel4;
        JPanel slidersPanel;
        TableColumn typeColumn;
        TableColumnModel tableColumnModel;
        int i, typeColumnWidth;
        ComboSelectionListener5 selectionListener;
        HeaderAwareCellRenderer headerCellRenderer;
        TableColumn secondColumn;
        TableColumn firstColumn;
        JComboBox chartTypeCombo;

        // Parent panel.
        flowPanel3 = new JPanel(new GridLayout(1,2));

        // Creates panel to display attributes.
        panel4 = new JPanel(new BorderLayout());
        panel4.setBorder(new TitledBorder("Select an Attribute"));

        // Loads attributes.
        this.filteredAttributes = new ArrayList();
        this.filteredIndices = new ArrayList();
        // Only numeric attributes enter the table. filteredIndices keeps their positions in
        // dataAttributes in the same order.
        for (i = 0; i < this.dataAttributes.length; i++) {
            if (this.dataAttributes[i].isNumeric()) {
                this.filteredAttributes.add(this.dataAttributes[i]);
                this.filteredIndices.add(new Integer(i));
            }
        }
        this.attributeModel = new InstanceTableModel(this,
            this.filteredAttributes);
        this.sortedModel = new SortableTableModel(attributeModel);

        attributeTable = new JTable(this.sortedModel);
        tableColumnModel = attributeTable.getColumnModel();
        if (tableColumnModel != null) {
            // Once any column exists, columns 1 and 2 are read as well, so the model must supply
            // at least three columns.
            if (tableColumnModel.getColumnCount() > 0) {
                firstColumn
                    = tableColumnModel.getColumn(0);
                typeColumnWidth = firstColumn.getWidth();
                // Caps column 0 at three quarters of its current width, so 80 becomes 60.
                firstColumn.setMaxWidth(3*typeColumnWidth/4);

                // Sets initial column sizes.
                secondColumn = tableColumnModel.getColumn(1);
                typeColumnWidth = secondColumn.getWidth();
                secondColumn.setMaxWidth(3*typeColumnWidth/4);
                typeColumn = tableColumnModel.getColumn(2);
                typeColumnWidth = typeColumn.getWidth();
                // Column 2 must be at least four times its current width, so 80 gives a minimum of
                // 320.
                typeColumn.setMinWidth(4*typeColumnWidth);
                headerCellRenderer = new HeaderAwareCellRenderer(this);

                // Sets column header and column data renderers.
                tableColumnModel.getColumn(0).setCellRenderer(
                    headerCellRenderer);
                // Column 1 keeps the default renderer; columns 0 and 2 each get their own renderer
                // instance.
                tableColumnModel.getColumn(2).setCellRenderer(
                    new HeaderAwareCellRenderer(this));

            }
        }

        // Sets header and preferred size.
        this.sortedModel.setTableHeader(attributeTable.getTableHeader());
        this.attributeTable.setPreferredScrollableViewportSize(this.chartSize);

        // Creates scroll pane.
        JScrollPane scrollPane = new JScrollPane(this.attributeTable);

        // Loads mouse events.
        mouseListener = new TableMousePressAdapter(this);
        this.attributeTable.addMouseListener(this.mouseListener);

        // Adds scroll pane to panel.
        panel4.add(scrollPane, BorderLayout.CENTER);

        // Creates new box.
        graphBox = Box.createVerticalBox();

        // Creates new box.
        containerBox = Box.createVerticalBox();

        // Creates panel for bar chart.
        JPanel barPanel = new JPanel(new BorderLayout());
        // No chart is set until the first selection. The false argument turns off the JFreeChart
        // off-screen buffer.
        barChartPanel = new ChartPanel(null, false);
        barChartPanel.setPreferredSize(this.chartSize);
        barPanel.add(barChartPanel, BorderLayout.CENTER);

        // Builds slider panel.
        slidersPanel = this.buildSlidersPanel();
        barPanel.add(slidersPanel, BorderLayout.SOUTH);

        // Creates pie chart panel.
        this.pieChartPanel = new ChartPanel(null, false);
        // Unlike the bar chart, the pie chart has a fixed size that does not follow the panel
        // size.
        this.pieChartPanel.setPreferredSize(new Dimension(400, 420));

        // Adds panels to boxes.
        containerBox.add(barPanel);
        graphBox.add(this.pieChartPanel);
        graphBox.add(panel4);

        // Creates panel for combos.
        JPanel controlPanel2 = new JPanel();

        // Builds combo to select a chart type and loads chart types.
        chartTypeCombo = new JComboBox();
        chartTypeCombo.addItem("Bar Chart");
        chartTypeCombo.addItem("Pie Chart");
        chartTypeCombo.setPreferredSize(new Dimension(120, 20));
        chartTypeCombo.setEditable(false);
        selectionListener = new ComboSelectionListener5(this,
            chartTypeCombo);
        chartTypeCombo.addItemListener(selectionListener);

        // Initializes selected chart type.
        this.selectedChartType = "Pie Chart";
        chartTypeCombo.setSelectedIndex(1);

        // Adds components to panel.
        controlPanel2.add(new JLabel("Chart to Print:"));
        controlPanel2.add(chartTypeCombo);

        // Adds panel to box.
        graphBox.add(controlPanel2);

        // Adds two boxes to flow panel3.
        flowPanel3.add(containerBox);
        // The left half holds the bar chart and slider. The right half holds the pie chart, the
        // attribute table and the chart-type combo.
        flowPanel3.add(graphBox);

        return (flowPanel3);
    }

    /**
     * Builds the panel with the slider that sets the rotation angle
     * of the bar chart labels.
     *
     * @return slider panel
     */
    private JPanel buildSlidersPanel() {
        JPanel sliderPanel = new JPanel(new BorderLayout());
        // Angle in degrees from 0 to 90, starting at 45. It is turned into radians when the label
        // positions are built.
        this.rotationSlider = new JSlider(0, 90, 45);
        this.rotationSlider.setMajorTickSpacing(10);
        this.rotationSlider.setMinorTickSpacing(5);
        this.rotationSlider.setPaintLabels(true);
        this.rotationSlider.setPaintTicks(true);
        this.rotationSlider.addChangeListener(
            new RotationChangeListener(this));
        sliderPanel.add(this.rotationSlider);
        sliderPanel.setBorder(new TitledBorder("Label Rotation Angle:"));
        return sliderPanel;
    }

    /**
     * Returns the pie panel only for exactly "Pie Chart", the bar panel for any other type, and
     * null when no type is set.
     */
    public final ChartPanel getChartPanel() {
        ChartPanel sum;

        if (this.selectedChartType != null) {
            if (this.selectedChartType.equals("Pie Chart")) {
                sum = this.pieChartPanel;
            } else {
                sum = this.barChartPanel;
            }
        } else {
            sum = null;
        }
        return (sum);
    }

    /**
     * Invoked when an attribute is chosen from attributeTable.
     *
     * @param row index of selected row
     */
    protected final void selectAttribute(int row) {
        // Clears error message.
        messagePanel.showError("");

        // If no row is selected, returns.
        if (row == -1) {
            // -1 means no table row is selected.
            messagePanel.showError(
                "Press <Create Chart> to display the chart.");
            return;
        }

        // The model is built in createPanel; before that, a selection only shows the hint.
        if (this.attributeModel == null) {
            messagePanel.showError(
                "Press <Create Chart> to display the chart.");
            return;
        }

        // Obtains selected attribute index.
        this.selectedAttribute = (Integer) this.attributeModel.
            getValueAt(row, 0);

        // Builds chart wrt selected attribute.
        this.chartBuilder.load(this.selectedAttribute,
            this.filteredAttributes);

        // Creates bar chart.
        this.barChart = this.chartBuilder.createCumulativeChart();
        barChartPanel.setChart(this.barChart);

        // Creates pie chart.
        this.pieChart = this.chartBuilder.createPieChart();
        this.pieChartPanel.setChart(this.pieChart);

        // The cumulative chart must use a CategoryPlot, or this cast throws ClassCastException.
        CategoryPlot c = (CategoryPlot) this.barChart.getPlot();
        this.domainAxis = c.getDomainAxis();
        // Applies the slider angle in radians, so 45 degrees gives about 0.785.
        this.domainAxis.
            setCategoryLabelPositions(
            CategoryLabelPositions.
            createUpRotationLabelPositions(
            rotationSlider.getValue()*Math.PI/180d));
    }

    @Override
    public final void cancel() {
        super.enabled = true;
    }

    /**
     * Clears the totals of every attribute before loading starts in the background. The Create
     * Chart button stays disabled until setLimit enables it again.
     */
    @Override
    public final void run() {
        int i, caseCount;

        // enabled is cleared here and set again by cancel; setLimit branches on it.
        super.enabled = false;

        // Gets number of cases from spinner component.
        caseCount = ((Integer) (this.caseCountSpinner.getValue())).
            intValue();

        for (i = 0; i < this.dataAttributes.length; i++) {
            this.dataAttributes[i].resetSums();
        }
        DataUtils.prepareAttributes(this.dataAttributes, dataSet);
        ((VisualizeFrame) controller.getDialog()).getCreateChartButton()
            .setEnabled(false);

        if (this.worker != null) {
            this.worker  = null;
        }
        // Starts thread.
        this.worker = new DatasetLoader(false, controller, this.dataAttributes,
            caseCount);
        // The listener is attached before execute so that no progress event is missed.
        worker.addPropertyChangeListener(new ProgressListener26(this));
        worker.execute();
    }

    /**
     * Invoked when the task is completed. Updates the attribute totals
     * and redraws the bar chart and the pie chart.
     *
     * @param caseLimit number of processed cases
     */
    @Override
    public final void setLimit(long caseLimit) {
        // Both branches redraw both charts for the selected attribute. Only the second branch
        // validates the chart panels and writes the final status.
        this.processedCases = caseLimit;
        // Checks if SwingWorker thread has been cancelled.
        if (super.enabled) {
            int caseCount = controller.getCount();
            // With zero processed cases, the totals and messages keep their previous values.
            if (this.processedCases > 0) {
                for (int i = 0; i < this.dataAttributes.length; i++) {
                    this.dataAttributes[i].setTotal(this.processedCases);
                }
                dataSet.setSavedAt((long) caseCount);
                // Reaching the threshold counts as above: with threshold 30, 30 cases is above and
                // 29 is below.
                if (this.processedCases >= this.threshold) {
                    dataSet.setForeground(
                        DataUtils.NUMERIC_COLOR);
                    dataSet.setBackground(
                        DataUtils.NOMINAL_COLOR);
                } else {
                    dataSet.setForeground(
                        DataUtils.NUMERIC_PARTIAL_COLOR);
                    dataSet.setBackground(DataUtils.NOMINAL_PARTIAL_COLOR);
                }
            }
            // Refreshes the table rows so they reflect the updated totals.
            this.attributeModel.fireTableDataChanged();
            this.chartBuilder.load(this.selectedAttribute,
                this.filteredAttributes);

            // Creates bar chart.
            this.barChart = this.chartBuilder.createCumulativeChart();
            barChartPanel.setChart(this.barChart);

            // Creates pie chart.
            this.pieChart = this.chartBuilder.createPieChart();
            this.pieChartPanel.setChart(this.pieChart);
            CategoryPlot c = (CategoryPlot) this.barChart.getPlot();
            this.domainAxis = c.getDomainAxis();
            this.domainAxis.
                setCategoryLabelPositions(
                CategoryLabelPositions.
                createUpRotationLabelPositions(
                this.rotationSlider.getValue()*Math.PI/180d));
        } else {
            if (this.processedCases > 0) {
                for (int i = 0; i < this.dataAttributes.length; i++) {
                    this.dataAttributes[i].setTotal(processedCases);
                }
                this.dataSet.setSavedAt((long) super.controller.getCount());
                if (this.processedCases >= this.threshold) {
                    dataSet.setForeground(
                        DataUtils.NUMERIC_COLOR);
                    dataSet.setBackground(
                        DataUtils.NOMINAL_COLOR);
                } else {
                    dataSet.setForeground(
                        DataUtils.NUMERIC_PARTIAL_COLOR);
                    dataSet.setBackground(DataUtils.NOMINAL_PARTIAL_COLOR);
                }
            }
            this.chartBuilder.load(this.selectedAttribute,
                this.filteredAttributes);

            this.barChart = this.chartBuilder.createCumulativeChart();
            this.barChartPanel.setChart(this.barChart);

            this.pieChart = this.chartBuilder.createPieChart();
            this.pieChartPanel.setChart(this.pieChart);

            // Sets label rotation of the bar chart.
            if (this.barChart != null) {
                CategoryPlot c = (CategoryPlot) this.barChart.
                    getPlot();
                this.domainAxis = c.getDomainAxis();
                this.domainAxis.
                    setCategoryLabelPositions(
                    CategoryLabelPositions.
                    createUpRotationLabelPositions(
                    this.rotationSlider.getValue()*Math.PI/180d));
                this.barChartPanel.validate();
            }
            if (this.pieChart != null) {
                this.pieChartPanel.validate();
            }

            // The status text tells a cancelled worker from a finished one. Cancellation also
            // reports how many cases were processed.
            if (this.worker != null) {
                if (this.worker.isCancelled()) {
                    // Updates progress panel.
                    this.statusLabel.setMessage(
                        "Stopped. Num cases processed = " +
                        this.processedCases);
                } else {
                    // Updates progress panel.
                    this.statusLabel.setMessage("Done");
                }
            }
        }
        ((VisualizeFrame) super.controller.getDialog()).getCreateChartButton().
            setEnabled(true);
    }


    @Override
    public final void refresh() {
        super.statusLabel.setMessage("Stopped");
    }

    /**
     * Returns the inner model, not the sortable wrapper the table displays.
     */
    public final AbstractTableModel getTableModel() {
        return this.attributeModel;
    }

    @Override
    public final boolean isReady() {

        return true;
    }

    @Override
    public final void rebuild() {
    }

    @Override
    public final String[] convertNames(String[] names) {
        return null;
    }

    @Override
    public final void reset() {
        this.searchField = null;
        this.mouseListener = null;
        this.barChartPanel = null;
        this.pieChartPanel = null;
        this.chartBuilder = null;

        this.barChart = null;
        this.pieChart = null;
        this.rotationSlider = null;

        this.domainAxis = null;
        this.statusLabel = null;

        this.caseCountSpinner = null;
        this.attributeTable = null;

        this.sortedModel = null;
        this.worker = null;
        // The model is released before its reference is dropped, and super.reset runs last.
        if (this.attributeModel != null) {
            this.attributeModel.release();
            this.attributeModel = null;
        }
        super.reset();
    }

}
