import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

// A SwingWorker class for the Join panel
public final class JoinWorker2 extends SwingWorker {
	
	// joined output and selected columns
	private BufferedReader leftReader; // current file
	private PrintWriter outputWriter; // joined output
	private PrintWriter logWriter; // log file
	private ChunkedFileReader indexReader; // join file reader
	private int[] joinColumns; // columns included in the join
	
	private KeyedOperatorPanel controller;
	
	private Statement statement;
	private ResultSet resultSet;
	
	// error management
	private boolean failed = false;
    private String errorMessage = "";
    
    /**
     * coj lists the join columns copied into each output row; an entry equal to the key column is
     * left out when rows are joined.
     */
    JoinWorker2(KeyedOperatorPanel wp, int[] coj) {
    	
		controller = wp;
		
		joinColumns = coj;		
    }
	
	// join
	private Void joinFiles() {
		
		// input, output and suffix
		File leftFile = controller.inputFile;
		File outputFile = controller.outputFile;
		
		String suffix = controller.formatCode;
		
		int[] colSet = joinColumns;
		
		String inHeadings = null;

		// Both inputs are merged in one pass, so the current file and the join source must each be
		// sorted ascending by the key as keyResolver orders it. Any exception is caught below and
		// its message kept for done(), including a cancel and a sort error.
		try {
			
			// Otherwise the join side is a database table, read by joinFromDatabase.
			if (controller.useFileSource) {
				
				controller.keyName = controller.attributes[controller.keyIndex].getName();
				
				// output writer
				outputWriter = new PrintWriter(new BufferedWriter(new FileWriter(outputFile)));
				// log writer
				logWriter = controller.writer = new PrintWriter(new FileWriter(controller.sourceFile));

				// current file reader
				leftReader = new BufferedReader(new FileReader(leftFile));
				// comments tag
				String comments = controller.dataset.getSuffix().trim();

				FlowNode node = DataUtils.findSourceNode(controller.logger);

				ProjectSettings settings = node.getOutParams();
				
				String lefts = settings.getDescription();
				inHeadings = controller.columnFormat;
				
				// join column separator
				String joinColumnDel = controller.delimiterSymbol; 

				String outHeadings = controller.columnOptions.getDelimiter();

				// index reader
				indexReader = new ChunkedFileReader(controller.columnFile, "r", 1024);

				DateAttributeConfig dialogSettings = controller.dataset.getViewSettings();
				boolean stripQuotes = controller.dataset.isStripQuotes();			
				
				// split patterns
				Pattern leftPattern = Pattern.compile("[" + lefts + "]");
				// As with leftPattern, every character inside the brackets is a separator; for
				// example ",;" splits on a comma or on a semicolon.
				Pattern rightPattern = Pattern.compile("[" + joinColumnDel + "]");
				
				// reader values
				String[] currentFileValues; // from the current file
				String[] joinFileValues; // from the join file
				String key;
				String lastKey;
				
				// get the key column
				controller.rowLimit = indexOfKey(controller.keyName, controller.columnNames);
				
				// -1 means no join column carries the key name. From here on, rowLimit is the
				// key's index in each join record.
				if (controller.rowLimit == -1) {
					throw new IOException("Key field " + controller.keyName + " not found in the join file.");
				}
				
				// write joined header
				ArrayList joinAttributes = buildRecord(controller.columnNames, controller.rowLimit);	
					
				// Output attributes are clones that are reset and emptied, so the statistics
				// gathered by appendRecord start empty on every run.
				controller.attributesBackup = new Attribute[joinAttributes.size()];
				for (int i = 0; i < joinAttributes.size(); i++) {
					controller.attributesBackup[i] = (Attribute)(((Attribute)joinAttributes.get(i))
							.clone());
					// reset attribute values
					controller.attributesBackup[i].reset();
				}
				// clear template values
				for (int i = 0; i < controller.attributesBackup.length; i++) {
					controller.attributesBackup[i].getValues().clear();
				}
				// set output attributes
				controller.templateDataset.setEntries(controller.attributesBackup);
				DataUtils.writeHeader(leftFile.getName(), outputWriter, controller.templateDataset, outHeadings, 
						controller.fieldSeparator, controller.columnOptions, suffix, outputFile);

				/*	
				 * Write joined data records
				 */
				
				// skip current file header
				DataUtils.skipHeader(leftReader, comments);
				// skip join file header
				DataUtils.skipHeader(indexReader, controller.columnFormat);
				// update byte position
				controller.bytesWritten = indexReader.getBytePosition();
				// set dialog headers
				ArrayList dialogHeaders = controller.dataset.getHeaders();
				int[] subset = new int[dialogHeaders.size()];
				for (int i = 0; i < subset.length; i++) {
					subset[i] = ((Integer)dialogHeaders.get(i)).intValue();
				}
				
				int valueThreshold = controller.dataset.getMaxRows();
				// bin label builder
				BinLabelBuilder labelBuilder = new BinLabelBuilder();
				labelBuilder.labelBins(controller.attributesBackup, valueThreshold, controller.datasetName);
				
				// reset records
				controller.selectedIndex = 0;
				controller.lineNumber = 0L;
				controller.byteCount = controller.dataset.getLastModified();
				
				// read first records
				currentFileValues = controller.readDelimitedRecord(leftReader, leftPattern);
				joinFileValues = controller.readFileRecord(indexReader, joinColumnDel, dialogSettings, 
						stripQuotes);
				/*
				 * Stop when no more records can be read
				 */
				key = currentFileValues == null ? null : currentFileValues[controller.keyIndex];
				// key and lastKey hold the last key checked on each input and are reassigned in the
				// loop, so the sort checks below compare every record with the one before it.
				lastKey = joinFileValues == null ? null : joinFileValues[controller.rowLimit];
				
				// The loop ends as soon as either input runs out. Records on either side without a
				// matching key produce no output.
				while (currentFileValues != null && joinFileValues != null) {
					
					if (isCancelled()) {
						throw new InterruptedException("Cancelled");
					}
					
					String[] joinedRecord;
					ArrayList joinedRecordList = new ArrayList();

					// update progress bar every 100 lines of data
					if (controller.lineNumber % 100L == 0L) {

						// This is lineNumber as a percent of byteCount; line 500 of 2000 gives 25.
						// Only every hundredth line updates it.
						setProgress((int)((double)controller.lineNumber / controller.byteCount * 100.0));
						
					}
					
					// requires key values to join
					if (currentFileValues[controller.keyIndex] == null) {
						// A record with a null key cannot be matched, so it is logged and only
						// that side advances.
						logWriter.println(controller.itemLabel + " file: " + "Line " + 
								controller.lineNumber + " Null value in column " + (controller.keyIndex + 1) + ".");
						currentFileValues = controller.readDelimitedRecord(leftReader, leftPattern);
						continue;
					}
					if (joinFileValues[controller.rowLimit] == null) {
						logWriter.println(controller.itemLabel + " file: " + "Line " + 
								controller.lineNumber + "Null value in column " + (controller.rowLimit + 1) + ".");
						joinFileValues = controller.readFileRecord(indexReader, joinColumnDel, dialogSettings, 
								stripQuotes);
						continue;
					}
					// An IOException ends the join, and done() then shows its message.
					if (compareKeys(currentFileValues[controller.keyIndex], key) < 0) {
						throw new IOException("The current file is not sorted in ascending order of the" +
								" selected key (" + controller.keyName + ").");
					}
					if (compareKeys(joinFileValues[controller.rowLimit], lastKey) < 0) {
						throw new IOException("The " + controller.itemLabel + " file is not sorted in ascending order " +
						"of the selected key (" + controller.keyName + ").");
					}
					key = currentFileValues[controller.keyIndex];
					lastKey = joinFileValues[controller.rowLimit];

					int compare;
					// One output row is written per matching pair, so two current rows and three
					// join rows with key A give six rows.
					if ((compare = compareKeys(currentFileValues[controller.keyIndex], joinFileValues[controller.rowLimit])) == 0) {
						
						// concatenate values
						for (int i = 0; i < currentFileValues.length; i++) {
							// Output order is every current file value, then the selected join
							// values. It must follow the header order built by buildRecord.
							joinedRecordList.add(currentFileValues[i]);
						}
						// skip key value in the join file
						for (int i = 0; i < colSet.length; i++) {
							// The join key equals the current key, so it is left out here, just as
							// buildRecord leaves out its attribute.
							if (colSet[i] != controller.rowLimit) {
								joinedRecordList.add(joinFileValues[colSet[i]]);
							}
						}
						
						controller.writeRecord(joinedRecordList, outputWriter, outHeadings);
						
						joinedRecord = new String[joinedRecordList.size()];
						for (int i = 0; i < joinedRecordList.size(); i++) {
							joinedRecord[i] = (String)joinedRecordList.get(i);
						}
						
					    // append record to stats summary
					    DataUtils.updateCounts(controller.attributesBackup, joinedRecord, controller.datasetName, 
					    		controller.attributeCount);
						
						// keep the matched key, move to the next line
						String matchedKey = joinFileValues[controller.rowLimit];
						joinFileValues = controller.readFileRecord(indexReader, joinColumnDel, dialogSettings,
								stripQuotes);
						
						/*
						 * Equal keys are sorted in the same order they appear in the file. Once the current
						 * record has met its whole key group, the next current record is read and the join
						 * file is rewound to the start of that group, so a repeated current key meets the
						 * group again; a greater key skips it.
						 */ 
						if (joinFileValues == null || matchedKey.equals(joinFileValues[controller.rowLimit]) == false) {
							currentFileValues = controller.readDelimitedRecord(leftReader, leftPattern);
							indexReader.seekTo(controller.bytesWritten);
							joinFileValues = controller.readFileRecord(indexReader, joinColumnDel, dialogSettings,
									stripQuotes);
						}
					}
					// advance pointer current file
					else if (compare < 0) {
						// A current key below the join key has no match.
						currentFileValues = controller.readDelimitedRecord(leftReader, leftPattern);
					}
					// advance only pointer in the index
					else if (compare > 0) {
						// A smaller join key cannot match any later current record, so only the
						// join side advances; bytesWritten keeps the start of the record read next.
						controller.bytesWritten = indexReader.getBytePosition();
						joinFileValues = controller.readFileRecord(indexReader, joinColumnDel, dialogSettings,
								stripQuotes);
					}

				}
				// close reader
				leftReader.close();
				// The finally block closes these again.
				indexReader.close();
				
				// flush and close output
				outputWriter.flush();
				outputWriter.close();
				
				// close log
				logWriter.close();
				
				// if the number of records written is less than 10000, update statistics
				if (controller.selectedIndex < 10000) {
					controller.templateDataset.setFirstRow(controller.selectedIndex);
				}
				
				// set output dataset header
				controller.templateDataset.setDescription(DataUtils.defaultDescription);
				
				// Types are reset only when columnFormat is "header". An integer attribute with at
				// most columnCount values becomes nominal, otherwise numeric. With columnCount 10,
				// seven values give nominal and twelve give numeric.
				if (inHeadings.equals("header")) {
					for (int i = 0; i < controller.attributesBackup.length; i++) {
						controller.attributesBackup[i].setTotal(controller.selectedIndex);
						String type = controller.attributesBackup[i].getType();
						// reset type if the column has less than the threshold number of values
						if (type.equalsIgnoreCase("integer")) {
							// get the number of values
							int size = controller.attributesBackup[i].getNumValues();
							if (size <= controller.columnCount) {
								controller.attributesBackup[i].setType("nominal");
							}
							else {
								controller.attributesBackup[i].setType("numeric");
							}
						}
					}
				}
				
				controller.templateDataset.setSuffix(suffix);
				
				// set column options
				controller.templateDataset.setDescription(outHeadings);
				// set input and output files
				controller.templateDataset.setInputFile(outputFile);
				controller.templateDataset.setOutputFile(outputFile);
				// set number of rows written
				controller.templateDataset.setLastModified(controller.selectedIndex);
				controller.templateDataset.setSavedAt(controller.columnCounter);
				controller.templateDataset.setGap(controller.selectedIndex);
			}
			else {
				joinFromDatabase(leftFile, outputFile, suffix, colSet);
			}
			
		}
		
		catch (Exception ire) {
			// A cancel also arrives here as an InterruptedException, so done() sees both
			// isCancelled() and failed.
			failed = true;
			errorMessage = ire.getMessage();
		}
		
		finally {
			// Closes whatever was opened, whether the join finished or stopped early. A failed
			// close marks the run as failed, and its message replaces any earlier one.
			if (leftReader != null) {
				// close reader
				try {
					leftReader.close();
				} catch (IOException e) {
					failed = true;
					errorMessage = e.getMessage();
				}				
			}

			if (outputWriter != null) {
				// flush and close output
				outputWriter.flush();
				outputWriter.close();
			}
		
			if (logWriter != null) {
				// close log
				logWriter.close();
				if (isCancelled() && controller.sourceFile.length() == 0) {
					controller.sourceFile.delete();
				}
			}
			if (indexReader != null) {
				try {
					indexReader.close();
				} catch (IOException e) {				
					failed = true;
					errorMessage = e.getMessage();			
				}
			}
			// Only the database path sets statement and resultSet. Close errors here are ignored.
			if (resultSet != null) {
				try {
					resultSet.close();
				} catch (SQLException e) {
					// just close
				}
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e) {
					// just close
				}
			}
		}				

