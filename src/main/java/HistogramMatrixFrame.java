import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import org.jfree.chart.JFreeChart;

/**
 * Module representing a container for chart renderers.
 *
 */
public final class HistogramMatrixFrame extends JFrame {

  /** Table of charts. */
  JTable table;

  /** Data row model. */
  private ChartTableModel chartModel;

  /** Histogram charts. */
  private JFreeChart[] charts;

  /**
   * ctor.
   *
   * @param theCharts
   *          Array of charts to be displayed.
   */
  public HistogramMatrixFrame(final JFreeChart[] theCharts) {

    super("Histogram Matrix");
    setIconImage(DataUtils.getIcon(
        DataUtils.NUMERATE_ICON).getImage());

    charts = theCharts;
    // charts must be assigned first because createChartPanel builds its model from them.
    getContentPane().add(createChartPanel(), BorderLayout.CENTER);

    Container contentPane = getContentPane();

    JPanel buttonPanel = new JPanel(
      new FlowLayout(FlowLayout.RIGHT));

    JButton okButton = new JButton("Close");
    okButton.addActionListener(new CloseDialogListener6(this));

    ImageIcon printImg = DataUtils.getIcon(
        DataUtils.PRINT_ICON);

    JButton printButton = new JButton(printImg);
    printButton.addActionListener(new PrintTableListener(this));
    buttonPanel.add(printButton);
    buttonPanel.add(okButton);
    contentPane.add(buttonPanel, BorderLayout.SOUTH);

    setSize(800, 500);
    // pack replaces the size set above with the preferred size, which the 800 by 400 viewport
    // mostly sets.
    pack();
    // A null component centres the frame on the screen.
    setLocationRelativeTo(null);
  }

  /**
   * Create a table of charts.
   *
   * @return Table-based graphical display panel.
   */
  private JPanel createChartPanel() {

    // create table of results
    JPanel chartPanel = new JPanel(new BorderLayout());
    table = new JTable();
    chartModel = new ChartTableModel(this, charts);
    table.setModel(chartModel);
    // Each row is 200 pixels tall so a chart has room to draw.
    table.setRowHeight(200);

    TableColumnModel cm = table.getColumnModel();

    // Columns exist only after setModel, so the chart renderer must be set after it and covers
    // only the columns present now.
    for (int col = 0; col < cm.getColumnCount(); col++) {
      cm.getColumn(col).setCellRenderer(
        new ChartCellRenderer(this));
    }

    table.setPreferredScrollableViewportSize(new Dimension(800, 400));
    chartPanel.add(new JScrollPane(table), BorderLayout.CENTER);
    return chartPanel;
  }

  /**
   * Replace the charts to be displayed.
   *
   * @param newCharts
   *          New charts to display.
   */
  public final void setCharts(final JFreeChart[] newCharts) {
    // Only the model changes; renderers and row height stay as set in createChartPanel.
    ChartTableModel.setCharts(chartModel, newCharts);
  }
}
