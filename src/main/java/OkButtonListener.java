import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

final class OkButtonListener implements ActionListener {
  private MainDialog owner;
  
  OkButtonListener(MainDialog dialog) {
    owner = dialog;
  }
  
  /**
   * The old error is cleared first. On IOException the message is shown and the dialog stays open
   * with its input.
   */
  public final void actionPerformed(ActionEvent e) {
    try {
      owner.messages.setError("");
      owner.config = new DateAttributeConfig(owner.getSelectedFormat(), owner.getDateSeparator(), 
              owner.getTimeSeparator(), owner.getYearBox().isSelected(), 
              owner.getMonthBox().isSelected(), owner.getDayBox().isSelected(), 
              owner.getDayOfWeekBox().isSelected(), owner.getHourBox().isSelected(), 
              owner.getMinuteBox().isSelected(), owner.getSecondBox().isSelected(),
              owner.getQuarterBox().isSelected(), owner.getWeekBox().isSelected(), 
              owner.getOptions());

      owner.dateAttribute.setDateConfig(owner.config);
      // The refresh runs after setDateConfig so the row shows the new configuration.
      owner.parentPanel.refresh(owner.attributeIndex);
      
      owner.setVisible(false);
    } catch (IOException e1) {
      owner.messages.setError(e1.getMessage());
    }
  }
}
