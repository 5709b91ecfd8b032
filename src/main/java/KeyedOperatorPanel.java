import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The panel for the join operation.
 * Contains the GUI elements, validates the input and
 * starts the join worker for further processing.
 */

final class KeyedOperatorPanel extends ColumnFileAddPanel implements ResultConsumer, FileFormats {

   /**
    * The current key name.
    */

   String keyName;

   /**
    * The current row limit.
    */

   int rowLimit;

   /**
    * The current column count.
    */

   int columnCount;

   /**
    * The current original file byte count.
    */

   long byteCount;

   /**
    * The current column file byte count.
    */

   long bytesWritten = 0;

   /**
    * The running total number of records in the appended file.
    */

   long recordCount = 0;


   /**
    * The running total number of lines read from the appended file.
    */

   long lineNumber = 0;

   /**
    * The current key index.
    */

   int keyIndex;

   /**
    * The selection table.
    */

   private JTable table = null;

   /**
    * The attribute table model.
    */

   AttributeTableModel7 attributeModel = null;

   /**
    * The sortable table model.
    */

   SortableTableModel tableModel = null;

   /**
    * The current warning count.
    */

   int warningCount;

   /**
    * The key resolver.
    */

   LabelComparator keyResolver;

   /**
    * Builds the join panel GUI components and
    * registers the event handlers.
    * @param dataset Project settings containing all data
    * specifications for the current training data set.
    * @param node The flow node for this operator.
    * @param tabs The tabs for the open dialogs.
    * @param validator Validates input data and displays messages.
    * @param progressPanel The progress bar display panel.
    * @param statusBar The status bar display panel.
    * @param backButton The back button.
    * @param viewButton The view button.
    * @param executeButton The execute button.
    * @param inputFile The source file.
    */

   final protected JPanel createJoinPanel(ProjectSettings dataset,
         FlowNode node, JTabbedPane tabs, MessagePanel validator,
         StoppableProgressPanel progressPanel, StatusLabel statusBar, JButton backButton, JButton viewButton,
            JButton executeButton, File inputFile) {

      JPanel panel = new JPanel();

      // Get former attributes.

      this.tabbedPane = tabs;
      this.logger = node;
      selectedIndex = 0;
      columnCounter = 0;
      this.templateDataset = dataset;

      // Initialize.

      keyIndex = -1;

      // Get the dataset parameters.

      ProjectSettings outParams = DataUtils.findSourceNode(logger).getOutParams();
      // Works on the clone of the node's output settings, not on the object that getOutParams
      // returned.
      ProjectSettings inParams = (ProjectSettings) outParams.clone();
      
      // Get the file name.

      this.inputFile = inParams.getOutputFile();
      // Input and output start as the same file. processFile later replaces outputFile with the
      // chooser's file.
      this.outputFile = inParams.getOutputFile();

      // Get the attributes of the first data set.
      
      attributes = inParams.getEntries();
      this.dataset = inParams;
      // The trimmed prefix becomes the name for the key resolver below. splitRecord also compares
      // each split value with it, ignoring case.
      datasetName = dataset.getPrefix().trim();
      attributeCount = dataset.getMargin();

      // Get GUI components.

      this.backButton = backButton;
      this.viewFileButton = viewButton;
      this.runButton = executeButton;
      this.sourceFile = inputFile;
      this.messageHandler = validator;
      this.progressPanel = progressPanel;
      this.statusBar = statusBar;
      itemLabel = "Join";
      // Every read path sends its values through this model's cleanValue, so it must be set before
      // any record is read.
      datasetModel = new ValueCleaner2(this.dataset);
      this.fieldSeparator = this.dataset.getQuoteChar();
      this.quoteChar = this.dataset.getEscapeChar();

      // Built after datasetName is assigned, because it takes that name.
      keyResolver = new LabelComparator(datasetName);

      panel = buildPanel();
      // Read after buildPanel, from the clone-backed dataset.
      columnCount = this.dataset.getColumnCount();
      
      return panel;
   }

   /**
    * Resets the panel when user switches back.
    * @param dataset Project settings containing all data
    * specifications for the current training data set.
    * @param newDataset The new dataset.
    */

