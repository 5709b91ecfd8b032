/*
 * Responds to its action by constructing a LicenseDialog for the preparator without keeping a
 * reference to it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowLicenseListener
    implements ActionListener
{
  private DataPreparator preparator;

  ShowLicenseListener(DataPreparator preparator)
  {
    this.preparator = preparator;
  }

  public final void actionPerformed(ActionEvent e)
  {
    new LicenseDialog(preparator);
  }

}
