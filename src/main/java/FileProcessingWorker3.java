/*
 * Copies a delimited input file to an output file in the background while replacing some values in
 * selected columns with the panel's missing symbol, then publishes the new dataset. doInBackground
 * runs processTask, and writeOutput picks the sampling mode. When true, rows are first chosen with
 * percentOne and then each selected cell of a chosen row with percentTwo; when false,
 * writeFilteredFile picks each selected cell with percentThree. Lines whose field count differs
 * from the attribute count go to an error file instead. Both modes rebuild the column statistics
 * from the written rows into the owner's dataset, and done reads failed and errorMessage on the
 * event thread to update tabs, status and buttons.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

/** This class writes a copy of a file with some values replaced by the missing symbol. */
final class FileProcessingWorker3 extends SwingWorker {

   /**
    * Set when processTask catches any exception; done uses it together with isCancelled to choose
    * the success path or the stopped path.
    */
   private boolean failed;
   /**
    * Holds the exception message, or toString for runtime exceptions, which done shows when the
    * task did not finish.
    */
   private String errorMessage;
   /**
    * True selects the row-then-cell sampling in processTask; false selects the per-cell sampling
    * in writeFilteredFile.
    */
   private boolean writeOutput;
   private String label;
   /**
    * Percent chance that a row is picked for replacement; it is divided by 100 into a probability.
    */
   private int percentOne;
   /**
    * Percent chance, for each selected column of a picked row, that its value becomes the missing
    * symbol.
    */
   private int percentTwo;
   /**
    * Per-cell replacement percent, used only by writeFilteredFile.
    */
   private int percentThree;
   /**
    * The streams are fields so that processTask's finally block can close whatever either mode
    * opened.
    */
   private BufferedReader reader;
   private PrintWriter writer;
   private PrintWriter errorWriter;
   private MissingValuesPanel2 owner;

   FileProcessingWorker3(MissingValuesPanel2 owner, boolean writeOutput,
    String label, int percentOne, int percentTwo, int percentThree) {
      super();
      failed = false;
      errorMessage = "";
      this.owner = owner;
      this.writeOutput = writeOutput;
      this.label = label;
      this.percentOne = percentOne;
      this.percentTwo = percentTwo;
      this.percentThree = percentThree;
   }

