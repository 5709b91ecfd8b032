import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import javax.swing.SwingWorker;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;

/**
 * The SwingWorker that takes care of processing the
 * data in a background thread. It performs all the data processing.
 */
final class DataProcessingWorker extends SwingWorker {

	// Auxiliary attributes
	private boolean failed = false;
	private String errorMessage = "";
	private PrintWriter outputWriter;
	private PrintWriter errorWriter;

	// Pointer to outer class
	private ControlPanel owner;

	/**
	 * Creates a threaded swing worker.
	 */
	DataProcessingWorker(ControlPanel parent) {
		super();
		owner = parent;
	}

	/** Processes the work sheet and checks that data was written. */
	private Void processWorkSheetData() {
		// Every failure or stop is turned into failed plus errorMessage and ends with null, so
		// done() can tell the outcome from those fields alone. The finally block closes both
		// writers on every path, so their output is flushed before done() checks the error file's
		// length.
		try {
			// If user hasn't selected any attributes,
			// output error and reset all buttons.
			if (owner.attributeCount == 0) {
				// Thrown as an IOException so it takes the same failure path as file errors, and
				// done() shows the text.
				throw new IOException("Please select attributes.");
			}
			// Start processing the data file and check file for errors.
			processAttributes(owner.settings);

			// Verify that we did anything
			if (owner.settings.getLastModified() == 0) {
				// getLastModified holds the number of rows written, set from validCount at the end
				// of processAttributes. Zero means no row survived sampling and checks.
				throw new IOException("Work sheet is empty.");
			}
		} catch (InterruptedException ie) {
			// Raised by the cancel check in the row loop; the user-facing text replaces the
			// exception's own message.
			failed = true;
			errorMessage = "The user pressed the Stop button.";
			return null;
		} catch (IOException ex) {
			failed = true;
			errorMessage = ex.getMessage();
			return null;
		} finally {
			if (outputWriter != null) {
				outputWriter.close();
			}
			if (errorWriter != null) {
				errorWriter.close();
			}
		}
		return null;
	}

	/**
	 * Executed on the SwingUtilities event thread after all background thread
	 * processing has finished for the activity specified in the
	 * processAttributes routine.
	 */

	@Override
	public final void done() {
		if (isCancelled() || failed) {
			// Display the error message.
			owner.messagePanel.showError(errorMessage);
			if (owner.dataSource != null) {
				owner.dataSource.setVisible(true);
				owner.dataSource.setProcessed(false);
			}
			if ((owner.extraFile != null) && (owner.extraFile.length() > 0)) {
				owner.viewErrorButton.setVisible(true);
			}
			owner.statusLabel.setText("Stopped");
		} else {
			try {
				// Let the owner finish the processing.
				ControlPanel.completeInput(owner);
			} catch (IOException ioe) {
				owner.messagePanel.showError(ioe.getMessage());
			} catch (InterruptedException ie) {
				owner.messagePanel.showError(ie.getMessage());
			}
			// Close the data source if it is open and enable it.
			if (owner.dataSource != null) {
				if (owner.dataSource.isVisible()) {
					owner.dataSource.setVisible(false);
					owner.dataSource.requestRepaint();
				}
				owner.dataSource.setProcessed(true);
			}
			// Clear the status message
			owner.messagePanel.setMessage("");
			// The owner stays visible only when there is something to show: invalid rows were
			// logged, or nominal attributes went over the label limit.
			boolean toShow = false;
			if (owner.errorCount > 0) {
				toShow = true;
				owner.messagePanel.showError(
						"<html>"
						+ owner.errorCount
						+ " invalid cases have been written to file "
						+ "<em>" + owner.extraFile.getName() + "</em>"
						+ "."
						+ "  Press <em>OK</em> to continue."
						+ "</html>");
			} else {
				owner.messagePanel.setMessage("");
			}
			if ((owner.overLimitAttrs != null)
					&& (owner.overLimitAttrs.size() > 0)) {
				toShow = true;
				String ind = "";
				for (int i = 0; i < owner.overLimitAttrs.size(); i++) {
					int attIndex = ((Integer) owner.overLimitAttrs.get(i)).intValue();
					ind += attIndex + " ";
					// rowIndexOf maps the original attribute index to its row in the sorted table
					// before column 3 is set to false.
					owner.attributeTable.getModel().setValueAt(new Boolean(false), owner.sortedTableModel.getViewIndex(attIndex), 3);
				}
				ControlPanel.reportNominalLimit(owner, ind);
			}
			if (toShow) {
				owner.setVisible(true);
			} else {
				owner.setVisible(false);
			}

			owner.okButton.setEnabled(true);
		}
		// These steps run after both success and failure, so the controls are usable again either
		// way.
		owner.previewButton.setEnabled(true);
		owner.bottomExecuteButton.setEnabled(true);
		owner.dataHelpButton.setEnabled(true);
		owner.progressPanel.getStopButton().setEnabled(false);

		// Delete error file if empty.
		if (owner.extraFile != null && owner.extraFile.length() == 0) {
			owner.extraFile.delete();
		}

		// Change status
		if (owner.extraFile != null && owner.extraFile.length() > 0) {
			owner.viewErrorButton.setVisible(true);
		}
		setProgress(0);
		owner.statusLabel.setText("Done");
	}

