import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.SwingWorker;

/**
 * This class runs jobs on file-based data.
 * The execution is performed using swing worker threads.
 */
final class TaskRunner
{
    /**
     * The file name of the input table.
     */
    File inputFile = null;
    
    /**
     * The file name of the output table.
     */
    File outputFile = null;
    
    /**
     * The connection settings for the file-database.
     */
    ProjectSettings connection = null;
    
    /**
     * Panel providing a cancel button for long-running tasks.
     */
    StoppableProgressPanel busyIndicator;
    
    /**
     * Generic messenger window for user interaction.
     */
    MessagePanel logger;
    
    /**
     * The string element to post the status of the worker threads to.
     */
    StatusLabel resultModel;
    
    /**
     * Taken from the connection's prefix in the constructor.
     */
    String encoding;
    
    /**
     * Whether or not the input file contains a header.
     */
    boolean hasHeader = false;
    
    /**
     * Separates the fields object in the file.
     */
    String fieldSeparator = ",";
    
    /**
     * The character used for quoting string object.
     */
    char quoteChar = '"';
    
    /**
     * Start button disabled while we're running. 
     */
    JButton startButton;
    
    /**
     * Cancel support.
     */
    JButton cancelButton;
    
    /**
     * Constructor.
     *
     * @param connection the connection settings
     * @param inputFile the input table
     * @param outputFile the output table
     * @param busyIndicator a busy indicator
     * @param logger the messenger window
     * @param resultModel the status element
     * @param startButton the start button
     * @param cancelButton the cancel button
     */ 
    TaskRunner(ProjectSettings connection,
    		        File inputFile,
    		        File outputFile, 
			           StoppableProgressPanel busyIndicator,
			           MessagePanel logger,
			           StatusLabel resultModel,
			           JButton startButton,
			           JButton cancelButton) 
    {
        this.inputFile = inputFile;
        this.outputFile = outputFile;
        this.connection = connection;
        this.busyIndicator = busyIndicator;
        this.logger = logger;
        this.resultModel = resultModel;
        this.startButton = startButton;
        this.cancelButton = cancelButton;
        
        // connection must not be null. Both values are read once here, so later changes to the
        // settings do not reach this runner.
        this.encoding = this.connection.getPrefix();
        this.hasHeader = this.connection.isStripQuotes();
    }
    
    /**
     * Start the file preparation task. 
     */
    public final void start()
    {
        // The same indicator serves every task of this runner and is reset before each run.
        busyIndicator.reset();
        // A SwingWorker runs only once, so each start needs a new worker.
        SwingWorker worker = new FilePreparationWorker(this);
        // The listener is attached before execute() so that no progress event is missed.
        worker.addPropertyChangeListener(new SwingProgressListener(this, worker));
        worker.execute();
    }
    
    
    /**
     * Start the encoding task for the given records. 
     */
    public final void startWithRecords(FlowNode node, ArrayList records) 
    {
        busyIndicator.reset();
        SwingWorker worker = new EncodingWorker(this, node, records);
        // This task uses a different listener class from start().
        worker.addPropertyChangeListener(new ProgressCancelListener(this, worker));
        worker.execute();
    } 
    
    /**
     * Replace all blanks by underscores and trim the result.
     *
     * @param s the string to convert
     * @return the converted string
     */
    String replaceBlanks(String s)
    {
        // Only the space character is replaced. Trimming happens afterwards, so leading and
        // trailing blanks survive as underscores: "  a b " becomes "__a_b_".
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            if (chars[i] == ' ')
            {
                chars[i] = '_';
            }
        }
        return String.valueOf(chars).trim();
    }
}
