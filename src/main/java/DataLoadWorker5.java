/*
 * Reads chosen numeric columns from a source node's delimited output file on a background thread
 * and turns each column into equal-frequency bin boundaries for a discretizing dialog.
 * doInBackground calls computeValues, which runs readColumns. readColumns rereads the file once
 * per column, publishes the pass number to process for the message panel, and hands each column's
 * parsed values to binQuantiles. done runs on the event thread after the work ends and reports to
 * the dialog through finishTask or onStopped. The result field is set by computeValues and again
 * by done, and is read through getResult.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

final class DataLoadWorker5 extends SwingWorker {

    /**
     * Set when readColumns stops on cancellation, so done treats the run like a cancel.
     */
    private boolean interrupted = false;
    private boolean reset = false;
    private FlowNode node;
    /**
     * Each row holds the column index at [0] and the bin count at [1], both read as Integer.
     */
    private Object[][] columns;
    /**
     * Upper bound on values read per column, and also the size of the sample buffer.
     */
    private int sampleCount;
    private double[][] result = null;
    private MessagePanel progressView;

    DataLoadWorker5(boolean resetFlag, FlowNode node, Object[][] columns, int sampleCount, MessagePanel progressView) {
        this.node = node;
        this.reset = resetFlag;
        this.columns = columns;
        this.sampleCount = sampleCount;
        this.progressView = progressView;
    }

    /**
     * A cancellation inside readColumns becomes the interrupted flag, and result then keeps its
     * previous value, which is null on a fresh worker.
     */
    private double[][] computeValues() throws IOException {
        try {
            result = readColumns(node, columns, sampleCount);
        } catch (InterruptedException ie) {
            interrupted = true;
            ie.getMessage();
        }
        return result;
    }

    @Override
    protected final void process(List list) {
        // Each published value is a 1-based pass number, so with 3 columns the messages go Pass:
        // 1/3, 2/3, 3/3.
        for (int i : (List<Integer>) list) {
            progressView.setMessage(" Pass: " + i + "/" + columns.length);
        }
    }

    @Override
    public final void done() {
        // A cancelled or interrupted run still notifies the dialog with sampleCount and skips the
        // rest.
        if (isCancelled() || interrupted) { // Stop execution
            ((DiscretizeFrame) node.getDialog()).finishTask(sampleCount);
            return;
        }
        // reset decides where progress is cleared: on the node, with a repaint, or on this worker,
        // with the error line emptied.
        if (reset) {
            node.setProgress(0.0);
            node.requestRepaint();
        } else {
            setProgress(0);
            progressView.showError("");
        }
        // get() returns the background result; an exception from doInBackground and a null result
        // both end in onStopped instead of finishTask.
        try {
            result = (double[][]) get();
            if (result == null) {
                throw new Exception("No data.");
            }
            ((DiscretizeFrame) node.getDialog()).finishTask(sampleCount);
        } catch (Exception e) {
            ((DiscretizeFrame) node.getDialog()).onStopped();
        }
    }

    public final double[][] getResult() {
        return result;
    }

    private double[][] readColumns(FlowNode node, Object[][] columns, int sampleCount) throws IOException, InterruptedException {
        BufferedReader br;
        String line;
        Pattern regex;
        long readTime;
        int iBeads = 0;
        double[] uSamples = new double[sampleCount];
        double[][] quartiles = new double[columns.length][];
        FlowNode thisNode, srcNode;
        srcNode = DataUtils.findSourceNode(node);
        thisNode = srcNode;
        File inputFile = thisNode.getOutParams().getOutputFile();
        // Load parameter settings
        ProjectSettings outParam = thisNode.getOutParams();
        String suffix = outParam.getSuffix();
        outParam.getPrefix().trim();
        String delimiter = outParam.getDescription();
        // Only the first character of the description is the delimiter, and it is wrapped in a
        // character class so it matches as one literal character.
        char delim = delimiter.charAt(0);
        String s_delim = Character.toString(delim);
        // Read samples
        regex = Pattern.compile("[" + s_delim + "]");
        iBeads = 0;
        readTime = outParam.getLastModified() * columns.length;

        for (int i = 0; i < columns.length; i++) {   // i = marker count
            publish(new Integer[]{i + 1});    // Set marker number ( for display purpose) 
            int iParameter = (Integer) columns[i][0];
            int iEvent = 0; // = observation count
            // The file is reopened for every column and closed in finally, so each pass starts
            // again right after the header.
            br = new BufferedReader(new FileReader(inputFile));
            try {
            DataUtils.skipHeader(br, suffix);
            // Reading stops at end of file or once sampleCount values are stored; uSamples is
            // reused across passes, and only its first iEvent entries count.
            while (((line = br.readLine()) != null) && iEvent < sampleCount) {
                iBeads++;
                // Cancellation is checked on every line and surfaces as InterruptedException,
                // which computeValues turns into the interrupted flag.
                if (isCancelled()) {
                    throw new InterruptedException("Cancelled");
                }
                String s = line.trim();
                if (s.length() == 0) {
                    continue;
                }
                // Progress updates every 100 lines as iBeads over readTime times 100; iBeads is
                // never reset between passes and includes blank and skipped lines.
                if ((iBeads % 100) == 0) {
                    double numReadBeads = (double) iBeads;
                    setProgress((int) ((numReadBeads / readTime) * 100));
                }
                String[] fields;
                fields = regex.split(s);
                // Lines the filter list rejects, or reduces to no fields, add no sample.
                if ((fields = DataUtils.applyFilters(fields, DataUtils.buildFilterList(node, thisNode))) == null || fields.length == 0) {
                    continue;
                }
                double uValue;
                // Any failure to read the field, whether unparsable text or a missing index, skips
                // the line.
                try {
                    uValue = Double.parseDouble(fields[iParameter]);
                } catch (NumberFormatException nfe) {
                    continue;  // skip values that cannot be parsed
                } catch (Exception pe) {
                    continue;
                }
                uSamples[iEvent] = uValue;
                iEvent++;
            }
            } finally {
                br.close();
            }
            int nQuartiles = (Integer) columns[i][1];
            // binQuantiles sorts the first iEvent values in place before computing this column's
            // boundaries.
            quartiles[i] = binQuantiles(nQuartiles, uSamples, iEvent);
        }
        return quartiles;
    }

    /**
     * Calculates bin boundaries so that each bin holds about the same number of samples.
     *
     * @param nQuartiles Number of bins
     * @param samples Sample events
     * @param size Number of events
     * @return The bin boundaries
     */
    private static double[] binQuantiles(int nQuartiles, double[] samples, int size) {
        int iSamples = 0, iBin = 0;
        Arrays.sort(samples, 0, size);
        // Target values per bin, by integer division: 6 values in 3 bins gives 2.
        int nSamples = size / nQuartiles;
        double[] firstPass = null;
        firstPass = new double[nQuartiles + 1];
        firstPass[0] = samples[0];
        while (iSamples < size - 1) {
            int iSample = 0;
            // A bin grows until it has nSamples values and its last value differs from the next,
            // so equal values never straddle a split; it also stops at the next-to-last value.
            do {
                iSample++;
                iSamples++;
            } while ((iSample < nSamples || samples[iSamples - 1] == samples[iSamples])
                    && iSamples < size - 1);
            // The split lies midway between the bin's last value and the next one: sorted values 1
            // to 6 in 3 bins give splits 2.5 and 4.5.
            double newSplit = (samples[iSamples - 1] + samples[iSamples]) / 2D;
            iBin++;
            // The last slot takes the maximum instead of a midpoint, so sorted values 1 to 6 in 3
            // bins return [1, 2.5, 4.5, 6].
            if (iBin >= firstPass.length - 1) {
                firstPass[iBin] = samples[size - 1];
                break;
            }
            firstPass[iBin] = newSplit;
        }
        double[] quartiles;
        // If the values run out before every bin is filled, fewer boundaries are returned, because
        // the array is cut to iBin + 1 entries.
        quartiles = new double[iBin + 1];
        for (int j = 0; j < quartiles.length; j++) {
            quartiles[j] = firstPass[j];
        }
        return quartiles;
    }

    @Override
    public final Object doInBackground() throws IOException {
        return computeValues();
    }
}
