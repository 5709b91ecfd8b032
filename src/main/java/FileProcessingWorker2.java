import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

/**
 * Background worker that writes a lagged copy of the input file: for every
 * selected column, columns holding the values of the previous rows are added.
 * The attribute statistics of the data set are updated along the way.
 */
final class FileProcessingWorker2 extends SwingWorker<Void, Void> {

    private LagDataPanel task;

    /**
     * set when the processing failed
     */
    private boolean failed = false;

    /**
     * message of the failure
     */
    private String errorMessage = "";

    /**
     * file reading handler
     */
    private BufferedReader reader;

    /**
     * file writing handler
     */
    private PrintWriter writer;

    FileProcessingWorker2(LagDataPanel task) {
        super();
        this.task = task;
    }

    // run the parsing in background
    @Override
    public final Void doInBackground() {
        // Every exception is caught inside processFile, so failures reach done() through failed
        // and errorMessage, not through get().
        return processFile();
    }

    //this method runs in Event Dispatch Thread
    @Override
    public final void done() {
        // Runs after processFile returns. A cancelled or failed run leaves the session
        // unprocessed, but the button updates at the end happen on both paths.
        int selected;

        // deal with abnormal thread termination
        if (isCancelled() || failed) {
            task.logger.setMessage(errorMessage);
            task.statusHandler.setMessage("Stopped.");
            task.session.setProcessed(false);
        } else {

            //disable every tab except the selected one
            int tabs = task.tabbedPane.getTabCount();
            // Only the tab selected when processing ended stays enabled, and its title becomes the
            // session subtitle.
            selected = task.tabbedPane.getSelectedIndex();
            for (int a = 0; a < tabs; a++) {
                if (selected != a) {
                    task.tabbedPane.setEnabledAt(a, false);
                }
            }
            task.tabbedPane.repaint();
            task.session.setSubtitle(task.tabbedPane.getTitleAt(selected));
            //set the output file
            task.session.setFile(task.outputFile);
            task.session.setNodeModel(new NamedDataSource(task.sourceDataSet));

            task.session.setOutParams(task.sourceDataSet);

            task.session.requestRepaint();
            task.session.setVisible(true);

            if (task.session.isVisible()) {
                task.session.setVisible(false);
                task.session.requestRepaint();
            }

            task.session.setProcessed(true);
            task.statusHandler.setMessage("Done");
            setProgress(0);

            DataPreparator.logArea.append(
                    "\nCreated file: " + task.outputFile.getPath());
        }

        //if the context file exists and it is not empty
        if (task.contextFile != null && task.contextFile.length() > 0L) {
            task.prevButton.setVisible(true);
        }

        //if the output file exists and it is not empty
        if (task.outputFile != null && task.outputFile.length() > 0L) {
            task.nextButton.setVisible(true);
        }

        //delete the context file if it is empty
        if ((task.contextFile != null) && (task.contextFile.length() == 0)) {
            // Only an empty context file is deleted; a non-empty one keeps the previous button
            // visible.
            task.contextFile.delete();
        }

        // The run button is enabled again on every path, including cancel and failure.
        task.runButton.setEnabled(true);
    }

