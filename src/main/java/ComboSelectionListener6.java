/*
 * Whenever the combo fires an action, copies the terminator combo's current selection into the
 * owner's terminator string.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ComboSelectionListener6 implements ActionListener {

   private MainFrame owner;

   ComboSelectionListener6(MainFrame owner) {
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent event) {
      owner.terminator = (String) owner.terminatorCombo.getSelectedItem();
   }
}