		return null;
	}
	
	// method executed at the end of thread execution
	@Override
	public final void done() {
		
		// Runs on the Swing event thread after doInBackground returns. The success branch needs
		// both no cancel and no caught exception.
		if (!isCancelled() && !failed) {
			
			// disable unselected tabs
			int tabCount = controller.tabbedPane.getTabCount();
			int selected = controller.tabbedPane.getSelectedIndex();
			// Only the selected tab stays enabled after a successful join.
			for (int i = 0; i < tabCount; i++) {
				if (selected != i) {
					controller.tabbedPane.setEnabledAt(i, false);
				}
			}

			controller.tabbedPane.repaint();

			controller.logger.setSubtitle(controller.tabbedPane.getTitleAt(selected));
			
			// refresh view
			controller.logger.setFile(controller.outputFile);
			controller.logger.setNodeModel(new NamedDataSource(controller.templateDataset));
			controller.logger.setOutParams(controller.templateDataset);
			controller.logger.requestRepaint();		
			// reset description if necessary
			controller.logger.requestRepaint();
			
			// check if busy
			controller.logger.setBusy(true);
			// Busy is cleared again and the node repainted.
			if (controller.logger.isBusy()) {
				controller.logger.setBusy(false);
				// show preliminary stats
				controller.logger.requestRepaint();
			}
			// mark as completed
			controller.logger.setProcessed(true);
			
			controller.statusBar.setMessage("Done");
			DataPreparator.logArea.append("\nCreated file: " + controller.outputFile.getPath());
			
			// reset progress bar
			setProgress(0);
		}
		
		else {
			if (!isCancelled()) {
				controller.messageHandler.showError(errorMessage);
			}
			controller.statusBar.setMessage("Stopped.");
			controller.logger.setProcessed(false);
		}
	
		// enable viewing of log
		if (!isCancelled() && controller.sourceFile != null && controller.sourceFile.length() > 0) {
			// view button
			controller.viewFileButton.setVisible(true);
		}
		
		// enable back button only if output file is non empty
		if (!isCancelled() && controller.outputFile != null && controller.outputFile.length() > 0) {
			controller.backButton.setVisible(true);
		}
		
		// delete log file if empty
		if (!isCancelled() && controller.sourceFile != null && controller.sourceFile.length() == 0) {
			// This runs after the length checks above, so an empty log neither shows the view
			// button nor stays on disk.
			controller.sourceFile.delete();
		}
		
		// start button
		controller.runButton.setEnabled(true);	
	}	
	
	/**
	 * SwingWorker is used raw, so chunks arrive untyped. Each element must be a String, or the
	 * cast below throws ClassCastException.
	 */
	@Override
	protected final void process(List chunks) {
		
        for (String str : (List<String>)chunks) {
			
			if (isCancelled()) {
				break;
			}

        	controller.statusBar.setMessage(str);
			
        }
		
	}
	
	// returns the current file attributes followed by the selected join attributes except the key
	private ArrayList buildRecord(ArrayList rightNames, int rightIndex) {
		
		// This is the output header order: all current file attributes, then the selected join
		// attributes except the key. With 3 current attributes, selected join columns {0, 2, 4}
		// and the key at 2, the record holds 5 attributes.
		ArrayList record = new ArrayList();

		for (int i = 0; i < controller.attributes.length; i++) {
			record.add(controller.attributes[i]);
		}
		
		for (int i = 0; i < controller.selectedColumns.length; i++) {
			if (controller.selectedColumns[i] != rightIndex) {
				record.add((Attribute)rightNames.get(controller.selectedColumns[i]));
			}
		}
		
		return record;
		
	}
	
	/**
	 * The merge and the sort checks both depend on this ordering, so it must match the order both
	 * inputs are sorted in.
	 */
	private int compareKeys(String leftValue, String rightValue) {
		return controller.keyResolver.compare(leftValue, rightValue);
	}
	
	private void joinFromDatabase(File leftFile, File outputFile, String suffix, int[] colSet) throws IOException, InterruptedException, SQLException {

		// Row numbers are 1-based, as in JDBC. This plays the role of bytesWritten in joinFiles.
		int from = 0; // row before the current key group; absolute(from) rewinds to that group
		
		// A scrollable result set is required because the merge calls absolute(), and a
		// forward-only one throws SQLException there.
		statement = controller.connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		String statementText = "SELECT * FROM " + controller.tableName;
		resultSet = statement.executeQuery(statementText);
		
		if (resultSet == null) {
			return;
		}

		// get number of columns
		ResultSetMetaData metaData;
		metaData = resultSet.getMetaData();
		// numCols is passed to getJoinRecord for every row that is read.
		int numCols = metaData.getColumnCount();
		
		if (resultSet == null) {
			return;
		}
		
		controller.keyName = controller.attributes[controller.keyIndex].getName();
		// output writer
		outputWriter = new PrintWriter(new FileWriter(outputFile));
		// log writer
		logWriter = controller.writer = new PrintWriter(new FileWriter(controller.sourceFile));
		// current file reader
		leftReader = new BufferedReader(new FileReader(leftFile));
		
		// comments tag
		String comments = controller.dataset.getSuffix().trim();

		FlowNode node = DataUtils.findSourceNode(controller.logger);

		ProjectSettings settings = node.getOutParams();
		
		String lefts = settings.getDescription();

		DateAttributeConfig dialogSettings = controller.dataset.getViewSettings();
		boolean stripQuotes = controller.dataset.isStripQuotes(); 
		
		// split patterns
		Pattern leftPattern = Pattern.compile("[" + lefts + "]");
		
		// reader values
		String[] currentFileValues; // from the current file
		String[] joinFileValues; // from the join table
		String key;
		String lastKey;
		
		// get the key column
		controller.rowLimit = indexOfKey(controller.keyName, controller.columnNames);

		// This is the same key lookup as in the file path; the join columns come from columnNames
		// here too.
		if (controller.rowLimit == -1) {
			throw new IOException("Key field " + controller.keyName + " not found in the join file. " +
			"Is the correct delimiter selected?");
		}
		
		// write joined header
		ArrayList joinAttributes = buildRecord(controller.columnNames, controller.rowLimit);	
			
		controller.attributesBackup = new Attribute[joinAttributes.size()];
		for (int i = 0; i < joinAttributes.size(); i++) {
			controller.attributesBackup[i] = (Attribute)(((Attribute)joinAttributes.get(i))
					.clone());
			// reset attribute values
			controller.attributesBackup[i].reset();
		}
		// clear template values
		for (int i = 0; i < controller.attributesBackup.length; i++) {
			controller.attributesBackup[i].getValues().clear();
		}
		// set output attributes
		controller.templateDataset.setEntries(controller.attributesBackup);
		
		// The database path writes with headerPrefix, where the file path uses
		// columnOptions.getPrefix().
		DataUtils.writeHeader(leftFile.getName(), outputWriter, controller.templateDataset, 
				controller.sourceFormat, controller.fieldSeparator, controller.columnOptions, suffix, outputFile);

		/*	
		 * Write joined data records
		 */
		
		// skip current file header
		DataUtils.skipHeader(leftReader, comments);
		
		// set dialog headers
		ArrayList dialogHeaders = controller.dataset.getHeaders();
		int[] subset = new int[dialogHeaders.size()];
		for (int i = 0; i < subset.length; i++) {
			subset[i] = ((Integer)dialogHeaders.get(i)).intValue();
		}
		
		int valueThreshold = controller.dataset.getMaxRows();
		// bin label builder
		BinLabelBuilder labelBuilder = new BinLabelBuilder();
		labelBuilder.labelBins(controller.attributesBackup, valueThreshold, controller.datasetName);
		
		// read first records
		currentFileValues = controller.readDelimitedRecord(leftReader, leftPattern);
		
		// read first db record
		joinFileValues = controller.readDatabaseRecord(resultSet, numCols, dialogSettings,
				stripQuotes);
		
		/*
		 * Stop when no more records can be read
		 */
		key = currentFileValues == null ? null : currentFileValues[controller.keyIndex];
		lastKey = joinFileValues == null ? null : joinFileValues[controller.rowLimit];
		
		// reset records
		controller.lineNumber = 0L;
		controller.selectedIndex = 0;
		// This is the progress base; progress is lineNumber over this value.
		controller.byteCount = controller.dataset.getLastModified();
		
		while (currentFileValues != null && joinFileValues != null) {
			
			if (isCancelled()) {
				throw new InterruptedException("Cancelled");
			}
			
			String[] joinedRecord;
			ArrayList joinedRecordList = new ArrayList();

			// update progress bar every 100 lines of data
			if (controller.lineNumber % 100L == 0L) {

				setProgress((int)((double)controller.lineNumber / controller.byteCount * 100.0));
				
			}
			
			// requires key values to join
			if (currentFileValues[controller.keyIndex] == null) {
				logWriter.println(controller.itemLabel + " file: " + "Line " + 
						controller.lineNumber + " Null value in column " + (controller.keyIndex + 1) + ".");
				currentFileValues = controller.readDelimitedRecord(leftReader, leftPattern);
				continue;
			}
			if (joinFileValues[controller.rowLimit] == null) {
				logWriter.println(controller.itemLabel + " file: " + "Line " + 
						controller.lineNumber + "Null value in column " + (controller.rowLimit + 1) + ".");
				joinFileValues = controller.readDatabaseRecord(resultSet, numCols, dialogSettings, 
						stripQuotes);
				continue;
			}
			if (compareKeys(currentFileValues[controller.keyIndex], key) < 0) {
				throw new IOException("The current file is not sorted in ascending order of the" +
						" selected key (" + controller.keyName + ").");
			}
			if (compareKeys(joinFileValues[controller.rowLimit], lastKey) < 0) {
				throw new IOException("The " + controller.itemLabel + " file is not sorted in ascending order " +
				"of the selected key (" + controller.keyName + ").");
			}
			key = currentFileValues[controller.keyIndex];
			lastKey = joinFileValues[controller.rowLimit];

			int compare;
			// The merge rules are the same as in the file join, with row numbers in place of byte
			// positions.
			if ((compare = compareKeys(currentFileValues[controller.keyIndex], joinFileValues[controller.rowLimit])) == 0) {
				
				// concatenate values
				for (int i = 0; i < currentFileValues.length; i++) {
					joinedRecordList.add(currentFileValues[i]);
				}
				// skip key value in the join table
				for (int i = 0; i < colSet.length; i++) {
					if (colSet[i] != controller.rowLimit) {
						joinedRecordList.add(joinFileValues[colSet[i]]);
					}
				}
				
				controller.writeRecord(joinedRecordList, outputWriter, controller.sourceFormat);
				
				joinedRecord = new String[joinedRecordList.size()];
				for (int i = 0; i < joinedRecordList.size(); i++) {
					joinedRecord[i] = (String)joinedRecordList.get(i);
				}
				
			    // append record to stats summary
			    DataUtils.updateCounts(controller.attributesBackup, joinedRecord, controller.datasetName, 
			    		controller.attributeCount);
				
				// keep the matched key, move to the next row
				String matchedKey = joinFileValues[controller.rowLimit];
				joinFileValues = controller.readDatabaseRecord(resultSet, numCols, dialogSettings,
						stripQuotes);
				
				/*
				 * Equal keys are sorted in the same order they appear in the table. Once the current
				 * record has met its whole key group, the next current record is read and the table
				 * is rewound to the start of that group, as in the file join.
				 */ 
				if (joinFileValues == null || matchedKey.equals(joinFileValues[controller.rowLimit]) == false) {
					currentFileValues = controller.readDelimitedRecord(leftReader, leftPattern);
					resultSet.absolute(from);
					joinFileValues = controller.readDatabaseRecord(resultSet, numCols, dialogSettings,
							stripQuotes);
				}
			}
			// advance pointer current file
			else if (compare < 0) {
				// A current key below the table key has no match.
				currentFileValues = controller.readDelimitedRecord(leftReader, leftPattern);
			}
			// advance only pointer in the table
			else if (compare > 0) {
				// from keeps the row before the record read next.
				from = resultSet.getRow();
				joinFileValues = controller.readDatabaseRecord(resultSet, numCols, dialogSettings,
								stripQuotes);
			}

		}
		// close reader
		leftReader.close();
		resultSet.close();
		statement.close();
		
		// flush and close output
		outputWriter.flush();
		outputWriter.close();
		
		// close log
		logWriter.close();
		
		// if the number of records written is less than 10000, update statistics
		if (controller.selectedIndex < 10000) {
			
			controller.templateDataset.setFirstRow(controller.selectedIndex);
		}
		
		// set output dataset header
		controller.templateDataset.setDescription(DataUtils.defaultDescription);
		
		// Unlike the file path, types are reset here whatever columnFormat holds.
		for (int i = 0; i < controller.attributesBackup.length; i++) {
			controller.attributesBackup[i].setTotal(controller.selectedIndex);
			String type = controller.attributesBackup[i].getType();
			// reset type if the column has less than the threshold number of values
			if (type.equalsIgnoreCase("integer")) {
				// get the number of values
				int size = controller.attributesBackup[i].getNumValues();
				if (size <= controller.columnCount) {
					controller.attributesBackup[i].setType("nominal");
				}
				else {
					controller.attributesBackup[i].setType("numeric");
				}
			}
		}
		
		controller.templateDataset.setSuffix(suffix);
		
		// set column options
		controller.templateDataset.setDescription(controller.sourceFormat);
		// set input and output files
		controller.templateDataset.setInputFile(outputFile);
		controller.templateDataset.setOutputFile(outputFile);
		// number of rows written
		controller.templateDataset.setLastModified(controller.selectedIndex);
		controller.templateDataset.setSavedAt(controller.columnCounter);
		controller.templateDataset.setGap(controller.selectedIndex);
	}

	/**
	 * Exact, case-sensitive name match; returns the first matching index, or -1 if none matches.
	 */
	private static int indexOfKey(String key, ArrayList attributes) {
		
		for (int i = 0; i < attributes.size(); i++) {
			if (((Attribute)attributes.get(i)).getName().equals(key)) {
				return i;
			}
		}

		return -1;		
	}

    // runs the join in the background
	@Override
	public final Object doInBackground() {
		// Failures are kept in failed and errorMessage instead of being thrown, and done() reports
		// them.
		return joinFiles();
	}	
}
