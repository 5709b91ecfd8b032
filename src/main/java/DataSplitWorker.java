/*
 * Splits a delimited input file by column on a background thread: the first columnCount fields of
 * each row go to the first output file and the rest go to the second. Clones of the attributes for
 * each half are reset and emptied, and a header for each output is written from them. The worker
 * then skips the input header and copies each non-blank line. Only the first half's counts are
 * gathered, and these are turned into statistics and stored in owner.originalDataSet. done() then
 * runs on the event thread and, depending on the outcome, either publishes that dataset to
 * owner.context or shows the error.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

/**
 * <code>DataSplitWorker</code> class creates a worker thread for splitting an input file
 * into two output files according to the given settings and options. Split procedure is done
 * independently from program's main GUI thread. That's why a <code>SwingWorker</code> is 
 * used as the basis class since it uses a background thread as its worker.
 */

final class DataSplitWorker extends SwingWorker {
	/**
	 * Source of the files, attributes and datasets, and the receiver of the results; its fields
	 * are read and written from the background thread.
	 */
	private SplitConfigPanel owner;
	/**
	 * Set by splitFile on the worker thread and read by done() to pick the success or error path.
	 */
	private boolean failed = false;
	private String errorMessage = "";
	/**
	 * Number of leading columns that go to the first output file. The rest go to the second.
	 */
	private int columnCount;	
	
	/**
	 * Kept as fields so that the finally block can close whichever streams were opened before a
	 * failure.
	 */
	private BufferedReader reader;
	private PrintWriter firstWriter;
	private PrintWriter secondWriter;
	
    DataSplitWorker(SplitConfigPanel scp, int columnCount) {
      this.owner = scp;
      this.columnCount = columnCount;
    }
    
