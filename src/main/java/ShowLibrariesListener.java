/*
 * Responds to its action by creating a fresh ThirdPartyLibrariesDialog, keeping it in the
 * preparator's statusView field, and showing it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowLibrariesListener
    implements ActionListener
{
  private DataPreparator preparator;

  ShowLibrariesListener(DataPreparator preparator)
  {
    this.preparator = preparator;
  }

  public final void actionPerformed(ActionEvent e)
  {
    // A new dialog is created on every action and replaces the reference kept earlier.
    preparator.statusView = new ThirdPartyLibrariesDialog(preparator);
    preparator.statusView.setVisible(true);
  }

}
