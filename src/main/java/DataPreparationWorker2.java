import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

/**
	Prepares data for mining.<br>
	The selected fields are written to a .data file, and an attribute
	description file (.names) is created next to it.
*/
final class DataPreparationWorker2 extends SwingWorker {
	private boolean aborted = false; // a general error flag
	private String errorMessage = ""; // a general error message
	private FlowNode dataSource; // the flow node that provides the input data
	private ArrayList attributes; // list of attributes to work with
	private BufferedReader reader = null;
	private PrintWriter dataWriter = null;
	private PrintWriter namesWriter = null;
	private int rowCount = 0;
	private WorkerLauncher preparation;
	
	/**
		Constructs a data preparation worker.
		@param level the parent worker launcher
		@param node the flow node which generated input data
		@param attributes a list of attribute headers to work with
	*/
	DataPreparationWorker2(WorkerLauncher level, FlowNode node, ArrayList attributes) {
		super();
		this.preparation = level;
		this.dataSource = node;
		this.attributes = attributes;
	}

	/**
		Prepares the selected data from the flow node's output file.<br>
		<b>Precondition</b>: Input and output parameters are set in the
		flow node objects.
	*/
	private Void prepareData()
		throws IOException
	{
		try {
			ProjectSettings outParameters = dataSource.getOutParams();
			
			// read separator characters
			String separator = outParameters.getDescription();
			File inputFile = outParameters.getOutputFile();
			String outputSuffix = outParameters.getSuffix();
			// The base name is cut at the last '.' in the file name, so "out/run.v2/x.csv"
			// gives "out/run.v2/x".
			String baseFileName = DataUtils.removeExtension(preparation.outputFile.getPath().trim());
			String dataFilePath = baseFileName + ".data";
			String namesFilePath = baseFileName + ".names";
			new File(namesFilePath);
			reader = new BufferedReader(new FileReader(inputFile));
			// FileWriter without append overwrites existing .data and .names files.
			dataWriter = new PrintWriter(new BufferedWriter(new FileWriter(dataFilePath)));
			namesWriter = new PrintWriter(new FileWriter(namesFilePath));
			
			// "header" skips one line. "arff" skips everything up to and including the @data line,
			// copying each % comment into the names file after a "|".
			if (outputSuffix.equalsIgnoreCase("header")) {
				reader.readLine();
			} else if (outputSuffix.equalsIgnoreCase("arff")) {
				String nextLine;
				boolean atData = false;
				// copy ARFF comments into the names file until the data section starts
				while (!atData) {
					if ((nextLine = reader.readLine()) == null)
						throw new IOException("Invalid ARFF format. No @data section found.");
					nextLine = nextLine.trim();
					if (nextLine.startsWith("%")) {
						namesWriter.print("|");
						namesWriter.println(nextLine.substring(1));
					}
					
					if (nextLine.regionMatches(true, 0, "@data", 0, 5)) {
						atData = true;
					}
				}
			}
			
			long fileLength = inputFile.length();
			long progress = 0;
			int counter = 0;
				
			// construct a regular expression pattern
			Pattern splitPattern = Pattern.compile("[" + separator + "]");
			rowCount = 0;
			String nextLine;
			while ((nextLine = reader.readLine()) != null) {
				progress += nextLine.length();
				counter++;
				
				// Cancellation is checked on every line and leaves through the same path as read
				// errors.
				if (isCancelled()) {
					throw new InterruptedException("Cancelled");
				}
				
				if (counter % 100 == 0) {
					// Updated every 100 lines. Characters read over file length in bytes, without
					// line ends, so the figure is approximate: 5000 of 10000 gives 50.
					setProgress((int)((double) progress / fileLength * 100.0));
				}
				
				String[] elements = splitPattern.split(nextLine);
				int elementsTotal = elements.length;
				String[] trimmedHeader = new String[elementsTotal];
				for (int i = 0; i < elementsTotal; i++) {
					trimmedHeader[i] = elements[i].trim();
				}
				
				String[] tokens = DataUtils.applyFilters(trimmedHeader, attributes);
				// Rows for which no columns are selected are skipped but still counted.
				if (tokens == null) {
					rowCount++;
					continue;
				}
				
				String[] filteredTokens;
				filteredTokens = DataUtils.quoteFields(tokens, preparation.quoteChar, preparation.separator);
				// the column at the launcher's index is written last
				for (int i = 0; i < preparation.index; i++) {
					dataWriter.print(filteredTokens[i] + preparation.separator);
				}
				for (int i = preparation.index + 1; i < filteredTokens.length; i++) {
					dataWriter.print(filteredTokens[i] + preparation.separator);
				}
				dataWriter.println(filteredTokens[preparation.index]);
				
				rowCount++;
			}
		} catch (InterruptedException e) {
			// Errors are recorded rather than thrown, so done() can report them and get() returns
			// null.
			aborted = true;
			errorMessage = e.getMessage();
			return null;
		} catch (FileNotFoundException e) {
			aborted = true;
			errorMessage = e.getMessage();
			return null;
		} catch (IOException e) {
			aborted = true;
			errorMessage = e.getMessage();
			return null;
		} finally {
			if (dataWriter != null) {
				dataWriter.flush();
				dataWriter.close();
			}
			DataUtils.writeNames(preparation.owner, namesWriter, preparation.index);
			if (namesWriter != null) {
				namesWriter.close();
			}
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				aborted = true;
				errorMessage = e.getMessage();
			}
		}
		return null;
	}

   /**
	  Reports the result once the background work has finished.
	*/
	@Override
	public final void done() {
		// Runs on the event dispatch thread; cancellation and errors both end as "Stopped".
		if (!isCancelled() && !aborted) {
			try {
				get();
			} catch (InterruptedException e) {
				aborted = true;
				errorMessage = String.valueOf(e.getMessage());
			} catch (ExecutionException e) {
				aborted = true;
				errorMessage = String.valueOf(e.getCause());
			}
		}
		if (isCancelled() || aborted) {
			preparation.tracker.setMessage("Stopped");
			preparation.panel.setMessage(errorMessage);
		} else {
			DataPreparator.logArea.append("\nCreated file: " + preparation.outputFile.getPath());
			// Progress goes back to 0 only after a successful run.
			setProgress(0);
			preparation.tracker.setMessage("Done");
		}

		// The buttons are restored after either outcome.
		preparation.firstButton.setVisible(true);
		preparation.secondButton.setEnabled(true);
	}
	
	// from SwingWorker, launches background task
	@Override
	public final Object doInBackground()
		throws IOException
	{
		return prepareData();
	}
}
