/*
 * Scans a spreadsheet sheet in the background to build the owner's attribute array. Each column
 * becomes an attribute named after its header, gets a type inferred from its cleaned cell values,
 * and records values up to the owner's limits. The list may then be replaced by the date-mapping
 * and nominal-expansion steps, leftover integer types are resolved, and nominal attributes over
 * the limit are listed in overLimitAttrs. Progress is reported while scanning. done() then updates
 * the owner's buttons and status, or shows the stored error.
 */
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.SwingWorker;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;

/**
 * failed and errorMessage are written in the background thread and read later in done().
 */
class DataPreparationWorker extends SwingWorker {
	protected boolean failed = false;
	protected String errorMessage;
	private ControlPanel owner;
	
	DataPreparationWorker(ControlPanel owner) {
		this.owner = owner;
	}
	
	/**
	 * Always returns null; problems are reported through failed and errorMessage rather than
	 * thrown.
	 */
	private Void prepareData() {
		try {
			owner.overLimitAttrs = null;
			owner.overLimitAttrs = new ArrayList();
			
			if(owner.attributes != null)
			  owner.attributes = null;
			
			// A fresh array of columnCount attributes replaces any earlier one, so each run
			// rebuilds everything.
			owner.attributes = new Attribute[owner.columnCount];
			
			for(int i = 0; i < owner.columnCount; i++)
				owner.attributes[i] = new Attribute();			
			
			String columnName = null;
			HSSFRow row;
			HSSFCell cell;
			ValueCleaner2 cleaner = new ValueCleaner2(owner.settings);
			
			// filling attribute names from the column names
			for(int i = 0; i < owner.columnCount; i++) {
				// Attribute i takes the data model's column i + 1.
				columnName = owner.dataModel.getColumnName(i + 1);
				columnName = columnName.trim();
									
				owner.attributes[i].setName(columnName);;
			}
			
			// assigns a default type for every attribute (integer, at this moment)
			for(int i = 0; i < owner.attributes.length; i++)
			    owner.attributes[i].setType("integer");
			
			// finding the data type for each column and fill attributes with possible values
			String value = null;
			String type  = null;
			// Scanning starts on the row after the header and stops at whichever is smaller,
			// numRows or linesToScan.
			int    rowIndex = owner.headerRow + 1;
			
			// counters to determine numeric vs nominal
			int[] numericCounts = new int[owner.columnCount];
			int[] nominalCounts = new int[owner.columnCount];
			
			for(int i = 0; i < owner.columnCount; i++) {
				 numericCounts[i] = 0;
				 nominalCounts[i] = 0;
			}
			
			while(rowIndex < owner.numRows && rowIndex < owner.linesToScan) {				
				// Rows with no cells come back null from the sheet and are skipped.
				if((row = owner.sheet.getRow(rowIndex)) == null) {
					rowIndex++;
					continue;
				}
				
				if(rowIndex % 100 == 0) {
					// task progress updated every 100 rows
					int percent = (int)((rowIndex + 0.0)/owner.linesToScan*100);
					setProgress(percent);
				}
				
				// Cancellation is checked once per row, so Stop takes effect between rows and
				// lands in the InterruptedException handler below.
				if(isCancelled())
					throw new InterruptedException("Cancelled.");
				
				for(int c = 0; c < owner.attributes.length; c++) {
					cell = row.getCell(c);
					
					// A null cell value skips the cell entirely: it adds no type vote and no
					// value.
					if((value = DataUtils.getCellValue(cell, owner.missingSymbol)) != null) {						
						value = cleaner.cleanValue(value.trim());	
						value = value.trim();
						
						// Each value's inferred type is tallied per column as a nominal or numeric
						// vote for the decision after the scan.
						if((type = owner.inferAttributeType(value)) != null) {
			        
			                if(type.equals("nominal"))
			                	nominalCounts[c]++;
			                else if(type.equals("numeric") || type.equals("integer"))
			                	numericCounts[c]++;
			    	    }					
					    
						// this is needed to avoid conflicts of types of an attribute
						if(type != null) {
					      type = type.toLowerCase();
					      
					      // Merge rule: the attribute stays integer while values are integers and
					      // it holds fewer than maxIntegerLabels values; any nominal value makes
					      // it nominal; anything else makes it numeric unless it is already
					      // nominal. Trace "3", "2.5", "x", "4": integer, numeric, nominal,
					      // nominal.
					      if(owner.attributes[c].getType().equalsIgnoreCase("integer") &&
					    		  type.equalsIgnoreCase("integer") &&
					    		  owner.attributes[c].getNumValues() < owner.maxIntegerLabels)
						    owner.attributes[c].setType("integer");
					      else if(type.equalsIgnoreCase("nominal"))
						    owner.attributes[c].setType("nominal");
					      else if(!owner.attributes[c].getType().equalsIgnoreCase("nominal"))
					    	  owner.attributes[c].setType("numeric");
						}
					    
					    // Nominal attributes take every value; others take values only while
					    // holding at most maxIntegerLabels, so they can reach maxIntegerLabels + 1
					    // and later be judged over the limit.
					    if(owner.attributes[c] != null) {
					        if(owner.attributes[c].isNominal()) {
					    	  owner.attributes[c].addValue(value);
					        }
					        else if(owner.attributes[c].getNumValues() <= owner.maxIntegerLabels) {
					    	  owner.attributes[c].addValue(value);
					        }
					    }
					}					
				} // for
				
				// increasing the counter of rows of data set
				rowIndex++;
			} // while
			
			// collect all attributes; those with mostly numeric values and more values
			// than the nominal limit become numeric
			ArrayList attrList = new ArrayList();
			
			for(int c = 0; c < owner.attributes.length; c++)
				attrList.add(owner.attributes[c]);
			   
			Iterator it = attrList.iterator();
			
			for(int c = 0; c < attrList.size(); c++) {
			    Attribute attr = (Attribute)it.next();
			    
			    if(attr != null) {
			    	// The iterator and c advance together, so the counts match the attribute. Even
			    	// an attribute that became nominal during the scan is set to numeric if
			    	// numeric votes are at least the nominal votes and it holds more than
			    	// maxIntegerLabels values.
			    	if(numericCounts[c] >= nominalCounts[c]) {
			    		if(attr.getNumValues() > owner.maxIntegerLabels)
			    	    attr.setType("numeric");
			    	}
			    }
			}				
			
			// handle sampler operation
			if(owner.dateTransformEnabled) {
	    	   if(owner.attributeMapping != null) {
	    	     // activate sampling and get list of attributes		
		   	     ArrayList samplerList = owner.attributeMapping.selectAttributes(attrList);
		   	     owner.attributeMapping.setRenamedAttributes(samplerList);
		   			
	    	     if(samplerList != null)
		   	        attrList = samplerList;
	    	   }
			}
			
			// handle filter operation
			if(owner.splitEnabled &&  !owner.initialized) {
	    	   if(owner.nominalExpander != null) {
	    	    // activate filtering and get list of attributes		
			    ArrayList filterList = owner.nominalExpander.expandAttributes(attrList);
			    owner.nominalExpander.setTargets(filterList);
				
			    if(filterList != null)
			    	attrList = filterList;
	    	   }
			}
			
			int     sampleSize = attrList.size();
			// The final list may differ in length from columnCount, so the array is resized to it.
			owner.attributes = new Attribute[sampleSize];
			it = attrList.iterator();
			
			for(int c = 0; c < sampleSize; c++) {
	            if(it.hasNext())
			        owner.attributes[c] = (Attribute)it.next();
			}
			
			// another scan to clean possible attrs declared as integers 
			String currentType = null;
			
			for(int c = 0; c < owner.attributes.length; c++) {
				currentType = owner.attributes[c].getType();
				
				// Remaining integer attributes are resolved by value count; with maxIntegerLabels
				// 10, four values give nominal and eleven give numeric.
				if(currentType.equalsIgnoreCase("integer")) {
					if(owner.attributes[c].getNumValues() <= owner.maxIntegerLabels)
						owner.attributes[c].setType("nominal");
					else 
						owner.attributes[c].setType("numeric");
				}
		    }
			
            // collect indices of nominal attributes with more values than maxNominalLabels
			for(int c = 0; c < owner.attributes.length; c++) {
				if(owner.attributes[c].isNominal() &&
				   owner.attributes[c].getNumValues() > owner.maxNominalLabels)
					
					owner.overLimitAttrs.add(new Integer(c));
			}
		} catch(IOException ex) {
			failed = true;
			errorMessage = ex.getMessage();
		} catch(InterruptedException ei) {
			failed = true;
			errorMessage = "The user pressed the Stop button.";
		}
		
		return null;			
	}
	
	@Override
	public void done() {
		// Success requires both no cancellation and no recorded failure.
		if(!isCancelled() && !failed) {
			ControlPanel.showAttributeTable(owner);
			owner.topExecuteButton.setEnabled(true);
			owner.okButton.setEnabled(false);
			owner.previewButton.setEnabled(true);
			// Resets the progress bar for the next run.
			setProgress(0);
			owner.statusLabel.setMessage("Done");
		} else {
			owner.errorPanel.showError(errorMessage);
			owner.statusLabel.setMessage("Stopped.");
		}
		
		// These controls are restored on both success and failure.
		owner.iconButton.setEnabled(true);
		owner.closeButton.setEnabled(true);
		owner.stopPanel.getStopButton().setEnabled(false);
	}
	
	@Override
	public Object doInBackground() {
		return prepareData();
	}
}
