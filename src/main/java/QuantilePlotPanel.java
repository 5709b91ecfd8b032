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
import org.jfree.chart.plot.FastScatterPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.function.NormalDistributionFunction2D;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.xy.XYDataset;

/**
 * Creates panel for scatter plot visualization of attributes contained in the
 * preprocessed data set.
 */
class QuantilePlotPanel extends AbstractTablePanel implements SequencePlotView {
   protected JTable attributeTable;
   protected AttributeTableModel23 attributeModel;
   protected SortableTableModel sortedModel;

   protected ChartPanel chartPanel;
   protected ChartPanel scatterChartPanel;
   // index of the selected attribute, -1 if none.
   protected int selectedRow = -1;
   protected int rowCount;
   protected float plotValues[][];
   protected XYDataset dataset = null;
   protected HistogramDataset histogram;
   protected JFreeChart chart;
   protected JSpinner levelSpinner;
   // correlation of the last quantile plot, set by QuantileChartWorker.
   protected double mean;
   protected JTextField correlationField;
   protected String chartTitle;
   protected MouseListener mouseListener;
   protected double maxValue = 100;
   protected double minValue = -100;
   SwingWorker worker;

   /**
    * Sets the input and output models and clears the charts while the
    * controller is not busy.
    * @param inputs Input model
    * @param outputs Output model
    */
   @Override
   public void setInputs(ProjectSettings inputs, ProjectSettings outputs) {
      // The charts are cleared and the attributes reloaded only while the controller is not busy.
      // While it is busy, both are left as they are.
      super.setInputs(inputs, outputs);
      if (!controller.isBusy()) {
         if (chartPanel != null) {
            chartPanel.setChart(null);
         }
         if (scatterChartPanel != null) {
            scatterChartPanel.setChart(null);
         }
         // load the attributes into the model.
         attributeModel.setAttributes(dataAttributes);
      }
   }

   public final JPanel buildPanel(
      ProjectSettings data, ProjectSettings baseData, FlowNode node, JTabbedPane tabbedPane,
      int panelWidth, int panelHeight, MessagePanel messagePanel, StoppableProgressPanel progressPanel,
      StatusLabel statusLabel, JSpinner filterSpinner, JSpinner maxPointsSpinner) {

      // Row clicks and run write to messagePanel and statusLabel.
      this.messagePanel = messagePanel;
      JPanel panel = buildPanelWithSelector(data, baseData, node, progressPanel);
      this.statusLabel = statusLabel;
      levelSpinner = filterSpinner;
      numberFormat.setMaximumFractionDigits(6);
      return panel;
   }

   /**
    * Creates panel for scatter plot visualization of preprocessed data.
    * @return JPanel for scatter plot visualization to be displayed on tab.
    */
   @Override
   protected JPanel createPanel() {
      JPanel panel = new JPanel(new BorderLayout());

      // The table shows the sortable wrapper. Row clicks map back through the Index column of the
      // underlying model.
      attributeModel = new AttributeTableModel23(controller, dataAttributes);
      sortedModel = new SortableTableModel(attributeModel);
      attributeTable = createTable(sortedModel);
      mouseListener = createMouseListener(attributeTable, sortedModel);
      attributeTable.addMouseListener(mouseListener);
      final Box vBox = Box.createVerticalBox();

      chartTitle = "Normal-Quantile Plot";
      chartPanel = new ChartPanel(null, true);
      chartPanel.setPreferredSize(new Dimension(500, 400));
      chartPanel.setBackground(Color.WHITE);
      vBox.add(chartPanel);

      JPanel infoPanel = new JPanel();
      infoPanel.add(createCorrelationPanel());
      vBox.add(Box.createVerticalStrut(10));
      vBox.add(infoPanel);
      
      final JPanel attribPanel = new JPanel(new GridLayout(1, 2));
      // While histogram is null, this chart is null and the panel starts empty. The zoom and popup
      // settings below apply only when a histogram exists.
      JFreeChart histogramChart = createChart(histogram, "X", "Y");
      scatterChartPanel = new ChartPanel(histogramChart);
      scatterChartPanel.setVerticalAxisTrace(false);
      scatterChartPanel.setHorizontalAxisTrace(false);

      if (histogram != null) {
         scatterChartPanel.setPopupMenu(null);
         scatterChartPanel.setDomainZoomable(true);
         scatterChartPanel.setRangeZoomable(true);
      }
      scatterChartPanel.setPreferredSize(new Dimension(450, 200));
      scatterChartPanel.setBackground(Color.WHITE);
      attribPanel.add(scatterChartPanel);      

      attribPanel.add(createTitledPanel(attributeTable, "Y - vertical axis"));
      final Box hBox = Box.createHorizontalBox();
      hBox.add(attribPanel);      
      vBox.add(hBox);
      panel.add(vBox);
      return panel;
   }

