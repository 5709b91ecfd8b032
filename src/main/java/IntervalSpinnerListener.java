/*
 * Copies the spinner's integer value as the first row into the data preparator's dataset and, when
 * a data source exists, into its output parameters.
 */
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class IntervalSpinnerListener implements ChangeListener 
{
    private SpinnerNumberModel model;
    private ControlPanel owner;
    
    IntervalSpinnerListener(ControlPanel owner, 
            SpinnerNumberModel spinnerModel)
    {
        this.owner = owner;
        model = spinnerModel;
    }

    public final void stateChanged(ChangeEvent e)
    {
        if (owner.dataPreparator.getDataset() != null)
        {
            owner.dataPreparator.getDataset().setFirstRow(
                ((Integer) model.getValue()).intValue());
        // The data source is updated only inside the dataset check, so with no dataset neither
        // target changes.
        if (owner.dataSource != null)
            {
                owner.dataSource.getOutParams().setFirstRow(
                ((Integer) model.getValue()).intValue());
            }
        }
    }
}
