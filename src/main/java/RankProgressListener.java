/*
 * Passes a worker's "progress" percentages to the owner's progress panel and, on every event,
 * cancels the owner's worker once that panel reports stopped.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class RankProgressListener implements PropertyChangeListener
{
  private QuantileChartPanel owner;
  
  
  RankProgressListener(final QuantileChartPanel owner)
  {
    this.owner = owner;
  }
  
  
  public final void propertyChange(final PropertyChangeEvent evt)
  {
    if (evt.getPropertyName().equals("progress"))
    {
      int progress = ((Integer)evt.getNewValue()).intValue();
      
      owner.progressPanel.setProgress(progress);
    }
    
    if (owner.progressPanel.isStopped())
      owner.worker.cancel(true);
  }
}
