/*
 * Opens the frame's error file in a new viewer window; a null file or an interrupted viewer
 * creation is reported through the frame's helper.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProcessAction
    implements ActionListener {
  private ModelTreeFrame frame;

  ProcessAction(ModelTreeFrame parent) {
    frame = parent;
  }

  public final void actionPerformed(ActionEvent e) {
    try {
      if (frame.errorFile != null) {
        new FileViewerFrame(frame.errorFile);
      }
      else {
        frame.helper.showError("File is null.");
      }
    }
    catch (InterruptedException ie) {
      frame.helper.showError(ie.getMessage());
    }
  }
}
