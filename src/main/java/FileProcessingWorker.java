import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

/**
 * Performs file generation in the background.
 */
final class FileProcessingWorker extends SwingWorker {

	private boolean failed = false;              // exception occurred flag
	private String errorMessage = "";            // exception message

	private BufferedReader reader;               // handle to input file
	private PrintWriter writer;                  // handle to output file
	private PrintWriter logWriter;               // handle to output log file

	private SoundexPanel form;                   // calling form
	private String title;                        // title for a phonetic list
	private int targetColumn;                    // column to apply the phonetic algorithm to

	/** Whether to append the encoded values as extra columns instead of replacing the originals. */
	private boolean withExtraColumns;

	/** Whether the alternate encoder ignores case. */
	private boolean ignoreCase;

	/** Whether to use the alternate encoder. */
	private boolean useAlternateMode;

	/** Constructor. */
	FileProcessingWorker(SoundexPanel form, boolean useAlternateMode, int targetColumn, String title, boolean withExtraColumns, boolean ignoreCase) {
		this.form = form;
		this.title = title;
		this.targetColumn = targetColumn;
		this.withExtraColumns = withExtraColumns;
		this.ignoreCase = ignoreCase;
		this.useAlternateMode = useAlternateMode;
	}

	/** Encode the selected column. */
	private Void processFile() {

		try {

			// clear the field arrays
			String[]  row = new String[form.originalAttributes.length];
			String[]  newRow = null;
			
			if (withExtraColumns) {
				// With extra columns the row gets one more slot per phonetic column, after the
				// original fields.
				newRow = new String[form.originalAttributes.length + form.selectedColumns.length];
			} else {
				newRow = new String[form.originalAttributes.length];
			}

			// Input rows are split using the format settings' field delimiters, while output uses
			// the delimiter chosen on the form.
			ProjectSettings cxml = DataUtils.findSourceNode(form.owner).getOutParams();
			String fieldDelimiter = cxml.getDescription();
			String delimiter = form.encoderSettings.getDelimiter();

			// prepare the output file
			writer = new PrintWriter(new BufferedWriter(new FileWriter(form.outputFile)));
			logWriter = new PrintWriter(form.defaultOutputFile);
			reader = new BufferedReader(new FileReader(form.inputFile));

			// number of lines to skip
			String advanceLines = form.dataSet.getSuffix().trim();

			// populate the list of attributes
			ArrayList columnData = form.getOutputAttributes();

			// create array of structures and populate with values
			form.attributes = new Attribute[columnData.size()];
			for (int i = 0; i < columnData.size(); i++) {
				// The form gets reset clones rather than the list entries themselves.
				form.attributes[i] = (Attribute) ((Attribute) columnData.get(i)).clone();
				form.attributes[i].reset();
			}

			// initialize the descriptive stats area
			for (int i = 0; i < form.attributes.length; i++) {
				form.attributes[i].getValues().clear();
			}
			form.sourceDataSet.setEntries(form.attributes);

			// write the header attributes
			DataUtils.writeHeader(form.inputFile.getName(), writer, form.sourceDataSet,
					delimiter, form.quoteChar, form.encoderSettings, title, form.outputFile);

			// advance the file pointer the specified number of lines
			DataUtils.skipHeader(reader, advanceLines);

			int histogramThreshold = form.dataSet.getMaxRows();

			BinLabelBuilder counter = new BinLabelBuilder();
			counter.labelBins(form.attributes, histogramThreshold, form.relationName);

			// initialize counters
			int recordsProcessed = 0;
			int histogramCount = 0;

			String inputRow = null;

			long n = form.dataSet.getLastModified();

			StringMapper instance;
			// Each character of the delimiter setting is its own split character, so ",;" splits
			// on either a comma or a semicolon.
			Pattern p = Pattern.compile("[" + fieldDelimiter + "]");

			if (useAlternateMode) {
				instance = new SoundexEncoder(targetColumn, ignoreCase);
			} else {
				instance = new MetaphoneEncoder(targetColumn);
			}

			String trimVal;
			// read until end of file
			while ((inputRow = reader.readLine()) != null) {
				trimVal = inputRow.trim();

				if (isCancelled()) {
					// This lands in the catch below, which marks the run as failed so done() shows
					// the stopped state.
					throw new InterruptedException("Cancelled");
				}

				// show percent complete every 100 records
				if ((recordsProcessed + 1) % 100 == 0) {
					// This check runs before blank and invalid lines are skipped, so it can fire
					// again while the count stays the same. For example, 99 written of 1000 lines
					// gives 9%.
					setProgress((int) ((double) recordsProcessed / n * 100));
				}

				if (trimVal.length() == 0) {
					continue;
				}

				String[] rowContent = p.split(trimVal, -1);
				// A negative limit keeps trailing empty strings, so a row that ends in empty fields
				// keeps all its parts.
				if (rowContent.length != form.originalAttributes.length) {
					// The logged number is the count of rows written so far, not the file line
					// number, because blank and invalid lines don't advance it.
					logWriter.println("Invalid line " + recordsProcessed + " :: " + trimVal);
					continue;
				}

				for (int i = 0; i < rowContent.length; i++) {
					trimVal = rowContent[i].trim();
					row[i] = trimVal;
					newRow[i] = trimVal;
				}

				// at this point, the original version of the row is all in the first "num fields" locations set the phonetic
				// value. if we want to "preserve the original fields", simply append to the end of the row; otherwise, set the
				// value in the original column.
				for (int i = 0; i < form.selectedColumns.length; i++) {
					String result = instance.convert(row[form.selectedColumns[i]]);
					// An empty encoding keeps the original text, so the encoder never blanks a
					// cell.
					if (result.length() == 0) {
						result = row[form.selectedColumns[i]];
					}
					if (withExtraColumns) {
						// Extra columns follow the originals in phonetic-column order. With 5
						// fields, the second phonetic column goes to index 6.
						newRow[form.originalAttributes.length + i] = result;
					} else {
						newRow[form.selectedColumns[i]] = result;
					}
				}

				// apply the column format choice, if any
				newRow = DataUtils.quoteFields(newRow, form.quoteChar, delimiter);

				// and write the output fields out
				for (int i = 0; i < newRow.length - 1; i++) {
					// Fields are joined by the output delimiter, with none after the last field.
					writer.print(newRow[i] + delimiter);
				}
				writer.println(newRow[newRow.length - 1]);

				recordsProcessed++;

				// update the column metrics
				DataUtils.updateCounts(form.attributes, newRow, form.relationName, form.instanceCount);

				// This counts rows, not cells: the break stops at the first field equal to the
				// target value.
				for (int i = 0; i < newRow.length; i++) {
					if (newRow[i].equals(form.relationName)) {
						histogramCount++;
						break;
					}
				}

			} // end loop through records

			reader.close();

			writer.flush();
			writer.close();

			// add numeric columns to the descriptive stats section
			// list of indexes of numeric columns to pass back to calling form
			ArrayList numbers = new ArrayList();
			ArrayList categs = new ArrayList();

			// complete metrics
			for (int i = 0; i < form.attributes.length; i++) {
				if (form.attributes[i].isNumeric()) {
					numbers.add(new Integer(i));
				} else {
					categs.add(new Integer(i));
				}
			}

			for (int i = 0; i < form.attributes.length; i++) {
				// Every attribute gets the written record count, including those that are neither
				// numeric nor nominal.
				form.attributes[i].setTotal(recordsProcessed);
				if (form.attributes[i].isNumeric()) {
					// numeric column
					form.attributes[i].computeEntropyNumeric();
				} else if (form.attributes[i].isNominal()) {
					// nominal column
					form.attributes[i].ensureValue(form.relationName);
					form.attributes[i].computePercents();
				}
			}

			// prepare descriptor info for passing back to calling form's model
			form.sourceDataSet.setRules(numbers);
			form.sourceDataSet.setLabels(categs);
			form.sourceDataSet.setSuffix(title);
			form.sourceDataSet.setDescription(delimiter);
			form.sourceDataSet.setInputFile(form.outputFile);
			form.sourceDataSet.setOutputFile(form.outputFile);
			form.sourceDataSet.setEntries(form.attributes);
			form.sourceDataSet.setLastModified(recordsProcessed);
			form.sourceDataSet.setSavedAt(histogramCount); // equals_count
			form.sourceDataSet.setGap(recordsProcessed);

			// preview rows are set only for files under 10000 records
			if (recordsProcessed < 10000) {
				// For 10000 or more records the preview row count is left as it was.
				form.sourceDataSet.setFirstRow(recordsProcessed);
			}
			form.sourceDataSet.setOptions(DataUtils.options);

		} catch (Exception e) {
			failed = true;
			errorMessage = e.getMessage();
		} finally {
			// This also runs after the closes above on success, and closing these a second time
			// has no effect.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ioe) {
					failed = true;
					errorMessage = ioe.getMessage();
				}
			}
			if (writer != null) {
				writer.flush();
				writer.close();
			}
			if (logWriter != null) {
				logWriter.close();
			}
		}
		return null;
	} // end background task

	/** Updates the calling form once the background task finishes. */
	public final void done() {

		// bail out if calling thread was cancelled or exception was thrown
		if (!isCancelled() && !failed) {

			// disable all tabs other than the selected one
			int numTabs = form.tabbedPane.getTabCount();
			int selectTab = form.tabbedPane.getSelectedIndex();
			for (int i = 0; i < numTabs; i++) {
				if (selectTab != i) {
					form.tabbedPane.setEnabledAt(i, false);
				}
			}
			form.tabbedPane.repaint();

			form.owner.setSubtitle(form.tabbedPane.getTitleAt(selectTab));
			// The node is frozen before update and unfrozen only when it reports that it needs a
			// reset.
			form.owner.setVisible(true);

			form.owner.setFile(form.outputFile);
			// associate the created file with its descriptor object
			form.owner.setNodeModel(new NamedDataSource(form.sourceDataSet));
			form.owner.setOutParams(form.sourceDataSet);

			form.owner.requestRepaint();

			if (form.owner.isVisible()) {
				form.owner.setVisible(false);
				form.owner.requestRepaint();
			}

			form.owner.setProcessed(true);
			// set progress indicator properties
			setProgress(0);

			form.statusBar.setMessage("Done");

			form.owner.requestRepaint();

			DataPreparator.logArea.append("\nCreated file: " + form.outputFile.getPath());

		} else {
			form.statusBar.setMessage("Stopped");
			form.statusReporter.showError(errorMessage);
			form.owner.setProcessed(false);
		}

		// Log and output buttons appear after a failure too, whenever the file exists and is not
		// empty.
		if (form.defaultOutputFile != null && form.defaultOutputFile.length() > 0) {
			form.helpButton.setVisible(true);
		}
		if (form.outputFile != null && form.outputFile.length() > 0) {
			form.processButton.setVisible(true);
		}

		// Run is re-enabled on every path, whether the run succeeded or not.
		form.closeButton.setEnabled(true);
	}

	/**
	 * The work runs here off the event thread, and done() runs afterwards on the event dispatch
	 * thread, where all form updates happen.
	 */
	public final Object doInBackground() {
		return processFile();
	}
}
