/*
 * Runs off the event thread to copy a delimited input file into an output file, keeping only the
 * rows and fields that DataUtils.applyFilters selects for the given column list. encode writes an
 * ARFF-style header from the controller's connection attributes, skips the input header, then
 * splits, trims, filters, quotes and writes each line. While lines are read, progress is reported
 * every 100 lines. Errors and cancellation set failed and errorMessage, which done reads on the
 * event thread to report the outcome and restore the start and cancel buttons.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

/**
 * Background worker that reads the input file line by line and writes the
 * rows selected from it to the output file.
 */
final class EncodingWorker extends SwingWorker {
  /**
   * Written in encode on the worker thread and read in done, which runs after doInBackground
   * returns.
   */
  private boolean failed = false;
  private String errorMessage = "";
  private FlowNode dataNode;
  private ArrayList columns;
  private BufferedReader reader;
  private PrintWriter writer;
  private int rowCount;
  private TaskRunner controller;

  EncodingWorker(TaskRunner runner, FlowNode node, ArrayList records) {
    reader = null;
    writer = null;
    rowCount = 0;
    this.controller = runner;
    dataNode = node;
    columns = records;
  }

  private Void encode() {
    try {
      FlowNode node = dataNode;
      ArrayList list = columns;

      ProjectSettings outParams = node.getOutParams();
      String labelText = outParams.getDescription();
      File inputFile = outParams.getOutputFile();
      String tempDir = outParams.getSuffix();
      // The input is the node's own output file; the output goes to the controller's outputFile.
      this.reader = new BufferedReader(new FileReader(inputFile));
      this.writer = new PrintWriter(new BufferedWriter(new FileWriter(this.controller.outputFile)));
      String relationName = this.controller.outputFile.getName();
      /* Write the output file header */
      ProjectSettings newSettings = this.controller.connection;
      Attribute[] originalAttributes = newSettings.getEntries();
      ArrayList attributeList = new ArrayList();
      for (int i = 0; i < originalAttributes.length; i++) {
        attributeList.add(originalAttributes[i]);
      } 
      // The header columns come from the controller's connection entries, not from the filter
      // list.
      DataUtils.writeArff(relationName, this.writer, attributeList,
                            this.controller.hasHeader, this.controller.fieldSeparator,
                            this.controller.quoteChar, this.controller.encoding);

      /* Skip the header of the input file */
      DataUtils.skipHeader(this.reader, tempDir);

      /* Process each line of the input file. */
      int lineCount = 0;
      String line;
      String[] dataRow;
      String[] fields;
      long bytesRead = 0;
      long totalBytes = inputFile.length();
      /* Create token parser */
      Pattern pattern = Pattern.compile("[" + labelText + "]");

      this.rowCount = 0;
      while ((line = this.reader.readLine()) != null) {
        bytesRead += line.length();
        lineCount++;

        if (this.isCancelled()) {
          throw new InterruptedException("Cancelled");
        }

        /* Update the progress bar */
        if (lineCount % 100 == 0) {
          // Reading 5000 characters of a 20000-byte file gives progress 25.
          double progress = (double) bytesRead/(double) totalBytes * 100.0;
          this.setProgress((int) progress);
        }

        /* Split the line into fields and trim each field. */
        String[] temp = pattern.split(line);
        dataRow = new String[temp.length];
        for (int i = 0; i < dataRow.length; i++) {
          dataRow[i] = temp[i].trim();
        }

        // A null result drops the line from the output.
        String[] selected = DataUtils.applyFilters(dataRow, list);
        if (selected != null) {
          fields = DataUtils.quoteFields(selected, this.controller.quoteChar,
                                         this.controller.fieldSeparator);

          /* Write the row */
          for (int i = 0; i < fields.length - 1; i++) {
            this.writer.print(fields[i] + this.controller.fieldSeparator);
          }
          this.writer.println(fields[fields.length - 1]);
        }
        // Counts every line read, including lines the filter dropped.
        this.rowCount++;
      }

      return null;
    } catch (InterruptedException e) {
      failed = true;
      errorMessage = e.getMessage();
      return null;
    } catch (FileNotFoundException e) {
      failed = true;
      errorMessage = e.getMessage();
      return null;
    } catch (IOException e) {
      failed = true;
      errorMessage = e.getMessage();
      return null;
    } finally {
      /* Close the output file */
      if (writer != null) {
        writer.close();
      }
      /* Close the input file */
      try {
        if (reader != null) {
          reader.close();
        }
      } catch (IOException io) {
        failed = true;
        errorMessage = io.getMessage();
      }
    }
  }

  @Override
  public final void done() {
    // A cancelled or failed run shows errorMessage; only a successful run logs the created file
    // and resets progress to 0.
    if (isCancelled() || failed) {
      controller.resultModel.setMessage("Stopped");
      controller.logger.showError(errorMessage);
    } else {
      DataPreparator.logArea.append("\nCreated file: " + controller.outputFile.getPath());
      setProgress(0);
      controller.resultModel.setMessage("Done");
    }
    controller.startButton.setVisible(true);
    controller.cancelButton.setEnabled(true);
  }

  @Override
  public final Object doInBackground() {
    return encode();
  }
}
