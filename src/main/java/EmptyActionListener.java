import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Empty action listener.
 */
final class EmptyActionListener implements ActionListener
{  
  /**
   * The owner is ignored, and any action is accepted with no effect.
   */
  EmptyActionListener(DatabaseConnectionDialog2 owner)
  {
  }
  public final void actionPerformed(ActionEvent event) 
  {
  } // end actionPerformed()
} // end class EmptyActionListener
