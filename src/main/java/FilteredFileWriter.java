/*
 * Copies a delimited data file row by row on a SwingWorker thread, passing each row through a
 * filter list and writing the kept rows to the owner's output file. processFile takes its input
 * path, header suffix and split characters from the node's output settings. It writes a header
 * line from the owner's dataset, then streams the rows while reporting progress and checking for
 * cancellation. Failures are stored in failed and errorMessage rather than thrown, and done later
 * reads them on the event thread to report the result and re-enable the owner's buttons.
 */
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

//Background worker that filters the rows of the input file and writes them to the output file.
final class FilteredFileWriter
        extends SwingWorker {
    /**
     * Set by processFile on any caught error; done treats it like a cancellation.
     */
    private boolean failed = false;
    private String  errorMessage = "";
    private FlowNode   node;
    private ArrayList     filterList;

    private BufferedReader reader = null;
    private PrintWriter    writer = null;

    private int rowsWritten = 0;
    private PreparationTask owner;

    FilteredFileWriter(PreparationTask owner,FlowNode nodeParam, ArrayList filterParam) {
            this.owner = owner;
            this.node       = nodeParam;
            this.filterList = filterParam;
    }

    private Void processFile() {
        try { //open the input file for reading through buffer
            FlowNode   currentNode = this.node;
            ArrayList filters = this.filterList;

            FlowNode sourceNode = currentNode;
            ProjectSettings   settings = sourceNode.getOutParams();

            owner.datasetName = settings.getDescription();
            File inputFile = settings.getOutputFile();
            String       prefix    = settings.getSuffix();

            // Reader and writer are kept in fields so the finally block can close whichever of
            // them was opened.
            this.reader = new BufferedReader(new FileReader(inputFile));

            //buffered write
            this.writer = new PrintWriter(new BufferedWriter(new FileWriter(owner.outputFile)));
            // Called before the row loop, so whatever lines it reads from reader never reach the
            // filters.
            DataUtils.skipHeader(this.reader,prefix);

            //write header
            if (owner.running) {
                // A header line is written only while the owner is running, and names that contain
                // the output delimiter are quoted.
                Attribute[] entries = owner.dataset.getEntries();
                String   attrName;
                Attribute entry;

                // Every name but the last is followed by the delimiter, and the last is printed
                // with println, so the line has no trailing delimiter; entries must hold at least
                // one attribute.
                for (int index = 0; index < entries.length - 1; index++) {
                    entry = entries[index];
                    if ((attrName = entry.getName()).contains(owner.label))
                        this.writer.print(DataUtils.quote(attrName,owner.quoteChar) + owner.label);
                    else
                        this.writer.print(attrName + owner.label);
                }

                entry = entries[entries.length - 1];

                if ((attrName = entry.getName()).contains(owner.label))
                    this.writer.println(DataUtils.quote(attrName, owner.quoteChar));
                else
                    this.writer.println(attrName);
            }

            long fileBytes = inputFile.length();
            long runningTotal = 0;
            int lineCount = 0;
            String line;
            // Each character of datasetName becomes a split character, so ",;" splits on both
            // commas and semicolons.
            Pattern delimPattern = Pattern.compile("[" + owner.datasetName + "]");
            this.rowsWritten = 0;

            while ((line = this.reader.readLine()) != null) {
                line = line.trim();
                // Counts trimmed characters without line ends, so the percentage only estimates
                // the bytes read: 100 lines of 50 characters in a 5,200-byte file report 96.
                runningTotal = runningTotal + line.length();
                lineCount = lineCount + 1;

                // Cancellation is checked on each line and surfaces as an InterruptedException,
                // which the catch turns into failed with the message Cancelled.
                if (this.isCancelled())
                    throw new InterruptedException("Cancelled");

                if (lineCount % 100 == 0) {
                    double percentage = ((double) runningTotal / (double) fileBytes) * 100.0;
                    this.setProgress((int) percentage);
                }

                int numFields;
                String fields[];

                // A limit of -1 keeps trailing empty fields, so "a,," gives three tokens.
                fields = delimPattern.split(line, -1);
                String[] tokens = new String[(numFields = fields.length)];

                for (int i = 0; i < numFields; ++i)
                    tokens[i] = fields[i].trim();

                // A null result from applyFilters drops the row; otherwise quoteFields processes
                // the row with the quote char and delimiter, and its results are joined with the
                // delimiter.
                String row[] = DataUtils.applyFilters(tokens, filters);

                if (row != null)
                {
                    String printRow[] = DataUtils.quoteFields(row,owner.quoteChar, owner.label);
                        for (int index = 0; index < printRow.length - 1 ; index++) {
                             this.writer.print(printRow[index] + owner.label);
                        }
                        this.writer.println(printRow[printRow.length-1]);
                        this.rowsWritten++;
                }
            }
        } catch (InterruptedException ix) {
            this.failed = true;
            this.errorMessage = ix.getMessage();
        } catch (FileNotFoundException fe) {
            this.failed = true;
            this.errorMessage = fe.getMessage();
        } catch (IOException ie) {
            this.failed = true;
            this.errorMessage = ie.getMessage();
        } finally {
            if (this.writer != null) {
                this.writer.flush();
                this.writer.close();
                // PrintWriter never throws on write, so checkError after close is the only way a
                // failed write sets failed.
                if (this.writer.checkError()) {
                    this.failed = true;
                    this.errorMessage = "Error writing output file: " + owner.outputFile.getPath();
                }
            }
            try {
                if (this.reader != null)
                    this.reader.close();
            } catch (IOException ie) {
                this.failed = true;
                this.errorMessage = ie.getMessage();
            }
        }
        return null;
    }

    @Override
    public final void done() {
        // Runs on the event thread after doInBackground. An error message is shown only for
        // cancellation or a stored failure, and the run and cancel buttons are restored in both
        // cases.
        if ((this.isCancelled()) || (this.failed)) { //cancelled or failure
            owner.statusDisplay.setMessage("Stopped");
            owner.messageLog.showError(this.errorMessage);
        } else { //successful
            DataPreparator.logArea.append("\nCreated file: " + owner.outputFile.getPath());
            this.setProgress(0);

            owner.statusDisplay.setMessage("Done");
        }

        //re-enable parent panel buttons
        owner.runButton.setVisible(true);
        if (owner.cancelButton != null)
            owner.cancelButton.setEnabled(true);
    }

    @Override
    public final Object doInBackground() {
        return this.processFile();
    }
}
