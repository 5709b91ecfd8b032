import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.SwingWorker;

/**
 * External sort worker thread
 *
 *
 */
final class ExternalSortWorker extends SwingWorker {
	private int classIndex;
	private String inputSeparator;
	private String separator;
	private ProjectSettings dataset;
	/**
	 * Display status bar
	 */
	private MessagePanel statusDisplay;
	private StatusLabel progressLog;
	private SortSetupPanel settings;
	private File inputFile;
	private File outputFile;
	private OutputOptionsPanel saver;
	private int runSize;
	private int fanIn;
	private ReaderFactory sorter;
	private boolean failed = false;
	private String errorMessage = "";
	/** Number of sort passes to complete the operation */
	private int totalPasses;
	private JButton saveButton;
	private JButton openButton;
	private JButton startButton;
	private File tempOutput;

	/**
	 * Creates a new ExternalSortWorker object tied to the given sorting frame GUI
	 */
	ExternalSortWorker(SortSetupPanel settings) {
		this.settings = settings;
		this.classIndex = settings.getSelectedAttribute();
		this.inputSeparator = settings.getAttributeName();
		this.separator = settings.getOutputName();
		this.dataset = settings.getSettings();
		this.statusDisplay = settings.getStatusBar();
		this.progressLog = settings.getProgressDialog();
		this.tempOutput = settings.getInitialFile();
		this.saveButton = settings.getFirstButton();
		this.openButton = settings.getSecondButton();
		this.startButton = settings.getStartButton();
		this.inputFile = settings.getInputFile();
		this.outputFile = settings.getOutputFile();
		this.saver = settings.getSortProcessor();
		this.runSize = settings.getRunSize();
		this.fanIn = settings.getMergeOrder();
		this.sorter = settings.getSortFilter();
		// Number of initial runs, from dataset.getLastModified() divided by runSize, and the
		// fanIn-way merge passes needed to reduce them to one. For example, 10000 / 1000 gives 10
		// runs, and fanIn 4 gives ceil(log 10 / log 4) = 2 passes. totalPasses is only used in
		// progress messages.
		int storageNeeded = (int) Math.ceil((double) dataset.getLastModified() / runSize);
		this.totalPasses = (int) Math.max(1, Math.ceil(Math.log(storageNeeded) / Math.log(fanIn)));
	}

