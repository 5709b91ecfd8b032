/*
 * Runs a key-ordered merge in the background and writes the result to a new file. It merges the
 * current input file with either a second file or the rows of a database query. doInBackground
 * calls mergeFiles, which picks the source from settings.fileSource. Each branch reads one row
 * from each source, repeatedly writes the row with the smaller key, then copies out whichever
 * source still has rows. It throws IOException as soon as either source's keys go down. Failures
 * are stored in failed and errorMessage rather than thrown. done later reads them to either report
 * the error or hand settings.currentSettings to the flow node.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.SwingWorker;

/**
 *Performs a merge operation in background.
 */
final class SortedMergeTask extends SwingWorker {
    /** The settings for merge. */
    private MergePanel settings;
    /** If true, the operation failed. */
    private boolean failed = false;
    /** The error message. */
    private String errorMessage = "";

    /** Reads from the current file. */
    private BufferedReader currentReader;
    /** Reads from the other file. */
    private BufferedReader otherReader;
    /** Writes to output file. */
    private PrintWriter outputWriter;
    /** Writes to log file. */
    private PrintWriter logWriter;

    /** Executes the given SQL statement, which returns a single ResultSet. */
    private PreparedStatement statement;
    /** A table of data representing a database result set. */
    private ResultSet resultSet;

    /**
     * Constructor.
     * @param mergePanel the settings for merge panel.
     */
    SortedMergeTask(MergePanel mergePanel) {
        // Only the panel is stored. Every other input, such as files, delimiters, key column,
        // query and connection, is read from it when the work runs. The results, such as counters,
        // attributes and currentSettings, are written back into its fields for done to use.
        settings = mergePanel;
    }

