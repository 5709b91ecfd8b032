/*
 * Runs a database-table export on a SwingWorker background thread, then reports the outcome on the
 * Swing event thread. exportData reads every row of the owner's table through a prepared
 * statement. It cleans, samples and optionally transforms each row, and accumulates per-attribute
 * statistics: missing counts, min and max, sum, sum of squares and nominal values. Selected
 * columns are written to a tab-delimited file, and rejected rows go to an error file beside it.
 * Failures are not thrown; they are recorded in hasError and errorMessage. done() reads those
 * flags and the counters left on the owner (errorCount, nominalDeselected, errorFile, caseCount)
 * to pick the success or failure branch and to re-enable the owner's controls.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import javax.swing.SwingWorker;

/**
 * Exports the database table to a tab delimited file.
 */
final class DataExportWorker extends SwingWorker {
    /**
     * Opened by exportData and closed in its finally block.
     */
    private ResultSet resultSet;
    private PrintWriter outputWriter;
    /**
     * Writes one line per rejected row into the error file created next to the data file.
     */
    private PrintWriter errorWriter;
    private DatabaseInputDialog owner;
    private PreparedStatement statement;
    /**
     * Set by any exception caught in exportData, including failures while closing the result set
     * or statement; done() reads it to choose its branch.
     */
    private boolean hasError = false;
    /**
     * Message of the most recent failure, shown on the owner's message label in done's failure
     * branch.
     */
    private String errorMessage;

    DataExportWorker(DatabaseInputDialog owner) {
        super();
        this.owner = owner;
    }
    
    /** Called whenever the thread completes execution.
     */
    @Override
    public final void done() {
        // The success branch runs only when the worker was neither cancelled nor failed; anything
        // else falls to the failure branch.
        if (! this.isCancelled() && ! this.hasError) {
            try {
                // A failure in prepareData is only reported on the label; it does not switch this
                // run to the failure branch.
                this.owner.prepareData();
            } catch (IOException e) {
                this.owner.messageLabel.setMessage(e.getMessage());
            } catch (InterruptedException e) {
                this.owner.messageLabel.setMessage(e.getMessage());
            }
            
            if (this.owner.dataSource != null) {
                if (this.owner.dataSource.isVisible()) {
                    // A data source that was marked changed is cleared before it is made
                    // available again.
                    this.owner.dataSource.setVisible(false);
                }
                this.owner.dataSource.setProcessed(true);
            }
            
            // The owner dialog stays visible when error lines were written or nominal attributes
            // were deselected; otherwise it is hidden.
            boolean showDialog = false;
            if (this.owner.errorCount > 0) {
                showDialog = true;
                // With errorCount 3 and an error file named dbErrors.txt, the label reads "3
                // invalid lines have been written to file dbErrors.txt.  Press OK to continue." in
                // HTML.
                this.owner.messageLabel.setMessage("<html>" +
                    this.owner.errorCount + " invalid lines have been written to file " +
                    "<em>" + this.owner.errorFile.getName() + "</em>" +
                    "." + "  Press <em>OK</em> to continue.</html>");
            } else {
                this.owner.messageLabel.setMessage("");
            }
            
            if (
                this.owner.nominalDeselected != null &&
                this.owner.nominalDeselected.size() > 0
               )
            {
                showDialog = true;
                // Space-separated list of deselected column indices; columns 2 and 5 give "2 5 ".
                String lost = "";
                
                int numLost = this.owner.nominalDeselected.size();
                for (int i = 0; i < numLost; i++) {
                    int value = ((Integer) this.owner.nominalDeselected.get(i)).intValue();
                    lost += value + " ";
                    
                    final DatabaseInputDialog owner2 = this.owner;
                    final boolean checked = false;
                    if (owner2.attributeModel != null) {
                        // Clears the Boolean in model column 3 for this attribute; the column
                        // index is passed through sortedModel.toModelRow to get the model row.
                        owner2.attributeModel.setValueAt(
                                new Boolean(checked),
                                owner2.sortedModel.toModelRow(value),
                                3
                        );
                    }
                }
                this.owner.warnNominalDeselected(lost);
            }
            
            if (showDialog) {
                this.owner.setVisible(true);
            } else {
                this.owner.setVisible(false);
            }
            
            this.owner.okButton.setEnabled(true);
        } else {
            // Shows the message recorded by exportData, such as "Operation cancelled." after a
            // cancel.
            this.owner.messageLabel.setMessage(this.errorMessage);
            
            if (this.owner.dataSource != null) {
                // After a failure the data source is flagged changed but not processed.
                this.owner.dataSource.setVisible(true);
                this.owner.dataSource.setProcessed(false);
            }
            
            // The view-errors button is offered only when the error file holds at least one byte.
            if (this.owner.errorFile != null && this.owner.errorFile.length() > 0) {
                this.owner.viewErrorButton.setVisible(true);
            }
            
            this.owner.statusLabel.setText("Stopped");
        }
        
        // These controls are re-enabled on both branches.
        this.owner.executeButtonAttributes.setEnabled(true);
        this.owner.resetButton.setEnabled(true);
        this.owner.closeButton.setEnabled(true);
        this.owner.tableInfo.getOkButton().setEnabled(true);
        
        // An empty error file is deleted. File.length() then reports 0 for the missing file, so
        // the check below does not show the button.
        if (this.owner.errorFile != null && this.owner.errorFile.length() == 0) {
            this.owner.errorFile.delete();
        }
        
        if (this.owner.errorFile != null && this.owner.errorFile.length() > 0) {
            this.owner.viewErrorButton.setVisible(true);
        }
        
        this.owner.statusPanel.getStopButton().setEnabled(false);
        // Progress and the status text are reset on both branches, after the branch-specific
        // status set above.
        this.setProgress(0);
        this.owner.statusLabel.setText("Done");
    }
    
