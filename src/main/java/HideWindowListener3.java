/*
 * Hides the owning database view frame whenever the action fires.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HideWindowListener3 implements ActionListener {
  private DatabaseViewFrame owner;

  HideWindowListener3( DatabaseViewFrame owner ) {
    this.owner = owner;
  }

  public final void actionPerformed( ActionEvent event ) {
    owner.setVisible( false );
  }
}
