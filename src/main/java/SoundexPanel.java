import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Swing panel for choosing nominal attributes and Soundex or Metaphone options, then running the
 * encoding on a background worker that writes to a chosen output file.
 */
final class SoundexPanel {
  File inputFile;
  File outputFile;
  ProjectSettings dataSet;
  ProjectSettings sourceDataSet;
  Attribute[] attributes;
  Attribute[] originalAttributes;
  String relationName;
  char quoteChar = '"';
  private JTable attributeTable = null;
  private Font tableFont;

  SelectionTableModel attributeTableModel = null;
  private SortableTableModel tableModelWrapper = null;
  private ArrayList nominalAttributes;

  /**
   * Model column holding each row's selection checkbox; createButtonPanel reads a Boolean from it,
   * so it must match the column order of SelectionTableModel.
   */
  int selectColumnIndex = 4;
  JTextField selectedCountField;
  int selectedCount;

  private JButton selectAllButton;
  private JButton deselectAllButton;

  FlowNode owner;
  JTabbedPane tabbedPane;

  private String soundexPrefix = "sdx_";
  String outputPrefix = "sdx_";
  String metaphonePrefix = "mph_";

  private SpinnerModel maxLengthModel;
  JSpinner maxLengthSpinner;

  int[] selectedColumns;

  JRadioButton soundexButton;
  JRadioButton metaphoneButton;
  private JRadioButton replaceColumnsButton;
  private JRadioButton appendColumnsButton;

  JCheckBox addTrailingZerosBox;
  int instanceCount;

  FileChooserPanel outputChooser;

  StoppableProgressPanel progressHandler;
  MessagePanel statusReporter;
  StatusLabel statusBar;

  OutputOptionsPanel encoderSettings;
  JButton helpButton;
  JButton processButton;
  JButton closeButton;
  File defaultOutputFile;
  SwingWorker worker;

  SoundexPanel() {
    tableFont = DataUtils.defaultFont;
    NumberFormat.getNumberInstance();
  }

