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

/** Worker thread for Linear Regression. */
public final class RegressionWorker extends SwingWorker {

   /**
    * Accumulates the sums needed for the Pearson correlation and the least-squares line while
    * reading the root node's output file.
    */
   private LinearRegressionPanel analysis;
   private boolean failed = false;
   private String errorMessage = null;
   private int limitCount;
   private long caseLimit;
   
   private BufferedReader reader = null;
   private double sumX = 0.0;  
   private double sumXSquared = 0.0; 
   private double sumY = 0.0;      
   private double sumYSquared = 0.0;   
   private double sumXY = 0.0;
   private long validCount;
     
   RegressionWorker(LinearRegressionPanel analysis, int limitCount, 
      long caseLimit)  {
         super(); 
         this.analysis = analysis; 
         this.limitCount = limitCount;
         this.caseLimit = caseLimit;
    }

   /** Compute the different sums. */
   private Void computeSums() {
   
      char separatorChar;
      String element;
        
      int xIndex = analysis.leftIndex; 
      int yIndex = analysis.rightIndex;
      long maxRows = this.caseLimit;
      int countLimit = this.limitCount;
      
      // -1 means no attribute is chosen on one side. The method returns with validCount 0, so
      // done() computes nothing.
      if ((xIndex == -1) || (yIndex == -1)) 
         return null;
                                                        
      String line = null;
      String[] attribArray = null;
      
      try {  
         // Find the root node of the flow and use its output.
         FlowNode root = DataUtils.findSourceNode(analysis.controller);
         if (root == null) 
            throw new IOException("Root node is null.");
            
         ProjectSettings output = root.getOutParams();       // Get the outParams for the root. 
         File file = output.getOutputFile(); 
         String suffix = output.getSuffix();
         
         // Filter information for the root's output.
         ArrayList filter = DataUtils.buildFilterList(analysis.controller, root);
      
         validCount = 0; 
         analysis.dataset = null;               // Set to a null dataset.
         analysis.series = null;                   // Create a new series.
         analysis.series = new XYSeries("Series 1");
         if (analysis.series == null)  
            throw new IOException("The series is null."); 
     
         reader = new BufferedReader(new FileReader(file));
                  
         element = output.getDescription();
         separatorChar = element.charAt(0);
         String separator = Character.toString(separatorChar);
         
         // Get the format line and discard it.
         DataUtils.skipHeader(reader, suffix);
        
         // Number of attributes in the start file.
         int numFields = output.getEntries().length;
         // count tallies non-blank lines only. The separator is wrapped in brackets below so that
         // a character such as '|' or '.' is matched literally.
         int count = 0;
        
         // Pattern for splitting lines on the separator.
         Pattern pattern = Pattern.compile("[" + separator + "]");
         // Stops at end of file, after maxRows non-blank lines, or once validCount reaches
         // countLimit. At most countLimit rows are accepted.
         while( (line = reader.readLine()) != null && count < maxRows && 
             validCount < countLimit) {
             
            if (isCancelled()) 
               throw new InterruptedException("Cancelled");	
            
            // Blank lines are skipped before counting, so they do not use up maxRows.
            line = line.trim();
            if (line.length() == 0) 
                continue;
            else
                count++;
            
            // Update the progress bar.
            if (count % 100 == 0) {
                // Percent of maxRows, updated every 100 lines. For example, 2500 of 10000 gives
                // 25.
                int icount = (int) (100.0 * ((double) count/(double) maxRows));
                setProgress(icount);
            }
            
            // Split the line using the given separator.
            String[] colArr = pattern.split(line);
            // Rows with the wrong number of fields are skipped but still count toward maxRows.
            if (colArr.length != numFields)
                continue;
         
            attribArray = DataUtils.applyFilters(colArr, filter);
            if ((attribArray == null) || (attribArray.length == 0)) 
               continue;
              
            double valX = 0.0;
               double valY = 0.0;
           
               // Both values are parsed before either is used, so a row with one bad number adds
               // nothing to the sums or the series.
               try {
                  valX = Double.parseDouble(attribArray[xIndex]); // Value for x axis.                                    
                    valY = Double.parseDouble(attribArray[yIndex]); // Value for y axis.
            } catch (NumberFormatException err) {
                continue;                    
            }  
            
            // Add data to the series if no error occurred previously.
            try {
               analysis.series.add(valX, valY);
            } catch (OutOfMemoryError memError) {
               // An out-of-memory error is turned into an InterruptedException. That ends the loop
               // like a cancellation, keeping the sums gathered so far.
               String errorMsg = memError.getMessage() + ". " +
                  "Solution 1: Reduce the number of cases to filter. " +
                  "Solution 2: Increase the size of the heap and try again.";
               throw new InterruptedException(errorMsg);
            }
        
            // Sums are updated only after the point is added, so the series and the sums always
            // cover the same rows.
            sumX  += valX;
            sumXSquared += (valX * valX);
            sumY  += valY;
            sumYSquared += (valY * valY);
            sumXY += (valX * valY);
            validCount++;
         }
      } catch (InterruptedException exp) {
        // Any failure sets failed; an interruption also keeps its message. done() still reports
        // the rows read before it.
        failed = true;
        errorMessage = exp.getMessage();
      } catch (FileNotFoundException e1) {
        failed = true;
        e1.getMessage();
      } catch (IOException e) {
        failed = true;
        e.getMessage();
      } finally {
         // Close the buffered reader.
        if (reader != null) {
            try {
                 reader.close();
            } catch (IOException ie) {
                failed = true;
                ie.getMessage();
            }
         }
      }
      return null;
   } 
   