    private Void splitFile() {
        try {
        	File inputFile = owner.inputFile;
        	File outputFile1 = owner.outputFile1;
        	File outputFile2 = owner.outputFile2;
        	String newSuffix = owner.suffix;
        	int columnCount = this.columnCount;
        	
            //Get the parameters from the data file
            ProjectSettings opj = DataUtils.findSourceNode(owner.context).getOutParams();
            String delim = opj.getDescription();
           
            firstWriter = new PrintWriter(new BufferedWriter(new FileWriter(outputFile1)));
            secondWriter = new PrintWriter(new BufferedWriter(new FileWriter(outputFile2)));
            reader = new BufferedReader(new FileReader(inputFile));

            String format = opj.getSuffix().trim();

            // Works on clones of the first columnCount attributes, reset and with their value
            // lists cleared, so that counts start empty.
            ArrayList cattrs = firstColumns(owner.attributes, columnCount);	    //Split first half first
            owner.splitAttributes = new Attribute[cattrs.size()];
            for (int k = 0; k < cattrs.size(); k++) {
                owner.splitAttributes[k] = (Attribute) ((Attribute) cattrs.get(k)).clone();
                owner.splitAttributes[k].reset();
            }
            
            for (int k = 0; k < owner.splitAttributes.length; k++) {
            	owner.splitAttributes[k].getValues().clear();
            }

            // The first header is written from a dataset whose entries are the first-half clones.
            owner.originalDataSet.setEntries(owner.splitAttributes);
            DataUtils.writeHeader(inputFile.getName(), firstWriter, owner.originalDataSet, //header of the first output file
                            owner.splitMode, owner.separator, owner.splitOptions, newSuffix, outputFile1);

            //Get the rest second half
            ArrayList remaining = remainingColumns(owner.attributes, columnCount);
            Attribute[] cattrs2 = new Attribute[remaining.size()];
            
            for (int k = 0; k < cattrs2.length; k++) {
                cattrs2[k] = (Attribute) ((Attribute) remaining.get(k)).clone();
                cattrs2[k].reset();
            }
            
            for (int k = 0; k < cattrs2.length; k++) {
            	cattrs2[k].getValues().clear();
            }
            
            owner.workingDataSet.setEntries(cattrs2);
            DataUtils.writeHeader(inputFile.getName(), secondWriter, owner.workingDataSet, //header of the second output file
                    owner.splitMode, owner.separator, owner.splitOptions, newSuffix, outputFile2);
            
            // The header is skipped before the loop, so only data lines reach the counts.
            DataUtils.skipHeader(reader, format);
            
            int limit = owner.dataSet.getMaxRows();
            
            BinLabelBuilder binLabelBuilder = new BinLabelBuilder();        	
        	// Bin labels for the first half are set up before any row updates its counts.
        	binLabelBuilder.labelBins(owner.splitAttributes, limit, owner.title);
            
            int counter = 0;
            int mxCatCount = 0;
            // Used only as the denominator of the progress percentage.
            long total = owner.dataSet.getLastModified();
            String[] firstFields = new String[columnCount];				//hold the array of delimited strings res1
            String[] secondFields = new String[owner.attributes.length - columnCount];	//hold delimited string of res2
            String[] fields = null;
            String line = null;
            // A character class, so each character of delim splits on its own. For example, delim
            // ",;" splits "a,b;c" into a, b and c.
            Pattern pattern = Pattern.compile("[" + delim + "]");
            String trimLine;
            int lineCount = 0;
            int margin = owner.dataSet.getMargin();
            
            while ((line = reader.readLine()) != null) {
            	if (isCancelled())
					throw new InterruptedException();
            	
                lineCount++;
                //If string is empty, do not process
                trimLine = line.trim();
                // Blank lines still advance lineCount for progress, but they are neither written
                // nor counted in counter.
                if (trimLine.length() == 0)			
                	continue;
                
                if ((lineCount % 100) == 0)
                	setProgress((int)(((double)lineCount / total) * 100));               
                
                // String.split drops trailing empty fields, so "a,b,," yields only two entries.
                fields = pattern.split(trimLine);
            	
                // Short rows are padded with empty strings, so each output row has a fixed width.
                // With 5 attributes and columnCount 2, the halves hold 2 and 3 fields.
                for (int i = 0; i < columnCount; i++)
                    firstFields[i] = i < fields.length ? fields[i] : "";
                
                for (int i = columnCount; i < owner.attributes.length; i++)
                     secondFields[i - columnCount] = i < fields.length ? fields[i] : "";

                // Fields are joined with owner.splitMode and the last one ends the line, so each
                // half needs at least one column.
                for (int i = 0; i < firstFields.length - 1; i++)
                     firstWriter.print(firstFields[i] + owner.splitMode);
                
                firstWriter.println(firstFields[firstFields.length - 1]);

                for (int i = 0; i < secondFields.length - 1; i++)
                     secondWriter.print(secondFields[i] + owner.splitMode);
                
                secondWriter.println(secondFields[secondFields.length - 1]);
                
                // Only the first half's fields update counts.
                DataUtils.updateCounts(owner.splitAttributes, firstFields, owner.title, margin);     // put instance count
                 
                boolean status = false;
                
                // A row adds at most one to mxCatCount, however many of its first-half fields
                // equal the title.
                for (int i = 0; i < firstFields.length && status == false; i++) {
                    if (firstFields[i].equals(owner.title)) {
                    	mxCatCount++;
                        status = true;
                    }
                }
                counter++;
            }

            ArrayList rules = new ArrayList();
            ArrayList labels = new ArrayList();
                       
            // Splits the first-half attribute positions into numeric ones (rules) and all others
            // (labels).
            for (int i = 0; i < owner.splitAttributes.length; i++){
                if (owner.splitAttributes[i].isNumeric())
                     rules.add(new Integer(i));
                else labels.add(new Integer(i));
            }
            
            // Each attribute's total is the number of non-blank rows. Numeric attributes then get
            // entropy, and nominal ones are made to contain the title value before their percents
            // are computed.
            for (int j = 0; j < owner.splitAttributes.length; j++) {
				owner.splitAttributes[j].setTotal(counter);
                
                if (owner.splitAttributes[j].isNumeric())
                	owner.splitAttributes[j].computeEntropyNumeric(); 
                else if (owner.splitAttributes[j].isNominal()) {
                	owner.splitAttributes[j].ensureValue(owner.title);
        			owner.splitAttributes[j].computePercents();
                }
            }

            //Save the result into the current dataset
            owner.originalDataSet.setRules(rules);
            owner.originalDataSet.setLabels(labels); 
            owner.originalDataSet.setSuffix(newSuffix);
            owner.originalDataSet.setDescription(owner.splitMode);
            owner.originalDataSet.setInputFile(outputFile1);
            owner.originalDataSet.setOutputFile(outputFile1);
            owner.originalDataSet.setEntries(owner.splitAttributes);
            // The row count is stored both here and as the gap.
            owner.originalDataSet.setLastModified(counter);				//number of rows
            owner.originalDataSet.setSavedAt(mxCatCount);				//label count
            owner.originalDataSet.setGap(counter);
            
            // The first row is recorded only for results under 10000 rows.
            if (counter < 10000) {					
            	owner.originalDataSet.setFirstRow(counter);
            }
            
            owner.originalDataSet.setOptions(DataUtils.options);
        
        } catch (Exception e) {
            // Cancellation arrives here as an InterruptedException, so a cancelled run is also
            // marked failed.
            failed = true;
            errorMessage = e.getMessage();
        
        } finally {
        	// Closing happens on success and failure alike. Writers are flushed first, so rows
        	// written before an error stay in the outputs.
        	try {
        		if (reader != null)
        			reader.close();
        		
        	} catch (IOException ioe) {
        		failed = true;
                errorMessage = ioe.getMessage();
        	}
        	if (firstWriter != null) {
                firstWriter.flush();
                firstWriter.close();
        	}
        	if (secondWriter != null) {
                secondWriter.flush();
                secondWriter.close();
        	}
        }
        
        return null;
    }
    
