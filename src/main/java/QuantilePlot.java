/*
 * Builds a Swing panel with a JFreeChart scatter chart above a sortable attribute table, and plots
 * one chosen attribute through a background CdfWorker. A click on a table row records the
 * attribute index from column 1, clears the chart and prompts the user, and run() then checks the
 * selection and spinner values before starting the worker. buildPanel stores the message panel,
 * builds the panel through the base class, then keeps the status label and both spinners, which
 * cancel() and run() read later. cancel() recomputes attribute statistics, and reset() drops every
 * UI reference and disposes the table model.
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
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;

final class QuantilePlot extends AbstractTablePanel implements SequencePlotView {
   protected JTable attributeTable;
   private AttributeTableModel23 attributeModel;
   private SortableTableModel tableWrapper;

   protected ChartPanel chartPanel;
   /**
    * Index of the chosen attribute, taken from column 1 of a clicked row; -1, set in the
    * constructor, means none has been chosen.
    */
   protected int selectedAttribute;
   protected XYSeries series;
   protected XYDataset dataset;
   private JSpinner thresholdSpinner;
   private JSpinner maxPointsSpinner;
   private String chartTitle;
   protected MouseListener tableListener;
   /**
    * Background job started by run(); each run replaces it with a new CdfWorker.
    */
   SwingWorker worker;

   QuantilePlot() {
      selectedAttribute = -1;
      series = null;
   }

   @Override
   public final void setInputs(ProjectSettings data, ProjectSettings baseData) {
      super.setInputs(data, baseData);
      // While the controller reports busy, the chart and the table model are left unchanged.
      if(!this.controller.isBusy()) {
         if(this.chartPanel != null) {
            // Clears any chart drawn for earlier inputs.
            this.chartPanel.setChart((JFreeChart)null);
         }

         // This needs attributeModel, which is built in createPanel.
         this.attributeModel.setAttributes(this.dataAttributes);
      }

   }

   /**
    * messagePanel is set before the panel is built. statusLabel and the spinners are stored
    * only after it is built.
    */
   public final JPanel buildPanel(ProjectSettings data, ProjectSettings baseData, FlowNode node, JTabbedPane tabbedPane, int panelWidth, int panelHeight, MessagePanel messagePanel, StoppableProgressPanel progressPanel, StatusLabel statusLabel, JSpinner filterSpinner, JSpinner maxPointsSpinner) {
      this.messagePanel = messagePanel;
      JPanel panel = this.buildPanelWithSelector(data, baseData, node, progressPanel);
      this.statusLabel = statusLabel;
      this.thresholdSpinner = filterSpinner;
      this.maxPointsSpinner = maxPointsSpinner;
      return panel;
   }

   @Override
   protected final JPanel createPanel() {
      JPanel mainPanel = new JPanel(new BorderLayout());
      this.attributeModel = new AttributeTableModel23(this.controller, this.dataAttributes);
      this.tableWrapper = new SortableTableModel(this.attributeModel);
      JTable table = new JTable();
      table.setModel(this.tableWrapper);
      this.tableWrapper.setTableHeader(table.getTableHeader());
      this.attributeTable = table;
      // Row clicks reach onTableClicked through this listener, and run() removes it while the
      // worker runs.
      this.tableListener = new RowSelectMouseListener(this, this.attributeTable, this.tableWrapper);
      this.attributeTable.addMouseListener(this.tableListener);
      Box mainBox = Box.createVerticalBox();
      this.chartTitle = "Quantile Plot";
      // For a null dataset, createChart returns null and the panel starts with no chart; the zoom
      // and popup settings below are applied only when a dataset already exists.
      this.chartPanel = new ChartPanel(this.createChart(this.dataset, "X", "Y"));
      this.chartPanel.setVerticalAxisTrace(false);
      this.chartPanel.setHorizontalAxisTrace(false);
      if(this.dataset != null) {
         this.chartPanel.setPopupMenu(null);
         this.chartPanel.setDomainZoomable(true);
         this.chartPanel.setRangeZoomable(true);
      }

      this.chartPanel.setPreferredSize(new Dimension(500, 400));
      this.chartPanel.setBackground(Color.WHITE);
      mainBox.add(this.chartPanel);
      // createTablePanel reads the current column widths, so the table must already have its
      // model, as set above.
      JPanel yPanel = this.createTablePanel(this.attributeTable, "Y - vertical axis");
      Box horzBox = Box.createHorizontalBox();
      // Fixed 230-pixel struts on each side and 50-pixel struts above and below keep the table
      // panel narrow and centred under the chart.
      horzBox.add(Box.createHorizontalStrut(230));
      horzBox.add(yPanel);
      horzBox.add(Box.createHorizontalStrut(230));
      Box vertBox = Box.createVerticalBox();
      vertBox.add(Box.createVerticalStrut(50));
      vertBox.add(horzBox);
      vertBox.add(Box.createVerticalStrut(50));
      mainBox.add(vertBox);
      mainPanel.add(mainBox);
      return mainPanel;
   }

   // Wraps the attribute table in a titled, scrollable panel with narrowed columns.
   private JPanel createTablePanel(JTable table, String title) {
      JPanel panel = new JPanel(new BorderLayout());
      panel.setPreferredSize(new Dimension(400, 200));
      panel.setBorder(new TitledBorder(title));
      TableColumnModel columnModel = table.getColumnModel();
      // An empty column model is left alone; otherwise columns 0 to 3 are all accessed, so the
      // model needs at least four columns.
      if(columnModel != null && columnModel.getColumnCount() > 0) {
         TableColumn column = columnModel.getColumn(0);
         // Caps the column at two thirds of its current width using integer division, so a
         // 75-pixel column gets a maximum of 50.
         column.setMaxWidth(2 * column.getWidth() / 3);
         TableColumn column1 = columnModel.getColumn(1);
         column1.setMaxWidth(2 * column1.getWidth() / 3);
         TableColumn column2 = columnModel.getColumn(3);
         column2.setMaxWidth(2 * column2.getWidth() / 3);
         table.setPreferredScrollableViewportSize(new Dimension(450, 130));
         columnModel.getColumn(0).setCellRenderer(new AttributeCellRenderer(this));
         columnModel.getColumn(2).setCellRenderer(new AttributeCellRenderer(this));
      }

      panel.add(new JScrollPane(table), "Center");
      return panel;
   }

   public final ChartPanel getChartPanel() {
      return this.chartPanel;
   }

   /**
    * Draws points only, with no connecting lines, on axes that don't force zero into their range;
    * a null dataset gives a null chart, which callers pass to setChart to empty the display.
    */
   protected final JFreeChart createChart(XYDataset dataset, String xAxisTitle, String yAxisTitle) {
      if(dataset == null) {
         return null;
      } else {
         NumberAxis domain = new NumberAxis(xAxisTitle);
         domain.setAutoRangeIncludesZero(false);
         NumberAxis range = new NumberAxis(yAxisTitle);
         range.setAutoRangeIncludesZero(false);
         XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(false, true);
         // Series 0 is drawn in dark red.
         renderer.setSeriesPaint(0, new Color(153, 0, 0));
         XYPlot plot = new XYPlot(dataset, domain, range, renderer);
         plot.setNoDataMessage("NO DATA");
         // The final false turns off the legend.
         JFreeChart chart = new JFreeChart(this.chartTitle, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
         return chart;
      }
   }

   /**
    * A viewRow of -1 means the click hit no row; both that case and an unbuilt model do nothing.
    */
   protected final void onTableClicked(int viewRow, MouseEvent evt) {
      if(viewRow == -1) {
         ;
      } else if(this.attributeModel == null) {
         ;
      } else {
         this.statusLabel.setMessage("");
         this.messagePanel.setMessage("");
         // A null dataset yields a null chart, so the earlier chart disappears until Create Chart
         // is pressed again.
         this.chartPanel.setChart(this.createChart((XYDataset)null, "", ""));
         if(evt.getSource() == this.attributeTable) {
            // Column 1 of the clicked row holds the attribute index. It is updated only for clicks
            // on attributeTable.
            this.selectedAttribute = ((Integer)this.attributeModel.getValueAt(viewRow, 1)).intValue();
         }

         // Clicks from any other source keep the earlier selectedAttribute, so the prompt reflects
         // the last table choice.
         if(this.selectedAttribute == -1) {
            this.messagePanel.showWarning("Please select an attribute from the table.)");
         } else {
            this.messagePanel.showWarning("Press <Create Chart> to display the chart.");
         }

      }
   }

   /**
    * Recomputes attribute statistics instead of stopping work: it resets each attribute's sums,
    * prepares them against dataSet, and has the controller evaluate up to the threshold number of
    * cases.
    */
   @Override
   public final void cancel() {
      this.messagePanel.setMessage("");
      // The threshold spinner caps how many cases evaluate considers.
      int mCases = ((Integer)this.thresholdSpinner.getValue()).intValue();

      int i;
      for(i = 0; i < this.dataAttributes.length; ++i) {
         this.dataAttributes[i].resetSums();
      }

      DataUtils.prepareAttributes(this.dataAttributes, this.dataSet);
      try {
         // The value returned by evaluate is used as the case count; an interruption counts as
         // zero cases.
         i = this.controller.evaluate(this.dataAttributes, mCases);
      } catch (InterruptedException e) {
         i = 0;
      }
      int s;
      // For example, if evaluate returns 500, every attribute's total becomes 500 and dataSet
      // takes the source node's last-modified value; with zero cases both are left as they were.
      if(i > 0) {
         for(s = 0; s < this.dataAttributes.length; ++s) {
            this.dataAttributes[s].setTotal((long)i);
         }

         this.dataSet.setLastModified(DataUtils.findSourceNode(this.controller).getOutParams().getLastModified());
      }

      // The table redraws whether or not any cases were counted.
      this.attributeModel.fireTableDataChanged();
   }

   @Override
   public final void run() {
      // Both a selected table row and a recorded attribute index are required before any work
      // starts.
      if(this.attributeTable.getSelectedRow() == -1) {
         this.messagePanel.showWarning("Please select an attribute from the list.");
      } else {
         int mCases = ((Integer)this.thresholdSpinner.getValue()).intValue();
         if(this.selectedAttribute == -1) {
            this.messagePanel.showWarning("Please select an attribute from the list.");
         } else {
            int mPoints = ((Integer)this.maxPointsSpinner.getValue()).intValue();
            // For example, a threshold of 10000 with a maximum of 2000 points shows a warning
            // naming 2000; otherwise an empty error message is shown instead.
            if(mCases > mPoints) {
               this.messagePanel.showWarning("WARNING: This option is suitable only for small data sets. Only the specified Max Points to Plot --- " + mPoints + " --- cases have been plotted.");
            } else {
               this.messagePanel.showError("");
            }

            ((VisualizeFrame)this.controller.getDialog()).getCreateChartButton().setEnabled(false);
            this.statusLabel.setMessage("Processing...");
            // Row clicks are detached so the selection can't change while the worker runs.
            this.attributeTable.removeMouseListener(this.tableListener);
            // The earlier worker reference is dropped without being cancelled.
            if(this.worker != null) {
               this.worker = null;
            }

            // The worker gets the point cap and the case cap, and ProgressListener12 observes its
            // property changes.
            this.worker = new CdfWorker(this, mPoints, mCases);
            this.worker.addPropertyChangeListener(new ProgressListener12(this));
            this.worker.execute();
         }
      }
   }

   /**
    * isReady always returns true, convertNames returns null, and setLimit, refresh and rebuild do
    * nothing.
    */
   @Override
   public final boolean isReady() {
      return true;
   }

   @Override
   public final String[] convertNames(String[] names) {
      return null;
   }

   @Override
   public final void setLimit(long limit) {
   }

   @Override
   public final void refresh() {
   }

   public final AbstractTableModel getTableModel() {
      return this.attributeModel;
   }

   @Override
   public final void rebuild() {
   }

   /**
    * After this call attributeModel is null, so setInputs needs the panel to be rebuilt first.
    */
   @Override
   public final void reset() {
      this.chartPanel = null;
      this.dataset = null;
      this.series = null;
      this.statusLabel = null;
      this.thresholdSpinner = null;
      this.maxPointsSpinner = null;
      if(this.attributeModel != null) {
         this.attributeModel.dispose();
         this.attributeModel = null;
      }

      this.tableWrapper = null;
      this.attributeTable = null;
      super.reset();
   }
}
