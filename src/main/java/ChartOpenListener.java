/*
 * Opens a SaveImageDialog for the preparator when an action fires, passing the model's width and
 * height, each followed by a third of itself (integer division, so width 900 gives 300).
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChartOpenListener implements ActionListener
{
  private DataPreparator preparator;

  ChartOpenListener(DataPreparator preparator)
  {
    this.preparator = preparator;
  }

  public final void actionPerformed(ActionEvent actionEvent)
  {
    int width = preparator.model.getWidth();
    int height = preparator.model.getHeight();
    new SaveImageDialog(preparator, width, width / 3, height, height / 3);
  }
}
