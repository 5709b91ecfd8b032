import java.awt.Cursor;
import java.io.IOException;
import java.sql.SQLException;

// creates the loader on the event dispatch thread (via invokeLater)
final class LoadTaskRunnable implements Runnable {

  private LoadTableListener2 owner;

  LoadTaskRunnable( LoadTableListener2 owner ) {
    this.owner = owner;
  }

  public final void run() {
    try {
      // If construction fails, loader stays null because LoadTableListener2 cleared it. The busy
      // flag and cursor are still reset.
      owner.owner.loader = new DatabaseInputDialog( owner.owner.dataPreparator, owner.owner.selectedTable,
						    owner.owner.connection, owner.owner, owner.owner.selectedFile );
    } catch( Exception e ) {
      owner.owner.messageLabel.showError( e.getMessage() );
      owner.owner.leftPanel.setIndeterminate( false );
      owner.owner.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
      return;
    }
    // done
    owner.owner.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
    owner.owner.messageLabel.setMessage( "" );
    owner.owner.statusBar.setMessage( "" );
    // need this BEFORE setting visibility
    owner.owner.leftPanel.setIndeterminate( false );
    // The helper view is registered before the viewer hides and the loader shows.
    owner.owner.dataPreparator.setHelperView( owner.owner.loader );
    // hide the viewer
    owner.owner.setVisible( false );
    // and show the loader
    owner.owner.loader.setVisible( true );
  }
}
