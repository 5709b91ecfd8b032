/**
 * Wraps the preparator's promptTrainingOpen so the model's Close button can queue it as a
 * Runnable.
 */
final class ViewRefreshTask implements Runnable
{
  private CloseModelAction owner;

  ViewRefreshTask(final CloseModelAction owner)
  {
    this.owner = owner;
  }


  public final void run()
  {
    owner.preparator.promptTrainingOpen();
  }
}
