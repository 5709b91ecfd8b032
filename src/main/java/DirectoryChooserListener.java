/*
 * Lets the user pick an input directory through DataUtils.chooseDirectory and loads it into the
 * shared ConcatPanel. It shows the directory's path, proposes combinedFile.bin inside it as the
 * output path, stores its file array and lists each file's name in the source model. An empty
 * path, a non-directory or a missing directory stops with a message. A cancelled choice leaves
 * inputDir null and returns.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DirectoryChooserListener implements ActionListener {

  private ConcatPanel panel;

  DirectoryChooserListener(ConcatPanel panel) {
    this.panel = panel;
  }

  public final void actionPerformed(ActionEvent event) {
    panel.messageSink.setMessage("");
    panel.inputDir = DataUtils.chooseDirectory();
    if (panel.inputDir != null) {
      panel.inputField.setText(panel.inputDir.getPath());
      if (panel.inputDir.getPath() == null ||
        panel.inputDir.getPath().equals("")) {
        panel.messageSink.setMessage("Invalid directory name.");
        return;
      }
    } else {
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
    // The list holds file names as strings; the drag handler and combineFiles read them so.
    panel.sourceModel.clear();
    for (int i = 0; i < panel.files.length; i++) {
      String name = panel.files[i].getName();
      panel.sourceModel.addElement(name);
    }
  }
}
