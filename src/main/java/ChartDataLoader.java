import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Background loader for the stacked bar chart. It reads the parent node's saved output file and
 * counts source/group pairs into owner.matrix. done() then turns the counts into relative
 * frequencies and builds the chart.
 */
public final class ChartDataLoader extends SwingWorker 
{
    private long maxCases;
    private boolean failed = false;
    private BufferedReader reader = null;
    private StackedBarChartPanel owner;
    private long numCases;
    private DefaultCategoryDataset dataset;
    
    ChartDataLoader(StackedBarChartPanel owner, final long maxCases)
    {
        this.owner = owner;
        this.maxCases = maxCases;
    }
    
    private Void loadData()
    {
        String[] tokens;
        String[] recodedTokens;
        FlowNode parentNode;          
        File file;        
        String suffix;
        String delimSymbol;
        ArrayList matchList;
        int groupIndex = 0, sourceIndex = 0;
        double numSourceValue;
        double numGroupValue;
        // Caps the number of non-blank lines read. Progress is count / caseCount as a percent: 250
        // lines of 1000 gives 25. A cap of 0 stops at the first line.
        long caseCount = maxCases;
        String sourceValue;
        String groupValue;
        Integer index;
        Pattern pattern;
        String line;
        int numAttributes;

        dataset = new DefaultCategoryDataset();    		
                                                
        try
        {               
            // Without a parent node there is no saved file to read. Raising IOException sends this
            // case down the same failed path as read errors.
            if ((parentNode = DataUtils.findSourceNode(owner.controller)) == null)
            {
                throw new IOException("Root node is null.");
            }
            
            ProjectSettings settings = parentNode.getOutParams();
            
            file = settings.getOutputFile();
            suffix = settings.getSuffix();
            
            // Match the attributes of the current data set against those of the saved data set
            matchList = DataUtils.buildFilterList(owner.controller, parentNode);    
            
            // Initialize counter
            int count = 0;
            numCases = 0L;
             
           	reader = new BufferedReader(new FileReader(file));
           	
            String delim = settings.getDescription();
                                          
            // Only the first character of the description is used as the delimiter.
            delimSymbol = Character.toString(delim.charAt(0));
            
            // The header is skipped before the loop so it is never counted as a case.
            DataUtils.skipHeader(reader, suffix);
            
            // The number of tokens in each line of the file
            numAttributes = settings.getEntries().length; 
                                     
            // Wrapping the delimiter in a character class makes symbols such as '|' or '.' match
            // literally.
            pattern = Pattern.compile("[" + delimSymbol + "]");                    
            
            while ((line = reader.readLine()) != null)
            {   
                // Break from the loop if the count exceeds the max
                if (count >= caseCount)
                    break;
                
                // Check for user hitting the cancel button
                if (this.isCancelled())
                    throw new InterruptedException("Cancelled");
                
                // The line may have leading or trailing spaces
                line = line.trim();
                
                // Skip blank lines
                if (line.length() == 0)
                    continue;
                
                // Counts every non-blank line, including those skipped below. So the cap limits
                // lines read, and count can exceed numCases.
                count++;   
                
                // Update progress bar every 100 cases
                if (count % 100 == 0)         
                    this.setProgress((int)(((double) count / caseCount) * 100.0));     
                
                // Tokenize the case 
                tokens = pattern.split(line);
                
                // If the number of tokens in the line doesn't match, skip
                if (tokens.length != numAttributes)
                    continue;
                
                // Recode the tokens based on if categoric values were recoded in current data set
                if ((recodedTokens = DataUtils.applyFilters(tokens, matchList)) == null)
                    continue;
                    
                if (recodedTokens.length == 0)
                    continue;
             
                sourceValue = recodedTokens[owner.sourceIndex].trim();
                groupValue = recodedTokens[owner.groupIndex].trim();
                // If selected source attribute is numeric, then derive the corresponding row number
                if (owner.dataAttributes[owner.sourceIndex].isNumeric())
                {                       
                    if (DataUtils.isNumber(sourceValue))
                    {
                        numSourceValue = Double.parseDouble(sourceValue);
                        sourceIndex = owner.findBin(owner.sourceIndex, numSourceValue);
                    }
                    else
                        continue;
                }
                // If selected row attribute is categoric, then derive the corresponding row number
                else 
                {   
                    // Categoric values with no entry in sourceCounts are left out of the chart.
                    if ((index = (Integer) owner.sourceCounts.get(sourceValue)) == null)
                        continue;
                        
                    sourceIndex = index.intValue();
                }
                
                // If selected group attribute is numeric, then derive the corresponding group number
                if (owner.dataAttributes[owner.groupIndex].isNumeric())
                {   
                    if (DataUtils.isNumber(groupValue))
                    {
                        numGroupValue = Double.parseDouble(groupValue);
                        groupIndex = owner.findBin(owner.groupIndex, numGroupValue);
                    }
                    else
                        continue;
                }
                // If selected group attribute is categoric, then derive the corresponding group number
                else 
                {
                    if ((index = (Integer) owner.groupCounts.get(groupValue)) == null)
                        continue;
                        
                    groupIndex = index.intValue();
                }
    
                // Increment the frequency count of this source/group pair
                owner.matrix[sourceIndex][groupIndex]++;
                // Only pairs actually added to the matrix are counted. This is the divisor used in
                // normalizeCounts.
                numCases++;
                
            } // end while-loop       	
        }
        catch (InterruptedException ie)
        {
            // Cancel and I/O errors only set the flag. Counts gathered so far stay in the matrix,
            // and done() still charts them when numCases > 0.
            failed = true;
            ie.getMessage();
        }
        catch (FileNotFoundException fnfe)
        {
            failed = true;
            fnfe.getMessage();
        }
        catch (IOException ioe)
        {
            failed = true;
            ioe.getMessage();
        }
        finally
        {           
            // Closing in finally releases the file on cancel and on error as well.
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException ioe)
                {
                    failed = true;
                    ioe.getMessage();
                }
            }        
        }
        return null;  
    } // end loadData method
    
    /**
     * Runs after doInBackground finishes or is cancelled. A stop reports how many cases were
     * charted.
     */
    public final void done()
    {   
        String sourceName;
        String groupName;
            		
        if (this.isCancelled() || failed)
        {
            owner.statusLabel.setMessage("Stopped. Num cases processed = " + numCases);
        }
        else 
        {
            owner.statusLabel.setMessage("Done");
            this.setProgress(0);
        }
        
        // With no cases nothing is normalized, which avoids dividing by zero.
        if (numCases > 0)
        {        
            normalizeCounts(); 
               
            // Extract source and group attribute names from the attribute metadata
            sourceName = owner.dataAttributes[owner.sourceIndex].getName();
            groupName = owner.dataAttributes[owner.groupIndex].getName() + " (Rel. Freq.)";
                    	        
            // Add generated chart to chart panel
            owner.chartPanel.setChart(owner.createChart(dataset, 
                        "Stacked Bar Chart", sourceName, groupName));   
                        
            // The slider is in degrees and the axis needs radians: 45 gives π/4.
            owner.domainAxis.setCategoryLabelPositions(CategoryLabelPositions
            							.createUpRotationLabelPositions(
            							owner.angleSlider.getValue() * Math.PI / 180.0));
            
            // Release memory              
            dataset = null;    	            
        }
        // The listeners and the Create Chart button are restored on every outcome, including
        // cancel, failure and zero cases.
        owner.sourceTable.addMouseListener(owner.sourceListener);
        owner.groupTable.addMouseListener(owner.groupListener); 
        ((VisualizeFrame)owner.controller.getDialog()).getCreateChartButton().setEnabled(true);      
        
    } // end done method
    
    /**
     * Divides each cell by the total case count, so the whole matrix sums to 1 rather than each
     * bar. For example, 30 of 200 cases gives 0.15. Group labels are the series and source labels
     * the categories, so each source bar is stacked by group.
     */
    private void normalizeCounts()
    {   
        String[] rowKeys;
        String[] columnKeys;
        
        rowKeys = owner.dataAttributes[owner.sourceIndex].getLabels();
        columnKeys = owner.dataAttributes[owner.groupIndex].getLabels();         
        
        for (int j = 0; j < owner.groupCount; j++)
        {    	                       	
        	for (int i = 0; i < owner.sourceCount; i++)
        	{		        	        	       
		        // Convert the count into a relative frequency
		        owner.matrix[i][j] = owner.matrix[i][j] / numCases;        			                
		                        		
		        dataset.addValue(owner.matrix[i][j], columnKeys[j], rowKeys[i]);        	
        	}
        }        
    } // end method normalizeCounts                  		
    
    /**
     * Runs the load off the event thread. The result is unused; done() reads the loader's fields
     * instead.
     */
    public final Object doInBackground()
    {
        this.loadData();
  
        return null;
    } // end doInBackground method       
   
} // end class
