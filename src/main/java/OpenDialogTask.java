/** 
 * Opens a new DatabaseViewFrame.
  */
final class OpenDialogTask implements Runnable
{
  // panel 
  private DataPreparator preparator; 
  
  // ************************
  // constructor 
  // ************************
  OpenDialogTask(DataPreparator preparator)
  {
    this.preparator = preparator;
  } // end constructor
      
// ***************************************
// create new DatabaseViewFrame 
// ***************************************
public final void run() 
{
  try 
  {
    // The frame is built on the preparator's current dbConnection. Any exception is shown as an
    // error instead of propagating.
    preparator.viewFrame = new DatabaseViewFrame(preparator.dbConnection, preparator);
    if (preparator.viewFrame != null)
    {
      preparator.viewFrame.setVisible(true);
    }
  }
  catch (Exception e) 
  {    
    preparator.model.setMessage("");
    DataUtils.showError(e.getMessage());
  }
  // Runs after success and after a caught exception, so the status is cleared in both cases.
  preparator.model.setMessage("");
} // end run method
} // end class OpenDialogTask
