/*
 * Loads a data file off the event thread: paints a wait message on the preparator's desktop,
 * releases any existing workbook session, then opens and shows a new workbook view dialog for the
 * file. Both the success and failure paths blank the message and repaint; a failure also reports
 * the exception text.
 */
import java.io.File;

final class DataLoader
  implements Runnable
{
  private File file;
  private DataPreparator preparator;
  
  DataLoader(DataPreparator preparator, File file)
  {
    this.preparator = preparator;
    this.file = file;
  }
  
  public final void run()
  {
    try {
      this.preparator.desktop.getGraphics().drawString("Loading data, please wait ...", this.preparator.getWidth() / 3, this.preparator.getHeight() / 2);
      if (this.preparator.excelSession != null)
      {
        // Nulling the field first means a constructor failure below leaves no released session in
        // place.
        this.preparator.excelSession.release();
        this.preparator.excelSession = null;
      }
      
      this.preparator.excelSession = new TestWorkbookViewDialog(this.preparator, this.file);
      if (this.preparator.excelSession != null) {
        this.preparator.excelSession.setVisible(true);
      }
    }
    catch (Exception ex) {
      this.preparator.desktop.getGraphics().drawString("", this.preparator.getWidth() / 3, this.preparator.getHeight() / 2);
      this.preparator.desktop.repaint();
      
      DataUtils.showError(ex.getMessage());
      
      return;
    }
    
    this.preparator.desktop.getGraphics().drawString("", this.preparator.getWidth() / 3, this.preparator.getHeight() / 2);
    this.preparator.desktop.repaint();
  }
}
