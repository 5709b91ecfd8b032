/*
 * Swaps the view from the database frame to its loader dialog, but only when a loader has already
 * been created; otherwise the action has no effect.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResultShowListener implements ActionListener {
  private DatabaseViewFrame owner;

  ResultShowListener( DatabaseViewFrame owner ) {
    this.owner = owner;
  }

  public final void actionPerformed( ActionEvent event ) {
    if( owner.loader != null ) {
      owner.loader.setVisible( true );
      owner.setVisible( false );
    }
  }
}
