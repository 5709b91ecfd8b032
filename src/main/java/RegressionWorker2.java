/*
 * Reads, on a background thread, up to maxRows records of the project's source file, applies the
 * flow's filters, and collects numeric pairs from the two columns chosen on the panel. Each pair
 * is stored in panel.data and added into running sums of x, y, their squares and their product.
 * When the work ends, done() turns those sums into the Pearson correlation and the least-squares
 * line, writes them and a new chart to the panel, and re-adds the table listeners. The sums and
 * the pair count are instance fields shared by the two phases.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

import org.jfree.chart.JFreeChart;

public final class RegressionWorker2 extends SwingWorker {

    private RegressionPanel panel;
    private boolean hadError = false;
    private String errorMessage = null;
    /**
     * Caps both the number of records read and the length of the two float arrays.
     */
    private long maxRows;
    private BufferedReader reader = null;
    /**
     * Running totals filled by loadData and consumed by done(); count is the number of pairs that
     * reached them.
     */
    private double sumX = 0.0, sumXSquared = 0.0, sumY = 0.0,
            sumYSquared = 0.0, sumXY = 0.0;
    private long count;

    RegressionWorker2(RegressionPanel panel, long maxRows) {
        super();
        this.panel = panel;
        this.maxRows = maxRows;
    }

    @Override
    public final Object doInBackground() {
        return loadData();
    }

    private Long loadData() {
        // This local counter tracks non-blank lines for the row cap and progress. The field
        // this.count counts only accepted pairs and serves as the array index, so it never exceeds
        // the local count and stays below maxRows when written.
        int count = 0;
        int xIdx = panel.xAttribute;
        int yIdx = panel.yAttribute;
        long maxRows = this.maxRows;
        String delimiter;
        try {
            // With either column unset (-1), nothing is read, and done() sees a count of 0, so no
            // chart is built.
            if (xIdx != -1 && yIdx != -1) {
                if (panel.data != null) {
                    panel.data = null;
                }
                try {
                    // Holds one float row for x and one for y, sized to the cap. An
                    // OutOfMemoryError is rethrown as an InterruptedException with hints, so it
                    // reaches the same handler as a cancel.
                    panel.data = new float[2][(int) maxRows];
                } catch (OutOfMemoryError e) {
                    throw new InterruptedException(e.getMessage() + ". " +
                                          "Solution 1: Reduce the number of cases to filter. " +
                                          "Solution 2: Increase the size of the heap and try again.");
                }
                FlowNode root = DataUtils.findSourceNode(panel.controller);
                if (root == null) throw (new IOException("Root node is null."));
                ProjectSettings projectSettings = root.getOutParams();
                File inputFile = projectSettings.getOutputFile();
                String fileSuffix = projectSettings.getSuffix();
                ArrayList parsers = DataUtils.buildFilterList(panel.controller, root);
                this.count = 0;
                reader = new BufferedReader(new FileReader(inputFile));
                // The field separator is the first character of the settings' description, used
                // inside a regex character class.
                delimiter = Character.toString(projectSettings.getDescription().charAt(0));
                DataUtils.skipHeader(reader, fileSuffix);
                int numValues = projectSettings.getEntries().length;
                Pattern delimiterPattern =
                        Pattern.compile("[" + delimiter + "]");
                String line;
                // The cap is tested after readLine, so the loop ends once maxRows non-blank lines
                // have been counted.
                while ((line = reader.readLine()) != null &&
                        count < maxRows) {
                    if (isCancelled()) {
                        throw new InterruptedException("Cancelled");
                    }
                    line = line.trim();
                    if (line.length() == 0) {
                        continue;
                    }
                    count++;
                    // Progress updates every 100 non-blank lines as a percentage of the cap; 500
                    // lines against a cap of 2000 gives 25.
                    if (count % 100 == 0) {
                        setProgress((int) (((double) count / (double) maxRows) *
                                100));
                    }
                    String[] values = delimiterPattern.split(line);
                    // --- If the number of values is != to the expected amount,
                    // --- just skip.  It must be invalid
                    if (values.length != numValues) {
                        continue;
                    }
                    // --- Parse the data
                    values = DataUtils.applyFilters(values, parsers);
                    // A filter can drop a record by returning null or an empty array.
                    if (values == null || values.length == 0) continue;
                    double x, y;
                    try {
                        x = Double.parseDouble(values[xIdx]);
                        y = Double.parseDouble(values[yIdx]);
                    } catch (NumberFormatException e) {
                        // A pair with a non-numeric side is skipped whole, so the sums and the
                        // arrays stay in step.
                        continue;
                    }
                    panel.data[0][(int) this.count] = (float) x;
                    panel.data[1][(int) this.count] = (float) y;
                    sumX += x;
                    sumXSquared += x * x;
                    sumY += y;
                    sumYSquared += y * y;
                    sumXY += x * y;
                    this.count++;
                }
            }
        } catch (InterruptedException ie) {
            hadError = true;
            ie.getMessage();
        } catch (FileNotFoundException fnfe) {
            // This handler must precede the IOException one because FileNotFoundException is its
            // subclass; only the IOException handler keeps a message for done().
            hadError = true;
            fnfe.getMessage(); 
        } catch (IOException ioe) {
            hadError = true;
            errorMessage = ioe.getMessage();
        } finally {
            // Runs whether the loop ended by end of file, cap, cancel or error.
            if (reader != null) {
                try {
                reader.close();
                } catch (IOException ioe) {
                    hadError = true;
                    ioe.getMessage(); 
                }
            }
        }
        return null;
    }

    @Override
    public final void done() {
        // Stopped or failed runs still compute the results below from the pairs gathered so far.
        if (isCancelled() || hadError) {
            panel.statusLabel.setMessage("Stopped. Num cases processed = " + count +
                    (errorMessage != null ? ". " + errorMessage : ""));
        } else {
            panel.statusLabel.setMessage("Done");
            setProgress(0);
        }
        if (count > 0) {
            // Centered sums give Sxy = sumXY - sumX*sumY/n, with Sxx and Syy built the same way;
            // then r = Sxy/sqrt(Sxx*Syy), slope = Sxy/Sxx, and intercept = mean y - slope*mean x.
            // For (1,2), (2,4), (3,6): Sxy = 28-24 = 4, Sxx = 14-12 = 2, Syy = 56-48 = 8, so r =
            // 1, slope 2 and intercept 0.
            double numXY = sumXY - sumX * sumY / count;
            double x = sumXSquared - sumX * sumX / count;
            double y = sumYSquared - sumY * sumY / count;
            double denom = Math.sqrt(x * y);
            panel.coefficient = numXY / denom;
            double slope = numXY / x;
            double intercept = (sumY / count) - slope * (sumX / count);
            panel.equation = "y = " + panel.numberFormat.format(intercept) +
                    " + " + "(" + panel.numberFormat.format(slope) + ")" +
                    " x";
            panel.coefficients = new double[2];
            panel.coefficients[0] = intercept;
            panel.coefficients[1] = slope;
            String xAttrName = panel.dataAttributes[panel.xAttribute].getName();
            String yAttrName = panel.dataAttributes[panel.yAttribute].getName();
            JFreeChart chart = panel.createChart(xAttrName, yAttrName);
            chart.setTitle(panel.modelName);
            panel.chartPanel.setChart(chart);
            panel.correlationField.setText(panel.numberFormat.format(panel.coefficient));
            if (panel.regressionLineField != null) {
                panel.regressionLineField.setText(panel.equation);
            }
            // The pair arrays are released only after createChart has been called.
            panel.data = null;
        }
        // --- Re-enable the select boxes
        panel.xTable.addMouseListener(panel.xMouseListener);
        // Listeners and the chart button are restored on every run, whether it finished, stopped
        // or failed.
        panel.yTable.addMouseListener(panel.yMouseListener);
        ((VisualizeFrame) panel.controller.getDialog()).getCreateChartButton().setEnabled(true);
    }
}
