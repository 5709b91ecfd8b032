/*
 * Frame for browsing a database connection. It shows a list of table names, the column names of
 * one table, and a values table, with a field initially set to 100 that is labelled as the maximum
 * number of value rows to display. The constructor reads the table list through
 * DatabaseMetadataReader, builds the panels, and rethrows any failure unchecked through
 * sneakyThrow. Selection and button listeners receive this frame and work through its protected
 * fields. loadColumns reloads the columns for a table row, and releaseResources closes the
 * metadata reader, clears the models and disposes the frame.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

class DatabaseViewFrame extends JFrame {

  protected Connection connection;

  protected DatabaseMetadataReader dbMetadata;

  protected JTable tablesTable;

  private JTable columnsTable;

  protected JTable previewTable;

  private StringTableModel3 tablesModel;

  protected SortableTableModel tablesSorter;

  /**
   * Filled from dbMetadata in the constructor; loadColumns and the sorter mapping index it by
   * model row.
   */
  protected String[] tableNames = null;

  private String[] columnNames = null;

  private StringTableModel3 columnsModel;

  protected SortableTableModel columnsSorter;

  protected String[] valueNames = null;

  protected StringTableModel3 previewModel;

  protected SortableTableModel previewSorter;

  protected JButton okButton;

  protected JButton closeButton;

  protected DataPreparator dataPreparator;

  protected DatabaseInputDialog loader;

  protected String selectedTable;

  protected int columnIndex = 1;

  protected String lastQuery;

  protected MessagePanel messageLabel;

  protected File selectedFile;

  /**
   * Field initializers run before the constructor body, so this is read once from the shared
   * DataPreparator file chooser as the frame is created.
   */
  protected File currentDirectory = DataPreparator.fileChooser
      .getCurrentDirectory();

  protected JTextField maxRowsField;

  protected StoppableProgressPanel leftPanel;

  protected StatusLabel statusBar;

  protected JButton helpButton;

  /**
   * A null connection becomes an IOException, and every other Throwable raised below leaves the
   * constructor the same way, without a throws clause.
   */
  public DatabaseViewFrame(final Connection connection,
      final DataPreparator owner) {
    super("Database View");
    try {
      this.setIconImage(DataUtils
          .getImage(DataUtils.APP_ICON));
      this.dataPreparator = owner;
      this.connection = connection;
      if (this.connection == null) {
        throw new IOException("Not connected to database.");
      }
      if (dbMetadata != null) {
        dbMetadata.close();
        dbMetadata = null;
      }
      dbMetadata = new DatabaseMetadataReader(connection);
      dbMetadata.loadTables();
      this.tableNames = dbMetadata.tableNames;
      // Needs a non-empty tableNames; an empty or missing list throws here and aborts
      // construction.
      selectedTable = tableNames[0];
      setSize(700, 550);
      setTitle("Database View");
      final Container contentPane = getContentPane();
      statusBar = new StatusLabel();
      final JPanel centerPanel = new JPanel(new BorderLayout());
      contentPane.add(centerPanel, BorderLayout.CENTER);
      Box panel = Box.createVerticalBox();
      JPanel maxRowsPanel;
      // panelP keeps the first plain JPanel, which then wraps the right-aligned panel built next;
      // maxRowsPanel is reassigned before use.
      JPanel panelP = maxRowsPanel = new JPanel();
      maxRowsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      maxRowsField = new JTextField(10);
      maxRowsField.setText("100");
      maxRowsPanel
          .add(new JLabel("Max number of value rows to display:"));
      maxRowsPanel.add(maxRowsField);
      panelP.add(maxRowsPanel);
      panel.add(Box.createVerticalStrut(15));
      panel.add(panelP);
      panel.add(Box.createVerticalStrut(15));
      JPanel tables = new JPanel(new BorderLayout());
      // Created before the tables panel, which shows its errors here; createButtonPanel places it.
      messageLabel = new ErrorLabelPanel();
      // Null when the first table's columns can't be read; the tables area then stays empty, and
      // the error is already in messageLabel.
      final JPanel tablesPanel = createTablesPanel();
      if (tablesPanel != null) {
        tables.add(tablesPanel, BorderLayout.CENTER);
      }
      panel.add(tables);
      centerPanel.add(panel, BorderLayout.CENTER);
      // Must exist before createButtonPanel, which adds helpButton to the button row.
      helpButton = createHelpButton();
      final JPanel buttonPanel = createButtonPanel();
      centerPanel.add(buttonPanel, BorderLayout.SOUTH);
      contentPane.add(statusBar, BorderLayout.SOUTH);
      // Binds context-sensitive help for this dialog to the help button.
      CSH.setHelpIDString(helpButton, "input.databaseInput.databaseViewDialog");
      this.addComponentListener(new RepaintingComponentListener(this));
      this.setLocationRelativeTo(owner);
    } catch (final Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Clicks go to the owner DataPreparator's help listener, so dataPreparator must be set first, as
   * the constructor does.
   */
  protected final JButton createHelpButton() {
    final ImageIcon helpIcon = DataUtils
        .getIcon(DataUtils.HELP_ICON);
    final JButton ans = new JButton(helpIcon);
    ans.addActionListener(dataPreparator.getHelpListener());
    return ans;
  }

  /**
   * Builds the tables list and, beside it in a bordered Preview box, the columns list and an empty
   * values table. Row 0 is selected up front and tableNames[0]'s columns are loaded directly, so
   * the two lists match before any selection event.
   */
  @SuppressWarnings("unchecked")
  private JPanel createTablesPanel() {
    final JPanel ans = new JPanel();
    ans.setLayout(new BoxLayout(ans, BoxLayout.LINE_AXIS));
    JPanel panel = new JPanel(new BorderLayout());
    final String[] tablesHeader = new String[] {"Tables"};
    final String[] columnsHeader = new String[] {"Columns"};
    final String[] valuesHeader = new String[] {"Values"};
    if (tableNames == null) {
      tablesModel = new StringTableModel3(this);
    } else {
      tablesModel = new StringTableModel3(this, tablesHeader,
          tableNames);
    }
    tablesSorter = new SortableTableModel(tablesModel);
    tablesTable = new JTable(tablesSorter);
    tablesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tablesTable.setRowSelectionInterval(0, 0);
    tablesSorter.setTableHeader(tablesTable.getTableHeader());
    if (tableNames != null) {
      TableColumn column = tablesTable.getColumnModel().getColumn(0);
      // Fixes the column at three times its current width, e.g. 75 becomes 225 for both the
      // minimum and the maximum.
      column.setMinWidth(3 * column.getWidth());
      column.setMaxWidth(3 * column.getWidth());
    }
    ListSelectionModel selectionModel = tablesTable.getSelectionModel();
    selectionModel
        .addListSelectionListener(new TableSelectionListener2(this));
    panel.add(new JScrollPane(tablesTable), BorderLayout.CENTER);
    panel.setBorder(BorderFactory.createTitledBorder("Select Table Name"));
    ans.add(panel);
    if (tableNames == null) {
      columnsModel = new StringTableModel3(this);
    } else {
      try {
        columnNames = dbMetadata.getColumnNames(tableNames[0]);
      } catch (final Exception e) {
        // On failure the message goes to messageLabel, which the constructor created beforehand,
        // and no panel is returned.
        messageLabel.setMessage(e.getMessage());
        return null;
      }
      columnsModel = new StringTableModel3(this, columnsHeader,
          columnNames);
    }
    columnsSorter = new SortableTableModel(columnsModel);
    columnsTable = new JTable(columnsSorter);
    columnsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    columnsSorter.setTableHeader(columnsTable.getTableHeader());
    if (tableNames != null) {
      TableColumn column = columnsTable.getColumnModel().getColumn(0);
      column.setMinWidth(3 * column.getWidth());
      column.setMaxWidth(3 * column.getWidth());
    }
    selectionModel = columnsTable.getSelectionModel();
    // Column selections go to a TableSelectionListener that is given the Values header for the
    // preview.
    selectionModel
        .addListSelectionListener(new TableSelectionListener(this,
            valuesHeader));
    panel = new JPanel(new BorderLayout());
    panel.add(new JScrollPane(columnsTable), BorderLayout.CENTER);
    // Maps view row 0 through the sorter, so selectedTable names the table shown first even if
    // sorting reordered the rows.
    selectedTable = tableNames[tablesSorter.toModelRow(0)];
    // The values table starts empty and, unlike the other two, gets no sorter here.
    previewModel = new StringTableModel3(this);
    previewTable = new JTable(previewModel);
    previewTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    JPanel valuesPanel = new JPanel(new BorderLayout());
    valuesPanel.add(new JScrollPane(previewTable), BorderLayout.CENTER);
    // Columns and values share the right side as equal halves of a one-row grid.
    JPanel beside = new JPanel(new GridLayout(1, 2));
    beside.add(panel);
    beside.add(valuesPanel);
    beside.setBorder(BorderFactory.createTitledBorder("Preview"));
    ans.add(beside);
    return ans;
  }

  protected final JButton getOkButton() {
    return okButton;
  }

  /**
   * Two-row grid: messageLabel on top, then the stoppable progress panel at left and the results,
   * help, OK and Close buttons at right. helpButton and messageLabel must already exist.
   */
  @SuppressWarnings("unchecked")
  protected JPanel createButtonPanel() {
    final JPanel panel = new JPanel(new BorderLayout());
    final JPanel panelL = new JPanel(new GridLayout(2, 1));
    JPanel panelLR = new JPanel(new BorderLayout());
    okButton = new JButton("   OK   ");
    closeButton = new JButton("Close");
    JButton nextButton = new JButton("Next");
    okButton.addActionListener(new LoadTableListener2(this));
    closeButton
        .addActionListener(new HideWindowListener3(this));
    final ImageIcon resultsIcon = DataUtils
        .getIcon(DataUtils.FORWARD_ICON);
    JButton resultsButton = new JButton(resultsIcon);
    resultsButton.addActionListener(new ResultShowListener(this));
    leftPanel = new StoppableProgressPanel();
    final JPanel panelB = new JPanel();
    panelB.add(resultsButton);
    panelB.add(helpButton);
    panelB.add(okButton);
    panelB.add(closeButton);
    panelLR.add(leftPanel, BorderLayout.WEST);
    panelLR.add(panelB, BorderLayout.EAST);
    final JPanel labelPanel = new JPanel();
    labelPanel.add(messageLabel);
    panelL.add(labelPanel);
    panelL.add(panelLR);
    panel.add(panelL, BorderLayout.SOUTH);
    return panel;
  }

  /**
   * row indexes tableNames directly, so callers must pass a model row, not a sorted view row. An
   * SQLException from the metadata leaves the current column list as it was.
   */
  protected final void loadColumns(final int row) throws SQLException {
    final String[] columnNames = dbMetadata.getColumnNames(tableNames[row]);
    columnsModel.setRowData(columnNames);
    columnsModel.fireTableDataChanged();
  }

  public void releaseResources() {
    // The connection reference is dropped but the connection is not closed here.
    connection = null;
    if (dbMetadata != null) {
      dbMetadata.close();
      dbMetadata = null;
    }
    if (tablesModel != null) {
      tablesModel.clear();
      tablesModel = null;
    }
    tablesSorter = null;
    tableNames = null;
    columnNames = null;
    if (columnsModel != null) {
      columnsModel.clear();
      columnsModel = null;
    }
    columnsSorter = null;
    valueNames = null;
    if (previewModel != null) {
      previewModel.clear();
      previewModel = null;
    }
    previewSorter = null;
    tablesTable = null;
    columnsTable = null;
    previewTable = null;
    okButton = null;
    closeButton = null;
    dataPreparator = null;
    if (loader != null) {
      loader.releaseResources();
      loader = null;
    }
    selectedTable = null;
    lastQuery = null;
    messageLabel = null;
    selectedFile = null;
    currentDirectory = null;
    maxRowsField = null;
    leftPanel = null;
    // Afterwards the protected fields that the listeners read are null, and the frame is disposed.
    this.dispose();
  }

  // Rethrows a checked exception from the constructor without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(
      final Throwable thrown) throws T {
    throw (T) thrown;
  }

}
