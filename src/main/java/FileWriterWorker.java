/*
 * Splits the flow's source data file into several output files in the background and rebuilds the
 * owner's dataset description from the rows sent to the first file. writeFiles opens one writer
 * per output file and writes their headers. It then routes each non-blank input line to the file
 * chosen by owner.computeChunkCount, updating attribute counts only for file 0, and finally sets
 * rules, labels and totals on owner.originalInstances. done runs on the event thread and either
 * installs that description on owner.sourceView or shows the error; process relays published
 * status text.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

/**
 * Support for splitting files.
 *
 */
final class FileWriterWorker extends SwingWorker {

    private FileSplitPanel owner;
    private BufferedReader reader;
    /**
     * One writer per output file, indexed like owner.outputFiles. The finally block flushes and
     * closes whatever was opened.
     */
    private PrintWriter[] writers;
    private boolean failed = false;
    /**
     * Set from the caught exception. It can be null when the exception has no message, such as the
     * cancellation interrupt.
     */
    private String errorMessage = "";

    FileWriterWorker(FileSplitPanel owner) {
        super();
        this.owner = owner;
    }

    private Void writeFiles() {
        try {
            File inputFile = owner.inputFile;
            File[] outputFiles = owner.outputFiles;
            int numFiles = owner.fileCount;
            int index = owner.splitColumn;
            FlowNode node = DataUtils.findSourceNode(owner.sourceView);
            ProjectSettings settings = node.getOutParams();
            String description = settings.getDescription();
            String valueLabel = settings.getPrefix();
            // The getLastModified value of the source settings is used as the row total for sizing
            // chunks.
            long total = settings.getLastModified();
            int margin = settings.getMargin();
            String suffix = settings.getSuffix().trim();
            String line;
            writers = new PrintWriter[numFiles];
            int numSelected = 0;
            int i = 0;
            // for every output file open a PrintWriter for it
            for (i = 0; i < numFiles; i++) {
                writers[i] = new PrintWriter(outputFiles[i]);
            }
            reader = new BufferedReader(new FileReader(inputFile));
            // The cast binds to total before the division, so this is integer division: total 1000
            // over 3 files gives 333 lines per file.
            int numLinesPerFile = (int) total / numFiles;
            ArrayList selectedList = toArrayList(owner.attributes);

            // Attributes are cloned and reset so the counts gathered below describe the first
            // output file without altering owner.attributes. They are set as entries of
            // originalInstances before writeHeader receives it.
            owner.selectedAttributes = new Attribute[selectedList.size()];
            for (int j = 0; j < selectedList.size(); j++) {
                owner.selectedAttributes[j] = (Attribute) (((Attribute) selectedList.get(j)).clone());
                owner.selectedAttributes[j].reset();
            }

            for (int j = 0; j < owner.selectedAttributes.length; j++) {
                owner.selectedAttributes[j].getValues().clear();
            }
            owner.originalInstances.setEntries(owner.selectedAttributes);
            // open and write headers for each file
            for (i = 0; i < numFiles; i++) {
                DataUtils.writeHeader(inputFile.getName(), writers[i],
                        owner.originalInstances, owner.prefix, owner.separatorChar,
                        owner.extensionSource, owner.suffix, owner.outputFiles[i]);
            }

            // skip the comments
            DataUtils.skipHeader(reader, suffix);
            // currentLine counts only non-blank data lines and is the position passed to
            // computeChunkCount. lineCount below also counts blank lines and drives progress.
            int currentLine = 0;
            // max rows to search from
            int maxRows = owner.currentInstances.getMaxRows();
            // label bins
            BinLabelBuilder binLabeler = new BinLabelBuilder();
            binLabeler.labelBins(owner.selectedAttributes, maxRows, valueLabel);
            int count = 0;
            // Progress denominator, taken from the current dataset's getLastModified value.
            int actualCount = (int) (owner.currentInstances.getLastModified());
            // create a separator for pieces in the line
            String regex = "[" + description + "]";
            // Each character of description acts as a field separator.
            Pattern p = Pattern.compile(regex);
            String[] pieces;
            int lineCount = 0;
            int current = 0;
            int tmpCount = 0;
            // for each line until there are no more lines
            publish("Creating files ...");
            while ((line = reader.readLine()) != null) {
                if (isCancelled()) {
                    throw new InterruptedException();
                }
                lineCount++;
                line = line.trim();
                if (line.length() == 0) {
                    continue;
                }
                if (lineCount % 100 == 0) {
                    // report progress
                    setProgress((int) ((double) lineCount / (double) actualCount * 100.0));
                }
                pieces = p.split(line);
                String value;
                // A negative splitColumn means no column drives the split, so computeChunkCount
                // receives an empty value.
                if (index >= 0) {
                    value = pieces[index];
                } else {
                    value = "";
                }
                current = owner.computeChunkCount(numFiles, currentLine, numLinesPerFile, value);
                // print all values in the line to the writer
                for (int q = 0; q < pieces.length - 1; q++) {
                    // Fields are rejoined with owner.prefix as the output separator; the last
                    // field ends the line without one.
                    writers[current].print(pieces[q] + owner.prefix);
                }
                // end the line with the last value
                writers[current].println(pieces[pieces.length - 1]);
                // if a new writer
                if (current != tmpCount) {
                    // When routing moves to a different file, the writer used last is closed;
                    // tmpCount holds that previous index.
                    writers[tmpCount].close();
                    tmpCount = current;
                }
                // update the frequency table for the first file
                if (current == 0) {
                    // Only rows sent to file 0 feed the attribute counts, numSelected and count,
                    // so the rebuilt description matches the first output file.
                    DataUtils.updateCounts(owner.selectedAttributes, pieces, valueLabel, margin);
                    for (int q = 0; q < pieces.length; q++) {
                        // A row adds at most 1 to numSelected: a row with valueLabel in two fields
                        // still adds 1 because of the break.
                        if (pieces[q].equals(valueLabel)) {
                            numSelected++;
                            break;
                        }
                    }
                    count++;
                }
                currentLine++;
            }
            // Closing again in finally does no harm, and that pass also covers writers left open
            // when an exception ends the loop early.
            reader.close();
            // flush the writer's buffers
            writers[current].flush();
            // close the last writer
            writers[current].close();
            ArrayList rules = new ArrayList();
            ArrayList labels = new ArrayList();
            // Indices of numeric attributes become rules; all others become labels.
            for (i = 0; i < owner.selectedAttributes.length; i++) {
                if (owner.selectedAttributes[i].isNumeric()) {
                    // if numeric, flag as a potential rule
                    rules.add(new Integer(i));
                } else {
                    // otherwise flag as potential label
                    labels.add(new Integer(i));
                }
            }

            for (i = 0; i < owner.selectedAttributes.length; i++) {
                // Each attribute gets the first-file row count as its total before its statistics
                // are computed. Nominal attributes are also made to contain valueLabel.
                owner.selectedAttributes[i].setTotal(count);
                if (owner.selectedAttributes[i].isNumeric()) {
                    owner.selectedAttributes[i].computeEntropyNumeric();
                } else if (owner.selectedAttributes[i].isNominal()) {
                    owner.selectedAttributes[i].ensureValue(valueLabel);
                    owner.selectedAttributes[i].computePercents();
                }
            }

            owner.originalInstances.setRules(rules);
            owner.originalInstances.setLabels(labels);
            owner.originalInstances.setSuffix(owner.suffix);
            owner.originalInstances.setDescription(owner.prefix);
            // Input and output both point at the first output file, so the description refers to
            // it rather than the original input.
            owner.originalInstances.setInputFile(owner.outputFiles[0]);
            owner.originalInstances.setOutputFile(owner.outputFiles[0]);
            owner.originalInstances.setEntries(owner.selectedAttributes);
            owner.originalInstances.setLastModified(count);
            owner.originalInstances.setSavedAt(numSelected);
            owner.originalInstances.setGap(count);
            // firstRow is set to count only below 10000 rows; otherwise it is left unchanged.
            if (count < 10000) {
                owner.originalInstances.setFirstRow(count);
            }
            owner.originalInstances.setViewSettings(DataUtils.defaultViewSettings);
        } catch (Exception ex) {
            failed = true;
            errorMessage = ex.getMessage();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    failed = true;
                    errorMessage = ex.getMessage();
                }
            }
            if (writers != null) {
                // Loops to owner.fileCount, the same count that sized the array. Slots never
                // opened are null and are skipped.
                for (int i = 0; i < owner.fileCount; i++) {
                    if (writers[i] != null) {
                        // flush the writers
                        writers[i].flush();
                        writers[i].close();
                    }
                }
            }
        }
        return null;
    }

    @Override
    public final void done() {
        // On success, only the selected tab stays enabled, and owner.sourceView takes over the
        // rebuilt description and the first output file.
        if ((!isCancelled()) && (!failed)) {
            int pages = owner.tabbedPane.getTabCount();
            int selectedPageIndex = owner.tabbedPane.getSelectedIndex();
            // disable all the pages besides the selected one
            for (int i = 0; i < pages; i++) {
                if (selectedPageIndex != i) {
                    owner.tabbedPane.setEnabledAt(i, false);
                }
            }
            owner.tabbedPane.repaint();
            // The selected tab's title becomes the node's subtitle.
            String title = owner.tabbedPane.getTitleAt(selectedPageIndex);
            owner.sourceView.setSubtitle(title);
            if ((owner.outputFiles != null) && (owner.outputFiles.length > 0)) {
                owner.sourceView.setFile(owner.outputFiles[0]);
            }
            owner.sourceView.setNodeModel(new NamedDataSource(owner.originalInstances));
            owner.sourceView.setOutParams(owner.originalInstances);
            owner.sourceView.requestRepaint();
            // Busy is set and then cleared again while the node is repainted.
            owner.sourceView.setBusy(true);
            if (owner.sourceView.isBusy()) {
                owner.sourceView.setBusy(false);
                owner.sourceView.requestRepaint();
            }
            owner.sourceView.setProcessed(true);
            owner.progressReporter.setMessage("Done");
            setProgress(0);
            if ((owner.outputFiles != null) && (owner.outputFiles.length > 0)) {
                // Only the first output file is logged.
                DataPreparator.logArea.append("\nCreated file: " + owner.outputFiles[0].getPath());
            }
        } else {
            owner.statusPanel.showError(errorMessage);
            owner.progressReporter.setMessage("Stopped");
        }
    }

    @Override
    protected final void process(List data) {
        // Runs on the event thread with batched publish messages. Each message overwrites the
        // last, so only the latest stays visible, and the loop stops once the task is cancelled.
        for (Iterator iter = data.iterator(); iter.hasNext() && (!isCancelled());) {
            String message = (String) iter.next();
            owner.progressReporter.setMessage(message);
        }
    }

    /**
     * Copies references in array order; the cloning happens later in writeFiles.
     */
    private static ArrayList toArrayList(Attribute[] attributes) {
        ArrayList list = new ArrayList();
        for (int index = 0; index < attributes.length; index++) {
            list.add(attributes[index]);
        }
        return list;
    }

    @Override
    public final Object doInBackground() {
        // Runs on a background thread. writeFiles records failures in failed and errorMessage
        // instead of throwing, so done decides the outcome from those fields and isCancelled.
        return writeFiles();
    }
}
