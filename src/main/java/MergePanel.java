import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Merge panel. Two data sets can be merged, either physical files or from a database.
 */
final class MergePanel {
  /** Source file. */
  protected File inputFile = null;
  /** Results of merge. */
  protected File outputFile = null;
  /** Selected file. */
  protected File selectedFile = null;
  /** Data File to merge. */
  protected File dataFile = null;
  /** Settings of existing data set. */
  protected ProjectSettings settings;
  /** Parameters of new data set to merge. */
  protected ProjectSettings currentSettings;
  /** Array of attributes. */
  protected Attribute[] attributes;
  /** Attributes updated for output. */
  protected Attribute[] outputAttributes;
  /** Key attribute name. */
  protected String keyName;
  /** Flow node of Merge component. */
  protected FlowNode node;
  /** Tabbed data view panel. */
  protected JTabbedPane tabPane;
  /** Temporary file name prefix. */
  private String tempPrefix = "mrg_";
  /** Operation to be performed: Merge. */
  protected String operation;
  /** Output file format selection combo. */
  protected JComboBox formatCombo;
  /** ListBox of delimiter symbols. */
  protected JComboBox delimiterCombo;
  /** Number of rows written. */
  protected long rowCount = 0;
  /** Number of lines in which the key name was found. */
  protected long matchCount = 0;
  /** Table of attributes for this component. */
  private JTable table = null;
  /** Font used for table elements. */
  private Font font = DataUtils.defaultFont;
  /** Table model for attribute table. */
  protected MergeAttributeTableModel attributeTableModel = null;
  /** Sortable table model for attribute table. */
  protected SortableTableModel sorter = null;
  protected int pendingCount;
  /** Index of key column. */
  protected int keyIndex;
  /** Text box displaying input file contents or merged data. */
  protected JTextArea previewArea;
  /** Panel for browsing for output files. */
  private FileChooserPanel outputChooser;
  /** Total length of work. */
  protected long totalWork;
  /** Progress Panel displaying several progress bars. */
  protected StoppableProgressPanel progressPanel;
  /** Panel for displaying messages and warnings. */
  protected MessagePanel messagePanel;
  /** Data value cleaner, replaces invalid characters. */
  protected ValueCleaner2 valueCleaner;
  /** Panel displaying current status. */
  protected StatusLabel statusLabel;
  /** Panel containing all output options: data format, delimiter symbol, file name, etc. */
  protected OutputOptionsPanel outputOptions;
  /** Output Panel containing selectable panels for data sources. */
  protected JPanel cardPanel;
  /** Open Database Button. */
  private JButton openDbButton;
  /** View Button. */
  protected JButton viewButton;
  /** Merge Button. */
  protected JButton mergeButton;
  /** Button that shows the merged output file. */
  protected JButton replaceButton;
  /** Radio Button indicating that the input is a file. */
  private JRadioButton fileRadio;
  /** File data source selected if set to true. */
  protected boolean fileSource;
  /** Database Connection. */
  protected Connection connection;
  /** Select Query Text. */
  protected String query;
  /** Data volume adjustment added to the total work. */
  protected long extraWork;
  /** Database Viewer dialog. */
  protected DatabaseViewDialog dbDialog;

  /** Name of database table. */
  protected String tableName;
  /** Escape Character. */
  protected char escapeChar;
  /** Quote Character. */
  protected char quoteChar;
  /** Data delimiter string. */
  protected String delimiter;
  /** Format code of the selected format in the combo. */
  protected String formatCode;
  /** Delimiter symbol. */
  protected String delimiterSymbol;
  /** Selected format label. */
  protected String formatLabel;
  /** Total size of inputs. */
  protected long inputSize = 0;

  /** Number of invalid lines found in the merge data. */
  protected int mergeCount;
  /** Comparator of key labels. */
  private LabelComparator keyComparator;
  /** Merge background task. */
  protected SwingWorker worker;
  private int retries;
  /** Merged data viewer. */
  protected FileViewerFrame viewer;
  protected boolean ready = true;

  /**
   * Constructor.
   */
  MergePanel() {
    @SuppressWarnings("unused")
    NumberFormat format = NumberFormat.getNumberInstance();
  }

