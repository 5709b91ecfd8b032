/*
 * Responds to its action by creating a fresh AboutDialog for the preparator, storing it in
 * ruleWindow and showing it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SettingsDialogListener
    implements ActionListener
{
  private DataPreparator preparator;

  SettingsDialogListener(DataPreparator preparator)
  {
    this.preparator = preparator;
  }

  public final void actionPerformed(ActionEvent e)
  {
    // A new dialog is created on every action and replaces the reference kept earlier.
    preparator.ruleWindow = new AboutDialog(preparator);
    preparator.ruleWindow.setVisible(true);
  }

}