   /**
   Replaces values at random and writes to an output file.
   @return null
   @see javax.swing.SwingWorker#doInBackground()
   */
   private Void processTask() {

      String line;
      int recordCount;
      int position;
      int skippedLines;
      int rowCount;

      long total;
      double seed;

      String seperator;
      String headerName;

      String[] record;
      String[] holder;
      ArrayList items;

      String[] tokens;
      double threshold;
      double mid;
      String inputDelimiters;

      boolean missing;
      boolean selected;
      ArrayList holderOne;
      ArrayList holderTwo;
      BinLabelBuilder binner;
      Pattern pattern;
      FlowNode current;

      try {
         if (writeOutput == true) {
            record = new String[owner.items.length];
            holder = new String[owner.items.length];
            // The input is split with delimiters taken from the source node's output settings,
            // while the output uses the delimiter chosen in the options combo, so the copy may use
            // a different separator.
            current = DataUtils.findSourceNode(owner.status);
            ProjectSettings config = current.getOutParams();
            inputDelimiters = config.getDescription();
            seperator = DataUtils.getDelimiter(owner.outputOptions.getDelimiterCombo());

            writer = new PrintWriter(new FileWriter(owner.outputFile));
            // Rejected lines are logged to owner.selectedFile, which done later checks by size.
            errorWriter = new PrintWriter(new FileWriter(owner.selectedFile));
            reader = new BufferedReader(new FileReader(owner.inputFile));

            headerName = owner.workingDataset.getSuffix().trim();
            DataUtils.writeHeader(owner.inputFile.getName(), writer,
             owner.workingDataset, seperator, owner.quoteChar,
             owner.outputOptions, label, owner.outputFile);

            // The header of the input is skipped so that only data lines reach the loop.
            DataUtils.skipHeader(reader, headerName);

            // Statistics are rebuilt on cloned attributes that are reset first, so the counts
            // reflect only the records written by this run.
            items = owner.getItemList();
            owner.previousItems = new Attribute[items.size()];
            for (int i = 0; i < items.size(); i++) {
               owner.previousItems[i] =
                (Attribute) ((Attribute) items.get(i)).clone();
               owner.previousItems[i].reset();
            }
            rowCount = owner.workingDataset.getMaxRows();
            binner = new BinLabelBuilder();
            binner.labelBins(owner.previousItems, rowCount, owner.missingSymbol);

            recordCount = 0;
            skippedLines = 0;
            // Example: percentOne 20 and percentTwo 50 give threshold 0.2 and mid 0.5, so about a
            // fifth of rows are picked and half of their selected cells are replaced, about 10% of
            // selected cells overall.
            threshold = (double) percentOne / 100.0;
            mid = (double) percentTwo / 100.0;
            // The working dataset's stored row figure is the denominator for progress.
            total = owner.workingDataset.getLastModified();
            // Every character of the delimiter string becomes an alternative in a regex character
            // class; for example, ",;" splits on either a comma or a semicolon.
            pattern = Pattern.compile("[" + inputDelimiters + "]");

            while ((line = reader.readLine()) != null) {
               // A cancel is turned into an InterruptedException, which the catch below records as
               // a failure with the message "Cancelled".
               if (isCancelled()) {
                  throw new InterruptedException("Cancelled");
               }
               line = line.trim();

               // Progress is reported when recordCount + 1 is a multiple of 100, as recordCount
               // over total in percent; for example, recordCount 499 of 2000 gives 24.95,
               // truncated to 24.
               if ((recordCount + 1) % 100 == 0) {
                  position = (int) (((double) recordCount / total) * 100);
                  setProgress(position);
               }
               if (line.length() == 0) {
                  continue;
               }
               // Check for consistency.
               tokens = pattern.split(line);
               rowCount = tokens.length;

               // The log shows the number of records written so far, not the file line number, and
               // the line is dropped.
               if (rowCount != owner.items.length) {
                  errorWriter.println("Invalid line " + recordCount +
                   " :: " + line);
                  continue;
               } else {
                  for (int i = 0; i < rowCount; i++) {
                     record[i] = tokens[i].trim();
                     holder[i] = record[i];
                  }
               }

               // Replace values in the selected columns at random.
               seed = Math.random();
               selected = false;
               if (seed < threshold) {
                  for (int i = 0; i < owner.items.length; i++) {
                     // selected is reset per row at 366, so when selectedColumns is null it stays
                     // false and no cell is replaced; a result other than -1 counts as a selected
                     // column.
                     if (owner.selectedColumns != null) {
                        selected = MissingValuesPanel2.binarySearch(owner.selectedColumns,
                         i, 0, owner.selectedColumns.length - 1) != -1;
                     }
                     if (!selected) {
                        continue;
                     }

                     seed = Math.random();
                     if (seed < mid) {
                        record[i] = owner.missingSymbol;
                     }
                  }
               }
               // quoteFields' result is assigned back to record, so the fields are written in
               // their quoted form.
               record = DataUtils.quoteFields(record, owner.quoteChar, seperator);

               // Every field but the last is followed by the separator, and the last one ends the
               // line, so no trailing separator is written.
               for (int i = 0; i < owner.items.length - 1; i++) {
                  writer.print(record[i] + seperator);
               }
               writer.println(record[owner.items.length - 1]);
               recordCount++;
               DataUtils.updateCounts(owner.previousItems, record, owner.missingSymbol);

               // Counts rows holding at least one missing-symbol field; the flag ends the scan
               // after the first hit, so each row adds at most one.
               missing = false;
               for (int i = 0; i < record.length; i++) {
                  if (missing) {
                     break;
                  }
                  if (record[i].equals(owner.missingSymbol)) {
                     missing = true;
                     skippedLines++;
                  }
               }
            }
            // These streams are closed again in the finally block; closing them a second time has
            // no effect.
            reader.close();
            writer.flush();
            writer.close();

            holderOne = new ArrayList();
            holderTwo = new ArrayList();

            // Update statistics.
            for (int i = 0; i < owner.previousItems.length; i++) {
               if (owner.previousItems[i].isNumeric()) {
                  holderOne.add(new Integer(i));
               } else {
                  holderTwo.add(new Integer(i));
               }
            }
            for (int i = 0; i < owner.previousItems.length; i++) {
               // Totals use only the records written, so rejected and blank lines are left out of
               // the statistics.
               owner.previousItems[i].setTotal(recordCount);
               if (owner.previousItems[i].isNumeric()) {
                  owner.previousItems[i].computeEntropyNumeric();
               } else if (owner.previousItems[i].isNominal()) {
                  owner.previousItems[i].computePercents();
               }
            }
            owner.dataset.setRules(holderOne);
            owner.dataset.setLabels(holderTwo);
            owner.dataset.setSuffix(label);
            owner.dataset.setDescription(seperator);
            owner.dataset.setInputFile(owner.outputFile);
            owner.dataset.setOutputFile(owner.outputFile);
            owner.dataset.setEntries(owner.previousItems);
            // The written record count becomes the new dataset's row figure, the value that is
            // read through getLastModified as the progress total.
            owner.dataset.setLastModified(recordCount);
            // The count of rows containing a missing value is stored through setSavedAt.
            owner.dataset.setSavedAt(skippedLines);

            // Cache Gap
            owner.dataset.setGap(recordCount);

            // This mode sets the first row only for fewer than 10000 records, while
            // writeFilteredFile always sets it.
            if (recordCount < 10000) {
               owner.dataset.setFirstRow(recordCount);
            }
            // Cache View Settings.
            owner.dataset.setViewSettings(DataUtils.defaultViewSettings);
         } else {
            writeFilteredFile(owner.inputFile, owner.outputFile, label, percentThree);
         }
      } catch (FileNotFoundException fnfe) {
         // Every failure, runtime ones included, is recorded here instead of propagating, so done
         // always has a message to show.
         failed = true;
         errorMessage = fnfe.getMessage();
      } catch (IOException ioe) {
         failed = true;
         errorMessage = ioe.getMessage();
      } catch (InterruptedException ie) {
         failed = true;
         errorMessage = ie.getMessage();
      } catch (RuntimeException re) {
         failed = true;
         errorMessage = re.toString();
      } finally {
         // The finally block closes whichever streams were opened, whichever mode ran and wherever
         // it stopped.
         if (reader != null) {
            try {
                reader.close();
            } catch (IOException ioe) {
            }
         }
         if (writer != null) {
            writer.close();
         }
         if (errorWriter != null) {
            errorWriter.close();
         }
      }
      return null;
   }

