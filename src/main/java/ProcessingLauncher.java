import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.SwingWorker;

/**
 * Writes a data set as a comma separated file, with or without a header line, on a swing
 * worker thread.
 */
final class ProcessingLauncher
{
    /**
     * The settings of the data set to write.
     */
    ProjectSettings dataset = null;

    /**
     * The file name of the input table.
     */
    File inputFile = null;

    /**
     * The file name of the output table.
     */
    File outputFile = null;

    /**
     * Separates the fields in the output file.
     */
    String delimiter = ",";

    /**
     * The character used for quoting fields that contain the delimiter.
     */
    char quoteChar = '"';

    /**
     * Whether the attribute names are written as the first output line.
     */
    boolean skipHeader = false;

    /**
     * Panel providing a stop button for the running worker.
     */
    StoppableProgressPanel display;

    /**
     * Messenger for errors.
     */
    MessagePanel errorSink;

    /**
     * The label to post the status of the worker to.
     */
    StatusLabel statusSink;

    /**
     * The View button, shown once the file is written.
     */
    JButton actionButton;

    /**
     * The Save button, disabled while the worker runs.
     */
    JButton resetButton;

    ProcessingLauncher(ProjectSettings dataSet,
                       File inputFile,
                       File outputFile,
                       StoppableProgressPanel progressPanel,
                       MessagePanel messagePanel,
                       StatusLabel statusPanel,
                       JButton viewButton,
                       JButton saveButton)
    {
        this.dataset = dataSet;
        this.inputFile = inputFile;
        this.outputFile = outputFile;
        this.display = progressPanel;
        this.errorSink = messagePanel;
        this.statusSink = statusPanel;
        this.actionButton = viewButton;
        this.resetButton = saveButton;
    }

    /**
     * Converts the input file; true writes the attribute names first.
     */
    public final void startFileWorker(boolean header)
    {
        this.skipHeader = header;
        display.reset();
        SwingWorker worker = new FileConvertWorker(this);
        worker.addPropertyChangeListener(new WorkerProgressListener14(this, worker));
        worker.execute();
    }

    /**
     * Writes the node's output file without the listed columns; true writes the attribute
     * names first.
     */
    public final void startListWorker(FlowNode node, ArrayList removals, boolean header)
    {
        this.skipHeader = header;
        display.reset();
        SwingWorker worker = new FileCleanWorker(this, node, removals);
        worker.addPropertyChangeListener(new WorkerProgressMonitor(this, worker));
        worker.execute();
    }
}
