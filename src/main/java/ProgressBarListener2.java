/*
 * Forwards a worker's "progress" property to the owner panel's progress bar. On every property
 * event, not just progress ones, it cancels the owner's worker with interruption if that progress
 * panel reports being stopped.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ProgressBarListener2
        implements PropertyChangeListener
{

    private LinearRegressionPanel owner;

    ProgressBarListener2(LinearRegressionPanel panel)
    {
        owner = panel;
    }

    public final void propertyChange(PropertyChangeEvent prop)
    {
        if(prop.getPropertyName().equals("progress"))
        {
            int progress = ((Integer)prop.getNewValue()).intValue();
            owner.progressPanel.setProgress(progress);
        }
        if(owner.progressPanel.isStopped())
            owner.worker.cancel(true);
    }
}
