import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class displays the Missing Values panel content and processes the file
 * to remove values.
 */
final class MissingValuesPanel2 {
  /**
   * Internal input file.
   */
  File inputFile;

  /**
   * Save output file.
   */
  File outputFile;

  /**
   * Keep the working set of parameters associated with the input file.
   */
  ProjectSettings workingDataset;

  /**
   * Handle the selections.
   */
  ProjectSettings dataset;

  /**
   * Internal working list of attributes.
   */
  Attribute[] items;

  /**
   * Save previous list of attributes.
   */
  Attribute[] previousItems;

  /**
   * Standard missing value symbol.
   */
  String missingSymbol;

  /**
   * Character to include values with spaces or other separators.
   */
  char quoteChar = '\"';

  /**
   * Tabular display of attributes to process.
   */
  private JTable table = null;

  /**
   * Font to use for table entries.
   */
  private Font tableFont = DataUtils.defaultFont;

  /**
   * This is our data model to work with tables.
   */
  AttributeTableModel18 tableModel = null;

  /**
   * This is an extension to the table model to sort by column.
   */
  private SortableTableModel tableHelper = null;

  /**
   * Track columns for selection.
   */
  int selectionColumn = 4;

  /**
   * Display count of selections.
   */
  JTextField selectedCountField;

  /**
   * Keep count of selections.
   */
  int selectedCount;

  /**
   * Button to select all items in table.
   */
  private JButton selectAllButton;

  /**
   * Button to deselect all items in table.
   */
  private JButton deselectAllButton;

  /**
   * Workflow node for this panel.
   */
  FlowNode status;

  /**
   * Tabs holding the panels.
   */
  JTabbedPane tabbedPane;

  /**
   * Save the prefix for output files.
   */
  private String filePrefix;

  /**
   * Control the numeric input.
   */
  private SpinnerModel percentCasesModel;

  /**
   * Control the numeric input for columns.
   */
  private SpinnerModel percentColumnsModel;

  /**
   * Control the numeric input for values.
   */
  private SpinnerModel percentValuesModel;

  /**
   * Display percentage of cases.
   */
  JSpinner percentCasesSpinner;

  /**
   * Display percentage of columns.
   */
  JSpinner percentColumnsSpinner;

  /**
   * Display percentage of values.
   */
  JSpinner percentValuesSpinner;

  /**
   * Allow the user to change the default symbol to use for missing values.
   */
  JTextField symbolField;

  /**
   * Allow the user to change the default symbol to use for values.
   */
  JTextField valueSymbolField;

  /**
   * Save the set of selected columns.
   */
  int selectedColumns[];

  /**
   * Radio button for percent cases.
   */
  private JRadioButton percentCasesRadio;

  /**
   * Radio button for percent values.
   */
  private JRadioButton percentValuesRadio;

  /**
   * Manage the file chooser.
   */
  private FileChooserPanel outputChooser;

  /**
   * Manage the progress display.
   */
  StoppableProgressPanel progressDisplay;

  /**
   * Display messages to the user.
   */
  MessagePanel messageDisplay;

  /**
   * Display the status to the user.
   */
  StatusLabel statusBar;

  /**
   * Collect information from the user.
   */
  OutputOptionsPanel outputOptions;

  /**
   * Button to cancel and return to program.
   */
  JButton cancelButton;

  /**
   * Button to move to previous screen.
   */
  JButton backButton;

  /**
   * Button to move to next screen.
   */
  JButton nextButton;

  /**
   * Threading.
   */
  SwingWorker worker;

  /**
   * Allow user to select input file.
   */
  File selectedFile;

  /**
   * The "md_" prefix is put in front of the default output file name that buildPanel builds.
   */
  MissingValuesPanel2() {
    NumberFormat.getNumberInstance();
    filePrefix = "md_";
  }

