import java.io.File;

/**
 * Checks the test file settings against the model, then starts the FileValidationWorker that
 * scans the test file and opens the Model Tree.
 */
final class FileLoadTask implements Runnable {
   final OpenModelListener owner;

   FileLoadTask(OpenModelListener owner) {
      this.owner = owner;
   }

   public final void run() {
      FileInputFrame dialog = owner.dialog;
      dialog.testFile = new File(dialog.testFileField.getText());
      dialog.modelFile = new File(dialog.modelFileField.getText());
      try {
         dialog.checkFile();
      } catch (Exception e) {
         // A model that cannot be read or a format that does not match stops here.
         dialog.infoPanel.showError(e.getMessage());
         dialog.closeButton.setEnabled(true);
         dialog.okButton.setEnabled(true);
         dialog.iconButton.setEnabled(true);
         dialog.progressBar.setMessage("Stopped");
         return;
      }
      dialog.messagePanel.reset();
      dialog.loadWorker = new FileValidationWorker(dialog);
      dialog.loadWorker.addPropertyChangeListener(new DialogProgressListener2(this));
      dialog.loadWorker.execute();
   }
}