   public final ChartPanel getChartPanel() {
      return chartPanel;
   }

   /**
    * Creates the scatter plot chart and sets labels for the axes.
    * @param xLabel Label for the X-axis.
    * @param yLabel Label for the Y-axis.
    */
   public final JFreeChart createChart(String xLabel, String yLabel) {
      // Plots plotValues, which FastScatterPlot reads as an x row and a y row. The axes do not
      // force zero, so their range fits the data.
      NumberAxis xAxis = new NumberAxis(xLabel);
      xAxis.setAutoRangeIncludesZero(false);
      NumberAxis yAxis = new NumberAxis(yLabel);
      yAxis.setAutoRangeIncludesZero(false);
      final FastScatterPlot plot = new FastScatterPlot(plotValues, xAxis, yAxis);
      plot.setPaint(new Color(153, 0, 0));
      final JFreeChart chart = new JFreeChart("Normal-Quantile Plot", plot);
      plot.setNoDataMessage("NO DATA");
      return chart;
   }

   protected final JPanel createCorrelationPanel() {
      final JPanel panel = new JPanel();
      correlationField = new JTextField(10);
      correlationField.setEditable(false);
      panel.add(new JLabel("Correlation Coefficient (r):"));
      panel.add(correlationField);
      return panel;
   }


