/*
 * Runs a conversion in the background: it reads the input file line by line and writes a delimited
 * output file in which each nominal value is replaced by its mapped value. Lines with the wrong
 * number of fields go to a log file. The owner editor supplies the files, the attributes, the
 * value maps and the widgets, and it receives the rebuilt dataset description. process runs off
 * the event thread through doInBackground. done then runs on the event thread and either publishes
 * the result to the workspace or reports the error.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

/**
 * The failed and errorMessage fields carry the outcome from process to done.
 */
final class ConvertWorker extends SwingWorker
{
  private NominalAttributeEditor owner;
  private PrintWriter outputWriter;
  private PrintWriter logWriter;
  private BufferedReader inputReader;

  private boolean failed = false;
  private String errorMessage = "";

  ConvertWorker(NominalAttributeEditor narrow)
  {
    this.owner = narrow;
  }

  private Void process()
  {
    try {
      File inFI = owner.inputFile;
      File outFI = owner.outputFile;
      String localOutputRelation = owner.outputRelation;

      File outputFI = outFI;
      File inputFI = inFI;
      this.inputReader = new BufferedReader(new FileReader(inputFI));
      this.outputWriter = new PrintWriter(new BufferedWriter(new FileWriter(
          outputFI)));

      // The owner's initialFile serves as the log of rejected lines.
      this.logWriter = new PrintWriter(new FileWriter(this.owner.initialFile));

      FlowNode flowNode = DataUtils.findSourceNode(this.owner.workspace);
      ProjectSettings aData = flowNode.getOutParams();
      // The source node's description holds the input delimiter characters.
      String sDelim = aData.getDescription();

      String suffix = this.owner.sourceData.getSuffix().trim();
      DataUtils.writeHeader(inputFI.getName(),
                                       this.outputWriter,
                                       this.owner.sourceData,
                                       this.owner.outputExtension,
                                       this.owner.quoteChar,
                                       this.owner.settingsPanel,
                                       localOutputRelation,
                                       outputFI);

      // The output header is written first, then the input reader moves past its own header so the
      // loop sees only data lines.
      DataUtils.skipHeader(this.inputReader, suffix);
      int count = 0;
      String[] tokens;
      String[] fields = new String[this.owner.allAttributes.length];
      // Progress is measured against the value sourceData holds as its last-modified figure.
      long fileLength = this.owner.sourceData.getLastModified();
      int numberOfCases = 0;
      String key;

      // The delimiters sit inside a character class, so any one of those characters splits a line;
      // for example a description of ",;" splits on a comma or a semicolon.
      Pattern delimPattern = Pattern.compile("[" + sDelim + "]");
      String line;
      while ( (line = this.inputReader.readLine()) != null) {

        // first check whether the user has requested a stop
        if (isCancelled()) {
          // Cancelling raises an exception, which ends up in the catch below, so done reports the
          // run as stopped.
          throw new InterruptedException("Cancelled");
        }

        line = line.trim();
        // Updates only around every hundredth line: with count 499 and a total of 1000 the
        // progress is 49.
        if ( (count + 1) % 100 == 0) {
          // generate progress update
          int progress = (int) ( ( (double) count / (double) fileLength) *
                                100.0);
          setProgress(progress);
        }

        if (line.length() == 0) {
          continue;
        }

        // successful line read
        count++;
        tokens = delimPattern.split(line);
        int len = tokens.length;

        // Lines whose field count differs from the attribute count are logged with their number
        // and skipped, so they are not counted as cases.
        if (len != this.owner.allAttributes.length) {
          this.logWriter.println("INVALID FORMAT IN LINE " +
                                   Long.toString(count) + " ::: " + line);
          continue;
        }
        else {
          for (int i = 0; i < this.owner.allAttributes.length; i++) {
            key = tokens[i].trim();
            // nominal values are replaced by their mapped value
            if (this.owner.allAttributes[i].isNominal()) {
              // A raw token with no entry in that column's map makes get return null, and the run
              // then fails in the catch block.
              fields[i] = ( (SortableValue)
                           this.owner.sortedValueMaps[i].
                           get(key)).getValue();
            }
            else {
              fields[i] = tokens[i].trim();
            }

          }
        } // end else

        fields = DataUtils.quoteFields(fields,
                                                     this.owner.quoteChar,
                                                     this.owner.
                                                     outputExtension);

        for (int i = 0; i < fields.length - 1; i++) {
          // outputExtension is used as the output field separator.
          this.outputWriter.print(fields[i] + this.owner.outputExtension);
        }
        this.outputWriter.println(fields[fields.length - 1]);

        numberOfCases++;
      }  // end while readLine()
      this.inputReader.close();

      this.outputWriter.flush();
      this.outputWriter.close();
      this.logWriter.close();

      // After the file is written, each nominal attribute gets a new value map keyed by the mapped
      // values, so it matches the converted output.
      for (int i = 0; i < this.owner.attributeList.length; i++) {
        if (this.owner.attributeList[i].isNominal()) {
          // construct map and place into Attribute
          HashMap aMap = new HashMap();

          for (Iterator iterator = this.owner.sortedValueMaps[i].
               entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            SortableValue sv = (SortableValue) entry.getValue();
            aMap.put(sv.getValue(), sv);
          }
          this.owner.attributeList[i].setValues(aMap);
        }
      }  // end for

      // now make the dataset from the output file
      this.owner.inputData.setSuffix(this.owner.outputRelation);
      // The number of cases written is stored in the last-modified slot, which is where this class
      // reads its progress total.
      this.owner.inputData.setLastModified(numberOfCases);
      this.owner.inputData.setViewSettings(DataUtils.defaultViewSettings);
      // The output separator becomes the new dataset's description, where this class reads its
      // delimiters.
      this.owner.inputData.setDescription(this.owner.outputExtension);
      this.owner.inputData.setInputFile(outputFI);
      this.owner.inputData.setOutputFile(outputFI);
      this.owner.inputData.setEntries(this.owner.attributeList);
    }  // end try
    catch (Exception e) {
      // Any failure, including a cancel, is kept for done to show and does not propagate.
      failed = true;
      errorMessage = e.getMessage();
    }
    finally {
      try {
        if (this.inputReader != null) {
          this.inputReader.close();
        }
      }
      catch (IOException e) {
        failed = true;
        errorMessage = e.getMessage();
      }

      if (this.outputWriter != null) {
        this.outputWriter.flush();
        this.outputWriter.close();
      }
      // if an exception is raised prior to the output log file being created
      if (this.logWriter != null) {
        this.logWriter.close();
      }
    }  // end finally

    return null;
  }  // end process()

