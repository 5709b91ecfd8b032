import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.SwingWorker;

/**
 * Load a delimited data file, one line at a time, in the background.
 *
 */
final class DataLoadWorker3 extends SwingWorker {

  /** Failure flag. */
  private boolean failed = false;

  /** Error message. */
  private String errorMessage = "";

  /** Maximum number of rows to process. */
  private long limit;

  /** Parameters used to configure the processing logic. */
  private FlowNode loadParams;

  /** Data file reader. */
  private BufferedReader reader;

  /** Number of rows actually processed. */
  private long processedCount;

  /** Parent panel. */
  private BayesBuilder owner;

  /**
   * ctor.
   *
   * @param parent
   *          Parent panel.
   * @param theLimit
   *          Max number of input rows to be processed.
   * @param params
   *          Parameters used to configure the processing logic.
   */
  DataLoadWorker3(final BayesBuilder parent,
      final long theLimit, final FlowNode params) {

    owner = parent;
    limit = theLimit;
    loadParams = params;
  }

  /**
   * Load a data file into memory.
   */
  private Void processFile() {

    try {
      long maxRead = limit;
      FlowNode parameters = loadParams;
      // The count is reset on every run because the finally block and done() both report it.
      processedCount = 0;

      // resolve the parameters to load with
      FlowNode description = DataUtils.findSourceNode(parameters);

      // With no resolved parameters nothing is read, but the finally block still builds the
      // network with a count of 0.
      if (description != null) {

        // field separator and selected columns
        ProjectSettings reportParams = description.getOutParams();
        String separator = reportParams.getDescription();
        ArrayList selectedList =
          DataUtils.buildFilterList(parameters,
                                                         description);

        // open data file
        File dataFile = reportParams.getOutputFile();

        // Kept in a field so the finally block can close it on every path.
        reader = new BufferedReader(new FileReader(dataFile));

        String line;
        int currentLine = 0;

        // The header is skipped first so it is never parsed as a data row.
        DataUtils.skipHeader(reader,
            reportParams.getSuffix());

        // buffer for the trimmed fields of one row
        String[] columnNames = new String[reportParams.getEntries().length];

        // process the data rows
        while ((line = reader.readLine()) != null && currentLine < maxRead) {

          // Checked once per line; the exception jumps to the catch, and the finally block still
          // runs on the rows read so far.
          if (this.isCancelled()) {
            throw new InterruptedException("Cancelled");
          }

          line = line.trim();

          // Blank lines are skipped before counting, so they do not use up the row limit.
          if (line.length() == 0) {
            continue;
          }

          // Every non-blank line counts toward the limit, including lines rejected below for a
          // wrong field count.
          currentLine++;

          // Progress updates every 100 lines, for example line 300 of a 1000 limit gives 30.
          if (currentLine % 100 == 0) {
            this.setProgress(
               (int) (((double) currentLine / (double) maxRead) * 100.0));
          }

          // split line into an array of tokens
          String[] fields = line.split("[" + separator + "]");

          // The separator is used inside a character class, so each of its characters splits
          // fields; rows with the wrong field count are dropped without an error.
          if (fields != null && fields.length == columnNames.length) {

            // copy and trim table fields
            for (int field = 0; field < fields.length; field++) {
              // The buffer is reused and fully overwritten for each accepted row.
              columnNames[field] = fields[field].trim();
            }

            // select the values of the columns in use
            String[] evidence =
                DataUtils.applyFilters(columnNames,
                    selectedList);

            if (evidence != null && evidence.length != 0) {

              boolean areValuesInRange =
                  owner.discretizeValues(evidence);

              // Out-of-range rows are skipped and not counted.
              if (areValuesInRange) {

                // update state of classifier
                owner.classifier.setLabels(evidence);
                processedCount++;
              }
            }
          }
        }
      }
    } catch (FileNotFoundException ex) {

      failed = true;
      errorMessage = ex.getMessage();

    } catch (IOException ex) {

      failed = true;
      errorMessage = ex.getMessage();

    } catch (InterruptedException ex) {

      failed = true;
      errorMessage = ex.getMessage();

    } finally {

      // Runs on success, failure and cancellation, so the network is always built from whatever
      // rows were accepted.

      // close input file
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException ex) {
          // A failed close also marks the load as failed.
          failed = true;
          errorMessage = ex.getMessage();
        }
      }

      // pass the number of processed rows to the classifier
      owner.classifier.setRandomSeed(processedCount);
      // Pseudo counts use the number of accepted rows, which may be 0.
      owner.classifier.setSampleSize(processedCount);

      // copy per-attribute results back to the attributes
      for (int row = 0; row < owner.attributeTables.length; row++) {
        // Indexes settings.attributes with the length of attributeTables, so the two arrays must
        // be the same length.
        owner.settings.attributes[row].setLowerBound(
            owner.classifier.getAttributeWeight(row));
        owner.settings.attributes[row].setUpperBound(
            owner.classifier.getAttributeValue(row));
        owner.settings.attributes[row].setMeanWeight(
            owner.classifier.getAttributeScore(row));
      }
    }

    return null;
  }

  /** Done. */
  @Override
  public final void done() {

    // done() runs on the event thread once processing ends; cancelled or failed runs show the
    // message and the count reached.
    if (isCancelled() || failed) {

      owner.settings.messagePanel.setMessage(errorMessage);
      owner.settings.statusLabel.setMessage("Stopped. Num cases processed = "
          + processedCount);

    } else {

      setProgress(0);
      owner.settings.messagePanel.setMessage("");
      owner.settings.statusLabel.setMessage("Done");
    }

    // uncheck all rows
    for (int row = 0; row < owner.settings.table.getRowCount(); row++) {
      // Column 9 is cleared for every row first, so only rows that reach p below remain
      // checked.
      owner.settings.tableModel.setValueAt(new Boolean(false),
          row, 9);
    }

    // P(I > eps) reaches the required probability?
    BayesBuilder.computeProbabilities(owner);
    for (int row = 0; row < owner.settings.attributes.length; row++) {

      // p is inclusive: a P equal to it counts as selected.
      if (owner.settings.attributes[row].getTotalWeight()
          >= owner.settings.probability) {
        owner.settings.tableModel.setValueAt(new Boolean(true), row, 9);
      }
    }

    // set selected values
    owner.settings.selectedAttributes =
        owner.settings.collectSelectedAttributes();

    // update table
    owner.settings.tableModel.replaceAttributes(owner.settings.attributes);

    // The count is read back from the refreshed model rather than from the attributes.
    owner.settings.numSelected = owner.settings.tableModel.countSelected();
    owner.settings.numSelectedField.setText(owner.settings.numSelected + "");

    // reset dialog
    AttributeSelectDialog parent =
        (AttributeSelectDialog) owner.settings.parentComponent;
    parent.setBusy(false);
    parent.setCursor(null);  // turn off the wait cursor
    parent.getUpdateButton().setEnabled(true);
    parent.getOkButton().setEnabled(true);
    parent.getCloseButton().setEnabled(true);
  }

  /**
  * Main task. Executed in background thread.
  * @return Output of background job.
    */
  @Override
  public final Object doInBackground() {
    // Runs off the event thread, so processFile must not be called directly from the UI.
    return processFile();
  }
}