	/**
	 * Writes the selected columns of the work sheet to the data file,
	 * collects the attribute statistics and stores them in the project.
	 */
	private void processAttributes(ProjectSettings project) throws IOException, InterruptedException {

		// Alias
		Attribute[] samples = project.getEntries();
		String projectName = "header";

		owner.inputName = projectName;

		project.setSuffix(projectName);
		// Cleans the cell values
		ValueCleaner2 cleaner = new ValueCleaner2(project);

		// Reset the list of nominal attributes exceeding the label limit.
		owner.overLimitAttrs = null;
		// A fresh list on every run, so indices from an earlier run never reach done().
		owner.overLimitAttrs = new ArrayList<Integer>();

		//rearrange entries based on selection and set new data
		
		//Array for selected indices
		int[] selectedAttributeIndices = new int[owner.selectedIndices.size()];
		
		//samples that have been selected
		Attribute[] newSamples = new Attribute[owner.selectedIndices.size()];

		//store selected samples in newSamples array
		for (int index = 0; index < owner.selectedIndices.size(); index++) {
			// selectedIndices hold positions in the full entries array. Selecting columns 2 and 5
			// gives newSamples {samples[2], samples[5]} and selectedAttributeIndices {2, 5}. Rows
			// are still read by original column.
			int sampleNum = ((Integer) owner.selectedIndices.get(index)).intValue();
			newSamples[index] = samples[sampleNum];
			
			//point at the original selected index
			selectedAttributeIndices[index] = sampleNum;
		}
		
		//set the entries based on new samples
		project.setEntries(newSamples);

		//point samples to new array
		samples = project.getEntries();

		// Number of rows per count of missing values
		long[] validValuesPerIndex = new long[samples.length];

		// Indices of numeric and nominal attributes
		ArrayList<Integer> numericAttributes = new ArrayList<Integer>();
		ArrayList<Integer> nominalAttributes = new ArrayList<Integer>();

		// These lists hold positions within the selection, not original column numbers.
		for (int i = 0; i < newSamples.length; i++) {
			Integer integ = new Integer(i);
			if (newSamples[i].isNominal()) {
				nominalAttributes.add(integ);
			} else {
				numericAttributes.add(integ);
			}

		}

		// Initialize local  attributes
		owner.caseCount = 0;
		ControlPanel.resetErrorCount(owner, 0);
		// Counts written rows that have at least one missing value among the selected columns;
		// stored with setSavedAt.
		long invalidValuesPerIndex = 0;

		// Reset counters
		for (int i = 0; i < samples.length; i++) {
			// Entries are reused across runs, so their statistics are cleared before counting.
			samples[i].reset();
			validValuesPerIndex[i] = 0;
		}


		//Initialize Output files
		outputWriter = new PrintWriter(new BufferedWriter(
				new FileWriter(owner.dataFile)));
		// The error file always has this fixed name beside the data file. FileWriter without
		// append truncates it on each run.
		owner.extraFile = new File(owner.dataFile.getParent() + File.separator + "xcelErrors.txt");
		errorWriter = new PrintWriter(new FileWriter(owner.extraFile));
		//*********************
		//Write Header lines

		String token;
		// The header has one name per selected column, separated by tabs. Tabs are removed from
		// names because tab is the column separator.
		int newColNum = selectedAttributeIndices.length;

		for (int k = 0; k < newColNum; k++) {
			token = samples[k].getName();

			if (token != null && token.contains("\t")) {
				token = token.replaceAll("\t", "");
				if (token != null) {
					token = token.trim();
				}
			}
			if (k < newColNum - 1) {
				outputWriter.print(token + "\t");
			} else {
				outputWriter.println(token);
			}
		}

		String[] tokenA; //attributes in cleaned common format

		//Randomizer for sampling. select random number and sampling at interval
		Random random = new Random(owner.seed);

		// Counts every non-null row reached, including rows dropped by sampling. It drives the
		// maxRows limit, progress, interval sampling and error row numbers.
		int counterLines = 0;
		setProgress(0);
		double randomValue;
		int row = owner.headerRow;

		// This buffer is sized by the cell count of the header row and reused for every row; each row
		// overwrites every position.
		String[] dataValues = new String[owner.sheet.getRow(owner.headerRow).getLastCellNum()];

		while (row < owner.numRows) {
			// Incremented before reading, so the first row read is startRow + 1 and the last is
			// numRows.
			row++;

			HSSFRow dataRow = owner.sheet.getRow(row);
			if (dataRow == null) {
				continue;
			}
			//Number of rows processed.
			if ((owner.sampleOffset > 0) && (counterLines >= owner.sampleOffset)) {
				break;
			}


			counterLines++;
			boolean invalidRecord = false;

			//Cancels the processing. Required for stop button
			if (isCancelled()) {
				throw new InterruptedException("Cancelled.");
			}

			//update progress every 100 rows
			if (!owner.allCases) {
				if (counterLines % 100 == 0) {
					// Percent of numRows; for example, 500 rows counted out of 2000 gives 25.
					setProgress((int) ((double) counterLines / owner.numRows * 100.0));
				}
			} else if (counterLines % 100 == 0) {
				setProgress((int) ((double) counterLines / owner.numRows * 100.0));
			}

			//Sampling of rows
			boolean skip = false;
			//skip may be true if sampling is enabled
			if (owner.samplingEnabled) {
				//Get random value and process if within range for percentage based recording
				if (owner.samplingMode == 0) {
					// Mode 0 keeps a row with probability samplePercent / 100; 30 keeps about 30
					// rows in every 100. The seeded Random repeats the same choice for the same
					// seed.
					randomValue = random.nextDouble() * 100;
					if (randomValue >= owner.samplePercent) {
						skip = true;
					}
					//Read records based on interval
				} else if (owner.samplingMode == 1) {
					// Mode 1 keeps every sampleInterval-th counted row; 5 keeps rows 5, 10, 15.
					// sampleInterval must be nonzero, or % throws ArithmeticException.
					if (counterLines % owner.kValue != 0) {
						skip = true;
					}
				}
			}
			if (skip) {
				continue;
			}

			//get the data
			for (int i = 0; i < dataValues.length; i++) {
				HSSFCell cell = dataRow.getCell(i);
				String cellString = DataUtils.getCellValue(cell, owner.missingSymbol);
				if (cellString != null) {
					cellString = cellString.trim();
				}
			}

			for (int i = 0; i < dataValues.length; i++) {
				HSSFCell cell = dataRow.getCell(i);
				String cellString = DataUtils.getCellValue(cell, owner.missingSymbol);
				if (cellString != null) {
					cellString = cellString.trim();
				}
				// Null cell strings become missingValue, so the checks below compare against
				// missingValue rather than null.
				if (cellString != null) {
					dataValues[i] = cleaner.cleanValue(cellString);
				} else {
					dataValues[i] = owner.missingSymbol;
				}
			}

			String[] tokenAraw = dataValues;

			//Don't try to convert dates, if there is no format given
			if ((owner.dateTransformEnabled) && (owner.attributeMapping != null)) {
				ArrayList<String> altTokens = owner.attributeMapping.expandValues(tokenAraw);
				if (altTokens == null) {
					owner.errorCount++;
					errorWriter.println(counterLines + " : " + "Invalid Date Format. ");
					continue;
				}
				tokenA = altTokens.toArray(new String[altTokens.size()]);
			} else {
				tokenA = tokenAraw;
			}

			if (owner.splitEnabled) {
				if (owner.nominalExpander != null) {
					String[] customConverted = owner.nominalExpander.applyValues(tokenA);
					// A null result from the custom converter leaves the values unchanged.
					if (customConverted != null) {
						tokenA = customConverted;
					}
				}

			}
			// Reject the row before any statistics are updated.
			for (int i = 0; i < samples.length && !invalidRecord; i++) {
				int index = selectedAttributeIndices[i];
				if (tokenA.length <= index) {
					invalidRecord = true;
					errorWriter.println("Row " + counterLines
							+ " : " + "Invalid number of attributes, "
							+ tokenA.length
							+ " instead of "
							+ samples.length);
					owner.errorCount++;
				} else if (!samples[i].isNominal() && samples[i].isNumeric()
						&& !tokenA[index].equalsIgnoreCase(owner.missingSymbol)) {
					try {
						Double.parseDouble(tokenA[index]);
					} catch (NumberFormatException ed) {
						invalidRecord = true;
						owner.errorCount++;
						errorWriter.println("Row " + counterLines + " : "
								+ "Invalid numeric value " + tokenA[index]
								+ " in col " + index);
					}
				}
			}
			if (invalidRecord) {
				continue;
			}
			int numMissingValues = 0;
			boolean wroteFile = false;

			//Check each selected value and update the statistics.
			for (int i = 0; i < samples.length; i++) {
				// tokenA is indexed by original column and samples by position in the selection.
				int index = selectedAttributeIndices[i];

				if (tokenA.length > index) {
					// Missing values are matched ignoring case. For nominal attributes the missing
					// token is still added as a value below.
					if (tokenA[index].equalsIgnoreCase(owner.missingSymbol)) {
						samples[i].incrementMissing();
						numMissingValues++;
						wroteFile = true;
					}
					if (samples[i].isNominal()) {
						//Only collect values while under the nominal label limit.
						if (samples[i].getNumValues() <= owner.maxNominalLabels) {
							samples[i].addValue(tokenA[index]);
						}
					} else if (samples[i].isNumeric()) {
						if (!tokenA[index].equalsIgnoreCase(owner.missingSymbol)) {
							// The value was checked before the statistics loop.
							double score = Double.parseDouble(tokenA[index]);

							if (samples[i].getMax() < score) {
								samples[i].setMax(score);
								samples[i].setMaxWeight(score);
							}
							if (samples[i].getMin() > score) {
								samples[i].setMin(score);
								samples[i].setMinWeight(score);
							}
							samples[i].setSum(samples[i].getSum() + score);
							samples[i].setSumSquares(samples[i].getSumSquares() + (score * score));
						}
					}
				}
			}

			for (int i = 0; i < samples.length; i++) {
				//Write the corresponding selected attribute into the file.
				int index = selectedAttributeIndices[i];

				String item = tokenA[index];
				// Tabs are removed for the same reason as in the header, and the cleaned value is
				// stored back into tokenA.
				if (item.contains("\t")) {
					item = item.replaceAll("\t", "");
					if (item != null) {
						item = item.trim();
					}
					tokenA[index] = item;
				}
				if (i < samples.length - 1) {
					outputWriter.print(tokenA[index] + "\t");
				} else {
					outputWriter.println(tokenA[index]);
				}
			}//for i
			//count the row by its number of missing values
			if (numMissingValues > 0) {
				// Element k counts rows with k + 1 missing values. A row with 2 missing increments
				// element 1, and rows with none are not counted. numMissingValues never exceeds
				// samples.length, so the index stays in range.
				validValuesPerIndex[numMissingValues - 1]++;
			}
			owner.caseCount++;

			// Count rows with missing values
			if (wroteFile) {
				// wroteFile is set only when a missing value was seen.
				invalidValuesPerIndex++;
			}
		}
		owner.messagePanel.setMessage("");

		// Collect nominal attributes exceeding the label limit
		for (int i = 0; i < selectedAttributeIndices.length; i++) {
			int index = selectedAttributeIndices[i];
			// Stored as the original column index so done() can find the table row through
			// rowIndexOf.
			if (samples[i].isNominal() && samples[i].getNumValues() > owner.maxNominalLabels) {
				owner.overLimitAttrs.add(new Integer(index));
			}
		}

		// Calculate statistics
		for (int i = 0; i < samples.length; i++) {
			samples[i].ensureValue(owner.missingSymbol);
			// Totals are the rows written, not the rows read.
			samples[i].setTotal(owner.caseCount);
			samples[i].computePercents();
			samples[i].setMaxLabels(owner.binCount);


			int numValues = samples[i].getNumValues();
			// Any attribute with exactly one distinct value is typed nominal. When that value
			// equals missingValue, checked case-sensitively here, min and max are set to 0.
			if (numValues == 1) {
				//a one-value variable whose only value may be the missing value
				HashMap<String, SortableValue> valuesMap = samples[i].getValues();
				Iterator<Map.Entry<String, SortableValue>> it = valuesMap.entrySet().iterator();
				Map.Entry<String, SortableValue> entry = it.next();
				SortableValue value = entry.getValue();
				String valStr = value.getValue();
				if (valStr.equals(owner.missingSymbol)) {
					samples[i].setMin(0.0);
					samples[i].setMax(0.0);
				}
				samples[i].setType("nominal");
			}

		}
		//get number of attributes that had missing values
		int invalidAttributes = 0;
		for (int p = 0; p < samples.length; p++) {
			if (samples[p].getMissingCount() > 0) {
				invalidAttributes++;
			}
		}
		project.setRetries(invalidAttributes);
		// processWorkSheetData reads this back to detect a run that wrote no rows.
		project.setLastModified(owner.caseCount);
		project.setSavedAt(invalidValuesPerIndex);
		project.setTitle(owner.inputName);
		//the data file for the selected attributes
		project.setOutputFile(owner.dataFile);
		//set the data file as the new input file so we don't go back to the original and overwrite our column choice
		project.setInputFile(owner.dataFile);
		
		project.setDescription("\t");		
		project.setSelection(owner.overLimitAttrs);
		project.setLabels(nominalAttributes);
		project.setRules(numericAttributes);
		project.setHeaders(owner.selectedIndices);
		project.setLevel(owner.columnCount);
		project.setMaxRows(owner.binCount);
		project.setOptions(owner.attributeMapping);
		project.setLimits(owner.nominalExpander);
	}

	@Override
	public final Object doInBackground() {
		// Runs off the event thread and always returns null; results are passed through this
		// worker's fields and the project.
		return processWorkSheetData();
	}
}