  /**
   * Build the panel for selecting missing values.
   */
  final JPanel buildPanel(
    final ProjectSettings panelGroup,
    final FlowNode rootNode,
    final JTabbedPane tabHost,
    final MessagePanel msgPanel,
    final StoppableProgressPanel progressObj,
    final StatusLabel statusDisplay,
    final JButton backControl,
    final JButton cancelControl,
    final JButton forwardControl,
    final File selected) {
    new JPanel();

    tabbedPane = tabHost;

    status = rootNode;
    dataset = panelGroup;

    // Settings come from clone() of the node's out parameters, so the panel works on that result
    // and not on the node's own object.
    FlowNode node = DataUtils.findSourceNode(status);
    ProjectSettings projectSettings =
      (ProjectSettings) node.getOutParams().clone();
    // Input and output both start as the previous step's output file. startProcessing replaces
    // outputFile with the chooser's selection.
    inputFile = projectSettings.getOutputFile();
    outputFile = projectSettings.getOutputFile();
    items = projectSettings.getEntries();
    workingDataset = projectSettings;
    // getPrefix() must not return null, because trim() is called on it.
    missingSymbol = workingDataset.getPrefix().trim();

    messageDisplay = msgPanel;
    progressDisplay = progressObj;
    statusBar = statusDisplay;
    backButton = backControl;
    cancelButton = cancelControl;
    nextButton = forwardControl;
    selectedFile = selected;

    // Build the content panel.
    JPanel mainPanel = new JPanel(new BorderLayout());

    Box box = Box.createVerticalBox();

    // Needs items set above. The table model and the selected count are both built from it.
    JPanel upper = tableSelection();

    Box upperRow = Box.createHorizontalBox();
    // A 120-pixel strut on each side keeps the table away from the panel edges.
    int one = 120;
    upperRow.add(Box.createHorizontalStrut(one));

    upperRow.add(upper);
    upperRow.add(Box.createHorizontalStrut(one));

    Box lower = Box.createVerticalBox();

    Box optionsBox = Box.createVerticalBox();
    optionsBox.setBorder(
      new TitledBorder(new EtchedBorder(), "Missing Values Options"));

    // Display a panel of values to choose.
    JPanel valuePanel = valuesPanel();

    optionsBox.add(valuePanel);
    lower.add(upperRow);
    lower.add(optionsBox);
    box.add(lower);

    // The chooser must exist before OutputOptionsPanel receives it below.
    outputChooser = new FileChooserPanel();

    // Save output options.
    outputOptions = new OutputOptionsPanel(
      items,
      inputFile,
      messageDisplay,
      outputChooser);

    Box right = outputOptions.createOutputPanel();

    // The default output name uses the extension of the format selected now, plus filePrefix.
    int index = outputOptions.getFormatCombo().getSelectedIndex();

    String extension = outputOptions.extensionFor(index);
    File outputToUse =
      DataUtils.buildOutputFile(filePrefix, extension, inputFile);
    String outputName = outputToUse.getName();
    String currentDescription = workingDataset.getDescription();
    outputOptions.setDelimiter(currentDescription);

    JPanel filePanel =
      outputChooser.createFilePanelWithFilter(
        inputFile,
        outputName,
        outputOptions.formatCode(),
        "Output File:");
    right.add(filePanel);
    box.add(right);
    mainPanel.add(box, BorderLayout.CENTER);

    return mainPanel;
  }

  /**
   * Build the table used to select the attributes that may receive missing
   * values.
   *
   * @return container
   */
  private JPanel tableSelection() {
    JPanel result = new JPanel(new BorderLayout());
    result.setBorder(new TitledBorder(new EtchedBorder(),
      "Select the attributes in which missing values may be included"));

    // The table shows the sortable wrapper. Row indices seen by the table are view rows, not model
    // rows.
    tableModel = new AttributeTableModel18(this, items);
    tableHelper = new SortableTableModel(tableModel);
    table = new JTable(tableHelper);
    table.setFont(tableFont);
    tableHelper.setTableHeader(table.getTableHeader());
    table.setPreferredScrollableViewportSize(new Dimension(600, 180));

    TableColumnModel columnModel = table.getColumnModel();
    // Assumes the model has at least five columns. The check only guards against a model with
    // none.
    if (columnModel != null && columnModel.getColumnCount() > 0) {
      TableColumn firstColumn = columnModel.getColumn(0);
      // The maximum width is three quarters of the initial width, using integer division. For
      // example, 75 gives 225 / 4 = 56.
      firstColumn.setMaxWidth(3 * firstColumn.getWidth() / 4);
      TableColumn secondColumn = columnModel.getColumn(1);
      secondColumn.setMaxWidth(3 * secondColumn.getWidth() / 4);
      TableColumn thirdColumn = columnModel.getColumn(2);
      // Triples the current width of the third column.
      thirdColumn.setWidth(3 * thirdColumn.getWidth());
      TableColumn fourthColumn = columnModel.getColumn(3);
      // The last two columns may not grow past their initial width.
      fourthColumn.setMaxWidth(fourthColumn.getWidth());
      TableColumn selectColumn = columnModel.getColumn(4);
      selectColumn.setMaxWidth(selectColumn.getWidth());
      columnModel.getColumn(0).setCellRenderer(
        new HeaderHighlightRenderer2(this));
    }
    result.add(new JScrollPane(table), BorderLayout.CENTER);
    table.getSelectionModel().addListSelectionListener(
      new SelectionChangeListener(this));
    result.add(createSelectPanel(), BorderLayout.EAST);

    return result;
  }

