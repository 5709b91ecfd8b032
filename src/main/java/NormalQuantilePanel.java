import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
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
import org.jfree.data.function.NormalDistributionFunction2D;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;

/**
 * Creates panel for Normal quantile plots based on sampled values.
 * <p> Allows plotting values relative to theoretical normal distribution.
 * The plot presents the inverse normal function plotted against sampled
 * values for this attribute.</p>
 */
class NormalQuantilePanel
    extends AbstractTablePanel implements SequencePlotView {

  /** Table to display data content. */
  protected JTable attributeTable;
  /** Data model to build table and functions. */
  protected AttributeTableModel23 dataModel;
  /** Sorted model based on {@link #dataModel}. */
  protected SortableTableModel sortedModel;
  /** Index of selected attribute. */
  protected int selectedColumn = -1;
  /** Upper margin for Y scale. */
  protected double maxValue = 100;
  /** Bottom margin for Y scale. */
  protected double minValue = -100;
  /** XY series reflecting quantiles of sampled column values. */
  protected XYSeries series = null;
  /** Container for {@link #series}. */
  protected XYDataset sampleDataset;
  /** Helper display container for rendering {@link #series} for display. */
  protected XYDataset cumulativeDataset = null;
  /** Panel for quantile plots. */
  protected ChartPanel chartPanel;
  /** Histogram panel. */
  protected ChartPanel histogramPanel;
  /** Histogram data. */
  protected HistogramDataset histogram;
  /** Graph Entity. */
  protected JFreeChart chart;
  /** Number of data points to sample. */
  protected JSpinner pointsSpinner;
  /** Max Points to plot spinner. */
  protected JSpinner maxPointsSpinner;
  /** Correlation Coefficient. */
  protected double correlation;
  /** Correlation Coefficient Field. */
  protected JTextField correlationField;
  /** Chart title. */
  protected String chartTitle;
  /** Mouse listener for panels. */
  protected MouseListener mouseListener;
  /** Plotting worker. */
  SwingWorker worker;

  /** Creates Q-Q plot panel. */
  NormalQuantilePanel() {
  }

  /**
   * Initializes settings. Converts upstream inputs into data relevant to this panel.
   * @param data ProjectSettings
   * @param baseData ProjectSettings
   */
  @Override
  public final void setInputs(ProjectSettings data, ProjectSettings baseData) {
    super.setInputs(data, baseData);
    if (!controller.isBusy()) {
      if (chartPanel != null) {
        chartPanel.setChart(null);
      }
      if (histogramPanel != null) {
        histogramPanel.setChart(null);
      }
      dataModel.setAttributes(dataAttributes);
    }
  }

  /**
   * This method arranges panel components such as chart, data panel,
   * options, etc.
   * @param data ProjectSettings
   * @param baseData ProjectSettings
   * @param node FlowNode
   * @param tabbedPane JTabbedPane
   * @param panelWidth int
   * @param panelHeight int
   * @param messagePanel MessagePanel
   * @param progressPanel StoppableProgressPanel
   * @param statusLabel StatusLabel
   * @param filterSpinner JSpinner
   * @param maxPointsSpinner JSpinner
   * @return the built panel
   */
  public final JPanel buildPanel(ProjectSettings data, ProjectSettings baseData,
                                 FlowNode node, JTabbedPane tabbedPane, int panelWidth, int panelHeight,
                                 MessagePanel messagePanel, StoppableProgressPanel progressPanel,
                                 StatusLabel statusLabel, JSpinner filterSpinner,
                                 JSpinner maxPointsSpinner) {
    this.messagePanel = messagePanel;
    final JPanel panel =
        buildPanelWithSelector(data, baseData, node, progressPanel);
    this.statusLabel = statusLabel;
    this.pointsSpinner = filterSpinner;
    this.maxPointsSpinner = maxPointsSpinner;
    numberFormat.setMaximumFractionDigits(6);
    return panel;
  }

  /**
   * Displays chart panel with plot.
   * @return JPanel containing visual components
   */
  @Override
  protected JPanel createPanel() {
    final JPanel centralComponent = new JPanel(new BorderLayout());
    dataModel =
        new AttributeTableModel23(controller, dataAttributes);
    sortedModel = new SortableTableModel(dataModel);
    attributeTable = createTable(sortedModel);
    mouseListener = createMouseListener(attributeTable, sortedModel);
    attributeTable.addMouseListener(mouseListener);
    final Box displayPanel = Box.createVerticalBox();
    chartTitle = "Normal Quantile Plot";
    chartPanel = createChartPanel(sampleDataset, 500, 400);
    displayPanel.add(chartPanel);
    final JPanel correlationPanel = new JPanel();
    correlationPanel.add(createCorrelationPanel());
    displayPanel.add(Box.createVerticalStrut(10));
    displayPanel.add(correlationPanel);
    JPanel dataPanel = new JPanel(new GridLayout(1, 2));
    histogramPanel = createChartPanel(histogram, 450, 200);
    dataPanel.add(histogramPanel);
    dataPanel.add(createTablePanel(attributeTable, "Y - vertical axis"));
    Box box = Box.createHorizontalBox();
    box.add(dataPanel);
    displayPanel.add(box);
    centralComponent.add(displayPanel);
    return centralComponent;
  }

  /** Returns chart panel. */
  public final ChartPanel getChartPanel() {
    return chartPanel;
  }

  /** Creates a panel for displaying correlation coefficient. */
  protected final JPanel createCorrelationPanel() {
   final JPanel panel = new JPanel();
   correlationField = new JTextField(10);
   correlationField.setEditable(false);
   panel.add(new JLabel("Correlation Coefficient (r):"));
   panel.add(correlationField);
   return panel;
 }

  /** Creates a chart panel. */
  protected final ChartPanel createChartPanel(XYDataset dataset, int width, int height) {
    final JFreeChart c = createChart(dataset, "X", "Y");
    final ChartPanel panel = new ChartPanel(c);
    panel.setVerticalAxisTrace(false);
    panel.setHorizontalAxisTrace(false);
    if (dataset != null) {
      panel.setPopupMenu(null);
      panel.setDomainZoomable(true);
      panel.setRangeZoomable(true);
    }
    panel.setPreferredSize(new Dimension(width, height));
    panel.setBackground(Color.WHITE);
    return panel;
  }

  /** Creates chart. */
  protected final JFreeChart createChart(XYDataset dataset, String xAxisLabel, String yAxisLabel) {
    if (dataset == null) {
      return null;
    }
    final NumberAxis xAxis = new NumberAxis(xAxisLabel);
    xAxis.setAutoRangeIncludesZero(false);
    final NumberAxis yAxis = new NumberAxis(yAxisLabel);
    yAxis.setAutoRangeIncludesZero(false);
    final XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(false, true);
    final XYPlot plot = new XYPlot(dataset, xAxis, yAxis, renderer);
    plot.setNoDataMessage("NO DATA");
    final JFreeChart result = new JFreeChart(chartTitle, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
    return result;
  }

 /**
  * Validates input prior to creating a plot in response to row selection by user.
  * @param row int
  * @param e MouseEvent
  */
 protected final void onTableClick(int row, MouseEvent e) {
   if (row == -1) {
     return;
   }
   if (dataModel == null) {
     return;
   }
   statusLabel.setMessage(""); // clear previous message.
   messagePanel.setMessage("");
   chartPanel.setChart(createChart(null, "", ""));
   if (e.getSource() == attributeTable) {
     selectedColumn = ( (Integer) dataModel.getValueAt
                     (row, 1)).intValue();
   }
   if (selectedColumn == -1) {
     messagePanel.showWarning("Please select an attribute from the table.)");
     return;
   }
   messagePanel.showWarning("Press <Create Chart> to display the chart.");
 }

  /** Creates data table panel. */
  protected final JPanel createTablePanel(JTable table, String text) {
    final JPanel panel = new JPanel(new BorderLayout());
    panel.setPreferredSize(new Dimension(450, 200));
    panel.setBorder(new TitledBorder(text));
    TableColumnModel model;
    if ( (model = table.getColumnModel()) != null && model.getColumnCount() > 0) {
      TableColumn column;
      (column = model.getColumn(0)).setMaxWidth(2 * column.getWidth() / 3);
      (column = model.getColumn(1)).setMaxWidth(2 * column.getWidth() / 3);
      column = model.getColumn(3);
      column.setMaxWidth(2 * column.getWidth() / 3);
      table.setPreferredScrollableViewportSize(new Dimension(450, 130));
      model.getColumn(0).setCellRenderer(new HeaderAwareCellRenderer(this));
      model.getColumn(2).setCellRenderer(new HeaderAwareCellRenderer(this));
    }
    panel.add(new JScrollPane(table), "Center");
    return panel;
  }

  /** Creates a table to display data. */
  protected static JTable createTable(SortableTableModel model) {
    final JTable result = new JTable();
    result.setModel(model);
    model.setTableHeader(result.getTableHeader());
    return result;
  }

  /** Creates a mouse event handler for table row selections. */
  public final MouseListener createMouseListener(JTable table, SortableTableModel tableModel) {
    return new TableRowPressHandler(this, table, tableModel);
  }

  /** Resets attribute sums for the selected number of points and refreshes the table. */
  @Override
  public final void cancel() {
    messagePanel.setMessage("");
    final int points = ( (Integer) pointsSpinner.getValue()).
        intValue();
    for (int j = 0 ; j < dataAttributes.length; j++) {
      dataAttributes[j].resetSums();
    }
    DataUtils.prepareAttributes(dataAttributes, dataSet);
    int count;
    try {
      count = controller.evaluate(dataAttributes, points);
    } catch (InterruptedException e) {
      count = 0;
    }
    if (count > 0) {
      for (int j = 0 ; j < dataAttributes.length; j++) {
        dataAttributes[j].setTotal(count);
      }
      dataSet.setLastModified(DataUtils.findSourceNode(controller).getOutParams().getLastModified());
    }
    dataModel.fireTableDataChanged();
  }

  /**
   * Launches worker to create Quantile Plot.
   */
  @Override
  public void run() {
    if (attributeTable.getSelectedRow() == -1) {
      messagePanel.showWarning("Please select an attribute from the list.");
      return;
    }
    final int points = ( (Integer) pointsSpinner.getValue()).
        intValue();
    if (selectedColumn == -1) {
      messagePanel.showWarning("Please select an attribute from the list.");
      return;
    }
    final int maxPoints = ( (Integer) maxPointsSpinner.getValue()).
        intValue();
    if (points > maxPoints) {
      String warning = "WARNING: This option is suitable only for small data sets. " +
                       "Only the specified " +
                       "Max Points to Plot --- " + maxPoints +
                       " --- cases have been plotted.";
      messagePanel.showWarning(warning);
    } else {
      messagePanel.showError("");
    }
    statusLabel.setMessage("Processing...");
    attributeTable.removeMouseListener(mouseListener);
    ((VisualizeFrame)controller.getDialog()).getCreateChartButton().setEnabled(false);
    if (worker != null) {
      worker = null;
    }
    worker = new QQPlotWorker(this, maxPoints, points);
    worker.addPropertyChangeListener(new BackgroundProgressListener(this));
    worker.execute();
  }

  /** Should this class require records limit, this method needs to set it. */
  @Override
  public final void setLimit(long limit) {}

  /** Should this class require refreshing upon user actions such as selections,
   * this method needs to implement the necessary action. Otherwise,
   * leave it empty. */
  @Override
  public final void refresh() {}

  /** Instantiates Normal distribution. */
  public final XYDataset createNormalDataset(double start, double end, double mean, double deviation) {
    if (selectedColumn == -1) {
      return null;
    }
    NormalDistributionFunction2D function = new NormalDistributionFunction2D(mean, deviation);
    final XYDataset result = DatasetUtilities.sampleFunction2D(function, start, end,
        500, "Normal");
    return result;
  }

  /** Computes normal quantiles by rational approximation. */
  static double normalQuantile(double p) {
    final double[] c = {
        2.515517, 0.802853, 0.010328};
    final double[] d = {
        1.432788, 0.189269, 0.001308};
    final double quantile = p -
        ( (c[2] * p + c[1]) * p + c[0]) /
        ( ( (d[2] * p + d[1]) * p + d[0]) * p + 1.0);
    return quantile;
  }

  /** Returns data table Model. */
  public final AbstractTableModel getTableModel() {
    return dataModel;
  }

  /** We can proceed immediately. */
  @Override
  public final boolean isReady() {
    return true;
  }

  /** Returns no converted names. */
  @Override
  public final String[] convertNames(String[] names) {
    return null;
  }

  /** Does nothing. */
  @Override
  public final void rebuild() {}

  /** Clears resources. */
  @Override
  public void reset() {
    chartPanel = null;
    chart = null;
    histogramPanel = null;
    sampleDataset = null;
    cumulativeDataset = null;
    histogram = null;
    series = null;
    statusLabel = null;
    pointsSpinner = null;
    maxPointsSpinner = null;
    if (dataModel != null) {
      dataModel.dispose();
      dataModel = null;
    }
    sortedModel = null;
    attributeTable = null;
    super.reset();
  }
}
