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

/**
 * A background worker that computes the correlation coefficient from
 * the attribute values of interest.
 */
public final class CorrelationWorker extends SwingWorker {
  /**
   * Whether processing was stopped by an error or cancellation.
   */
  private boolean failed = false;
  /**
   * The maximum number of data rows to process.
   */
  private long maxCases;
  /**
   * Reads the output file.
   */
  private BufferedReader reader = null;
  /*
   * These attributes are used for computing the Pearson product-moment
   * coefficient of correlation for the row index and the selected attribute.
   */
  /**
   * The sum of the row indices.
   */
  private double sumX = 0d;
  /**
   * The sum of the squares of the row indices. This sum is used to compute
   * the standard deviation.
   */
  private double sumXSquared = 0d;
  /**
   * The sum of the values in the selected attribute. This sum is used to
   * compute the standard deviation.
   */
  private double sumY = 0d;
  /**
   * The sum of the squares of the values in the selected attribute.
   * This sum is used to compute the standard deviation.
   */
  private double sumYSquared = 0d;
  /**
   * The sum of the products of the row indices and the attribute values.
   */
  private double sumXY = 0d;
  /**
   * The count of rows processed.
   */
  private long caseCount;



  private SequencePlotPanel dataSet;

  /**
   * Held while the rows are read and while the results are shown.
   */
  private final Object lock = new Object();

  /**
   * The correlation coefficient shown once the points are plotted.
   */
  private double correlation;

  /**
   * Constructor that simply initializes the maximum number of rows to
   * process.
   * @param panel  The plot panel that receives the points and results.
   * @param maxCases  The largest number of rows that are processed.
   */
  CorrelationWorker(final SequencePlotPanel panel, final long maxCases) {
    super();
    this.dataSet = panel;
    this.maxCases = maxCases;
  }

  /*
   * SwingWorker implementation methods begin here.
   */

  @Override
  public final Object doInBackground() {
    synchronized (lock) {
      return computeCorrelation();
    }
  } // End of doInBackground();

  /**
   * Fills dataSet.plotValues with (row number, value) pairs and accumulates the sums for the
   * correlation. Any failure or cancel sets failed and keeps the partial sums.
   */
  private Void computeCorrelation() {
    int col = dataSet.selectedRow;
    final long limit = maxCases;

    try {
      if (isCancelled()) throw new InterruptedException("Cancelled");
      if (col != -1) {
        if (dataSet.plotValues != null) {
          dataSet.plotValues = null;
        }

        try {
          // One slot per allowed row. caseCount never exceeds casesIndexed, which stops at limit,
          // so the writes below stay in bounds.
          dataSet.plotValues = new float[2][(int)limit];
        }
        catch (OutOfMemoryError me) {
          // Out of memory becomes an InterruptedException, so it is caught below like a cancel and
          // sets failed.
          throw new InterruptedException(me.getMessage() +
                                         ". " +
                                         "Solution 1: Reduce the number of cases " +
                                         "to filter. " + 
                                         "Solution 2: Increase the size of " +
                                         "the heap and try again.");

        }
        String str;
        ArrayList names;
        String[] general;
        final FlowNode node = DataUtils.findSourceNode(dataSet.controller);

        if (node != null) {
          final ProjectSettings settings = node.getOutParams();
          final File outputFile = settings.getOutputFile();
          final String format = settings.getSuffix();
          names = DataUtils.buildFilterList(dataSet.controller, node);
          caseCount = 0;
          int casesIndexed = 0;
          reader = new BufferedReader(new FileReader(outputFile));
          // Only the first character of the description is the delimiter. It is wrapped in a regex
          // character class.
          String delims = Character.toString(settings.getDescription().charAt(0));
          DataUtils.skipHeader(reader, format);
          int numEntries = settings.getEntries().length;
          final Pattern DELIMITER_PATT = Pattern.compile("[" + delims + "]");

          // The limit counts non-blank lines read, including rows later rejected, not rows
          // plotted.
          while (((str = reader.readLine()) != null) &&
                  (casesIndexed < limit)) {
            if (isCancelled()) throw new InterruptedException("Cancelled");

            str = str.trim();

            if (str.length() != 0) {
              // Hard code the refresh rate at 100 rows per update.
              if (++casesIndexed % 100 == 0) setProgress((int) ((casesIndexed / ((double) limit) * 100)));

              general = DELIMITER_PATT.split(str);

              // A row whose field count differs from the declared entries is skipped without
              // counting as a case.
              if (general.length == numEntries) {
                general = DataUtils.applyFilters(general, names);

                if ((general != null) && (general.length != 0)) {
                  // Extract the numberical data from the selected value set.
                  try {
                    // x is the count of rows accepted so far, so skipped or unparsable rows leave
                    // no gap in the index.
                    final double x = caseCount;
                    final double y =
                            Double.parseDouble(general[col]);

                    dataSet.plotValues[0][(int)caseCount] = (float)x;
                    dataSet.plotValues[1][(int)caseCount] = (float)y;
                    sumX += x;
                    sumXSquared += (x * x);
                    sumY += y;
                    sumYSquared += (y * y);
                    sumXY += (x * y);
                    caseCount++;
                  }
                  catch (NumberFormatException nfe) {
                    // A non-numeric value is skipped; caseCount is not advanced.
                    continue;
                  }
                }
              }
            }
          }
        }
      }
    } 
    catch (InterruptedException ie) {
      failed = true;
      ie.getMessage();
    }
    catch (FileNotFoundException fe) {
      failed = true;
      fe.getMessage();
    }
    catch (IOException ioe) {
      failed = true;
      ioe.getMessage();
    }
    finally {
      if (reader != null) {
        try {
          reader.close();
        }
        catch (IOException ioe) {
          failed = true;
          ioe.getMessage();
        }
      }
    }

    return null;
  } // End of computeCorrelation();