  /**
   * Build the panel with the percent and symbol options.
   *
   * @return container
   */
  private JPanel valuesPanel() {
    // Choose between percent of cases and percent of values.
    JPanel choicePanel = new JPanel();
    percentCasesRadio = new JRadioButton("% of cases");
    percentValuesRadio = new JRadioButton("% of values");
    percentCasesRadio.addActionListener(new StartActionListener(this));
    percentValuesRadio.addActionListener(new StopActionListener(this));
    // The group makes the two modes exclusive. Cases is preselected, matching the disabled values
    // controls further down.
    ButtonGroup group = new ButtonGroup();
    group.add(percentCasesRadio);
    group.add(percentValuesRadio);
    percentCasesRadio.setSelected(true);
    JPanel radioPanel = new JPanel(new GridLayout(1, 2));
    radioPanel.add(percentCasesRadio);
    radioPanel.add(percentValuesRadio);
    choicePanel.add(radioPanel);

    // Options for percent of cases.
    JPanel casesPanel = new JPanel(new GridLayout(3, 1));
    casesPanel.setBorder(new TitledBorder(new EtchedBorder(),
      "% of cases and columns to have missing values"));
    JLabel casesLabel = new JLabel("Percent of Cases:");
    JPanel casesSpinnerPanel = new JPanel();
    // Value 100, range 1..100, step 1. By default every case is eligible.
    percentCasesModel = new SpinnerNumberModel(
      new Integer(100), new Integer(1), new Integer(100), new Integer(1));
    percentCasesSpinner = new JSpinner(percentCasesModel);
    percentCasesSpinner.setPreferredSize(new Dimension(75, 25));
    casesSpinnerPanel.add(percentCasesSpinner);
    casesPanel.add(casesLabel);
    casesPanel.add(casesSpinnerPanel);

    JLabel columnsLabel = new JLabel("Percent of Columns per Case: ");
    JPanel columnsSpinnerPanel = new JPanel();
    // Defaults to 10 percent of the columns per case.
    percentColumnsModel = new SpinnerNumberModel(
      new Integer(10), new Integer(1), new Integer(100), new Integer(1));
    percentColumnsSpinner = new JSpinner(percentColumnsModel);
    percentColumnsSpinner.setPreferredSize(new Dimension(75, 25));
    columnsSpinnerPanel.add(percentColumnsSpinner);
    casesPanel.add(columnsLabel);
    casesPanel.add(columnsSpinnerPanel);

    JLabel symbolLabel = new JLabel("Missing Value Symbol: ");
    JPanel symbolPanel = new JPanel();
    symbolField = new JTextField();
    symbolField.setPreferredSize(new Dimension(75, 25));
    // Both symbol fields start from the same missingSymbol.
    symbolField.setText(missingSymbol);
    symbolPanel.add(symbolField);
    casesPanel.add(symbolLabel);
    casesPanel.add(symbolPanel);

    // Options for percent of values, disabled until chosen.
    JPanel percentPanel = new JPanel(new GridLayout(2, 1));
    percentPanel.setBorder(
      new TitledBorder(new EtchedBorder(), "% of values"));
    JLabel valuesLabel = new JLabel("Percent of Missing Values:");
    JPanel valuesSpinnerPanel = new JPanel();
    percentValuesModel = new SpinnerNumberModel(
      new Integer(10), new Integer(1), new Integer(100), new Integer(1));
    percentValuesSpinner = new JSpinner(percentValuesModel);
    percentValuesSpinner.setPreferredSize(new Dimension(75, 25));
    // Starts disabled because "% of cases" is the preselected mode.
    percentValuesSpinner.setEnabled(false);
    percentPanel.add(valuesLabel);
    valuesSpinnerPanel.add(percentValuesSpinner);
    percentPanel.add(valuesSpinnerPanel);

    JLabel valueSymbolLabel = new JLabel("Missing Value Symbol: ");
    JPanel valueSymbolPanel = new JPanel();
    valueSymbolField = new JTextField();
    valueSymbolField.setPreferredSize(new Dimension(75, 25));
    valueSymbolField.setText(missingSymbol);
    valueSymbolField.setEnabled(false);
    valueSymbolPanel.add(valueSymbolField);
    percentPanel.add(valueSymbolLabel);
    percentPanel.add(valueSymbolPanel);

    JPanel optionPanels = new JPanel();
    optionPanels.add(casesPanel);
    optionPanels.add(percentPanel);

    JPanel result = new JPanel(new BorderLayout());
    result.add(choicePanel, BorderLayout.NORTH);
    result.add(optionPanels, BorderLayout.CENTER);

    return result;
  }