  /**
   * Builds the whole panel and must run before refresh, startEncoding or getOutputAttributes,
   * since they use the table model, buttons and chooser created here.
   */
  final JPanel createPanel(ProjectSettings fileData, FlowNode parent,
                           JTabbedPane tabs, MessagePanel message,
                           StoppableProgressPanel stoppable,
                           StatusLabel status, JButton ok, JButton help,
                           JButton cancel, File outFile) {
    JPanel panel = new JPanel();
    tabbedPane = tabs;
    owner = parent;
    sourceDataSet = fileData;

    /* Initialize the data set */
    FlowNode grandParent = DataUtils.findSourceNode(owner);
    // Works on a clone of the grandparent node's output settings rather than on the object that
    // node holds.
    dataSet = (ProjectSettings) grandParent.getOutParams().clone();
    inputFile = dataSet.getOutputFile();
    // Input and output both start as the grandparent's output file; startEncoding later replaces
    // outputFile with the file picked in the chooser.
    outputFile = dataSet.getOutputFile();
    attributes = dataSet.getEntries();
    // The input columns; the worker splits each line into this many fields.
    originalAttributes = attributes;
    relationName = dataSet.getPrefix().trim();
    instanceCount = dataSet.getMargin();
    // The table lists only these labels, and startEncoding refuses to run when this list is empty.
    nominalAttributes = dataSet.getLabels();

    /* Point the source data set at the output file */
    sourceDataSet.setInputFile(outputFile);

    statusReporter = message;
    progressHandler = stoppable;
    statusBar = status;
    processButton = ok;
    helpButton = help;
    closeButton = cancel;
    defaultOutputFile = outFile;

    /* Set up the panel to allow the selection of attributes for Soundex
       encoding. */
    panel = new JPanel(new BorderLayout());
    Box container = Box.createVerticalBox();

    /* Set up the panel listing the nominal attributes */
    JPanel treePanel = new JPanel(new BorderLayout());
    treePanel.setBorder(new TitledBorder(new EtchedBorder(), "Nominal Attributes"));

    attributeTableModel = new SelectionTableModel(this, nominalAttributes);
    /* Wrap the data model object in a sortable model and create the table. */
    tableModelWrapper = new SortableTableModel(attributeTableModel);
    attributeTable = new JTable(tableModelWrapper);
    attributeTable.setFont(tableFont);
    tableModelWrapper.setTableHeader(attributeTable.getTableHeader());

    /* Set the size of the table */
    attributeTable.setPreferredScrollableViewportSize(new Dimension(600, 180));

    /* Set the ratio of column widths */
    TableColumnModel columnModel = attributeTable.getColumnModel();
    // Widths are adjusted only when the model has columns, and the body then assumes at least five
    // (indices 0 to 4). A 100 pixel first column gets a maximum width of 75, and column 2 is
    // widened to three times its width.
    if (columnModel != null && columnModel.getColumnCount() > 0) {
      TableColumn column = columnModel.getColumn(0);
      column.setMaxWidth(3 * column.getWidth()/4);
      column = columnModel.getColumn(1);
      column.setMaxWidth(3 * column.getWidth()/4);
      column = columnModel.getColumn(2);
      column.setWidth(3 * column.getWidth()); 

      column = columnModel.getColumn(3);
      column.setMaxWidth(column.getWidth());
      column = columnModel.getColumn(4);
      column.setMaxWidth(column.getWidth());

      column = columnModel.getColumn(0);
      column.setCellRenderer(new HeaderCellRenderer(this));
    }
    treePanel.add(new JScrollPane(attributeTable), BorderLayout.CENTER);

    /* Listen for row selection changes */
    ListSelectionModel selectionModel = attributeTable.getSelectionModel();
    selectionModel.addListSelectionListener(new ValueSelectionListener(this));
 
    /* Add the SELECT ALL and DESELECT ALL buttons to the side */
    JPanel buttonPanel = createButtonPanel();
    treePanel.add(buttonPanel, BorderLayout.EAST);

    Box attributeBox = Box.createHorizontalBox();
    attributeBox.setBorder(new TitledBorder(new EtchedBorder(), "Select the attributes to be encoded"));
    attributeBox.add(Box.createHorizontalStrut(120));
    attributeBox.add(treePanel);
    attributeBox.add(Box.createHorizontalStrut(120));

    /* Set up the controller panels for the soundex encoding algorithm. One
       controller panel is formed with the radiogroup to select between soundex
       or metaphone encoding. Another panel is formed to allow the choice of 
       appending the codes as separate columns or to transform the 
       original columns into codes. The third panel allows the 
       specification of the maximum amount of characters of the soundex or
       metaphone codes */
    Box encoderPanel = Box.createVerticalBox();

    /* Panel holding the encoding algorithm panel */
    JPanel gridPanel = new JPanel(new GridBagLayout());
 
    /* Create the encoding algorithm panel */
    JPanel algorithmPanel = new JPanel();
    algorithmPanel.setBorder(new TitledBorder(new EtchedBorder(), "Encoding Algorithm"));
    soundexButton = new JRadioButton("Soundex");
    metaphoneButton = new JRadioButton("Metaphone");
    soundexButton.addActionListener(new ToggleLimitListener(this));
    metaphoneButton.addActionListener(new SettingsToggleListener(this));
    ButtonGroup algorithmGroup = new ButtonGroup();
    algorithmGroup.add(soundexButton);
    algorithmGroup.add(metaphoneButton);
    soundexButton.setSelected(true);

    JPanel algorithmColumnsPanel = new JPanel(new GridLayout(1, 2));
    algorithmColumnsPanel.add(soundexButton);
    algorithmColumnsPanel.add(metaphoneButton);

    soundexButton.setSelected(true);

    algorithmPanel.add(algorithmColumnsPanel);
    gridPanel.add(algorithmPanel);

    /* Create the code location panel */
    JPanel codeLocationPanel = new JPanel();
    JPanel panel1_1 = new JPanel();
    panel1_1.setBorder(new TitledBorder(new EtchedBorder(), "Code Location"));
    replaceColumnsButton = new JRadioButton("Transform original columns");
    appendColumnsButton = new JRadioButton("<html>Create transformed columns<br>to the right of the original data</html>");
    replaceColumnsButton.addActionListener(new NoOpListener(this));
    appendColumnsButton.addActionListener(new NoOpActionListener2(this));
    ButtonGroup locationGroup = new ButtonGroup();
    locationGroup.add(replaceColumnsButton);
    locationGroup.add(appendColumnsButton);
    replaceColumnsButton.setSelected(true);

    JPanel locationColumnsPanel = new JPanel(new GridLayout(1, 2));
    locationColumnsPanel.add(replaceColumnsButton);
    locationColumnsPanel.add(appendColumnsButton);
    // Selecting Append after Replace in the same ButtonGroup deselects Replace, so Append is the
    // choice shown at start and the one getOutputAttributes sees unless the user changes it.
    appendColumnsButton.setSelected(true);
    panel1_1.add(locationColumnsPanel);
    codeLocationPanel.add(panel1_1);

    /* Create the panel for the max code length prompt */
    JPanel mlPanel = new JPanel();
    mlPanel.setBorder(new TitledBorder(new EtchedBorder(), "Max Code Length"));
    JPanel spinnerPanel = new JPanel();

    // Code length starts at 10 and steps by 1 within 1 to 30000; startEncoding casts the value
    // back to Integer, which matches this model.
    maxLengthModel = new SpinnerNumberModel(new Integer(10),
                                            new Integer(1),
                                            new Integer(30000),
                                            new Integer(1));
    maxLengthSpinner = new JSpinner(maxLengthModel);
    maxLengthSpinner.setPreferredSize(new Dimension(100, 25));
    spinnerPanel.add(maxLengthSpinner);
    mlPanel.add(spinnerPanel);

    /* Create the panel for the trailing zeros prompt */
    JPanel zeroPanel = new JPanel();
    zeroPanel.setBorder(new TitledBorder(new EtchedBorder(), "Pad Short Codes"));
    addTrailingZerosBox = new JCheckBox("Add Trailing Zeros");
    addTrailingZerosBox.setSelected(true);
    zeroPanel.add(addTrailingZerosBox);

    /* Create the box that holds the code max length, the option to pad
       with trailing zeros, and the choice of where the codes are placed. */
    Box maxBox = Box.createHorizontalBox();
    maxBox.setBorder(new TitledBorder(new EtchedBorder(), "Encoding Options"));
 
    JPanel spinnerBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    spinnerBoxPanel.add(mlPanel);
    spinnerBoxPanel.add(zeroPanel);

    Box maxJustifyBox = Box.createVerticalBox();
    maxJustifyBox.add(spinnerBoxPanel);
    maxJustifyBox.add(codeLocationPanel);

    maxBox.add(gridPanel);
    maxBox.add(maxJustifyBox);

    /* Add all the above into the container box */
    encoderPanel.add(attributeBox);
    encoderPanel.add(maxBox);
    container.add(encoderPanel);
    panel.add(container, BorderLayout.CENTER);

    /* Construct the panel for the output file with the Soundex prefix */
    outputChooser = new FileChooserPanel();
    encoderSettings = new OutputOptionsPanel(attributes, inputFile, statusReporter,
                                             outputChooser);
    Box saveBox = encoderSettings.createOutputPanel();

    // The default output name is worked out once here, from the "sdx_" prefix and the extension of
    // the format selected at this moment.
    int index = encoderSettings.getFormatCombo().getSelectedIndex();
    String encExt = encoderSettings.extensionFor(index);
    File sdxFile = DataUtils.buildOutputFile(soundexPrefix, encExt,
                                              inputFile);
    String sdxName = sdxFile.getName();

    String description = dataSet.getDescription();
    // The data set description is handed to the output options as the delimiter.
    encoderSettings.setDelimiter(description);

    saveBox.add(outputChooser.createFilePanelWithFilter(inputFile, sdxName,
                                                        encoderSettings.formatCode(),
                                                        "Output File:"));
    container.add(saveBox);

    return panel;
  }

