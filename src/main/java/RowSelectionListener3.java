/*
 * Sets the dialog's controls after a date format choice. Date attributes are enabled, and index 7
 * and up also enables time attributes and the time separator, though the last format index turns
 * date attributes back off. Below 7, time attributes and the time separator are disabled.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RowSelectionListener3 implements ActionListener {
  private MainDialog owner;
  
  RowSelectionListener3(MainDialog dialog) {
    owner = dialog;
  }
  
  public final void actionPerformed(ActionEvent e) {
    int i;
    if ((i = owner.dateFormatBox.getSelectedIndex()) >= 7) {
      owner.enableDateAttributes();
      owner.enableTimeAttributes();
      owner.timeSeparatorBox.setEnabled(true);
      if (i == owner.dateFormats.length - 1)
        owner.disableDateAttributes();
    } else {
      owner.enableDateAttributes();
      owner.disableTimeAttributes();
      owner.timeSeparatorBox.setEnabled(false);
    }
  }
}
