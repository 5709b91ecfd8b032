/*
 * Enables the info-weight spinner and disables the attribute-count spinner, the reverse of
 * ReverseEnableButtonListener, then marks the owner's controller visible and unprocessed.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EnableButtonListener implements ActionListener {

    private AttributeSelectionPanel2 owner;

    EnableButtonListener(AttributeSelectionPanel2 owner){
        this.owner = owner;
    }
    public final void actionPerformed(ActionEvent actionEvent) {

        this.owner.infoWeightSpinner.setEnabled(true);
        this.owner.numAttrsSpinner.setEnabled(false);
        this.owner.controller.setVisible(true);
        this.owner.controller.setProcessed(false);

    }
}
