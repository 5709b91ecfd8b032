import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ComboSelectionListener2 implements ActionListener {
    private InfoDialog owner;

    ComboSelectionListener2(InfoDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        int index = owner.formatBox.getSelectedIndex();

        // Set check boxes to reflect selected format
        if (index >= 7) {
            owner.resetCheckBoxes();
            owner.enableCheckBoxes();

            owner.patternField.setEnabled(true);
            // User date format (last index)
            if (index == owner.formats.length - 1) {
                owner.showUserFormat();
            }
        } else {
            owner.resetCheckBoxes();
            owner.selectFormatBoxes();
            owner.patternField.setEnabled(false);
        }
    }

}
