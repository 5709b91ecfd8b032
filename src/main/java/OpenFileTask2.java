/*
 * Replaces the preparator's open workbook frame with a new one for the given file, brings it to
 * the front and shows it. Any exception goes to an error dialog, and the status message is cleared
 * and repainted in both cases.
 */
import java.io.File;

/**
 * Loads a data file into a WorkbookViewFrame.
 */
final class OpenFileTask2 implements Runnable
{
  // panel
  private DataPreparator preparator;

  // File to open
  private File file;

  // ***********************************
  // constructor
  //
  // ***********************************
  OpenFileTask2(DataPreparator preparator, File file)
  {
    this.preparator = preparator;
    this.file = file;
  } // end constructor


  //*****************************************
  // load data
  //*****************************************
  public final void run()
  {
    try
    {
      if (preparator.excelSession != null)
      {
        // The field is cleared before the new frame is built, so if construction throws it stays
        // null rather than pointing at the released frame.
        preparator.excelSession.release();
        preparator.excelSession = null;
      }

      preparator.excelSession = new WorkbookViewFrame(preparator, file);
      if (preparator.excelSession != null)
      {
        preparator.excelSession.toFront();
        preparator.excelSession.setVisible(true);
      }
    }
    catch (Exception e)
    {
      preparator.model.setMessage("");
      preparator.model.repaint();
      DataUtils.showError(e.getMessage());
    }
    // The catch does not return, so this also runs after a failure.
    preparator.model.setMessage("");
    preparator.model.repaint();
  }
}
