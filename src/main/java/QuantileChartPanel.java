/*
 * Shows a quantile scatter chart for one attribute picked from a sortable attribute table.
 * createPanel builds the table, its mouse listener and an empty chart panel. A click on the table
 * records column 1 of the clicked row as selectedRow. run then starts a
 * CumulativeDistributionWorker with the count spinner's value, disabling the Create Chart button
 * and detaching the table's mouse listener. createChart draws plotData as a dark red
 * FastScatterPlot, cancel recounts the attributes through the controller, and reset drops the
 * panel's components and models.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.FastScatterPlot;

final class QuantileChartPanel extends AbstractTablePanel implements SequencePlotView {
  protected JTable attributeTable;
  private AttributeTableModel23 attributeModel;
  private SortableTableModel sortedModel;
  protected ChartPanel chartPanel;
  /**
   * Attribute index read from column 1 of the clicked row, or -1 while none is chosen; run refuses
   * to start while it is -1.
   */
  protected int selectedRow = -1;
  /**
   * FastScatterPlot reads this as two rows holding x values and y values; it must be filled before
   * createChart is called.
   */
  float[][] plotData;
  private JSpinner countSpinner;
  private String chartName;
  /**
   * Kept so that run can detach it from the table while a worker is running.
   */
  protected MouseListener mouseListener;
  /**
   * Replaced on each run, and a new RankProgressListener is attached to each new worker.
   */
  SwingWorker worker;

  @Override
  public final void setInputs(ProjectSettings data, ProjectSettings baseData) {
    super.setInputs(data, baseData);
    // While the controller is busy, the chart and the table keep their current contents.
    if (!controller.isBusy()) {
      if (chartPanel != null)
        chartPanel.setChart(null);
      attributeModel.setAttributes(dataAttributes);
    }
  }

  /**
   * The message panel is stored before the panel is built, and the status label and filter spinner
   * after; filterSpinner becomes countSpinner, whose value run and cancel read.
   */
  public final JPanel buildPanel(ProjectSettings data, ProjectSettings baseData, FlowNode node, JTabbedPane tabbedPane, int panelWidth, int panelHeight, MessagePanel messagePanel, StoppableProgressPanel progressPanel, StatusLabel statusLabel, JSpinner filterSpinner, JSpinner maxPointsSpinner) {
    this.messagePanel = messagePanel;
    JPanel panel = buildPanelWithSelector(data, baseData, node, progressPanel);
    this.statusLabel = statusLabel;
    countSpinner = filterSpinner;
    return panel;
  }

  @Override
  protected final JPanel createPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    attributeModel = new AttributeTableModel23(controller, dataAttributes);
    sortedModel = new SortableTableModel(attributeModel);
    JTable table = new JTable();
    table.setModel(sortedModel);
    sortedModel.setTableHeader(table.getTableHeader());
    attributeTable = table;
    mouseListener = new TableRowSelectionListener2(this, attributeTable, sortedModel);
    attributeTable.addMouseListener(mouseListener);
    Box chartBox = Box.createVerticalBox();
    chartName = "Quantile Plot";
    chartPanel = new ChartPanel(null, true);
    chartPanel.setPreferredSize(new Dimension(500, 400));
    chartPanel.setBackground(Color.WHITE);
    chartBox.add(chartPanel);
    JPanel tablePanel = new JPanel(new BorderLayout());
    tablePanel.setPreferredSize(new Dimension(400, 200));
    tablePanel.setBorder(new TitledBorder("Y - vertical axis"));
    TableColumnModel columnModel = attributeTable.getColumnModel();
    // With no columns, widths and renderers are left alone; otherwise columns 0, 1 and 3 are
    // capped at two thirds of their current width, e.g. 75 becomes 50.
    if (columnModel != null && columnModel.getColumnCount() > 0) {
      // shrink the first, second and fourth columns to two thirds of their width
      TableColumn column = columnModel.getColumn(0);
      column.setMaxWidth(2 * column.getWidth() / 3);
      column = columnModel.getColumn(1);
      column.setMaxWidth(2 * column.getWidth() / 3);
      column = columnModel.getColumn(3);
      column.setMaxWidth(2 * column.getWidth() / 3);
      attributeTable.setPreferredScrollableViewportSize(new Dimension(450, 130));
      columnModel.getColumn(0).setCellRenderer(new AttributeCellRenderer(this));
      columnModel.getColumn(2).setCellRenderer(new AttributeCellRenderer(this));
    }
    tablePanel.add(new JScrollPane(attributeTable), BorderLayout.CENTER);
    Box tableRow = Box.createHorizontalBox();
    // Equal 230-pixel struts on both sides center the 400-wide table panel below the chart.
    tableRow.add(Box.createHorizontalStrut(230));
    tableRow.add(tablePanel);
    tableRow.add(Box.createHorizontalStrut(230));
    Box tableBox = Box.createVerticalBox();
    tableBox.add(Box.createVerticalStrut(50));
    tableBox.add(tableRow);
    tableBox.add(Box.createVerticalStrut(50));
    chartBox.add(tableBox);
    panel.add(chartBox);
    return panel;
  }

  public final ChartPanel getChartPanel() {
    return chartPanel;
  }

  /**
   * Neither axis forces zero into its range, so the plot spans only the data's values; the axis
   * labels come from the caller, while the title is fixed.
   */
  public final JFreeChart createChart(String xLabel, String yLabel) {
    NumberAxis x;
    (x = new NumberAxis(xLabel)).setAutoRangeIncludesZero(false);
    NumberAxis y;
    (y = new NumberAxis(yLabel)).setAutoRangeIncludesZero(false);
    FastScatterPlot plot = new FastScatterPlot(plotData, x, y);
    Color darkRed;
    plot.setPaint(darkRed = new Color(153, 0, 0));
    JFreeChart chart = new JFreeChart("Quantile Plot", plot);
    plot.setNoDataMessage("NO DATA");
    return chart;
  }

  /**
   * Ignores clicks with no row and clicks after reset. Only clicks on the attribute table change
   * selectedRow, so other sources keep the earlier choice.
   */
  protected final void onTableClick(int index, MouseEvent event) {
    if (index == -1)
      return;
    if (attributeModel == null)
      return;
    statusLabel.setMessage("");
    messagePanel.showError("");
    chartPanel.setChart(null);
    if (event.getSource() == attributeTable)
      selectedRow = (Integer) attributeModel.getValueAt(index, 1);
    if (selectedRow == -1) {
      messagePanel.setMessage("Please select an attribute from the table.)");
      return;
    }
    messagePanel.setMessage("Press <Create Chart> to display the chart.");
  }

  @Override
  public final void cancel() {
    messagePanel.showError("");
    // The spinner value is passed to the controller's evaluate call as the previous record count.
    int previousMaxRecords = ((Integer) countSpinner.getValue()).intValue();
    for (int i = 0; i < dataAttributes.length; i++)
      dataAttributes[i].resetCounts();
    DataUtils.prepareAttributes(dataAttributes, dataSet);
    int maxRecords;
    try {
      maxRecords = controller.evaluate(dataAttributes, previousMaxRecords);
    } catch (InterruptedException e) {
      maxRecords = 0;
    }
    // Only a positive count sets the totals and copies the source node's last-modified time into
    // the data set; e.g. 500 records gives each attribute a total of 500, while an interruption
    // gives 0 and skips both.
    if (maxRecords > 0) {
      for (int i = 0; i < dataAttributes.length; i++)
        dataAttributes[i].setTotal((long)maxRecords);
      dataSet.setLastModified(DataUtils.findSourceNode(controller).getOutParams().getLastModified());
    }
    attributeModel.fireTableDataChanged();
  }

  @Override
  public final void run() {
    if (attributeTable.getSelectedRow() == -1) {
      messagePanel.setMessage("Please select an attribute from the list.");
      return;
    }
    // The spinner value becomes the worker's count.
    int nJobs = ((Integer) countSpinner.getValue()).intValue();
    if (selectedRow == -1) {
      messagePanel.setMessage("Please select an attribute from the list.");
      return;
    }
    messagePanel.showWarning("");
    ((VisualizeFrame)controller.getDialog())
            .getCreateChartButton().setEnabled(false);
    statusLabel.setMessage("Processing...");
    attributeTable.removeMouseListener(mouseListener);
    if (worker != null)
      worker = null;
    (worker = new CumulativeDistributionWorker(this, nJobs))
            .addPropertyChangeListener(new RankProgressListener(this));
    worker.execute();
  }

  @Override
  public final void setLimit(long limit) {}

  @Override
  public final void refresh() {}

  public final AbstractTableModel getTableModel() {
    return attributeModel;
  }

  @Override
  public final boolean isReady() {
    return true;
  }

  /**
   * Returns null instead of translated names.
   */
  @Override
  public final String[] convertNames(String[] names) {
    return null;
  }

  @Override
  public final void rebuild() {}

  /**
   * Disposes of the attribute model before dropping the panel's references, then resets the
   * superclass; run and onTableClick read these fields, so the panel must be rebuilt through
   * createPanel before reuse.
   */
  @Override
  public final void reset() {
    chartPanel = null;
    plotData = null;
    statusLabel = null;
    countSpinner = null;
    if (attributeModel != null) {
      attributeModel.dispose();
      attributeModel = null;
    }
    sortedModel = null;
    attributeTable = null;
    super.reset();
  }
}