   /**
    * A null dataset gives a null chart, which callers pass to setChart to clear a panel. The
    * legend is turned off.
    */
   private JFreeChart createChart(XYDataset dataset, String xLabel, String yLabel) {
      if (dataset == null) {
         return null;
      }
      NumberAxis xAxis = new NumberAxis(xLabel);
      xAxis.setAutoRangeIncludesZero(false);
      NumberAxis yAxis = new NumberAxis(yLabel);
      yAxis.setAutoRangeIncludesZero(false);
      // Draws shapes only, with no connecting lines.
      XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(false, true);
      renderer.setSeriesPaint(0, new Color(153, 0, 0));
      XYPlot plot = new XYPlot(dataset, xAxis, yAxis, renderer);
      plot.setNoDataMessage("NO DATA");
      final JFreeChart chart = new JFreeChart(chartTitle, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
      return chart;
   }

   /**
    * A click on no row is ignored. Otherwise the messages and the main chart are cleared.
    * selectedRow changes only for clicks on attributeTable; other sources keep the previous selection.
    */
   protected final void onRowClicked(int row, MouseEvent mouse) {
      if (row == -1) {
         return;
      }
      if (attributeModel == null) {
         return;
      }
      statusLabel.setMessage("");
      messagePanel.setMessage("");
      chartPanel.setChart(createChart(null, "", ""));

      if (mouse.getSource() == attributeTable) {
         selectedRow = (Integer)attributeModel.getValueAt(row, 1);
      }

      if (selectedRow == -1) {
         messagePanel.showWarning("Please select an attribute from the table.)");
         return;
      }
      messagePanel.showWarning("Press <Create Chart> to display the chart.");
   }

   protected final JPanel createTitledPanel(JTable table, String title) {
      final JPanel panel = new JPanel(new BorderLayout());
      panel.setPreferredSize(new Dimension(450, 200));
      panel.setBorder(new TitledBorder(title));

      // Set preferred columnwidth for cell selector.
      final TableColumnModel colModel = table.getColumnModel();
      // Columns 0, 1 and 3 are capped at two thirds of their current width, so a 75-pixel column
      // is capped at 50. This needs at least four columns once any exist.
      if ((colModel != null) && (colModel.getColumnCount() > 0)) {
         TableColumn column = colModel.getColumn(0);
         column.setMaxWidth((column.getWidth() * 2) / 3);
         column = colModel.getColumn(1);
         column.setMaxWidth((column.getWidth() * 2) / 3);
         column = colModel.getColumn(3);
         column.setMaxWidth((column.getWidth() * 2) / 3);
         table.setPreferredScrollableViewportSize(new Dimension(450, 130));
         colModel.getColumn(0).setCellRenderer(new HeaderAwareCellRenderer(
               QuantilePlotPanel.this));
         colModel.getColumn(2).setCellRenderer(new HeaderAwareCellRenderer(
               QuantilePlotPanel.this));
      }
      panel.add(new JScrollPane(table), BorderLayout.CENTER);
      return panel;
   }

   /**
    * Creates a table for the given model.
    */
   protected static JTable createTable(SortableTableModel model) {
      JTable table = new JTable();
      table.setModel(model);
      model.setTableHeader(table.getTableHeader());
      return table;
   }

   public final MouseListener createMouseListener(final JTable table, final SortableTableModel model) {
      return new TableMouseHandler(
            QuantilePlotPanel.this, table, model);
   }

   @Override
   public final void cancel() {
      messagePanel.setMessage("");
      // Sums are reset and the attributes prepared again before limiting them to the spinner's
      // sequence length.
      int seqLength = (Integer)levelSpinner.getValue();

      for (int i = 0; i < dataAttributes.length; i++) {
         dataAttributes[i].resetSums();
      }
      DataUtils.prepareAttributes(dataAttributes, dataSet);
      int seqs;
      try {
         seqs = controller.evaluate(dataAttributes, seqLength);
      } catch (InterruptedException e) {
         seqs = 0;
      }

      // Totals and the data set count are updated only when some sequences remain. Otherwise the
      // previous totals stay.
      if (seqs > 0) {
         for (int i = 0; i < dataAttributes.length; i++) {
            dataAttributes[i].setTotal((long)seqs);
         }
         dataSet.setLastModified(DataUtils.findSourceNode(controller).getOutParams().getLastModified());
      }
      attributeModel.fireTableDataChanged();
   }

   /**
    * Starts creating the chart for the attribute selected in the table.
    */
   @Override
   public void run() {
      // Both a table selection and a stored selectedRow are required. selectedRow can outlive a
      // cleared table selection.
      if (attributeTable.getSelectedRow() == -1) {
         messagePanel.showWarning("Please select an attribute from the list.");
         return;
      }
      int seq = (Integer)levelSpinner.getValue();

      if (selectedRow == -1) {
         messagePanel.showWarning("Please select an attribute from the list.");
         return;
      }
      messagePanel.showError("");

      final VisualizeFrame frame = (VisualizeFrame)controller.getDialog();
      // The button is disabled and the mouse listener removed for the duration of the work.
      // Neither is restored in this method.
      frame.getCreateChartButton().setEnabled(false);
      statusLabel.setMessage("Processing...");
      // detach the table listener while the chart is being created.
      attributeTable.removeMouseListener(mouseListener);
      // The previous worker is only dereferenced here, not cancelled.
      if (worker != null) {
         worker = null;
      }
      worker = new QuantileChartWorker(
            QuantilePlotPanel.this,
            seq
      );
      worker.addPropertyChangeListener(
            new ProgressChangeListener3(QuantilePlotPanel.this));
      worker.execute();
   }

   @Override
   public final void setLimit(long maxCount) {
   }

   @Override
   public final void refresh() {
   }

   /**
    * Samples the standard normal density between minZ and maxZ.
    *
    * @return XYDataset, or null if no attribute is selected
    */
   public final XYDataset sampleNormal(double minZ, double maxZ, double sd, double scale) {
      if (selectedRow == -1) {
         return null;
      }
      
      // The density is always standard normal, with mean 0 and sd 1. minZ and maxZ only set the
      // sampling range: 500 evenly spaced points, so a range of -3 to 3 has a step of 6/499, about
      // 0.012.
      NormalDistributionFunction2D f = new NormalDistributionFunction2D(0.0, 1.0);
      return DatasetUtilities.sampleFunction2D(f, minZ, maxZ, 500, "Normal");
   }


   /**
    * Rational approximation with the Abramowitz and Stegun coefficients,
    * applied to the given value.
    *
    * @param p
    */
   static double inverseNormalApprox(double p) {
      // Applied to p directly: p = 0 gives -2.515517, and p = 1 gives 1 - 3.328698/2.623365, about
      // -0.2689.
      final double c[] = {2.515517, 0.802853, 0.010328};
      final double d[] = {1.432788, 0.189269, 0.001308};
      return p - (c[0] + c[1] * p + c[2] * p * p) /
                 (1 + d[0] * p + d[1] * p * p + d[2] * p * p * p);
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
   public final void rebuild() {
   }

   @Override
   public void reset() {
      // Drops every reference, disposing the model before releasing it, and calls super.reset
      // last. createPanel must run again before clicks or run, since they use these fields.
      chartPanel = null;
      chart = null;
      scatterChartPanel = null;
      plotValues = null;
      dataset = null;
      histogram = null;
      statusLabel = null;
      levelSpinner = null;
      if (attributeModel != null) {
         attributeModel.dispose();
         attributeModel = null;
      }
      sortedModel = null;
      attributeTable = null;
      super.reset();
   }
}
