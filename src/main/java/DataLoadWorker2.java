/*
 * Reads the delimited data file named by the source node's output settings on a background thread
 * and builds per-attribute statistics. For each row it counts missing fields, adds numeric values
 * to sums and equal-width bin weights, and counts nominal labels; rows that pass model.checkValues
 * go to the model's labels. doInBackground runs loadData and then, unless cancelled,
 * initClassifiers, which builds a NeighbourGraph for each index in model.instances and turns each
 * into a SerializedModel filter. The fields failed, errorMessage and processedCount are written on
 * the worker thread and read by done() on the event dispatch thread, which publishes a status line
 * through process() and re-enables the missing-values dialog buttons.
 */
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

/** Start load data event listener background worker.
 */
final class DataLoadWorker2 extends SwingWorker {
	/**
	 * Set by loadData's catch blocks; done() uses it to choose the "Stopped" message over "Done".
	 */
	private boolean failed = false;
	private String errorMessage = null;
	/**
	 * Counts only rows accepted by model.checkValues; it becomes each attribute's total, the
	 * model's sample size and the config limit.
	 */
	private long processedCount = 0; 
	/**
	 * Caps the non-blank lines counted by totalCount, not the accepted rows, and is the
	 * denominator of the progress percentage.
	 */
	private long limit;	
	private java.io.BufferedReader reader = null;	
	/**
	 * Histogram indexed by the number of missing fields in a row minus one, sized to the attribute
	 * count on the first filtered row; it stays null if no row gets that far and is handed to
	 * setSamples either way.
	 */
	private long []counts;
	private String classAttribute;
	private ClassifierBuilder model;	
	
	/** Class constructor.
     *
     * @param model ClassifierBuilder GUI
     * @param limit Maximum number of records to read
     * @param inputFile Input data file
     */
	DataLoadWorker2(ClassifierBuilder model, long limit, java.io.File inputFile) {
		super();
		this.model = model;
		this.limit = limit;	
	}	
	