   @Override
   public final void reset(ProjectSettings dataset, ProjectSettings newDataset) {

      // The superclass reset runs first, so the models below are built from the attributes it
      // leaves behind.
      super.reset(dataset, newDataset);
      attributeModel = new AttributeTableModel7(this, attributes);
      tableModel = new SortableTableModel(attributeModel);
      // The table and its selection listener stay in place. Only the data and sorting models are
      // replaced.
      this.table.setModel(tableModel);
   }

   /**
    * Writes a record to the appended output file.
    * @param outputAttributes A single data record.
    * @param writer Output stream for the record.
    * @param delimiter The record delimiter.
    */

   final protected void writeRecord(ArrayList outputAttributes,
         PrintWriter writer,
         String delimiter) {

      // Write the data record.

      for (int i = 0; i < (outputAttributes.size() - 1); i++) {
         // Every value but the last is followed by the delimiter, so the line never ends in one.
         // For example, ["a","b","c"] with "," prints "a,b,c" and a newline. The list needs at
         // least one value, or the final get uses index -1.
         writer.print(((String) outputAttributes.get(i)) + delimiter);
      }

      // Last attribute and a new line.

      writer.println(outputAttributes.get(outputAttributes.size() - 1));

      // Count the written record.

      ++selectedIndex;      
   }

   /**
    * Creates the panel to select the joining
    * key row in the table.
    */

   @Override
   final protected JPanel createPreviewPanel() {

      JPanel panel = new JPanel(new GridLayout(1, 2));
      JPanel selectPanel;
      JPanel appendPanel;

      // Create the panel to select the joining keys.
      
      selectPanel = new JPanel(new BorderLayout());
      // With itemLabel "Join" the title reads "Original File: Select Join Key".
      selectPanel.setBorder(new TitledBorder(new EtchedBorder(),"Original File: Select " + itemLabel + " Key"));

      // Get the target attributes and models.

      attributes = dataset.getEntries();
      attributeModel = new AttributeTableModel7(this, attributes);
      tableModel = new SortableTableModel(attributeModel);

      // Table panel.

      table = new JTable(tableModel);
      table.setFont(font);
      tableModel.setTableHeader(table.getTableHeader());
      table.setPreferredScrollableViewportSize(new Dimension(490, 200));

      // Get a column model for the table.

      TableColumnModel columnModel = table.getColumnModel();

      if (columnModel != null) {

         if (columnModel.getColumnCount() > 0) {

            // Fix the column widths.

            TableColumn column;
            column = columnModel.getColumn(0);
            // Caps columns 0, 1 and 3 at three quarters of their current width, using integer
            // division. For example, 75 becomes 56.
            column.setMaxWidth((3 * column.getWidth()) / 4);
            column = columnModel.getColumn(1);
            column.setMaxWidth((3 * column.getWidth()) / 4);
            column = columnModel.getColumn(2);
            column = columnModel.getColumn(3);
            column.setMaxWidth((3 * column.getWidth()) / 4);
            // Column 0 is drawn by the highlight renderer, which receives this panel.
            columnModel.getColumn(0).setCellRenderer(new HighlightCellRenderer4(this));
         }
      }

      // Add a scroll pane.
      selectPanel.add(new JScrollPane(table), BorderLayout.CENTER);

      // Add a handler that reacts when the user makes a selection.

      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      ListSelectionModel rowSM = table.getSelectionModel();
      rowSM.addListSelectionListener(new RowSelectionListener4(this));

      // Create the panel to select the append file.

      appendPanel = createColumnsPanel();
      panel.add(selectPanel);
      panel.add(appendPanel);

      return (panel);
   }

   /**
    * Accepts the appended column names.
    * @param columnNames The appended column names.
    */

   @Override
   public final void accept(ArrayList columnNames) {

      // Stores the names, refreshes the table and clears both message areas. acceptOrThrow does
      // exactly the same.
      this.columnNames = columnNames;

      // Refresh the table.

      refreshTable(this.columnNames);
      messageHandler.setMessage("");
      statusBar.setMessage("");
   }

   /**
    * Accepts the appended column names.
    * @param columnNames The appended column names.
    */

