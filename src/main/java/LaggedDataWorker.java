/*
 * Reads one selected column of the source data file on a background thread and builds a lag plot
 * from it. readData parses that column into values and counts the parsed cases in caseCount. On
 * the event dispatch thread, done() checks the lag against caseCount, reports status and calls
 * computeLagStats. computeLagStats puts each pair (values[i], values[i+lag]) into the owner's
 * XYSeries and computes their Pearson correlation, which done() shows with the chart. Every exit
 * from done() re-adds the table mouse listener and re-enables the Create Chart button.
 */
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

import org.jfree.data.xy.XYSeries;

/** Lagged data background worker.
 */
public final class LaggedDataWorker extends SwingWorker {
	/**
	 * Set by readData's catch blocks and read by done() to choose the stopped message and show
	 * errorMessage.
	 */
	private boolean failed = false;
	private String errorMessage = "";
	/**
	 * limit caps parsed values (caseCount); maxRows caps non-blank lines read and also sizes the
	 * values array.
	 */
	private int limit;
	private long maxRows;
	private java.io.BufferedReader reader = null;
	/**
	 * Parsed values in file order; only the first caseCount entries are meaningful.
	 */
	private double[] values = null;
	private long caseCount;
	private LagPlotPanel2 owner;
	
	/** Class constructor.
     *
     * @param owner LagPlotPanel2 GUI
     * @param limit Maximum number of parsed cases
     * @param maxRows Maximum number of records to read
     */
	LaggedDataWorker(LagPlotPanel2 owner, int limit, long maxRows) {
		super();
		this.owner = owner;
		this.limit = limit;
		this.maxRows = maxRows;
	}	
	
	/**
     * Read the selected attribute's values from the input file.  Called by the doInBackground method.
     */
	private Void readData() {  		
		Pattern p;
		FlowNode root;				
		try {			
			// With no selected column or no source node nothing is read, and caseCount is not
			// reset here.
			if (owner.selectedColumn != -1 && (root = DataUtils.findSourceNode(owner.controller)) != null) {
				ProjectSettings parameters = root.getOutParams();
				java.io.File inputFile = parameters.getOutputFile();
				ArrayList sourceColumns;				
				String classAttribute = parameters.getSuffix();	
				sourceColumns = DataUtils.buildFilterList(owner.controller, root);
				caseCount = 0; 
				owner.sampleDataset = null;
				owner.series = null;
				// A fresh series is created for each run, so points from an earlier plot are not
				// kept.
				owner.series = new XYSeries("Series 1");
				long recordsProcessed = 0;
				reader = new java.io.BufferedReader(new java.io.FileReader(inputFile));
				String value, delimiter = parameters.getDescription();				
				String var = java.lang.Character.toString(delimiter.charAt(0));
				DataUtils.skipHeader(reader, classAttribute);
				int count = parameters.getEntries().length;
				try {
					// An OutOfMemoryError while sizing the array is rethrown as
					// InterruptedException so its message reaches the failed path.
					values = new double[(int)maxRows];
				}
				catch (OutOfMemoryError e) {
					throw new InterruptedException(e.getMessage()+". "+"Solution 1: Reduce the number of cases to filter. "+"Solution 2: Increase the size of the heap and try again.");
				}
				p = java.util.regex.Pattern.compile("["+var+"]");
				// Stops at end of file, once maxRows non-blank lines are counted, or once
				// caseCount reaches limit.
				while ((value = reader.readLine()) != null && recordsProcessed < maxRows && caseCount < limit) {
					if (isCancelled()) throw new InterruptedException("Cancelled");
					value = value.trim();
					if (value.length() != 0) {
						recordsProcessed += 1;						
						// Progress is updated every 100 lines, e.g. 300 lines with maxRows 1200
						// gives 25.
						if (recordsProcessed % 100 == 0) setProgress((int)((double)recordsProcessed/maxRows*100.0));
						String []list = p.split(value);
						// Lines with the wrong field count are skipped but still count toward
						// maxRows.
						if (list.length == count) { 
							String []items = DataUtils.applyFilters(list, sourceColumns);
							if (items != null && items.length != 0) {
								try {
									// selectedColumn indexes the filtered fields; a non-numeric
									// value skips the line without advancing caseCount, so its
									// slot is reused.
									values[(int)caseCount] = Double.parseDouble(items[owner.selectedColumn]);
								}
								catch (NumberFormatException e) {
									continue;
								}
								caseCount += 1;
							}						
						}
					}
	    		}
			}
		}
		catch (InterruptedException e) {
            failed = true;
			errorMessage = e.getMessage();
        }
		catch (java.io.FileNotFoundException e) {
			failed = true;
			errorMessage = e.getMessage();
		}
		catch (java.io.IOException e) {
			failed = true;
			errorMessage = e.getMessage();
		}	
		finally {
			if (reader != null) {
				try {
					reader.close();
				}
				catch (java.io.IOException e) {
					failed = true;
					errorMessage = e.getMessage();
				}
			}
		}
		return null;
	}	
	