    /*
     * Executed on the event dispatching thread
     */
    
    @Override
    public final void done() {
        // Runs on the event dispatching thread once splitFile has returned.
        if (!isCancelled() && !failed) {
            int count = owner.tabbedPane.getTabCount();
            int selected = owner.tabbedPane.getSelectedIndex();
        
            // After success, every tab except the selected one is disabled.
            for (int i = 0; i < count; i++)
                if (selected != i)
                	owner.tabbedPane.setEnabledAt(i, false);

            owner.tabbedPane.repaint();
            owner.context.setSubtitle(owner.tabbedPane.getTitleAt(selected));
            owner.context.setFile(owner.outputFile1);
            owner.context.setNodeModel(new NamedDataSource(owner.originalDataSet));
            owner.context.setOutParams(owner.originalDataSet);
            owner.context.requestRepaint();
        
            owner.context.setVisible(true);
            if (owner.context.isVisible()) {
                owner.context.setVisible(false);
                owner.context.requestRepaint();
            }
            // Marks the node processed.
            owner.context.setProcessed(true);
        
            // Replaces any earlier buttons with viewers for the two new files.
            owner.extraPanel.removeAll();
            owner.extraPanel.add(owner.createFileButton(owner.outputFile1, "View OutFile-1"));
            owner.extraPanel.add(owner.createFileButton(owner.outputFile2, "View OutFile-2"));   

            DataPreparator.logArea.append("\nCreated file: " + owner.outputFile1.getPath());
            owner.logger.setMessage("Done");
            setProgress(0);
            
        } else {
            // On failure or cancellation, the stored message is shown and the node is left
            // unprocessed.
            owner.statusBar.showError(errorMessage);
            owner.logger.setMessage("Stopped.");
            owner.context.setProcessed(false);
        }
        // The run button is re-enabled on both paths.
        owner.runButton.setEnabled(true);
    }

    @Override
    public final Object doInBackground() {
        return splitFile();
    }
    
	/**
	 * Returns attributes 0 to csize-1. For example, 5 attributes and csize 2 give positions 0 and
	 * 1.
	 */
	private static ArrayList firstColumns(Attribute[] attr, int csize) {
		ArrayList list = new ArrayList();

		for (int i = 0; i < csize; i++) {
			list.add(attr[i]);
		}

		return list;
	}

    /**
     * Returns attributes from csize to the end, so 5 attributes and csize 2 give positions 2, 3
     * and 4.
     */
    private static ArrayList remainingColumns(Attribute[] attributes, int csize) {
        ArrayList list = new ArrayList();

        for (int i = csize; i < attributes.length; i++) {
            list.add(attributes[i]);
        }

        return list;
    }
}