   /** Updates the GUI after preparation is completed. */
   @Override
   public final void done() {
      int count;
      int index;

      // isCancelled is checked as well, because after a cancel done may run before processTask has
      // set failed.
      if (!isCancelled() && !failed) {
         // Disable all other tabs.
         count = owner.tabbedPane.getTabCount();
         index = owner.tabbedPane.getSelectedIndex();
         // Only the current tab stays enabled after a successful run.
         for (int i = 0; i < count; i++) {
            if (index != i) {
               owner.tabbedPane.setEnabledAt(i, false);
            }
         }
         owner.tabbedPane.repaint();
         // Set the title to the current tab name.
         owner.status.setSubtitle(owner.tabbedPane.getTitleAt(index));
         owner.status.setBusy(true);
         owner.status.setFile(owner.outputFile);
         // The node's model and its output settings now point at the dataset that processTask
         // filled in.
         owner.status.setNodeModel(new NamedDataSource(owner.dataset));
         owner.status.setOutParams(owner.dataset);
         owner.status.requestRepaint();
         // Busy is cleared again and the node repainted.
         if (owner.status.isBusy()) {
            owner.status.setBusy(false);
            owner.status.requestRepaint();
         }
         owner.status.setProcessed(true);
         // Reset progress bar.
         setProgress(0);
         owner.statusBar.setMessage("Done");
         owner.status.requestRepaint();
         DataPreparator.logArea.append("\nCreated file: " + owner.outputFile.getPath());
      } else {
         owner.statusBar.setMessage("Stopped");
         owner.messageDisplay.setMessage(errorMessage);
         owner.status.setProcessed(false);
      }

      // Show the buttons for files that were written.
      if ((owner.selectedFile != null) && (owner.selectedFile.length() > 0L)) {
         owner.cancelButton.setVisible(true);
      }
      if ((owner.outputFile != null) && (owner.outputFile.length() > 0L)) {
         owner.backButton.setVisible(true);
      }
      // The next button is enabled again on both the success and the failure paths.
      owner.nextButton.setEnabled(true);
   }

