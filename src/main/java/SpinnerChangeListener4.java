/*
 * Copies ControlPanel's interval spinner value into the data source's input parameters as the
 * maximum row count. With no data source or no input parameters, the change is not recorded
 * anywhere.
 */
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
        if ((owner.dataSource != null) && (owner.dataSource.getInParams() != null))
        {
            owner.dataSource.getInParams().setMaxRows(
                    ((Integer) owner.intervalModel.getValue()).intValue());
        }
    }
}