    /**
     * The main work method to be called from doInBackground().
     */
	private Void runSort() {
		try {

			// perform an external sort on the given input file using a
			// minimum memory configuration. 

            File tmpInputFile = inputFile;
            File tmpOutputFile = outputFile;
            OutputOptionsPanel csOutputSaverCopy = saver;
            int tmpChunkSize = runSize;
            int tmpSegments = fanIn;
            ReaderFactory csRowFilter = sorter;

            // set up the temporary read and write files we will need,
			// note: there are 2*numTempFiles temporary filenames: this
			// correspond to two sets of runs: one in the 'fromTmpsN' and
			// another in 'toTmpsN'; these are interchagned cyclically
			// in subsequent sort passes:
			int mergeOrder = tmpSegments;
			int runSize = tmpChunkSize;
			// Names are relative, so these files are created in the working directory of the
			// process.
			File fromTmps[] = new File[mergeOrder];
			File toTmps[] = new File[mergeOrder];
			for (int i=0; i < mergeOrder; i++) {
				fromTmps[i] = new File("tmp_A_" + i);
				toTmps[i] = new File("tmp_B_" + i);
			}
			try {

			// Generate Sorted initial runs from the input Using internal
			// (RAM) sort and distribute them evenly among the n available
			// temporary files:
			publish("Distributing runs ...");
			distributeRuns(tmpInputFile, fromTmps, runSize, csRowFilter);

			// perform passes of n-to-1 merge with increasing run size
			// (cyclically read from fromTmpsN and write to toTmpsN):
			File[] readTmps = fromTmps;
			File[] writeTmps = toTmps;
			// passC is true when the latest written runs are in fromTmps. It flips with every
			// swap, so the final run can be located after the loop.
			boolean passC = true;// if its 'true' then dir is A->B else dir is B->A:

			publish("Merging ...");
			boolean hasMore = true;
			// mergePass returns false once a pass has written everything into its first output
			// file, meaning a single run remains and the loop ends.
			for (int pass=0; hasMore; pass++) {
				// run a pass and update from to roles;
				// the run size grows by the merge order with each pass:
				hasMore = mergePass(readTmps, writeTmps, (int) Math.pow(mergeOrder,pass) * runSize, csRowFilter, pass + 1);
				File[] dummyTmps = readTmps;
				readTmps = writeTmps;
				writeTmps = dummyTmps;
				passC = !passC;
			}

			// Copy/rename final output into the result file :
			File finalRunFile = (passC) ? fromTmps[0] : toTmps[0];

			publish("Copying output file ...");
			// The header branches below write into this writer first, so headers come before the
			// data. copyLines then flushes and closes it.
			PrintWriter sortResult = 
				new PrintWriter(new BufferedWriter(new FileWriter(tmpOutputFile)));
			try {
            Attribute[] atts = dataset.getEntries();
            String relation = dataset.getPrefix();
            String mode = csOutputSaverCopy.formatCode();
            ArrayList attList = new ArrayList();
            for (int ii = 0; ii < atts.length; ii++) {
            	attList.add(atts[ii]);
            }
            // Format codes other than those tested here write no header, only the sorted rows.
            if (mode.equals("arff")) {
                DataUtils.writeArff(tmpInputFile.getName(), 
                						  sortResult,
                						  attList,
                						  false,
                						  separator,
                						  '"',
                						  relation);
            } else if (mode.equals("header") && separator.equals(",")) {
            	DataUtils.writeCsv(sortResult, attList);
            } else if (mode.equals("header")) {
            	DataUtils.writeText(sortResult, attList, separator);
            } else if (mode.equals("C45")) {
                // A numeric class attribute aborts before any rows are copied, and the IOException
                // is reported through errorMessage.
                if (atts[csOutputSaverCopy.getClassIndex()].isNumeric() == true) {
                    throw new IOException(
                           "Errorr -- numeric class attribute. Class attribute must be nominal and must be the rightmost attribute.");
                }
                csOutputSaverCopy.writeNamesFile(dataset, tmpOutputFile);
            }
			copyLines(finalRunFile, sortResult);
			} finally {
				sortResult.close();
			}
			} finally {
			// Cleanup - delete all temp files:
			for (int i=0; i < mergeOrder; i++) {
				fromTmps[i].delete();
				toTmps[i].delete();
			}
			}
		} catch (FileNotFoundException ex) {
			// done() reads failed and errorMessage to choose between the Done and Stopped
			// displays. Cancellation arrives here as an InterruptedException with the message
			// Cancelled.
			failed = true;
			errorMessage = ex.getMessage();
		} catch (IOException ex) {
			failed = true;
			errorMessage = ex.getMessage();
		} catch (InterruptedException ex) {
		    failed = true;
		    errorMessage = ex.getMessage();
		}
        return null;
	}

    /**
     * Executed in event dispatching thread
     */
	@Override
	public final void done() {
		// Runs on the event dispatch thread after doInBackground returns or the worker is
		// cancelled.
		if (!isCancelled() && !failed) {
			settings.finishSorting();
			progressLog.setMessage("Done");
			statusDisplay.showError("");
			setProgress(0);
		}
		else {
			progressLog.setMessage("Stopped");
			statusDisplay.showError(errorMessage);
		}
		// The open and save buttons appear only when their files exist with content, whether the
		// sort succeeded or failed.
		if (tempOutput != null && tempOutput.length() > 0L) {
			openButton.setVisible(true);
		}
		if (outputFile != null && outputFile.length() > 0L) {
			saveButton.setVisible(true);
		}
		startButton.setEnabled(true);
	}

    /**
     * Executed in event dispatching thread
     */
	@Override
	protected final void process(List chunks) {
		// Several publish() calls can arrive as one chunk list, and the last message stays shown.
		// After cancellation the remaining messages are dropped.
		for (Iterator iter = chunks.iterator(); iter.hasNext();) {
			if (isCancelled()) {
				break;
			}
			progressLog.setMessage((String)iter.next());
		}
	}

