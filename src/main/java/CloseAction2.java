/*
 * Closes the model tree view by freeing the tree's resources when present, clearing the
 * preparator's test flag, hiding the frame and reshowing any companion component.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseAction2
    implements ActionListener {
  private ModelTreeFrame frame;

  CloseAction2(ModelTreeFrame parent) {
    frame = parent;
  }

  public final void actionPerformed(ActionEvent e) {
    if (frame.modelTree != null) {
      frame.modelTree.releaseResources();
    }
    frame.preparator.resetTestFlag(false);
    frame.setVisible(false);
    if (frame.component != null) {
      frame.component.setVisible(true);
    }
  }
}
