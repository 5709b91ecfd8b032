/*
 * Runs class-balancing resampling of a delimited input file on a SwingWorker background thread and
 * then publishes the result. resample clones the panel's attributes and may discretize them. It
 * then streams rows through oversample or undersample, writing the kept or copied rows to the
 * output file and recounting them into the clones, and finally stores the counts in origData. done
 * runs afterwards on the event thread and either shows the recorded error or hands the output to
 * the filter node and tab pane. All shared state lives in fields of the ClassBalancerPanel, and
 * failures are caught and kept in failed and errorMessage rather than thrown.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

final class ResampleWorker extends SwingWorker {
    
    /**
     * Set on the background thread inside resample and read in done, which shows errorMessage when
     * failed is true or the task was cancelled.
     */
    private boolean failed = false;
    private String errorMessage = "";
    
    /**
     * Kept as fields so the finally block in resample can close whichever stream was opened before
     * an exception.
     */
    private BufferedReader br;
    private PrintWriter pw;
    private ClassBalancerPanel cbp;
    
    ResampleWorker(ClassBalancerPanel cbPanel) {
        super();
        
        this.cbp = cbPanel;
    }
    
    /**
     * Always returns null; every exception, including the InterruptedException thrown when the
     * task is cancelled, is caught and recorded.
     */
    private Void resample() {
        try {
            ProjectSettings datasets = cbp.data;
            int filePosition = cbp.selectedAttr;
            
            br = new BufferedReader(new FileReader(cbp.inputFile));
            ArrayList<Attribute> stringAtts = cbp.getAttributes();
            cbp.newAttributes = new Attribute[stringAtts.size()];
            
            // The loops record counts into these clones through DataUtils.updateCounts, while the
            // label array used for the missing-value check in both loops comes from
            // cbp.attributes.
            for (int c = 0; c < stringAtts.size(); c++) {
                cbp.newAttributes[c] = (Attribute) stringAtts.get(c).clone();
                cbp.newAttributes[c].reset();
            }
            
            // Discretization runs only while the data is unmodified; both sampling loops call
            // markModified(true) at their end, so a later run skips this step and the per-row
            // assignBin.
            if (cbp.data.isModified() == false) {
                cbp.lastResult = new Discretizer2();
                cbp.lastResult.discretize(cbp.attributes, cbp.missingValue, cbp.data.getMaxRows());
            }
            
            int rowsInput = datasets.getMaxRows();
            BinLabelBuilder binBuilder = new BinLabelBuilder();
            binBuilder.labelBins(cbp.newAttributes, rowsInput, cbp.missingValue);
            
            if (cbp.overSample == true) {
                // over-sample
                pw = new PrintWriter(new BufferedWriter(new FileWriter(cbp.outputFile)));
                cbp.filter.setSubtitle("Oversampling");
                oversample(br, pw, cbp.outputTag, filePosition);
            } else {
                // A null output file becomes an IOException, which is caught below so done can
                // show its message.
                if (cbp.outputFile == null) {
                    throw new IOException("Output file is null.");
                }
                // under-sample
                pw = new PrintWriter(new FileWriter(cbp.outputFile));
                cbp.filter.setSubtitle("Undersampling");
                undersample(br, pw, cbp.outputTag, filePosition);
            }
            
            // The finally block closes both streams again; a second close on a BufferedReader or
            // PrintWriter has no effect.
            br.close();
            pw.close();
                        
            // seedValue holds the number of rows written and rowCount the number of rows for which
            // updateCounts returned 1; both are copied into origData below.
            cbp.origData.setSuffix(cbp.outputTag);
            cbp.origData.setInputFile(cbp.outputFile);
            cbp.origData.setOutputFile(cbp.outputFile);
            cbp.origData.setDescription(cbp.filterName);
            cbp.origData.setLastModified(cbp.seedValue);
            cbp.origData.setSavedAt((long) cbp.rowCount);
            cbp.origData.setGap((int) cbp.seedValue);
            cbp.origData.setFirstRow((int) cbp.seedValue);
            
            // Each clone's total is set to the number of rows written before entropy (numeric) or
            // percents (nominal) are computed from its counts.
            for (int c = 0, strings = cbp.newAttributes.length; c < strings; c++) {
                cbp.newAttributes[c].setTotal(cbp.seedValue);
                
                if (cbp.newAttributes[c].isNumeric()) {
                    cbp.newAttributes[c].computeEntropyNumeric();
                } else if (cbp.newAttributes[c].isNominal()) {
                    cbp.newAttributes[c].computePercents();
                    cbp.attributes[c].getValuesArray();
                }
            }
            
            cbp.origData.setEntries(cbp.newAttributes);
                                    
        } catch (Exception ex) {
            // ex.getMessage() may be null, and done passes it to showError as it stands.
            failed = true;
            errorMessage = ex.getMessage();
        } finally {
            if(br != null){
                try {
                    br.close();
                } catch (IOException e) {
                    failed = true;
                    errorMessage = e.getMessage();
                }
            }
            if (pw != null) {
                pw.close();
            }
        }
        
        return null;
    }
    
    /**
     * Runs on the event dispatch thread once doInBackground has returned, whether it failed, was
     * cancelled or succeeded.
     */
    @Override
    public final void done() {
        if (isCancelled() || failed == true) {
            cbp.status.showError(errorMessage);
            cbp.log.setText("Stopped.");
            cbp.filter.setProcessed(false);
        } else {
            cbp.filter.setFile(cbp.outputFile);
            cbp.filter.setNodeModel(new NamedDataSource(cbp.origData));
            cbp.filter.setOutParams(cbp.origData);
            cbp.filter.requestRepaint();
            
            // All tabs except the selected one are disabled, so the tab whose settings produced
            // this output stays the only one in use.
            int totalTabs = cbp.tabPane.getTabCount();
            int current = cbp.tabPane.getSelectedIndex();
            
            for (int i = 0; i < totalTabs; i++) {
                if (current != i) {
                    cbp.tabPane.setEnabledAt(i, false);
                }
            }
            
            cbp.tabPane.repaint();
            
            cbp.filter.setSubtitle(cbp.tabPane.getTitleAt(current));
            cbp.filter.setVisible(true);
            
            // The node, just marked changed, is marked clean again and redrawn.
            if (cbp.filter.isVisible()) {
                cbp.filter.setVisible(false);
                cbp.filter.requestRepaint();
            }
            
            cbp.filter.setProcessed(true);
            cbp.filter.requestRepaint();
            
            cbp.log.setText("Done");
            
            DataPreparator.logArea.append("\nCreated file: " + cbp.outputFile.getPath());
            
            // Progress is reset so a later run starts its bar from zero.
            this.setProgress(0);
        }
        
        // The file buttons and the run button are restored on success, failure and cancellation
        // alike, each only when its object is present.
        if (cbp.sourceFile != null && cbp.sourceFile.length() > 0) {
            cbp.secondButton.setVisible(true);
        }
        
        if (cbp.outputFile != null && cbp.outputFile.length() > 0) {
            cbp.firstButton.setVisible(true);
        }
        
        if (cbp.runButton != null) {
            cbp.runButton.setEnabled(true);
        }

    }
    
    /**
     * Each data row is kept with the probability stored in underWeights for its class, so a rate
     * of 0.25 keeps about one in four rows of that class.
     */
    private void undersample(BufferedReader br, PrintWriter pw, String suffix, int fileSplit) throws IOException, InterruptedException {
        String line;
        int line_no = 0;
        double keep_rate;
        FlowNode output;
        
        // The source node's description supplies the delimiter characters, which are placed in a
        // regex character class, so ",;" splits on either a comma or a semicolon.
        output = DataUtils.findSourceNode(cbp.filter);
        ProjectSettings inputData = output.getOutParams();
        String delims = inputData.getDescription();
        
        // The header is written to the output first and skipped in the input, so the loop below
        // sees only data rows.
        DataUtils.writeHeader(cbp.inputFile.getName(), pw, cbp.data, cbp.filterName, cbp.quoteChar, cbp.outputOptions, suffix, cbp.outputFile);
        DataUtils.skipHeader(br, cbp.data.getSuffix());
        
        cbp.rowCount = 0;
        cbp.colCount = 0;
        // seedValue counts rows written to the output in this run.
        cbp.seedValue = 0;
        
        String[] fields = new String[cbp.newAttributes.length];
        
        Pattern delimiterPattern = Pattern.compile("[" + delims + "]");
        
        String[] lab = cbp.attributes[fileSplit].getLabels();
        
        while ((line = br.readLine()) != null) {
            if (isCancelled()) {
                throw new InterruptedException("Cancelled");
            }
            
            if (line == null) {
                continue;
            }
            
            line = line.trim();
            line_no++;
            
            if (line_no % 100 == 0) {
                setProgress((int) (((double) line_no / cbp.instanceCount) * 100));
            }
            
            if (line.length() == 0) {
                continue;
            }
            
            String[] sl = delimiterPattern.split(line);
            int fl = sl.length;
            // Rows whose field count differs from the attribute count are dropped without being
            // written or counted.
            if (fl != cbp.attributes.length) {
                continue;
            }
            
            for (int c = 0; c < fl; c++) {
                fields[c] = sl[c].trim();
            }
            
            if (cbp.data.isModified() == false && cbp.lastResult != null) {
                Discretizer2.assignBin(cbp.attributes, cbp.missingValue, cbp.data.getMaxRows(), fields);
            }
            
            // The row's class label is looked up in the balancing attribute; its index selects
            // both the label checked below and the keep rate.
            cbp.nominalCount = cbp.attributes[fileSplit].indexOfLabel(fields[fileSplit]);
            
            // With busy set, rows whose class label equals the missing value are dropped.
            if (cbp.busy && lab[cbp.nominalCount].equals(cbp.missingValue)) {
                continue;
            }
            
            keep_rate = (Double) cbp.underWeights.get(cbp.nominalCount);
            // Math.random returns a value in [0, 1), so a keep rate of 1.0 keeps every row of that
            // class.
            double rand = Math.random();
            if (rand <= keep_rate) {
                int result;
                
                // A result of 1 counts toward rowCount and -1 toward colCount; any other result
                // counts toward neither, but the row is still written.
                if ((result = DataUtils.updateCounts(cbp.newAttributes, fields, cbp.missingValue)) == 1) {
                    cbp.rowCount++;
                } else if (result == -1) {
                    cbp.colCount++;
                }
                
                fields = DataUtils.quoteFields(fields, cbp.quoteChar, cbp.filterName);
                
                // Fields are joined with filterName as the separator, and the last field ends the
                // line.
                for (int i = 0; i < (fields.length - 1); i++) {
                    pw.print(fields[i] + cbp.filterName);
                }
                
                pw.println(fields[fields.length - 1]);
                cbp.seedValue++;
            }
            
        }
        
        // The number of lines read is stored as the gap and the number of rows written as
        // lastModified.
        cbp.data.markModified(true);
        cbp.data.setGap(line_no);
        cbp.data.setDescription(DataUtils.defaultDescription);
        cbp.data.setLastModified(cbp.seedValue);
    }
    
    /**
     * Shared by both copy loops in oversample so each written copy is counted the same way as a
     * row kept by undersample.
     */
    private void countRow(String[] row) throws IOException {
        int result = DataUtils.updateCounts(cbp.newAttributes, row, cbp.missingValue);
        if (result == 1) {
            cbp.rowCount++;
        } else if (result == -1) {
            cbp.colCount++;
        }
    }
    
    /**
     * Each row is written overWeights times on average: the whole part of its weight always, plus
     * one more copy with probability equal to the fraction, so a weight of 2.4 writes 2 copies and
     * a third 40% of the time.
     */
    private void oversample(BufferedReader br, PrintWriter pw, String suffix, int fileSplit) throws IOException, InterruptedException {
        String line;
        int line_no = 0;
        String[] fields = new String[cbp.newAttributes.length];
        double j;
        int i;
        
        cbp.rowCount = 0;
        cbp.colCount = 0;
        cbp.seedValue = 0;
        
        FlowNode output = DataUtils.findSourceNode(cbp.filter);
        ProjectSettings inputData = output.getOutParams();
        String delims = inputData.getDescription();
        
        DataUtils.writeHeader(cbp.inputFile.getName(), pw, cbp.data, cbp.filterName, cbp.quoteChar, cbp.outputOptions, suffix, cbp.outputFile);
        DataUtils.skipHeader(br, cbp.data.getSuffix());
        
        Pattern delimiterPattern = Pattern.compile("[" + delims + "]");
        
        setProgress(0);
        
        String[] lab = cbp.attributes[fileSplit].getLabels();
        
        while ((line = br.readLine()) != null) {
            if (isCancelled()) {
                throw new InterruptedException("Cancelled");
            }
            
            line = line.trim();
            line_no++;
            
            if (line_no % 100 == 0) {
                setProgress((int) (((double) line_no / cbp.instanceCount) * 100));
            }
            
            if (line.length() == 0) {
                continue;
            }
            
            String[] sl = delimiterPattern.split(line);
            
            int fl = sl.length;
            
            if (fl != cbp.attributes.length) {
                continue;
            }
            
            for (int c = 0; c < fl; c++) {
                fields[c] = sl[c].trim();
            }
            
            if (cbp.data.isModified() == false) {
                Discretizer2.assignBin(cbp.attributes, cbp.missingValue, cbp.data.getMaxRows(), fields);
            }
            
            // A label missing from the balancing attribute gives -1 and aborts the whole run
            // through the catch in resample.
            cbp.nominalCount = cbp.newAttributes[fileSplit].indexOfLabel(fields[fileSplit]);
            
            if (cbp.nominalCount == -1) {
                throw new IOException("Invalid index of the balancing attribute.");
            }
            
            if (cbp.busy && lab[cbp.nominalCount].equals(cbp.missingValue)) {
                continue;
            }
            
            j = (Double) cbp.overWeights.get(cbp.nominalCount);
            
            // A weight of zero or below aborts the run, so this path never drops a class except
            // through the missing-value rule.
            if (j <= 0) {
                throw new IOException("Invalid number of copies " + j + "." + " The number of copies must be > 0.");
            }
            
            int jWhole = (int) j;
            double jRest = j - jWhole;
            
            for (i = 0; i < jWhole; i++) {
                countRow(fields);
                String[] quoted = DataUtils.quoteFields(fields, cbp.quoteChar, cbp.filterName);
                
                for (int f = 0; f < (quoted.length - 1); f++) {
                    pw.print(quoted[f] + cbp.filterName);
                }
                
                pw.println(quoted[quoted.length - 1]);
                
                cbp.seedValue++;
            }
            
            // take the rest based on an uniform random number < j - (int) j
            double g = Math.random();
            
            // Since g is in [0, 1), a whole-number weight such as 3.0 never adds an extra copy.
            if (g < jRest) {
                countRow(fields);
                String[] quoted = DataUtils.quoteFields(fields, cbp.quoteChar, cbp.filterName);
                
                for (int currentField = 0; currentField < (quoted.length - 1); currentField++) {
                    pw.print(quoted[currentField] + cbp.filterName);
                }
                
                pw.println(quoted[quoted.length - 1]);
                
                cbp.seedValue++;
            }
        }
        
        cbp.data.markModified(true);
        cbp.data.setGap(line_no);
        
        // The row count is stored as the first row only when fewer than 10000 rows were written.
        if ((int) cbp.seedValue < 10000) {
            cbp.data.setFirstRow((int) cbp.seedValue);
        }
        
        cbp.data.setDescription(DataUtils.defaultDescription);
    }
    
    /**
     * Runs on the worker thread; SwingWorker calls done after it returns.
     */
    @Override
    public final Object doInBackground() {
        return resample();
    }
}
