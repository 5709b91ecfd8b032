import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RowSelectionListener3 implements ActionListener {
  private MainDialog owner;
  
  RowSelectionListener3(MainDialog dialog) {
    owner = dialog;
  }
  
  /**
   * Indexes 7 and up carry a time part, so time options are enabled. The last format has no date
   * part, so its date options are switched off again.
   */
  public final void actionPerformed(ActionEvent e) {
    int i;
    if ((i = owner.formatCombo.getSelectedIndex()) >= 7) {
      owner.enableDateOptions();
      owner.enableTimeOptions();
      owner.timeSeparatorCombo.setEnabled(true);
      if (i == owner.formats.length - 1)
        owner.disableDateOptions();
    } else {
      owner.enableDateOptions();
      owner.disableTimeOptions();
      owner.timeSeparatorCombo.setEnabled(false);
    }
  }
}
