/*
 * Copies a delimited data file into a new database table on a background thread. The table takes
 * the source attribute names, stripped to letters and digits, with one VARCHAR(64) column each,
 * and replaces any table of the same name. Each data line is then split, passed through the column
 * filters and inserted with one prepared statement. Failures are recorded in flags rather than
 * thrown, and done() reports them in the controller's labels.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

// A worker for importing data to a database. For such a purpose constructs 
// a statement which creates a table and further uses the "INSERT INTO"
// statement to insert data instances, with respect to the attribute set
// used by the model.

final class TableImportWorker extends SwingWorker
{   
  private boolean failed = false;
  
  private String failMessage;
  
  // Selection of the columns to be imported.
  private ArrayList columnSelection;
  
  private PreparedStatement insertStatement;
  
  private Statement tableStatement;
  
  private BufferedReader reader;
  
  private TableBuildTask controller;

  TableImportWorker(TableBuildTask tbt, ProjectSettings fp, ArrayList indices)
  { 
    controller = tbt;
    columnSelection = indices;
  }
  
  private Void createTable() throws IOException, SQLException
  {
    try
    { 
      // Remove all the special characters from the attribute names.
      String[] attName;
      String temp, shortTemp;
            
      Attribute[] atts = controller.source.getEntries();
      
      attName = new String[atts.length];
      
      for(int i = 0; i < attName.length; i++)
      {
        temp = atts[i].getName();
        char[] cleanChars = new char[temp.length()];
        char[] nameChars = temp.toCharArray();
        
        int counter = 0;
        
        for(int j = 0; j < nameChars.length; j++)
          if(Character.isLetter(nameChars[j]) || Character.isDigit(nameChars[j]))
            cleanChars[counter++] = nameChars[j];
        shortTemp = String.valueOf(cleanChars);
        attName[i] = shortTemp.trim();
      }
      
      // If the table exists, it is dropped first.
      if(controller.tableExists(controller.message))
      { try
        { Statement delete = controller.connection.createStatement();
          try
          { delete.executeUpdate("DROP TABLE " + controller.message);
          }
          finally
          { delete.close();
          }
        }
        catch(SQLException se) 
        { throw se;
        }
      }
                
      tableStatement = controller.connection.createStatement();
            
      // Needs at least one attribute: the loop writes every column but the last with a trailing
      // comma, and the last one closes the list.
      temp = "CREATE TABLE " + controller.message + " (";
      
      for(int i = 0; i < atts.length - 1; i++)
        temp = temp + attName[i] + " VARCHAR(64), ";
      temp = temp + attName[atts.length - 1] + " VARCHAR(64))";
            
      tableStatement.executeUpdate(temp);
      tableStatement.close();
            
      // One '?' per attribute, so insertRows binds parameters 1 through n and each filtered row
      // may hold at most n values.
      String[] placeholders = new String[attName.length];
            
      for(int i = 0; i < placeholders.length; i++)
        placeholders[i] = "?";
            
      temp = "INSERT INTO " + controller.message + " ( " + TableBuildTask.joinNames(attName) + " ) ";  
      temp = temp + "VALUES ( " + TableBuildTask.joinNames(placeholders) + " ) ";
      insertStatement = controller.connection.prepareStatement(temp);
            
      insertRows(insertStatement);
    }
    catch(SQLException se)
    { failed = true; 
      failMessage = se.getMessage();
    } 
    catch(InterruptedException ie)
    { failed = true;
    } 
    catch(Exception e)
    { failed = true; 
      failMessage = e.getMessage();
    } 
    finally
    { if(insertStatement != null && !insertStatement.isClosed())
        insertStatement.close();
      if(tableStatement != null && !tableStatement.isClosed())
        tableStatement.close();
      if(reader != null)
        reader.close();
    }
    
    return null;
  }
  
  public final void done()
  { 
    // An interrupted run leaves failMessage null, so only "Stopped" is shown.
    if(this.isCancelled() || failed)
    { controller.statusLabel.setMessage("Stopped");    
      if(failMessage != null)
        controller.messages.setMessage(failMessage);
    }
    else
    { controller.messages.setMessage("");
      controller.statusLabel.setMessage("Done");
      setProgress(0);
      
      // Log the created table.
      DataPreparator.logArea.append("\nCreated table: " + controller.message);
    }

    controller.browseButton.setEnabled(true);
  }
  
  // Inserts rows into a database
  private void insertRows(PreparedStatement insertPs) throws IOException, InterruptedException, SQLException
  { 
    String longDataFileName;
    
    FlowNode node;
    node = DataUtils.findSourceNode(controller.context);
    
    // Used as the expected line count for progress: after 500 lines with ls = 1000 the bar shows
    // 50.
    long ls = node.getOutParams().getLastModified();
    
    File sqlFile = node.getOutParams().getOutputFile();
    longDataFileName = node.getOutParams().getSuffix();
    
    char[] arr;
    String tempStr;
    String delimeterStr;
    
    tempStr = node.getOutParams().getDescription();
    arr = tempStr.toCharArray();
    // The first character of the description is the field delimiter; an empty description throws
    // here.
    char delimeter = arr[0];
    delimeterStr = Character.toString(delimeter);

    reader = new BufferedReader(new FileReader(sqlFile));
    DataUtils.skipHeader(reader, longDataFileName);
    
    long numInstances = 0;
    
    // Brackets make the delimiter a character class, so delimiters such as '.' or '|' match
    // literally.
    Pattern splitter = Pattern.compile("[" + delimeterStr + "]");
    String instance;
    String[] oldInstance;
    String[] newInstance;
    
    while((instance = reader.readLine()) != null)
    {
      // Checked once per line; createTable catches this and marks the run as failed.
      if(this.isCancelled())
        throw new InterruptedException("Cancelled");
        
      numInstances++;
      
      if(numInstances % 100 == 0)
        setProgress((int)(((double) numInstances / ls) * 100));
      
      oldInstance = splitter.split(instance);
      
      // Rows for which the filters return null are skipped without an insert.
      newInstance = DataUtils.applyFilters(oldInstance, columnSelection);

      
      if(newInstance != null)
      {
        for(int i = 0; i < newInstance.length; i++)
          insertPs.setString(i + 1, newInstance[i]);
			 
        insertPs.executeUpdate();
      }
    }
  }

  public final Object doInBackground() throws IOException, SQLException
  {
    return createTable();
  }
}