    /** Runs the export in the background.
     */
    @Override
    public final Object doInBackground() {
        // Always yields null; results travel through fields on the owner and on its inputConfig.
        return this.exportData();
    }
    
    // Invoked by execute in a SwingWorker daemon thread
    private Void exportData() {
        // InterruptedException, SQLException and IOException are all caught below, so each failure
        // ends up in hasError and errorMessage rather than propagating.
        try {
            this.setProgress(0);
            long missingParts = 0L;
    
            String delimiter = "\t";
            ProjectSettings config = this.owner.inputConfig;
            // Precondition: without a selection list the run fails at once with this message.
            if (this.owner.selectedIndices == null) {
                throw new IOException("No attributes are selected.");
            }
            Attribute[] allAttributes = config.getEntries();
            
            // This name later becomes the config title.
            this.owner.sourceName = "header";
            config.setSuffix("header");
            
            // The cleaner is built from the config before its entries are narrowed to the selected
            // columns.
            ValueCleaner2 valueCleaner = new ValueCleaner2(config);
            ArrayList deselected;
            // A fresh list is created on every run; deselected aliases it and is filled after the
            // row loop.
            this.owner.nominalDeselected = null;
            this.owner.nominalDeselected = new ArrayList();
            deselected = this.owner.nominalDeselected;
            
            // selectedArray maps output position to the original column index, and selectedColumns
            // holds that column's attribute; selectedIndices [4, 1] gives {4, 1} and {all[4],
            // all[1]}.
            int[] selectedArray = new int[this.owner.selectedIndices.size()];
            Attribute[] selectedColumns = new Attribute[this.owner.selectedIndices.size()];
            
            for (int i = 0; i < this.owner.selectedIndices.size(); i++) {
                int col = ((Integer) this.owner.selectedIndices.get(i)).intValue();
                selectedColumns[i] = allAttributes[col];
                selectedArray[i] = col;
            }
            
            // From here on, allAttributes is indexed by output position i, not by the original
            // column index col.
            config.setEntries(selectedColumns);
            allAttributes = config.getEntries();
            long[] allParts = new long[allAttributes.length];
            ArrayList numericAttrs = new ArrayList();
            ArrayList enumerations = new ArrayList();
            
            // enumerations and numericAttrs record output positions, split by whether the
            // attribute is nominal.
            for (int i = 0; i < selectedColumns.length; i++) {
                Integer index = new Integer(i);
                if (selectedColumns[i].isNominal()) {
                    enumerations.add(index);
                } else {
                    numericAttrs.add(index);
                }
            }
            
            String token;
            String[] texts;
            int colCount;
            // Seeding with minSelected makes random sampling repeat for the same value.
            Random randomGen = new Random(this.owner.minSelected);
            this.owner.caseCount = 0L;
            
            // Zero the counts for all attributes
            for (int i = 0; i < allAttributes.length; i++) {
                allAttributes[i].reset();
                allParts[i] = 0L;
            }
            
            // Create printwriter for the output tab delimited text file.
            this.outputWriter = new PrintWriter(new BufferedWriter(new FileWriter(this.owner.dataFile)));
            // The error file always has the name dbErrors.txt in the data file's folder, and
            // FileWriter truncates it on each run.
            this.owner.errorFile = new File(this.owner.dataFile.getParent() + File.separator + "dbErrors.txt");
            
            // The error file is written in the same folder as the output file
            this.errorWriter = new PrintWriter(new FileWriter(this.owner.errorFile));
            
            // Creating records here.
            String databaseType = this.owner.dataPreparator.getDbSession().getDatabaseType();
            // The statement is chosen by the session's database type.
            this.statement = StatementFactory.prepare(databaseType, this.owner.dbConnection, this.owner.tableName);
            this.resultSet = this.statement.executeQuery();
            ResultSetMetaData metaData = this.resultSet.getMetaData(); // used to determine the field names
            // JDBC column indices are 1-based, hence i + 1 below.
            int numCols = metaData.getColumnCount();
            String header[] = new String[numCols];
            for (int i = 0; i < numCols; i++)
                header[i] = metaData.getColumnName(i + 1).trim();
            
            // writing the header to the output file.
            colCount = selectedArray.length;
            // The header line comes from the selected attributes' names, not from the database
            // column names.
            for (int i = 0; i < colCount; i++) {
                String name = allAttributes[i].getName();
                // strip the delimiter characters from the data in case they exist
                if (name.contains(delimiter)) {
                    // replaceAll removes every tab, so a name cannot add extra fields to the
                    // delimited line.
                    name = name.replaceAll(delimiter, "");
                    if (name != null) name = name.trim();
                }
                if (i < colCount - 1) {
                    this.outputWriter.print(name + delimiter);
                } else {
                    this.outputWriter.println(name);
                }
            }
            
            // Start reading the actual data. 
            final int baseCount = 0;
            this.setProgress(baseCount);
            this.owner.caseCount = 0;
            
            for (int i = 0; i < allAttributes.length; i++) {
                allAttributes[i].reset();
                allParts[i] = 0L;
            }
            
            double samplingTest;
            String row[] = new String[numCols];
            // pos counts every fetched row from 1, including rows later skipped by sampling or
            // errors; a positive numCases caps the rows read.
            for (int pos = 1; this.resultSet.next(); pos++) {
                if (this.owner.numCases > 0 && pos > this.owner.numCases) {
                    break;
                }
                
                // Cancellation is checked once per row; the resulting InterruptedException is
                // caught below and marks the run failed.
                if (this.isCancelled()) throw new InterruptedException("Operation cancelled.");
                if (! this.owner.allCases) {
                    if (pos % 100 == 0) {
                        // Progress is updated every 100 rows; pos 500 of totalRows 2000 gives 25.
                        this.setProgress((int) (((double) pos / this.owner.totalRows) * 100.0));
                    }
                } else {
                    if (pos % 100 == 0) {
                        this.setProgress((int) (((double) pos / this.owner.totalRows) * 100.0));
                    }
                }
                
                // Mode 0 samples at random, mode 1 keeps every k-th row
                if (
                    this.owner.samplingEnabled && (
                        this.owner.samplingMode == 0
                            ? (samplingTest = randomGen.nextDouble() * 100.0) >= this.owner.randomSeed
                            : this.owner.samplingMode == 1 && pos % this.owner.oneInK != 0
                       )
                   )
                {
                    // Mode 0 skips the row when a random value in [0, 100) is at least randomSeed,
                    // so randomSeed 30 keeps about 30 percent of rows. Mode 1 keeps only rows
                    // whose pos is divisible by oneInK; oneInK 10 keeps rows 10, 20 and so on. Any
                    // other mode keeps every row.
                    continue;
                }
                
                boolean rowHasMissing = false;
                // Every result column is read, because selectedArray holds original column indices
                // and the expanders work on the full row. A SQL null becomes the missing-value
                // symbol; other values are cleaned and trimmed.
                for (int i = 0; i < numCols; i++) {
                    row[i] = this.resultSet.getString(i + 1);
                    
                    if (row[i] != null) {
                        row[i] = valueCleaner.cleanValue(row[i]).trim();
                    } else {
                        row[i] = this.owner.missingValueSymbol;
                    }
                }
                
                // texts starts as the row buffer, which is reused for every row.
                texts = row;
                // Date values are reformatted here.
                if (this.owner.dateTransformEnabled && this.owner.attributeMapping != null) {
                    // The expanded list may differ in length from the raw row, which is why texts
                    // is rebuilt from it.
                    ArrayList formattedDate = this.owner.attributeMapping.expandValues(texts);
                    texts = new String[formattedDate.size()];
                    texts = (String[]) formattedDate.toArray(texts);
                    if (formattedDate == null) { // Invalid format
                        this.owner.errorCount++;
                        token = "Invalid Date Format. ";
                        this.errorWriter.println(pos + " : " + token);
                        continue;
                    }
                }
                
                String[] expanded;
                
                // Check the cleansed values
                if (
                    this.owner.splitEnabled && 
                    this.owner.nominalExpander != null &&
                    (expanded = this.owner.nominalExpander.applyValues(texts)) != null
                   )
                {
                    // A non-null result from the nominal expander replaces the row for all later
                    // steps.
                    texts = expanded;
                }
                
                // partCount is the number of selected values in this row that equal the missing
                // symbol.
                int partCount = 0;
                boolean badRow = false;
                
                for (int i = 0; i < selectedArray.length; i++) {
                    int col = selectedArray[i];
                    // After a transform the row may be shorter than col; that case goes to the
                    // else branch and rejects the row.
                    if (texts.length > col) {
                        if (texts[col].equalsIgnoreCase(this.owner.missingValueSymbol)) {
                            allAttributes[i].incrementMissing();
                            partCount++;
                            rowHasMissing = true;
                        }
                        
                        if (allAttributes[i].isNominal()) {
                            // A value is added only while the count is at most maxNominalLabels,
                            // so the count can reach maxNominalLabels + 1. With a limit of 10, an
                            // 11th distinct value makes it 11, which the loop after the rows
                            // detects.
                            if (allAttributes[i].getNumValues() <= this.owner.maxNominalLabels) {
                                allAttributes[i].addValue(texts[col]);
                            }
                        } else if (allAttributes[i].isNumeric()) {
                            if (! texts[col].equalsIgnoreCase(this.owner.missingValueSymbol)) {
                                double part;
                                try {
                                    // An unparsable number logs the row, counts an error, stops
                                    // scanning the row and keeps it out of the output.
                                    part = Double.parseDouble(texts[col]);
                                } catch (NumberFormatException ex) {
                                    badRow = true;
                                    this.errorWriter.println("Row " + pos + " : " + "Invalid numeric value " + texts[col] + " in col " + col);
                                    this.owner.errorCount++;
                                    break;
                                }
                                
                                // Running min and max, plus sum and sum of squares, are kept per
                                // attribute for later range and spread.
                                if (allAttributes[i].getMax() < part) {
                                    allAttributes[i].setMax(part);
                                    allAttributes[i].setMaxWeight(part);
                                }
                                
                                if (allAttributes[i].getMin() > part) {
                                    allAttributes[i].setMin(part);
                                    allAttributes[i].setMinWeight(part);
                                }
                                
                                allAttributes[i].setSum(allAttributes[i].getSum() + part);
                                allAttributes[i].setSumSquares(allAttributes[i].getSumSquares()
                                    + (part * part));
                            }
                        }
                    } else {
                        // The row is rejected when it has too few fields for a selected column
                        // index.
                        badRow = true;
                        if (this.errorWriter != null) {
                            this.errorWriter.println(
                                "Line " + pos + " : " +
                                "Invalid number of attributes, " +
                                texts.length + " instead of " + 
                                allAttributes.length
                            );
                        }
                        ++this.owner.errorCount;
                        break;
                    }
                }
    
                // Only rows without errors are written and counted.
                if (! badRow) {
                    // Write to tab file                         
                    for (int j = 0; j < colCount; j++) {
                        String colValue = "";
                        int col = selectedArray[j];
                            
                        // col is within texts here, because the check loop above would otherwise
                        // have set badRow.
                        colValue = texts[col];
                        // strip the delimiter characters from the data in case they exist
                        if (colValue.contains(delimiter)) {
                            colValue = colValue.replaceAll(delimiter, "");
                            if (colValue != null) colValue = colValue.trim();
                        }
                            
                        if (j < colCount - 1) {
                            this.outputWriter.print(colValue + delimiter);
                        } else {
                            this.outputWriter.println(colValue);
                        }
                    }
    
                    if (partCount > 0) {
                        // allParts is a histogram by missing count: a row with 2 missing selected
                        // values increments allParts[1].
                        ++allParts[partCount - 1];
                    }
                    
                    // caseCount counts written rows only; missingParts counts written rows with at
                    // least one missing value.
                    ++this.owner.caseCount;
                    if (rowHasMissing) ++missingParts;
                }
            }
            
            // Nominal attributes whose value count went past maxNominalLabels are recorded by
            // original column index for deselection in done().
            for (int i = 0; i < selectedArray.length; i++) {
                int col = selectedArray[i];
                if (
                    allAttributes[i].isNominal() && 
                    allAttributes[i].getNumValues() > this.owner.maxNominalLabels
                   )
                {
                    deselected.add(new Integer(col));
                }
            }
            
            for (int i = 0; i < allAttributes.length; i++) {
                allAttributes[i].setLabel(this.owner.missingValueSymbol);
                // Each attribute's total is the number of written rows.
                allAttributes[i].setTotal(this.owner.caseCount);
                allAttributes[i].computeRange();
                allAttributes[i].setMissingCount(this.owner.previewIntervals);
                
                int uniqueValues = allAttributes[i].getNumValues();
                // An attribute with a single distinct value is typed nominal, and its min and max
                // are zeroed when that value is the missing symbol.
                if (uniqueValues == 1) {
                    HashMap valueMap = allAttributes[i].getValues();
                    Iterator valueIterator = valueMap.entrySet().iterator();
                    Map.Entry entry = (Map.Entry) valueIterator.next();
                    SortableValue key = (SortableValue) entry.getValue();
                    String valKey = key.getValue();
                    
                    if (valKey.equals(this.owner.missingValueSymbol)) {
                        allAttributes[i].setMin(0.0);
                        allAttributes[i].setMax(0.0);
                    }
                    
                    allAttributes[i].setType("nominal");
                }
            }
            
            // numParts counts attributes whose getMissingCount() is above zero after the calls
            // above.
            int numParts = 0;
            for (int i = 0; i < allAttributes.length; i++) {
                if (allAttributes[i].getMissingCount() > 0) ++numParts;
            }
            
            // The run's counts and settings are stored on config; config is the owner's
            // inputConfig, so caseCount stored here is read back below.
            config.setRetries(numParts);
            config.setLastModified(this.owner.caseCount);
            config.setSavedAt(missingParts);
            
            config.setTitle(this.owner.sourceName);
            config.setOutputFile(this.owner.dataFile);
            config.setInputFile(this.owner.dataFile);
            config.setDescription(delimiter);
            config.setSelection(deselected);
            config.setLabels(enumerations);
            config.setRules(numericAttrs);
            config.setHeaders(this.owner.selectedIndices);
            config.setLevel(this.owner.attributeCount);
            config.setMaxRows(this.owner.previewIntervals);
            config.setOptions(this.owner.attributeMapping);
            config.setLimits(this.owner.nominalExpander);
            
            // Zero written rows fails the run with this message, which is caught below and routed
            // to done's failure branch.
            if (this.owner.inputConfig.getLastModified() == 0) {
                throw new IOException("Database table is empty.");
            }
        } catch (InterruptedException e) {
            // All three failure types record their message the same way for done().
            this.hasError = true;
            this.errorMessage = e.getMessage();
        } catch (SQLException e) {
            this.hasError = true;
            this.errorMessage = e.getMessage();
        } catch (IOException e) {
            this.hasError = true;
            this.errorMessage = e.getMessage();
        } finally {
            // Writers and JDBC resources are closed even after a failure; a close failure on the
            // result set or statement also marks the run failed.
            if (this.errorWriter != null) {
                this.errorWriter.close();
            }
            
            if (this.outputWriter != null) {
                this.outputWriter.close();
            }
            
            if (this.resultSet != null) {
                try {
                    this.resultSet.close();
                } catch (SQLException e) {
                    this.hasError = true;
                    this.errorMessage = e.getMessage();
                }
            }
            
            if (this.statement != null) {
                try {
                    this.statement.close();
                } catch (SQLException e) {
                    this.hasError = true;
                    this.errorMessage = e.getMessage();
                }
            }
        }
        
        return null;
    }
}
