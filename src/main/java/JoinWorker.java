/*
 * Builds a new delimited data file by appending chosen columns to every row of an existing input
 * file, on a Swing background thread. The extra columns come either from a second text file read
 * line by line alongside the input, or from the rows of a SQL query. doInBackground calls join,
 * which picks the file or database path from settings.useFileSource. Both paths write a header,
 * write the joined rows, log rejected rows to settings.sourceFile, and update counts on cloned
 * attributes, then store the statistics in settings.templateDataset. done then runs on the event
 * dispatch thread and publishes the dataset on success or shows errorMessage otherwise.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

final class JoinWorker extends SwingWorker<Void, Void> {

    /**
     * Readers, writer, statement and result set are fields rather than locals so that the finally
     * block in join can close whatever was opened before an exception.
     */
    private BufferedReader keyReader; 
    private int[] columnIndexes;
    /**
     * statement and resultSet are only assigned on the database path; on the file path they stay
     * null and the finally block skips them.
     */
    private PreparedStatement statement;
    private ResultSet resultSet;
    private PrintWriter outputWriter;
    private BufferedReader dataReader;
    private ColumnFileAddPanel settings;
    /**
     * Set on the worker thread by join and read by done, which shows errorMessage in its failure
     * branch whenever failed is true.
     */
    private boolean failed = false;
    private String errorMessage = "";
    
    /**
     * columnIndexes are positions into settings.columnNames and into the fields of each
     * column-file line or result row; the array is stored as given.
     */
    JoinWorker(ColumnFileAddPanel settings, int[] columnIndexes) {
        super();
        this.settings = settings;
        this.columnIndexes = columnIndexes;
    }
    
    /**
     * Always returns null; every exception, including the InterruptedException thrown on
     * cancellation, is caught and turned into failed and errorMessage.
     */
    private Void join() {
        try {
            if (settings.useFileSource) {
                File inputFile = settings.inputFile;
                File outputFile = settings.outputFile;
                File columnFile = settings.columnFile;
                int[] columnIndexes = this.columnIndexes;
                String format = settings.columnFormat;
                String suffix = settings.formatCode;
                
                // Reused for every row; with 4 existing attributes and 2 selected columns it has 6
                // slots.
                String[] newRowValues = new String[settings.attributes.length + columnIndexes.length];
                
                FlowNode sourceNode = DataUtils.findSourceNode(settings.logger);
                ProjectSettings outParams = sourceNode.getOutParams();
                String originalDelimiter = outParams.getDescription();
                
                // Create the output file
                outputWriter = new PrintWriter(new BufferedWriter(new FileWriter(outputFile)));
                // Error file that receives one line per key line with the wrong field count; done
                // deletes it if it ends up empty and shows the view button otherwise.
                settings.writer = new PrintWriter(new FileWriter(settings.sourceFile));
                dataReader = new BufferedReader(new FileReader(columnFile));
                // The file path counts rows in the local selectedRow, so selectedIndex stays 0
                // here; only addColumnDatabase increments it.
                settings.selectedIndex = 0;
                keyReader = new BufferedReader(new FileReader(inputFile));
                
                // Get the separator and make sure it is trimmed
                String originalSeparator = outParams.getSuffix();
                originalSeparator = originalSeparator.trim();
                
                // Copy the existing attributes and the selected new columns
                ArrayList<Attribute> selectedAttributes = collectRecords(settings.columnNames, columnIndexes);            
                
                // Statistics are gathered on clones held in attributesBackup rather than on the
                // entries of attributes and columnNames; reset prepares each clone for fresh
                // counting.
                settings.attributesBackup = new Attribute[selectedAttributes.size()];
                for (int i = 0; i < selectedAttributes.size(); i++) {
                    settings.attributesBackup[i] = (Attribute) (selectedAttributes.get(i)).clone();
                    settings.attributesBackup[i].reset();      
                } 
                
                // Clear the values of the copies
                for (int i = 0; i < settings.attributesBackup.length; i++) {
                    settings.attributesBackup[i].getValues().clear();
                }     
                         
                // templateDataset must hold the copies before writeHeader, which receives the
                // dataset and writes the header from it.
                settings.templateDataset.setEntries(settings.attributesBackup);
                        
                // Write the header of the output file
                DataUtils.writeHeader(inputFile.getName(),
                        outputWriter, settings.templateDataset, settings.sourceFormat, settings.fieldSeparator,
                            settings.columnOptions, suffix, outputFile);
                
                // Both readers skip their headers so the paired loop starts on the first data line
                // of each file; the key file uses the trimmed separator and the column file uses
                // columnFormat.
                DataUtils.skipHeader(keyReader, originalSeparator);
                DataUtils.skipHeader(dataReader, format);
                
                int bins = settings.dataset.getMaxRows();
                BinLabelBuilder builder = new BinLabelBuilder();
               
                // Label the bins 
                builder.labelBins(settings.attributesBackup, bins, settings.datasetName);
                
                int selectedRow = 0;
                int matchingRows = 0;
                
                // Wrapping the delimiter in brackets makes every character of it a separator: with
                // delimiter ",;" the line "a,b;c" splits into three fields.
                Pattern splitter = Pattern.compile("[" + originalDelimiter + "]");
                Pattern columnSplitter = Pattern.compile("[" + settings.delimiterSymbol + "]");
                
                int linesRead = 0;
                // getLastModified is used as the expected row count for progress; with 2000
                // expected and 500 lines read, progress is 25.
                long totalRecords = settings.dataset.getLastModified();
                
                String original, columns;

                // Reads one line from each file per pass and stops when either ends; the
                // short-circuit means no column line is read once the key file is exhausted.
                while (((original = keyReader.readLine()) != null) 
                        && ((columns = dataReader.readLine()) != null)) {
                                       
                    // Check if the current thread should be cancelled and throw exception
                    if (isCancelled())  {
                        throw new InterruptedException();
                    }                 
                                
                    linesRead++;
                                    
                    original = original.trim();
                    columns = columns.trim();

                    // Blank lines are skipped separately in each file, so a blank line in one file
                    // does not consume a line of the other; skipped lines do not add to linesRead.
                    while (((original != null) && (original.length() == 0))) {
                        original = keyReader.readLine();
                    }
                        
                    while (((columns != null) && (columns.length() == 0))) {
                        columns = dataReader.readLine();
                    }

                    // Either file ending during the blank-line skip ends the join.
                    if ((original == null) || (columns == null)) {
                        break;
                    }
                                    
                    // Report progress every 100 lines
                    if ((linesRead % 100) == 0) {
                        setProgress((int) ((double) linesRead / totalRecords * 100.0));
                    }
                                
                    // Split both lines into fields
                    String[] originalArray = splitter.split(original);
                    String[] columnsArray = columnSplitter.split(columns);
                                    
                    // Skip comment lines of the column file
                    if (settings.addedCount == 0) {
                        while (columnsArray[0].startsWith("%")) {
                            if ((columns = dataReader.readLine()) == null) {
                                break;
                            }
                            columnsArray = columnSplitter.split(columns);
                        }
                    } else if (settings.addedCount == 1) {
                        while (columnsArray[0].startsWith("|")) {
                            if ((columns = dataReader.readLine()) == null) {
                                break;
                            }
                            columnsArray = columnSplitter.split(columns);
                        }
                    }

                    // The column file ran out while skipping comment lines.
                    if (columns == null) {
                        break;
                    }
              
                    // A key line with the wrong number of fields is logged to the error file and
                    // skipped with its column line, which keeps the two files paired.
                    if (originalArray.length != settings.attributes.length) {
                        settings.writer.println("Line " + linesRead + " : " + "Invalid number of attributes, " + originalArray.length + " instead of " + settings.attributes.length);
                        continue;
                    }
                    // Original fields followed by the selected new columns
                    int itemsAdded = 0;
                    // newRowValues is reused for every row. Each key line has attributes.length
                    // fields, so the new columns fill the rest of the array.
                    for (int i = 0; i < originalArray.length; i++, itemsAdded++) {
                        newRowValues[itemsAdded] = originalArray[i];
                    }
                         
                    // Picks fields of the column line by index: indexes {2, 0} on "x,y,z" append
                    // "z" and then "x".
                    for (int z = 0; z < columnIndexes.length; z++, itemsAdded++) {
                        newRowValues[itemsAdded] = columnsArray[columnIndexes[z]];
                    }
                    
                    // Write out the concatenated row
                    for (int i = 0; i < newRowValues.length - 1; i++) {
                        outputWriter.print(newRowValues[i] + settings.sourceFormat);
                    }
                    outputWriter.println(newRowValues[newRowValues.length - 1]);
                             
                    // Add the row to the copied attributes
                    DataUtils.updateCounts(settings.attributesBackup, newRowValues, settings.datasetName, settings.attributeCount);
                    
                    // Counts rows with at least one value equal to datasetName; the flag stops the
                    // scan at the first hit so a row counts once.
                    boolean match = false;
                    for (int i = 0; i < newRowValues.length && !match; i++) {
                        if (newRowValues[i].equals(settings.datasetName)) {
                            matchingRows++;
                            match = true;
                        }                                
                    }
                                            
                    // Update row counters
                    selectedRow++;
                }
                                
                // Read any remaining lines
                while ((keyReader.readLine()) != null) {
                    if (isCancelled()) {
                        throw new InterruptedException();
                    }                 
                }

                while ((dataReader.readLine()) != null) {
                    if (isCancelled()) {
                        throw new InterruptedException();
                    }                 
                }
           
                // Split the attribute indexes into numeric and other
                ArrayList<Integer> numericIndexes = new ArrayList<Integer>();
                ArrayList<Integer> nominalLabels = new ArrayList<Integer>();
             
                for (int i = 0; i < settings.attributesBackup.length; i++) {
                    if (settings.attributesBackup[i].isNumeric()) {
                        numericIndexes.add(new Integer(i));
                    } else {
                        nominalLabels.add(new Integer(i));
                    }
                }
                
                // Compute entropy or percent and save them in the Attributes
                for (int i = 0; i < settings.attributesBackup.length; i++) {
                    (settings.attributesBackup[i]).setTotal((long) selectedRow);            
                    // Every attribute gets the written row count as its total; numeric ones then
                    // get entropy, nominal ones get the datasetName value ensured and percentages,
                    // and any other kind gets only the total.
                    if (settings.attributesBackup[i].isNumeric()) {
                        settings.attributesBackup[i].computeEntropyNumeric();
                    } else if (settings.attributesBackup[i].isNominal()) {
                        settings.attributesBackup[i].ensureValue(settings.datasetName);
                        settings.attributesBackup[i].computePercents();
                    }
                }
                        
                // Input and output file are both set to the joined file, so whatever reads
                // templateDataset next reads the new file. lastModified holds the row count, the
                // same field used above as the progress total.
                settings.templateDataset.setRules(numericIndexes);
                settings.templateDataset.setLabels(nominalLabels);
                settings.templateDataset.setSuffix(suffix);
                settings.templateDataset.setDescription(settings.sourceFormat);
                settings.templateDataset.setInputFile(outputFile);
                settings.templateDataset.setOutputFile(outputFile);
                // Update the Attributes in the dataset
                settings.templateDataset.setEntries(settings.attributesBackup);
                // Update the number of records
                settings.templateDataset.setLastModified((long) selectedRow);
                settings.templateDataset.setSavedAt((long) matchingRows);
                settings.templateDataset.setGap(selectedRow);
                // The first-row setting is only stored when fewer than 10000 rows were written.
                if (selectedRow < 10000) {
                    settings.templateDataset.setFirstRow(selectedRow);
                } 
                
                settings.templateDataset.setViewSettings(DataUtils.defaultViewSettings);

            } else {
                // Database path: the extra columns come from the result set of settings.sqlQuery.
                addColumnDatabase(settings.inputFile, settings.outputFile, 
                    settings.formatCode, columnIndexes);
            }      
           
        } catch (Exception error) {
            // Records the failure for done; the finally block still runs before this return takes
            // effect.
            failed = true;
            errorMessage = error.getMessage();     
            return null;
        } finally {  
            if (keyReader != null) {
                try {
                    keyReader.close();
                } catch (IOException error) {
                    failed = true;
                    errorMessage = error.getMessage();     
                }
            }

            if (dataReader != null) {
                try {
                    dataReader.close();
                } catch (IOException error) {
                    failed = true;
                    errorMessage = error.getMessage();     
                }
            }

            if (outputWriter != null) {
                outputWriter.flush();
                outputWriter.close();
            }
            
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch (SQLException error) { }
            }
            
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException error) {
                    failed = true;
                    errorMessage = error.getMessage();     
                }
            }
        
            if (settings.writer != null) {
                settings.writer.close();
            }                
        }        

        return null;
    }
    
    /**
    * Executed in event dispatching thread
    */
    @Override
    public final void done() {
        // On success, every tab except the selected one is disabled and templateDataset becomes
        // both the node model and the out params of settings.logger.
        if ((!isCancelled()) && !failed) {
            int tabs = settings.tabbedPane.getTabCount();
            int index = settings.tabbedPane.getSelectedIndex();  
            for (int i = 0; i < tabs; i++) {  
                if (index != i) {                
                    settings.tabbedPane.setEnabledAt(i, false);
                }
            }
            
            settings.tabbedPane.repaint();
            settings.logger.setSubtitle(settings.tabbedPane.getTitleAt(index));
            settings.logger.setFile(settings.outputFile);                   
            settings.logger.setNodeModel(new NamedDataSource(settings.templateDataset));
            settings.logger.setOutParams(settings.templateDataset);
            settings.logger.requestRepaint();

            settings.logger.setVisible(true);
            // The changed flag is cleared again and the node repainted.
            if (settings.logger.isVisible()) {
                settings.logger.setVisible(false);
                settings.logger.requestRepaint();
            }
            settings.logger.setProcessed(true);

            settings.statusBar.setText("Done");
            setProgress(0);          

            // Log results
            DataPreparator.logArea.append("\nCreated file: " + settings.outputFile.getPath());
        } else {  
            settings.messageHandler.showError(errorMessage);
            settings.statusBar.setText("Stopped.");    
            
            settings.logger.setProcessed(false);
        }
        
        // File.length is 0 for a missing file, so the view button only appears when at least one
        // row was rejected.
        if (settings.sourceFile != null && settings.sourceFile.length() > 0L) {
            settings.viewFileButton.setVisible(true);
        }
        
        if (settings.outputFile != null && settings.outputFile.length() > 0L) {
            settings.backButton.setVisible(true);
        }
        
        // Removes an empty error file in either outcome.
        if (settings.sourceFile != null && settings.sourceFile.length() == 0L) {
            settings.sourceFile.delete();
        }
                
        // Re-enabled in every outcome so the user can run again.
        settings.runButton.setEnabled(true);
    }

    /**
    * Returns the existing attributes followed by the selected new columns.
    */
    private ArrayList<Attribute> collectRecords(ArrayList<Attribute> columnEntries, int[] columnIndexes) {
        // columnEntries is indexed through columnIndexes; an index outside it throws, which join
        // records as a failure.
        ArrayList<Attribute> selected = new ArrayList<Attribute>();
    
        for (int i = 0; i < settings.attributes.length; i++) {
            selected.add(settings.attributes[i]);
        }

        for (int z = 0; z < columnIndexes.length; z++) {
            selected.add(columnEntries.get(columnIndexes[z]));
        }

        return selected;
    }

    /**
     * Pairs each line of the input file with the next row of the query result and writes the
     * joined rows. Callers must handle the IO, SQL and cancellation exceptions, and join closes
     * the resources it opens.
     */
    private void addColumnDatabase(File inputFile, File outputFile, String suffix, int[] columnIndexes) 
            throws IOException, InterruptedException, SQLException {
    
        String[] selectedRow = new String[settings.attributes.length + columnIndexes.length];

        FlowNode sourceNode = DataUtils.findSourceNode(settings.logger);
        ProjectSettings outParams = sourceNode.getOutParams();
        String originalDelimiter = outParams.getDescription();
        
        // Create the output file
        outputWriter = new PrintWriter(new FileWriter(outputFile));
        settings.writer = new PrintWriter(new FileWriter(settings.sourceFile));
        keyReader = new BufferedReader(new FileReader(inputFile));

        // Get the separator and make sure it is trimmed
        String originalSeparator = outParams.getSuffix();
        originalSeparator = originalSeparator.trim();

        // Copy the existing attributes and the selected new columns
        ArrayList<Attribute> selectedColumns = collectRecords(settings.columnNames, columnIndexes);
        settings.attributesBackup = new Attribute[selectedColumns.size()];

        for (int i = 0; i < selectedColumns.size(); i++) {
            settings.attributesBackup[i] = (Attribute) (selectedColumns.get(i)).clone();
            settings.attributesBackup[i].reset();                   
        } 

        settings.templateDataset.setEntries(settings.attributesBackup);

        // Write the header of the output file
        DataUtils.writeHeader(inputFile.getName(),
            outputWriter, settings.templateDataset, settings.sourceFormat, settings.fieldSeparator,
                settings.columnOptions, suffix, outputFile);  

        int bins = settings.dataset.getMaxRows();
        BinLabelBuilder builder = new BinLabelBuilder();

        // Label the bins 
        builder.labelBins(settings.attributesBackup, bins, settings.datasetName);

        int matchingRows = 0;
        boolean stripQuotes = outParams.isStripQuotes();
        ValueCleaner2 cleaner = new ValueCleaner2(outParams);

        DataUtils.skipHeader(keyReader, originalSeparator);

        Pattern splitter = Pattern.compile("[" + originalDelimiter + "]");

        new StatementFactory();
        // The statement is built from sqlQuery, the open connection and tableName, and kept in a
        // field so join can close it.
        statement = StatementFactory.prepare(settings.sqlQuery, settings.connection, settings.tableName);
        resultSet = statement.executeQuery();
        
        // With no result set the method returns after the header, before any statistics are stored
        // in templateDataset.
        if (resultSet == null) {
            return;
        }
        
        ResultSetMetaData metaData = resultSet.getMetaData();
        int columnCount = metaData.getColumnCount();
        // Reused for every result row; columnIndexes select from it with 0-based positions, while
        // getString below uses 1-based column numbers.
        String[] columnData = new String[columnCount];
        
        int removedRow = 0;
        String original, value;
        // The key line is read before next() is called, so the result set is not advanced once the
        // input ends. Every key line read, blank or rejected included, consumes one result row and
        // increments removedRow.
        while (((original = keyReader.readLine()) != null) && resultSet.next()) {
            removedRow++;
            
            // Check if the current thread should be cancelled and throw exception
            if (isCancelled())  {
                throw new InterruptedException("Cancelled");
            }

            original = original.trim();

            if (original.length() != 0) {            
                // Report progress every 100 lines
                if (((removedRow % 100) == 0)){
                    // Progress here is measured against settings.timestamp as the expected row
                    // count.
                    setProgress((int) ((double) removedRow / settings.timestamp * 100.0));
                }

                // Split the line into fields
                String[] originalArray = splitter.split(original);
                // A rejected line has already consumed its result row, so the following lines stay
                // paired with their own rows.
                if (originalArray.length != settings.attributes.length) {
                    settings.writer.println("Line " + removedRow + " : " + "Invalid number of attributes, " + originalArray.length + " instead of " + settings.attributes.length);
                    continue;
                }

                // Read and clean the values of the current result row
                for (int z = 0; z < columnCount; z++) {
                    value = resultSet.getString(z + 1);

                    if (value != null) {
                        value = value.trim();
                    } 

                    // SQL NULL reaches the cleaner as the missing-value symbol.
                    value = cleaner.cleanValue(value == null ? settings.datasetName : value).trim();
                    
                    // Quotes are removed after cleaning and trimming, when outParams asks for it.
                    if (stripQuotes) {
                       value = DataUtils.stripQuotes(value);
                    } 

                    columnData[z]= value;
                }
                
                // Original fields followed by the selected new columns
                for (int i = 0; i < originalArray.length; i++) {
                    selectedRow[i] = originalArray[i];
                }
                
                for (int m = 0; m < columnIndexes.length; m++) {
                    // originalArray has exactly attributes.length fields at this point, so the
                    // selected columns fill the tail of selectedRow.
                    selectedRow[originalArray.length + m] = columnData[columnIndexes[m]];
                }
                
                // Write out the concatenated row
                for (int i = 0; i < selectedRow.length - 1; i++) {
                    outputWriter.print(selectedRow[i] + settings.sourceFormat);
                }
                outputWriter.println(selectedRow[selectedRow.length - 1]);
                
                // Add the row to the copied attributes
                DataUtils.updateCounts(settings.attributesBackup, selectedRow, settings.datasetName, settings.attributeCount);
                    
                boolean match = false;
                for (int i = 0; i < selectedRow.length && !match; i++) {
                    if (selectedRow[i].equals(settings.datasetName)) {
                        matchingRows++;
                        match = true;
                    }                                
                }
                                
                // Update row counters
                settings.selectedIndex++;
            }
        }
  
        ArrayList<Integer> numericIndexes = new ArrayList<Integer>();
        ArrayList<Integer> nominalLabels = new ArrayList<Integer>();

        for (int i = 0; i < settings.attributesBackup.length; i++) {
            if (settings.attributesBackup[i].isNumeric()) {
                numericIndexes.add(new Integer(i));
            } else {
                nominalLabels.add(new Integer(i));
            }
        }

        // Compute entropy or percent and save them in the Attributes
        for (int i = 0; i < settings.attributesBackup.length; i++) {
            (settings.attributesBackup[i]).setTotal((long) settings.selectedIndex);            
            if (settings.attributesBackup[i].isNumeric()) {
                settings.attributesBackup[i].computeEntropyNumeric();
            } else if (settings.attributesBackup[i].isNominal()) {
                settings.attributesBackup[i].ensureValue(settings.datasetName);
                settings.attributesBackup[i].computePercents();
            }
        }
                        
        settings.templateDataset.setRules(numericIndexes);
        settings.templateDataset.setLabels(nominalLabels);
        settings.templateDataset.setSuffix(suffix);
        settings.templateDataset.setDescription(settings.sourceFormat);
        settings.templateDataset.setInputFile(outputFile);
        settings.templateDataset.setOutputFile(outputFile);
        // Update the Attributes in the dataset
        settings.templateDataset.setEntries(settings.attributesBackup);
        // Update the number of records
        settings.templateDataset.setLastModified((long) settings.selectedIndex);
        settings.templateDataset.setSavedAt((long) matchingRows);
        settings.templateDataset.setGap(settings.selectedIndex);
        // Same rule as the file path: the first-row setting is only stored below 10000 rows.
        if (settings.selectedIndex < 10000) {
            settings.templateDataset.setFirstRow(settings.selectedIndex);
        }
                 
        settings.templateDataset.setViewSettings(DataUtils.defaultViewSettings);                  
    }

    @Override
    public final Void doInBackground() {
        return join();
    }
}
