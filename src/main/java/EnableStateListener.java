/*
 * Keeps the other-characters text field in step with its checkbox on the owning control panel:
 * unticking empties and locks the field, ticking unlocks it. Events from any other item source are
 * ignored.
 */
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Reads and writes the owner's checkbox and field directly, so the owner must set both before
 * events arrive.
 */
public final class EnableStateListener implements ItemListener {
   private ControlPanel owner;

   protected EnableStateListener(ControlPanel owner) {
      this.owner = owner;
   }

   public final void itemStateChanged(ItemEvent event) {
      ItemSelectable selected;
      if((selected = event.getItemSelectable()) == this.owner.removeOtherCharsCheck) {
         // Unticking clears the field and locks it; ticking unlocks it
         // again with the text empty.
         if(event.getStateChange() == ItemEvent.DESELECTED) {
            this.owner.otherCharsField.setText("");
            this.owner.otherCharsField.setEditable(false);
         } else {
            this.owner.otherCharsField.setEditable(true);
         }

         this.owner.otherCharsField.repaint();
         return;
      }
   }
}
