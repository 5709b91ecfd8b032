/*
 * Reads a delimited data file on a background thread and tallies per-attribute statistics: missing
 * counts, sums, label weights and nominal value counts. Each row whose numeric values all bin
 * successfully is passed to the owner's graph as a row of label strings. The source node's output
 * settings supply the file, delimiter, header suffix and missing-value code, and the filter list
 * narrows each row to the owner's attributes. When the work ends, done runs on the event thread,
 * finalizes the statistics through updateModel and re-enables the dialog buttons. The processed
 * and counts fields carry the results from the worker thread to done.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

final class FilteredCaseLoader extends SwingWorker {

    /**
     * processed counts the rows handed to the graph, while maxCases caps the number of non-blank
     * lines read.
     */
    private long processed, maxCases;	
    /**
     * counts[k] is the number of rows with exactly k+1 missing values. It stays null until the
     * first row survives filtering, so updateModel can pass null when no row got that far.
     */
    private long counts[];
    /**
     * Set when reading stops on cancellation or an I/O error, so that done reports "Stopped"
     * instead of "Done".
     */
    private boolean failed = false;
    private BufferedReader reader = null;
    private TreeBuilder owner;

    FilteredCaseLoader(TreeBuilder owner, long maxCases) {
        super();
        this.owner = owner;
        this.maxCases = maxCases;
    }

    @Override
    // Main task. Executed in background thread.
    public final Object doInBackground() {
        FlowNode dataNode;
        Attribute[] items;
        double nextL, nextU;
        double lower, upper, increment;
        int numLabels;
        try {
            setProgress(0);
            items = owner.items;
            long maxRows = maxCases;
            dataNode = owner.project;
            // The source node owns the file settings; without it the run takes the IOException
            // path and is marked failed.
            FlowNode rootNode = DataUtils.findSourceNode(dataNode);
            if (rootNode == null)
                throw new IOException("Root node is null.");
            ProjectSettings inParams = rootNode.getOutParams();
            String input;       
            input = inParams.getDescription();
            // Only the first character of the description becomes the delimiter, so the
            // description must be non-empty.
            input = Character.toString(input.charAt(0));     
            File inputFile = inParams.getOutputFile();
            String suffix = inParams.getSuffix();  
            // When a log file is configured, it is reopened and given a header line of attribute
            // names joined by the delimiter; for example, names A, B and C with a comma give
            // "A,B,C". The finally block flushes and closes the writer.
            if (ReportWriter.logFile != null) {
                ReportWriter.reopen();
                String delimiter = input;
                if (ReportWriter.logWriter != null && items.length > 0) {
                    for (int i = 0; i < items.length - 1; i++) {
                        Attribute item = items[i];
                        ReportWriter.logWriter.print(item.getName() + delimiter);
                    }
                    ReportWriter.logWriter.println(items[items.length - 1].getName());
                }
            }
            ArrayList indexes = DataUtils.buildFilterList(dataNode, rootNode);
            int numAttributes = items.length;
            processed = 0;
            dataNode.setCount(0);
            reader = new BufferedReader(new FileReader(inputFile), 4096);
            int validCases = 0;
            String missingCode = inParams.getPrefix();
            // Header lines are skipped according to the suffix before any data row is read.
            DataUtils.skipHeader(reader, suffix);
            // train is called once, before any setLabels call in the loop below.
            owner.graph.train();
            // A raw row must split into exactly as many fields as the source has headers; any
            // other row is skipped without notice.
            int totalColumns = inParams.getHeaders().size();
            counts = null;
            long positiveCases = 0;
            Pattern p = Pattern.compile("[" + input + "]");
            String line;
            // The loop stops at end of file or once maxRows non-blank lines have been counted.
            // positiveCases is incremented before column checks, so malformed rows still use up
            // the quota.
            while ((line = reader.readLine()) != null && positiveCases < maxRows) {
                validCases = 0;
                boolean foundPrefix = false;
                if (isCancelled())
                    throw new InterruptedException("Cancelled");
                if ((line.trim()).length() == 0)
                    continue; 
                positiveCases++;
                // Progress is updated every 100 lines as a percentage of maxRows; for example, 500
                // of 2000 gives 25.
                if (positiveCases % 100 == 0)  {
                    double progressPercent = ((double)positiveCases / (double)maxRows) * 100;
                    setProgress((int)progressPercent);
                }
                String[] values = p.split(line.trim());
                if (values.length != totalColumns)
                    continue;                                                               
                // Keeps only the filtered columns. An empty result skips the row, but a column
                // count that differs from items throws and ends the whole run.
                values = DataUtils.applyFilters(values, indexes);
                if (values == null || values.length == 0)
                    continue;
                if (items.length != values.length)
                    throw new IOException("Invalid number of attributes.");
                // counts is allocated lazily with one slot per filtered column, so index
                // validCases - 1 stays in range because validCases never exceeds that count.
                if (counts == null) {
                    counts = new long[values.length];
                    for (int i = 0; i < values.length; i++) {
                        counts[i] = 0;
                    }
                }
                for (int j = 0; j < numAttributes; j++){  
                    Attribute item = items[j];
                    // Missing codes are compared ignoring case. For numeric attributes a missing
                    // value is weighted at index numLabels, one past the regular labels 0 to
                    // numLabels - 1.
                    if (values[j].equalsIgnoreCase(missingCode)) {
                        foundPrefix = true;
                        item.incrementMissing();
                        validCases++;
                    }             
                    if (item.isNumeric()) {
                        numLabels = items[j].getMaxLabels();
                        if (values[j].equalsIgnoreCase(missingCode)) {                                
                            item.incrementWeight(numLabels);
                        }                                                                                        
                        else {
                            double num = 0;
                            try {
                                num = Double.parseDouble(values[j]);    
                            } 
                            catch (NumberFormatException e) {
                                // This continue belongs to the attribute loop, so an unparseable
                                // number skips only this attribute and the row goes on.
                                continue;                    
                            }
                            item.addToSum(num);
                            item.addToSumSquares(num);                                                                
                            int label = 0;
                            lower = item.getMin();
                            upper = item.getMax();
                            // Bins have equal widths between min and max. With min 0, max 10 and 5
                            // labels the width is 2, so 3.5 gets label 1; values below min get 0,
                            // and values at or above max get 4.
                            increment = (upper - lower) / numLabels;
                            nextL = lower;                                
                            if (num < lower) label = 0;
                            else if (num >= upper) label = numLabels - 1; 
                            else {
                                for (int k = 0; k < numLabels; k++) {
                                    if (num >= nextL && num < nextL + increment) {
                                        label = k;
                                        break;
                                    }
                                    nextL += increment;
                                }
                            }
                            item.incrementWeight(label);
                        }                            
                    }
                    else {
                        item.incrementValue(values[j]);
                    }
                }                    
                // The node's count tallies rows that have at least one missing value.
                if (foundPrefix)
                    dataNode.setCount(dataNode.getCount() + 1);
                if (validCases > 0)
                   counts[validCases - 1] += 1;    

                // Statistics for this row are already recorded even when bindValues rejects it.
                // Only rows where every numeric value binned go to the graph.
                if (bindValues(values, items, missingCode)) {
                    owner.graph.setLabels(values);                                                                                            
                    processed++;
                }
            }
        }
        catch (InterruptedException e) {
            failed = true;
            e.getMessage();                            
        }
        catch (FileNotFoundException e) {
            failed = true;
            e.getMessage();
        }
        catch (IOException e) {
            failed = true;
            e.getMessage();
        }
        finally {
            try {                                                
                if (reader != null)
                    reader.close();
            }
            catch (IOException e) {
                failed = true;
                e.getMessage();
            }
            if (ReportWriter.logWriter != null) {
                ReportWriter.logWriter.flush();
                ReportWriter.logWriter.close();
            }
        }
        return new Long(processed);
    }

    @Override
    // Force GUI updates to occur on the GUI thread!
    public final void done() {
        // Both branches call updateModel, so partial results are kept after a stop or failure.
        if (isCancelled() || failed) {
            updateModel();
            owner.messages.setMessage("Stopped.  Num cases processed = " + processed);
        }
        else {
            updateModel();
            setProgress(0);
            owner.messages.setMessage("Done");
        }
        owner.project.setVisible(true);
        owner.project.setProcessed(false);
        ((HandleMissingValuesFrame)owner.project.getDialog()).getCalcStatsButton().setEnabled(true);
        ((HandleMissingValuesFrame)owner.project.getDialog()).getOkButton().setEnabled(true);
        ((HandleMissingValuesFrame)owner.project.getDialog()).getCloseButton().setEnabled(true);
    }

    /**
     * Pushes counts to the project. A first pass sets each attribute's total and computes its
     * missing percentage and entropy; a second pass computes mean, variance, standard deviation
     * and mode. The updater steps then run in a fixed order, with the processed count used as both
     * the graph's seed and the context's limit.
     */
    private void updateModel() {
        owner.project.setSamples(counts);
        for (int i = 0; i < owner.items.length; i++) {
            owner.items[i].setTotal(processed);
            owner.items[i].computeMissingPercent();
            if (owner.items[i].isNominal())
               owner.items[i].computeEntropyNominal();
            else
               owner.items[i].computeEntropyNumeric();
        }
        for (int i = 0; i < owner.items.length; i++) {
            owner.items[i].computeMean();
            owner.items[i].computeVariance();
            owner.items[i].computeStdDev();
            owner.items[i].computeMode(owner.label);
        }
        owner.graph.setRandomSeed(processed);
        owner.updater.buildPairs();
        owner.updater.rebuildAdjacency();
        owner.updater.orderNodes();
        owner.updater.resetLevels();
        owner.updater.computeCoefficients();
        owner.updater.resetNodes();
        owner.context.setLimit(processed);
    }
    
    /**
     * Rewrites, in place, each non-missing numeric entry as the string of its bin index; missing
     * and nominal entries stay as text. It returns false at the first unparseable value, leaving
     * the earlier entries already rewritten.
     */
    private boolean bindValues(String[] values, Attribute[] items, String missingCode) {
        int label;
        for (int i = 0; i < values.length; i++) {
            boolean processNumeric = items[i].isNumeric() && 
                                      !values[i].equalsIgnoreCase(missingCode);
            if (processNumeric) {
                if ((label = binIndex(i, values[i])) == -1)
                    return false;
                values[i] = String.valueOf(label);
            }
        }
        return true;
    }
    
    /**
     * Finds the first interval [lower_i, upper_i) in the owner's bounds for this attribute that
     * holds the value. Values below the first lower bound get 0, and values matching no interval
     * get the last index. With bins [0,5) and [5,10): 7 gives 1, 12 gives 1 and -3 gives 0. It
     * returns -1 only when parsing fails.
     */
    private int binIndex(int modelIdx, String value) {
        double num;
        int lastIndex = owner.upperBounds[modelIdx].length - 1;
        int binLabel = lastIndex;
        try {
             num = Double.parseDouble(value);    
        } 
        catch (NumberFormatException e) {
             return -1;                    
        }    
        if (num < owner.lowerBounds[modelIdx][0])
           binLabel = 0;
        else {
            for (int i = 0; i < owner.upperBounds[modelIdx].length; i++) {
                if (num >= owner.lowerBounds[modelIdx][i] && 
                    num < owner.upperBounds[modelIdx][i]) {
                    binLabel = i;
                    break;
                }
                else
                    binLabel = lastIndex;
            }
        }
        return binLabel;
    }

}
