import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens and responds to view file button click events by
 * opening the error file in a viewer. The owner class is
 * DatabaseInputDialog.
 */

final class OpenFileListener7 implements ActionListener {

   /**
    * The source object that generates button click events.
    */

   private DatabaseInputDialog owner;

   /**
    * Set owner.
    */

   OpenFileListener7(DatabaseInputDialog owner) {
      this.owner = owner;
   }

   /**
    * Opens the error file in a viewer, or reports
    * that there is no file.
    * @param event Action event for the button selection.
    */

   final public void actionPerformed(ActionEvent event) {

      try {
         // With no error file, an error message is shown instead of a viewer.
         if (owner.errorFile != null) {
            new FileViewerFrame(owner.errorFile);
         }
         
         else {
            owner.messageLabel.showError("File is null.");
         }
      } catch (InterruptedException ex) {
         // If the viewer constructor is interrupted, its message is shown in the message label.
         owner.messageLabel.showError(ex.getMessage());
      }
   }
}