   /** Performs the linear regression analysis in the background. */
   public final Object doInBackground() {
      return computeSums();
   }
   
   /** Executed in the Swing thread after doInBackground() is
       finished executing. */
   public final void done() {  
      // Update the progress panel.
      if (isCancelled() || failed) {
         // done() runs after completion, cancellation and failure alike. In every case the tables
         // get their mouse listeners back and Create Chart is re-enabled.
         analysis.statusLabel.setMessage("Stopped. Num cases processed = " + 
            validCount + (errorMessage != null ? ". " + errorMessage : ""));    
      } else {
         analysis.statusLabel.setMessage("Done");
         setProgress(0);                           // Reset the progress bar.
      }
    
      if (validCount > 0) {       
         // Sxy = sum(xy) - sum(x)sum(y)/n, Sxx and Syy likewise, and r = Sxy / sqrt(Sxx*Syy). For
         // (1,2),(2,4),(3,6): Sxy=28-24=4, Sxx=14-12=2, Syy=56-48=8, r=4/4=1. If all x or all y
         // are equal the divisor is 0, and double division gives NaN or infinity instead of
         // throwing.
         double numerator = sumXY - (sumX * sumY) / ((double)validCount);
        double first = sumXSquared - ( sumX * sumX ) / ((double)validCount);
        double second = sumYSquared - ( sumY* sumY ) / ((double)validCount);
        double denominator = Math.sqrt(first * second);
         
        // Correlation coefficient.
        analysis.correlationValue = numerator / denominator;
         
        // Create the dataset.
        analysis.dataset = new XYSeriesCollection(analysis.series);
        
        // Create the text for the regression formula.
        double b = numerator / (sumXSquared - (sumX * sumX) / ((double)validCount)); 
        // Slope b = Sxy/Sxx and intercept a = mean(y) - b*mean(x). For the points above, b=2 and
        // a=4-2*2=0.
        double a = (sumY / ((double)validCount) - b * (sumX / (double)validCount));
          
        String sA = analysis.numberFormat.format(a);
        String sB = analysis.numberFormat.format(b);
        analysis.equationText = "y = " + sA + " + " + "(" + sB  + ")" + " x";
      
        // Set the coefficients for the plot.
        analysis.coefficients = new double[2];
        analysis.coefficients[0] = a;	
        analysis.coefficients[1] = b;	
   
        // Create the chart from the dataset.
        String leftName = analysis.dataAttributes[ analysis.leftIndex ].getName();   
        String rightName = analysis.dataAttributes[ analysis.rightIndex ].getName();
         
        // Only create the chart if there are at least two 
        // rows of data.
        String subTitle = "";
        // With a single row the equation and correlation text are still set, but no chart is
        // drawn.
        if (validCount >= 2) {            
            analysis.chartPanel.setChart(analysis.createChart(analysis.dataset, 
                analysis.chartTitle, leftName, rightName, subTitle)); 
        }
        else 
            analysis.messagePanel.setMessage("Not enough data.");
        
        // Place the correlation value and regression formula into their labels.
        analysis.correlationField.setText(analysis.numberFormat.format(analysis.correlationValue));
        analysis.regressionField.setText(analysis.equationText);
        
        // Purge the dataset from memory.
        analysis.dataset = null;
      }
      
      // MouseListeners - add these when able to click again.
      analysis.leftTable.addMouseListener(analysis.leftMouseListener);
      analysis.rightTable.addMouseListener(analysis.rightMouseListener);
      
      // Enable the "Create Chart" button.
      ((VisualizeFrame) analysis.controller.getDialog()).getCreateChartButton().setEnabled(true);
   }  
}