    /**
     * Purely IO operation: copies lines from input to output returning the
     * number of lines processed.
     *
     * @param inputFile The file to copy lines from
     * @param outputWriter A PrintWriter from a calling method
     * @return Number of lines copied
     */
	private int copyLines(File inputFile,
					       PrintWriter outputWriter) 
	    throws InterruptedException {
		BufferedReader input = null;
		try {
			String line;
			int lineCount = 0;
			// Progress is bytes read over file length. Line terminators are not counted, so
			// progress stays slightly under 100. For example, 50000 of 200000 bytes gives 25. An
			// empty file never enters the loop, so its zero length is never divided by.
			long fileLength = inputFile.length();
			long sum = 0;
			input = new BufferedReader(new FileReader(inputFile));
			setProgress(0);
			while ((line = input.readLine()) != null) {
				if (isCancelled()) {
				    throw new InterruptedException("Cancelled");
				}
				sum += line.getBytes().length;
				// Progress is updated once per 100 lines to limit property-change events.
				if (lineCount % 100 == 0) {
					setProgress((int)(((double)sum / fileLength) * 100));
				}
				outputWriter.println(line);
				lineCount++;
			}
			return(lineCount);
		} catch(IOException e) {
			e.printStackTrace();
			failed = true;
			errorMessage = e.getMessage();
			return(0);
		} finally {
			// The caller's writer is closed in every case, so it cannot be written to after this
			// call.
			outputWriter.flush();
			outputWriter.close();
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException ioe) {
			}
		}
	}

	/**
	 * Performs practically the run generation phase of a standard sort-merge
	 * algorithm for the given input file, distributing runs (sequences of
	 * sorted records) evenly to the given temporary files which then can be
	 * used as inputs to a merge algorithm.
	 */
	private void distributeRuns(File inputFile, File[] tmps, 
		int runSize, ReaderFactory csRowFilter) throws IOException, InterruptedException {

		// The input is parsed with inputSeparator, while the temp files are written with
		// separator, so later passes must read them with separator.
		DelimitedReader dataReader =
		    ReaderFactory.openDataReader(inputFile, inputSeparator, classIndex);
		// skip comments and any information lines about the data set
		DataUtils.skipHeader(dataReader, dataset.getSuffix());

		DelimitedWriter[] textWriters = new DelimitedWriter[tmps.length];
		for (int i=0; i<tmps.length; i++) {
            textWriters[i] = ReaderFactory.openTextReader(tmps[i],separator);
		}
		try {

		// Runs are dealt round-robin, so run k goes to tmps[k % tmps.length]. Each run holds
		// runSize rows except possibly the last. If the input ends exactly on a run boundary, one
		// empty run is sorted and nothing is written.
		int runsExhausted = 0;
		int tmpIndex = 0;
		int rpc = 0;
		int length = (int)dataset.getLastModified();
		while (runsExhausted == 0) {
			for (tmpIndex = 0; (runsExhausted == 0) && (tmpIndex < textWriters.length); tmpIndex++) {
				// use an auxiliary array/vector to make an internal (in-RAM)
				// sort: create/fill and run internal sort:
				int count = 0;
				Vector rowBag = new Vector();
				SeparatedStringArray someData;
				while (count < runSize) {
					someData = dataReader.readRow();
					if (someData == null) {
						runsExhausted = 1;
						break;
					}
					rowBag.addElement(someData);
					count++;
					if (isCancelled()) {
					    throw new InterruptedException("Cancelled");
					}
					rpc++;
					// Progress is updated every 500 rows, measured against
					// dataset.getLastModified().
					if (rpc % 500 == 0) {
					    setProgress((int)(((double)rpc/length) * 100));
					}
				}

				// sort the run vector and save contents in a new tmp file:
				try {
					Collections.sort(rowBag, csRowFilter.getComparator());
				} catch (NumberFormatException ne) {
					throw new IOException(ne.getMessage());
				}
				for (int i=0; i<rowBag.size(); i++) {
					textWriters[tmpIndex].writeRecord((SeparatedStringArray)rowBag.elementAt(i));
				}
				if (isCancelled()) {
				    throw new InterruptedException("Cancelled");
				}
			}
		}
		} finally {
		// close all writers:
		for (int i=0; i<textWriters.length; i++) {
			textWriters[i].close();
		}
		dataReader.close();
		}
	}

	/**
	 * mergePass() performs a single merge pass on the specified temp
	 * files and returns whether any output went beyond the first output
	 * file. In general numFilesIn = numFilesOut.
	 * <P>
	 */
	private boolean mergePass(File[] inputs, File[] outputs, 
		int runSize, ReaderFactory csRowFilter, int passNumber) throws IOException, InterruptedException {
		publish("Merge " + passNumber + " / " + totalPasses);
		DelimitedReader[] dataReaders = new DelimitedReader[inputs.length];
		for (int i=0; i<dataReaders.length; i++) {
		    // The temp files were written with separator, so they are read back with it.
		    dataReaders[i] =
		            ReaderFactory.openDataReader(inputs[i], separator, classIndex);
		}
		DelimitedWriter[] textWriters = new DelimitedWriter[outputs.length];
		for (int i=0; i<textWriters.length; i++) {
		    textWriters[i] = ReaderFactory.openTextReader(outputs[i], separator);
		}
		boolean hasMore = false;
		boolean runsExhausted = false;
		// an array of rows and counts read from each 'fromFiles[]':
		SeparatedStringArray[] dataBag = new SeparatedStringArray[dataReaders.length];
		// runBag[j] counts the rows taken from reader j's current run. When it reaches runSize
		// that run is over, and the row after it is left for the next output file.
		int[] runBag = new int[dataReaders.length];

		long length = dataset.getLastModified();
		int record_num = 0;
		try {
		// then there is something to read from,
		// so fill a record queue from each one:
		while (!runsExhausted) {
			if (isCancelled()) {
			    throw new InterruptedException("Cancelled");
			}
			// Each output file receives one merged run per round, built from one run of every
			// input. Rounds cycle over the outputs until every reader is empty.
			for (int i=0; i<textWriters.length; i++) {
				runsExhausted = true;
				for (int j=0;j<dataReaders.length;j++) {
					runBag[j] = 0;
					dataBag[j] = dataReaders[j].readRow();
					if (dataBag[j] != null) {
						runBag[j] = 1;
						runsExhausted = false;
					}
				}

				// At this point we have dataBag filled with first
				// non-null rows from each readers[] This means that all run
				// counts will be at 1. Now merge sort and record runs:
				if (runsExhausted) {
				    // When all inputs are empty, this break leaves the for loop and runsExhausted
				    // ends the while.
				    break;
				}
				while (runsExhausted == false) {
					if (isCancelled()) {
					    throw new InterruptedException("Cancelled");
					}
					record_num++;
					if (record_num % 500 == 0) {
					    setProgress((int)(((double)record_num/length) * 100));
					}
					// get min from the queue:
					int next = findMinIndex(dataBag, csRowFilter.getComparator());
					// if no min is found then none is left in readers
					// so bail out:
					if (next < 0) {
						break;
					}
					textWriters[i].writeRecord(dataBag[next]);
					// Any record written past the first output means more than one run remains, so
					// another pass is needed.
					if (i > 0 && hasMore == false) {
						hasMore = true;
					}
					// replace the dataBag element taken with new input from
					// same array while incrementing runBag for that reader
					// if there is any more input from it:
					if (runBag[next] < runSize) {
						dataBag[next] = dataReaders[next].readRow();
						if (dataBag[next] != null) {
							runBag[next]++;
						}
					}
					else {
						// the current run of this reader is finished
						dataBag[next] = null;
					}
				}
				// end of merge queue loop
			}
		}
		} finally {
		// close all readers and writers:
		for (int i=0; i<textWriters.length; i++) {
			textWriters[i].close();
		}
		for (int i=0; i<dataReaders.length; i++) {
			dataReaders[i].close();
		}
		}
		return(hasMore);
	}// end of mergePass()

	/**
	 * Utility to find minimum next output from multiple readers at a time.
	 * If all the readers are exhausted this method will return -1.
	 * @param rows the current row of each reader, null where none is left
	 */
	private static int findMinIndex(SeparatedStringArray[] rows, Comparator comp) throws IOException {
		int i=0;
		int minIndex = -1;
		for (i=0; i<rows.length; i++) {
			if (rows[i] != null) {
				minIndex = i;
				break;
			}
		}
		try {
			if (minIndex >= 0) {
				SeparatedStringArray minRow = rows[minIndex];
				for (i=minIndex+1; i<rows.length; i++) {
					// On equal rows the later reader wins, so equal keys from different inputs do
					// not keep their input order.
					if ((rows[i] != null) && (comp.compare(rows[i],
												     minRow)) <= 0) {
						minIndex = i;
						minRow = rows[i];
					}
				}
			}
			return(minIndex);
		} catch (NumberFormatException ne) {
			throw new IOException(ne.getMessage());
		}
	}

	/**
	 * Runs off the event dispatch thread, and the result is always null.
	 */
	@Override
	public final Object doInBackground() {
		return runSort();
	}
}