  /**
   * Update the information when input file changes.
   *
   * @param panelGroup new selections
   */
  public final void updateDataset(final ProjectSettings panelGroup) {
    // Check if currently running a process.
    if (status.isProcessed()) {
      // Once the node is processed, the dataset, items and table stay as they are.
      return;
    }

    dataset = panelGroup;

    FlowNode node = DataUtils.findSourceNode(status);
    ProjectSettings projectSettings =
      (ProjectSettings) node.getOutParams().clone();
    inputFile = projectSettings.getOutputFile();
    outputFile = projectSettings.getOutputFile();
    items = projectSettings.getEntries();
    // missingSymbol and both symbol fields keep their earlier values here.
    workingDataset = projectSettings;

    // selectedCount and selectedCountField are not recomputed here.
    tableModel.setAttributes(items);
    messageDisplay.setMessage("");
  }

  /**
   * Build a panel with buttons to select all or deselect all.
   *
   * @return container
   */
  private JPanel createSelectPanel() {
    JPanel result = new JPanel();
    Box box = Box.createVerticalBox();
    JLabel selectedLabel = new JLabel("Selected: ");
    selectedCountField = new JTextField(5);
    selectedCountField.setEditable(false);

    // Counts rows 0..items.length-1 of the model. Each row must hold a non-null Boolean in
    // selectionColumn, or unboxing fails.
    selectedCount = 0;
    for (int i = 0; i < items.length; i++) {
      boolean selected = (Boolean) tableModel.getValueAt(i, selectionColumn);
      if (selected) {
        selectedCount++;
      }
    }
    selectedCountField.setText(Integer.toString(selectedCount));

    deselectAllButton = new JButton("Deselect All");
    deselectAllButton.addActionListener(new DeselectAllListener2(this));
    selectAllButton = new JButton("Select All");
    selectAllButton.addActionListener(new SelectAllListener2(this));

    result.setLayout(new BorderLayout());
    box.add(selectedLabel);
    box.add(selectedCountField);
    box.add(Box.createVerticalGlue());
    box.add(deselectAllButton);
    box.add(selectAllButton);
    result.add(box, BorderLayout.CENTER);

    return result;
  }

  /**
   * Binary search for int.
   *
   * @param list sorted values
   * @param item value to find
   * @param current lower bound
   * @param n upper bound
   * @return position, or -1 if not found
   */
  static
  int binarySearch(
    final int[] list,
    final int item,
    int current,
    int n) {
    // list must be sorted ascending between current and n. Both bounds are inclusive.
    int one = 0;
    int x = item;
    int result = 0;
    boolean found = false;

    // Stops at the first match, so with duplicates any matching index may be returned. If n <
    // current at the start, the result is -1.
    while (n >= current && !found) {
      // Example: list {2, 5, 9}, item 9, bounds 0..2. The midpoint 1 holds 5 < 9, so current
      // becomes 2. Midpoint 2 matches, and the result is 2.
      one = (current + n) / 2;
      if (x == list[one]) {
        found = true;
      } else if (x < list[one]) {
        n = one - 1;
      } else {
        current = one + 1;
      }
    }

    if (found) {
      result = one;
    } else {
      result = -1;
    }

    return result;
  }

