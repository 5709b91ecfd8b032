/*
 * Reads pairs of numeric values for two chosen columns from the source data file on a background
 * thread. On the event thread it then sorts each column separately, plots the sorted pairs as a
 * quantile-quantile series and shows their correlation. doInBackground fills xValues, yValues and
 * pointCount; done consumes them and releases the arrays. The owner plot supplies the column
 * indexes, controller node and widgets, and done gives back its table mouse listeners and chart
 * button.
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

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public final class QQPlotWorker2 extends SwingWorker {

    /**
     * maxPoints caps the stored points; maxCases caps the non-blank lines read and sizes both
     * arrays.
     */
    private int maxPoints;
    private long maxCases, pointCount;    
    private double xValues[], yValues[];
    private boolean failed = false;
    /**
     * Set only on OutOfMemoryError, and appended to the stop message in done.
     */
    private String errorMessage = null;
    private BufferedReader reader = null;
    private TwoAttributePlot owner;

    QQPlotWorker2(TwoAttributePlot owner, int maxPoints, long maxCases) {
        super();
        this.owner = owner;
        this.maxPoints = maxPoints; 
        this.maxCases = maxCases;
    }

    @Override
    // Main task. Executed in background thread.
    public final Object doInBackground() {
        try {
            int xIndex = owner.leftIndex, yIndex = owner.rightIndex; long maxRows = maxCases;
            owner.chartTitle = "Quantile-Quantile Plot";
            // If either column is unselected, the method returns at once; done still runs, but
            // with pointCount 0 nothing is plotted.
            if (xIndex == -1 || yIndex == -1) return null;
            // Both arrays hold maxRows entries. pointCount rises at most once per counted line, so
            // it never passes their length, and an allocation too large for the heap lands in the
            // OutOfMemoryError handler.
            xValues = new double[(int)maxRows]; yValues = new double[(int)maxRows];
            FlowNode inOne;
            if ((inOne = DataUtils.findSourceNode(owner.controller)) == null)
               return null;
            ProjectSettings inParams = inOne.getOutParams();
            File inputFile = inParams.getOutputFile();
            String suffix = inParams.getSuffix();
            ArrayList indexes = DataUtils.buildFilterList(owner.controller, inOne);
            pointCount = 0; owner.dataset = null;
            int caseNum = 0; owner.series = null;
            owner.series = new XYSeries("Series 1");
            reader = new BufferedReader(new FileReader(inputFile));
            String delimiter = inParams.getDescription();
            String input = Character.toString(delimiter.charAt(0));
            DataUtils.skipHeader(reader, suffix);
            int totalColumns = inParams.getEntries().length;
            Pattern p = Pattern.compile("[" + input + "]"); 
            String line;
            // pointCount <= maxPoints allows one more point after reaching maxPoints, so maxPoints
            // 100 can end with 101 points.
            while ((line = reader.readLine()) != null && caseNum < maxRows && pointCount <= maxPoints) {
                if (isCancelled())
                    throw new InterruptedException("Cancelled");
                if ((line.trim()).length() == 0)
                    continue;
                caseNum++;
                if (caseNum % 100 == 0) {
                    double progressPercent = ((double)caseNum / (double)maxRows) * 100;
                    setProgress((int)progressPercent);
                }                    
                String[] values = p.split(line.trim());                                        
                if (values.length != totalColumns)
                    continue;                                                                        
                values = DataUtils.applyFilters(values, indexes);
                if (values == null || values.length == 0)
                    continue;
                // The -999.9 defaults are never stored, because a parse failure skips the row.
                double xValue = -999.9, yValue = -999.9;                                    
                try {
                    // Both indexes refer to positions in the filtered row, and the row is dropped
                    // if either value is not a number.
                    xValue = Double.parseDouble(values[xIndex]);    
                    yValue = Double.parseDouble(values[yIndex]);                        
                } catch (NumberFormatException e) {
                    continue;                    
                }      
                xValues[(int)pointCount] = xValue;
                yValues[(int)pointCount] = yValue;                    
                pointCount++;                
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
        catch (OutOfMemoryError e) {
            failed = true;                        
            errorMessage = "";
            errorMessage += e.getMessage() + ". ";                  
            errorMessage += "Solution 1: Reduce the number of cases to filter. ";
            errorMessage += "Solution 2: Increase the heap size and try again.";                                                                   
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
        }
        return null;
    }

    @Override
    // Force GUI updates to occur on the GUI thread!
    public final void done() {
        if (pointCount > 0) {                
            double x, y;
            double sumX = 0.0, sumXsquared = 0.0, sumY = 0.0, sumYsquared = 0.0, sumXY = 0.0;
            // Sorting each column on its own pairs the i-th smallest x with the i-th smallest y,
            // which gives quantile pairs instead of the original row pairs.
            Arrays.sort(xValues, 0, (int)pointCount);
            Arrays.sort(yValues, 0, (int)pointCount);
            for(int i = 0; i < pointCount; i++) {
                x = xValues[i]; y = yValues[i];
                sumX += x;
                sumXsquared += x * x;
                sumY += y;
                sumYsquared += y * y;
                sumXY += x * y;
                owner.series.add(x, y);
            }
            double slopeNum = 0.0, slopeDenum = 0.0;
            // This is Pearson's r on the sorted values. For x = [1,2,3] and y = [2,4,6]: numerator
            // 28 - 24 = 4, denominator sqrt(2 * 8) = 4, so r = 1. With one point or a constant
            // column the denominator is 0, which gives NaN in double arithmetic.
            slopeNum += (sumXY - ((sumX * sumY) / pointCount));
            slopeDenum += Math.sqrt((sumXsquared - ((sumX * sumX) / pointCount)) * (sumYsquared - ((sumY * sumY) / pointCount)));                
            owner.correlationValue = slopeNum / slopeDenum;                
            String xTitle = owner.dataAttributes[owner.leftIndex].getName();
            String yTitle = owner.dataAttributes[owner.rightIndex].getName();                
            owner.dataset = new XYSeriesCollection(owner.series);
            // A chart needs at least two points; with one point only the message and correlation
            // field are shown.
            if (pointCount >= 2)
                owner.chartPanel.setChart(owner.createChart(owner.dataset, owner.chartTitle, xTitle, yTitle, ""));
            else
                owner.messagePanel.setMessage("Not enough data.");
            owner.correlationField.setText(owner.numberFormat.format(owner.correlationValue));
            // The arrays are dropped after plotting, so done's sort must not run twice on the same
            // worker.
            owner.dataset = null;
            xValues = null;
            yValues = null;
        }
        // The stop message reports stored points, not lines read.
        if (isCancelled() || failed) {
            owner.statusLabel.setMessage("Stopped. Num cases processed = " + pointCount + (errorMessage != null ? ". " + errorMessage : "")); 
        }
        else {
            owner.statusLabel.setMessage("Done");
            setProgress(0);
        }
        ((VisualizeFrame)owner.controller.getDialog()).getCreateChartButton().setEnabled(true);
        owner.leftTable.addMouseListener(owner.leftMouseListener);
        owner.rightTable.addMouseListener(owner.rightMouseListener);
    }

}
