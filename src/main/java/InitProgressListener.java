/*
 * Relays a worker's progress percentage to the owning frame's parent as a fraction (40 becomes
 * 0.4) and refreshes its display. On every event, progress or not, it cancels initWorker with
 * interruption once the parent reports it is stopped. Both steps are skipped when parent is null.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class InitProgressListener implements PropertyChangeListener
{

    InitProgressListener(StatisticsFrame frame)
    {
        owner = frame;
    }

    public final void propertyChange(PropertyChangeEvent pce)
    {
        if(pce.getPropertyName().equals("progress"))
        {
            int rt = ((Integer)pce.getNewValue()).intValue();
            if(owner.parent != null)
            {
                owner.parent.setProgress(rt / 100.0);
                owner.parent.refreshProgress();
            }
        }
        if(owner.parent != null && owner.parent.isStopped())
            owner.initWorker.cancel(true);
    }

    private StatisticsFrame owner;
}
