import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.SwingUtilities;

final class LoadTableListener2 implements ActionListener {
  final DatabaseViewFrame owner;

  LoadTableListener2( DatabaseViewFrame owner ) {
    this.owner = owner;
  }

  /**
   * Reuses the cached loader only when the selected table matches lastQuery. Otherwise a new
   * loader is built later on the event thread.
   */
  public final void actionPerformed( ActionEvent event ) {
    if( owner.selectedTable == null ) {
      owner.messageLabel.setMessage( "Please select table name." );
      return;
    }
    // set a dummy name for the temporary file
    File dir = DataPreparator.fileChooser.getCurrentDirectory();
    // Directory "/d" and table "T" give the temporary file "/d/t_T.tmp".
    File file = new File( dir.getAbsolutePath()+File.separator+"t_"+owner.selectedTable );
    // add the extension
    String path = file.getAbsolutePath()+".tmp";
    String parent = new File( path ).getParent();
    if( path == null || parent == null ) {
      owner.messageLabel.setMessage( "Invalid file name." );
      return;
    }
    owner.currentDirectory = new File( parent );
    // mkdir creates only the last directory level. The isDirectory check below catches a failed
    // create.
    if( owner.currentDirectory.exists() == false )
      owner.currentDirectory.mkdir();
    if(  owner.currentDirectory.isDirectory() == false ) {
      owner.messageLabel.setMessage( "Invalid directory." );
      return;
    }
    // set data dir
    DataPreparator.lastDirectory = owner.currentDirectory;
    owner.selectedFile = new File( path );
    // The temporary file is removed when the JVM exits.
    owner.selectedFile.deleteOnExit();
    // if the loader has already been created, use it
    // but only if the table name is same as the last one
    if( owner.loader != null && owner.selectedTable.equalsIgnoreCase( owner.lastQuery ) ) {
      owner.loader.setTableName( owner.selectedTable );
      owner.loader.setDataFile( owner.selectedFile );
      owner.dataPreparator.setHelperView( owner.loader );
      owner.loader.setVisible( true );
    } else {
      // load data to file and then load the file
      owner.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
      owner.statusBar.setMessage( "Loading data ..." );
      // first, release the previous instance of the dialog
      if( owner.loader != null ) {
        // reset the settings
        owner.loader.releaseResources();
        // Cleared here so that LoadTaskRunnable assigns a fresh loader.
        owner.loader = null;
      }
      // let us know that we're busy
      owner.leftPanel.setIndeterminate( true );
      // create the loader later on the event dispatch thread
      LoadTaskRunnable loadTask = new LoadTaskRunnable(LoadTableListener2.this);
      // LoadTaskRunnable resets the cursor and the busy flag on both success and failure.
      SwingUtilities.invokeLater( loadTask );
    }
  }
}
