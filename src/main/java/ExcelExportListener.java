import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects the Excel data source.
 */
final class ExcelExportListener implements ActionListener
{
  // owner
  private StartDialog owner;

  // ****************************
  // constructor 
  //
  // @param owner The owner dialog.
  // ****************************
  ExcelExportListener(StartDialog owner)
  {
    this.owner = owner;
  } // end constructor

  // ****************************
  // Action performed method
  // ****************************
  // @param event The triggered actionEvent object
  // ****************************
  public final void actionPerformed(ActionEvent event) 
  {
    // This sets only the preparator's data source type; the owner dialog is not otherwise changed
    // here.
    owner.preparator.setDataSourceType("xcel");
  } // end actionPerformed()

} // end class ExcelExportListener
