/*
 * Keeps the owner's terminator combo enabled only while the line-terminator check box is selected,
 * checking the box's state again on every action event.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CheckBoxEnabler implements ActionListener {

   private MainFrame owner;

   CheckBoxEnabler(MainFrame owner) {
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent event) {
      if (owner.lineTerminatorBox.isSelected()) {
         owner.terminatorCombo.setEnabled(true);
      } else {
         owner.terminatorCombo.setEnabled(false);
      }
   }
}
