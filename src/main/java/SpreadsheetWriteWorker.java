/*
 * Runs a task node and then checks a spreadsheet sheet against it in a background SwingWorker.
 * processRows reads the sheet named by owner.path and cleans each cell into a reusable row buffer.
 * It passes the row through the optional attribute mapping and nominal expander, checks the
 * numeric attributes and lets owner.highlightPath mark the tree for valid rows, writing rejects to
 * owner.outputFile when it is set. done runs afterwards on the event thread and reports the
 * counters and error message that processRows leaves in the fields.
 */
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;

final class SpreadsheetWriteWorker extends SwingWorker
{
    private NodeTree owner;
    private PrintWriter errorWriter;
    private TaskNode testCase;
    /**
     * Set by any exception caught in processRows or by an ExecutionException found in done;
     * together with cancellation it selects the Stopped branch.
     */
    private boolean failed = false;
    private String errorMessage = "";
    /**
     * Counts rows rejected by the mapping, by a numeric parse or for being too short; each row
     * adds at most one.
     */
    private int invalidCount = 0;
    /**
     * Counts rows for which highlightPath returned true; it appears in the Stopped message.
     */
    private long processedCount;

    SpreadsheetWriteWorker(NodeTree owner, TaskNode testTask)
    {
        super();
        this.owner = owner;
        this.errorWriter = null;
        this.testCase = testTask;
    }

