import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to respond to selection of input file.
 */
final class BrowseInputFileListener implements ActionListener {

  /**
   * Implements the workflow.
   */
  private ChunkSplitPanel owner;

  /**
   * Save the reference to the owning panel.
   *
   * @param parent owning panel
   */
  BrowseInputFileListener(final ChunkSplitPanel parent) {
    owner = parent;
  }

  public final void actionPerformed(final ActionEvent event) {
    // Clears any earlier message before a new choice.
    owner.errorSink.setMessage("");

    // Save the update.
    owner.inputFile = DataUtils.chooseFile();
    // A null choice still overwrites owner.inputFile, but the field and output settings stay as
    // they were.
    if (owner.inputFile != null) {
      // The field shows the path even if the checks below fail.
      owner.inputField.setText(owner.inputFile.getPath());

      // Verify input file exists and is not null.
      if (owner.inputFile.getPath() == null) {
        // Display error.
        owner.errorSink.showError("Invalid input file name.");
      } else if (owner.inputFile.getPath().equals("")
        || !owner.inputFile.isFile()) {
        owner.errorSink.showError("Invalid input file name.");
      } else if (!owner.inputFile.exists()) {
        owner.errorSink.showError("Input file does not exist.");
      } else {
        // Set defaults for the directory and file name.
        owner.outputDir =
          owner.inputFile.getParent()
            + "/"
            + "split-files";

        // Resolve any name conflicts.
        owner.outputStem =
          DataUtils
            .removeExtension(
              owner.outputDir + "/" + owner.inputFile.getName());
        owner.outputChooser.setFieldText(owner.outputStem);
      }
    }
  }
}
