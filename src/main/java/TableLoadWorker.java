import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.SwingWorker;

// TableLoadWorker worker class: This class represents the main function
// of the table load task. the process reads the data from the table in order
// to make a guess about attribute types, as well as the list of values for
// nominal attributes. As a consequence, a new attribute set is constructed.

class TableLoadWorker extends SwingWorker
{
  protected boolean failed = false;
  protected String errorMessage = "";
  
  private ResultSet resultSet;
  private PreparedStatement statement;
  private DatabaseInputDialog owner;

  TableLoadWorker(DatabaseInputDialog owner)
  {
    this.owner = owner;
  }
  
  // The core of the main function of the table load task.
  private Void loadData()
  { int attCount;
    int[] nominalCount, numericCount;
    String cleaned, curName, instVal, type, temp;
    ValueCleaner2 cleaner;
    Iterator it;
    
    try
    { 
      setProgress(0);
      
      String tableName = owner.tableName;
      
      owner.nominalDeselected = null;
      owner.nominalDeselected = new ArrayList();
      
      // Cleaner normalizes the values read from the table.
      cleaner = new ValueCleaner2(owner.inputConfig);
      
      String dbtype = owner.dataPreparator.getDbSession().getDatabaseType();
      
      new StatementFactory();
      statement = StatementFactory.prepare(dbtype, owner.dbConnection, tableName);
      resultSet = statement.executeQuery();
      
      ResultSetMetaData rsmd = resultSet.getMetaData();
      
      attCount = rsmd.getColumnCount();
      owner.selectedCount = attCount;
      
      // A preliminary list for attributes is prepared.
      ArrayList attList = new ArrayList();
      
      for(int i = 0; i < attCount; i++)
      { curName = DataUtils.toAttributeName(owner.tableModelRef.getColumnName(i+1));
        Attribute at = new Attribute();
        at.setName(curName);
        attList.add(at);
      }
      
      // Initially, all the attributes are of type "integer".
      it = attList.iterator();
      while(it.hasNext())
      {
        Attribute a = (Attribute) it.next(); 
        a.setType("integer");
      }
      
      int rowCount = 0;
      nominalCount = new int[attCount];
      numericCount = new int[attCount];
      
             
      for(int i = 0; i < attCount; i++)
      {
        nominalCount[i] = 0;
        numericCount[i] = 0;
      }  
    
      while(resultSet.next() && rowCount < owner.linesToScan)
      {
        if(rowCount % 10 == 0)
          setProgress((int) (((double) rowCount / owner.linesToScan) * 100));

        if(this.isCancelled())
        {
          this.cancel(true);
          throw new InterruptedException();
        }
       
       it = attList.iterator();
      
       for(int i = 0; it.hasNext() && i < attCount; i++) 
       {
         instVal = resultSet.getString(i + 1);
         if(instVal == null)
           instVal = owner.missingValueSymbol;
         instVal = instVal.trim();    
        
         // Values are cleaned before their type is guessed.
         cleaned = cleaner.cleanValue(instVal);
          
         // Does 'cleaned' sound like a number, a nominal value or just an integer?
         type = owner.guessType(cleaned);
           
         if(type != null)
         {  
           if(type.equals("nominal"))
             nominalCount[i]++;
           else if(type.equals("numeric") || type.equals("integer"))
             numericCount[i]++;
         }
           
         Attribute attribute = (Attribute) it.next();
           
         if(type != null && attribute != null)
         {
           type = type.toLowerCase();
           temp = attribute.getType();
           
           // If an attribute is of type integer but value is not, 
           // it should change to numeric or nominal (a column may contain only one value).
           if((temp.equalsIgnoreCase("integer")) && (type.equalsIgnoreCase("integer")) && 
              (attribute.getNumValues() < owner.selectedTotal));
             
           else if(type.equalsIgnoreCase("nominal"))
           { if(!cleaned.equals(owner.missingValueSymbol))
               attribute.setType("nominal");
           }
           else
           { if(!cleaned.equals(owner.missingValueSymbol))
               attribute.setType("numeric");
           }
         }  
          
         if(attribute != null)
         {
           if(attribute.isNominal())
             attribute.addValue(cleaned);
           else if(attribute.getNumValues() <= owner.selectedTotal)
             attribute.addValue(cleaned); 
         } 
       }
       rowCount++;
      }
      
      // If numeric values prevail in a column and the attribute has more
      // specific values than owner.selectedTotal, it should change to
      // "numeric". 
      
      it = attList.iterator();
      
      for(int i = 0; i < attCount; i++)
      { 
        Attribute a = (Attribute) it.next();
        if(a == null)
          continue;
        
        if((numericCount[i] >= nominalCount[i]))
          if(a.getNumValues() > owner.selectedTotal)
            a.setType("numeric");                                                                   
      }
      
      if(owner.dateTransformEnabled && owner.attributeMapping != null)
      { ArrayList temp3 = owner.attributeMapping.selectAttributes(attList);
        owner.attributeMapping.setRenamedAttributes(temp3);
        if(temp3 != null)
          attList = temp3;
      }
      if(owner.splitEnabled && (!owner.initialized) && owner.nominalExpander != null)
      { ArrayList temp3 = owner.nominalExpander.expandAttributes(attList);
        owner.nominalExpander.setTargets(temp3);
        if(temp3 != null)
          attList = temp3;
      }

      int newSize = attList.size();
      owner.attributes = new Attribute[newSize];
      
      // The resulting attribute set is constructed.
      
      it = attList.iterator();
      
      for(int i = 0; i < newSize && it.hasNext(); i++)
        owner.attributes[i] = (Attribute) it.next();

      // Label all the attributes which need to.
      for(int i = 0; i < owner.attributes.length; i++)
      { type = owner.attributes[i].getType();
        if(type.equalsIgnoreCase("integer"))
        {
          if(owner.attributes[i].getNumValues() <= owner.selectedTotal)
            owner.attributes[i].setType("nominal");
          else
            owner.attributes[i].setType("numeric");
        }
      }
     
      // Find which attributes should be excluded for exceeding the limit
      // of allowed labels (owner.maxNominalLabels).
      
      for(int i = 0; i < owner.attributes.length; i++)
        if(owner.attributes[i].isNominal() && (owner.attributes[i].getNumValues() > owner.maxNominalLabels))
          owner.nominalDeselected.add(new Integer(i));
    }
    catch(InterruptedException e)
    { failed = true;
      errorMessage = e.getMessage();
    }
    catch(SQLException e)
    { failed = true;
      errorMessage = e.getMessage();    
    }
    finally
    {
      if(resultSet != null)
      { try{ resultSet.close(); }
        catch(SQLException e)
        { failed = true;
          errorMessage = e.getMessage();
        }
      }

      if(statement != null)
      { try{ statement.close(); } 
        catch(SQLException e)
        { failed = true;
          errorMessage = e.getMessage();
        }
      }
    }
    
    return null;
  }
  
  public void done()
  { if(this.isCancelled() || failed)
    { owner.messageLabel.showError(errorMessage);
      owner.helpButton.setEnabled(false);
      owner.statusLabel.setMessage("Stopped");
    }
    else
    { DatabaseInputDialog.showAttributeTable(owner);
      owner.helpButton.setEnabled(true);
      owner.okButton.setEnabled(false);
      owner.executeButtonAttributes.setEnabled(true);
      setProgress(0);
      owner.statusLabel.setMessage("Done");
    }  
      
    owner.executeButton.setEnabled(true);
    owner.closeButton.setEnabled(true);
    owner.namesProgressPanel.getStopButton().setEnabled(false);  
  }
  
  public Object doInBackground()
  {
    return loadData();
  }
}
