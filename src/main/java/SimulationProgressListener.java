import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class SimulationProgressListener implements PropertyChangeListener
{
    private LagPlotPanel2 owner;

    SimulationProgressListener(LagPlotPanel2 owner)
    {
        this.owner = owner;
    }

    public final void propertyChange(PropertyChangeEvent e)
    {
        // search for the progress property
        if (e.getPropertyName().equals("progress"))
        {
            int max = (Integer) e.getNewValue();
            // update the progress bar
            owner.progressPanel.setProgress(max);
        }

        // check if stop is selected
        if (owner.progressPanel.isStopped())
        {
            owner.worker.cancel(true);
        }
    }
}
