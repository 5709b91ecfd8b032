import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

/**
 * Background worker to remove designated columns from an input file.
 */
final class FileCleanWorker extends SwingWorker
{
    private boolean failed = false;
    private String errorMessage = "";
    private FlowNode project;
    private ArrayList columnNames;
    private BufferedReader reader = null;
    private PrintWriter writer = null;
    private int recordCount = 0;
    private ProcessingLauncher options;

    /**
     * Parameterized constructor.
     *
     * @param launcher  object with data schema and user-defined preferences
     * @param proj       object with process parameters for a data set
     * @param removals  list of column names or numbers
     */
    FileCleanWorker(final ProcessingLauncher launcher,
                    final FlowNode proj, final ArrayList removals)
    {
        super();
        this.options = launcher;
        this.project = proj;
        this.columnNames = removals;
    }

    /**
     * Create the BufferedReader and PrintWriter objects, open the
     * input file to read from, and write directly to the output file.
     */
    private Void processFile() {
        // Any read, write or cancel failure sets failed and errorMessage, and done reports them.
        try {
            ProjectSettings projectSet = this.project.getOutParams();
            // The input delimiter comes from the project settings, while the output uses
            // options.delimiter, so the two can differ.
            String delimiter = projectSet.getDescription();
            File inFile = projectSet.getOutputFile();
            String prevSuffix = projectSet.getSuffix();
            this.reader = new BufferedReader(new FileReader(inFile));
            // Open writer stream to output file and play back source file
            // one line at a time
            this.writer = new PrintWriter(new BufferedWriter(
                    new FileWriter(this.options.outputFile)));
            // The reader is prepared with the previous suffix before the header is written or any
            // line is read.
            DataUtils.skipHeader(this.reader, prevSuffix);
            // Write the attribute names as the header line
            if (this.options.skipHeader) {
                Attribute[] attributes = this.options.dataset.getEntries();
                for (int a = 0; a < attributes.length - 1; a++) {
                    String metadataHeader = attributes[a].getName();
                    // A name that contains the output delimiter is quoted so it stays one field.
                    if (metadataHeader.contains(this.options.delimiter)) {
                        metadataHeader = DataUtils.quote(
                            metadataHeader, this.options.quoteChar) + this.options.delimiter;
                        this.writer.print(metadataHeader);
                    } else {
                        this.writer.print(metadataHeader + this.options.delimiter);
                    }
                }
                // The last name is written without a trailing delimiter and ends the line.
                String lastAttr = attributes[attributes.length - 1].getName();
                if (lastAttr.contains(this.options.delimiter)) {
                    this.writer.println(DataUtils.quote(
                        lastAttr, this.options.quoteChar));
                } else {
                    this.writer.println(lastAttr);
                }
            }
            // Calculate initial progress values
            long max = inFile.length();
            long progress = 0;
            int numChunks = 0;
            // Prepare to parse line into a string array
            Pattern regexp;
            String[] tokens;
            // Every character of the delimiter string is treated as a separator, so ",;" splits on
            // either one. Characters that have a meaning inside a regex class, such as ']' or
            // '\\', change the pattern.
            regexp = Pattern.compile("[" + delimiter + "]");
            this.recordCount = 0;
            String sourceLine;
            // Read each line from file and remove desired columns
            String trimmedLine;
            while ((sourceLine = this.reader.readLine()) != null) {
                // Process next input line
                trimmedLine = sourceLine.trim();
                progress += trimmedLine.length();
                numChunks++;
                // Cancelling is turned into an InterruptedException, so it is handled by the same
                // catch path as a failure.
                if (this.isCancelled()) {
                    throw new InterruptedException("Cancelled");
                }
                // Progress is published every 100 lines to limit event traffic.
                if (numChunks % 100 == 0) {
                    int percent = (int)(((double)progress / max) * 100);
                    this.setProgress(percent);
                }
                // Break out source line into tokens
                tokens = regexp.split(trimmedLine);
                // Trim tokens for processing, not for output
                String[] vals = new String[tokens.length];
                for (int d = 0; d < tokens.length; d++) {
                    vals[d] = tokens[d].trim();
                }
                // May return null, in which case the row is skipped
                vals = DataUtils.applyFilters(vals, this.columnNames);
                if (vals != null) {
                    String[] fields = DataUtils.quoteFields(vals,
                            this.options.quoteChar, this.options.delimiter);
                    // Fields are joined with the output delimiter, and the last field has none
                    // after it.
                    for (int h = 0; h < fields.length - 1; h++) {
                        this.writer.print(fields[h] + this.options.delimiter);
                    }
                    this.writer.println(fields[fields.length - 1]);
                    this.recordCount++;
                }
            }
        } catch (InterruptedException iex) {
            this.failed = true;
            this.errorMessage = iex.getMessage();
        } catch (FileNotFoundException fex) {
            this.failed = true;
            this.errorMessage = fex.getMessage();
        } catch (IOException ex) {
            this.failed = true;
            this.errorMessage = ex.getMessage();
        } finally {
            // The writer is closed on every path, so lines written before a failure are flushed.
            if (this.writer != null) {
                this.writer.close();
            }
            try {
                if (this.reader != null) {
                    this.reader.close();
                }
            } catch (IOException e) {
                // A failure while closing the reader also marks the run as failed.
                this.failed = true;
                this.errorMessage = e.getMessage();
            }
        }
        return null;
    }

    /**
     * Method called on completion or cancellation of thread.
     */
    @Override
    public final void done() {
    	// Log the created file
        String savedFilePath;
        // A run counts as successful only if it was neither cancelled nor failed. Only then is the
        // file logged and the progress reset.
        if (!this.isCancelled() && !this.failed) {
            savedFilePath = this.options.outputFile.getPath();
            DataPreparator.logArea.append("\nCreated file: " + savedFilePath);
            this.setProgress(0);
            this.options.statusSink.setMessage("Done");
        } else {
        	this.options.statusSink.setMessage("Stopped");
            this.options.errorSink.showError(this.errorMessage);
        }
        // The action and reset buttons are restored whether the run succeeded or stopped.
        this.options.actionButton.setVisible(true);
        // Reenable buttons
        this.options.resetButton.setEnabled(true);
    }

    /**
     * Processes data in a background thread.  Retrieve the input file object and
     * column numbers to delete, open a stream to read source lines, and write
     * directly to the target file.
     *
     * @return null.
     */
    @Override
    public final Object doInBackground() {
        // processFile always returns null. Outcomes are passed to done through failed and
        // errorMessage.
        return this.processFile();
    }
}
