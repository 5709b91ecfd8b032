/*
 * Reads one numeric column of the flow's source file in the background and plots its empirical
 * cumulative distribution on the owner's chart. doInBackground runs readData, which parses values
 * into a shared list. done then runs on the event thread: it reports status, calls computeCdf to
 * fill the preallocated owner.plotData, trims that data to the number of values and builds the
 * chart. The values list is guarded by the worker's own monitor because it is written in the
 * background and read in done.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

/**
 * Support for computing the cumulative distribution function.
 */
public final class CumulativeDistributionWorker extends SwingWorker {

    private QuantileChartPanel owner;
    private BufferedReader reader = null;
    /**
     * Count of values actually parsed and kept, so it always equals values.size(). done reads it
     * to decide whether to plot and to report how far a stopped run got.
     */
    private volatile long processed;
    private ArrayList values;
    private boolean failed = false;
    private String errorMessage = null;
    /**
     * Upper bound on non-blank lines read. It sizes owner.plotData and is the denominator for
     * progress.
     */
    private long limit;

    CumulativeDistributionWorker(QuantileChartPanel owner, long limit) {
        super();
        this.owner = owner;
        this.limit = limit;
    }

    private Void readData() {
        try {
            // owner.selectedRow is used as the field index into each split line. With -1 nothing
            // is read, processed stays 0 and done draws no chart.
            int column = owner.selectedRow;
            // if an attribute is selected
            if (column != -1) {
                if ((owner.plotData != null)) {
                    owner.plotData = null;
                }
                try {
                    // The plot array is sized to limit, not to the number of values read.
                    // computeCdf fills only the first values.size() slots and done trims the rest.
                    // Running out of memory is rethrown as an interrupt so it ends in the same
                    // failed path.
                    owner.plotData = new float[2][(int) limit];
                } catch (OutOfMemoryError err) {
                    throw new InterruptedException(err.getMessage() +
                            ". Solution 1: Reduce the number of cases to filter. Solution 2: Increase the size of the heap and try again.");
                }

                FlowNode parent;
                // get the parent
                if ((parent = DataUtils.findSourceNode(owner.controller)) != null) {
                    ProjectSettings childSettings;
                    // get the source
                    File source = (childSettings = parent.getOutParams()).getOutputFile();
                    String suffix = childSettings.getSuffix();
                    ArrayList attrs = DataUtils.buildFilterList(owner.controller, parent);
                    processed = 0;
                    reader = new BufferedReader(new FileReader(source));
                    String description = childSettings.getDescription();
                    // Only the first character of the description is the field separator. It is
                    // wrapped in a character class below, so a character such as '|' or '.'
                    // matches literally rather than as a regex operator.
                    String separator = Character.toString(description.charAt(0));
                    String line;
                    // move the reader past the comments
                    DataUtils.skipHeader(reader, suffix);
                    // Lines whose field count differs from the number of declared entries are
                    // skipped and never reach processed.
                    int numEntries = childSettings.getEntries().length;
                    values = new ArrayList();
                    String[] pieces;
                    int k = 0;
                    Pattern p = Pattern.compile("[" + separator + "]");
                    // k counts non-blank lines, including those later rejected for field count,
                    // filtering or parse errors. The loop therefore stops after limit such lines,
                    // not after limit values.
                    while (((line = reader.readLine()) != null) && (k < limit)) {
                        if (isCancelled()) {
                            throw new InterruptedException("Cancelled");
                        }
                        line = line.trim();
                        if (line.length() == 0) {
                            continue;
                        }
                        k++;
                        if (k % 100 == 0) {
                            // Progress is a percentage of limit, updated every 100 lines; for
                            // example k = 2500 with limit 10000 gives 25.
                            setProgress((int) ((double) k / (double) limit * 100.0));
                        }
                        if ((pieces = p.split(line)).length == numEntries) {
                            // This local array shadows the values field, which is therefore
                            // reached through this.values.
                            String[] values = DataUtils.applyFilters(pieces, attrs);
                            if ((values != null) && (values.length != 0)) {
                                // only numeric values can be placed on axes.
                                try {
                                    double number = Double.parseDouble(values[column]);
                                    // Synchronized with done, which reads the list on the event
                                    // thread.
                                    synchronized (this) {
                                        this.values.add(Double.valueOf(number));
                                    }
                                } catch (NumberFormatException ex) {
                                    // A non-numeric field skips the increment below, keeping
                                    // processed equal to the list size.
                                    continue;
                                }
                                processed++;
                            }
                        }
                    }
                }
            }
        } catch (InterruptedException ex) {
            failed = true;
            errorMessage = ex.getMessage();
        } catch (FileNotFoundException ex) {
            failed = true;
            errorMessage = ex.getMessage();
        } catch (IOException ex) {
            failed = true;
            errorMessage = ex.getMessage();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    failed = true;
                    ex.getMessage();
                }
            }
        }
        return null;
    }

    @Override
    public final void done() {
        // if data were read okay
        if ((!isCancelled()) && (!failed)) {
            owner.statusLabel.setMessage("Done");
            setProgress(0);
        } else {
            owner.statusLabel.setMessage("Stopped. Num cases processed = " + processed
                    + ((errorMessage != null) ? ". " + errorMessage : ""));
        }
        synchronized (this) {
            // if there were any values processed
            if (processed > 0) {
                computeCdf();
                // computeCdf filled only the first values.size() entries of the limit-sized
                // arrays; copying to that length drops the unused tail.
                owner.plotData = new float[][] {Arrays.copyOf(owner.plotData[0], values.size()), Arrays.copyOf(owner.plotData[1], values.size())};
                String title = "Fractions of the data which are <= corresp. values on the y-axis";
                String attributeName = owner.dataAttributes[owner.selectedRow].getName();
                owner.chartPanel.setChart(owner.createChart(title, attributeName));
            }
        }
        // These run on every outcome, so the table listener and the create-chart button are
        // restored whether the read succeeded, failed or was cancelled.
        owner.attributeTable.addMouseListener(owner.mouseListener);
        ((VisualizeFrame) owner.controller.getDialog()).getCreateChartButton().setEnabled(true);
    }

    /**
     * Computes the cumulative distribution function for the selected
     * numeric value attribute and stores it in the plot data.
     */
    private void computeCdf() {
        int size = values.size();
        double[] x = new double[size];
        for (int i = 0; i < size; ++i) x[i] = ((Double) values.get(i)).doubleValue();
        // Sorts a copy, leaving the list in read order; after sorting, index i holds the (i+1)-th
        // smallest value.
        Arrays.sort(x, 0, size);
        double cdfValue;
        // Each fraction is (i+0.5)/size; with 4 values the fractions are 0.125, 0.375, 0.625 and
        // 0.875. Row 0 of plotData receives the fractions and row 1 the sorted values.
        for (int i = 0; i < size; ++i) {
            // cumulative fraction taken at the middle of each step
            cdfValue = ((double) (i + 1) - 0.5) / (double) size;
            double attrValue = x[i];
            owner.plotData[0][i] = (float) cdfValue;
            owner.plotData[1][i] = (float) attrValue;
        }
    }

    @Override
    public final Object doInBackground() {
        // Runs on a background thread. readData catches its own exceptions, so done is always
        // reached and judges the outcome from failed and isCancelled.
        return readData();
    }
}