  /**
   * Initializes and builds Merge panel.
   * @param tempSettings ProjectSettings
   * @param node Flow Node of this process
   * @param tabPane Tabbed Data viewer
   * @param messagePanel Messages and Warnings Panel
   * @param progressPanel Progress Indicator
   * @param statusLabel Status display box
   * @param replaceButton Replace Tab Button
   * @param viewButton View Button
   * @param mergeButton Merge Button
   * @param tempOutputFile Temporary output file
   * @return JPanel
   */
  final JPanel createPanel(ProjectSettings tempSettings, FlowNode node,
                           JTabbedPane tabPane, MessagePanel messagePanel,
                           StoppableProgressPanel progressPanel, StatusLabel statusLabel,
                           JButton replaceButton, JButton viewButton, JButton mergeButton, File tempOutputFile) {
    final JPanel panel = new JPanel();
    this.tabPane = tabPane;
    this.node = node;
    rowCount = 0;
    matchCount = 0;
    this.currentSettings = tempSettings;
    keyIndex = -1;
    FlowNode oNode = DataUtils.findSourceNode(this.node);
    ProjectSettings settings = (ProjectSettings) oNode.getOutParams().clone();
    inputFile = settings.getOutputFile();
    outputFile = settings.getOutputFile();
    attributes = settings.getEntries();
    this.settings = settings;
    keyName = this.settings.getPrefix().trim();
    retries = this.settings.getMargin();
    dataFile = tempOutputFile;
    this.viewButton = viewButton;
    this.mergeButton = mergeButton;
    this.replaceButton = replaceButton;
    this.messagePanel = messagePanel;
    this.progressPanel = progressPanel;
    this.statusLabel = statusLabel;
    operation = "Merge";
    valueCleaner = new ValueCleaner2(this.settings);
    quoteChar = this.settings.getQuoteChar();
    escapeChar = this.settings.getEscapeChar();
    keyComparator = new LabelComparator(keyName);
    final JPanel component = new JPanel(new GridLayout(3, 1));
    final JPanel inputDisplayPanel = new JPanel(new GridLayout(1, 2));
    final JPanel keyPanel = new JPanel(new BorderLayout());
    keyPanel.setBorder(new TitledBorder(new EtchedBorder(), "Select the " + operation + " Key Attribute"));
    attributeTableModel = new MergeAttributeTableModel(this, attributes);
    sorter = new SortableTableModel(attributeTableModel);
    table = new JTable(sorter);
    table.setFont(font);
    sorter.setTableHeader(table.getTableHeader());
    table.setPreferredScrollableViewportSize(new Dimension(490, 200));
    TableColumnModel model;
    if ((model = table.getColumnModel()) != null && model.getColumnCount() > 0) {
      TableColumn column;
      (column = model.getColumn(0)).setMaxWidth(3 * column.getWidth() / 4);
      (column = model.getColumn(1)).setMaxWidth(3 * column.getWidth() / 4);
      column = model.getColumn(2);
      column = model.getColumn(3);
      column.setMaxWidth(3 * column.getWidth() / 4);
      model.getColumn(0).setCellRenderer(new ClassHeaderRenderer(this));
    }
    keyPanel.add(new JScrollPane(table), "Center");
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    ListSelectionModel sel;
    (sel = table.getSelectionModel()).addListSelectionListener(new SelectionListener(this));
    final JPanel previewHolder = new JPanel(new BorderLayout());
    final JPanel previewPanel = new JPanel(new BorderLayout());
    previewPanel.setBorder(new TitledBorder(new EtchedBorder(), operation + " File Preview"));
    previewArea = new JTextArea();
    previewArea.setBackground(previewPanel.getBackground());
    previewPanel.add(new JScrollPane(previewArea), "Center");
    previewHolder.add(previewPanel, "Center");
    inputDisplayPanel.add(keyPanel);
    inputDisplayPanel.add(previewHolder);
    final JPanel optionsPanel = new JPanel(new GridLayout(1, 2));
    final JPanel sourcePanel = new JPanel(new GridBagLayout());
    sourcePanel.setBorder(BorderFactory.createTitledBorder(operation + " Data Source"));
    fileRadio = new JRadioButton("File");
    fileRadio.addActionListener(new FileSourceListener(this));
    JRadioButton dbRadio = new JRadioButton("Database");
    dbRadio.addActionListener(new DatabaseSourceListener(this));
    ButtonGroup group = new ButtonGroup();
    group.add(fileRadio);
    group.add(dbRadio);
    final JPanel radioPanel = new JPanel();
    radioPanel.setBorder(BorderFactory.createTitledBorder("Data Source"));
    radioPanel.add(fileRadio);
    radioPanel.add(dbRadio);
    fileRadio.setSelected(true);
    sourcePanel.add(radioPanel);
    optionsPanel.add(sourcePanel);
    cardPanel = new JPanel(new CardLayout());
    final JPanel fileSourcePanel = new JPanel();
    OutputOptionsPanel prPanel = new OutputOptionsPanel(this.attributes, this.inputFile, this.messagePanel, null);
    String[] formats = prPanel.getFormatLabels();
    String sourceTitle = "Merge File Format";
    String optionsTitle = "Merge File Options";
    Box fileOptionsBox = Box.createVerticalBox();
    fileOptionsBox.setBorder(new TitledBorder(new EtchedBorder(), optionsTitle));
    JPanel delimiterBox = new JPanel();
    JPanel delimiterPanel = new JPanel();
    delimiterPanel.setBorder(new TitledBorder(new EtchedBorder(), "Delimiter Symbol"));
    delimiterCombo = new JComboBox(DataUtils.delimiterSymbols);
    delimiterCombo.setSelectedIndex(0);
    delimiterCombo.setEditable(true);
    delimiterCombo.setEnabled(false);
    delimiterPanel.add(delimiterCombo);
    delimiterBox.add(delimiterPanel);
    JPanel innerDataBox = new JPanel();
    JPanel formatBox = new JPanel();
    JPanel formatPanel = new JPanel();
    formatPanel.setBorder(new TitledBorder(new EtchedBorder(), sourceTitle));
    formatCombo = new JComboBox(formats);
    formatCombo.addItemListener(new ComboEnableListener2(this));
    formatCombo.setSelectedIndex(4);
    formatPanel.add(formatCombo);
    formatBox.add(formatPanel);
    innerDataBox.add(formatBox);
    innerDataBox.add(delimiterBox);
    fileOptionsBox.add(innerDataBox);
    JPanel buttonPanel = new JPanel();
    JButton openFileButton = new JButton("Open File");
    openFileButton.addActionListener(new MergeFileListener(this));
    JPanel viewPanel = new JPanel();
    JButton viewFileButton = new JButton("View File");
    viewFileButton.addActionListener(new ViewFileListener(this));
    viewPanel.add(viewFileButton);
    buttonPanel.add(viewPanel);
    buttonPanel.add(openFileButton);
    fileOptionsBox.add(buttonPanel);
    fileSourcePanel.add(fileOptionsBox);
    final JPanel dbSourcePanel = new JPanel(new GridBagLayout());
    openDbButton = new JButton("Open Database");
    openDbButton.addActionListener(new DatabaseLoadListener(this));
    dbSourcePanel.add(openDbButton);
    cardPanel.add(fileSourcePanel, "File Data Source");
    cardPanel.add(dbSourcePanel, "Database Data Source");
    ((CardLayout) cardPanel.getLayout()).show(cardPanel, "File Data Source");
    optionsPanel.add(cardPanel);
    outputChooser = new FileChooserPanel();
    outputOptions = new OutputOptionsPanel(this.attributes, this.inputFile, this.messagePanel,
                                           outputChooser);
    Box outputFilePanel = outputOptions.createOutputPanel();
    int formatIndex = outputOptions.getFormatCombo().getSelectedIndex();
    String ext = outputOptions.shortExtensionFor(formatIndex);
    String fileName = DataUtils.buildOutputFile(tempPrefix, ext, inputFile).
                      getName();
    String delimiter = this.settings.getDescription();
    outputOptions.setDelimiter(delimiter);
    outputFilePanel.add(outputChooser.createFilePanelWithFilter(inputFile,
        fileName, outputOptions.formatCode(), "   Output File:"));
    component.add(optionsPanel);
    component.add(inputDisplayPanel);
    component.add(outputFilePanel);
    return component;
  }

