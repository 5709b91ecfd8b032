import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

/**
 * Splits a dataset into a training set, a test set and a validation set.
 * <p>
 * UI progress and status is updated when done.
 */
final class SplitWorker extends SwingWorker
{
  // panel 
  private DataPreparationPanel owner;

  // failed flag 
  private boolean failed = false;
  /**
   * Holds the message of the last caught exception; done() shows it. A cancel detected in the read
   * loop sets it to "Cancelled".
   */
  private String errorMessage = "";

  // input data reader 
  private BufferedReader reader;

  // output data writers 
  private PrintWriter trainWriter;
  private PrintWriter testWriter;
  private PrintWriter validWriter;

  // ************************************
  // constructor 

  // @param owner The owner panel.
  // ************************************
  SplitWorker(DataPreparationPanel owner)
  {
    super();
    this.owner = owner;
  } //end constructor

  // ************************************
  // write train, test and validation files 
  // ************************************
  private Void split()
  {
    // Every failure, including a cancel, is caught below and recorded in failed and errorMessage,
    // so split itself never throws.
    try
    {
      // get all files
      File iF = owner.inputFile; 
      File tF = owner.trainingFile; 
      File tsF = owner.testFile; 
      File vF = owner.validationFile; 
      File trainingFile = tF;
      File testFile = tsF;
      File inputFile = iF;
      
      // token value holder
      String[] tokenValues = new String[owner.attributes.length];

      // get the name of the file without any absolute path
      String relation = trainingFile.getName();

      // get the data source object for this source-file
      FlowNode source = DataUtils.findSourceNode(owner.dataSource);

      // binding parameter object
      ProjectSettings params = source.getOutParams();

      // get delimiter and data file delimiter 
      String delimiters = params.getDescription();
      // The two delimiters have different roles. The characters in delimiters split input lines;
      // delimiter, taken from the combo box, is written between output values. They need not
      // match.
      String delimiter = DataUtils.getDelimiter(owner.delimiterBox);

      // empty training, test and validation files
      trainWriter = new PrintWriter(new BufferedWriter(new FileWriter(trainingFile)));
      // FileWriter truncates existing files, so all three outputs are emptied even when no
      // validation header is written.
      testWriter = new PrintWriter(new BufferedWriter(new FileWriter(testFile)));
      validWriter = new PrintWriter(new BufferedWriter(new FileWriter(vF)));

      // skipped instance log writer
      owner.writer = new PrintWriter(owner.outputDirectory); 
  
      // open input file as a buffered reader
      reader = new BufferedReader(new FileReader(inputFile));
      // The trimmed suffix is used only to find the end of the header in skipHeader. The prefix is
      // the validation value written into headers and counted in training lines.
      String missingValue = owner.sourceDataset.getSuffix().trim();
      String validationValue = owner.sourceDataset.getPrefix();

      // check file format as ARFF 
      if (owner.selectedFormat.equals("arff"))
      {
        ArrayList attributeNames = new ArrayList();
        for (int i = 0; i < owner.attributes.length; i++) 
        {
          attributeNames.add(owner.attributes[i]);
        }
       
        // The validation file gets a header only when validationCount is above 0.
        DataUtils.writeArff(relation, trainWriter, attributeNames, false, delimiter, '\"', validationValue);
        DataUtils.writeArff(relation, testWriter, attributeNames, false, delimiter, '\"', validationValue);
        if (owner.validationCount > 0)
        {
          DataUtils.writeArff(relation, validWriter, attributeNames, false, delimiter, '\"', validationValue);
        }
      }
      else if (owner.selectedFormat.equals("header") && delimiter.equals(","))
      {
        // initialize attribute list
        ArrayList attributeNames = new ArrayList();
        for (int i = 0; i < owner.attributes.length; i++) 
        {
          attributeNames.add(owner.attributes[i]);
        }
        
        // The CSV header form is used only when the output delimiter is a comma; any other
        // delimiter takes the plain header branch below.
        DataUtils.writeCsv(trainWriter, attributeNames);
        DataUtils.writeCsv(testWriter, attributeNames);
        if (owner.validationCount > 0)
        {
          DataUtils.writeCsv(validWriter, attributeNames);
        }
      }
      else if (owner.selectedFormat.equals("header"))
      {
        // initialize attribute list
        ArrayList attributeNames = new ArrayList();
        for (int i = 0; i < owner.attributes.length; i++) 
        {
          attributeNames.add(owner.attributes[i]);
        }

        DataUtils.writeText(trainWriter, attributeNames, delimiter);
        DataUtils.writeText(testWriter, attributeNames, delimiter);
        if (owner.validationCount > 0)
        {
          DataUtils.writeText(validWriter, attributeNames, delimiter);
        }
      }
      else if (owner.selectedFormat.equals("C45"))
      {
        // a numeric class attribute is not allowed here
        int classIndex = owner.getClassIndex();
        // C45 needs a non-numeric class attribute. A numeric one aborts the split through the
        // catch with "Class error." No header goes into the data files; a names file is written
        // for the training file instead.
        if (owner.attributes[classIndex].isNumeric())
        {
          throw new IOException("Class error.");
        }
        // write names file
        owner.attributeSelector.writeNamesFile(owner.sourceDataset, owner.trainingFile);
      } // end if-else for file-type

      // get the array of attributes selected in the preprocessing tabbed pane
      ArrayList attributeList = owner.getAttributeList();
      // now populate the attribute array with reset copies
      owner.originalAttributes = new Attribute[attributeList.size()];
      // Statistics are collected on clones reset to empty, not on the selected attributes
      // themselves.
      for (int i = 0; i < attributeList.size(); i++)
      {
        // get next attribute in list
        Attribute attr = (Attribute)attributeList.get(i);
        // add the cloned attribute to local list
        owner.originalAttributes[i] = (Attribute)attr.clone();
        owner.originalAttributes[i].reset();
      }

      // now do binning scheme 
      int total = owner.sourceDataset.getMaxRows();

      BinLabelBuilder mbb = new BinLabelBuilder();
      
      // Bin labels are built from the total row count before any data line is read.
      mbb.labelBins(owner.originalAttributes, total, validationValue);

      // move to header end
      DataUtils.skipHeader(reader, missingValue);

      // initialize max progress
      long progressMax = owner.sourceDataset.getLastModified();

      // reset progress
      owner.progressHandler.setProgress(0);

      // current line of data
      String instance;

      // regex pattern object for data-file delimiter
      Pattern pattern = Pattern.compile("[" + delimiters + "]");

      // read instances in source file and split them into the sets
      while ((instance = reader.readLine()) != null)
      {
        // cancelled, so stop
        if (isCancelled()) 
        {
          // Cancellation is checked once per line. Throwing sends it through the same catch as any
          // error, so the finally block still closes the streams.
          throw new InterruptedException("Cancelled");
        }

        // skip whitespace
        instance = instance.trim();

        // yes skip empty lines
        if (instance.length() == 0) 
        {
          continue;
        }

        // update progress every 100 instances
        if ((owner.trainingCount + 1) % 100 == 0)
        {
          // Fires when trainingCount is 99, 199, and so on. It can fire again on lines routed
          // elsewhere while the count is unchanged. Example: 499 of a progressMax of 1000 gives
          // 49.
          setProgress((int)(((double)owner.trainingCount / progressMax) * 100));
        }

        // tokenize instance
        String[] tokens = pattern.split(instance);

        // skip instances with inconsistent attribute counts
        int attributeCount = tokens.length;

        // A line whose token count differs from the attribute count is logged with the current
        // trainingCount. testCount here counts skipped lines, not test-set lines.
        if (attributeCount != owner.attributes.length) 
        {
          // write a comment to the logger
          owner.writer.println(owner.trainingCount + " :: " + instance);
          // increment the skipped instance number
          owner.testCount++;
          continue;
        }

        // transfer tokens to temp token value array
        for (int i = 0; i < attributeCount; i++)
        {
          // tokenValues is reused across lines, but every slot is overwritten because the counts
          // matched.
          tokenValues[i] = tokens[i].trim();
        }

        // the percent of instances in the training set and test set
        double trainingPercent = owner.trainingPercent;
        double testPercent = owner.testPercent;
   
        // now determine which set instance should go to
        double sP = Math.random();
        // Example with training 70 and test 20: sP up to 0.7 goes to training, up to 0.9 to test,
        // and the rest to validation. Math.random() is below 1, so when the percentages sum to 100
        // or more, no line reaches validation.
        int set = 0;

        // training set, test set or validation set
        if (sP <= trainingPercent / 100)
          set = 1;

        else if (sP <= (trainingPercent + testPercent) / 100)
          set = 2;
        else
          set = 3;

        // write current instance to appropriate set, depending on the 'set'
        // variable
        switch (set)
        {
        case 1: // send to training set
        {
          // preprocess the token-values array to strip enclosing quotes
          tokenValues = DataUtils.stripQuotes(tokenValues, '"', delimiter);
          
          // send to training set
          for (int i = 0; i < owner.attributes.length - 1; i++)
            trainWriter.print(tokenValues[i] + delimiter);

          // The last value ends the line with no trailing delimiter.
          trainWriter.println(tokenValues[owner.attributes.length - 1]);

          // add the values to the attributes
          DataUtils.updateCounts(owner.originalAttributes, tokenValues, validationValue);
          // count the instance once if it holds the validation value
          boolean validationInstance = false;
          // Only training lines feed attribute statistics and the validation-value count. A line
          // counts once even if several fields hold the value.
          for (int i = 0; i < tokenValues.length && (!validationInstance); i++)
          {
            if (tokenValues[i].equals(validationValue))
            {
              owner.validationCount++;
              validationInstance = true;
            }            
          }
          // increase counter
          owner.trainingCount++;

          break;
        }// end case 1
        
        case 2: // send to test set
        {
          // strip tokenValues
          tokenValues = DataUtils.stripQuotes(tokenValues, '"', delimiter);
          
          // write instance to test file
          for (int i = 0; i < owner.attributes.length - 1; i++)
            testWriter.print(tokenValues[i] + delimiter);

          // copy class
          testWriter.println(tokenValues[owner.attributes.length - 1]);
          
          // Test and validation lines are written but neither counted nor collected.
          break;
        }// end case 2
        
        default: // send to validation set
        {
          // strip tokenValues
          tokenValues = DataUtils.stripQuotes(tokenValues, '"', delimiter);
          
          // write instance to validFile
          for (int i = 0; i < owner.attributes.length - 1; i++)
            validWriter.print(tokenValues[i] + delimiter);

          // copy class
          validWriter.println(tokenValues[owner.attributes.length - 1]);
          
          break;
        }// end default    
        } // end switch
      } // end while

      // close streams
      reader.close();
      // These streams are closed again in finally; a second close of a PrintWriter or
      // BufferedReader has no effect.
      trainWriter.flush();
      testWriter.flush();
      trainWriter.close();
      testWriter.close();
      validWriter.close();

      // create lists of numeric and non-numeric attribute indices 
      ArrayList numericAttributeList = new ArrayList();
      ArrayList nominalAttributeList = new ArrayList();

      // traversal variable
      int j;

      // Indices are positions in originalAttributes, the selected list, not columns of the input
      // file.
      for (j = 0; j < owner.originalAttributes.length; j++)
      {
        // get the attribute 
        if (owner.originalAttributes[j].isNumeric())
        {
          // place index in list
          numericAttributeList.add(new Integer(j));
        }
        else
        {
          // place index in list
          nominalAttributeList.add(new Integer(j));
        }
      }

      // propagate data to selectedDataset 
      owner.selectedDataset.setRules(numericAttributeList);
      owner.selectedDataset.setLabels(nominalAttributeList);
      // data input file type
      owner.selectedDataset.setSuffix(owner.selectedFormat);
      // delimiter 
      owner.selectedDataset.setDescription(delimiter);
      // training set file
      owner.selectedDataset.setInputFile(trainingFile);
      // data file
      owner.selectedDataset.setOutputFile(trainingFile);
      // training instance count
      owner.selectedDataset.setLastModified(owner.trainingCount);
 
      // count of instances holding the validation value
      owner.selectedDataset.setSavedAt(owner.validationCount);
      // row count
      owner.selectedDataset.setGap(owner.trainingCount);
      // preview row count
      if (owner.trainingCount < 10000)
        owner.selectedDataset.setFirstRow(owner.trainingCount);
      
      // options 
      owner.selectedDataset.setOptions(DataUtils.options);
      owner.selectedDataset.setEntries(owner.originalAttributes);

      // update the statistics of the attributes
      for (int i = 0; i < owner.originalAttributes.length; i++)
      {
        // The instance count is the number of training lines, so the statistics describe the
        // training set only.
        owner.originalAttributes[i].setTotal(owner.trainingCount);
        if (owner.originalAttributes[i].isNumeric())
          owner.originalAttributes[i].computeEntropyNumeric();
        else if (owner.originalAttributes[i].isNominal()) 
          owner.originalAttributes[i].computePercents();
      } // end outer for-loop
    }
    catch (Exception e)
    {
      // The cancel path lands here too; done() then shows errorMessage.
      failed = true;
      errorMessage = e.getMessage();
    }
    // clean up
    finally
    {
      // Whatever was opened is closed here, so a failure midway still releases the input and
      // output files.
      if (reader != null)
      {
        try
        {
          reader.close();
        }
        catch (IOException e1)
        {
          // A failing close marks the run as failed even after every line was split.
          failed = true;
          errorMessage = e1.getMessage();
        }
      }
      if (trainWriter != null)
      {
        trainWriter.close();
      }
      if (testWriter != null)
      {
        testWriter.close();
      }
      if (validWriter != null) 
      {
        validWriter.close();
      }
      if (owner.writer != null)
      {
        owner.writer.close();
      }
    } // end (final) block
    return null;
  } // end split method

