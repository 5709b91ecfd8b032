/*
 * Reacts to the threshold spinner by rerunning BayesBuilder probabilities on the owner's
 * classifier runner and rebuilding the Select column from scratch. Every row is first unchecked,
 * then each data attribute whose total weight is at least owner.probability is checked at the row
 * with the same position. The table model then takes the attribute array, the selected count is
 * recounted and shown, and the controller is marked visible and unprocessed.
 */
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerChangeListener9 implements ChangeListener
{
    //////////////////////fields
    private JSpinner spinner;
    private FeatureSelectionPanel owner;


    //////////////////////constructor
    SpinnerChangeListener9(FeatureSelectionPanel owner, JSpinner spinner)
    {
        this.owner = owner;
        this.spinner = spinner;
    }


    //////////////////////spinner change handler
    public final void stateChanged(ChangeEvent sce)
    {
        // The spinner value must be a Double or this cast throws ClassCastException. computeProbabilities runs
        // before the weights below are read.
        owner.threshold = (Double) spinner.getValue();
        BayesBuilder.computeProbabilities(owner.classifierRunner);
        // Unchecking all rows first means no earlier pick survives a threshold change.
        for (int i = 0; i < owner.table.getRowCount(); i++) {
            owner.tableModel.setValueAt(new Boolean(false), i, 9);
        }

        for (int j = 0; j < owner.dataAttributes.length; j++) {
            double importance = owner.dataAttributes[j].getTotalWeight();
            if (importance >= owner.probability) {
                owner.tableModel.setValueAt(new Boolean(true), j, 9);
            }
        }

        owner.tableModel.replaceAttributes(owner.dataAttributes);
        owner.numSelected = owner.tableModel.countSelected();
        owner.numSelectedField.setText(owner.numSelected + "");
        owner.controller.setVisible(true);
        owner.controller.setProcessed(false);
    }
}
