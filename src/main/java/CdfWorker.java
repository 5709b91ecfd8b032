import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Reads the selected attribute of the Quantile Plot tab and builds its empirical cumulative
 * distribution.
 */
public final class CdfWorker extends SwingWorker {

    private QuantilePlot owner;
    private BufferedReader reader = null;
    private long processed;
    private boolean failed = false;
    private String errorMessage = "";
    private int maxPoints;
    private int maxCases;

    CdfWorker(QuantilePlot owner, int maxPoints, int maxCases) {
        super();
        this.owner = owner;
        this.maxPoints = maxPoints;
        this.maxCases = maxCases;
    }

    /**
     * Reads up to maxCases non-empty lines of the parent's output file and keeps the numeric
     * values of the selected attribute. Any failure only sets failed; done() reports it.
     */
    private Void readData() {
        ArrayList values = new ArrayList();
        processed = 0;
        try {
            int column = owner.selectedAttribute;
            FlowNode parent;
            if (column != -1 && (parent = DataUtils.findSourceNode(owner.controller)) != null) {
                ProjectSettings parentSettings = parent.getOutParams();
                File source = parentSettings.getOutputFile();
                ArrayList filters = DataUtils.buildFilterList(owner.controller, parent);
                reader = new BufferedReader(new FileReader(source));
                // Only the first character of the description is used as the field separator.
                String separator = Character.toString(parentSettings.getDescription().charAt(0));
                DataUtils.skipHeader(reader, parentSettings.getSuffix());
                int numEntries = parentSettings.getEntries().length;
                Pattern p = Pattern.compile("[" + separator + "]");
                String line;
                int k = 0;
                while (((line = reader.readLine()) != null) && (k < maxCases)) {
                    if (isCancelled()) {
                        throw new InterruptedException("Cancelled");
                    }
                    line = line.trim();
                    if (line.length() == 0) {
                        continue;
                    }
                    k++;
                    if (k % 100 == 0) {
                        setProgress((int) ((double) k / (double) maxCases * 100.0));
                    }
                    String[] pieces = p.split(line);
                    // Lines whose field count differs from the number of entries are dropped.
                    if (pieces.length != numEntries) {
                        continue;
                    }
                    String[] row = DataUtils.applyFilters(pieces, filters);
                    if (row == null || row.length <= column) {
                        continue;
                    }
                    try {
                        values.add(Double.valueOf(Double.parseDouble(row[column])));
                    } catch (NumberFormatException ex) {
                        continue;
                    }
                    processed++;
                }
            }
        } catch (InterruptedException ex) {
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
                    errorMessage = ex.getMessage();
                }
            }
        }
        computeCdf(values);
        return null;
    }

    /**
     * Sorts the values and stores the cumulative fraction of each into the owner's series, with
     * at most maxPoints points taken evenly from the sorted values.
     */
    private void computeCdf(ArrayList values) {
        int size = values.size();
        owner.series = new XYSeries("CDF");
        if (size == 0) {
            owner.dataset = null;
            return;
        }
        double[] x = new double[size];
        for (int i = 0; i < size; ++i) {
            x[i] = ((Double) values.get(i)).doubleValue();
        }
        Arrays.sort(x);
        int points = Math.min(size, Math.max(1, maxPoints));
        for (int j = 0; j < points; ++j) {
            int i = (int) ((long) j * size / points);
            // The fraction sits at the middle of the step of the i-th smallest value.
            owner.series.add(((double) (i + 1) - 0.5) / (double) size, x[i]);
        }
        owner.dataset = new XYSeriesCollection(owner.series);
    }

    /**
     * Runs on the event thread. A stopped run still draws the values read so far; the table
     * listener and the Create Chart button are restored in every case.
     */
    @Override
    public final void done() {
        if ((!isCancelled()) && (!failed)) {
            owner.statusLabel.setMessage("Done");
            setProgress(0);
        } else {
            owner.statusLabel.setMessage("Stopped. Num cases processed = " + processed);
            owner.messagePanel.showError(errorMessage);
        }
        if (owner.dataset != null) {
            String name = owner.dataAttributes[owner.selectedAttribute].getName();
            owner.chartPanel.setChart(owner.createChart(owner.dataset,
                    "Fraction of the data <= value", name));
        }
        owner.attributeTable.addMouseListener(owner.tableListener);
        ((VisualizeFrame) owner.controller.getDialog()).getCreateChartButton().setEnabled(true);
    }

    @Override
    public final Object doInBackground() {
        return readData();
    }
}
