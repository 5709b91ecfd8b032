/*
 * Opens a save-image dialog sized from the model tree, passing each dimension with a third of it,
 * so a 900 by 600 tree gives 900, 300, 600, 200.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResizeAction
    implements ActionListener {
  private ModelTreeFrame frame;

  ResizeAction(ModelTreeFrame content) {
    frame = content;
  }

  public final void actionPerformed(ActionEvent e) {
    int w = frame.modelTree.getWidth();
    int h = frame.modelTree.getHeight();
    new SaveImageDialog(frame, w, w / 3, h, h / 3);
  }
}
