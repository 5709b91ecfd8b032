import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DirectoryChooserListener implements ActionListener {

  private ConcatPanel panel;

  DirectoryChooserListener(ConcatPanel panel) {
    this.panel = panel;
  }

  /**
   * A null choice returns silently and leaves the current list in place.
   */
  public final void actionPerformed(ActionEvent event) {
    panel.messages.setMessage("");
    panel.directory = DataUtils.chooseDirectory();
    if (panel.directory != null) {
      panel.dirField.setText(panel.directory.getPath());
      if (panel.directory.getPath() == null ||
        panel.directory.getPath().equals("")) {
        panel.messages.showMessage("Invalid directory name.");
        return;
      }
    } else {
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
    // The output lies inside the directory, e.g. "/data/in" gives "/data/in/combinedFile.bin".
    panel.combinedOutput.setValue(
      panel.directory.getPath()+"/"+"combinedFile.bin");
    panel.files = panel.directory.listFiles();
    // This list holds file names as strings, whereas the typed-path listener stores File objects.
    panel.fileListModel.clear();
    for (int i = 0; i < panel.files.length; i++) {
      String name = panel.files[i].getName();
      panel.fileListModel.addElement(name);
    }
  }
}
