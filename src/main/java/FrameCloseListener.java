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
   * Deactivates the current view if there is one, closes the tree panel and the export entry, then
   * hides the frame without disposing it.
   */
  @Override
  public final void windowClosing(final WindowEvent evt)
  {
    if (owner.dataView.getCurrent() != null)
    {
      owner.dataView.getCurrent().setActive(false);
      owner.dataView.getCurrent().repaint();
    }
    
    owner.treePanel.close();
    
    owner.exportEntry.close();
    
    owner.setVisible(false);
  }
}