  /**
   * Method to refresh the data set shown on the panel.
   */
  public final void refresh(ProjectSettings data) {
    // Nothing is reloaded once the owner node is processed. Otherwise only the files, attributes
    // and table are reloaded; nominalAttributes, relationName and instanceCount keep the values
    // set in createPanel.
    if (!owner.isProcessed()) {
      sourceDataSet = data;

      /* Initialize the data set */
      FlowNode grandParent = DataUtils.findSourceNode(owner);
      dataSet = (ProjectSettings) grandParent.getOutParams().clone();
      inputFile = dataSet.getOutputFile();
      outputFile = dataSet.getOutputFile();

      attributes = dataSet.getEntries();
      originalAttributes = attributes;
      
      /* Reset the table model */
      attributeTableModel.setAttributes(attributes);

      statusReporter.setMessage("");
    }
  }

  /**
   * Builds the Select All and Deselect All column. Every value in selectColumnIndex must be a
   * non-null Boolean, or the cast and unboxing in the count loop fail.
   */
  private JPanel createButtonPanel() {
    JPanel buttonPanel = new JPanel();
    Box verticalBox = Box.createVerticalBox();

    selectedCountField = new JTextField(5);
    selectedCountField.setEditable(false);

    selectedCount = 0;
    for (int i = 0; i < attributeTableModel.getRowCount(); i++) {
      Boolean boolValue = (Boolean) attributeTableModel.getValueAt(i, selectColumnIndex);
      if (boolValue.booleanValue()) {
        selectedCount++;
      }
    }
    selectedCountField.setText(Integer.toString(selectedCount));
 
    deselectAllButton = new JButton("Deselect All");
    deselectAllButton.addActionListener(new ResetCheckboxListener(this));
    selectAllButton = new JButton("Select All");
    selectAllButton.addActionListener(new SelectAllRowsListener(this));

    buttonPanel.setLayout(new BorderLayout());

    // Glue above the buttons pushes them to the bottom of the box.
    verticalBox.add(Box.createVerticalGlue());
    verticalBox.add(deselectAllButton);
    verticalBox.add(selectAllButton);

    buttonPanel.add(verticalBox, BorderLayout.CENTER);
    return buttonPanel;
  }

