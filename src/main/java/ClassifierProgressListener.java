/*
 * Forwards a worker's "progress" events, given in percent, to the owner's controller as a
 * fraction, and on any event cancels the search worker once the controller reports stopped.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ClassifierProgressListener implements PropertyChangeListener
{
  private AttributeReducer owner;
  
  ClassifierProgressListener(final AttributeReducer owner)
  {
    this.owner = owner;
  }
  
  
  public final void propertyChange(final PropertyChangeEvent evt)
  {
    if (evt.getPropertyName().equals("progress"))
    {
      int progress = ((Integer)evt.getNewValue()).intValue();
      
      if (owner.controller != null)
      {
        // Percent becomes a fraction, e.g. 45 becomes 0.45.
        owner.controller.setProgress((double)progress/100);
        owner.controller.refreshProgress();
      }
    }

    if (owner.controller != null && owner.controller.isStopped())
      owner.searchWorker.cancel(true);
  }
}