   /**
   Writes all records to an output file, replacing values of the selected columns at random.
   @param infile the source file.
   @param outfile the destination file.
   @param label the label to use.
   @param percent the percentage of values to replace.
   @throws IOException if input and output doesn't work.
   @throws InterruptedException if process is halted by the user.
   */
   private void writeFilteredFile(File infile, File outfile, String label,
    int percent) throws IOException, InterruptedException {

      String line;
      int recordCount;
      int position;
      int skippedLines;
      int rowCount;

      long total;
      double seed;

      String seperator;
      String headerName;

      String[] record;
      String[] holder;
      ArrayList items;

      String[] tokens;
      double threshold;
      String inputDelimiters;

      boolean missing;
      boolean match;
      ArrayList holderone;
      ArrayList holdertwo;
      BinLabelBuilder binner;
      Pattern pattern;
      FlowNode current;

      record = new String[owner.items.length];
      holder = new String[owner.items.length];
      current = DataUtils.findSourceNode(owner.status);
      ProjectSettings config = current.getOutParams();
      inputDelimiters = config.getDescription();
      seperator = DataUtils.getDelimiter(owner.outputOptions.getDelimiterCombo());

      writer = new PrintWriter(new FileWriter(outfile));
      // Rejected lines go to the same error file as in the other mode.
      errorWriter = new PrintWriter(new FileWriter(owner.selectedFile));
      reader = new BufferedReader(new FileReader(infile));
      headerName = owner.workingDataset.getSuffix().trim();
      DataUtils.writeHeader(infile.getName(), writer, owner.workingDataset,
       seperator, owner.quoteChar, owner.outputOptions, label, outfile);

      DataUtils.skipHeader(reader, headerName);

      items = owner.getItemList();
      owner.previousItems = new Attribute[items.size()];
      for (int i = 0; i < items.size(); i++) {
         owner.previousItems[i] =
          (Attribute) ((Attribute) items.get(i)).clone();
         owner.previousItems[i].reset();
      }
      rowCount = owner.workingDataset.getMaxRows();
      binner = new BinLabelBuilder();
      binner.labelBins(owner.previousItems, rowCount, owner.missingSymbol);

      recordCount = 0;
      skippedLines = 0;
      // Example: percent 30 gives threshold 0.3, so each selected cell of every valid row
      // independently becomes missing with a 30% chance, with no row-level pick first.
      threshold = (double) percent / 100.0;
      total = owner.workingDataset.getLastModified();
      pattern = Pattern.compile("[" + inputDelimiters + "]");

      while ((line = reader.readLine()) != null) {
         if (isCancelled()) {
            throw new InterruptedException("Cancelled");
         }
         line = line.trim();
         // Unlike processTask, blank lines are skipped here before the progress check.
         if (line.length() == 0) {
            continue;
         }

         if ((recordCount + 1) % 100 == 0) {
            position = (int) (((double) recordCount / total) * 100);
            setProgress(position);
         }

         // Check for consistency.
         tokens = pattern.split(line);
         rowCount = tokens.length;

         if (rowCount != owner.items.length) {
            errorWriter.println("Invalid line " + recordCount +
             " :: " + line);
            continue;
         } else {
            for (int i = 0; i < rowCount; i++) {
               record[i] = tokens[i].trim();
               holder[i] = record[i];
            }
         }

         // Replace values in the selected columns at random.
         match = false;
         for (int i = 0; i < owner.items.length; i++) {
            if (owner.selectedColumns != null) {
               match = MissingValuesPanel2.binarySearch(owner.selectedColumns,
                i, 0, owner.selectedColumns.length - 1) != -1;
            }
            if (!match) {
               continue;
            }

            seed = Math.random();
            if (seed < threshold) {
               record[i] = owner.missingSymbol;
            }
         }
         record = DataUtils.quoteFields(record, owner.quoteChar, seperator);

         for (int i = 0; i < owner.items.length - 1; i++) {
            writer.print(record[i] + seperator);
         }
         writer.println(record[owner.items.length - 1]);
         recordCount++;
         DataUtils.updateCounts(owner.previousItems, record, owner.missingSymbol);

         missing = false;
         for (int i = 0; i < record.length; i++) {
            if (missing) {
               break;
            }
            if (record[i].equals(owner.missingSymbol)) {
               missing = true;
               skippedLines++;
            }
         }
      }
      reader.close();
      writer.flush();
      writer.close();
      // The error writer is closed here and once more by processTask's finally block.
      errorWriter.close();

      holderone = new ArrayList();
      holdertwo = new ArrayList();

      for (int i = 0; i < owner.previousItems.length; i++) {
         if (owner.previousItems[i].isNumeric()) {
            holderone.add(new Integer(i));
         } else {
            holdertwo.add(new Integer(i));
         }
      }
      for (int i = 0; i < owner.previousItems.length; i++) {
         owner.previousItems[i].setTotal(recordCount);
         if (owner.previousItems[i].isNumeric()) {
            owner.previousItems[i].computeEntropyNumeric();
         } else if (owner.previousItems[i].isNominal()) {
            owner.previousItems[i].computePercents();
         }
      }
      owner.dataset.setRules(holderone);
      owner.dataset.setLabels(holdertwo);

      owner.dataset.setSuffix(label);
      owner.dataset.setDescription(seperator);
      owner.dataset.setInputFile(outfile);
      owner.dataset.setOutputFile(outfile);
      owner.dataset.setEntries(owner.previousItems);
      owner.dataset.setLastModified(recordCount);
      // Here the first row is set regardless of the record count.
      owner.dataset.setFirstRow(recordCount);
      owner.dataset.setSavedAt(skippedLines);
      owner.progressDisplay.repaint();
   }

   /**
    * Always returns null; the outcome is passed to done through failed and errorMessage.
    */
   @Override
   public final Object doInBackground() { return processTask(); }
}
