import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

final class SplitAction
    implements ActionListener {
  private CreateSampleDialog frame;

  SplitAction(CreateSampleDialog dialog) {
    frame = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    frame.inputFile = new File(frame.inputField.getText());
    if (frame.inputFile != null && frame.inputFile.getPath().length() > 0) {
      try {
        // cancelled is set and the output button hidden before the sample is created. Any file or
        // I/O failure from runSample is shown on the status bar.
        frame.cancelled = true;
        frame.viewOutputButton.setVisible(false);
        CreateSampleDialog.runSample(frame);
      }
      catch (FileNotFoundException fnfe) {
        frame.statusBar.showError(fnfe.getMessage());
      }
      catch (IOException ioe) {
        frame.statusBar.showError(ioe.getMessage());
      }
    }
    else {
      frame.statusBar.showError("Invalid input file name.");
    }
  }
}
