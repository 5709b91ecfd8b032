/*
 * Scatter-plot panel: the user picks one attribute from each of two tables, and the panel plots
 * the pair and shows a correlation coefficient. Table clicks record the chosen attribute indexes
 * in selectedX and selectedY. run() checks both, detaches the table mouse listeners and starts a
 * ScatterPlotWorker with the sample and max-points spinner values. buildPanel supplies the
 * spinners and status label that run() and cancel() read. reset() drops every reference, after
 * which onTableClick returns early.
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
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jfree.chart.ChartPanel;

final class CorrelationPanel extends AbstractTablePanel implements SequencePlotView {

  JTable xTable;

  JTable yTable;

  private AttributeTableModel23 xAttributes;

  private AttributeTableModel23 yAttributes;

  private SortableTableModel xTableModel;

  private SortableTableModel yTableModel;

  ChartPanel chartPanel;

  /**
   * -1 means no X attribute chosen yet; otherwise it holds the Integer read from column 1 of the
   * clicked row.
   */
  int selectedX = -1;

  int selectedY = -1;

  ScatterDataset chartBuilder;

  Double[][] xValues;

  Double[][] yValues;

  private JSpinner sampleSpinner;

  private JSpinner maxPointsSpinner;

  double correlation;

  JTextField correlationField;

  /**
   * Kept so run() can detach these listeners from the tables while a chart is being built.
   */
  MouseListener xMouseListener;

  MouseListener yMouseListener;

  /**
   * A fresh worker is created on every run(), since a SwingWorker can be executed only once.
   */
  SwingWorker worker;

  @Override
  public final void setInputs(final ProjectSettings data,
      final ProjectSettings baseData) {
    super.setInputs(data, baseData);
    // Once the controller has processed, the chart and both attribute lists are left unchanged.
    if (!this.controller.isProcessed()) {
      // Any chart from earlier inputs is cleared and both attribute lists are reloaded from
      // dataAttributes, so no plot stays beside lists that may have changed.
      if (chartPanel != null) {
        chartPanel.setChart(null);
      }
      xAttributes.setAttributes(dataAttributes);
      yAttributes.setAttributes(dataAttributes);
    }
  }

  public final JPanel buildPanel(final ProjectSettings data,
      final ProjectSettings baseData, final FlowNode node,
      final JTabbedPane tabbedPane,
      final int panelWidth, final int panelHeight,
      final MessagePanel messagePanel, final StoppableProgressPanel progressPanel,
      final StatusLabel statusLabel, final JSpinner filterSpinner,
      final JSpinner maxPointsSpinner) {
    // messagePanel is assigned before buildPanelWithSelector runs, while statusLabel and the
    // spinners are assigned after it, so only messagePanel of these is set during that call.
    this.messagePanel = messagePanel;
    final JPanel ans = buildPanelWithSelector(data, baseData,
        node, progressPanel);
    this.statusLabel = statusLabel;
    this.sampleSpinner = filterSpinner;
    this.maxPointsSpinner = maxPointsSpinner;
    // Caps the inherited numberFormat at six fraction digits, e.g. 0.12345678 formats as 0.123457.
    this.numberFormat.setMaximumFractionDigits(6);
    return ans;
  }

  /**
   * Two independent attribute models over the same dataAttributes let the X and Y tables be sorted
   * and selected separately. Chart, correlation field and the two tables are stacked vertically.
   */
  @Override
  protected final JPanel createPanel() {
    final JPanel ans = new JPanel(new BorderLayout());
    xAttributes = new AttributeTableModel23(controller, dataAttributes);
    yAttributes = new AttributeTableModel23(controller, dataAttributes);
    xTableModel = new SortableTableModel(xAttributes);
    yTableModel = new SortableTableModel(yAttributes);
    xTable = createAttributeTable(xTableModel);
    yTable = createAttributeTable(yTableModel);
    xMouseListener = createMouseListener(xTable, xTableModel);
    yMouseListener = createMouseListener(yTable, yTableModel);
    xTable.addMouseListener(xMouseListener);
    yTable.addMouseListener(yMouseListener);
    final JPanel xAttributePanel = createAttributePanel(xTable, "X - horizontal axis");
    final JPanel yAttributePanel = createAttributePanel(yTable, "Y - vertical axis");
    final Box tablePanel = Box.createHorizontalBox();
    tablePanel.add(xAttributePanel);
    tablePanel.add(yAttributePanel);
    // This local Box shadows the chartPanel field; this.chartPanel is the JFreeChart panel placed
    // inside it.
    final Box chartPanel = Box.createVerticalBox();
    this.chartPanel = new ChartPanel(null, true);
    this.chartPanel.setPreferredSize(new Dimension(500, 400));
    this.chartPanel.setBackground(Color.WHITE);
    chartPanel.add(this.chartPanel);
    chartPanel.add(Box.createVerticalStrut(10));
    final JPanel correlationPanel = new JPanel();
    correlationField = new JTextField(15);
    // Read-only, so the coefficient can be copied but not edited.
    correlationField.setEditable(false);
    correlationPanel.add(new JLabel("Correlation Coefficient (r):"));
    correlationPanel.add(correlationField);
    chartPanel.add(correlationPanel);
    chartPanel.add(Box.createVerticalStrut(20));
    chartPanel.add(tablePanel);
    ans.add(chartPanel, BorderLayout.CENTER);
    return ans;
  }

  public final ChartPanel getChartPanel() {
    return chartPanel;
  }

  /**
   * row is read directly from the unsorted xAttributes or yAttributes model, so callers must pass
   * a model row, not a view row; -1 means no row was hit.
   */
  protected final void onTableClick(final int row, final MouseEvent event) {
    if (row == -1) {
      return;
    }
    if (xAttributes == null || yAttributes == null) {
      return;
    }
    statusLabel.setMessage("");
    messagePanel.setMessage("");
    // A new selection makes the previous chart and coefficient stale, so both are cleared before
    // the choice is recorded.
    chartPanel.setChart(null);
    correlationField.setText("");
    if (event.getSource() == xTable) {
      selectedX = ((Integer) xAttributes.getValueAt(row, 1))
          .intValue();
    } else if (event.getSource() == yTable) {
      selectedY = ((Integer) yAttributes.getValueAt(row, 1))
          .intValue();
    }
    // X is checked first, so with neither chosen the prompt points at the left table; with both
    // chosen the user is told to create the chart.
    if (selectedX == -1) {
      messagePanel
          .showWarning("Please select an attribute from the left table.)");
    } else if (selectedY == -1) {
      messagePanel.showWarning("Please select an attribute from the right table.");
    } else {
      messagePanel.showWarning("<html>Press <em>Create Chart</em></html>.");
    }
  }

  private JPanel createAttributePanel(final JTable attributeTable,
      final String title) {
    final JPanel attributePanel = new JPanel(new BorderLayout());
    attributePanel.setPreferredSize(new Dimension(450, 150));
    attributePanel.setBorder(new TitledBorder(title));
    final TableColumnModel cmodel = attributeTable.getColumnModel();
    // Columns 0, 1 and 3 are capped at two thirds of their current width, e.g. 75 pixels becomes
    // 2*75/3 = 50. Once any column exists, at least four are needed.
    if (cmodel != null && cmodel.getColumnCount() > 0) {
      TableColumn column = cmodel.getColumn(0);
      column.setMaxWidth(2 * column.getWidth() / 3);
      column = cmodel.getColumn(1);
      column.setMaxWidth(2 * column.getWidth() / 3);
      column = cmodel.getColumn(3);
      column.setMaxWidth(2 * column.getWidth() / 3);
      attributeTable.setPreferredScrollableViewportSize(new Dimension(400,
          150));
      // Columns 0 and 2 get a HeaderAwareCellRenderer that is given this panel.
      cmodel.getColumn(0).setCellRenderer(new HeaderAwareCellRenderer(this));
      cmodel.getColumn(2).setCellRenderer(new HeaderAwareCellRenderer(this));
    }
    attributePanel.add(new JScrollPane(attributeTable), BorderLayout.CENTER);
    return attributePanel;
  }

  private static JTable createAttributeTable(
      final SortableTableModel attributeTableModel) {
    final JTable attributeTable = new JTable();
    attributeTable.setModel(attributeTableModel);
    attributeTableModel.setTableHeader(attributeTable.getTableHeader());
    return attributeTable;
  }

  private MouseListener createMouseListener(
      final JTable table, final SortableTableModel model) {
    final TableRowMouseListener2 tableMouseListener = new TableRowMouseListener2(
        this, table, model);
    return tableMouseListener;
  }

  /**
   * Recomputes the attribute statistics. Sums are reset, the attributes are prepared against
   * dataSet, and the controller evaluates up to the sample-spinner count.
   */
  @Override
  public final void cancel() {
    messagePanel.setMessage("");
    final int numberToSample = ((Integer) sampleSpinner.getValue())
        .intValue();
    for (int i = 0; i < dataAttributes.length; i++) {
      dataAttributes[i].resetSums();
    }
    DataUtils.prepareAttributes(dataAttributes, dataSet);
    int casesIncrement;
    try {
      casesIncrement = controller.evaluate(dataAttributes, numberToSample);
    } catch (InterruptedException e) {
      // An interrupt counts as zero cases, so the totals and the modification time keep their
      // previous values.
      casesIncrement = 0;
    }
    if (casesIncrement > 0) {
      for (int i = 0; i < dataAttributes.length; i++) {
        dataAttributes[i].setTotal(casesIncrement);
      }
      // Stamps dataSet with the source node's output modification time, only after an evaluation
      // that returned cases.
      dataSet.setLastModified(DataUtils.findSourceNode(controller).getOutParams().getLastModified());
    }
    // Both tables are refreshed even when evaluation returned nothing, since their sums were reset
    // above.
    xAttributes.fireTableDataChanged();
    yAttributes.fireTableDataChanged();
  }

  /**
   * Needs a selected row in each table and a recorded index from each; if either check fails, only
   * a warning is shown.
   */
  @Override
  @SuppressWarnings("boxing")
  public final void run() {
    if (xTable.getSelectedRow() == -1 || yTable.getSelectedRow() == -1) {
      messagePanel.showWarning("Please select 2 attributes, one from each list.");
      return;
    }
    final int numberToSample = ((Integer) sampleSpinner.getValue())
        .intValue();
    if (selectedX == -1 || selectedY == -1) {
      messagePanel.showWarning("Please select 2 attributes, one from each list.");
      return;
    }
    progressPanel.reset();
    // Removing the listeners stops clicks from changing selectedX or selectedY while the worker
    // uses them.
    xTable.removeMouseListener(xMouseListener);
    yTable.removeMouseListener(yMouseListener);
    final int maxPoints = ((Integer) maxPointsSpinner.getValue()).intValue();
    // E.g. sample 5000 with max points 1000 plots only 1000 cases and warns; otherwise the message
    // area is cleared.
    if (numberToSample > maxPoints) {
      messagePanel.showWarning("WARNING: This option is suitable only for small data sets. "
          + "Only the specified Max Points to Plot --- "
          + maxPoints + " --- cases have been plotted.");
    } else {
      messagePanel.showError("");
    }
    ((VisualizeFrame) controller.getDialog()).getCreateChartButton().setEnabled(
        false);
    statusLabel.setMessage("Processing...");
    if (worker != null) {
      worker = null;
    }
    worker = new ScatterPlotWorker(this, numberToSample, maxPoints);
    // The progress listener is attached before execute(), so no progress event is missed.
    worker.addPropertyChangeListener(new TaskProgressListener6(
        this));
    worker.execute();
  }

  /**
   * These SequencePlotView hooks do nothing here; isReady always reports true and convertNames
   * returns null.
   */
  @Override
  public final void setLimit(final long limit) {}

  @Override
  public final void refresh() {
  }

  /**
   * Only the X-axis model is exposed; yAttributes stays private to this class.
   */
  public final AbstractTableModel getTableModel() {
    return xAttributes;
  }

  @Override
  public final boolean isReady() {
    return true;
  }

  @Override
  public final String[] convertNames(final String[] unmapped) {
    return null;
  }

  @Override
  public final void rebuild() {
  }

  /**
   * Disposes both attribute models, drops every reference and calls super.reset() last. run() and
   * cancel() then need fresh spinners from buildPanel.
   */
  @Override
  public final void reset() {
    chartPanel = null;
    xValues = null;
    yValues = null;
    chartBuilder = null;
    statusLabel = null;
    sampleSpinner = null;
    maxPointsSpinner = null;
    if (xAttributes != null) {
      xAttributes.dispose();
      xAttributes = null;
    }
    if (yAttributes != null) {
      yAttributes.dispose();
      yAttributes = null;
    }
    xTableModel = null;
    yTableModel = null;
    xTable = null;
    yTable = null;
    worker = null;
    super.reset();
  }

}
