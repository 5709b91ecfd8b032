/*
 * Does for a typed path what the chooser listener does for a picked one. It reads the panel's
 * input field and checks it. When the text names an existing directory, it sets the output field
 * to combinedFile.bin inside that directory, stores its file array and lists each file's name in
 * the source model.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

final class DirectoryInputListener implements ActionListener {

  private ConcatPanel panel;

  DirectoryInputListener(ConcatPanel panel) {
    this.panel = panel;
  }

  public final void actionPerformed(ActionEvent event) {
    String name;

    if ((name = panel.inputField.getText()) == null) {
      panel.messageSink.setMessage("Invalid directory name.");
      return;
    }
    // Null or empty text leaves inputDir and any earlier list untouched; the checks after this
    // point run with inputDir already replaced by the new File.
    if (name.equals("") || name.length() == 0) {
      panel.messageSink.setMessage("Invalid directory name.");
      return;
    }
    panel.inputDir = new File(name);
    if (panel.inputDir == null) {
      panel.messageSink.setMessage("Directory is null.");
      return;
    }
    if (!panel.inputDir.isDirectory() ) {
      panel.messageSink.setMessage("Invalid directory name.");
      return;
    }
    if (!panel.inputDir.exists()) {
      panel.messageSink.setMessage("Directory does not exist.");
      return;
    }
    panel.outputChooser.setFieldValue(
      panel.inputDir.getPath()+"/"+"combinedFile.bin");
    panel.files = panel.inputDir.listFiles();
    // Clearing first drops entries from an earlier directory. This list holds file names.
    panel.sourceModel.clear();
    for (int i = 0; i < panel.files.length; i++) {
      panel.sourceModel.addElement(panel.files[i].getName());
    }
  }
}
