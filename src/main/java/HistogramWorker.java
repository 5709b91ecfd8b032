/*
 * Reads the source node's delimited data file on a SwingWorker thread and collects one numeric
 * column's values, split into one list per value of an optional nominal column. readData runs in
 * the background and fills values, casesRead, failed and errorMessage. done then runs on the Swing
 * event thread and reports status. It turns the collected lists into one histogram chart per
 * series, shows the chart chosen by attrIndex, and turns the chart button and table mouse
 * listeners back on. The owner's numericAttrIndex, nominalAttrIndex and dataAttributes are read by
 * both phases and must not change while the worker runs.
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
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.statistics.HistogramType;
import org.jfree.data.xy.XYDataset;

// File reading thread.

final class HistogramWorker extends SwingWorker {

    /**
     * Panel that supplies the attribute indexes and metadata, and that receives the finished
     * charts and status messages.
     */
    private HistogramPanel owner;

    private int binCount;

    private boolean normalized;

    /**
     * Kept as a field so the finally block in readData can close it on every exit path.
     */
    private BufferedReader reader;

    // Holds numeric values per nominal value (if any).

    private ArrayList[] values = null;

    /**
     * One series per nominal value, or a single series when no nominal attribute is chosen; it
     * sizes values and every per-series array in buildCharts.
     */
    private int seriesCount;

    private long maxCases;

    /**
     * Index into owner.charts of the chart shown once loading ends.
     */
    private int attrIndex;

    /**
     * Counts records whose numeric field parsed. This includes records whose nominal value matched
     * no label and was not stored.
     */
    private long casesRead;

    // Did we fail?

    private boolean failed = false;

    /**
     * Shown in the message panel by done when loading failed or was cancelled.
     */
    private String errorMessage = "";

    HistogramWorker(HistogramPanel owner, long maxCases, int attrIndex, int binCount, boolean normalized) {
        super();
        this.owner = owner;
        this.maxCases = maxCases;
        this.attrIndex = attrIndex;
        this.binCount = binCount;
        this.normalized = normalized;
    }

    /**
     * Does all its work through fields and always returns null. A record is dropped when its field
     * count differs from the node's entry count, when the filters leave nothing, or when the
     * numeric field does not parse. Failures and cancellation are recorded in failed and
     * errorMessage rather than thrown.
     */
    private JFreeChart[] readData() {

        String recordSeparator;
        String selectedSeparator;

        try {

            int dataLength;

            String line;

            String[] record;
            String[] filteredRecord;

            String nominalValue;

            Double numericValue;

            int seriesIndex;

            int count = 0;

            // Limit data loading.

            int maxRecords = (int)maxCases;

            // An index of -1 means no grouping. Labels are computed before reading so that
            // indexOfLabel can map each record's nominal text to a series index.
            if(owner.nominalAttrIndex != -1) {
                // Num values of the nominal attribute.
                seriesCount = owner.dataAttributes[owner.nominalAttrIndex].getNumValues();
                // Build the labels of the nominal attribute.
                owner.dataAttributes[owner.nominalAttrIndex].computeLabels();
            }
            else {
                seriesCount = 1;
            }

            values = new ArrayList[seriesCount];
            for(int i = 0; i < seriesCount; i++) {
                values[i] = new ArrayList();
            }

            FlowNode node = DataUtils.findSourceNode(owner.controller);
            if(node == null) {
                return null;
            }

            // Current working file and separator of the node.

            ProjectSettings nodeParams = node.getOutParams();
            File workingInputFile = nodeParams.getOutputFile();
            selectedSeparator = nodeParams.getDescription();
            // Only the first character of the node's description is used as the field delimiter.
            recordSeparator = Character.toString(selectedSeparator.charAt(0));
            String attributeType = nodeParams.getSuffix();

            ArrayList records = DataUtils.buildFilterList(owner.controller, node);

            casesRead = 0;

            // Create a reader for the node's current data.

            reader = new BufferedReader(new FileReader(workingInputFile));

            // Skip the header.

            DataUtils.skipHeader(reader, attributeType);

            // Number of fields every accepted record must have.
            dataLength = nodeParams.getEntries().length;

            // Wraps the single delimiter character in a regex character class, so a "," separator
            // gives "[,]".
            Pattern pattern = Pattern.compile("[" + recordSeparator + "]");

            // readLine runs before the limit test, so once count reaches maxRecords one extra line
            // is read and discarded.
            while((line = reader.readLine()) != null && count < maxRecords) {
                if(isCancelled()) {
                    throw new InterruptedException("Cancelled");
                }

                // Skip blank lines.

                if(line.trim().length() == 0) {
                    continue;
                }

                // Counts every non-blank line, accepted or not, so progress follows lines read.
                count++;

                // Update the progress indicator.

                if(count % 100 == 0) {
                    // Example: count 2500 of maxRecords 10000 gives progress 25.
                    int progress = (int)((count/(double)maxRecords)*100);
                    setProgress(progress);
                }

                // Split the line into tokens.

                while(true) {

                    // The while(true) block runs once; each break skips the current record and
                    // moves on to the next line.
                    record = pattern.split(line.trim());

                    // Skip records with the wrong number of fields.

                    if(record.length != dataLength) {
                        break;
                    }

                    // Keep only the selected columns.

                    filteredRecord = DataUtils.applyFilters(record, records);

                    if(filteredRecord == null || filteredRecord.length == 0) {
                        break;
                    }

                    // Skip values that are not numbers.

                    try {
                        numericValue = Double.valueOf(filteredRecord[owner.numericAttrIndex]);
                    }
                    catch(NumberFormatException nfe) {
                        break;
                    }

                    seriesIndex = 0;

                    if(owner.nominalAttrIndex != -1) {
                        nominalValue = filteredRecord[owner.nominalAttrIndex];
                        seriesIndex = owner.dataAttributes[owner.nominalAttrIndex].indexOfLabel(nominalValue);
                    }

                    // -1 means the nominal text matched no label, so the value is left out of
                    // every series.
                    if(seriesIndex != -1) {
                        values[seriesIndex].add(numericValue);
                    }

                    casesRead++;

                    break;

                }

            }

        }
        catch(FileNotFoundException fnfe) {
            failed = true;
            errorMessage = fnfe.getMessage();
        }
        catch(IOException ioe) {
            failed = true;
            errorMessage = ioe.getMessage();
        }
        catch(InterruptedException ire) {
            failed = true;
            errorMessage = ire.getMessage();
        }
        finally {
            try {
                if(reader != null) {
                    reader.close();
                }
            }
            catch(IOException ioe) {
                failed = true;
                errorMessage = ioe.getMessage();
            }
        }

        return null;

    }

    /**
     * Charts are built from whatever values were collected, even after a failure or cancellation,
     * so a stopped run still shows a partial histogram.
     */
    public final void done() {
        if(isCancelled() || failed) {
            owner.messagePanel.setMessage(errorMessage);
            owner.statusLabel.setMessage("Stopped. Num cases processed = " + casesRead);
        }
        else {
            owner.messagePanel.setMessage("");
            owner.statusLabel.setMessage("Done");
            setProgress(0);
        }
        buildCharts(normalized);
        owner.chartPanel.setChart(owner.charts[attrIndex]);
        owner.chartPanel.repaint();
        VisualizeFrame frame = (VisualizeFrame)owner.controller.getDialog();
        frame.getCreateChartButton().setEnabled(true);
        owner.numericTable.addMouseListener(owner.numericMouseListener);
        owner.nominalTable.addMouseListener(owner.nominalMouseListener);
    }

    // Create or update the chart.

    private void buildCharts(boolean normalized) {

           // Each series is binned either between the numeric attribute's min and max, or, when
           // normalized, on the z-score scale with a normal curve to compare against.
           int seriesSize;

        double mean;
        double total;
        double totalSq;
        double stdDev;

        double minZ;
        double maxZ;
        double sampleX;

        double[][] valuesY = new double[seriesCount][];

        HistogramDataset[] histograms = new HistogramDataset[seriesCount];

        XYDataset[] sampleDatasets = new XYDataset[seriesCount];

        for(int i = 0; i < seriesCount; i++) {

            seriesSize = values[i].size();
            valuesY[i] = new double[seriesSize];
            histograms[i] = new HistogramDataset();

            double minX = owner.dataAttributes[owner.numericAttrIndex].getMin();
            double maxX = owner.dataAttributes[owner.numericAttrIndex].getMax();

            if(normalized) {

                total = 0;
                totalSq = 0;

                int k = 0;

                for(int j = 0; j < seriesSize; j++) {
                    sampleX = ((Double)values[i].get(j)).doubleValue();
                    valuesY[i][k++] = sampleX;
                    total += sampleX;
                    totalSq += sampleX*sampleX;
                }

                // Can't determine the bin width, skip...

                if(minX >= maxX) {
                    // A series skipped here and below keeps an empty HistogramDataset and a null
                    // curve, and still gets a chart in the title loop.
                    continue;
                }

                // Need at least 2 values for the sample standard deviation.

                if(seriesSize < 2) {
                    continue;
                }

                mean = total/seriesSize;

                // Sample standard deviation from the running sums. Values 2, 4, 6 give total 12
                // and totalSq 56, so (56 - 144/3)/2 = 4 and stdDev is 2, with mean 4.
                stdDev = Math.sqrt((totalSq - total*total/seriesSize) / (seriesSize - 1));

                // Identical values give no spread to standardize by, skip...

                if(!(stdDev > 0)) {
                    // Written as !(stdDev > 0) so that a NaN result is also skipped.
                    continue;
                }

                // Standardize the values.

                for(int j = 0; j < seriesSize; j++) {
                    // With mean 4 and stdDev 2, the values 2, 4, 6 become -1, 0, 1.
                    valuesY[i][j] =  (valuesY[i][j] - mean)/stdDev;
                }

                // The attribute's full range is standardized so that bins cover the same span for
                // every series. With min 0 and max 10 this gives -2 to 3.
                minZ = (minX - mean)/stdDev;
                maxZ = (maxX - mean)/stdDev;

                histograms[i].addSeries(owner.dataAttributes[owner.numericAttrIndex].getName(), valuesY[i], binCount, minZ, maxZ);

                sampleDatasets[i] = null;
                // The curve is sampled over the same z range as the bins.
                sampleDatasets[i] = owner.sampleNormal(minZ, maxZ, 0, 1.0);

                // Need to call this to rescale the histogram.

                histograms[i].setType(HistogramType.SCALE_AREA_TO_1);
            }
            else {

                for(int j = 0; j < seriesSize; j++) {
                    sampleX = ((Double)values[i].get(j)).doubleValue();
                    valuesY[i][j] = sampleX;
                }

                // Raw values are binned over the attribute's full min-to-max range, so charts for
                // different nominal values share one x scale.
                histograms[i].addSeries(owner.dataAttributes[owner.numericAttrIndex].getName(), valuesY[i], binCount, minX, maxX);

            }

        }

        // Generate titles for the charts. Only the nominal attribute values change while the numeric attribute
        // remains the same in each chart.

        owner.charts = new JFreeChart[seriesCount];

        String xTitle;
        Attribute nominalAttr = null;
        String[] nominals = null;

        if(owner.nominalAttrIndex != -1) {
            nominalAttr = owner.dataAttributes[owner.nominalAttrIndex];
            nominals = nominalAttr.getLabels();
        }

        for(int i = 0; i < seriesCount; i++) {
            // Example: "age | class = yes". This relies on getLabels ordering matching the indices
            // returned by indexOfLabel while reading.
            xTitle = owner.dataAttributes[owner.numericAttrIndex].getName()
                    + ((owner.nominalAttrIndex != -1) ? " | " + nominalAttr.getName() + " = " + nominals[i] : "");

            owner.charts[i] = owner.createChart(histograms[i], sampleDatasets[i], xTitle);

        }

        // Drops references to the per-series arrays; the charts keep what they need.
        for(int i = 0; i < histograms.length; i++) {
            histograms[i] = null;
            sampleDatasets[i] = null;
            valuesY[i] = null;
        }

    }

    /**
     * Runs on the worker thread; the result is unused, and done works from the fields.
     */
    public final Object doInBackground() {
        return readData();
    }

}