    private final Void processRows()
    {
        try
        {
            // Returning here still runs the finally block, so highlightSuccess is called with the
            // null task and no writer is open.
            if(testCase == null)
            {
                return null;
            }
            
            // execute the node for this task
            owner.executeNode(testCase);
            
            // get the operation from the task
            ProjectSettings settings = testCase.getOperation().getInput();
            boolean stripQuotes = settings.isStripQuotes();
            boolean validRow = false;

            // number of available fields
            int altFields = settings.getLevel();

            AttributeMapping mapping = settings.getOptions();
            NominalExpander expansion = settings.getLimits();

            // get the list of column indices
            ArrayList columns = settings.getHeaders();
            // Holds, for each attribute index, the row position its value is read from.
            int currentData[] = new int[columns.size()];
            String row[] = null;
            Attribute[] attributes = settings.getEntries();

            // attempt to load the spreadsheet from file
            HSSFSheet sheet;
            String sheetName = owner.path;

            // initialize writer if output file is specified
            if(owner.outputFile != null)
            {
                // Opened only when an output file is set; every error line is guarded by a null
                // check, and the writer is closed in the finally block.
                this.errorWriter = new PrintWriter(new FileWriter(owner.outputFile));
            }

            // get data for the cleaner
            String missingValue = settings.getPrefix().trim();
            // The suffix is changed before ValueCleaner2 is built from the same settings object.
            settings.setSuffix("header");

            // initialize an attribute cleaner
            ValueCleaner2 attributeCleaner = new ValueCleaner2(settings);

            // retrieve the sheet
            sheet = owner.workbook.getSheet(sheetName);
            HSSFRow headerRow = sheet.getRow(0);

            // getLastCellNum is one past the last cell index, so a header filling columns A to E
            // gives 5.
            int headerLength = headerRow.getLastCellNum();
            sheet.getLastRowNum();

            invalidCount = 0;

            // A header of 5 cells against a level of 6 throws here; the catch sets failed and
            // keeps the message for done.
            if(headerLength != altFields)
            {
                throw new IOException("Invalid number of attributes in the test/execution data set.");
            }
            // One buffer is reused for every row. Each row starts filled with the missing value,
            // and cells beyond the header are ignored.
            row = new String[headerLength];

            processedCount = 0;

            // copy mapping to currentData array for real-time translation
            for(int c = 0; c < columns.size(); c++)
            {
                currentData[c] = (Integer) columns.get(c);
            }

            // getLastRowNum is the zero-based index of the last row, so a header plus 200 data
            // rows gives 200, and progress at iteration 100 is then 50.
            long totalRows = sheet.getLastRowNum();
            Iterator rowIterator = sheet.rowIterator();
            Iterator columnIterator = null;
            int currentIteration = 0;
            int dataColumn = 0;
            // With a skip count of 0 and the <= test, the loop consumes exactly one row, the
            // header, leaving currentIteration at 1.
            int rowSkipCount = 0;

            // skip the header row
            while(rowIterator.hasNext() && currentIteration <= rowSkipCount)
            {
                rowIterator.next();
                currentIteration++;
            }

            HSSFRow sheetRow;
            String[] dataRow;
            String value;
            HSSFCell cell;
            boolean valid = false;

            while(rowIterator.hasNext())
            {
                // iterate through row only if its not a header row
                sheetRow = (HSSFRow) rowIterator.next();
                // Null rows still advance the counter used in progress and error messages.
                if(sheetRow == null)
                {
                    currentIteration++;
                    continue;
                }
                // terminate if cancelled
                if(this.isCancelled())
                {
                    // The InterruptedException reaches the catch below, which sets failed and the
                    // Cancelled message.
                    this.cancel(true);
                    throw new InterruptedException("Cancelled");
                }

                // update progress as a % completion
                if((currentIteration % 100) == 0)
                {
                    this.setProgress((int) (((double) currentIteration / totalRows) * 100));
                }

                // iterate over the cells of the row
                columnIterator = sheetRow.cellIterator();
                // Refilling the shared buffer keeps cells missing from a sparse row from carrying
                // over values from the previous row.
                Arrays.fill(row, missingValue);
                dataColumn = 0;
                while(columnIterator.hasNext())
                {
                    cell = (HSSFCell) columnIterator.next();
                    if(cell != null)
                    {
                        // The cell's own column index is used, so gaps between cells leave the
                        // values in their correct positions.
                        dataColumn = cell.getColumnIndex();
                        // translate the value using predefined categorical values
                        value = attributeCleaner.cleanValue(DataUtils.getCellValue(cell, missingValue));
                        // A null from the cleaner is replaced by the missing value before quotes
                        // are stripped.
                        if(value != null)
                        {
                            // strip leading trailing spaces
                            value = value.trim();
                        }
                        else
                        {
                            // use the missing value
                            value = missingValue;
                        }

                        if(stripQuotes)
                        {
                            value = DataUtils.stripQuotes(value);
                        }

                        // use this new value in the row tokens
                        if(dataColumn < row.length)
                        {
                            row[dataColumn] = null;
                            row[dataColumn] = value;
                        }
                        dataColumn++;
                    }
                }

                // copy row tokens into temporary data
                dataRow = row;

                // apply mapping
                if(mapping != null)
                {
                    // dataRow is still the reused buffer, not a copy, until the mapping or the
                    // expander returns a new array. A null mapping result rejects the row with a
                    // date-format message.
                    ArrayList values = mapping.expandValues(dataRow);
                    // if the mapping failed then reject the instance
                    if(values == null)
                    {
                        if(errorWriter != null)
                        {
                            errorWriter.println(currentIteration + " : " + "Invalid Date Format.");
                        }
                        invalidCount++;
                        currentIteration++;
                        continue;
                    }
                    // update number of attributes
                    dataRow = (String[]) values.toArray(new String[values.size()]);
                }
                // apply nominal limits
                if(expansion != null)
                {
                    // expand the discrete values
                    String[] values = expansion.applyValues(dataRow);
                    // update number of attributes
                    if(values != null)
                    {
                        // Unlike the mapping, a null expansion keeps the row and leaves dataRow as
                        // it was.
                        dataRow = values;
                    }
                }

                valid = true;
                // Only numeric attributes are checked; other attributes pass whatever text they
                // hold.
                for(int att = 0; att < attributes.length; att++)
                {
                    int position = currentData[att];

                    // A position at or past the row's end rejects the row: position 7 in a 6-value
                    // row logs the wrong attribute count.
                    if(dataRow.length > position)
                    {
                        // if the attribute is numeric and isn't empty
                        if(attributes[att].isNumeric())
                        {
                            // check if the data is missing
                            if(!dataRow[position].equalsIgnoreCase(missingValue))
                            {
                                // Values equal to the missing value, ignoring case, skip the
                                // parse; "3.5" passes and "abc" rejects the row.
                                try
                                {
                                    Double.parseDouble(dataRow[position]);
                                }
                                catch(NumberFormatException nfe)
                                {
                                    if(errorWriter != null)
                                    {
                                        errorWriter.println("Row " + currentIteration + " : " + "Invalid numeric type in col " + position);
                                    }
                                    invalidCount++;
                                    valid = false;
                                    // The first bad attribute ends the checks, so a row is logged
                                    // and counted only once.
                                    break;
                                }
                            }
                        }

                    }
                    else
                    {
                        // the row is too short for this attribute, skip the row
                        if(errorWriter != null)
                        {
                            errorWriter.println("Line " + currentIteration + " : " + "Invalid number of attributes, " + dataRow.length + " instead of " + attributes.length);
                        }
                        invalidCount++;
                        valid = false;
                        break;
                    }
                }

                // Counted for every row that reaches this point, valid or not, so error messages
                // and progress follow row order.
                currentIteration++;

                // highlight the path if its a valid row
                if(valid)
                {
                    // processedCount grows only when highlightPath reports the row as valid.
                    validRow = owner.highlightPath(testCase, dataRow);
                    if(validRow)
                    {
                        processedCount++;
                    }
                }
            }   // end row loop
        }
        catch(InterruptedException iee)
        {
            this.failed = true;
            errorMessage = iee.getMessage();
        }
        catch(FileNotFoundException fnfe)
        {
            this.failed = true;
            errorMessage = fnfe.getMessage();
        }
        catch(IOException ioe)
        {
            this.failed = true;
            errorMessage = ioe.getMessage();
        }
        finally
        {
            // Runs on every exit, including errors, cancellation and a null task.
            owner.highlightSuccess(testCase);
            if(this.errorWriter != null)
            {
                this.errorWriter.close();
            }
        }   // end try
        return null;
    }   // end processRows()