  /** Re-loads panel with settings of current project. */
  public final void reload(ProjectSettings tempSettings) {
    if (!node.isProcessed()) {
      this.currentSettings = tempSettings;
      final FlowNode oNode = DataUtils.findSourceNode(node);
      final ProjectSettings settings = (ProjectSettings) oNode.getOutParams().clone();
      inputFile = settings.getOutputFile();
      outputFile = settings.getOutputFile();
      attributes = settings.getEntries();
      this.settings = settings;
      rowCount = 0;
      matchCount = 0;
      attributeTableModel.setAttributes(attributes);
    }
  }

  /**
   * Launches merge worker with validation.
   * @throws IOException if the input or output selection is not valid
   */
  public final void merge() throws IOException {
    messagePanel.setMessage("");
    if (fileRadio.isSelected() && selectedFile == null) {
      throw new IOException("Please open a file to " + operation.toLowerCase() + ".");
    } else if (keyIndex == -1) {
      throw new IOException("Please select the key attribute on which to " +
                            operation.toLowerCase() + ".");
    } else {
      int index = tabPane.getSelectedIndex();
      node.setSubtitle(tabPane.getTitleAt(index));
      outputFile = outputChooser.getSelectedFile();
      if (outputFile == null) {
        throw new IOException("Invalid output file name.");
      } else if (outputFile.exists()) {
        if (outputFile.getCanonicalPath().equalsIgnoreCase(inputFile.getCanonicalPath())) {
          throw new IOException("<html>Output file cannot be the same as input file." +
                                "<br>" + "Please change output file name " +
                                outputFile.getName() + ".</html>");
        }
        int choice = DataUtils.confirm("<html>File " + outputFile.getName() +
            " already exists." + "<br>" + "Overwrite?" + "</html>");
        if (choice != JOptionPane.YES_OPTION) {
          return;
        }
      }
      outputFile.setWritable(true);
      node.setNote("");
      fileSource = fileRadio.isSelected();
      delimiter = outputOptions.getDelimiter();
      formatCode = outputOptions.formatCodeOf(formatCombo);
      delimiterSymbol = DataUtils.getDelimiter(delimiterCombo);
      formatLabel = outputOptions.formatCode();
      inputSize = inputFile.length();
      if (fileSource) {
        inputSize += selectedFile.length();
      }
      totalWork = settings.getLastModified() + extraWork;
      progressPanel.reset();
      statusLabel.setMessage("Processing, please wait ...");
      mergeButton.setEnabled(false);
      if (worker != null) {
        worker = null;
      }
      worker = new SortedMergeTask(this);
      worker.addPropertyChangeListener(new ProgressChangeListener2(this));
      worker.execute();
    }
  }

/**
 * Splits a data line into an array of cleaned field values.
 * @param line String
 * @param delimiter Pattern
 * @return String[]
 */
 protected final String[] splitLine(String line, Pattern delimiter) {
   final String[] fields;
   if (line == null) {
     return null;
   }
   fields = delimiter.split(line);
   for (int count = fields.length, j = 0; j < count; j++) {
     fields[j] = valueCleaner.cleanValue(fields[j].trim());
   }
   boolean matched = false;
   for (int j = 0; j < fields.length && !matched; j++)
     if (fields[j].equalsIgnoreCase(keyName)) {
       matchCount++;
       matched = true;
     }
   return fields;
 }

