import java.awt.Graphics;
import java.sql.Connection;

/**
 *  Loads data into a new DatabaseDataFrame.
 */
final class LoadDataTask implements Runnable 
{
  // panel
  private DataPreparator preparator; 
  
  // database connection
  private Connection connection;

  // ***********************************
  // constructor
  //
  // @param preparator The owner.
  // @param connection The database connection.
  // ***********************************
  LoadDataTask(DataPreparator preparator, Connection connection) 
  {
    this.preparator = preparator;
    this.connection = connection;
  } // end constructor


  // *****************************************
  // load data
  // *****************************************
  public final void run() 
  {
    try 
    {
      // Text drawn through getGraphics() is painted once, not stored. It is placed a third of the
      // way across and halfway down the preparator.
      Graphics g = preparator.desktop.getGraphics();
      g.drawString("Loading data, please wait ...", preparator.getWidth() / 3, preparator.getHeight() / 2);     
      g.dispose();
      
      // dispose of any previously opened database data frame
      if (preparator.sideWindow != null)
      {
        // The old frame is disposed first, so only one database data frame stays open.
        preparator.sideWindow.dispose();
        preparator.sideWindow = null;
      }

      // create new database data frame with current connection
      preparator.sideWindow = new TestDatabaseViewFrame(connection, preparator);      
      if (preparator.sideWindow != null)
      {
        preparator.sideWindow.setVisible(true);
      }
    } 
    catch (Exception e) 
    {      
      // Drawing an empty string paints nothing; the repaint that follows is what erases the
      // loading text.
      Graphics g = preparator.desktop.getGraphics();
      g.drawString("", preparator.getWidth() / 3, preparator.getHeight() / 2);     
      g.dispose();
      preparator.desktop.repaint();
      DataUtils.showError(e.getMessage());
      // Returning here skips the final clear, which this branch has already done.
      return;
    }
    Graphics g = preparator.desktop.getGraphics();
    g.drawString("", preparator.getWidth() / 3, preparator.getHeight() / 2);
    g.dispose();
    preparator.desktop.repaint();
  } // end run method
}
