/*
 * Background import of the database rows linked to a task node. The worker runs the node, reads
 * its input settings, then streams the controller's table through StatementFactory. Each row is
 * cleaned, trimmed and unquoted, expanded for dates and nominal values, and checked for numeric
 * values. Valid rows go to controller.highlightPath, while invalid rows are counted and logged to
 * the controller's output file. Failures are recorded in cancelled and errorMessage instead of
 * being thrown. done(), which SwingWorker runs on the event thread, then reports either the error
 * or the result and enables the view and save buttons.
 */
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

final class ImportWorker
  extends SwingWorker
{
  private NodeTree controller;
  /**
   * Set by this worker's own failure handling; it is separate from SwingWorker's isCancelled, and
   * done() checks both.
   */
  private boolean cancelled = false;
  private TaskNode dataSet;
  private String errorMessage = "";
  /**
   * Rows skipped for a bad date, a bad numeric value or too few values.
   */
  private int invalidCount = 0;
  private PrintWriter errorWriter = null;
  private PreparedStatement statement;
  private ResultSet resultSet;
  /**
   * Rows that passed validation and reached highlightPath.
   */
  private long processedCount;
  private long totalRows;

  ImportWorker(NodeTree controller, TaskNode dataSet)
  {
    this.controller = controller;
    this.dataSet = dataSet;
  }

  private Void importRows()
    throws SQLException
  {
    try
    {
      // Total row count used as the denominator for progress percentages.
      totalRows = controller.countRows();
      TaskNode dataNode = dataSet;
      if (dataNode != null)
      {
        controller.executeNode(dataNode);
        ProjectSettings prevSettings = dataNode.getOperation().getInput();
        boolean stripQuotes = prevSettings.isStripQuotes();
        int attributeCount = prevSettings.getLevel();
        ArrayList headers = prevSettings.getHeaders();
        int headerCount = headers.size();
        // Maps each attribute position to its column in the expanded row.
        int headerIndices[] = new int[headerCount];
        Attribute[] attributes = prevSettings.getEntries();
        if (controller.outputFile != null)
          errorWriter = new PrintWriter(new FileWriter(controller.outputFile));
        // Trimmed token for missing values; it stands in for SQL NULL and null cleaner results,
        // and the numeric check skips it.
        String missingValue = prevSettings.getPrefix().trim();
        prevSettings.setSuffix("header");
        AttributeMapping options = prevSettings.getOptions();
        NominalExpander expander = prevSettings.getLimits();
        ValueCleaner2 valueCleaner = new ValueCleaner2(prevSettings);
        //query the table to process rows
        if (controller.connection == null)
          throw new SQLException("Not connected to database.");
        String driver = controller.preparator.getDbSessionAlt().getDatabaseType();
        StatementFactory factory = new StatementFactory();
        statement = factory.prepare(driver, controller.connection, controller.tableName);
        resultSet = statement.executeQuery();

        // process each row
        if (resultSet != null)
        {
          ResultSetMetaData meta = resultSet.getMetaData();
          int columnCount = meta.getColumnCount();
          invalidCount = 0;
          // The query must return exactly one column per input attribute, otherwise the import
          // stops with an IOException.
          if (columnCount == attributeCount)
          {
            String[] currentValues = new String[columnCount];
            processedCount = 0;
            int rowCount = 0;
            for (int i = 0; i < headerCount; i++)
              headerIndices[i] = ((Integer) headers.get(i)).intValue();
            while (resultSet.next())
            {
              rowCount++;
              if (isCancelled())
                throw new InterruptedException("Cancelled");
              // Progress is updated every 100 rows; for example, row 300 of 1200 sets 25 percent.
              if (rowCount % 100 == 0)
              {
                int percentage = (int) (((double) rowCount / (double) totalRows) * 100);
                setProgress(percentage);
              }
              //read value, trim and clean
              for (int i = 0; i < columnCount; i++)
              {
                String value = resultSet.getString(i + 1);
                value = valueCleaner.cleanValue(value == null ? missingValue : value);
                // SQL NULL reaches the cleaner as the missing-value token, which the numeric check
                // below skips.
                if (value != null)
                  value = value.trim();
                else
                  value = missingValue;
                if (stripQuotes)
                  value = DataUtils.stripQuotes(value);
                currentValues[i] = null;
                currentValues[i] = value;
              }

              // currentValues is reused for every row, so expandedValues may refer to the same
              // array until a conversion replaces it.
              String[] expandedValues = currentValues;
              //convert dates
              if (options != null)
              {
                ArrayList convertedValues = options.expandValues(expandedValues);
                // A null result means a date could not be converted; the row is logged, counted
                // and skipped.
                if (convertedValues == null)
                {
                  if (errorWriter != null)
                    errorWriter.println(rowCount + " : " + "Invalid Date Format.");
                  invalidCount++;
                  continue;
                }
                expandedValues = (String[]) convertedValues.toArray(new String[convertedValues.size()]);
              }
              //expand categories into indicators
              if (expander != null)
              {
                String[] transformedValues = expander.applyValues(expandedValues);
                // A null result from the expander keeps the values unchanged.
                if (transformedValues != null)
                  expandedValues = transformedValues;
              }
              // validate numerics for this row
              boolean valid = true;
              // Each attribute needs a value at its mapped column, and a numeric attribute's value
              // must parse unless it is the missing token; the first failure marks the row invalid
              // and ends the check.
              for (int i = 0; i < attributes.length; i++)
              {
                int itemIndex = headerIndices[i];
                if (expandedValues.length > itemIndex)
                {
                  if (attributes[i].isNumeric() && (!expandedValues[itemIndex].equalsIgnoreCase(missingValue)))
                  {
                    try
                    {
                      Double.parseDouble(expandedValues[itemIndex]);
                    }
                    catch (NumberFormatException numberEx)
                    {
                      if (errorWriter != null)
                        errorWriter.println("Row " + rowCount + " : " + "Invalid numeric type in col " + itemIndex);
                      invalidCount++;
                      valid = false;
                      break;
                    }
                  }
                }
                else
                {
                  if (errorWriter != null)
                    errorWriter.println("Line " + rowCount + " : " + "Invalid number of attributes, " + expandedValues.length + " instead of " + attributes.length);
                  invalidCount++;
                  valid = false;
                  break;
                }
              }
              if (valid)
              {
                // Only fully valid rows are passed on and counted as processed.
                controller.highlightPath(dataNode, expandedValues);
                processedCount++;
              }
            } //end result set read
          }
          else
            throw new IOException("Invalid number of attributes in the test/execution data set.");
        }
      }
    }
    catch (InterruptedException ex)
    {
      // Each caught failure type is handled the same way: flagged as stopped, with its message
      // kept for done().
      cancelled = true;
      errorMessage = ex.getMessage();
    }
    catch (FileNotFoundException ex)
    {
      cancelled = true;
      errorMessage = ex.getMessage();
    }
    catch (IOException ex)
    {
      cancelled = true;
      errorMessage = ex.getMessage();
    }
    catch (SQLException ex)
    {
      cancelled = true;
      errorMessage = ex.getMessage();
    }
    finally
    {
      // Runs on success and on failure, then closes the writer, result set and statement; an
      // SQLException from closing leaves this method and surfaces in done() through get().
      controller.highlightSuccess(dataSet);
      if (errorWriter != null)
        errorWriter.close();
      if (resultSet != null)
        resultSet.close();
      if (statement != null)
        statement.close();
    }
    return null;
  }

  @Override
  public final void done()
  {
    // get() rethrows anything that escaped doInBackground as an ExecutionException, whose cause
    // becomes the message.
    if (!isCancelled() && !cancelled)
    {
      try
      {
        get();
      }
      catch (InterruptedException ex)
      {
        cancelled = true;
        errorMessage = ex.getMessage();
      }
      catch (ExecutionException ex)
      {
        cancelled = true;
        errorMessage = String.valueOf(ex.getCause());
      }
    }
    if (isCancelled() || cancelled)
    {
      controller.messagePanel.showError(errorMessage);
      controller.statusPanel.setMessage("Stopped. Num cases processed = "+processedCount);
    }
    else
    {
      // The invalid-row notice is shown only when an output file received the rows; otherwise the
      // message is cleared.
      if (invalidCount > 0)
      {
        if (controller.outputFile != null)
        {
          String infoMessage = invalidCount+" cases were invalid."+
                  " They were written to file: "+controller.outputFile.getPath();
          if (controller.messagePanel != null)
            controller.messagePanel.setMessage("<html>"+infoMessage+"</html>");
          controller.okButton.setVisible(true);
          DataPreparator.logArea.append("\nCreated error file: "+controller.outputFile.getPath());
        }
      }
      else
      if (controller.messagePanel != null)
        controller.messagePanel.setMessage("");
      setProgress(0);
      controller.statusPanel.setMessage("Done");
    }
    // The view and save buttons are enabled after every run, whether it stopped or finished.
    controller.viewButton.setEnabled(true);
    controller.saveButton.setEnabled(true);
  }

  @Override
  public final Object doInBackground()
    throws SQLException
  {
    return importRows();
  }

}
