import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

/**
 * This class handles the task of file formatting.
 * It may be used as a swing worker.
 */
public final class ProcessingWorker extends SwingWorker {
    /**
     * This is the task descriptor.
     */
    private PreparationTask options;
    /**
     * This is set to true if an error occurs.
     */
    private boolean failed = false;
    /**
     * This is the error message.
     */
    private String errorMessage = "";

    /**
     * This is the input file handle to be used.
     */
    private BufferedReader reader = null;

    /**
     * This is the output file handle to be used.
     */
    private PrintWriter writer = null;

    /**
     * This is the total number of rows in the datafile.
     */
    private int rowCount = 0;

    /**
     * This is the processor constructor. It saves the reference to the "parent" for later use.
     *
     * @param task The descriptor being executed.
     */
    protected ProcessingWorker(PreparationTask task) {
        // The task supplies the files, separators, dataset description, and the status and button
        // components used by done.
        options = task;
    }

    /**
     * This method performs all data processing for the associated PreparationTask
     * instance. Input data records are split into values for output.
     */
    private Void writeFile() {
        try {
            // Both files are opened inside the try so the finally block closes whichever ones were
            // opened.
            reader = new BufferedReader(new FileReader(options.inputFile));

            //define output file
            writer = new PrintWriter(new BufferedWriter(new FileWriter(options.outputFile)));

            //print header in output file
            // Local variable is for identifying the attributes in the dataset.
            Attribute[] attributes = null;
            // Handle the case where the dataset includes a header.
            String suffix = options.dataset.getSuffix().trim();
            // "header" and "auto" both take column names from the dataset description, but only
            // "header" skips the first line. With "auto", that line is treated as data.
            if (suffix.equals("header") || suffix.equals("auto")) {
                // Recreate the attribute list from the dataset description.
                attributes = options.dataset.getEntries();
                // Get past the top line containing header information.
                if(suffix.equals("header"))
                {
                    reader.readLine();
                }
                // If this operation applies to the entire dataset, write the correct top line.
                if (options.running) {
                    // Header row: names are joined with options.label, and a name containing the
                    // separator is wrapped in quoteChar so it stays one field. The last name ends
                    // the line without a separator.
                    for (int i = 0; i < (attributes.length - 1); i++) {
                        String label = attributes[i].getName();
                        if (label.contains(options.label)) {
                            writer.print(DataUtils.quote(label, options.quoteChar) + options.label);
                        } else {
                            writer.print(label + options.label);
                        }
                    }
                    String label = attributes[attributes.length - 1].getName();
                    if (label.contains(options.label)) {
                        writer.println(DataUtils.quote(label, options.quoteChar));
                    } else {
                        writer.println(label);
                    }
                }
            }//end of header block
            else if (suffix.equals("arff")) {
                // Get past the top lines of ARFF metadata to the data.
                boolean flag = false;
                // Skips metadata until a line starts with "@data" or "@DATA". Other letter cases
                // are not matched.
                while (flag == false) {
                    String ln = reader.readLine();
                    if (ln == null) {
                        throw new IOException("No @data line found in ARFF file");
                    }
                    // If this is the data indicator, go to the next line.
                    if (ln.startsWith("@data") || ln.startsWith("@DATA")) {
                        flag = true;
                    }
                }
                // For ARFF files, the attribute list is read only when a header row is written.
                if (options.running) {
                    // Recreate the attribute list from the dataset description.
                    attributes = options.dataset.getEntries();
                    // If this operation applies to the entire dataset, write the correct top line.
                    for (int i = 0; i < (attributes.length - 1); i++) {
                        String label = attributes[i].getName();
                        if (label.contains(options.label)) {
                            writer.print(DataUtils.quote(label, options.quoteChar) + options.label);
                        } else {
                            writer.print(label + options.label);
                        }
                    }
                    String label = attributes[attributes.length - 1].getName();
                    if (label.contains(options.label)) {
                        writer.println(DataUtils.quote(label, options.quoteChar));
                    } else {
                        writer.println(label);
                    }
                }
            } // end of ARFF block

            //declare variable to hold line from datafile
            String line;
            // Set up some variables to track the progress.
            long size = options.inputFile.length();
            // Progress compares trimmed characters against the file size in bytes. Line ends and
            // trimmed spaces are not counted, so the figure runs low: 900 kept characters in a
            // 1000-byte file show 90.
            long cumulative = 0;
            int count = 0;
            // Each character of datasetName becomes a separator in a character class, so ",;"
            // splits on either. Regex metacharacters in it keep their character-class meaning.
            Pattern pattern = Pattern.compile("[" + options.datasetName + "]");
            rowCount = 0;
            // This is the main loop.
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                cumulative += line.length();
                count++;
                // If the operation has been cancelled, finish immediately.
                if (isCancelled() == true) {
                    // Cancellation is checked once per line and reported through the
                    // InterruptedException handler below.
                    throw (new InterruptedException("Cancelled"));
                }
                // This section adjusts the progress display appropriately.
                if (count % 100 == 0) {
                    double percent = 1.0 * cumulative / size;
                    // The cast truncates, so 0.257 becomes 25.
                    setProgress((int) (100 * percent));
                }
                // Handle the case where fields are separated by any amount of spaces.
                if (options.dataset.isUseSpaces()) {
                    line = ProjectSettings.stripTrailingChar(line, options.dataset.getEncoding().trim());
                }
                // This splits the record into its various fields and strips the quotes around
                // any quoted field.
                String[] labels = pattern.split(line);
                labels = DataUtils.stripQuotes(labels, options.quoteChar, options.label);

                // Fields are trimmed and rejoined with options.label. The last one gets no
                // trailing separator.
                for (int i = 0; i < labels.length-1; i++) {
                    writer.print(labels[i].trim() + options.label);
                }
                writer.println(labels[labels.length-1].trim());
                rowCount++;
            } // end of main while loop
        } catch (InterruptedException iex) // Handle the case where the operation is cancelled.
        {
            // failed and errorMessage are read later by done.
            failed = true;
            errorMessage = iex.getMessage();
        } catch (FileNotFoundException fnfe) // Handle the case where the input file is not found.
        {
            failed = true;
            errorMessage = fnfe.getMessage();
        } catch (IOException ex) // This indicates an error reading from the file.
        {
            failed = true;
            errorMessage = ex.getMessage();
        } finally // This finally block is to ensure the files get closed properly.
        {
            // The writer is flushed and closed before the reader, whatever happened above.
            if (writer != null) {
                writer.flush();
                writer.close();
            }
            try {
                // Close the input reader.
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ex) {
                // An error while closing also marks failure and replaces any earlier message.
                failed = true;
                errorMessage = ex.getMessage();
            }
        } // end of finally
        return null;
    } // end of writeFile method

    /**
     * This method is necessary to clean up anything the constructor and doInBackground() method
     * appended to the GUI.
     */
    @Override
    public final void done() {
        // If the job was successful, tell the user so.
        if ((isCancelled() == false) && (failed == false)) {
            // done runs on the event thread. Success requires no cancel and no recorded failure.
            DataPreparator.logArea.append("\nCreated file: " + options.outputFile.getPath());
            setProgress(0);
            options.statusDisplay.setMessage("Done");
        } // On failed.
        else {
            // done may run as soon as cancel is called, before the loop notices, so errorMessage
            // can still be empty here.
            options.statusDisplay.setMessage("Stopped");
            options.messageLog.showError(errorMessage);
        }
        // Restore the "Execute" button to make it appear as clickable.
        options.runButton.setVisible(true);
        options.cancelButton.setEnabled(true);
    }

    /**
     * This is the process invoked as a swing worker.
     *
     */
    @Override
    public final Object doInBackground() {
        return writeFile();
    }
}