   @Override
   public final void acceptOrThrow(ArrayList columnNames) {

      this.columnNames = columnNames;

      // Refresh the table.

      refreshTable(this.columnNames);
      messageHandler.setMessage("");
      statusBar.setMessage("");
   }

   /**
    * Cleans the input column values and removes
    * quotes, if requested.
    * @param values The attribute values.
    * @param stripQuotes Whether to remove quotes.
    */

   private String[] translateValues(String[] values, boolean stripQuotes) {

      // Writes into a new array of the same length. Each value is cleaned first and then unquoted
      // if requested.
      String[] translatedValues = new String[values.length];

      for (int i = 0; i < values.length; i++) {
         translatedValues[i] = datasetModel.cleanValue(values[i]);

         if (stripQuotes) {
            translatedValues[i] = DataUtils.stripQuotes(translatedValues[i]);
         }
      }
      return translatedValues;
   }

   /**
    * Validates the input and starts the join in the background.
    */

   @Override
   final public void processFile() throws IOException {

      messageHandler.setMessage("");

      // A column file is required only when the file source is selected.
      if (fileRadio.isSelected()) {
         if (columnFile == null) {
            throw new IOException("Please open a file to " + itemLabel.toLowerCase() +  ".");
         }
      }

      // keyIndex is -1 until a key row is chosen. createJoinPanel sets it to -1 at start.
      if (keyIndex == -1) {
         throw new IOException("Please select the key attribute on which to " + itemLabel.toLowerCase() + ".");
      }

      // Get the file name and verify it.

      int tabIndex = tabbedPane.getSelectedIndex();
      // The node's label is taken from the title of the selected tab.
      logger.setSubtitle(tabbedPane.getTitleAt(tabIndex));
      outputFile = outputFileChooser.getSelectedFile();

      if (outputFile == null) {
         throw new IOException("Invalid output file name.");
      }

      outputFile.setWritable(true);

      // Allow override if file exists.

      int decision;
      if (outputFile.exists()) {
         decision = DataUtils.confirm("<html>File " + outputFile.getName() + " already exists." + "<br>" + "Overwrite?" + "</html>");

         // No returns quietly, with no error and no run. Any other result goes on and
         // overwrites the file.
         if (decision == JOptionPane.NO_OPTION) {
            return;
         }
      }

      // Get the column file.

      logger.setNote("");
      useFileSource = fileRadio.isSelected();

      // If the column file is missing, the column combo box goes back to its first entry.
      if (DataUtils.isMissingFile(columnFile)) {
         this.columnComboBox.setSelectedIndex(0);
      }

      sourceFormat = columnOptions.getDelimiter();
      formatCode = columnOptions.formatCode();

      // Get the column file type.

      if (useFileSource) {
         // Format and delimiter are read only for a file source. Otherwise the previous values
         // stay.
         columnFormat = columnOptions.formatCodeOf(columnComboBox);
         delimiterSymbol = DataUtils.getDelimiter(delimiterComboBox);
      }

      // Store the selected columns.

      ArrayList indexList = columnListModel.getSelectedIndices();
      // Copies the selected Integer indices into a plain int array for the worker.
      selectedColumns = new int[indexList.size()];

      for (int i = 0; i < indexList.size(); i++) {
         selectedColumns[i] = ((Integer) indexList.get(i)).intValue();
      }

      byteCount = dataset.getLastModified() + timestamp;
      progressPanel.reset();
      statusBar.setMessage("Processing, please wait ...");
      // The run button is disabled before the worker starts.
      runButton.setEnabled(false);

      // Run the join in the background.

      if (worker != null) {
         // Only the reference to an earlier worker is dropped. It is not cancelled here.
         worker = null;
      }

      worker = new JoinWorker2(this, selectedColumns);
      // The progress listener is registered before execute, so no progress event is fired before
      // it is in place.
      worker.addPropertyChangeListener(new ProgressListener31(this));
      worker.execute();
   }

   /**
    * Reads the next non-blank line of the appended file and
    * splits it into cleaned values.
    * @param reader The appended file reader.
    * @param pattern The delimiter pattern.
    */