  /**
   * Throws IOException when there are no nominal attributes. Returns without starting when no
   * output file is chosen, when it has the input's path, or when the user declines to overwrite.
   */
  public final void startEncoding() throws IOException {
    if (nominalAttributes.size() == 0) {
      throw new IOException("Soundex algorithm can only be applied to nominal" +
                            " attributes. There are no nominal attributes in " +
                            "the data set. ");
    }
    outputFile = outputChooser.getSelectedFile();
    if (outputFile == null) {
      statusReporter.showError("Output file is null.");
      return;
    }

    /* Test for the output file to see if there is already a file with the same
       name. If there is a file with the same name, overwrite warning dialog
       will be prompted to the user to confirm or cancel. */
    if (outputFile.exists()) {
      /* Check if output file is same as input file */
      if (outputFile.getCanonicalPath().equalsIgnoreCase(inputFile.getCanonicalPath())) {
        // Paths are compared ignoring case, so "A.csv" and "a.csv" count as the same file; this
        // check runs only when the output already exists.
        DataUtils.showError("<html>Output file cannot be the same as input file.<br>" +
                              "Please change output file name " +
                              outputFile.getName() + ".</html>");
        return;
      }
      String msg = "<html>File " + outputFile.getName() + " already exists." + 
                   "<br>" + "Overwrite?" + "</html>";
      int response = DataUtils.confirm(msg);
      // Only an explicit Yes goes on and overwrites; any other response, such as closing the
      // dialog, stops the run.
      if (response != JOptionPane.YES_OPTION) {
        return;
      }
    } 

    outputFile.setWritable(true);

    /* Initialize status message */
    statusReporter.setMessage("");

    int selectedIndex = tabbedPane.getSelectedIndex();
    String title = tabbedPane.getTitleAt(selectedIndex);
    owner.setSubtitle(title);
    owner.setNote("");

    /* Collect an array of selected columns to be encoded */
    ArrayList selectedNodes = attributeTableModel.getSelectedIndices();

    // Holds the model column indexes of the checked attributes; getOutputAttributes reads it, so
    // it must be filled before that is called.
    selectedColumns = new int[selectedNodes.size()];
    for (int i = 0; i < selectedNodes.size(); i++) {
      selectedColumns[i] = ((Integer) selectedNodes.get(i)).intValue();
    }     

    boolean algorithmFlag = soundexButton.isSelected();
    int maxCount = ((Integer) maxLengthSpinner.getValue()).intValue();

    boolean appendColumns = appendColumnsButton.isSelected();
    boolean addTrailingZeros = addTrailingZerosBox.isSelected();
    String charset = encoderSettings.formatCode();

    progressHandler.reset();
    statusBar.setMessage("Processing, please wait ...");
    // Close stays disabled while the run is in progress.
    closeButton.setEnabled(false);

    if (worker != null) {
      worker = null;
    }
    // Each run gets a new worker; the earlier reference is dropped, not cancelled.
    worker = new FileProcessingWorker(this, algorithmFlag, maxCount,
                                      charset, appendColumns, addTrailingZeros);
    worker.addPropertyChangeListener(new SoundexProgressListener(this));
    worker.execute();
  }

