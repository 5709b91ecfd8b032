import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stops a running save and hides the output file dialog.
 */
final class CloseDialogListener11 implements ActionListener
{
  private OutputFileDialog owner;

  CloseDialogListener11(OutputFileDialog owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent event)
  {
    // The progress listener cancels the worker on its next event.
    owner.progressPanel.requestStop();
    owner.setVisible(false);
  }
}
