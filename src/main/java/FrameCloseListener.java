import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class FrameCloseListener extends WindowAdapter
{
  private MainFrame owner;
  
  
  FrameCloseListener(final MainFrame owner)
  {
    this.owner = owner;
  }
  
  
  /**
   * Unflags the selected node if there is one, stops the workers of the two Execute buttons, then
   * hides the frame without disposing it.
   */
  @Override
  public final void windowClosing(final WindowEvent evt)
  {
    if (owner.dataPreparator.model.getTargetBox() != null)
    {
      owner.dataPreparator.model.getTargetBox().setFlagged(false);
      owner.dataPreparator.model.getTargetBox().requestRepaint();
    }
    
    // The workers are null until their Execute button is first pressed.
    if (owner.firstWorker != null)
      owner.firstWorker.cancel(true);
    
    if (owner.secondWorker != null)
      owner.secondWorker.cancel(true);
    
    owner.setVisible(false);
  }
}
