/*
 * Hides the given dialog when the action fires. It is only hidden, not disposed, so it can be
 * shown again; the frame argument is not kept.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class CloseDialogListener10 implements ActionListener {
   private JDialog dialog;
   CloseDialogListener10 (DependenceTreeFrame frame, JDialog dialog) {
      this.dialog = dialog;
   }
   public final void actionPerformed(ActionEvent e) {
      dialog.setVisible(false);
   }
}
