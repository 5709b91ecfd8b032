/*
 * Builds a date attribute configuration from the dialog's format index, separators and checkbox
 * states plus the parent frame's format. It then applies that configuration to the dialog's data
 * set, marks the column in the parent frame and hides the dialog. An IOException from building or
 * applying the configuration is shown as an error and leaves the dialog open.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

final class OkButtonListener implements ActionListener {
  private MainDialog owner;
  
  OkButtonListener(MainDialog dialog) {
    owner = dialog;
  }
  
  public final void actionPerformed(ActionEvent e) {
    try {
      // Clears any earlier error before the new attempt.
      owner.previewPanel.showError("");
      owner.helperSettings = new DateAttributeConfig(owner.getDateFormatIndex(), owner.getDateSeparator(), 
              owner.getTimeSeparator(), owner.getSplitButton().isSelected(), 
              owner.getMillisButton().isSelected(), owner.getDayBox().isSelected(), 
              owner.getMonthBox().isSelected(), owner.getYearBox().isSelected(), 
              owner.getAgeBox().isSelected(), owner.getHoursBox().isSelected(),
              owner.getMinutesBox().isSelected(), owner.getSecondsBox().isSelected(), 
              owner.parentFrame.format);

      owner.dataset.setFilter(owner.helperSettings);
      // The row is ticked after setFilter so it shows the new configuration.
      owner.parentFrame.markSelected(owner.columnIndex);
      
      owner.setVisible(false);
    } catch (IOException e1) {
      owner.previewPanel.showError(e1.getMessage());
    }
  }
}
