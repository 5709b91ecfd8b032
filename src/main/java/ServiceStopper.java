/**
 * Runnable whose run calls promptTestOpen on the owner's preparator.
 */
final class ServiceStopper implements Runnable
{
  private SaveModelAction owner;
  
  ServiceStopper(final SaveModelAction owner)
  {
    this.owner = owner;
  }
  
  
  public final void run()
  {
    owner.preparator.promptTestOpen();
  }
}
