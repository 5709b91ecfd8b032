import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ComboSelectionListener3 implements ActionListener {
  private MainDialog owner;
  
  ComboSelectionListener3(MainDialog dialog) {
    owner = dialog;
  }
  
  public final void actionPerformed(ActionEvent e) {
    // In format-only mode all date and time options are off and only the separators follow the
    // format.
    int i = owner.formatCombo.getSelectedIndex();
    if (owner.formatOnlyCheckBox.isSelected()) {
      owner.disableDateOptions();
      owner.disableTimeOptions();
      if (i >= 7) {
        owner.timeSeparatorCombo.setEnabled(true);
      } else {
        owner.timeSeparatorCombo.setEnabled(false);
        // Index 6 takes no date separator. Indexes 7 and up have a time part, and the last one has
        // no date part at all.
        if (i == 6) {
          owner.dateSeparatorCombo.setEnabled(false);
        } else {
          owner.dateSeparatorCombo.setEnabled(true);
        }
      }
    } else {
      if (i >= 7) {
        owner.timeSeparatorCombo.setEnabled(true);
        owner.dateSeparatorCombo.setEnabled(true);
        owner.enableTimeOptions();
        owner.enableDateOptions();
        if (i == owner.formats.length - 1) {
          owner.disableDateOptions();
          owner.dateSeparatorCombo.setEnabled(false);
        }
      } else {
        owner.timeSeparatorCombo.setEnabled(false);
        owner.enableDateOptions();
        owner.disableTimeOptions();
        if (i == 6) {
          owner.dateSeparatorCombo.setEnabled(false);
        } else {
          owner.dateSeparatorCombo.setEnabled(true);
        }
      }
    }
  }
}
