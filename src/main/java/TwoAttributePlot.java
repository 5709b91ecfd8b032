/*
 * Extends the linear-regression panel with two side-by-side attribute tables for the X and Y axes,
 * a scatter chart and a correlation panel. Each table has its own data model and sort wrapper over
 * the same attribute array, plus its own mouse listener. run() checks that a row is selected in
 * both tables and that both indices are set, then starts a QQPlotWorker2 in the background.
 * createChart builds a points-only chart, but returns null and shows an error when the X
 * attribute's minimum is not below its maximum.
 */
import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JPanel;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;

final class TwoAttributePlot extends LinearRegressionPanel {
   @Override
   protected final JPanel createPanel() {
      // Both models read the same dataAttributes array, but sorting and selection stay separate
      // for each table.
      JPanel mainPanel = new JPanel(new BorderLayout());
      this.leftDataModel = new AttributeTableModel23(this.controller, this.dataAttributes);
      this.rightDataModel = new AttributeTableModel23(this.controller, this.dataAttributes);
      this.leftTableModel = new SortableTableModel(this.leftDataModel);
      this.rightTableModel = new SortableTableModel(this.rightDataModel);
      this.leftTable = this.createTable(this.leftTableModel);
      this.rightTable = this.createTable(this.rightTableModel);
      // The listeners are kept in fields so run() can detach them while the worker runs.
      this.leftMouseListener = this.createMouseListener(this.leftTable, this.leftTableModel);
      this.rightMouseListener = this.createMouseListener(this.rightTable, this.rightTableModel);
      this.leftTable.addMouseListener(this.leftMouseListener);
      this.rightTable.addMouseListener(this.rightMouseListener);
      JPanel xPanel = this.createTablePanel(this.leftTable, "X - horizontal axis");
      JPanel yPanel = this.createTablePanel(this.rightTable, "Y - vertical axis");
      Box tablesBox = Box.createHorizontalBox();
      tablesBox.add(xPanel);
      tablesBox.add(yPanel);
      Box mainBox = Box.createVerticalBox();
      // Layout from top to bottom is the chart, a 10-pixel gap, the correlation panel, then the X
      // and Y tables side by side.
      this.chartPanel = this.createChartPanel(this.dataset, this.chartTitle);
      mainBox.add(this.chartPanel);
      mainBox.add(Box.createVerticalStrut(10));
      JPanel denCisPanel = new JPanel();
      JPanel corrPanel = this.createCorrelationPanel();
      denCisPanel.add(corrPanel);
      mainBox.add(denCisPanel);
      mainBox.add(tablesBox);
      mainPanel.add(mainBox);
      return mainPanel;
   }

   @Override
   protected final JFreeChart createChart(XYDataset dataset, String chartTitle, String xAxisTitle, String yAxisTitle, String emptyDataMessage) {
      if(dataset == null) {
         return null;
      } else {
         NumberAxis domain = new NumberAxis(xAxisTitle);
         domain.setAutoRangeIncludesZero(false);
         NumberAxis range = new NumberAxis(yAxisTitle);
         range.setAutoRangeIncludesZero(false);
         XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(false, true);
         XYPlot plot = new XYPlot(dataset, domain, range, renderer);
         plot.setNoDataMessage(emptyDataMessage);
         // Only the X attribute, at leftIndex, is checked; a constant column, such as min = max =
         // 3, fails the check and no chart is returned.
         if(this.dataAttributes[this.leftIndex].getMin() >= this.dataAttributes[this.leftIndex].getMax()) {
            this.messagePanel.showError("Invalid data range. Min = " + this.dataAttributes[this.leftIndex].getMin() + " Max = " + this.dataAttributes[this.leftIndex].getMax());
            return null;
         } else {
            JFreeChart chart = new JFreeChart(chartTitle, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
            return chart;
         }
      }
   }

   @Override
   public final void run() {
      // Missing table selections and unset indices both lead to the same warning.
      if(this.leftTable.getSelectedRow() != -1 && this.rightTable.getSelectedRow() != -1) {
         int mCases = ((Integer)this.caseSpinner.getValue()).intValue();
         if(this.leftIndex != -1 && this.rightIndex != -1) {
            // The progress panel is reset and both tables stop taking clicks before the worker
            // starts.
            this.progressPanel.reset();
            this.leftTable.removeMouseListener(this.leftMouseListener);
            this.rightTable.removeMouseListener(this.rightMouseListener);
            int mPoints = ((Integer)this.maxPointsSpinner.getValue()).intValue();
            // For example, a case limit of 5000 with a maximum of 1000 points shows a warning
            // naming 1000; otherwise an empty error message is shown instead.
            if(mCases > mPoints) {
               this.messagePanel.showWarning("WARNING: This option is suitable only for small data sets. Only the specified Max Points to Plot --- " + mPoints + " --- cases have been plotted.");
            } else {
               this.messagePanel.showError("");
            }

            ((VisualizeFrame)this.controller.getDialog()).getCreateChartButton().setEnabled(false);
            this.statusLabel.setMessage("Processing...");
            // The earlier worker reference is dropped without being cancelled.
            if(this.worker != null) {
               this.worker = null;
            }

            // The worker gets the point cap and the case cap, and ProgressListener8 observes its
            // property changes.
            this.worker = new QQPlotWorker2(this, mPoints, mCases);
            this.worker.addPropertyChangeListener(new ProgressListener8(this));
            this.worker.execute();
         } else {
            this.messagePanel.showWarning("Please select 2 attributes, one from each list.");
         }
      } else {
         this.messagePanel.showWarning("Please select 2 attributes, one from each list.");
      }
   }
}
