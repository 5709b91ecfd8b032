/*
 * Keeps ControlPanel.linesToScan equal to the lines-to-scan spinner, updating it on every change
 * event.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerValueListener implements ChangeListener
{
    private ControlPanel owner; 
    
    SpinnerValueListener(ControlPanel owner)
    {
        this.owner = owner;
    }
    
    public final void stateChanged(ChangeEvent e)
    {
        owner.linesToScan = ((Integer) owner.linesToScanModel.getValue()).intValue();
    }
}
