import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for progress bars in a cell table.
 *
 */
final class BarCellRenderer extends DefaultTableCellRenderer {

  /** Bar-chart panel. */
  private ProgressBarPanel barComponent;

  /** Percent value for bar. */
  private Double value = null;

  /** Column number. */
  int column;

  /** Margin for text. */
  int margin;

  /** Border color. */
  Color barColor = Color.black;

  /** Rectangle area of sub-cell. */
  private Rectangle cellRect;

  /** Bar width. */
  int barWidth;

  /** Bar height. */
  int barHeight;

  /** Percent value used to fill bar chart. */
  double percent;

  /**
   * ctor.
   *
   * @param weightsPanel
   *          Reference to weights panel.
   * @param _column Bar column number of bar to display.
   * @param color - Color to paint bar chart.
   */
  public BarCellRenderer(final DiscretizePanel weightsPanel,
      final int _column, final Color color) {

    Font font   = new Font("SansSerif", Font.BOLD, 12);
    // Gap in pixels kept around the bar text.
    margin      = 4;
    barColor    = color;
  }

  /**
   * Fetch cell renderer.
   *
   * @param table
   *          Cell container for renderer.
   * @param contents
   *          Cell contents.
   * @param isSelected
   *          Support for table selection.
   * @param hasFocus
   *          Support for input focus.
   * @param row
   *          Cell's row number.
   * @param col
   *          Cell's column number.
   * @return Cell renderer for rendering cell.
   */
  @Override
  public final Component getTableCellRendererComponent(
      final JTable table, final Object contents,
      final boolean isSelected, final boolean hasFocus,
      final int row, final int col) {

    // establish default rendering so subclasses can
    // change if needed
    super.getTableCellRendererComponent(table,
        contents, isSelected, hasFocus, row, col);

    // Empty cells get no bar component.
    if (contents == null) {
      return null;
    }

    // create the sub-cell for rendering the bar chart
    barComponent = new ProgressBarPanel(this);
    // Cell contents must be a Double; any other type throws ClassCastException.
    value        = (Double) contents;
    percent      = value.doubleValue();
    column       = col;
    // Bounds exclude intercell spacing, so the bar fills only the cell's inner area.
    cellRect     = table.getCellRect(row, col, false);
    barWidth     = (int) cellRect.getWidth();
    barHeight    = (int) cellRect.getHeight();
    // All fields above are set before the repaint because the bar panel reads its size, colour and
    // percent from this renderer.
    barComponent.repaint();
    return barComponent;
  }
}
