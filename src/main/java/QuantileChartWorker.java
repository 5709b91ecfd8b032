import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.statistics.HistogramType;
import org.jfree.data.xy.XYDataset;

/**
 * Creates a quantile plot and a histogram based on lines read from
 * the output file.
 */
public final class QuantileChartWorker
    extends SwingWorker {

    /**
     * Set by any caught failure; done treats it like cancellation when writing the status text.
     */
    private boolean failed = false;
    /**
     * Counts only values actually added to values, so it never exceeds maxCases.
     */
    private long casesRead;
    private long maxCases;
    private String errorMessage = "";
    private QuantilePlotPanel owner;
    private BufferedReader reader = null;
    /**
     * Parsed values as Double, in file order; computeQuantiles sorts a copy of them.
     */
    private ArrayList values;
    private final Object valuesLock = new Object();

    /**
     * Creates a new instance of a task to load data for this histogram.
     *
     * @param owner panel that displays the charts
     * @param maxCases maximum number of cases to read
     */
    QuantileChartWorker(QuantilePlotPanel owner, long maxCases) {

        super();
        this.owner = owner;
        this.maxCases = maxCases;
    }

    /**
     * Reads the output file and collects the values of the selected
     * attribute.
     *
     * @return      <code>null</code>
     */
    private Void readCases() {

        // Reads at most maxCases non-empty lines. Empty lines do not count. Lines with the wrong
        // column count, no mapping or an unparsable value count toward the limit but add no value.
        File outputFile;
        FlowNode flowNode;
        int selectedRow, currentLineIndex, caseSize, columnsNum;
        long totalCases;
        double outputValue;
        ProjectSettings outParams;
        String strValue;
        ArrayList columnMapping;
        String signString;
        String line;
        String[] tokens, mappedValues;
        String[] signList;
        char signs;
        Pattern delimiters;

        try {
            // Gets selected attribute column.
            selectedRow = this.owner.selectedRow;
            totalCases = this.maxCases;

            currentLineIndex = selectedRow;
            // -1 means no attribute is selected. Nothing is read and casesRead stays 0, so done
            // draws no chart.
            if (currentLineIndex != -1) {
                // Allocates plotting values.
                if (this.owner.plotValues != null) {
                    this.owner.plotValues = null;
                }
                // Row 0 receives the z-values and row 1 the sorted data. The rows are sized by
                // maxCases, which bounds the number of values kept.
                this.owner.plotValues = new float[2][(int) totalCases];

                // Obtains data node from controller.
                flowNode = DataUtils.findSourceNode(this.owner.
                    controller);

                // Checks if flow node exists.
                if (flowNode != null) {
                    // Gets output parameters.
                    outParams = flowNode.getOutParams();

                    // Gets output file and header setting.
                    outputFile = outParams.getOutputFile();
                    signString = outParams.getSuffix();

                    // Gets new column mappings.
                    columnMapping = DataUtils.
                        buildFilterList(this.owner.controller,
                        flowNode);

                    // Sets initial case read.
                    casesRead = 0;

                    // Initializes number of processed cases.
                    caseSize = 0;

                    reader = new BufferedReader(new FileReader(
                        outputFile));

                    // Extracts the input delimiters from the 
                    // description and builds a pattern.
                    strValue = outParams.getDescription();
                    // Only the first character of the description is used as the delimiter. An
                    // empty description throws StringIndexOutOfBoundsException, which is not
                    // caught here.
                    signs = strValue.charAt(0);
                    signList = new String[]{Character.toString(
                        signs)};

                    // Skips first line from the input file if the 
                    // first line is containing the names.
                    DataUtils.skipHeader(reader, signString);

                    // Gets number of columns in output file.
                    columnsNum = outParams.getEntries().length;

                    // Initializes the plotting values.
                    values = new ArrayList();

                    // The delimiter is wrapped in a character class, so ';' gives "[;]".
                    delimiters
                        = Pattern.compile("[" + signList[0] + "]");

                    // Reads case by case as long as there are more
                    // lines and the case limit has not been reached.
                    while ((line = reader.readLine()) != null
                        && caseSize < totalCases) {

                        // Checks if stopped.
                        if (isCancelled()) {
                            // Cancellation is checked once per line and exits through the
                            // InterruptedException handler with the message "Cancelled".
                            throw new InterruptedException(
                                "Cancelled");
                        }

                        // Trims the line. If an empty string
                        // is given, the empty line gets ignored.
                        line = line.trim();
                        if (line.length() == 0) {
                            continue;
                        }

                        // Increases number of processed cases.
                        caseSize++;

                        // Sets progress bar value.
                        if (caseSize % 100 == 0) {
                            // Updated every 100 counted lines, so 300 of 1200 gives 25. A limit of
                            // zero never enters the loop, so this never divides by zero.
                            this.setProgress((int) ((double) caseSize
                                / totalCases * 100.0));
                        }

                        // Splits tokens wrt delimiter symbol.
                        tokens = delimiters.split(line);

                        // Checks if number of columns matches, 
                        // if not, skips case.
                        if (tokens.length != columnsNum) {
                            continue;
                        }

                        // Maps output columns wrt header and 
                        // skips line, if mapping can not be found.
                        mappedValues = DataUtils.
                            applyFilters(tokens, columnMapping);
                        if (mappedValues == null 
                            || mappedValues.length == 0) {
                            // Skips line.
                            continue;
                        }

                        // Parses the value.
                        try {
                            // currentLineIndex is the position of the selected attribute within
                            // the mapped columns.
                            outputValue
                                = Double.parseDouble(
                                mappedValues[currentLineIndex]);
                        } catch (NumberFormatException
                            numberFormatException) {
                            // Skips line.
                            continue;
                        }

                        // Increases number of read cases.
                        synchronized (valuesLock) {
                            this.values.add(outputValue);
                            casesRead++;
                        }
                    }
                }
            }
        } catch (InterruptedException interruptedException) {
            failed = true;
            errorMessage = interruptedException.getMessage();
        } catch (FileNotFoundException fileNotFoundException) {
            failed = true;
            errorMessage = fileNotFoundException.getMessage();
        } catch (IOException iOException) {
            failed = true;
            errorMessage = iOException.getMessage();
        } catch (OutOfMemoryError error1) {
            // Running out of memory is reported as a failure with hints, rather than ending the
            // worker.
            failed = true;
            errorMessage = new StringBuffer().append(
                error1.getMessage()).append(". ").append(
                "Solution 1: Reduce the "
                + "number of cases to filter. ").append(
                "Solution 2: Increase the heap size and try "
                + "again.").toString();
        } finally {
            // A close failure replaces any earlier error message.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException iOException) {
                    failed = true;
                    errorMessage = iOException.getMessage();
                }
            }
        }
        return (null);
    }

    /**
     * Displays appropriate text on status bar and shows the charts.
     */
    public final void done() {
        // Runs on the event thread after reading ends, or at once on cancellation. Charts are
        // still drawn from whatever values were read, even after cancellation or failure.
        if (isCancelled() || failed) {
            // Displays status message.
            this.owner.statusLabel.setMessage("Stopped. Num cases "
                + "processed = " + casesRead);

            // Sets error message.
            this.owner.messagePanel.showError(errorMessage);
        } else {
            // Updates status bar.
            this.owner.statusLabel.setMessage("Done");

            // Clears progress bar.
            this.setProgress(0);
        }
        synchronized (valuesLock) {
        if (casesRead > 0) {
            // Computes quantiles.
            this.computeQuantiles();
            // Only the values read are plotted; the unused slots leave no points at zero.
            this.owner.plotValues = new float[][] {Arrays.copyOf(this.owner.plotValues[0], (int) casesRead), Arrays.copyOf(this.owner.plotValues[1], (int) casesRead)};

            // Creates X axis label.
            String xLabel = "Standard Normal Quantiles (z-values)";

            // Creates Y axis label.
            String yLabel = this.owner.dataAttributes[this.owner.
                selectedRow].getName();

            this.owner.chartPanel.setChart(
                this.owner.createChart(xLabel, yLabel));

            // Shows correlation coefficient.
            this.owner.correlationField.setText(
                this.owner.numberFormat.format(this.owner.mean));

            // Creates histogram.
            this.owner.chart = this.
                createHistogramChart(this.owner.histogram, this.owner.dataset,
                yLabel);

            // Shows histogram.
            this.owner.scatterChartPanel.setChart(
                this.owner.chart);

            // Frees memory.
            this.owner.plotValues = null;
            // Dropped once the charts hold them; the next run allocates new ones.
            this.owner.histogram = null;
            this.owner.dataset = null;
        }
        }
        // The mouse listener and the Create Chart button come back in every outcome, whether or
        // not charts were drawn.
        this.owner.attributeTable.addMouseListener(this.owner.mouseListener);
        ((VisualizeFrame) this.owner.controller.getDialog()).
            getCreateChartButton().setEnabled(true);
    }

    /**
     * Creates a histogram chart with an optional normal curve.
     *
     * @param histogram   histogram dataset
     * @param normalCurve normal curve dataset, may be <code>null</code>
     * @param title       chart title
     * @return            histogram chart
     */
    private JFreeChart createHistogramChart(HistogramDataset histogram,
        XYDataset normalCurve, String title) {
        // A zero margin makes the bars touch.
        XYBarRenderer renderer = new XYBarRenderer(0.0);
        renderer.setSeriesPaint(0, Color.blue);
        NumberAxis xAxis = new NumberAxis(" ");
        ValueAxis yAxis = new NumberAxis("Relative Frequency");
        yAxis.setLowerBound(0.0);
        // The range axis is fixed from 0 to 1 rather than fitted to the data.
        yAxis.setUpperBound(1.0);
        XYPlot plot = new XYPlot(histogram, xAxis, yAxis, renderer);
        NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
        domainAxis.setAutoRange(false);
        XYBarRenderer barRenderer = (XYBarRenderer) plot.getRenderer();
        barRenderer.setSeriesPaint(0, Color.GRAY);
        barRenderer.setDrawBarOutline(true);
        if (normalCurve != null) {
            // The same axis object also serves as range axis 1, so the curve and the bars share
            // one scale.
            plot.setRangeAxis(1, yAxis);
            StandardXYItemRenderer lineRenderer
                = new StandardXYItemRenderer();
            plot.setDataset(1, normalCurve);
            plot.setRenderer(1, lineRenderer);
            plot.mapDatasetToRangeAxis(1, 1);
            // FORWARD draws the bars first and the curve on top.
            plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
            plot.setOrientation(PlotOrientation.VERTICAL);
        }
        return new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT,
            plot, false);
    }

    /**
     * Returns the standard normal quantile of the given probability.
     *
     * @param p probability, larger than 0 and less than 1
     * @return  z-value
     * @throws IOException if the probability is out of range
     */
    private double quantileNormal(double p) throws IOException {
        // Rejects 0 and 1, where the logarithm below would be infinite.
        if (p <= 0.0 || p >= 1.0) {
            throw new IOException("Invalid input argument (" + p
                + "); must be larger than 0 but less than 1.");
        }
        // Uses symmetry: below 0.5 the result for p is negated, otherwise 1 - p is used, so the
        // approximation only sees tail probabilities up to 0.5.
        return p < 0.5
            ? -QuantilePlotPanel.inverseNormalApprox(
                Math.sqrt(-2.0 * Math.log(p)))
            : QuantilePlotPanel.inverseNormalApprox(
                Math.sqrt(-2.0 * Math.log(1.0 - p)));
    }

    /**
     * Pairs each sorted value with the normal quantile of its rank, then fills plotValues and the
     * correlation. With at least two values it also builds a standardized histogram and a normal
     * curve.
     */
    private void computeQuantiles() {
        double p;
        double maxValue = 0;
        double minValue = 0;
        double xValue;
        double meanValue = 0;
        double sumXy = 0;
        double sigmaX = 0;
        double sigmaY = 0;
        double sigmaXX = 0;
        double sigmaYY = 0;
        int i, iMax;
        double sdValue;
        double[] delta;
        double zValue;

        iMax = this.values.size();
        if (iMax <= 0) {
            return;
        }
        delta = new double[iMax];
        for (i = 0; i < iMax; i++) {
            delta[i] = ((Double) this.values.get(i)).doubleValue();
        }        
        // Sorting makes rank i the i-th smallest value, which the quantile pairing relies on.
        Arrays.sort(delta, 0, iMax);
        // The minimum starts from the attribute's maximum and the maximum from its minimum. The
        // loop lowers or raises each as values pass them.
        minValue = this.owner.dataAttributes[this.owner.selectedRow].
            getMax();
        maxValue = this.owner.dataAttributes[this.owner.selectedRow].
            getMin();
        for (i = 0; i < iMax; i++) {
            xValue = delta[i];
            if (xValue < minValue) {
                minValue = xValue;
            }
            if (xValue > maxValue) {
                maxValue = xValue;
            }
            // Plotting position (i + 0.5) / n: with n = 4 this gives 0.125, 0.375, 0.625 and
            // 0.875, always strictly between 0 and 1.
            p = ((i + 1) - 0.5) / iMax;
            try {
                zValue = this.quantileNormal(p);
                // owner.maxValue and owner.minValue only widen; they are not reset here.
                if (zValue > this.owner.maxValue) {
                    this.owner.maxValue = zValue;
                }
                if (zValue < this.owner.minValue) {
                    this.owner.minValue = zValue;
                }
            } catch (IOException iOException) {
                continue;
            }
            sigmaX = sigmaX + zValue;
            sigmaXX = sigmaXX + zValue * zValue;
            sigmaY = sigmaY + xValue;
            sigmaYY = sigmaYY + xValue * xValue;
            sumXy = sumXy + zValue * xValue;
            this.owner.plotValues[0][i] = (float)
                zValue;
            this.owner.plotValues[1][i] = (float) xValue;
        }
        if (iMax > 0) {
            // Pearson correlation of the z-values and data from running sums: (Σxy - ΣxΣy/n) /
            // sqrt((Σx² - (Σx)²/n)(Σy² - (Σy)²/n)).
            this.owner.mean = (sumXy - sigmaX * sigmaY / iMax)
                / (Math.sqrt((sigmaXX - sigmaX * sigmaX / iMax)
                * (sigmaYY - sigmaY * sigmaY / iMax)));
            // The sample standard deviation divides by n - 1, so at least two values are required,
            // and they must not all be equal.
            if (iMax >= 2 && delta[0] < delta[iMax - 1]) {
                meanValue = sigmaY / iMax;
                sdValue = Math.sqrt((sigmaYY - sigmaY * sigmaY
                    / iMax) / (iMax - 1));
                for (i = 0; i < iMax; i++) {
                    // Converts each value to its z-score; with mean 10 and deviation 2, 14 becomes
                    // 2.
                    delta[i] = (delta[i] - meanValue) / sdValue;
                }
                this.owner.histogram
                    = new HistogramDataset();
                // Ten bins over the standardized values.
                this.owner.histogram.addSeries(
                    this.owner.dataAttributes[this.owner.selectedRow].
                    getName(), delta, 10);
                // The bounds are standardized the same way as the data.
                maxValue = (maxValue - meanValue) / sdValue;
                minValue = (minValue - meanValue) / sdValue;
                this.owner.dataset = null;
                // The normal curve and area scaling are added only for a non-empty range.
                // Otherwise dataset stays null and the chart shows bars alone.
                if (minValue < maxValue) {
                    this.owner.dataset
                        = this.owner.sampleNormal(minValue, maxValue, 0, 1);
                    this.owner.histogram.
                        setType(HistogramType.SCALE_AREA_TO_1);
                }
            }
        }
    }

    /**
     * Reads the file and collects the values.
     *
     * @return      <code>null</code>
     */
    @Override
    public final Object doInBackground() {
        return (readCases());
    }

}
