import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Listens and responds to file open button click events.
 * The owner class is ModelSaveDialog. The source object is
 * the file open button.
 */

final class FileChooserListener2 implements ActionListener {

   /**
    * The source object that generates button click events.
    */

   private ModelSaveDialog owner;

   /**
    * Set the registered objects.
    */

   FileChooserListener2(ModelSaveDialog owner) {
      this.owner = owner;
   }

   /**
    * Lets the user choose a file and shows its path.
    * @param event Action event for the button selection.
    */

   final public void actionPerformed(ActionEvent event) {

      owner.messageLabel.setText("");
      owner.modelFile = new File(owner.fileField.getText());
      // If validation returns null, the raw text of the field is used as the file.
      owner.modelFile = DataUtils.validateFile(owner.modelFile, DataUtils.defaultFilter);

      String currentFileName = null;

      if (owner.modelFile == null) {
         currentFileName = owner.fileField.getText();

         // An empty field returns early and leaves modelFile null.
         if (currentFileName.equals("")) {
            return;
         }

         owner.modelFile = new File(owner.fileField.getText());
      }

      owner.fileField.setText("");
      // The field always ends up showing the absolute path.
      owner.fileField.setText(owner.modelFile.getAbsolutePath());
   }
}