   String[] readDelimitedRecord(BufferedReader reader, Pattern pattern) throws IOException {

      String line;

      do {
         // Skips blank and whitespace-only lines. Returns null at end of input.
         line = reader.readLine();

         if (line != null) {
            line = line.trim();
         }
         // Counts every line read, including blank ones and the final null read. For example, "",
         // "  ", "a,b" adds 3.
         lineNumber++;
      } while (line != null && line.length() == 0);

      if (line == null) {
         return null;
      }

      return splitRecord(line, pattern);
   }

   /**
    * Splits a line into cleaned values and counts
    * the lines that contain the key name.
    * @param line The input line.
    * @param pattern The delimiter pattern.
    */

   private String[] splitRecord(String line, Pattern pattern) {

      if (line == null) {
         return null;
      }

      // Pattern.split with no limit drops trailing empty fields, so "a,b,," gives two values.
      String[] values = pattern.split(line);

      for (int i = 0; i < values.length; i++) {
         // Each value is trimmed before it is cleaned.
         values[i] = datasetModel.cleanValue(values[i].trim());
      }

      boolean found = false;

      // columnCounter rises at most once per line, however many values match datasetName.
      for (int i = 0; i < values.length && !found; i++) {
         if (values[i].equalsIgnoreCase(datasetName)) {
            columnCounter++;
            found = true;
         }
      }
      return values;
   }

   /**
    * Reads the next data record from the original file,
    * skipping blank and comment lines.
    * @param reader The original file reader.
    * @param delimiter The field delimiter.
    * @param dateParser The date parser, or null.
    * @param stripQuotes Whether to remove quotes.
    */

   String[] readFileRecord(ChunkedFileReader reader, String delimiter,
         DateAttributeConfig dateParser, boolean stripQuotes) throws IOException {

      String line;

      // Blank lines are skipped before comment lines are checked. Returns null at end of input.
      do {
         line = reader.readLine();

         if (line != null) {
            line = line.trim();
         }
      } while (line != null && line.length() == 0);

      if (line == null) {
         return null;
      }

      // Skip comment lines.

      if (addedCount == 0) {
         while (line != null && line.startsWith("%")) {
            line = reader.readLine();
         }
      } else if (addedCount == 1) {
         while (line != null && line.startsWith("|")) {
            line = reader.readLine();
         }
      }

      if (line == null) {
         return null;
      }

      if (dataset.isUseSpaces()) {
         // The custom delimiter is normalized before the line is split.
         line = ProjectSettings.stripTrailingChar(line, dataset.getEncoding().trim());
      }

      String[] values = DataUtils.split(line, delimiter, datasetName);

      // The column filter runs before the column mapping, and both use the same delimiter.
      if (dataset.isTrimValues()) {
         values = DataUtils.stripQuotes(values, fieldSeparator, delimiter);
      }

      if (dataset.isHeader()) {
         values = DataUtils.stripQuotes(values, quoteChar, delimiter);
      }

      if (dateParser != null && values == null) {
         writer.println((selectedIndex + 1) + " : " + "Invalid Date Format. " + line);
      }

      return translateValues(values, stripQuotes);
   }

   /**
    * Reads the next data record from a database result set.
    * @param results The result set.
    * @param columns The number of columns to read.
    * @param dateParser The date parser, or null.
    * @param stripQuotes Whether to remove quotes.
    */

   String[] readDatabaseRecord(ResultSet results, int columns,
         DateAttributeConfig dateParser, boolean stripQuotes) throws SQLException {

      // JDBC columns are 1-based, so array slot i holds result column i + 1.
      String[] values = new String[columns];

      // Returns null once the result set has no more rows.
      if (!results.next()) {
         return null;
      }

      for (int i = 0; i < columns; i++) {
         String value = results.getString(i + 1);

         if (value != null) {
            value = value.trim();
         }

         // Each value is trimmed, cleaned and trimmed again, then unquoted if requested.
         String cleaned = datasetModel.cleanValue(value == null ? datasetName : value).trim();

         if (stripQuotes) {
            cleaned = DataUtils.stripQuotes(cleaned);
         }
         values[i] = cleaned;
      }

      if (dateParser != null && values == null) {
         writer.println((selectedIndex + 1) + " : " + "Invalid Date Format. ");
      }

      return translateValues(values, stripQuotes);
   }
}