	/** Invoked from event dispatch thread after the doInBackground method returns.
     */
	public final void done() {
		// An invalid lag is reported only after a successful read, e.g. 10 cases with lag 10.
		if (!isCancelled() && !failed && owner.lagValue >= caseCount) {
			owner.messagePanel.showError("Invalid lag size. Must be less than "+caseCount+".");			
			owner.attributeTable.addMouseListener(owner.mouseListener);
			((VisualizeFrame)owner.controller.getDialog()).getCreateChartButton().setEnabled(true);		
			return;
		}
		if (isCancelled() || failed) {
			owner.statusLabel.setMessage("Stopped. Num cases processed = "+caseCount);
			owner.messagePanel.showError(errorMessage);			
		}
		else {
			owner.statusLabel.setMessage("Done");			
			setProgress(0);
		}		
		// Also stops failed or cancelled runs that parsed no usable cases before any chart work.
		if (caseCount <= 0 || owner.lagValue >= caseCount) {
			owner.attributeTable.addMouseListener(owner.mouseListener);
			((VisualizeFrame)owner.controller.getDialog()).getCreateChartButton().setEnabled(true);
			return;
		}
	    computeLagStats();		
        String attributeName = owner.dataAttributes[owner.selectedColumn].getName();
        String graphName = attributeName+" Lagged Data";
        owner.minValue = owner.dataAttributes[owner.selectedColumn].getMin();
        owner.maxValue = owner.dataAttributes[owner.selectedColumn].getMax();
	    owner.chartPanel.setChart(owner.createChart(owner.sampleDataset, attributeName, graphName));				
        owner.correlationField.setText(owner.numberFormat.format(owner.correlation));		
        owner.sampleDataset = null;
		owner.attributeTable.addMouseListener(owner.mouseListener);
        ((VisualizeFrame)owner.controller.getDialog()).getCreateChartButton().setEnabled(true);		
	}	
	
	/** Compute correlation statistics.
     */
	private void computeLagStats() {
		int n;
		double sumX = 0, sumX2 = 0, sumY = 0, sumY2 = 0, sumXY = 0;		
		// Example: 5 cases with lag 2 gives pairs (v0,v2), (v1,v3), (v2,v4), so n is 3.
		for (int i = 0; i < (caseCount - owner.lagValue); i++) {			
			double x = values[i];
			double y = values[i+owner.lagValue];	
			owner.series.add(x, y);			
			sumX += x;
			sumX2 += x*x;
			sumY += y;
			sumY2 += y*y;
			sumXY += x*y;			
		}		
		if ((n = (int)(caseCount - owner.lagValue)) > 0) {
			// Pearson correlation: the numerator is the sum of xy minus sumX times sumY over n,
			// and the denominator is the square root of the product of the two centered sums of
			// squares.
			double numerator = sumXY - (sumX*sumY/n);
			double denominator = (sumX2 - (sumX*sumX/n))*(sumY2 - (sumY*sumY/n));
			denominator = Math.sqrt(denominator);			
			owner.correlation = numerator/denominator;			
			// done() calls this only when lag is less than caseCount, so n is positive and the
			// dataset is set before createChart reads it.
			owner.sampleDataset = new org.jfree.data.xy.XYSeriesCollection(owner.series);			
		} 
	}

	/** Return result of readData method call.
     */
	public final Object doInBackground() { return readData(); }
}
