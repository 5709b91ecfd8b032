import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JTextField;

final class TestFileBrowseListener implements ActionListener {
   private JTextField field;
   private String label;
   private FileInputFrame dialog;

   TestFileBrowseListener(FileInputFrame dialog, JTextField field, String label) {
      this.dialog = dialog;
      this.field = field;
      this.label = label;
   }

   /**
    * If the chooser returns null, the typed path is used instead. An empty field ends the action.
    */
   public final void actionPerformed(ActionEvent event) {
      this.dialog.infoPanel.setMessage("");
      this.dialog.testFile = DataUtils.chooseFile(this.dialog.formatSpec);
      if (this.dialog.testFile == null) {
         String text;
         if ((text = this.field.getText()).equals("")) {
            return;
         }

         this.dialog.testFile = new File(this.field.getText());
      }

      this.field.setText("");
      this.field.setText(this.dialog.testFile.getPath());
      // For the main data file, the model path is built in the same directory: "c_" plus
      // DataUtils.removeExtension of the name, plus DataUtils.getSuffix(). testFile is re-read from
      // testFileField here, which may differ from this listener's field.
      if (this.label.equalsIgnoreCase(this.dialog.fileKind + " File:")) {
         this.dialog.testFile = new File(this.dialog.testFileField.getText());
         String parent = this.dialog.testFile.getParent();
         String modelName = "c_" + DataUtils.removeExtension(this.dialog.testFile.getName()) + DataUtils.getSuffix();
         this.dialog.modelFileField.setText(parent + File.separator + modelName);
      }

      if (this.dialog.testFile != null) {
         // The preview is shown before the format check. If the check fails, its error is reported
         // and the preview remains.
         this.dialog.showPreview(this.dialog.testFile);

         try {
            // The primary format is checked first and selects index 0, then the secondary selects
            // index 4, the window's first choice (text with a header line). If neither matches, the
            // format box is left unchanged.
            if (DataUtils.isArffFile(this.dialog.testFile)) {
               this.dialog.formatBox.setSelectedIndex(0);
            } else if (DataUtils.isTextFile(this.dialog.testFile)) {
               this.dialog.formatBox.setSelectedIndex(4);
            }
         } catch (FileNotFoundException e) {
            this.dialog.infoPanel.showError(e.getMessage());
            return;
         } catch (IOException e) {
            this.dialog.infoPanel.showError(e.getMessage());
            return;
         }

      }
   }
}
