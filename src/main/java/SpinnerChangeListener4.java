import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerChangeListener4 implements ChangeListener
{
    private ControlPanel owner;
    
    SpinnerChangeListener4(ControlPanel owner)
    {
        this.owner = owner;
    }
    
    public final void stateChanged(ChangeEvent e)
    {
        // Skipped when the owner or its dataset is absent. The model must hold Integer values.
        if ((owner.owner != null) && (owner.owner.getDataset() != null))
        {
            owner.owner.getDataset().setMaxRows(
                    ((Integer) owner.maxRowsModel.getValue()).intValue());
        }
    }
}
