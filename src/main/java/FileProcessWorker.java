/*
 * Runs, on a SwingWorker background thread, a job that copies a delimited input file into an
 * output file and then appends rows from either a second file or a database query. All settings
 * come from the shared AppendPanel, and the results go back into it. doInBackground calls
 * processFile, which writes the header, copies and checks the input rows, hands off to
 * processAppendFile or writeDatabaseRows on the same writer, and stores row counts and per-column
 * statistics in settings.baseInfo. Errors and cancellation are caught there and recorded in failed
 * and errorMessage. done() reads those on the event thread to either publish the new file to the
 * project or report the failure.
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

final class FileProcessWorker extends SwingWorker {

  /**
   * Set by any exception during processing or by any failed close; done() takes its error branch
   * when this is true and shows errorMessage, which holds the last such message.
   */
  private boolean failed = false;
  private String errorMessage = "";
  /**
   * Counts the bytes of trimmed lines. It is reset when the main loop starts and keeps growing
   * through the append file, so progress against settings.totalBytes continues past the input
   * file's share.
   */
  private long bytesProcessed = 0;
  private AppendPanel settings;
  /**
   * Readers, writer, statement and result set are fields so the finally block in processFile can
   * close whichever were opened, including those opened inside the helper methods.
   */
  private BufferedReader reader;
  private BufferedReader appendReader;
  private PrintWriter writer;
  private ResultSet resultSet = null;
  private PreparedStatement statement;

  FileProcessWorker(AppendPanel panel) {
    super();
    settings = panel;
  }

  private Void processFile() {
    try {
      File inputFile = settings.inputFile;
      File appendFile = settings.appendFile;
      File outputFile = settings.outputFile;
      String inputSuffix = settings.inputFormat;
      FlowNode flow;
      ProjectSettings info;

      String[] tokens = new String[settings.columns.length];

      flow = DataUtils.findSourceNode(settings.project);
      info = flow.getOutParams();
      settings.dbName = info.getDescription();
      // The log goes to settings.workingDir; done() later shows the refresh button if this file
      // has content and deletes the file if it stayed empty.
      settings.logWriter = new PrintWriter(new FileWriter(settings.workingDir));
      writer = new PrintWriter(new BufferedWriter(new FileWriter(outputFile)));
      reader = new BufferedReader(new FileReader(inputFile));
      String inputPrefix = settings.fileInfo.getSuffix().trim();

      // Write header info.
      DataUtils.writeHeader(inputFile.getName(), writer, settings.fileInfo,
        settings.delimiter, settings.quoteChar, settings.optionsPanel,
        inputSuffix, outputFile);

      // Work on fresh copies of the column attributes.
      ArrayList attrList = settings.getColumnList();
      // Cloning before reset keeps the panel's own attribute list unchanged, while the counts
      // gathered here start from zero.
      settings.appendColumns = new Attribute[attrList.size()];
      for (int j = 0; j < attrList.size(); j++) {
        settings.appendColumns[j] = (Attribute) ((Attribute)
          attrList.get(j)).clone();
        settings.appendColumns[j].reset();
      }

      int binCount = settings.fileInfo.getMaxRows();
      BinLabelBuilder builder = new BinLabelBuilder();
      builder.labelBins(settings.appendColumns, binCount, settings.formatName);

      // Skip the prefix lines.
      DataUtils.skipHeader(reader, inputPrefix);

      int recordCount = 0;
      settings.rowIndex = 0;
      // dbName is used as a character class, so each of its characters is a separator: the value
      // ",;" splits "a,b;c" into three fields.
      Pattern pattern = Pattern.compile("[" + settings.dbName + "]");
      String line;
      bytesProcessed = 0;
      while ((line = reader.readLine()) != null) {
        if (isCancelled()) {
          throw new InterruptedException("Cancelled");
        }
        line = line.trim();
        recordCount++;
        // Bytes are counted after trimming, so line terminators and edge whitespace are left out.
        // Every 100th line, empty ones included, refreshes the percentage: 5,000 of 20,000 bytes
        // gives 25.
        bytesProcessed += line.getBytes().length;
        if (recordCount % 100 == 0) {
          setProgress((int) ((double) bytesProcessed / settings.totalBytes *
            100.0));
        }
        if (line.length() == 0) {
          continue;
        }
        String[] parsed;
        if ((parsed = pattern.split(line)) == null) {
          break;
        }
        int numFound = parsed.length;
        // Rows with the wrong field count are logged against rowIndex, which counts only rows
        // written so far, and are dropped without touching the statistics.
        if (numFound != settings.columns.length) {
          if (settings.logWriter != null) {
            settings.logWriter.println("Line " + settings.rowIndex + " : " +
              "Invalid number of tokens, " + numFound + " instead of " +
              settings.columns.length);
          }
          continue;
        }
        for (int i = 0; i < numFound; i++) {
          tokens[i] = parsed[i].trim();
        }

        tokens = DataUtils.quoteFields(tokens, settings.quoteChar,
          settings.delimiter);
        for (int i = 0; i < settings.columns.length - 1; i++) {
          writer.print(tokens[i] + settings.delimiter);
        }
        writer.println(tokens[settings.columns.length - 1]);
        DataUtils.updateCounts(settings.appendColumns, tokens,
          settings.formatName, settings.recordCount);

        // settings.count grows by at most one per row, however many fields equal formatName.
        boolean foundLabel = false;
        for (int k = 0; k < tokens.length && !foundLabel; k++) {
          if (tokens[k].equals(settings.formatName)) {
            settings.count++;
            foundLabel = true;
          }
        }
        settings.rowIndex++;
      }
      writer.flush();

      // Both append paths write through the same writer after the flush, so appended rows follow
      // the copied input rows in one file. An append file of zero bytes fails the job.
      if (settings.appendFromFile) {
        if (appendFile.length() == 0) {
          throw new IOException("Append file is empty.");
        }
        appendReader = new BufferedReader(new FileReader(appendFile));
        processAppendFile();
      } else {
        writeDatabaseRows(writer);
      }
      ArrayList numericIndexes = new ArrayList();
      ArrayList labelIndexes = new ArrayList();
      for (int k = 0; k < settings.appendColumns.length; k++) {
        if (settings.appendColumns[k].isNumeric()) {
          numericIndexes.add(new Integer(k));
        } else {
          labelIndexes.add(new Integer(k));
        }
      }
      // tmpInfo is the same object as baseInfo, so these setters change what done() later hands to
      // the project; rowIndex by now counts rows written from both the input and the append
      // source.
      ProjectSettings tmpInfo = settings.baseInfo;
      tmpInfo.setRules(numericIndexes);
      tmpInfo.setLabels(labelIndexes);
      tmpInfo.setSuffix(inputSuffix);
      tmpInfo.setDescription(settings.delimiter);
      tmpInfo.setInputFile(outputFile);
      tmpInfo.setOutputFile(outputFile);
      tmpInfo.setLastModified(settings.rowIndex);
      tmpInfo.setSavedAt(settings.count);
      tmpInfo.setGap(settings.rowIndex);

      // The first-row value is set only for outputs under 10000 rows; larger outputs keep whatever
      // baseInfo already held.
      if (settings.rowIndex < 10000) {
        tmpInfo.setFirstRow(settings.rowIndex);
      }
      // Totals are set before the entropy or percentage pass so that those use the final row
      // count; columns that are neither numeric nor nominal get only the total.
      for (int ii = 0; ii < settings.appendColumns.length; ii++) {
        settings.appendColumns[ii].setTotal(settings.rowIndex);
        if (settings.appendColumns[ii].isNumeric()) {
          settings.appendColumns[ii].computeEntropyNumeric();
        } else if (settings.appendColumns[ii].isNominal()) {
          settings.appendColumns[ii].computePercents();
        }
      }
      tmpInfo.setEntries(settings.appendColumns);
    } catch (Exception e) {
      failed = true;
      errorMessage = e.getMessage();
    } finally {
      // A failing close overwrites errorMessage, so the reported message is the last failure
      // rather than the first.
      if (writer != null) {
        writer.close();
      }
      if (settings.logWriter != null) {
        settings.logWriter.close();
      }
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          failed = true;
          errorMessage = e.getMessage();
        }
      }
      if (appendReader != null) {
        try {
          appendReader.close();
        } catch (IOException e) {
          failed = true;
          errorMessage = e.getMessage();
        }
      }
      if (resultSet != null) {
        try {
          resultSet.close();
        } catch (SQLException e) {
          failed = true;
          errorMessage = e.getMessage();
        }
      }
      if (statement != null) {
        try {
          statement.close();
        } catch (SQLException e) {
          failed = true;
          errorMessage = e.getMessage();
        }
      }
    }
    return null;
  }

  /**
   * Runs on the event thread after the background work ends or is cancelled. On success it
   * disables every tab but the selected one and installs the output file and baseInfo as the
   * project's file, node model and out parameters. It then logs the new path. Otherwise it shows
   * errorMessage and marks the project unprocessed.
   */
  @Override
  public final void done() {
    String label;
    if (!isCancelled() && !failed) {
      int tabCnt = settings.tabbedPane.getTabCount();
      int index = settings.tabbedPane.getSelectedIndex();
      for (int i = 0; i < tabCnt; i++) {
        if (index != i) {
          settings.tabbedPane.setEnabledAt(i, false);
        }
      }
      settings.tabbedPane.repaint();
      label = settings.tabbedPane.getTitleAt(index);
      settings.project.setSubtitle(label);
      settings.project.setFile(settings.outputFile);
      settings.project.setNodeModel(new NamedDataSource(settings.baseInfo));
      settings.project.setOutParams(settings.baseInfo);
      settings.project.requestRepaint();
      settings.project.setVisible(true);
      if (settings.project.isVisible()) {
        settings.project.setVisible(false);
        settings.project.requestRepaint();
      }
      settings.project.setProcessed(true);
      settings.statusListener.setMessage("Done");
      setProgress(0);
      DataPreparator.logArea.append("\nCreated file: " +
        settings.outputFile.getPath());
    } else {
      settings.statusPanel.showError(errorMessage);
      settings.statusListener.setMessage("Stopped");
      settings.project.setProcessed(false);
    }
    // Whatever the outcome, the refresh button appears when the log file has content and the back
    // button when the output has content, and the run button is re-enabled. An empty log file is
    // deleted.
    if (settings.workingDir != null && settings.workingDir.length() > 0) {
      settings.refreshButton.setVisible(true);
    }
    if (settings.outputFile != null && settings.outputFile.length() > 0) {
      settings.backButton.setVisible(true);
    }
    settings.runButton.setEnabled(true);
    if (settings.workingDir != null && settings.workingDir.length() == 0) {
      settings.workingDir.delete();
    }
  }

  /**
   * Appends rows from settings.appendFile in two passes. The first pass uses its own reader to
   * check that the first non-empty line, split on the appendSource characters and expanded by the
   * mapping if one exists, has as many fields as the input columns. A mismatch, or a file with no
   * such line, throws IOException before anything is written. The second pass reads appendReader,
   * which processFile opened, and checks each line. It then writes the fields picked by the header
   * indexes, in that order.
   */
  private boolean processAppendFile() throws IOException, InterruptedException {
    boolean skipToNextToken = false;
    AttributeMapping view = settings.fileInfo.getOptions();
    NominalExpander limits = settings.fileInfo.getLimits();
    Pattern splitter = Pattern.compile("[" + settings.appendSource + "]");

    // Count the columns of the first non-empty line of the append file.
    BufferedReader headerReader = new BufferedReader(
      new FileReader(settings.appendFile));
    String inPrefix = settings.appendFormat;
    DataUtils.skipHeader(headerReader, inPrefix);
    String hdr;
    while ((hdr = headerReader.readLine()) != null && hdr.length() == 0) {
      // Skip empty lines until the first line with content.
    }
    if (hdr == null) {
      headerReader.close();
      throw new IOException("Append file is empty.");
    }
    String[] firstLine = splitter.split(hdr);
    if (view != null) {
      System.err.println("HERE");
      firstLine = (String[]) view.expandValues(firstLine).toArray(new String[0]);
    }
    headerReader.close();
    if (firstLine.length != settings.columns.length) {
      throw new IOException("Append file must have the same number of columns " +
        "as the original file (" + settings.columns.length + " instead of " +
        firstLine.length + ").");
    }

    DataUtils.skipHeader(appendReader, settings.appendFormat);
    ValueCleaner2 vCleaner = new ValueCleaner2(settings.fileInfo);
    String appendLine;
    int recordCnt = 0;
    String[] appendTokens = new String[settings.columns.length];
    ArrayList headers = settings.fileInfo.getHeaders();
    // sortedheaders holds, in list order, the token index that each output column takes from a
    // row: [2, 0] writes field 2 and then field 0.
    int[] sortedheaders = new int[headers.size()];
    for (int j = 0; j < sortedheaders.length; j++) {
      sortedheaders[j] = ((Integer) headers.get(j)).intValue();
    }
    boolean stripQuotes = settings.fileInfo.isStripQuotes();

    while ((appendLine = appendReader.readLine()) != null) {
      if (isCancelled()) {
        throw new InterruptedException("Cancelled");
      }
      // recordCnt counts every line, empty ones included, so logged line numbers follow the file.
      recordCnt++;
      appendLine = appendLine.trim();
      if (appendLine.length() == 0) {
        continue;
      }
      bytesProcessed += appendLine.getBytes().length;
      if (recordCnt % 100 == 0) {
        setProgress((int) ((double) bytesProcessed /
          settings.totalBytes * 100.0));
      }
      // pageSize 0 or 1 selects a comment marker. A line beginning with that marker is replaced by
      // the next line that does not begin with it, and the lines skipped this way are neither
      // counted nor trimmed.
      switch (settings.pageSize) {
        case 0:
          while (appendLine != null && appendLine.startsWith("%")) {
            appendLine = appendReader.readLine();
          }
          break;
        case 1:
          while (appendLine != null && appendLine.startsWith("|")) {
            appendLine = appendReader.readLine();
          }
          break;
      }

      String encoding;
      boolean fixed = settings.fileInfo.isUseSpaces();
      // With fixed spacing, the trimmed encoding string from fileInfo is stripped from the end of
      // the line before splitting.
      if (fixed) {
        encoding = settings.fileInfo.getEncoding().trim();
        appendLine = ProjectSettings.stripTrailingChar(appendLine, encoding);
      }
      String[] tokens;
      // A null from DataUtils.split drops the line with no log entry and no change to columnIndex.
      if ((tokens = DataUtils.split(appendLine, settings.appendSource,
        settings.formatName)) == null) {
        continue;
      }
      if (settings.fileInfo.isTrimValues()) {
        tokens = DataUtils.stripQuotes(tokens, settings.quoteChar,
          settings.dbName);
      }
      if (settings.fileInfo.isHeader()) {
        tokens = DataUtils.stripQuotes(tokens, settings.escapeChar,
          settings.dbName);
      }
      if (view != null) {
        if ((tokens = (String[]) view.expandValues(tokens).toArray(new String[0])) == null) {
          settings.logWriter.println(recordCnt + " : " +
            "Invalid Date Format. " + appendLine);
          continue;
        }
      }
      String[] temp;
      // The limits replace the tokens only when applyValues returns a non-null array; otherwise
      // the expanded tokens stay.
      if (limits != null && (temp = limits.applyValues(tokens)) != null) {
        tokens = temp;
      }
      // A row is rejected when a header index lies beyond the row's width, or when a
      // numeric column does not parse as a double. Values equal to formatName, ignoring case, are
      // exempt. Each rejection increments columnIndex.
      for (int i = 0; i < sortedheaders.length && !skipToNextToken; i++) {
        int index = sortedheaders[i];
        if (tokens.length > index) {
          if (settings.columns[i].isNumeric() &&
            !tokens[index].equalsIgnoreCase(settings.formatName)) {
            try {
              double val = Double.parseDouble(tokens[index]);
            } catch (NumberFormatException exc) {
              skipToNextToken = true;
              settings.columnIndex++;
              if (settings.logWriter != null) {
                settings.logWriter.println("App. File: Line " + recordCnt +
                  " : " + "Invalid numeric type in col " +
                  (index + 1) + " : " + appendLine);
              }
            }
          }
        } else {
          if (settings.logWriter != null) {
            settings.logWriter.println("Line " + recordCnt + " : " +
              "Invalid number of attributes, " + sortedheaders.length +
              " instead of " + settings.columns.length);
          }
          settings.columnIndex++;
          skipToNextToken = true;
        }
      }
      if (skipToNextToken) {
        skipToNextToken = false;
        continue;
      }
      // Each value is trimmed, cleaned by ValueCleaner2 and optionally unquoted, then lands in
      // appendTokens in header-list order.
      for (int j = 0; j < sortedheaders.length; j++) {
        int index = sortedheaders[j];
        if (tokens[index] != null) {
          tokens[index] = tokens[index].trim();
        }
        appendTokens[j] = vCleaner.cleanValue(tokens[index]);
        if (stripQuotes) {
          appendTokens[j] = DataUtils.stripQuotes(appendTokens[j]);
        }
      }

      appendTokens = DataUtils.quoteFields(appendTokens,
        settings.quoteChar, settings.delimiter);
      for (int i = 0; i < appendTokens.length - 1; i++) {
        writer.print(appendTokens[i] + settings.delimiter);
      }
      writer.println(appendTokens[appendTokens.length - 1]);
      // Appended file rows also go to updateCounts, so they enter the column statistics.
      DataUtils.updateCounts(settings.appendColumns, appendTokens,
        settings.formatName, settings.recordCount);
      settings.rowIndex++;
    }
    return true;
  }

  /**
   * Runs settings.sqlQuery through StatementFactory and appends each result row. The query must
   * return exactly fileInfo.getLevel() columns, otherwise this throws IOException; a null result
   * set returns with nothing appended. Accepted rows are written as the fields at the header
   * indexes and are counted in rowIndex, but they are not passed to updateCounts.
   */
  private void writeDatabaseRows(PrintWriter writer) throws IOException,
    InterruptedException, SQLException {

    boolean skipIt = false;
    boolean stripQuotes = settings.fileInfo.isStripQuotes();
    int expected = settings.fileInfo.getLevel();
    ArrayList headers = settings.fileInfo.getHeaders();
    int[] sortedheaders = new int[headers.size()];
    Attribute[] columns = settings.fileInfo.getEntries();
    AttributeMapping view = settings.fileInfo.getOptions();
    NominalExpander limits = settings.fileInfo.getLimits();
    ValueCleaner2 vCleaner = new ValueCleaner2(settings.fileInfo);
    StatementFactory fact = new StatementFactory();
    statement = fact.prepare(settings.sqlQuery, settings.dbConnection,
      settings.dbUser);
    resultSet = statement.executeQuery();
    if (resultSet == null) {
      return;
    }
    int recordCnt = 0;
    ResultSetMetaData meta = resultSet.getMetaData();
    int count = meta.getColumnCount();
    if (count != expected) {
      throw new IOException("Invalid number of attributes in the append " +
        "database table " + settings.dbUser + ". (" + count +
        " instead of " + expected + ")");
    }
    String[] appendTokens = new String[count];
    for (int i = 0; i < headers.size(); i++) {
      sortedheaders[i] = ((Integer) headers.get(i)).intValue();
    }
    while (resultSet.next()) {
      recordCnt++;
      if (isCancelled()) {
        throw new InterruptedException("Cancelled");
      }
      if (recordCnt % 100 == 0) {
        // Progress here is rows read over settings.elapsedTime, capped at 100: 300 rows against
        // 1000 gives 30.
        setProgress((int) Math.min(100.0, (double) recordCnt /
          settings.elapsedTime * 100.0));
      }
      for (int j = 0; j < count; j++) {
        String data = resultSet.getString(j + 1);
        if (data != null) {
          data = data.trim();
        }
        // SQL NULL becomes formatName before cleaning, so the check below exempts it instead of
        // failing a numeric parse.
        data = vCleaner.cleanValue(data == null ? settings.formatName : data).trim();
        if (stripQuotes) {
          data = DataUtils.stripQuotes(data);
        }
        appendTokens[j] = data;
      }
      // result starts as the reused appendTokens array and is replaced only by expansion or by the
      // limits.
      String[] result = appendTokens;
      if (view != null) {
        if ((result = (String[]) view.expandValues(result).toArray(new String[0])) == null) {
          settings.logWriter.println(recordCnt + " : " +
            "Invalid Date Format.");
          continue;
        }
      }
      if (limits != null) {
        String[] temp;
        if ((temp = limits.applyValues(result)) != null) {
          result = temp;
        }
      }

      skipIt = false;
      // The check stops at the first numeric column that fails to parse. columns[j] is indexed by
      // position in the header list, not by the token index it checks.
      for (int j = 0; j < sortedheaders.length; j++) {
        int index = sortedheaders[j];
        if (!result[index].equalsIgnoreCase(settings.formatName)) {
          if (columns[j].isNumeric()) {
            try {
              double d = Double.parseDouble(result[index]);
            } catch (NumberFormatException exc) {
              skipIt = true;
              settings.columnIndex++;
              if (settings.logWriter != null) {
                settings.logWriter.println("Row " + recordCnt + " : " +
                  "Invalid numeric type in col " + index);
              }
              break;
            }
          }
        }
      }

      if (!skipIt) {
        result = DataUtils.quoteFields(result, settings.quoteChar,
          settings.delimiter);
        for (int i = 0; i < sortedheaders.length - 1; i++) {
          int index = sortedheaders[i];
          writer.print(result[index] + settings.delimiter);
        }
        writer.println(result[sortedheaders[sortedheaders.length - 1]]);
        settings.rowIndex++;
      }
    }
  }

  /**
   * All work and error capture happen in processFile, so this always returns null.
   */
  @Override
  public final Object doInBackground() {
    return processFile();
  }
}
