/*
 * Forwards a worker's "progress" property, which SwingWorker keeps between 0 and 100, to the
 * owner's progress panel. On every property event it also checks whether that panel was stopped,
 * and if so it cancels the worker with interruption.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

// capture progress changes

final class ProgressListener16 implements PropertyChangeListener {
  private BayesBuilder owner;

  ProgressListener16( BayesBuilder owner ) {
    this.owner = owner;
  }

  public final void propertyChange( PropertyChangeEvent event ) {
    if( event.getPropertyName().equals( "progress" ) ) {
      int value = ((Integer)event.getNewValue()).intValue();
      owner.settings.progressPanel.setProgress( value );
    }
    // The stop check runs on every property change, not only on progress updates, so a stop is
    // also caught on state-change events.
    if( owner.settings.progressPanel.isStopped() )
      owner.worker.cancel( true );
  }
}