  /**
   * Runs on the event thread. The points gathered so far are plotted even after a stop or error.
   */
  @Override
  public final void done() {
    synchronized (lock) {
    if (this.isCancelled() || failed) {
      dataSet.statusLabel.setMessage("Stopped. Num cases processed = " +
                               caseCount);
    }
    else {
      dataSet.statusLabel.setMessage("Done");
      setProgress(0);
    }
    if (caseCount > 0) {
       final int numPoints = (int)caseCount;
      // Compute the Pearson product-moment coefficient of correlation.
      if (numPoints > 0) {
        // Pearson r = (Σxy − ΣxΣy/n) / sqrt((Σx² − (Σx)²/n)(Σy² − (Σy)²/n)). For y = 1, 3, 5 at x
        // = 0, 1, 2: numerator 13 − 27/3 = 4, denominator sqrt(2·8) = 4, r = 1.
        final double numerator = sumXY - ((sumX * sumY) / numPoints);
        final double denominator = Math.sqrt((sumXSquared - 
                                  ((sumX * sumX) / numPoints)) * 
                                  (sumYSquared - ((sumY * sumY) / numPoints)));

        // A single point or a constant column makes numerator and denominator 0, so the result is
        // NaN.
        correlation = numerator / denominator;

      }
      // Plot the points and display the correlation coefficient.
      final String xTitle = "Index";
      final String yTitle = dataSet.dataAttributes[dataSet.selectedRow].getName();
      // Only the cases read are plotted; the rows skipped leave no (0,0) points.
      dataSet.plotValues = new float[][] {Arrays.copyOf(dataSet.plotValues[0], numPoints), Arrays.copyOf(dataSet.plotValues[1], numPoints)};
      final JFreeChart chart = dataSet.createChart(xTitle, yTitle);
      chart.setTitle(dataSet.chartTitle);
      dataSet.chartPanel.setChart(chart);
      dataSet.correlationField.setText(dataSet.numberFormat.format(correlation));
      // The points are dropped once the chart is built.
      dataSet.plotValues = null;
    }
    // Reinstate the Chart panel's Mouse listener and the "Plot" button.
    dataSet.attributeTable.addMouseListener(dataSet.mouseListener);
    ((VisualizeFrame)dataSet.controller.getDialog()).getCreateChartButton().setEnabled(true);
    }
  } // End of done();
} // End of class CorrelationWorker.
