import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Implements the ItemListener interface to react to click events.
 * When an option is deselected, the matching text field is cleared and
 * locked; when it is selected again, the field is unlocked.
 */

public final class ComponentToggleListener implements ItemListener {

  /** Reference variable for the MainFrame object **/
  private MainFrame owner;

/**
 * Implements the constructor. Initializes the owner variable.
 *
 * @param frame A reference of MainFrame class
 */
  protected ComponentToggleListener(MainFrame frame)   {
      owner = frame;
   }


/**
 * Overrides the corresponding method in ItemListener. When a click event
 * occurs, the state of the box is detected from the event. Depending on
 * the state, the components are enabled or disabled.
 *
 * @param e An ItemEvent Object that stores information about the event
 */

  public final void itemStateChanged(ItemEvent e)   {
    ItemSelectable source = e.getItemSelectable();

    // Deselecting clears the field before locking it, so a locked field never shows an old value.
    // Selecting again unlocks the field but leaves it empty.
    if(source == owner.removeOtherCharsBox)   {
      int state = e.getStateChange();
      if(state == ItemEvent.DESELECTED)  {
        owner.removeOtherCharsField.setText("");
        owner.removeOtherCharsField.setEditable(false);
      }
      else  {
        owner.removeOtherCharsField.setEditable(true);
      }

	  // Repaints so the change in editability shows at once.
	  owner.removeOtherCharsField.repaint();
      return;
    }
  }
}
