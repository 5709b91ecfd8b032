import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the driver configuration dialog.
 */
final class HideDialogListener2 implements ActionListener
{
  // the dialog
  private DriverConfigDialog dialog;

  // **************************************
  // constructor 
  //
  // @param dialog The hosting dialog.
  // **************************************
  HideDialogListener2(DriverConfigDialog dialog)
  {
    // The dialog is only hidden, never disposed, so the same instance can be shown again.
    this.dialog = dialog;
  } // end constructor

  // ****************************
  // Call when action performed
  // ****************************
  public final void actionPerformed(ActionEvent e) 
  {
    // hides
    dialog.setVisible(false);
  } // end actionPerformed()

} // end class HideDialogListener2
