/*
 * Passes a worker's progress percentage unchanged to the panel's progressHandler. On every
 * property event it cancels the panel's worker with interruption once the handler reports it is
 * stopped.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class SoundexProgressListener implements PropertyChangeListener
{

    SoundexProgressListener(SoundexPanel panel)
    {
        owner = panel;
    }

    public final void propertyChange(PropertyChangeEvent pce)
    {
        if(pce.getPropertyName().equals("progress"))
        {
            int rt = ((Integer)pce.getNewValue()).intValue();
            owner.progressHandler.setProgress(rt);
        }
        if(owner.progressHandler.isStopped())
            owner.worker.cancel(true);
    }

    private SoundexPanel owner;
}
