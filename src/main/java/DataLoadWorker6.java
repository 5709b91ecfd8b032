/*
 * Loads one column of a project's output file in a background SwingWorker and plots it against
 * case order for a run-sequence panel. doInBackground reads the file line by line, adds each
 * usable value to the owner's XYSeries with its case index as x, and keeps running sums. done, on
 * the event thread, turns those sums into a correlation, builds the chart, reports status, and
 * re-enables the panel's table listener and chart button. The owner's series, dataset and
 * correlation fields are written here.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public final class DataLoadWorker6 extends SwingWorker {
    private RunSequencePlotPanel owner;
    /**
     * Number of accepted cases, which is also the x value of the next point, so points get indices
     * 0, 1, 2 with no gaps.
     */
    private long caseCount;
    private BufferedReader reader = null;
    /**
     * Running sums of x, x squared, y, y squared and x times y, which feed the correlation
     * computed in done.
     */
    private double sumX = 0.0D;
    private double sumXSquared = 0.0D;
    private double sumY = 0.0D;
    private double sumYSquared = 0.0D;
    private double sumXY = 0.0D;
    private int maxCases;
    private long maxLines;
    /**
     * Set by any caught I/O, cancellation or memory error; done then reports the run as stopped,
     * with errorMessage when one was kept.
     */
    private boolean failed = false;
    private String errorMessage = null;

    DataLoadWorker6(RunSequencePlotPanel owner, int maxCases, long maxLines) {
       this.owner = owner;
       this.maxCases = maxCases;
       this.maxLines = maxLines;
    }

    /**
     * Always returns null; the results go into the owner's series and into this worker's sums and
     * flags.
     */
    private Long readData() {
       try {
          int column = this.owner.selectedColumn;
          long lineLimit = this.maxLines;
          long caseLimit = (long)this.maxCases;
          long lines = lineLimit;
          int columnIndex = column;
          // A column index of -1 means no column is chosen, so nothing is read; a missing source
          // node also ends the read with no output.
          if(columnIndex != -1) {
             FlowNode node;
             if((node = DataUtils.findSourceNode(this.owner.controller)) != null) {
                ProjectSettings settings;
                File file = (settings = node.getOutParams()).getOutputFile();
                String separator = settings.getSuffix();
                ArrayList columns = DataUtils.buildFilterList(this.owner.controller, node);
                this.caseCount = 0L;
                this.owner.sampleDataset = null;
                int lineCount = 0;
                this.owner.series = null;
                this.owner.series = new XYSeries("Series 1");
                this.reader = new BufferedReader(new FileReader(file));
                String encoding;
                // The first character of the description setting is the field delimiter, placed
                // inside a regex character class.
                char delimiter = (encoding = settings.getDescription()).charAt(0);
                String delimiterText = String.valueOf(delimiter);
                // Header lines are skipped before the loop, so they never count as lines or cases.
                DataUtils.skipHeader(this.reader, separator);
                int columnCount = settings.getEntries().length;
                Pattern pattern = Pattern.compile("[" + delimiterText + "]");

                String line;
                // The loop ends at end of file, once lineCount reaches the line limit, or when
                // caseCount exceeds the case limit. Only non-empty lines count toward the line
                // limit.
                while((line = this.reader.readLine()) != null && lineCount < lines && this.caseCount <= caseLimit) {
                   if(this.isCancelled()) {
                      throw new InterruptedException("Cancelled");
                   }

                   String trimmed;
                   if((trimmed = line.trim()).length() != 0) {
                      ++lineCount;
                      // Progress is updated every 100 counted lines as a percentage of the line
                      // limit; for example, 300 of 1000 lines gives 30.
                      if(lineCount % 100 == 0) {
                         this.setProgress((int)((double)lineCount / lines * 100.0D));
                      }

                      String[] fields;
                      String[] values;
                      // A line is used only when it splits into exactly the expected number of
                      // fields and the filters return a non-empty row; otherwise it is skipped
                      // without taking an index.
                      if((fields = pattern.split(trimmed)).length == columnCount && (values = DataUtils.applyFilters(fields, columns)) != null && values.length != 0) {
                         try {
                            double x = (double)this.caseCount;
                            double y = Double.parseDouble(values[columnIndex]);

                            try {
                               this.owner.series.add(x, y);
                            } catch (OutOfMemoryError error) {
                               // Running out of memory is turned into an InterruptedException, so
                               // the outer handler marks the run failed and the status shows this
                               // message.
                               throw new InterruptedException(error.getMessage() + ". Solution 1: Reduce the number of cases to filter. Solution 2: Increase the size of the heap and try again.");
                            }

                            this.sumX += x;
                            this.sumXSquared += x * x;
                            this.sumY += y;
                            this.sumYSquared += y * y;
                            this.sumXY += x * y;
                         } catch (NumberFormatException e) {
                            // A value that does not parse as a double skips the increment below,
                            // so the next good value reuses this index.
                            continue;
                         }

                         ++this.caseCount;
                      }
                   }
                }
             }
             return null;
          } else {
             return null;
          }
       } catch (InterruptedException e) {
          this.failed = true;
          this.errorMessage = e.getMessage();
          return null;
       } catch (FileNotFoundException e) {
          this.failed = true;
          this.errorMessage = e.getMessage();
       } catch (IOException e) {
          this.failed = true;
          this.errorMessage = e.getMessage();
       } finally {
          // The reader is closed on every path, including cancellation; a failure while closing
          // also marks the run failed.
          if(this.reader != null) {
             try {
                this.reader.close();
             } catch (IOException e) {
                this.failed = true;
                e.getMessage();
             }
          }

       }

       return null;
    }

    @Override
    public final void done() {
       // A run counts as done only if it was neither cancelled nor failed; otherwise the status
       // shows how many cases got in, plus any kept error message.
       if(!this.isCancelled() && !this.failed) {
          this.owner.statusLabel.setMessage("Done");
          this.setProgress(0);
       } else {
          this.owner.statusLabel.setMessage("Stopped. Num cases processed = " + this.caseCount
                + ((this.errorMessage != null) ? ". " + this.errorMessage : ""));
       }

       // With no cases, the chart and the correlation field are left as they were.
       if(this.caseCount > 0L) {
          int n = (int)this.caseCount;
          // Pearson correlation of the values against their index.
          double covariance = this.sumXY - this.sumX * this.sumY / n;
          // Example: values 1, 2, 3 at x 0, 1, 2 give sums x 3, x² 5, y 6, y² 14, xy 8. That makes
          // covariance 8 - 3*6/3 = 2, root sqrt(2*2) = 2, and correlation 1. With one case or
          // constant values the root is zero, and the double division gives NaN.
          double root = Math.sqrt((this.sumXSquared - this.sumX * this.sumX / n) * (this.sumYSquared - this.sumY * this.sumY / n));
          this.owner.correlation = covariance / root;
          this.owner.sampleDataset = new XYSeriesCollection(this.owner.series);
          String xLabel = "Index";
          String yLabel = this.owner.dataAttributes[this.owner.selectedColumn].getName();
          this.owner.chartPanel.setChart(this.owner.createChart(this.owner.sampleDataset, xLabel, yLabel));
          this.owner.correlationField.setText(this.owner.numberFormat.format(this.owner.correlation));
          // The owner's dataset reference is cleared once the chart holds the data.
          this.owner.sampleDataset = null;
       }

       // Restores the table listener and enables the chart button on every outcome, including
       // failure.
       this.owner.attributeTable.addMouseListener(this.owner.mouseListener);
       ((VisualizeFrame)this.owner.controller.getDialog()).getCreateChartButton().setEnabled(true);
    }

    @Override
    public final Object doInBackground() {
       return this.readData();
    }
}
