import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener class which closes the help dialog.
 */
final class DialogCloser implements ActionListener {
  // dialog to close
  private HelpDialog dialog;

  DialogCloser(HelpDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Closes the help dialog.
   *
   * @param event  the button pressed
   */
  public final void actionPerformed(ActionEvent event) {
    // Disposes the dialog rather than hiding it, which releases its window resources.
    dialog.dispose();
  }
}
