import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Panel class for rendering progress bars in table cell.
 *
 */
final class BarPanel extends JPanel {

  /** Cell that contains bar chart. */
  private BarCellRenderer2 barModel;

  /**
   * ctor.
   *
   * @param renderer
   *          Model associated with the drawing window.
   */
  BarPanel(final BarCellRenderer2 renderer) {
    super();
    barModel = renderer;
  }

  /**
   * Paint the indicated cell.
   *
   * @param gfx
   *          Graphics tool used for rendering.
   */
  @Override
  public final void paintComponent(final Graphics gfx) {

    // The background is painted first so an empty column still clears the cell.
    super.paintComponent(gfx);

    // display bar only in correct column
    if (barModel.column != barModel.padding) {
    
      // do nothing

    } else {

      // numericValue is a percent of the cell width; the bar is drawn only where column equals
      // padding.
      double barWidth = barModel.numericValue;

      gfx.setColor(barModel.color);

      // For example a 200 pixel cell at 25 percent gives a 50 pixel bar.
      int width = (int) (barModel.cellWidth * barWidth / 100.0);

      gfx.fillRect(0, 0, width, barModel.cellHeight);
    }
  }
}
