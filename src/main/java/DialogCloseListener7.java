/*
 * Hides the owning database view dialog on any action without touching its selected table.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseListener7 implements ActionListener {

   private DatabaseViewDialog owner;

   DialogCloseListener7(DatabaseViewDialog owner) {
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent event) {
      owner.setVisible(false);
   }
}
