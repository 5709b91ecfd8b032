import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.jfree.chart.JFreeChart;

/**
 * Draws the chart of a cell of the histogram matrix at the size of the cell.
 */
final class ChartCellRenderer implements TableCellRenderer {

  /** The frame that holds the chart table. */
  private HistogramMatrixFrame owner;

  /** The label that shows the chart image. */
  private JLabel label = new JLabel();

  ChartCellRenderer(final HistogramMatrixFrame owner) {
    this.owner = owner;
  }

  /**
   * A cell without a chart is drawn empty.
   */
  public final Component getTableCellRendererComponent(final JTable table,
      final Object value, final boolean isSelected, final boolean hasFocus,
      final int row, final int column) {
    label.setIcon(null);
    if (value instanceof JFreeChart) {
      int width = table.getColumnModel().getColumn(column).getWidth();
      int height = table.getRowHeight(row);
      if (width > 0 && height > 0) {
        label.setIcon(new ImageIcon(
            ((JFreeChart) value).createBufferedImage(width, height)));
      }
    }
    return label;
  }
}
