import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * The OK button of the File Input dialog's Attributes tab: closes the dialog when the selection is
 * unchanged, otherwise marks the data node changed so that Execute must be run again.
 */
final class ApplyInputListener implements ActionListener {

    private MainFrame owner;

    ApplyInputListener(MainFrame owner) {
        this.owner = owner;
    }

    /**
     * The previous selection is copied before collectSelected rebuilds selectedIndices, so the two
     * can be compared. A data node that is not processed always counts as a change.
     */
    public final void actionPerformed(ActionEvent e) {
        owner.errorPanel.setMessage("");

        if (owner.attributes == null) {
            owner.errorPanel.showError("Invalid file format!");
            return;
        }

        ArrayList previous = new ArrayList();
        if (owner.selectedIndices != null) {
            for (int i = 0; i < owner.selectedIndices.size(); i++) {
                previous.add((Integer) owner.selectedIndices.get(i));
            }
        }
        owner.collectSelected(owner.attributes.length);

        if (owner.progressNode == null) {
            return;
        }

        boolean change = !owner.progressNode.isProcessed()
                || !DataUtils.sameContents(previous, owner.selectedIndices);

        // Clamps the preview case count to the number of cases read, and shows it in the spinner.
        if (owner.inputParams.getFirstRow() > owner.inputParams.getLastModified()) {
            owner.inputParams.setFirstRow((int) owner.inputParams.getLastModified());
            owner.casesSpinner.setValue(new Integer(owner.inputParams.getFirstRow()));
        }

        if (!change) {
            owner.setVisible(false);
        } else {
            owner.progressNode.setVisible2(true);
            owner.progressNode.setProcessed(false);
            owner.progressNode.requestRepaint();
            owner.errorPanel.showError(
                    "<html>The model has been changed. Please click <em>Execute</em> to continue.</html>");
        }
    }
}
