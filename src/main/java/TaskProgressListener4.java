/*
 * Relays a worker's "progress" percentages to the owner's logger and, on every event, cancels the
 * owner's compute worker once the logger reports stopped.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class TaskProgressListener4 implements PropertyChangeListener
{
  private AttributeReducer owner;
  
  TaskProgressListener4(final AttributeReducer owner)
  {
    this.owner = owner;
  }
  
  
  public final void propertyChange(final PropertyChangeEvent evt)
  {
    if (evt.getPropertyName().equals("progress") )
    {
      int progress = ((Integer)evt.getNewValue()).intValue();
      
      owner.logger.setProgress(progress);
    }
    
    if (owner.logger.isStopped())
      owner.computeWorker.cancel(true); 
  }
}
