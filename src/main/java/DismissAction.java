/*
 * Hides the sample-creation dialog when its action fires, leaving all of the dialog's state
 * untouched.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DismissAction
    implements ActionListener {
  private CreateSampleDialog frame;

  DismissAction(CreateSampleDialog dialog) {
    frame = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    frame.setVisible(false);
  }
}
