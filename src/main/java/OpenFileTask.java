import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Task that opens a file in a new main frame.
 */
final class OpenFileTask implements Runnable {

    private DataPreparator preparator;
    private File inputFile;

    /**
     * Creates a new instance of a task to open a file.
     * @param source preparator that owns the frame
     * @param selectedFile file to process
     */
    OpenFileTask(DataPreparator source, File selectedFile) {
        super();
        this.preparator = source;
        this.inputFile = selectedFile;
    }

    /**
     * Displays main frame and clears the status message.
     */
    public final void run() {
        DataPreparator dataPreparator;
        File file;

        // FileNotFoundException must be caught before IOException, its superclass. Every outcome
        // clears the status, and failures also show the exception message.
        try {
            dataPreparator = this.preparator;
            dataPreparator = this.preparator;
            file = this.inputFile;

            // Displays main frame.
            DataUtils.
                showStatus(DataUtils.MESSAGE_LOADING);
            dataPreparator.fileView = new MainFrame(dataPreparator, file);
            // The new frame is brought to the front and shown before the loading status is
            // cleared.
            preparator.fileView.toFront();
            preparator.fileView.setVisible(true);
            preparator.model.setMessage("");

        } catch (FileNotFoundException catchedException) {
            preparator.model.setMessage("");
            DataUtils.showError(catchedException.getMessage());
        } catch (IOException catchedException) {
            preparator.model.setMessage("");
            DataUtils.showError(catchedException.getMessage());
        }
    }

}