	/** Load the input data and accumulate the attribute statistics.
     */
	private Void loadData() {  		
		int probCase = 0;
		Pattern p;
		FlowNode root;		
		long totalCount = 0;
		try {			
			setProgress(0);			
			// A missing source node is turned into an IOException so it goes through the same
			// catch path as read errors.
			if ((root = DataUtils.findSourceNode(model.wrapper)) == null) throw new java.io.IOException("Root node is null.");
			ProjectSettings parameters = root.getOutParams();
			// Only the first character of the description is used as the delimiter, both for
			// splitting and for joining the log header.
			String delimiter, value, var = java.lang.Character.toString((delimiter = parameters.getDescription()).charAt(0));
			java.io.File inputFile = parameters.getOutputFile();
			ArrayList sourceColumns;
			classAttribute = parameters.getSuffix();		
			// When logging is enabled, the attribute names are written as one delimited header
			// line before any data is read.
			if (ReportWriter.logFile != null) {
				ReportWriter.reopen();
				if (ReportWriter.logWriter != null && model.attributes.length > 0) {
					for (int i = 0; i < model.attributes.length - 1; i++) ReportWriter.logWriter.print(model.attributes[i].getName()+var);
					ReportWriter.logWriter.println(model.attributes[model.attributes.length - 1].getName());
				}				
			}					
			sourceColumns = DataUtils.buildFilterList(model.wrapper, root);
			processedCount = 0;
			model.wrapper.setCount(0);    
			reader = new java.io.BufferedReader(new java.io.FileReader(inputFile), 4096);
			String cIndex = parameters.getPrefix();			
			// Header lines are consumed first; count is the number of fields a raw line must have
			// to be used.
			DataUtils.skipHeader(reader, classAttribute);
			int count = parameters.getHeaders().size(); 			
			counts = null;
			// The delimiter is wrapped in a character class, so a character such as '.' or '|'
			// splits literally; String.split drops trailing empty fields, so "a,b,c," yields 3
			// items and fails the count check below.
			p = java.util.regex.Pattern.compile("["+var+"]");
			while ((value = reader.readLine()) != null && totalCount < limit) {
				int indx = 0, recordCount = 0;
				boolean lblUnknown = false;
				if (isCancelled()) throw new InterruptedException("Cancelled");
				value = value.trim();
				if (value.length() == 0) continue;				
				totalCount += 1;
				// Progress is updated every 100 lines, e.g. totalCount 500 with limit 2000 gives
				// 25.
				if (totalCount % 100 == 0) setProgress((int)((double)totalCount/(double)limit*100.0));				
				String []items;
				// Lines with the wrong field count are skipped but still count toward limit.
				if ((items = p.split(value)).length != count) continue;				
				String []list = DataUtils.applyFilters(items, sourceColumns);
				if (list == null || list.length == 0) continue;
				if (model.attributes.length != list.length) throw new java.io.IOException("Invalid number of attributes.");
				if (counts == null) {
					counts = new long[list.length];
					for (int i = 0; i < list.length; i++) counts[i] = 0;
				}
				for (probCase = 0; probCase < model.attributes.length; probCase++) {					
					Attribute attribute = model.attributes[probCase];
					// cIndex is the missing-value marker; it matches case-insensitively, and
					// recordCount tallies the missing fields in this row.
					if (list[probCase].equalsIgnoreCase(cIndex)) {
						lblUnknown = true;
						recordCount++;
						attribute.incrementMissing();
					}
					if (attribute.isNumeric()) {
						double value2;
						double min, max;
						// A missing numeric value adds weight to slot n, one past the last
						// equal-width bin n-1, so missing values keep their own slot.
						int n = model.attributes[probCase].getMaxLabels();
						if (list[probCase].equalsIgnoreCase(cIndex)) {
							attribute.incrementWeight(n);
							continue;
						}
						try {
	                    	value2 = Double.parseDouble(list[probCase]);
					    }
					    catch (NumberFormatException e) {
						    // A non-missing value that does not parse is left out of every numeric
						    // statistic.
						    continue;
					    }
						attribute.addToSum(value2);
						attribute.addToSumSquares(value2);
						double interval;
						min = attribute.getMin();
						max = attribute.getMax();
						// Example: min 0, max 10, n 5 gives interval 2; value 3.5 falls in [2,4)
						// so indx is 1, value 10 goes to bin 4 and value -1 to bin 0.
						interval = (max - min)/n;
						// Find the equal width bin that holds the value
						indx = 0;
					 	if (value2 < min) indx = 0;
					 	else if (value2 >= max) indx = n-1;
					 	else {
						    double lowerLimit = min;
						    for (int i = 0; i < n; i++) {
							    if (value2 >= lowerLimit && value2 < (lowerLimit + interval)) {
								    indx = i;
								    break;
							    }
							    lowerLimit += interval;
						    }
					    }
						attribute.incrementWeight(indx);
						continue;
					}		
					// Nominal attributes count occurrences of each label.
					attribute.incrementValue(list[probCase]);
				}
				// The wrapper count ends up as the number of rows with at least one missing field.
				if (lblUnknown) model.wrapper.setCount(model.wrapper.getCount() + 1);
				// A row with 2 missing fields increments counts[1].
				if (recordCount > 0) counts[recordCount-1] += 1;
				if (model.checkValues(list)) {					
					model.model.setLabels(list);
					processedCount += 1;					
				}
		   	}
		}
		catch (java.io.FileNotFoundException e) {
			failed = true;
            // The message is kept, and done() reports it with the processed count.
            errorMessage = e.getMessage();
		}		
		catch (java.io.IOException e) {
			failed = true;
            errorMessage = e.getMessage();
		}
		catch (InterruptedException e) {
            failed = true;
            e.getMessage();
        }
		finally {
			try {
				if (reader != null) reader.close();
				model.wrapper.setSamples(counts);
				// Statistics are finalized from whatever was accumulated, including after a
				// failure or cancel.
				for (int i = 0; i < model.attributes.length; i++) {				
					model.attributes[i].setTotal(processedCount);
					model.attributes[i].computeMissingPercent();
					if (model.attributes[i].isNominal()) model.attributes[i].computeEntropyNominal();
					else model.attributes[i].computeEntropyNumeric();					
				}
				for (int i = 0; i < model.attributes.length; i++) {
					model.attributes[i].computeMean();
					model.attributes[i].computeVariance();
					model.attributes[i].computeStdDev();
					model.attributes[i].computeMode(model.classLabel);					
				}
				if (ReportWriter.logWriter != null) { ReportWriter.logWriter.flush(); ReportWriter.logWriter.close(); }
				model.model.setRandomSeed(model.seed);
				model.model.setSampleSize(processedCount);				
			}
			catch (java.io.IOException e) { }
		}    
	    return null;		
	}
	
