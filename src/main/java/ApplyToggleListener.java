/*
 * Disables the dialog's date and time attribute controls, then enables the time separator box only
 * when the selected date format index is 7 or more.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyToggleListener implements ActionListener {
  private MainDialog owner;
  
  ApplyToggleListener(MainDialog dialog) {
    owner = dialog;
  }
  
  public final void actionPerformed(ActionEvent e) {
    owner.disableDateAttributes();
    owner.disableTimeAttributes();
    int i;
    if ((i = owner.dateFormatBox.getSelectedIndex()) >= 7) {
      owner.timeSeparatorBox.setEnabled(true);
      return;
    }
    owner.timeSeparatorBox.setEnabled(false);
  }
}
