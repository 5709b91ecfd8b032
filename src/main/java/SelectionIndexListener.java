import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/** This class stores the selected index of a combo box in the frame.
 */
final class SelectionIndexListener implements ItemListener
{
    /** The frame to update.
	 */
	private StatisticsFrame target;
    
    /** Source combobox.
	 */
	private JComboBox combo;
    
    SelectionIndexListener( final StatisticsFrame frame, final JComboBox box)
    {
        target = frame;
        combo = box;
    }
    
    /**  Update selected index in the enclosing class.
     */
    public final void itemStateChanged( final ItemEvent evnt)
    {
        // Runs for both select and deselect events; -1 is stored when nothing is selected.
        target.tableIndex = combo.getSelectedIndex();
    } // end itemStateChanged
  
} // end class SelectionIndexListener
