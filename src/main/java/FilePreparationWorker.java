/*
 * Copies a delimited input file to an output file in the background, writing a header through
 * DataUtils.writeArff before the data rows. doInBackground runs convertFile off the event thread.
 * convertFile skips the input's header row or its ARFF header, splits each line on any separator
 * character, strips quotes and rewrites the fields joined by the configured separator. Failures
 * and cancellation are recorded in the cancelled flag and errorMessage instead of being thrown.
 * done then reports Stopped or Done and restores the start and cancel buttons.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

final class FilePreparationWorker extends SwingWorker {

    /**
     * Set by convertFile whenever it catches a failure; done checks it alongside isCancelled().
     */
    private boolean cancelled = false;
    private String errorMessage = "";
    private BufferedReader reader = null;
    private PrintWriter writer = null;
    private int rowCount = 0;
    private TaskRunner config;

    FilePreparationWorker(TaskRunner config) {
        super();
        this.config = config;
    }

    private Void convertFile()
        throws IOException {

        try {
            this.reader = new BufferedReader(
                new FileReader(this.config.inputFile));
            this.writer = new PrintWriter(
                new BufferedWriter(
                    new FileWriter(this.config.outputFile)));

            String fileName = this.config.outputFile.getName();
            Attribute[] entries = this.config.connection.getEntries();
            ArrayList entryList = new ArrayList();

            for (int i = 0; i < entries.length; i++) {
                entryList.add(entries[i]);
            }

            if (this.config.connection != null) {

                	// write out attribute values
            	DataUtils.writeArff(
            	    fileName, this.writer, entryList,
            	    this.config.hasHeader, this.config.fieldSeparator,
            	    this.config.quoteChar, this.config.encoding);

                String fileType = this.config.connection.getSuffix();
                fileType = fileType.trim();

                // A suffix of exactly "header" skips one line; "arff" in any letter case skips up
                // to and including the first line starting with @data or @DATA.
                if (fileType.equals("header")) {
            		// skip the header row
                    this.reader.readLine();
                } else if (fileType.equalsIgnoreCase("arff")) {
            		// skip the header rows
                    boolean found = false;
                    while (!found) {
                        String tmp = this.reader.readLine();
                        if (tmp == null) {
                            // An input with no @data line ends the copy here; finally still closes
                            // both files, leaving only the written header.
                            return null;
                        }
                        if ((tmp.startsWith("@data"))
                            || (tmp.startsWith("@DATA"))) {
                            found = true;
                        }
                    }
                }

                String delimiters
                    = this.config.connection.getSeparator();

                long totalLength = this.config.inputFile.length();
                long currentLength = 0;
                int currentRow = 0;

                // compile pattern to extract values from input line

                Pattern values = Pattern.compile("[" +
                    delimiters + "]");

                // Each character of the separator string is one alternative in the class, so ",;"
                // splits "a,b;c" into a, b and c; String.split drops trailing empty fields.
                String line;

                this.rowCount = 0;

                while ((line = this.reader.readLine()) != null) {

                    // Line terminators are not counted, so the percentage runs under the share of
                    // the file read. For example, 100 lines of 99 characters plus a newline in a
                    // 10000-byte file report 99 at row 100.
                    currentLength += line.length();
                    currentRow++;

                    // Checked once per line; throwing here routes cancellation into the
                    // InterruptedException handler, which sets the flag and the message.
                    if (isCancelled()) {
                        throw new InterruptedException("Cancelled");
                    }

                    // update progress value after every 100 rows

                    if ((currentRow % 100) == 0) {
                        int percent = (int) (((double) currentLength
                                             / totalLength) * 100);
                        setProgress(percent);
                    }

                    // split line into individual values

                    String[] fields = values.split(line);
                    // length is taken before stripQuotes, and the loop below prints that many
                    // fields.
                    int length = fields.length;

                    fields = DataUtils.stripQuotes(
                             fields, this.config.quoteChar,
                             this.config.fieldSeparator);

                    // output values

                    for (int i = 0; i < length; i++) {
                        // Blank replacement runs only when the config says the input has a header.
                        if (this.config.hasHeader) {
                            fields[i] = this.config.replaceBlanks(fields[i]);
                        }
                        // Every field but the last is followed by the field separator, and the
                        // last one ends the output line.
                        if (i < (length - 1)) {
                            this.writer.print(fields[i]
                                            + this.config.fieldSeparator);
                        } else {
                            this.writer.println(fields[i]);
                        }
                    }

                    this.rowCount++;
                }
            }
        } catch (InterruptedException ex) {
            this.cancelled = true;
            this.errorMessage = ex.getMessage();
            return null;
        } catch (FileNotFoundException ex) {
            this.cancelled = true;
            this.errorMessage = ex.getMessage();
            return null;
        } catch (IOException ex) {
            this.cancelled = true;
            this.errorMessage = ex.getMessage();
            return null;
        } finally {
            // Closing in finally covers every return path; PrintWriter.close also flushes the
            // buffered output.
            if (this.writer != null) {
                this.writer.close();
            }

            if (this.reader != null) {
                this.reader.close();
            }
        }
        return null;
    }

    @Override
    public final void done() {

        // Runs on the event thread after doInBackground ends; either flag leads to Stopped, with
        // the saved message sent to the logger.
        if (isCancelled() || this.cancelled) {
            this.config.resultModel.setMessage("Stopped");
            this.config.logger.setMessage(this.errorMessage);
        } else {
            DataPreparator.logArea.append(
                "\nCreated file: " + this.config.outputFile.getPath());
            // Progress is reset to 0 only on success.
            setProgress(0);
            this.config.resultModel.setMessage("Done");
        }
        // Both paths restore the start and cancel buttons.
        this.config.startButton.setVisible(true);
        this.config.cancelButton.setEnabled(true);
    }
    	// --- override SwingWorker ---

    @Override
    public final Object doInBackground() throws IOException {
        return convertFile();
    }
}  // end FilePreparationWorker
