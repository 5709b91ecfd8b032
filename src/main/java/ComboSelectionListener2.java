/*
 * Switches the date and time attribute controls of an InfoDialog to match the chosen date format.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ComboSelectionListener2 implements ActionListener {
    private InfoDialog owner;

    ComboSelectionListener2(InfoDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        int index = owner.dateFormatBox.getSelectedIndex();

        // Set check boxes to reflect selected format
        if (index >= 7) {
            owner.enableDateAttributes();
            owner.enableTimeAttributes();

            owner.timeSeparatorBox.setEnabled(true);
            // Time-only format (last index)
            if (index == owner.dateFormats.length - 1) {
                owner.disableDateAttributes();
            }
        } else {
            owner.enableDateAttributes();
            owner.disableTimeAttributes();
            owner.timeSeparatorBox.setEnabled(false);
        }
    }

}
