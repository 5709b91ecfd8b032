/*
 * Handles the font size increment button: a "PLUS" command grows the owner's fonts by one and
 * shows the new size in the counter field.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

// increment font size
final class CounterIncrementListener implements ActionListener 
{
     private JTextField counterField;
     private DataPreparator owner;
     CounterIncrementListener(DataPreparator x, JTextField field)
     {
     	owner = x;
     	counterField = field;
     }
     
     public final void actionPerformed(ActionEvent e) 
     {
         String s = e.getActionCommand();
         // Any other action command is ignored, so nothing changes.
         if (s.equals("PLUS")) 
         {
         	// increment font size
         	owner.adjustFontSize(1);
         	// The font is adjusted before the size is incremented; both move by one, so the field
         	// always shows the size just applied.
         	owner.currentFontSize++;
            counterField.setText(Integer.toString(owner.currentFontSize));
         }
     }
}