  /**
   * Returns all input attributes, plus in append mode one nominal attribute per selected column,
   * named with "Code". Selecting "city" adds "cityCode" after the original columns, in selection
   * order.
   */
  protected final ArrayList getOutputAttributes() {
    ArrayList list = new ArrayList();
    for (int i = 0; i < originalAttributes.length; i++) {
      list.add(originalAttributes[i]);
    }

    if (appendColumnsButton.isSelected()) {
      Attribute codeAttribute;
      for (int i = 0; i < selectedColumns.length; i++) {
        codeAttribute = new Attribute(attributes[selectedColumns[i]].getName() + "Code",
                                      "nominal");
        list.add(codeAttribute); 
      }
    }

    return list;
  }

  /**
   * Drops references and clears each attribute. The panel cannot be used afterwards, since fields
   * made by createPanel, such as attributeTableModel, become null.
   */
  public final void release() {
    inputFile = null;
    outputFile = null;
    dataSet = null;
    sourceDataSet = null;
    if (attributes != null) {
      for (int i = 0; i < attributes.length; i++) {
        attributes[i].clear();
      }
      attributes = null;
    }
    if (originalAttributes != null) {
      for (int i = 0; i < originalAttributes.length; i++) {
        originalAttributes[i].clear();
      }
      originalAttributes = null;
    }
    relationName = null;

    tableFont = null;
    if (attributeTableModel != null) {
      attributeTableModel.release();
      attributeTableModel = null;
    }
    tableModelWrapper = null;
    attributeTable = null;

    owner = null;
    tabbedPane = null;
    soundexPrefix = null;
    selectedColumns = null;

    outputChooser = null;
    progressHandler = null;
    statusReporter = null;

    soundexButton = null;
    metaphoneButton = null;
    replaceColumnsButton = null;
    appendColumnsButton = null;
  }
}
