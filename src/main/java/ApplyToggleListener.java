import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every date and time option is turned off. Only formats at index 7 or higher, which carry a time
 * part, enable the time separator.
 */
final class ApplyToggleListener implements ActionListener {
  private MainDialog owner;
  
  ApplyToggleListener(MainDialog dialog) {
    owner = dialog;
  }
  
  public final void actionPerformed(ActionEvent e) {
    owner.disableDateOptions();
    owner.disableTimeOptions();
    int i;
    if ((i = owner.formatCombo.getSelectedIndex()) >= 7) {
      owner.timeSeparatorCombo.setEnabled(true);
      return;
    }
    owner.timeSeparatorCombo.setEnabled(false);
  }
}