    private Void processFile() {
        LinkedList[] supplies;
        String separator, suffix;
        File input, output;
        String name;
        int[] indices;
        int lag;
        try {
            input = task.inputFile;
            output = task.outputFile;
            name = task.lagName;
            indices = task.selectedIndices;
            lag = task.lag;

            //reserve memory for the FIFO queues
            supplies = new LinkedList[indices.length];
            // One FIFO per selected column; each holds up to lag + 1 values, oldest first.
            for (int u = 0; u < supplies.length; u++) {
                supplies[u] = new LinkedList();
            }

            FlowNode node = DataUtils.findSourceNode(task.session);

            //obtain the delimiter of interest
            ProjectSettings parameters = node.getOutParams();
            separator = parameters.getDescription();

            //open input file
            reader = new BufferedReader(new FileReader(input));

            suffix = parameters.getSuffix().trim();

            //create the output file handler
            writer = new PrintWriter(new BufferedWriter(new FileWriter(output)));

            //expand column definition so we can accommodate the new columns
            ArrayList list = expandColumns(indices, lag);

            //prepare the column list on which data will
            //be written consecutively
            task.originalAttributes = new Attribute[list.size()];
            // Each selected column becomes lag + 1 attributes, so 3 columns with lag 2 give 9.
            for (int a = 0; a < list.size(); a++) {

                //copy each attribute and reset it
                task.originalAttributes[a] = (Attribute) ((Attribute) list.get(a)).clone();
                task.originalAttributes[a].reset();
            }

            //clear the values of the copied attributes
            for (int a = 0; a < task.originalAttributes.length; a++) {
                task.originalAttributes[a].getValues().clear();
            }

            //pass the attributes to the data set
            task.sourceDataSet.setEntries(task.originalAttributes);

            //write the header of the output file
            DataUtils.writeHeader(input.getName(), writer, task.sourceDataSet, task.outputName, task.classIndex, task.lagOptions, name, output);

            //advance the reader past the header
            DataUtils.skipHeader(reader, suffix);

            int gap = task.dataSet.getMaxRows();

            //label the bins of the attributes
            BinLabelBuilder labels = new BinLabelBuilder();
            labels.labelBins(task.originalAttributes, gap, task.relationName);

            int num_rows = 0;
            int total = 0;

            //total number of rows, used to report the progress
            long lines = task.dataSet.getLastModified();

            String line;
            String[] input_columns, output_columns;

            //prepare pattern matching
            Pattern pattern = Pattern.compile("[" + separator + "]");
            // The pattern above treats every separator character as a delimiter, so ",;" splits on
            // commas and semicolons alike.
            int row = 0;
            //write the content of the input file to the output file
            output_columns = new String[task.originalAttributes.length];

            //fill the queues with the first lag + 1 rows
            for (int b = 0; (line = reader.readLine()) != null; b++) {
                // Rows 0 to lag fill the queues. The row read when b reaches lag + 1 stays in line
                // and is the first one the main loop handles.
                if (b >= (lag + 1)) {
                    break;
                }

                if (isCancelled()) {
                    throw new InterruptedException();
                }
                row++;

                //skip white space
                line = line.trim();

                //skip empty lines
                while (line != null && line.length() == 0) {
                    line = reader.readLine();
                }

                //report the progress every 100 rows
                if (row % 100 == 0) {
                    // Row 300 of 1200 gives 25.
                    setProgress((int) (row / (double) lines * 100D));
                }

                input_columns = pattern.split(line);
                for (int a = 0; a < supplies.length; a++) {
                    // A row with fewer fields than a selected index throws here, and the run ends
                    // as failed.
                    supplies[a].addLast(input_columns[indices[a]]);
                }
            }

            //collect the content of the queues
            ArrayList temp = new ArrayList();
            // Queues are flattened in column order, oldest first, matching expandColumns: with lag
            // 2, name_0 holds the value two rows back, name_1 one row back, and name the current
            // row.
            for (int a = 0; a < supplies.length; a++) {
                Iterator itt = supplies[a].iterator();
                while (itt.hasNext()) {
                    temp.add(itt.next());
                }
            }

            for (int a = 0; a < temp.size(); a++) {
                output_columns[a] = (String) temp.get(a);
            }

            // Values are joined with outputName, which is also stored as the data set's delimiter.
            for (int a = 0; a < output_columns.length - 1; a++) {
                writer.print(output_columns[a] + task.outputName);
            }
            //write the last value and end the row
            writer.println(output_columns[output_columns.length - 1]);
            num_rows++;

            //update the attribute statistics with the current row
            DataUtils.updateCounts(task.originalAttributes, output_columns, task.relationName, task.numAttributes);

            //count the row if one of its values equals the relation name
            boolean found = false;
            // A row adds at most one to total, however many of its values equal relationName.
            for (int b = 0; b < output_columns.length && !found; b++) {
                if (output_columns[b].equals(task.relationName)) {
                    total++;
                    found = true;
                }
            }

            while (line != null) {
                if (isCancelled()) {
                    throw new InterruptedException();
                }
                row++;

                //trim current line
                line = line.trim();

                //skip empty lines; the file may end with them
                while (line != null && line.length() == 0) {
                    line = reader.readLine();
                }
                if (line == null) {
                    break;
                }

                //report the progress every 100 rows
                if (row % 100 == 0) {
                    setProgress((int) (row / (double) lines * 100D));
                }

                input_columns = pattern.split(line);
                for (int a = 0; a < supplies.length; a++) {
                    // Dropping the oldest value before appending keeps each queue at lag + 1
                    // values.
                    supplies[a].removeFirst();
                    supplies[a].addLast(input_columns[indices[a]]);
                }

                //print out the content of the queues
                temp.clear();
                for (int a = 0; a < supplies.length; a++) {
                    Iterator itt = supplies[a].iterator();
                    while (itt.hasNext()) {
                        temp.add(itt.next());
                    }
                }

                for (int a = 0; a < temp.size(); a++) {
                    output_columns[a] = (String) temp.get(a);
                }

                for (int a = 0; a < output_columns.length - 1; a++) {
                    writer.print(output_columns[a] + task.outputName);
                }
                //write the last value and end the row
                writer.println(output_columns[output_columns.length - 1]);
                num_rows++;

                //update the attribute statistics with the current row
                DataUtils.updateCounts(task.originalAttributes, output_columns, task.relationName, task.numAttributes);

                //count the row if one of its values equals the relation name
                found = false;
                for (int b = 0; b < output_columns.length && !found; b++) {
                    if (output_columns[b].equals(task.relationName)) {
                        total++;
                        found = true;
                    }
                }

                //read the next row - if any
                line = reader.readLine();
            }

            //close the IO streams
            reader.close();
            // Flushed and closed before the written file is recorded in the data set.
            writer.flush();
            writer.close();

            //lists where to store the indices of the numeric attributes, respectively the others
            ArrayList rules = new ArrayList();
            ArrayList labels2 = new ArrayList();
            for (int a = 0; a < task.originalAttributes.length; a++) {
                if (task.originalAttributes[a].isNumeric()) {
                    rules.add(new Integer(a));
                } else {
                    labels2.add(new Integer(a));
                }
            }

            //update the statistics of every attribute
            for (int a = 0; a < task.originalAttributes.length; a++) {
                // The total is the number of written rows, not input rows: 10 data rows with lag 2
                // give 8, since the first lag rows only fill the window.
                task.originalAttributes[a].setTotal(num_rows);
                if (task.originalAttributes[a].isNumeric()) {
                    task.originalAttributes[a].computeEntropyNumeric();
                } else if (task.originalAttributes[a].isNominal()) {
                    task.originalAttributes[a].ensureValue(task.relationName);
                    task.originalAttributes[a].computePercents();
                }
            }

            //update the list of the numeric column indices
            task.sourceDataSet.setRules(rules);
            //update the list of the other column indices
            task.sourceDataSet.setLabels(labels2);
            task.sourceDataSet.setSuffix(name);
            //set the delimiter
            task.sourceDataSet.setDescription(task.outputName);
            task.sourceDataSet.setInputFile(output);
            task.sourceDataSet.setOutputFile(output);
            task.sourceDataSet.setEntries(task.originalAttributes);
            //insert the number of rows
            task.sourceDataSet.setLastModified(num_rows);
            task.sourceDataSet.setSavedAt(total);
            task.sourceDataSet.setGap(num_rows);
            // For 10000 rows or more the first-row value is left as it was.
            if (num_rows < 10000) {
                task.sourceDataSet.setFirstRow(num_rows);
            }
            task.sourceDataSet.setViewSettings(DataUtils.defaultViewSettings);
        } catch (Exception ex) {
            // Cancellation arrives here as InterruptedException, so a cancelled run is also marked
            // failed; its message is null.
            failed = true;
            errorMessage = ex.getMessage();
        } finally {
            try {
                // Closing again covers exits by exception; closing an already closed reader or
                // writer has no effect.
                if (writer != null) {
                    writer.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException iox) {
                failed = true;
                errorMessage = iox.getMessage();
            }
        }
        return null;
    }

    /**
     * For each selected column this adds lag new attributes of the same type, then the source
     * attribute itself: column t with lag 2 gives t_0, t_1, t.
     */
    private ArrayList expandColumns(int[] indices, int lag) {
        ArrayList cols = new ArrayList();
        for (int a = 0; a < indices.length; a++) {
            for (int b = 0; b < lag; b++) {
                cols.add(new Attribute(task.attributes[indices[a]].getName() + "_" + b, task.attributes[indices[a]].getType()));
            }
            cols.add(task.attributes[indices[a]]);
        }
        return cols;
    }
}
