/*
 * Hides the dialog on click, first calling requestStop on its summary panel, a step skipped when
 * that panel is null.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the dialog frame.
 */
final class HideDialogAction implements ActionListener {
  private HandleMissingValuesFrame dialog;

  HideDialogAction(final HandleMissingValuesFrame dialog) {
    this.dialog = dialog;
  }

  public final void actionPerformed(final ActionEvent ae) {
    if (dialog.summaryPanel != null) dialog.summaryPanel.requestStop();
    dialog.setVisible(false);
  }
} // End of class HideDialogAction.
