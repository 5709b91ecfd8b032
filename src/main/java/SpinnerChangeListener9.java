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
        // The spinner value must be a Double or this cast throws ClassCastException. bayesAll runs
        // before the weights below are read.
        owner.threshold = (Double) spinner.getValue();
        BayesBuilder.bayesAll(owner.classifierRunner);
        // Every row is cleared first and then rechecked from the weights, so a row whose weight is
        // below owner.probability ends unchecked. Row j is taken to be attributes[j].
        for (int i = 0; i < owner.table10.getRowCount(); i++) {
            owner.tableModel12.setValueAt(new Boolean(false), i, 9);
        }

        for (int j = 0; j < owner.attributes.length; j++) {
            double importance = owner.attributes[j].getTotalWeight();
            if (importance >= owner.probability) {
                owner.tableModel12.setValueAt(new Boolean(true), j, 9);
            }
        }

        owner.tableModel12.onRowsRemoved(owner.attributes);
        owner.numSelected = owner.tableModel12.countSelected();
        owner.numSelectedField.setText(owner.numSelected + "");
        owner.watcher.setActive(true);
        owner.watcher.setSaved(false);
    }
}
