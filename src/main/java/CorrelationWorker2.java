import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.SwingWorker;

/**
 * Reads two selected columns from the node's output file into plotData and accumulates sums.
 * done() turns these into the Pearson correlation.
 */
public final class CorrelationWorker2 extends SwingWorker
{
  private ScatterPlotPanel owner;
  
  private BufferedReader reader = null;
  
  /** Whether interrupted or errors */
  private boolean failed = false;
  
  /** Message of the error that stopped the run, if any */
  private String errorMessage = null;
  
  /** Actual number of data points */
  private long count;
  
  private long limit;
  
  private double sumX = 0.0, sumXX = 0.0, sumY = 0.0, sumYY = 0.0, sumXY = 0.0;

  /** Held while the rows are read and while the results are shown. */
  private final Object lock = new Object();

  
  CorrelationWorker2(final ScatterPlotPanel owner, final long limit)
  {
    this.owner = owner;
    this.limit = limit;
  }
  

  private Void loadData()
  {
    try
    {
      long rowLimit = limit;
      if (isCancelled()) throw new InterruptedException("Cancelled");
      
      if (owner.plotData != null)
        owner.plotData = null;
      
      try
      {
        // Sized to the row limit, so limit must fit in an int. An out-of-memory failure becomes an
        // InterruptedException with advice, which marks the run failed.
        owner.plotData = new float[2][(int)rowLimit];
      }
      catch (OutOfMemoryError e)
      {
        throw new InterruptedException(
          e.getMessage() + ". " +
          "Solution 1: Reduce the number of cases to filter. " +
          "Solution 2: Increase the size of the heap and try again.");
      }
      
      FlowNode node = DataUtils.findSourceNode(owner.controller);
      // Without a node nothing is read, count stays 0, and done() skips the chart.
      if (node == null)
        return null;
      
      ProjectSettings projectIn = node.getOutParams();
      File f = projectIn.getOutputFile();
      String suffix = projectIn.getSuffix();
      
      // get the selected columns
      ArrayList al = DataUtils.buildFilterList(owner.controller, node);
      
      String line;
      String [] arr;
      int index = 0;
      char sep;
      
      count = 0;
      
      reader = new BufferedReader(new FileReader(f));

      // The separator is the first character of the description. Wrapping it in [] makes
      // characters such as '|' or '.' match literally.
      sep = projectIn.getDescription().charAt(0);
      String regEx = "[" + Character.toString(sep) + "]";
      
      // skip header
      DataUtils.skipHeader(reader, suffix);
      
      int numMetaColumns = projectIn.getEntries().length;
      
      // index counts every non-blank line, including those skipped below. Stored points (count)
      // never exceed index, so plotData cannot overflow.
      while ((line = reader.readLine()) != null && index < rowLimit)
      {
        if (isCancelled())
          throw new InterruptedException("Cancelled");
        
        line = line.trim();
        
        if (line.length() == 0)
          continue;
      
        index++;
        
        // update the progress indicator
        if ((index % 100) == 0)
          setProgress((int)(((double)index/rowLimit) * 100.0));
        
        // split the fields based on the separator
        arr = line.split(regEx);
        
        // skip lines with an incorrect number of fields
        if (arr.length != numMetaColumns)
          continue;
        
        // select only the correct values
        arr = DataUtils.applyFilters(arr, al);
        
        if (arr == null || arr.length == 0)
          continue;
        
        float x, y;
        
        try
        {
          // parse the x and y values
          x = Float.parseFloat(arr[owner.leftAttribute]);
          y = Float.parseFloat(arr[owner.rightAttribute]);
        }
        catch (NumberFormatException e)
        {
          // A row whose x or y is not numeric is dropped.
          continue;
        }
        
        owner.plotData[0][(int)count] = x;
        owner.plotData[1][(int)count] = y;
        
        sumX += (double)x;
        sumXX += (double)x*x;
        sumY += (double)y;
        sumYY += (double)y*y;
        sumXY += (double)x*y;
        
        count++;
      }
    }
    catch (InterruptedException e)
    {
      // Failures set the flag and keep the message. Points read so far are kept, and done() still charts them.
      failed = true;
      
      errorMessage = e.getMessage();
    }
    catch (FileNotFoundException e)
    {
      failed = true;
      
      errorMessage = e.getMessage();
    }
    catch (IOException e)
    {
      failed = true;
      
      errorMessage = e.getMessage();
    }
    finally
    {
      // Make sure the reader is closed.
      if (reader != null)
      {
        try
        {
          reader.close();
        }
        catch (IOException e)
        {
          failed = true;
          
          e.getMessage();
        }
      }
    }
    
    return null;
  }
  
  
  @Override
  public final Object doInBackground()
  {
    synchronized (lock) {
      return loadData();
    }
  }
  
  
  @Override
  public final void done()
  {
    synchronized (lock) {
    // Stopped or failed runs report how many points were read. Progress is reset only on success.
    if (isCancelled() || failed)
      owner.statusLabel.setMessage("Stopped. " + (errorMessage != null ? errorMessage + " " : "") + "Num cases processed = " + count);
    else
    {
      owner.statusLabel.setMessage("Done");
      setProgress(0);
    }
    
    // compute only if some cases were read
    if (count > 0)
    {
      // calc correlation
      double correlation = (sumXY - ((sumX*sumY)/count));
      correlation /=
        Math.sqrt((sumXX - ((sumX*sumX)/count)) * (sumYY - ((sumY*sumY)/count)));
      
      owner.correlation = correlation;
      
      String xAxisLabel = owner.dataAttributes[owner.leftAttribute].getName();
      String yAxisLabel = owner.dataAttributes[owner.rightAttribute].getName();

      // Only the points read are plotted; the unused slots leave no points at zero.
      owner.plotData = new float[][] {Arrays.copyOf(owner.plotData[0], (int)count), Arrays.copyOf(owner.plotData[1], (int)count)};
      owner.chartPanel.setChart(owner.createChart(xAxisLabel, yAxisLabel));
      
      owner.correlationField.setText(owner.numberFormat.format(owner.correlation));
      
      owner.plotData = null;
    }
    
    // Re-attached, and the button re-enabled, whether the run finished, failed or was cancelled.
    owner.leftTable.addMouseListener(owner.leftMouseListener);
    
    owner.rightTable.addMouseListener(owner.rightMouseListener);
    
    ((VisualizeFrame) owner.controller.getDialog()).getCreateChartButton().setEnabled(true);
    }
  }
}