  // *************************************************
  // update the UI when done
  // *************************************************
  public final void done()
  {
    // update the tab-panel UI

    if (isCancelled() || failed)
    {
      // done() runs on the event dispatch thread, so these Swing updates are made there.
      owner.logger.setMessage(errorMessage);
      owner.statusBar.setMessage("Stopped");
      owner.dataSource.setProcessed(false);
    }
    else
    {
      // get total number of tabs 
      int totalTabs = owner.tabs.getTabCount();

      // get current tab 
      int currentTab = owner.tabs.getSelectedIndex();
      // disable all other tabs
      for (int i = 0; i < totalTabs; i++)
      {
        // After a successful split, only the current tab stays enabled.
        if (currentTab != i) 
        {
          owner.tabs.setEnabledAt(i, false);          
        }
      }
      owner.tabs.repaint();

      // notify DataSource of additional, intended output name
      owner.dataSource.setSubtitle(owner.tabs.getTitleAt(currentTab));
      
      // mark the datasource as changed
      owner.dataSource.setVisible(true);
     
      // set processed file
      owner.dataSource.setFile(owner.trainingFile);
      
      // set named data source
      owner.dataSource.setNodeModel(new NamedDataSource (owner.selectedDataset));
      
      // cache data set
      owner.dataSource.setOutParams(owner.selectedDataset);
      
      // update (active) pages of instance table 
      owner.dataSource.requestRepaint();

      // Checked after updatePages. When true, the changed flag is cleared and the pages are
      // refreshed.
      if (owner.dataSource.isVisible()) 
      {
        owner.dataSource.setVisible(false);
        
        // refresh (active) pages of instance table 
        owner.dataSource.requestRepaint();
      }
      owner.dataSource.setProcessed(true);
      
      // we are done
      setProgress(0);
      
      // update status bars ...   
      owner.statusBar.setMessage("Done");
      
      // notify listeners of the data source
      owner.dataSource.requestRepaint();
      
      // create report on main log
      DataPreparator.logArea.append("\nCreated file: "+ 
          owner.trainingFile.getPath());
    }

    // show back button when instances were skipped
    if (owner.outputDirectory != null && owner.outputDirectory.length() > 0)
    {
      // This and the button updates below run on success and failure alike.
      owner.backButton.setVisible(true);
    }

    // show start button
    if ((owner.trainingFile != null) && (owner.trainingFile.length() > 0))
    {
      // trainingFile.length() is the size in bytes, so an empty training file keeps the start
      // button hidden.
      owner.startButton.setVisible(true);
    }

    // enable generate button
    owner.finishButton.setEnabled(true);
    
  } // end done

  // *************************************************
  // run the split in the background
  //
  // @return null
  // *************************************************
  public final Object doInBackground()
  {
    // split never throws, so the worker's result is always null; outcomes are reported through
    // failed.
    return split();
  } // end doInBackground

} // end class SplitWorker
