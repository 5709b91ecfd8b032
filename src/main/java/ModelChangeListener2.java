/*
 * Reacts to any change event by making the owning tab's project object visible and marking it as
 * not processed.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ModelChangeListener2 implements ChangeListener {
  private DeleteCasesTab owner;

  ModelChangeListener2( DeleteCasesTab owner ) {
    this.owner = owner;
  }

  public final void stateChanged( ChangeEvent event ) {
    owner.project.setVisible( true );
    owner.project.setProcessed( false );
  }
}