 /**
  * Extracts values of specified indices from the given array.
  * @param values String[]
  * @param indices int[]
  * @param cleanValue boolean
  * @return String[]
  */
 protected final String[] extractFields(String[] values, int[] indices, boolean cleanValue) {
   String[] selectedValues = new String[indices.length];
   String value;
   for (int j = 0; j < indices.length; j++) {
     int index = indices[j];
     if (values[index] != null) {
       values[index] = values[index].trim();
     }
     value = valueCleaner.cleanValue(values[index]);
     if (cleanValue) {
       value = DataUtils.stripQuotes(value);
     }
     selectedValues[j] = value;
   }
   return selectedValues;
 }

 /**
  * Writes data line selected from source to output file
  * @param tempValues String[]
  * @param line PrintWriter
  * @param delimiter String
  */
protected final void writeRow(String[] tempValues, PrintWriter line, String delimiter) {
    String[] values = DataUtils.quoteFields(tempValues, quoteChar, delimiter);
    for (int j = 0; j < values.length - 1; j++) {
        line.print(values[j] + delimiter);
    }
    line.println(values[values.length - 1]);
    rowCount++;
    DataUtils.updateCounts(attributes, values, keyName, retries);
}

 /**
  * Validates all numeric values.
  * @param values String[]
  * @param indices int[]
  * @return index of the invalid column, or -1 if all values are valid
  */
protected final int findInvalidNumber(String[] values, int[] indices) {
    double number;
    int column = -1;
    boolean isInvalid = false;
    for (int j = 0; j < indices.length && !isInvalid; j++) {
        column = indices[j];
        if (attributes[j].isNumeric() && !values[column].equalsIgnoreCase(keyName)) {
            try {
                number = Double.parseDouble(values[column]);
            } catch (NumberFormatException e) {
                isInvalid = true;
            }
        }
    }
    if (!isInvalid) {
        return -1;
    } else {
        return column;
    }
}

/**
 * Returns relative position of two alphanumeric key labels being compared, delegates to LabelComparator
 * @param label1 String
 * @param label2 String
 * @return int
 */
protected final int compareKeys(String label1, String label2) {
    return keyComparator.compare(label1, label2);
}

/**
 * Extracts Attributes from data record.
 * @return ArrayList
 */
protected final ArrayList getColumns() {
    ArrayList list = new ArrayList();
    for (int j = 0; j < attributes.length; j++) {
        list.add(attributes[j]);
    }
    return list;
}

/** Clear resources. */
public final void clear() {
    inputFile = null;
    outputFile = null;
    dataFile = null;
    selectedFile = null;
    settings = null;
    currentSettings = null;
    if (attributes != null) {
        for (int j = 0; j < attributes.length; j++)
          attributes[j].clear();
        attributes = null;
    }
    if (outputAttributes != null) {
        for (int j = 0; j < outputAttributes.length; j++) {
            outputAttributes[j].clear();
        }
        outputAttributes = null;
    }
    keyName = null;
    node = null;
    tabPane = null;
    tempPrefix = null;
    formatCombo = null;
    delimiterCombo = null;
    table = null;
    font = null;
    if (attributeTableModel != null) {
        attributeTableModel.clear();
        attributeTableModel = null;
    }
    sorter = null;
    previewArea = null;
    outputChooser = null;
    progressPanel = null;
    messagePanel = null;
    viewer = null;
  }

  /**
   * Runs the database query and returns its results as tab-delimited text,
   * starting with a line of column names.
   * @param panel MergePanel
   * @return String, or null if the query gave no result set
   * @throws SQLException
   */
  static String queryResultText(MergePanel panel) throws SQLException {
    StringBuilder builder = new StringBuilder();
    new StatementFactory();
    PreparedStatement statement;
    ResultSet results;
    statement = StatementFactory.prepare(panel.query, panel.connection, panel.tableName);
    try {
    if ((results = statement.executeQuery()) == null) {
      return null;
    }
    ResultSetMetaData metaData = results.getMetaData();
    int columnCount = metaData.getColumnCount();
    String[] names = new String[columnCount];
    for (int j = 0; j < columnCount; j++) {
      names[j] = metaData.getColumnName(j + 1);
    }
    for (int j = 0; j < columnCount - 1; j++) {
      builder.append(names[j] + "\t");
    }
    builder.append(names[columnCount - 1] + "\n");
    while (results.next()) {
      for (int j = 0; j < columnCount - 1; j++) {
        builder.append(results.getString(j + 1) + "\t");
      }
      builder.append(results.getString(columnCount) + "\n");
    }
    results.close();
    return builder.toString();
    } finally {
      statement.close();
    }
  }
}
