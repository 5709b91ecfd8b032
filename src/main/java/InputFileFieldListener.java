import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Listener for the input file name field.
 */
final class InputFileFieldListener implements ActionListener {

  /**
   * This implements the workflow.
   */
  private ChunkSplitPanel owner;

  /**
   * Save the reference to the owning panel.
   *
   * @param splitPanel owning panel
   */
  InputFileFieldListener(final ChunkSplitPanel splitPanel) {
    owner = splitPanel;
  }

  public final void actionPerformed(final ActionEvent event) {
    // Read the input file name.
    String name = owner.inputField.getText();

    // Verify input file exists and is not null.
    if (name == null) {
      owner.errorSink.showError("Invalid input file name.");
    } else if (name.equals("")
      || name.length() == 0
      || !new File(name).isFile()) {
      owner.errorSink.showError("Invalid input file name.");
    } else {
      owner.inputFile = new File(name);
      if (owner.inputFile == null) {
        owner.errorSink.showError("Input file is null.");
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
          DataUtils.removeExtension(
            owner.outputDir + "/" + owner.inputFile.getName());

        // Shows the resolved stem so the user can still edit it.
        owner.outputChooser.setFieldText(owner.outputStem);
      }
    }
  }
}
