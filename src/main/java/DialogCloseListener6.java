/*
 * Action listener tied to one OutputStepPanel; any action hides that panel rather than disposing
 * of it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseListener6
  implements ActionListener
{
  private OutputStepPanel dialog;
  DialogCloseListener6(OutputStepPanel dialog)
  {
    this.dialog = dialog;
  }
  /**
   * Hides the dialog.
   */
  public final void actionPerformed(ActionEvent event)
  {
    dialog.setVisible(false);
  }
}
