import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

final class RunFileListener implements ActionListener {
   private ShuffleDialog dialog;

   RunFileListener(ShuffleDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent event) {
      // finished is set before the shuffle starts, so the next ShowOutputListener click builds a
      // new viewer. The output button is hidden until the worker is done.
      this.dialog.inputFile = new File(this.dialog.inputField.getText());
      if (this.dialog.inputFile != null) {
         try {
            this.dialog.finished = true;
            this.dialog.viewOutputButton.setVisible(false);
            this.dialog.startShuffle();
         } catch (FileNotFoundException e) {
            this.dialog.messageLabel.showError(e.getMessage());
         } catch (IOException e) {
            this.dialog.messageLabel.showError(e.getMessage());
         } catch (InterruptedException e) {
            this.dialog.messageLabel.showError(e.getMessage());
         }

      } else {
         this.dialog.messageLabel.showError("Invalid input file name.");
      }
   }
}
