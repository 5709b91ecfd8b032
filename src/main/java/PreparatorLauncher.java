/**
 * Creates a DataPreparator, shows it, then calls its showWaitDialog.
 */
final class PreparatorLauncher implements Runnable
{
  public final void run()
  {
    DataPreparator preparator;
    (preparator = new DataPreparator()).setVisible(true);
    preparator.showWaitDialog();
  }
}
