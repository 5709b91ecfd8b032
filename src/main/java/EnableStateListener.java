import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Keeps the cleanup text fields editable only while their check boxes are ticked.
 */
public final class EnableStateListener implements ItemListener {
   private ControlPanel owner;

   protected EnableStateListener(ControlPanel owner) {
      this.owner = owner;
   }

   public final void itemStateChanged(ItemEvent event) {
      ItemSelectable selected;
      if((selected = event.getItemSelectable()) == this.owner.removeOtherCharsCheck) {
         // 2 is ItemEvent.DESELECTED. Unticking clears the field and locks it; ticking unlocks it
         // again with the text empty.
         if(event.getStateChange() == 2) {
            this.owner.otherCharsField.setText("");
            this.owner.otherCharsField.setEditable(false);
         } else {
            this.owner.otherCharsField.setEditable(true);
         }

         this.owner.otherCharsField.repaint();
         return;
      }

      if(selected == this.owner.removeTagsCheck) {
         if(event.getStateChange() == 2) {
            ((JTextField)null).setText("");
            ((JTextField)null).setEditable(false);
            ((JTextField)null).setText("");
            ((JTextField)null).setEditable(false);
            ((JComboBox)null).setEnabled(false);
         } else {
            ((JTextField)null).setEditable(true);
            ((JTextField)null).setEditable(true);
            ((JComboBox)null).setEnabled(true);
         }

         ((JTextField)null).repaint();
      } else {
         if(selected != null) {
            return;
         }

         if(event.getStateChange() == 2) {
            ((JTextField)null).setText("");
            ((JTextField)null).setEditable(false);
         } else {
            ((JTextField)null).setEditable(true);
         }
      }

      ((JTextField)null).repaint();
   }
}
