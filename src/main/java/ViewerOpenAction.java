/*
 * Wraps the frame's scroll pane as a printable, lets PrintHelper build a book from it, and shows
 * that book in a preview dialog.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewerOpenAction
    implements ActionListener {
  private ModelTreeFrame frame;

  ViewerOpenAction(ModelTreeFrame parent) {
    frame = parent;
  }

  public final void actionPerformed(ActionEvent e) {
    PrintHelper helper = new PrintHelper(new ComponentPrintable(frame.
        scrollPane));
    PrintPreviewDialog dialog;
    (dialog = new PrintPreviewDialog(frame, helper.book)).setVisible(true);
  }
}