    @Override
    public final void done()
    {
        // get is skipped for a cancelled worker, where it would throw CancellationException.
        if(!this.isCancelled())
        {
            // Surfaces any exception processRows did not catch, such as a runtime exception, as an
            // ExecutionException.
            try
            {
                get();
            }
            catch(InterruptedException ie)
            {
                // Restores the interrupt flag instead of dropping it.
                Thread.currentThread().interrupt();
            }
            catch(ExecutionException ee)
            {
                this.failed = true;
                this.errorMessage = String.valueOf(ee.getCause());
            }
        }
        if(this.isCancelled() || this.failed)
        {
            owner.messagePanel.showError(this.errorMessage);
            owner.statusPanel.setMessage("Stopped. Num cases processed = " + processedCount);
        }
        else
        {
            if(this.invalidCount > 0)
            {
                // Invalid rows without an output file produce no message here, and the status
                // still ends as Done.
                if(this.owner.outputFile != null)
                {
                    if(owner.messagePanel != null)
                    {
                        owner.messagePanel.setMessage("<html>" + invalidCount
                                + " cases were invalid." + " They were written to file: " + owner.outputFile.getPath() + "</html>");
                    }
                    owner.okButton.setVisible(true);
                    DataPreparator.logArea.append("\nCreated error file: " + this.owner.outputFile.getPath());
                }   // end if
            }   // end if
            else
            {
                if(owner.messagePanel != null)
                {
                    owner.messagePanel.setMessage("");
                }
            }
            setProgress(0);
            owner.statusPanel.setMessage("Done");
        }
        // re-enable the buttons
        owner.viewButton.setEnabled(true);
        owner.saveButton.setEnabled(true);

    }   // end done()

    @Override
    public final Object doInBackground()
    {
        // Runs processRows on the worker thread; its result is always null.
        return processRows();
    }   // end doInBackground()
}
