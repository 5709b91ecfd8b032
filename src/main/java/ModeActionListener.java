/*
 * Opens the training data source chosen by the StartDialog's radio buttons: file, database, or
 * Excel when neither of the first two is selected. The error area is cleared before each attempt.
 * Any exception thrown while opening is caught and its message is shown in dataPanel, so it does
 * not leave the event handler.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.sql.SQLException;

final class ModeActionListener implements ActionListener {
   private StartDialog owner;

   ModeActionListener(StartDialog owner) {
      super();
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent ae) {
      try {
         if (this.owner.fileRadio.isSelected()) {
            this.owner.dataPanel.showError("");
            this.owner.preparator.openTrainingFile();
         } else if (this.owner.databaseRadio.isSelected()) {
            this.owner.dataPanel.showError("");
            this.owner.preparator.openTrainingDatabase();
         } else {
            this.owner.dataPanel.showError("");
            this.owner.preparator.openTrainingExcel();
         }
      } catch (SQLException e) {
         this.owner.dataPanel.showError(e.getMessage());
      } catch (IOException e) {
         this.owner.dataPanel.showError(e.getMessage());
      } catch (Exception e) {
         this.owner.dataPanel.showError(e.getMessage());
      }

   }
}