    /**
     * Merges current data with selected data.
     */
    private Void mergeFiles() {
        // the file that stores the current dataset
        File inFile;
        // the result file
        File outFile;
        // the suffix entered by the user
        String suffixText;
        // Every exception raised inside ends up in the catch below and is stored in failed and
        // errorMessage. That includes the InterruptedException raised on cancel and the
        // IOException raised for unsorted keys or a wrong column count.
        try {
            // These three values are read once, before branching, so the file branch and the
            // database branch work with the same input, output and label.
            inFile = settings.inputFile;
            outFile = settings.outputFile;
            suffixText = settings.formatLabel;
            // merge with another file if requested, otherwise with the database
            if (settings.fileSource) {
                // find the node from flow
                FlowNode sourceNode = DataUtils.
                        findSourceNode(settings.node);
                // The upstream node's output parameters supply a description string. Here it
                // builds the separator pattern for current-file rows and is passed to parseLine
                // for quote handling of other-file rows.
                ProjectSettings sourceParams = sourceNode.getOutParams();
                String genPattern = sourceParams.getDescription();

                // for the result file
                outputWriter = new PrintWriter(
                                new BufferedWriter(
                                new FileWriter(outFile)));
                // for the log file
                logWriter = new PrintWriter(
                        new FileWriter(settings.dataFile));
                // the number of attributes in the current file
                int expectedNumValues = settings.settings.getLevel();
                // the date time patterns
                DateAttributeConfig dtp = settings.
                        settings.getViewSettings();
                // the limits
                NominalExpander limits = settings.
                        settings.getLimits();
                // the selection list
                ArrayList selColumns = settings.settings.getHeaders();
                // Copies the selected column positions out of the raw list. Each element must be
                // an Integer, or the cast throws ClassCastException and the merge fails through
                // the catch below. For example, a list holding 0, 2 and 5 gives indices {0, 2, 5}.
                int[] indices = new int[selColumns.size()];
                for (int i = 0; i < indices.length; i++) {
                    indices[i] = ((Integer) selColumns.get(i)).intValue();
                }
                // check whether the user requested quote striping
                boolean stripQuotes = settings.settings.
                        isStripQuotes();

                // Both counters are reset before any row is read. parseLine raises mergeCount for
                // each row with a problem, and rowCount is what the log messages report as
                // rowCount + 1 and what the summary after the merge stores.
                settings.mergeCount = 0;
                settings.rowCount = 0;

                // The reader is kept in a field rather than a local so the finally block of this
                // method can close it when parsing fails part way through.
                currentReader = new BufferedReader(
                        new FileReader(inFile));
                // The trimmed suffix is handed to skipHeader as the prefix to skip, but only after
                // the header has been written and the attributes prepared.
                String preservedPrefix = settings.settings.
                        getSuffix().trim();
                // write info about current file
                DataUtils.writeHeader(inFile.getName(), outputWriter,
                        settings.settings,
                        settings.delimiter,
                        settings.quoteChar,
                        settings.outputOptions,
                        suffixText,
                        outFile);

                // Each column is cloned and the clone reset, and settings.attributes then holds
                // only the clones. The summary after the merge fills these clones with totals and
                // statistics, so the array must be rebuilt for each run.
                ArrayList list = settings.getColumns();
                settings.attributes =
                        new Attribute[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    settings.attributes[i] =
                            (Attribute) ((Attribute) list.get(i)).clone();
                    // reset the attribute
                    settings.attributes[i].reset();
                }
                // This limit and settings.keyName go to labelBins, which labels the nominal values
                // of the freshly reset attributes before any data row is read.
                int maxUniqueNominal = settings.settings.
                        getMaxRows();

                // compute the labels for nominal values
                BinLabelBuilder labelBuilder = new BinLabelBuilder();
                labelBuilder.labelBins(settings.attributes, maxUniqueNominal,
                        settings.keyName);
                // skip prefix lines
                DataUtils.skipHeader(currentReader, preservedPrefix);

                // The brackets make a regex character class, so a separator is any single
                // character listed in the description. For example ",;" becomes [,;], which
                // matches either a comma or a semicolon.
                Pattern pattern = Pattern.compile("[" +
                        genPattern + "]");
                // the delimiter pattern is compiled but not used
                Pattern.compile("[" +
                        settings.delimiterSymbol + "]");

                // The second source is opened after the current file's header has been skipped.
                // Its own prefix setting, formatCode, is used to skip its header, independently of
                // the current file's prefix.
                otherReader = new BufferedReader(
                        new FileReader(settings.selectedFile));
                // skip the prefix from the other file
                DataUtils.skipHeader(otherReader,
                        settings.formatCode);

                // the end of file indicator for the current file
                boolean currentEof = false;
                // the end of file indicator for the other file
                boolean otherEof = false;

                // read the first non-empty line of the current file
                String currentRecord;
                // Each line is trimmed before its length is tested, so blank and whitespace-only
                // lines are passed over. If the file holds no data row, currentEof ends up true
                // and currentTokens below stays null.
                do {
                    currentRecord = currentReader.readLine();
                    if (currentRecord == null) {
                        currentEof = true;
                    } else {
                        currentRecord = currentRecord.trim();
                    }
                } while (!currentEof && currentRecord.length() == 0);
                // Current-file rows are only split with the pattern. They skip the column-count,
                // limits and numeric checks that parseLine applies to the other file.
                String[] currentTokens = currentEof ? null
                        : settings.splitLine(currentRecord, pattern);

                // read the first non-empty line of the other file, skipping comments
                String otherRecord;
                // Besides blank lines, the other file may contain lines starting with %. The inner
                // for loop keeps reading while the line starts with %, and reaching end of file
                // there sets otherEof.
                do {
                    otherRecord = otherReader.readLine();
                    if (otherRecord == null) {
                        otherEof = true;
                    } else {
                        for (otherRecord = otherRecord.trim();
                                otherRecord != null && otherRecord.startsWith("%");
                                otherRecord = otherReader.readLine()) {
                        }
                        otherEof = otherRecord == null;
                    }
                } while (!otherEof && otherRecord.length() == 0);
                // The first other-file row already goes through parseLine, so a wrong column count
                // throws IOException before a single row has been merged.
                String[] otherTokens = otherEof ? null : parseLine(otherRecord, indices,
                        stripQuotes, expectedNumValues, dtp, limits, genPattern);

                // get current key value
                String currentKey = currentEof ? null : currentTokens[settings.
                                                  keyIndex];
                // get other key value
                String otherKey = otherEof ? null : otherTokens[settings.
                                              keyIndex];
                // lineCount counts passes through the first merge loop. It only paces progress
                // updates and numbers the null-key log messages.
                int lineCount = 0;
                // numBytes estimates how far the input has been read. It adds the default-charset
                // byte length of each trimmed current row written, without line terminators, and
                // is compared against settings.inputSize.
                long numBytes = 0L;
                // Runs until one source is exhausted, writing the row with the smaller key on each
                // pass. For example, current keys a, c and other keys b, d give the output order
                // a, b, c; the loop then ends with d left for the third loop.
                while (!currentEof && !otherEof) {
                    // Cancellation is checked once per row. The InterruptedException reaches the
                    // catch below, so a cancel ends with failed set and the message "Cancelled".
                    if (isCancelled()) {
                        throw new InterruptedException("Cancelled");
                    } else {
                        lineCount++;
                        // Progress is updated every 100th pass. For example, 30000 bytes written
                        // of an inputSize of 120000 gives 30000 / 120000 * 100 = 25.
                        if (lineCount % 100 == 0) {
                            setProgress((int) ((double) numBytes /
                                    settings.inputSize * 100.0));
                        }
                    }

                    // The log message gives the key column as a 1-based number, so keyIndex 0 is
                    // reported as column 1, along with the current lineCount.
                    if (currentTokens[settings.keyIndex] == null) {
                        logWriter.println(settings.operation +
                                " file: Line " + lineCount +
                                " Null value in column " +
                                (settings.keyIndex + 1) + ".");
                    } else if (otherTokens[settings.keyIndex] == null) {
                        logWriter.println(settings.operation +
                                " file: Line " + lineCount +
                                "Null value in column " +
                                (settings.keyIndex + 1) + ".");
                    } else {

                        // currentKey holds the key of the last current row written. It starts
                        // equal to the first row's own key, so the first comparison yields 0 and
                        // only a later key that compares lower throws.
                        if (settings.compareKeys(currentTokens[settings.keyIndex],
                                                 currentKey) < 0) {
                            throw new IOException("The current file - " +
                                    settings.inputFile.getName() +
                                    " - is not sorted in ascending order " +
                                    "of the selected key.");
                        }
                        // The same ascending-order rule is applied to the other source, using
                        // otherKey, which tracks the last other row written.
                        if (settings.compareKeys(otherTokens[settings.keyIndex],
                                                 otherKey) < 0) {
                            throw new IOException("The " +
                                    settings.operation +
                                    " file is not sorted in ascending order " +
                                    "of the selected key.");
                        }
                        // The sign of compareKeys decides which row goes next. A negative or zero
                        // result means the current row's key is not greater than the other row's
                        // key.
                        int result = settings.compareKeys(currentTokens[settings.
                                                          keyIndex],
                                                          otherTokens[settings.
                                                          keyIndex]);
                        // Ties go to the current file. With equal keys the current row is written
                        // first, and the other row waits until the current file moves past that
                        // key.
                        if (result <= 0) {
                            // Only bytes of rows taken from the current file count toward numBytes
                            // in this loop, which matches settings.inputSize describing the
                            // current input.
                            numBytes += currentRecord.getBytes().length;
                            settings.writeRow(currentTokens, outputWriter,
                                        settings.delimiter);
                            // currentKey is updated before the next row is read, so the next
                            // ordering check compares the new row against the row just written.
                            currentKey = currentTokens[settings.
                                                       keyIndex];
                            // read the next line
                            do {
                                currentRecord = currentReader.readLine();
                                if (currentRecord == null) {
                                    currentEof = true;
                                } else {
                                    currentRecord = currentRecord.trim();
                                }
                            } while (!currentEof && currentRecord.length() == 0);
                            // At end of file currentTokens keeps the last row's tokens. The loop
                            // condition then stops the merge, and the remaining other rows go to
                            // the third loop.
                            if (!currentEof) {
                                currentTokens = settings.splitLine(currentRecord,
                                        pattern);
                            }
                        } else {
                            // The other row had the strictly smaller key, so it is written and its
                            // source advanced, while the current row stays pending for the next
                            // comparison.
                            settings.writeRow(otherTokens, outputWriter,
                                        settings.delimiter);
                            otherKey = otherTokens[settings.
                                                   keyIndex];
                            // read the next line, skipping comments
                            do {
                                otherRecord = otherReader.readLine();
                                if (otherRecord == null) {
                                    otherEof = true;
                                } else {
                                    for (otherRecord = otherRecord.trim();
                                            otherRecord != null && otherRecord.startsWith("%");
                                            otherRecord = otherReader.readLine()) {
                                    }
                                    otherEof = otherRecord == null;
                                }
                            } while (!otherEof && otherRecord.length() == 0);
                            if (!otherEof) {
                                otherTokens = parseLine(otherRecord, indices,
                                        stripQuotes, expectedNumValues, dtp,
                                        limits, genPattern);
                            }
                        }
                    }
                }

                // Copies the rest of the current file once the other source is exhausted, still
                // checking that keys do not go down.
                while (!currentEof) {
                    if (isCancelled()) {
                        throw new InterruptedException("Cancelled");
                    } else {
                        lineCount++;
                        // In this loop numBytes grows on every pass, counting the pending row that
                        // is about to be written.
                        numBytes += currentRecord.getBytes().length;
                        if (lineCount % 100 == 0) {
                            setProgress((int) ((double) numBytes /
                                    settings.inputSize * 100.0));
                        }
                    }
                    // The first row checked here is the one left pending by the merge loop, and
                    // currentKey still holds the last current row written. The sorted-order check
                    // therefore continues across the change of loop.
                    if (settings.compareKeys(currentTokens[
                                             settings.keyIndex],
                                             currentKey) < 0) {
                        throw new IOException("The current file - " +
                                settings.inputFile.getName() +
                                " - is not sorted in ascending order " +
                                "of the selected key.");
                    }
                    settings.writeRow(currentTokens, outputWriter,
                                settings.delimiter);
                    currentKey = currentTokens[settings.
                                               keyIndex];
                    // read the next line
                    do {
                        currentRecord = currentReader.readLine();
                        if (currentRecord == null) {
                            currentEof = true;
                        } else {
                            currentRecord = currentRecord.trim();
                        }
                    } while (!currentEof && currentRecord.length() == 0);
                    if (!currentEof) {
                        currentTokens = settings.splitLine(currentRecord,
                                pattern);
                    }
                }
                // lineCount restarts so passes over the remaining other rows are counted from 1,
                // while numBytes keeps its running total.
                lineCount = 0;
                while (!otherEof) {
                    if (isCancelled()) {
                        throw new InterruptedException("Cancelled");
                    } else {
                        lineCount++;
                        numBytes += otherRecord.getBytes().length;
                        if (lineCount % 100 == 0) {
                            // numBytes now also includes other-file bytes, so the ratio to
                            // inputSize can exceed 1. Math.min caps the value at 100, the largest
                            // value setProgress accepts.
                            setProgress((int) Math.min(100.0, (double) numBytes /
                                    settings.inputSize * 100.0));
                        }
                    }
                    // otherKey still holds the last other row written in the merge loop, so the
                    // check spans both loops.
                    if (settings.compareKeys(otherTokens[
                                             settings.keyIndex],
                                             otherKey) < 0) {
                        throw new IOException("The " +
                                settings.operation.toLowerCase() +
                                " file is not sorted in ascending order.");
                    }
                    settings.writeRow(otherTokens, outputWriter,
                                settings.delimiter);
                    otherKey = otherTokens[settings.
                                           keyIndex];
                    // read the next line, skipping comments
                    do {
                        otherRecord = otherReader.readLine();
                        if (otherRecord == null) {
                            otherEof = true;
                        } else {
                            for (otherRecord = otherRecord.trim();
                                    otherRecord != null && otherRecord.startsWith("%");
                                    otherRecord = otherReader.readLine()) {
                            }
                            otherEof = otherRecord == null;
                        }
                    } while (!otherEof && otherRecord.length() == 0);
                    if (!otherEof) {
                        otherTokens = parseLine(otherRecord, indices,
                                stripQuotes, expectedNumValues, dtp,
                                limits, genPattern);
                    }
                }

                // close both readers
                currentReader.close();
                // The readers and writers are closed here on success and again in the finally
                // block. Closing them a second time has no effect for these reader and writer
                // classes.
                otherReader.close();
                // close both writers
                outputWriter.flush();
                outputWriter.close();
                logWriter.close();

                // Both the input and the output file of currentSettings are set to the merged
                // file. That makes the merged file the dataset that done hands to the flow node.
                settings.currentSettings.
                        setSuffix(suffixText);
                settings.currentSettings.
                        setDescription(settings.delimiter);
                settings.currentSettings.
                        setInputFile(outFile);
                settings.currentSettings.
                        setOutputFile(outFile);
                // rowCount is also passed to setGap below, truncated to int.
                settings.currentSettings.
                        setLastModified(settings.rowCount);
                // This second setSuffix replaces suffixText with datasetTitle.
                settings.currentSettings.setSuffix(
                        settings.formatLabel);
                // set the attributes
                settings.currentSettings.
                        setGap((int) settings.rowCount);
                // The first-row value is only set for small results. For example, 2500 rows sets
                // it to 2500, while 12000 rows leaves it unchanged.
                if ((int) settings.rowCount < 10000) {
                    settings.currentSettings.setFirstRow(
                            (int) settings.rowCount);
                }
                // update data info
                for (int i = 0; i < settings.attributes.length; i++) {
                    // set the total number of rows
                    settings.attributes[i].setTotal(
                            settings.rowCount);
                    // update info
                    if (settings.attributes[i].isNumeric()) {
                        // Each attribute first receives the row total. Numeric attributes then
                        // compute entropy and nominal ones compute percentages, while attributes
                        // of any other kind get only the total.
                        settings.attributes[i].computeEntropyNumeric();
                    } else if (settings.attributes[i].isNominal()) {
                        settings.attributes[i].computePercents();
                    }
                }
                // The cloned and updated attributes become the entries of currentSettings, which
                // done installs on the node.
                settings.currentSettings.setEntries(settings.attributes);
            } else {
                // The database branch uses the same input, output and label values and reports its
                // failures through this method's catch and finally blocks.
                mergeWithDatabase(inFile, outFile, suffixText);
            }
        } catch (Exception exc) {
            // getMessage provides the text shown later by done. For a cancel this is "Cancelled",
            // and for unsorted input it names the file.
            failed = true;
            errorMessage = exc.getMessage();
        } finally {
            // Runs after success, failure or cancel, so files stay open only until the background
            // work ends.
            if (currentReader != null) {
                try {
                    currentReader.close();
                } catch (IOException ex) {
                    // A failing close also marks the task failed and replaces any earlier message
                    // with its own.
                    failed = true;
                    errorMessage = ex.getMessage();
                }
            }
            if (otherReader != null) {
                try {
                    otherReader.close();
                } catch (IOException ex) {
                    failed = true;
                    errorMessage = ex.getMessage();
                }
            }
            // PrintWriter reports no IOException from flush or close, so no try block is used for
            // the writers.
            if (outputWriter != null) {
                outputWriter.flush();
                outputWriter.close();
            }
            if (logWriter != null) {
                logWriter.close();
            }
            // resultSet and statement are only assigned by mergeWithDatabase, so in the file
            // branch they are null and skipped here.
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch (SQLException ex) {
                    failed = true;
                    errorMessage = ex.getMessage();
                }
            }
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ex) {
                    failed = true;
                    errorMessage = ex.getMessage();
                }
            }
        }
        // The result is always null. The outcome reaches done through failed, errorMessage and the
        // fields written into settings.
        return null;
    }

    /**
     * Finished the executor.
     */
    @Override
    public final void done() {
        // SwingWorker calls this on the event dispatch thread after the background work ends or
        // after a cancel. isCancelled covers a cancel even when errorMessage was never set.
        if (isCancelled() || failed) {
            settings.messagePanel.showError(errorMessage);
            settings.statusLabel.setMessage("Stopped.");
            // A failed or cancelled run passes false to resetTestFlag and leaves the node's model
            // and parameters unchanged.
            settings.node.getPreparator().resetTestFlag(false);
        } else {
            settings.node.getPreparator().getWaitDialog();
            settings.node.getPreparator().resetTestFlag(true);
            // The output file's folder is remembered as the last directory before the node is
            // updated.
            DataPreparator.setLastDirectory(
                    settings.outputFile.getParentFile());
            // The node's model and output parameters both take the currentSettings filled in by
            // the merge. This is how the merged file becomes the node's data.
            settings.node.setNodeModel(
                    new NamedDataSource(settings.currentSettings));
            settings.node.setOutParams(settings.currentSettings);

            // Every tab except the selected one is disabled. For example, with four tabs and index
            // 1 selected, tabs 0, 2 and 3 are switched off.
            int numTabs = settings.tabPane.getTabCount();
            int selected = settings.tabPane.getSelectedIndex();
            // disable all tabs but the selected one
            for (int i = 0; i < numTabs; i++) {
                if (selected != i) {
                    settings.tabPane.setEnabledAt(i, false);
                }
            }
            settings.tabPane.repaint();

            // map the label to the tabbed pane
            settings.node.getPreparator().mapLabelToKey(
                    settings.tabPane.getTitleAt(selected));

            // The node is marked processed first and unmarked again only when it is not processed,
            // so it ends processed in every other case.
            settings.node.setProcessed(true);
            if (!settings.node.isProcessed()) {
                settings.node.setProcessed(false);
                settings.node.getPreparator().promptTrainingOpen();
            }

            // enable the panels
            settings.node.getPreparator().resetTestFlag(true);
            // The node is repainted and the status and log area updated only after its model,
            // parameters and processed flag are set.
            settings.node.requestRepaint();
            settings.statusLabel.setMessage("Done");
            DataPreparator.logArea.append(
                    "\nCreated file: " + settings.outputFile.getPath());
            // The progress bar is returned to zero after a successful run.
            setProgress(0);
        }

        // The view button appears only when the log file has content. File.length returns 0 for a
        // missing file, so a log that was never created shows no button.
        if (settings.dataFile != null && settings.dataFile.length() > 0) {
            settings.viewButton.setVisible(true);
        }
        // The same length test decides whether the replace button appears for the output file.
        if (settings.outputFile != null && settings.outputFile.length() > 0) {
            settings.replaceButton.setVisible(true);
        }
        // This deletion runs after the view-button check, so an empty log file is removed without
        // its button having been shown.
        if (settings.dataFile != null && settings.dataFile.length() == 0) {
            settings.dataFile.delete();
        }
        // The merge button is re-enabled whether the merge succeeded, failed or was cancelled.
        settings.mergeButton.setEnabled(true);
    }

    /**
     * Splits a line of the other file, verifies it and extracts the selected fields.
     */
    private String[] parseLine(String record, int[] selectedIndices,
            boolean stripQuotes, int expectedNumValues,
            DateAttributeConfig dtp, NominalExpander limits,
            String genPattern) throws IOException {
        // With isUseSpaces set, the trimmed encoding value is passed to stripTrailingChar to
        // remove a trailing separator before the line is split.
        if (settings.settings.isUseSpaces()) {
                // if spaces are used, the separator should be removed
                record = ProjectSettings.stripTrailingChar(record,
                        settings.settings.getEncoding().trim());
            }
            // the fields
            String[] token;
            // the number of values
            int numValues;
            // split the current record
            token = DataUtils.split(record,
                    settings.delimiterSymbol, settings.keyName);
            // The field count is taken straight after splitting and compared with
            // expectedNumValues below. A mismatch, such as 7 fields where 8 are expected, raises
            // mergeCount, is logged and is thrown as IOException, which aborts the whole merge.
            numValues = token.length;

            // replace the null values if necessary
            if (settings.settings.isTrimValues()) {
                // With isTrimValues set, quotes are stripped using quoteChar and genPattern. The
                // isHeader test below does the same with escapeChar.
                token = DataUtils.stripQuotes(
                        token, settings.quoteChar, genPattern);
            }
            // apply the quotes if necessary
            if (settings.settings.isHeader()) {
                token = DataUtils.stripQuotes(token,
                        settings.escapeChar, genPattern);
            }

            // verify the number of columns
            if (numValues != expectedNumValues) {
                // increment the error count
                settings.mergeCount++;
                // write the error in the log file
                logWriter.println(settings.operation +
                        " file, line: " +
                        (settings.rowCount + 1L) +
                        "Invalid num attribs " + " ( " +
                        numValues + " instead of " +
                        expectedNumValues + ").");
                // display the error message
                throw new IOException("Invalid " +
                        settings.operation + " file. " +
                        "The number of attributes must be the same as in the " +
                        "original file (" + expectedNumValues + ").");
            } // end if
            // do not check the date time format if no date time pattern
            if (dtp != null) {
                // get the result
                String[] fields = token;
                if (fields != null) {
                    token = fields;
                } else {
                    logWriter.println((settings.rowCount + 1L) +
                            " : " + "Invalid Date Format. " + record);
                }
            }
            // A null result from applyValues keeps the tokens as they were, so limits only replace
            // a row when they return a new array.
            if (limits != null) {
                String[] fields = limits.applyValues(
                        token);
                if (fields != null) {
                    token = fields;
                }
            }
            // now extract the selected features from the record
            String[] values = settings.extractFields(token,
                    selectedIndices, stripQuotes);
            // get the index of the field which contains invalid number
            int index = settings.findInvalidNumber(
                    values, selectedIndices);
            // A positive index is logged as a 1-based column, so index 2 appears as col 3. The log
            // line also carries the raw record.
            if (index > 0) {
                if (logWriter != null) {
                    logWriter.println(settings.operation + " file: Line " +
                            (settings.rowCount + 1L) + " : " +
                            "Invalid numeric type in col " + (
                            index + 1) +
                            " : " + record);
                }
                // A row with an invalid number is only counted. It is still returned and merged.
                settings.mergeCount++;
            }
            // Only the selected columns are returned. Callers read the key as
            // values[settings.keyIndex], so keyIndex refers to positions in this extracted array.
            return values;
    }
    /**
     * Merges the current file with the rows returned by a database query.
     * @param inFile the source file
     * @param outFile the result
     * @param suffixText the label
     * @throws IOException
     * @throws InterruptedException
     * @throws SQLException
     */
    private void mergeWithDatabase(File inFile, File outFile,
            String suffixText) throws IOException, InterruptedException,
            SQLException {
        // the current file tokens
        String[] currentTokens = new String[settings.attributes.length];
        // the database tokens
        String[] otherTokens = new String[settings.attributes.length];
        // find the node from flow
        FlowNode sourceNode = DataUtils.findSourceNode(
                settings.node);
        // As in the file branch, the upstream node's description supplies the characters of the
        // separator pattern used for current-file rows.
        ProjectSettings sourceParams = sourceNode.getOutParams();
        String pattern = sourceParams.getDescription();

        // for the result file
        outputWriter = new PrintWriter(
                new FileWriter(outFile));

        // for the log file
        logWriter = new PrintWriter(new FileWriter(
                    settings.dataFile));

        // The counters are reset here too, before any row is read from the file or the database.
        settings.mergeCount = 0;
        settings.rowCount = 0;

        // reader for current
        currentReader = new BufferedReader(
                new FileReader(inFile));

        // The trimmed suffix is used only as the prefix passed to skipHeader once the header has
        // been written.
        String preservedPrefix = settings.settings.getSuffix().trim();

        // write info about current file
        DataUtils.writeHeader(inFile.getName(), outputWriter,
                settings.settings,
                settings.delimiter,
                settings.quoteChar,
                settings.outputOptions,
                suffixText,
                outFile);

        // The attributes are cloned and reset as in the file branch, and the summary at the end of
        // this method fills them in.
        ArrayList list = settings.getColumns();
        settings.attributes = new Attribute[list.size()];
        for (int i = 0; i < list.size(); i++) {
            settings.attributes[i] = (Attribute) ((Attribute) list.get(i)).clone();
            // reset the attribute
            settings.attributes[i].reset();
        }

        // maxUniqueNominal and keyName feed labelBins, which labels the nominal values before any
        // row is read.
        int maxUniqueNominal = settings.settings.getMaxRows();

        // compute the labels for nominal values
        BinLabelBuilder labelBuilder = new BinLabelBuilder();
        labelBuilder.labelBins(settings.attributes,
                maxUniqueNominal,
                settings.keyName);

        // the number of attributes in the current file
        int expectedNumValues = settings.settings.getLevel();

        // the date time patterns
        DateAttributeConfig dtp = settings.settings.getViewSettings();
        // the limits
        NominalExpander limits = settings.settings.getLimits();

        // get the column indices
        ArrayList selColumns = settings.settings.getHeaders();
        // Each element of getHeaders must be an Integer or the cast fails. Together with
        // stripQuotes, these positions decide which columns normalizeRecord keeps.
        int[] indices = new int[selColumns.size()];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = ((Integer) selColumns.get(i)).intValue();
        } // end for

        // check whether the user requested quote striping
        boolean stripQuotes = settings.settings.isStripQuotes();

        // skip the prefix lines
        DataUtils.skipHeader(
                currentReader, preservedPrefix);

        // compile the pattern
        Pattern p = Pattern.compile("[" +
                pattern + "]");

        // create a statement
        StatementFactory factory = new StatementFactory();
        // The prepared statement is kept in a field so the finally block in mergeFiles closes it
        // on every path, including the early return below.
        statement = factory.prepare(settings.query,
                settings.connection, settings.tableName);

        // execute the query
        resultSet = statement.executeQuery();
        // the result set
        if (resultSet == null) {
            // With no result set the method returns without touching currentSettings, and
            // mergeFiles still closes the reader, writers and statement.
            return;
        }
        // get the meta data
        ResultSetMetaData metaData = resultSet.getMetaData();
        // get the number of columns
        int numColumns = metaData.getColumnCount();
        // reads the data
        String currentRecord;

        // These flags mark the end of each source. Here the other source ends when resultSet.next
        // returns false.
        boolean currentEof = false;
        boolean otherEof = false;

        // get the first record from the input file
        do {
            // The first data row of the current file is found the same way as in the file branch,
            // skipping blank and whitespace-only lines.
            currentRecord = currentReader.readLine();
            if (currentRecord == null) {
                currentEof = true;
            } else {
                // trim the line
                currentRecord = currentRecord.trim();
            }
        } while (!currentEof && currentRecord.length() == 0);

        // The query's column count is checked against the file only when the file has a data row.
        // For example, 9 columns against an expected 8 raises mergeCount, is logged and throws
        // IOException.
        if (!currentEof) {
            if (numColumns != expectedNumValues) {
                // increment the error count
                settings.mergeCount++;
                // write the error in the log file
                logWriter.println(settings.operation +
                        " file, line: " + (settings.rowCount +
                        1L) +
                        "Invalid num attribs " + " ( " +
                        numColumns + " instead of " +
                        expectedNumValues + ").");
                // display the error message
                throw new IOException("Invalid " +
                        settings.operation + " file. " +
                        "The number of attributes ( " + numColumns + " )" +
                        " is not the same as in the original file ( " +
                        expectedNumValues + " ).");
            } // end if

            // currentTokens is replaced only when a row exists; otherwise it stays the all-null
            // array allocated at the start.
            currentTokens = settings.splitLine(currentRecord, p);
        }

        // the database values
        String[] databaseFields = new String[numColumns];
        // value holds one column value at a time while a row is copied into databaseFields. That
        // array is reused for every row.
        String value;

        // get the first row
        if (!resultSet.next()) {
            // An empty result leaves otherTokens as the all-null array allocated at the start of
            // the method.
            otherEof = true;
        } else {
            // fill the database record
            for (int i = 0; i < numColumns; i++) {
                // JDBC columns are numbered from 1, so array slot i receives column i + 1.
                value = resultSet.getString(i + 1);
                if (value != null) {
                    value = value.trim();
                }
                // apply the formatter
                value = settings.valueCleaner.cleanValue(value == null ? settings.keyName : value).trim();
                if (stripQuotes) {
                    // With stripQuotes set, quotes are removed from each database value before the
                    // row is checked.
                    value = DataUtils.stripQuotes(value);
                }
                // set the value
                databaseFields[i] = value;
            }
            // Database rows go through normalizeRecord, which checks the column count and limits
            // and keeps only the selected columns, as parseLine does for file rows.
            otherTokens = normalizeRecord(databaseFields,
                    indices,
                    stripQuotes,
                    expectedNumValues,
                    dtp,
                    limits);
        }

        // get current key value
        String currentKey = currentTokens[settings.keyIndex];
        // get other key value
        String otherKey = otherTokens[settings.keyIndex];

        int result;

        // lineNr goes up once for each new row read from either source. It numbers the log
        // messages and drives progress against settings.totalWork.
        int lineNr = 2;
        /*
         * Perform step 1
         */
        while (!currentEof && !otherEof) {
            // Cancellation is checked once per pass and ends in the catch of mergeFiles with the
            // message "Cancelled".
            if (isCancelled()) {
                throw new InterruptedException("Cancelled");
            } else if (lineNr % 100 == 0) {
                // For example, with lineNr 500 and totalWork 2000, progress is 500 / 2000 * 100 =
                // 25.
                setProgress((int) ((double) lineNr / settings.totalWork * 100.0));
            }

            // The log message gives lineNr and the key column as a 1-based number, for example
            // column 1 for keyIndex 0.
            if (currentTokens[settings.keyIndex] == null) {
                logWriter.println(settings.operation +
                        " file: Line " +
                        lineNr + " Null value in column " +
                        (settings.keyIndex +
                        1) + ".");
            } else if (otherTokens[settings.keyIndex] == null) {
                logWriter.println(settings.operation +
                        " file: Line " +
                        lineNr +
                        "Null value in column " +
                        (settings.keyIndex +
                        1) + ".");
            } else {
                // check the ordering for current
                if (settings.compareKeys(currentTokens[settings.keyIndex],
                        currentKey) < 0) {
                    // currentKey starts equal to the first row's key, so only a later row whose
                    // key compares lower than the last written key throws.
                    throw new IOException("The current file - " +
                            settings.inputFile.getName() +
                            " - is not sorted in ascending order " +
                            "of the selected key.");
                }
                // check the ordering for other
                if (settings.compareKeys(otherTokens[settings.keyIndex],
                        otherKey) < 0) {
                    // The other source must also rise. otherKey holds the key of the last database
                    // row written.
                    throw new IOException("The " + settings.operation +
                            " file is not sorted in ascending order " +
                            "of the selected key.");
                }

                // A result of zero or less writes the file row first, so on equal keys the file
                // row comes before the database row.
                result = settings.compareKeys(currentTokens[settings.keyIndex],
                        otherTokens[settings.keyIndex]);

                if (result <= 0) {
                    settings.writeRow(currentTokens, outputWriter,
                            settings.delimiter);
                    // currentKey is updated before the next row is read, so the next ordering
                    // check compares against the row just written.
                    currentKey = currentTokens[settings.keyIndex];
                    // get the next record from the input file
                    do {
                        currentRecord = currentReader.readLine();
                        if (currentRecord == null) {
                            currentEof = true;
                        } else {
                            // trim the line
                            currentRecord = currentRecord.trim();
                        }
                    } while (!currentEof && currentRecord.length() == 0);
                    // lineNr only advances when a new row actually arrives. At end of file it
                    // stays as it was.
                    if (!currentEof) {
                        currentTokens = settings.splitLine(currentRecord, p);
                        lineNr++;
                    }
                } else {
                    // The database row had the strictly smaller key, so it is written and the
                    // cursor moved forward, while the file row waits.
                    settings.writeRow(otherTokens, outputWriter,
                            settings.delimiter);
                    otherKey = otherTokens[settings.keyIndex];
                    // get the next row
                    if (!resultSet.next()) {
                        // resultSet.next returning false ends the database side. otherTokens keeps
                        // the last row, and the loop condition stops the merge.
                        otherEof = true;
                    } else {
                        // fill the database record
                        for (int i = 0; i < numColumns; i++) {
                            value = resultSet.getString(i + 1);
                            if (value != null) {
                                value = value.trim();
                            }
                            // apply the formatter
                            value = settings.valueCleaner.cleanValue(value == null ? settings.keyName : value).
                                    trim();
                            if (stripQuotes) {
                                value = DataUtils.stripQuotes(value);
                            }
                            // set the value
                            databaseFields[i] = value;
                        }
                        // Each new row is copied into the same databaseFields array and normalized
                        // again before the next comparison.
                        otherTokens = normalizeRecord(databaseFields,
                                indices,
                                stripQuotes,
                                expectedNumValues,
                                dtp,
                                limits);
                        lineNr++;
                    }
                }
            }
        }

        /*
         * Perform step 2
         */
        while (!currentEof) {
            // Copies the remaining file rows once the query has no more rows, still checking
            // ascending keys.
            if (isCancelled()) {
                throw new InterruptedException("Cancelled");
            } else if (lineNr % 100 == 0) {
                setProgress((int) ((double) lineNr / settings.totalWork * 100.0));
            }

            // The first row checked here is the one left pending by the merge loop. currentKey
            // still holds the last file row written, so the order check carries over.
            if (settings.compareKeys(currentTokens[settings.keyIndex],
                    currentKey) < 0) {
                throw new IOException("The current file - " +
                        settings.inputFile.getName() +
                        " - is not sorted in ascending order " +
                        "of the selected key.");
            }

            // No comparison with the database is needed any more, so each row is written as it
            // comes.
            settings.writeRow(currentTokens, outputWriter,
                    settings.delimiter);
            currentKey = currentTokens[settings.keyIndex];
            // get the next record
            do {
                currentRecord = currentReader.readLine();
                if (currentRecord == null) {
                    currentEof = true;
                } else {
                    // trim the line
                    currentRecord = currentRecord.trim();
                }
            } while (!currentEof && currentRecord.length() == 0);
            // The next non-blank row is split with the same character-class pattern, and lineNr
            // advances only when a row was found.
            if (!currentEof) {
                currentTokens = settings.splitLine(currentRecord, p);
                lineNr++;
            }
        } // end while

        /*
         * Perform step 3
         */
        while (!otherEof) {
            // Copies the remaining database rows once the file is exhausted.
            if (isCancelled()) {
                throw new InterruptedException("Cancelled");
            } else if (lineNr % 100 == 0) {
                setProgress((int) ((double) lineNr / settings.totalWork * 100.0));
            }

            // otherKey carries over from the merge loop, so a database row lower than the last one
            // written throws IOException.
            if (settings.compareKeys(otherTokens[settings.keyIndex],
                    otherKey) < 0) {
                throw new IOException("The " +
                        settings.operation.toLowerCase() +
                        " file is not sorted in ascending order.");
            }
            // Each row is written before the cursor moves, so the pending row from the merge loop
            // is the first one written here.
            settings.writeRow(otherTokens, outputWriter,
                    settings.delimiter);
            otherKey = otherTokens[settings.keyIndex];

            // Reading stops when next returns false. Each row read is copied column by column into
            // databaseFields, using the same null, trim and quote handling as above.
            if (!resultSet.next()) {
                otherEof = true;
            } else {
                // fill the database record
                for (int i = 0; i < numColumns; i++) {
                    value = resultSet.getString(i + 1);
                    if (value != null) {
                        value = value.trim();
                    }
                    // apply the formatter
                    value = settings.valueCleaner.cleanValue(
                            value == null ? settings.keyName : value).trim();
                    if (stripQuotes) {
                        value = DataUtils.stripQuotes(value);
                    }
                    // set the value
                    databaseFields[i] = value;
                }
                // Each row goes through normalizeRecord, which throws on a wrong column count;
                // that ends the merge.
                otherTokens = normalizeRecord(databaseFields,
                        indices,
                        stripQuotes,
                        expectedNumValues,
                        dtp,
                        limits);
                lineNr++;
            }
        }

        // Resources are closed here on success, and mergeFiles' finally block closes them again.
        currentReader.close();
        // close both writers
        outputWriter.flush();
        outputWriter.close();
        logWriter.close();
        resultSet.close();
        statement.close();

        // Both the input and the output file of currentSettings are set to the merged file, as in
        // the file branch.
        settings.currentSettings.setSuffix(
                suffixText);
        settings.currentSettings.setDescription(
                settings.delimiter);
        settings.currentSettings.setInputFile(
                outFile);
        settings.currentSettings.setOutputFile(
                outFile);
        settings.currentSettings.setLastModified(
                settings.rowCount);
        settings.currentSettings.setSuffix(
                settings.formatLabel);
        // set the attributes
        settings.currentSettings.setGap(
                (int) settings.rowCount);
        // The first-row value is only set when the truncated rowCount is under 10000. For example,
        // 800 rows sets it to 800.
        if ((int) settings.rowCount < 10000) {
            settings.currentSettings.setFirstRow(
                    (int) settings.rowCount);
        }
        // update data info
        for (int i = 0; i < settings.attributes.length; i++) {
            // set the total number of rows
            settings.attributes[i].setTotal(
                    settings.rowCount);
            // update info
            if (settings.attributes[i].isNumeric()) {
                // Numeric attributes compute entropy and nominal ones compute percentages. Any
                // other kind keeps only the total set above.
                settings.attributes[i].computeEntropyNumeric();
            } else if (settings.attributes[i].isNominal()) {
                settings.attributes[i].computePercents();
            }
        }
        // finally set the attributes
        settings.currentSettings.setEntries(
                settings.attributes);
    }

    /**
     * Verifies the number of attributes and normalizes the record.
     * @param record The record to normalize.
     * @param fieldIndices The indices of the fields.
     * @param stripQuotes If true, the quotes will be striped.
     * @param expectedNumValues The expected number of values.
     * @param dtp The date-time patterns, if requested
     * @param limits The limits.
     * @return A line token.
     * @throws IOException If a parsing error occurs.
     */
    private String[] normalizeRecord(String[] record, int[] fieldIndices,
            boolean stripQuotes, int expectedNumValues, DateAttributeConfig dtp,
            NominalExpander limits) throws IOException {
        // get the current record
        String[] currentRecord = record;
        // databaseFields has one slot per query column, so this compares numColumns with
        // expectedNumValues for every row. For example, 6 against 8 raises mergeCount, logs the
        // mismatch and throws, which aborts the merge.
        if (currentRecord.length != expectedNumValues) {
            // increment the error count
            settings.mergeCount++;
            // write the error in the log file
            logWriter.println("Line: " +
                    (settings.rowCount + 1L) +
                    "Invalid num attribs " + " ( " +
                    currentRecord.length + " instead of " +
                    expectedNumValues + ").");
            // display the error message
            throw new IOException("The number of attributes in Database is not the same as in the file.");
        } // end if
        // do not check the date time format if no date time pattern
        if (dtp != null) {
            // get the result
            String[] tokens = currentRecord;
            if (tokens != null) {
                currentRecord = tokens;
            } else {
                logWriter.println("Line : " +
                        (settings.rowCount + 1L) +
                        " : " + "Invalid Date Format. ");
            }
        }
        // A null result from applyValues keeps the record as it was, as in parseLine.
        if (limits != null) {
            // get the result
            String[] tokens = limits.applyValues(currentRecord);
            // A non-null result replaces the record before the selected columns are extracted.
            if (tokens != null) {
                currentRecord = tokens;
            }
        }
        // now extract the selected features from the record
        String[] extractedValues = settings.extractFields(
                currentRecord, fieldIndices,
                stripQuotes);
        // get the index of the field which contains invalid number
        int index = settings.findInvalidNumber(
                extractedValues, fieldIndices);
        // A positive index is logged as a 1-based column, for example index 4 as col 5, without
        // the record text.
        if (index > 0) {
            if (logWriter != null) {
                logWriter.println("Line " +
                        (settings.rowCount + 1L) + " : " +
                        "Invalid numeric type in col " +
                        (index + 1));
            }
            // The row is still returned and merged. Only mergeCount records the problem.
            settings.mergeCount++;
        }
        // Only the selected columns are returned, and callers take the key as
        // extractedValues[settings.keyIndex].
        return extractedValues;
    }
    /**
     * Executes the operation in background.
     * @return Null object.
     */
    @Override
    public final Object doInBackground() {
        // SwingWorker runs this on a background thread and then schedules done on the event
        // dispatch thread. Since mergeFiles catches its own exceptions, this always returns null,
        // and done learns the outcome from failed and errorMessage.
        return mergeFiles();
    }
}
