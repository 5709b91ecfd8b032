/*
 * Button handler that rebuilds the date attribute settings of an InfoDialog from its format box,
 * separator fields, radio buttons and check boxes, passes them to the owner's frame and hides the
 * dialog. If building the settings throws an IOException, the dialog stays open and shows the
 * exception message instead.
 */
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
            // Any earlier error is cleared first, so a successful apply leaves no stale message
            // behind.
            owner.dateTable.showError("");
            owner.settings =
                    new DateAttributeConfig(owner.getDateFormatIndex(),
                                            owner.getDateSeparator(),
                                            owner.getTimeSeparator(),
                                            owner.getSplitRadio().isSelected(),
                                            owner.getMillisecondsRadio().isSelected(),
                                            owner.getDayCheck().isSelected(),
                                            owner.getMonthCheck().isSelected(),
                                            owner.getYearCheck().isSelected(),
                                            owner.getAgeCheck().isSelected(),
                                            owner.getHoursCheck().isSelected(),
                                            owner.getMinutesCheck().isSelected(),
                                            owner.getSecondsCheck().isSelected(),
                                            null);

            // Reached only when the constructor did not throw, so the frame is never handed
            // settings from a failed build.
            owner.frame.setSettings(owner.settings);
            owner.setVisible(false);
        } catch (IOException ex) {
            owner.dateTable.showError(ex.getMessage());
        }
    }

}
