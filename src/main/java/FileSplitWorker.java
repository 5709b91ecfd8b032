import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.swing.SwingWorker;

/**
 * The SwingWorker that takes care of splitting an input
 * file into several output files.
 */
final class FileSplitWorker extends SwingWorker {

    // Auxiliary attributes
    private boolean failed = false;
    private String errorMessage = "";
    private BufferedInputStream input;
    private BufferedOutputStream output;

    // Point to outer class
    private ChunkSplitPanel owner;

    /**
     * Creates a threaded swing worker.
     */
    FileSplitWorker(ChunkSplitPanel parent) {
        super();
        owner = parent;
    }

    /** Performs the actual file splitting operation. */
    private Void splitFile() throws IOException {
        try {
            File file = owner.inputFile;
		    String outputStem = owner.outputStem;
		    // chunkCount must be positive; zero makes the division below throw, which is caught
		    // and shown as the error.
		    int numFiles = owner.chunkCount;
            input = new BufferedInputStream(
                       new FileInputStream(file));
            long inputSize = file.length();
            long currentInputSize = 0;
            long currentSize = 0;
            // At least one byte per file, so that the input is consumed
            long inputSizePerFile = Math.max(1L, inputSize
                                    / numFiles);
            // One byte is read ahead. b holds the next byte to write, and -1 means end of input.
            // An empty input creates no files.
            int b = input.read();
            int fileCounter = 0;

            publish(new String[] {"Creating files ..."});
            // Each round opens one output file. The last file takes the remainder of the integer
            // division; 10 bytes and 3 chunks give files of 3, 3 and 4 bytes.
            while (b != -1) {
            // Cancels file splitting
                if (isCancelled()) {
                    throw (new InterruptedException(""));
                }
                output = new BufferedOutputStream(new FileOutputStream(
                    outputStem + "." + (fileCounter + 1) + ".spt"));
                while ((b != -1) && (currentSize < inputSizePerFile || fileCounter == numFiles - 1)) {
                    // Cancels file splitting
                    if (isCancelled()) {
                        throw (new InterruptedException(""));
                    }
                    // Update progress bar
                    if ((currentInputSize % 10000) == 0) {
                        setProgress((int) ((((double) currentInputSize
                                                       / (double) inputSize) * 100)));
                    }
                    output.write(b);
                    b = input.read();
                    currentSize++;
                    // Increment currentInputSize
                    currentInputSize++;
                }
                // The per-file count is reset so the next file gets its own inputSizePerFile
                // bytes.
                currentSize = 0;
                output.flush();
                output.close();
                fileCounter++;
            }
        } catch (Exception ex) {
            failed = true;
            errorMessage = ex.getMessage();
            return null;
        } finally {
            if (input != null) {
                input.close();
            }
            if (output != null) {
            	output.flush();
                output.close();
            }
        }
        return null;
    }

    /**
     * Executed on the SwingUtilities event thread after all background thread
     * processing has finished for the activity specified in the
     * splitFile routine.
     */
    @Override
    public final void done() {
        if (isCancelled() || failed) {
            // Display the error message.
            owner.errorSink.showError(errorMessage);
            owner.statusSink.setMessage("Stopped");
        } else {
            owner.statusSink.setMessage("Done");
            setProgress(0);
        }
        // Runs after both success and failure, so the buttons are usable again either way.
        owner.controls.getExecuteButton().setEnabled(true);
        owner.controls.getCloseButton().setEnabled(true);
    }

    /** Shows the published messages as status. */
	@Override
	protected final void process(List chunks) {
		for (String msg : (List<String>) chunks) {
			if (isCancelled()) break;
			owner.statusSink.setMessage(msg);
		}
	}

    @Override
    public final Object doInBackground() throws IOException {
        return splitFile();
    }
}
