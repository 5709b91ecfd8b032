/*
 * Applies the attribute selection of a DatabaseInputDialog: it saves the prior selection, collects
 * the new one, clamps the first preview row, then either marks the data source for re-execution or
 * hides the dialog when nothing changed.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * A class that listens for the completion of parameter collection.
 */
final class ApplyModelListener implements ActionListener {
    private DatabaseInputDialog owner;

    /** Constructor. */
    ApplyModelListener(DatabaseInputDialog owner) {
        this.owner = owner;
    }

    /** Changes <code>dataSource</code>. */
    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.messageLabel.setMessage("");

        if (owner.attributes == null) {
            owner.messageLabel.setMessage("Invalid file format!");
            return;
        }
        // changeListeners gets a copy of the selection from before collectSelected, so the change
        // check below compares the old selection against the new one.
        owner.changeListeners = new ArrayList<Integer>();

        if (owner.selectedIndices != null)
            for (int i = 0; i < owner.selectedIndices.size(); i++)
                owner.changeListeners.add((Integer) owner.selectedIndices.get(i));

        owner.collectSelected(owner.attributes.length);

        if (owner.dataSource == null)
            return;

        boolean listChanged = false;

        // A data source that has not been processed counts as changed even when the selection is
        // the same.
        if (!owner.dataSource.isProcessed() ||
            !DataUtils.sameContents(owner.changeListeners, owner.selectedIndices)) {

            listChanged = true;
        }

        // Example: a first row of 50 with getLastModified at 30 sets both the first row and the
        // spinner to 30.
        if (owner.inputConfig.getFirstRow() > owner.inputConfig.getLastModified()) {
            owner.inputConfig.setFirstRow((int) owner.inputConfig.getLastModified());
            owner.previewCasesSpinner.setValue(new Integer(owner.inputConfig.getFirstRow()));
        }
        if (listChanged) {
            owner.dataSource.setVisible(true);
            owner.dataSource.setProcessed(false);
            owner.dataSource.requestRepaint();
            owner.messageLabel.setMessage("<html>The model has been changed. " +
                "Please click the <em>Execute</em> button.</html>");
        }
        else
            owner.setVisible(false);
    }
}
