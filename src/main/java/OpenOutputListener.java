/*
 * Button handler that opens a FileViewerFrame for the output file fixed at construction, or writes
 * to the owner's status bar when that file is null or opening it is interrupted.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

final class OpenOutputListener implements ActionListener {

    private File outputFile;

    private SplitConfigPanel owner;

    OpenOutputListener(SplitConfigPanel owner, File file) {
        this.owner = owner;
        outputFile = file;
    }

    public final void actionPerformed(ActionEvent ev) {
        try {
            if (outputFile != null) {
                owner.statusBar.setMessage("");
                new FileViewerFrame(outputFile);
            } else {
                owner.statusBar.setMessage("Output file is null.");
            }
        } catch (InterruptedException e) {
            owner.statusBar.setMessage(e.getMessage());
        }

    }
}
