/*
 * Hides the shared dialog when its action fires, without disposing of it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener9 implements ActionListener {
  private MainDialog owner;
  
  CloseDialogListener9(MainDialog dialog) {
    owner = dialog;
  }
  
  public final void actionPerformed(ActionEvent e) {
    owner.setVisible(false);
  }
}