  /**
   * Begin processing with new thread.
   */
  public final void startProcessing() {
    outputFile = outputChooser.getSelectedFile();
    if (outputFile == null) {
      messageDisplay.showError("Output file is null.");
      return;
    }
    outputFile.setWritable(true);
    if (outputFile.exists()) {
      String name = outputFile.getPath();
      String original = inputFile.getPath();
      String fileName = outputFile.getName();
      // Compares the paths as given, ignoring case. Different spellings of the same file are not
      // caught.
      if (name.equalsIgnoreCase(original)) {
        DataUtils.showError(
          "<html>Output file cannot be the same as input file.<br>"
            + "Please change output file name "
            + fileName
            + ".</html>");
        return;
      } else {

        // The file can be overwritten.
        int result =
          DataUtils.confirm(
            "<html>File "
              + fileName
              + " already exists."
              + "<br>"
              + "Overwrite?"
              + "</html>");

        // No aborts. Any other answer lets the existing file be overwritten.
        if (result == JOptionPane.NO_OPTION) {
          return;
        }
      }
    }

    // The cancel button is hidden only once the checks above have passed.
    cancelButton.setVisible(false);

    // Display status
    messageDisplay.setMessage("");

    // Set the node to processed.
    int index = tabbedPane.getSelectedIndex();
    String title = tabbedPane.getTitleAt(index);

    status.setSubtitle(title);
    status.setNote("");

    // Determine which attributes to process.
    ArrayList chosen = tableModel.selectedIndices();

    // tableModel.selectedIndices() must contain only Integer elements.
    selectedColumns = new int[chosen.size()];

    for (int i = 0; i < chosen.size(); i++) {
      Integer x = (Integer) chosen.get(i);
      selectedColumns[i] = x.intValue();
    }

    // Get selections.
    boolean casesFlag = percentCasesRadio.isSelected();

    // All three spinner values are read whichever mode is selected. The models hold Integer
    // values, so the casts hold.
    int numberOfCases = (Integer) percentCasesModel.getValue();
    int numberOfColumns = (Integer) percentColumnsModel.getValue();
    int percentOfValues = (Integer) percentValuesModel.getValue();

    String formatCode = outputOptions.formatCode();
    progressDisplay.reset();
    statusBar.setMessage("Processing, please wait ...");
    nextButton.setEnabled(false);

    // Any earlier worker is only dereferenced here, not cancelled.
    if (worker != null) {
      worker = null;
    }
    worker =
      new FileProcessingWorker3(
        this,
        casesFlag,
        formatCode,
        numberOfCases,
        numberOfColumns,
        percentOfValues);
    // The listener is attached before execute(), so no progress event is missed.
    worker.addPropertyChangeListener(new WorkerProgressListener(this));
    worker.execute();
  }

  /**
   * Return the attributes as a list.
   *
   * @return locals
   */
  protected final ArrayList getItemList() {
    // The list is new on each call but holds the same Attribute objects as items.
    ArrayList result = new ArrayList();
    for (int i = 0; i < items.length; i++) {
      result.add(items[i]);
    }
    return result;
  }

  /**
   * Used to completely release all memory in the panel.
   */
  public final void clear() {
    inputFile = null;
    outputFile = null;
    workingDataset = null;
    dataset = null;
    // clear() is called on every attribute object, including any still referenced from
    // getItemList() results.
    if (items != null) {
      for (int i = 0; i < items.length; i++) {
        items[i].clear();
      }
      items = null;
    }
    if (previousItems != null) {
      for (int i = 0; i < previousItems.length; i++) {
        previousItems[i].clear();
      }
      previousItems = null;
    }

    missingSymbol = null;

    tableFont = null;

    // After clear() the panel holds nulls. Any method that reads these fields will then fail until
    // buildPanel runs again.
    if (tableModel != null) {
      tableModel.release();
      tableModel = null;
    }
    tableHelper = null;
    table = null;

    status = null;
    tabbedPane = null;
    filePrefix = null;
    percentCasesModel = null;
    percentColumnsModel = null;
    percentCasesSpinner = null;
    percentColumnsSpinner = null;
    percentValuesSpinner = null;
    symbolField = null;
    valueSymbolField = null;
    selectedColumns = null;
    percentCasesRadio = null;
    percentValuesRadio = null;
    outputChooser = null;
    progressDisplay = null;
    messageDisplay = null;
  }
}
