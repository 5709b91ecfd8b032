/*
 * Sets which date, time and separator controls of the dialog are enabled after the date format
 * changes. Index 7 and up enables the time separator, index 6 disables the date separator, and in
 * normal mode the last format index also turns off date attributes and the date separator.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ComboSelectionListener3 implements ActionListener {
  private MainDialog owner;
  
  ComboSelectionListener3(MainDialog dialog) {
    owner = dialog;
  }
  
  public final void actionPerformed(ActionEvent e) {
    int i = owner.dateFormatBox.getSelectedIndex();
    // In millis mode all date and time attribute checkboxes stay disabled, and only the separator
    // boxes change.
    if (owner.millisButton.isSelected()) {
      owner.disableDateAttributes();
      owner.disableTimeAttributes();
      if (i >= 7) {
        owner.timeSeparatorBox.setEnabled(true);
      } else {
        owner.timeSeparatorBox.setEnabled(false);
        if (i == 6) {
          owner.dateSeparatorBox.setEnabled(false);
        } else {
          owner.dateSeparatorBox.setEnabled(true);
        }
      }
    } else {
      if (i >= 7) {
        owner.timeSeparatorBox.setEnabled(true);
        owner.dateSeparatorBox.setEnabled(true);
        owner.enableTimeAttributes();
        owner.enableDateAttributes();
        // The last entry of dateFormats keeps time attributes but drops date ones; for example,
        // with 9 formats, index 8 lands here.
        if (i == owner.dateFormats.length - 1) {
          owner.disableDateAttributes();
          owner.dateSeparatorBox.setEnabled(false);
        }
      } else {
        owner.timeSeparatorBox.setEnabled(false);
        owner.enableDateAttributes();
        owner.disableTimeAttributes();
        if (i == 6) {
          owner.dateSeparatorBox.setEnabled(false);
        } else {
          owner.dateSeparatorBox.setEnabled(true);
        }
      }
    }
  }
}
