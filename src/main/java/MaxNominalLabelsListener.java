import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to the spinner for the maximum number of nominal labels of the File Input dialog.
 */
final class MaxNominalLabelsListener implements ChangeListener {

    private MainFrame owner;

    MaxNominalLabelsListener(MainFrame owner) {
        this.owner = owner;
    }

    /**
     * Stores the new limit, passes it on to the input settings when they exist, and ticks every
     * attribute again once the list of over-limit attributes is emptied.
     */
    public final void stateChanged(ChangeEvent e) {
        owner.maxNominalLabels = ((Integer) owner.maxNominalLabelsSpinner.getValue()).intValue();

        if (owner.inputParams != null) {
            owner.inputParams.setMargin(owner.maxNominalLabels);
        }

        owner.errorPanel.setMessage("");

        if (owner.overLimitIndices != null) {
            while (owner.overLimitIndices.size() > 0) {
                owner.overLimitIndices.remove(0);
            }
            if (owner.attributeTableModel != null) {
                // Only unticked rows are set, since the model moves its count on every call.
                for (int i = 0; i < owner.attributeTableModel.getRowCount(); i++) {
                    if (!((Boolean) owner.attributeTableModel.getValueAt(i, 3)).booleanValue()) {
                        owner.attributeTableModel.setValueAt(new Boolean(true), i, 3);
                    }
                }
                owner.attributeTableModel.fireTableDataChanged();
            }
        }
    }
}
