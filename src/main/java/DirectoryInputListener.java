import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Loads the file list for the directory typed into dirField. The file list is rebuilt only when
 * every check passes; each rejection shows a message and returns.
 */
final class DirectoryInputListener implements ActionListener {

  private ConcatPanel panel;

  DirectoryInputListener(ConcatPanel panel) {
    this.panel = panel;
  }

  public final void actionPerformed(ActionEvent event) {
    String name;

    if ((name = panel.dirField.getText()) == null) {
      panel.messages.showMessage("Invalid directory name.");
      return;
    }
    if (name.equals("") || name.length() == 0) {
      panel.messages.showMessage("Invalid directory name.");
      return;
    }
    panel.directory = new File(name);
    if (panel.directory == null) {
      panel.messages.showMessage("Directory is null.");
      return;
    }
    if (!panel.directory.isDirectory() ) {
      panel.messages.showMessage("Invalid directory name.");
      return;
    }
    if (!panel.directory.exists()) {
      panel.messages.showMessage("Directory does not exist.");
      return;
    }
    // The suggested output lies inside the chosen directory, e.g. "/data/in" gives
    // "/data/in/combinedFile.bin".
    panel.combinedOutput.setValue(
      panel.directory.getPath()+"/"+"combinedFile.bin");
    panel.files = panel.directory.listFiles();
    // Clearing first drops entries from an earlier directory. This list holds File objects.
    panel.fileListModel.clear();
    for (int i = 0; i < panel.files.length; i++) {
      panel.fileListModel.addElement(panel.files[i]);
    }
  }
}
