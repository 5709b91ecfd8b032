/*
 * Enables the attribute-count spinner and disables the info-weight spinner, the reverse of
 * EnableButtonListener, then marks the owner's controller visible and unprocessed.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReverseEnableButtonListener implements ActionListener {

    private AttributeSelectionPanel2 owner;

    ReverseEnableButtonListener(AttributeSelectionPanel2 owner){
        this.owner = owner;
    }
    public final void actionPerformed(ActionEvent actionEvent) {

        this.owner.numAttrsSpinner.setEnabled(true);
        this.owner.infoWeightSpinner.setEnabled(false);
        this.owner.controller.setVisible(true);
        this.owner.controller.setProcessed(false);

    }

}
