/*
 * Forwards a worker's "progress" property to the page panel reached through the owner, and on
 * every property event cancels the worker with interruption once that panel reports being stopped.
 * While the page panel is null, progress is dropped and no cancellation happens.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingWorker;

final class WorkerProgressListener8
        implements PropertyChangeListener
{

    private ReadRangeListener owner;

    private SwingWorker worker;

    WorkerProgressListener8(ReadRangeListener owner, SwingWorker worker)
    {
        this.owner = owner;
        this.worker = worker;
    }

    public final void propertyChange(PropertyChangeEvent prop)
    {
        if(prop.getPropertyName().equals("progress"))
        {
            int position = ((Integer)prop.getNewValue()).intValue();
            if(owner.panel.pagePanel != null)
                owner.panel.pagePanel.setProgress(position);
        }
        if(owner.panel.pagePanel != null && owner.panel.pagePanel.isStopped())
            worker.cancel(true);
    }
}
