import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Panel class for rendering progress bars in the table cells of BarCellRenderer.
 *
 */
final class ProgressBarPanel extends JPanel {

  /** Cell that contains bar chart. */
  private BarCellRenderer barModel;

  /**
   * ctor.
   *
   * @param renderer
   *          Renderer whose cell is drawn.
   */
  ProgressBarPanel(final BarCellRenderer renderer) {
    super();
    barModel = renderer;
  }

  /**
   * Paint the indicated cell: a bar of percent of the cell width, only in the bar column.
   *
   * @param gfx
   *          Graphics tool used for rendering.
   */
  @Override
  public final void paintComponent(final Graphics gfx) {
    super.paintComponent(gfx);

    if (barModel.column == barModel.margin) {
      gfx.setColor(barModel.barColor);
      int width = (int) (barModel.barWidth * barModel.percent / 100.0);
      gfx.fillRect(0, 0, width, barModel.barHeight);
    }
  }
}
