import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

final class ApplyOptionsListener implements ActionListener {

    private InfoDialog owner;

    ApplyOptionsListener(InfoDialog owner) {
        this.owner = owner;
    }

    /** Invoked when a button is pushed.
     */

    public final void actionPerformed(ActionEvent e) {
        try {
            owner.messageField.setError("");
            owner.dateConfig =
                    new DateAttributeConfig(owner.getAttributeName(),
                                                             owner.getFormatPattern(),
                                                             owner.getNamePrefix(),
                                                             owner.getYearBox().
                                                             isSelected(),
                                                             owner.getQuarterBox().
                                                             isSelected(),
                                                             owner.getMonthBox().
                                                             isSelected(),
                                                             owner.getWeekBox().
                                                             isSelected(),
                                                             owner.getDayBox().
                                                             isSelected(),
                                                             owner.getWeekdayBox().
                                                             isSelected(),
                                                             owner.getHourBox().
                                                             isSelected(),
                                                             owner.getMinuteBox().
                                                             isSelected(),
                                                             owner.getSecondBox().
                                                             isSelected(),
                                                             owner.getAttributeIndex());

            owner.configPanel.setDateConfig(owner.dateConfig);
            owner.setVisible(false);
        } catch (IOException ex) {
            owner.messageField.setError(ex.getMessage());
        }
    }

}
