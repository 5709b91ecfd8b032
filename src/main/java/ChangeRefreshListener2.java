/*
 * Reacts to any change event by making the owning panel's settings object visible and marking it
 * as not processed.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ChangeRefreshListener2 implements ChangeListener {
  private SampleSettingsPanel owner;

  ChangeRefreshListener2( SampleSettingsPanel owner ) {
    this.owner = owner;
  }

  public final void stateChanged( ChangeEvent event ) {
    owner.settings.setVisible(true);
    owner.settings.setProcessed(false);
  }
}
