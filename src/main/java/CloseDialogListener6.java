/*
 * Button action that hides the given HistogramMatrixFrame; setVisible(false) hides it without
 * disposing, so it can be shown again.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the HistogramMatrixFrame dialog.
 */
final class CloseDialogListener6 implements ActionListener {

  private HistogramMatrixFrame dialog;

  CloseDialogListener6(HistogramMatrixFrame frm) {
    dialog = frm;
  }

  public final void actionPerformed(ActionEvent e) {
    dialog.setVisible(false);
  }
}
