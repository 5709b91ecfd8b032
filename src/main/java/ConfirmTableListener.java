/*
 * Confirms the table choice in the database view dialog. With no table selected it shows a prompt
 * and keeps the dialog open; otherwise it hides the dialog.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmTableListener implements ActionListener {

   private DatabaseViewDialog owner;

   ConfirmTableListener(DatabaseViewDialog owner) {
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent event) {
      if (owner.selectedTable == null) {
         owner.messageLabel.setMessage("Please select table name.");
      } else {
         owner.setVisible(false);
      }
   }
}