	/** Invoked from event dispatch thread after the data load method returns.
     */
	public final void done() { 
		// A failed or cancelled run shows the processed count and any saved error; a completed run
		// clears the logger and resets progress.
		if (isCancelled() || failed) {
			// A cancelled run gets here before the worker thread builds the classifiers.
			if (isCancelled()) initClassifiers();
			publish(new String[]{"Stopped.  Num cases processed = "+processedCount+(errorMessage != null ? "  "+errorMessage : "")});			
		}
		else {
			model.logger.setMessage("");
			publish(new String[]{"Done"});
			setProgress(0);
		}
		// These steps run on every outcome so the dialog can be used again.
		model.wrapper.setVisible(true);		
		model.wrapper.setProcessed(false);  		
		((HandleMissingValuesFrame)model.wrapper.getDialog()).getCalcStatsButton().setEnabled(true);
		((HandleMissingValuesFrame)model.wrapper.getDialog()).getOkButton().setEnabled(true);
		((HandleMissingValuesFrame)model.wrapper.getDialog()).getCloseButton().setEnabled(true);
	}

	/** Update the status label.
     * 
     * @param data Messages as a list of strings
     */
	protected final void process(List data) {
		// Each published string overwrites the status, so the last one in the batch is what stays
		// visible.
		Iterator it = data.iterator();
		while (it.hasNext()) {
			String item = (String)it.next();
			model.status.setMessage(item);       
		}
	}
	
	/** Initialize classifiers.
     */
	private void initClassifiers() {
		int classifierCount = 0;
		try {
			for (int i = 0; i < model.attributes.length; i++) {
				model.classifiers[i] = null;
				// Only indices listed in model.instances get a classifier; all other slots stay
				// null.
				if (model.instances.contains(new Integer(i))) {
					// Each graph is sized by the number of nbClassifiers and then built by the
					// fixed sequence of calls that follows.
					model.classifiers[i] = new NeighbourGraph(model.nbClassifiers.length, model.model, model.classLabel, model.classIndex, i);
					NeighbourGraph ng = model.classifiers[i];
					ng.initNodes(model.nbClassifiers);
					ng.buildEdges();
					ng.assignOrders();
					ng.rebuildLinks();
					ng.resetNodeValues();	
					// Progress text such as "Classifier : 2 / 5" counts built graphs against the
					// size of model.instances.
					publish(new String[] {"Classifier : "+(classifierCount+1)+" / "+model.instances.size()});
					classifierCount++;
				}
			}
		}
		catch (OutOfMemoryError e) {	
		}	
		// Runs whether or not the build loop ended early on OutOfMemoryError, over every non-null
		// graph.
		for (int i = 0; i < model.classifiers.length; i++) if (model.classifiers[i] != null) model.classifiers[i].computeCorrelations();
		// One filter slot per classifier slot; each built graph's nodes are serialized and then
		// the graph slot is set to null, so model.classifiers holds only nulls afterwards.
		model.filters = new SerializedModel[model.classifiers.length];
		for (int i = 0; i < model.classifiers.length; i++) {
			model.filters[i] = null;
			if (model.classifiers[i] != null) model.filters[i] = new SerializedModel(model.trainingSet, model.lowerBounds, model.upperBounds, model.classIndex, model.classifiers[i].getNodes(), i);			
			model.classifiers[i] = null;
		}
		// The config limit takes the number of accepted rows.
		model.config.setLimit(processedCount);			
	}	
	
	/** Return the result of the data load method call.
     */
	public final Object doInBackground() {
		// Classifiers are built on the worker thread only when the load was not cancelled.
		Object result = loadData();
		if (!isCancelled()) initClassifiers();
		return result;
	}
}