  @Override
  public final void done()
  {
    // On success the workspace node takes the output file, the rebuilt dataset and its settings as
    // its result.
    if (!isCancelled() && !failed) {
      owner.workspace.setProcessed(true);
      owner.workspace.setFile(owner.outputFile);

      owner.workspace.setNodeModel(new NamedDataSource(owner.inputData));
      owner.workspace.setOutParams(owner.inputData);

      // disable all tabs other than the current pane
      int tabIndex = owner.tabbedPane.getTabCount();
      int currentTab = owner.tabbedPane.getSelectedIndex();

      // Every tab except the current one is disabled, leaving the user on this pane.
      for (int i = 0; i < tabIndex; i++) {
        if (currentTab != i) {
          owner.tabbedPane.setEnabledAt(i, false);
        }
      }
      owner.tabbedPane.repaint();

      owner.workspace.setSubtitle(owner.tabbedPane.getTitleAt(currentTab));
      owner.workspace.setVisible(true);
      if (owner.workspace.isVisible()) {
        owner.workspace.setVisible(false);
        owner.workspace.requestRepaint();
      }
      owner.workspace.setProcessed(true);
      owner.workspace.requestRepaint();

      owner.statusBar.setMessage("Done");
      setProgress(0);
      DataPreparator.logArea.append("\nCreated file: " + owner.outputFile.getPath());
    }
    else {
      owner.logger.setMessage(errorMessage);
      owner.statusBar.setMessage("Stopped");
      owner.workspace.setProcessed(false);
    } // end else

    // The log button appears only when the log file exists and has content, and the save button
    // only when the output file has content; apply is enabled again either way.
    if (owner.initialFile != null) {
      if (owner.initialFile.length() > 0) {
        owner.cancelButton.setVisible(true);
      }
    }
    if (owner.outputFile != null) {
      if (owner.outputFile.length() > 0) {
        owner.saveButton.setVisible(true);
      }
    }
    owner.applyButton.setEnabled(true);
  }  // end done

  /**
   * SwingWorker calls this on a worker thread; the return value is always null.
   */
  @Override
  public final Object doInBackground()
  {
    return process();
  }
}
