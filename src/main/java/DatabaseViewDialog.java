/*
 * Opens a modal window over a live database connection and lets the user browse its schema in
 * three side-by-side lists: table names, the columns of one table, and preview values. The
 * constructor reads the table names through DatabaseMetadataReader, builds the lists in
 * createTablesPanel, and wires the OK and Close buttons and a resize listener to this dialog.
 * Selections in the tables and columns lists are passed to listener objects that receive this
 * dialog. loadColumns refills the columns list for a given table index, and getSelectedTable
 * exposes the table name currently held in selectedTable.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * Display a dialog box for browsing the contents of a database.
 *
 */
final class DatabaseViewDialog extends JDialog {

  /** Database connection. */
  private Connection connection;

  /** Database reader. */
  protected DatabaseMetadataReader schemaReader;

  /** Main window. */
  private JFrame ownerFrame;

  /** Table list. */
  private JTable tablesTable;

  /** Column names. */
  private JTable columnsTable;

  /** Value matrix. */
  protected JTable previewTable;

  /** Table names. */
  private StringTableModel tablesModel;

  /** Table names. */
  protected SortableTableModel tablesTableModel;

  /** Table names. */
  protected String[] tableNames = null;

  /** Column names. */
  private String[] columnNames = null;

  /** Column names. */
  private StringTableModel columnsModel;

  /** Column names. */
  protected SortableTableModel columnsTableModel;

  /** Values. */
  protected StringTableModel previewModel;

  /** Values. */
  protected String[] valueNames = null;

  /** Values. */
  protected SortableTableModel previewTableModel;

  /** Ok button. */
  private JButton okButton;

  /** Close dialog. */
  private JButton closeButton;

  /** Selected table name. */
  protected String selectedTable;

  /** Threshold value. */
  protected int threshold = 1;

  /** Label with status info. */
  protected MessagePanel messageLabel;

  /** Max number of value rows to be displayed. */
  protected JTextField maxRowsField;

  /** Status bar at the bottom of the dialog. */
  private StatusLabel statusPanel;

  /**
   *
   * @param parent
   *          Main window.
   * @param db
   *          Database connection.
   * @throws IOException
   *          If no connection is given.
   */
  DatabaseViewDialog(final JFrame parent, final Connection db)
    throws IOException {

    // The third argument makes the dialog modal, so input to the owner frame is blocked until this
    // dialog closes.
    super(parent, "Database View", true);
    DataPreparator.fileChooser.getCurrentDirectory();
    setIconImage(DataUtils.getImage(DataUtils.DATABASE_ICON));

    ownerFrame = parent;
    connection = db;

    // The check runs before any schema read, so a null connection fails here with an IOException
    // instead of reaching DatabaseMetadataReader.
    if (connection == null) {
      throw new IOException("Not connected to database.");
    }

    if (schemaReader != null) {
      schemaReader.close();
      schemaReader = null;
    }

    // get db schema
    schemaReader = new DatabaseMetadataReader(connection);
    // loadTables fills tableNames. The next lines index element 0, so the schema must list at
    // least one table or an ArrayIndexOutOfBoundsException is thrown.
    schemaReader.loadTables();
    tableNames = schemaReader.tableNames;
    selectedTable = tableNames[0];

    setSize(700, 500);
    setTitle("Database View");

    Container contentPane = getContentPane();
    statusPanel = new StatusLabel();

    JPanel mainPanel = new JPanel(new BorderLayout());

    // create panel controls
    JPanel topPanel      = new JPanel(new BorderLayout());
    JPanel rowLimitPanel = new JPanel();
    // The text "100" is only the initial content of the field; the dialog keeps no parsed number
    // of its own.
    this.maxRowsField  = new JTextField(10);
    this.maxRowsField.setText("100");
    rowLimitPanel.add(new JLabel("Max number of value rows to display:"));
    rowLimitPanel.add(this.maxRowsField);

    // Created before the tables panel, which shows its errors here.
    this.messageLabel = new ErrorLabelPanel();

    // create value table panel
    JPanel tablePanel = this.createTablesPanel();

    topPanel.add(rowLimitPanel, BorderLayout.NORTH);

    // createTablesPanel returns null when the column names of the first table cannot be read. In
    // that case the centre area stays empty and only the error text in messageLabel is shown.
    if (tablePanel != null) {
      topPanel.add(tablePanel, BorderLayout.CENTER);
    }

    mainPanel.add(topPanel, BorderLayout.CENTER);

    // create center display panel
    JPanel southPanel = new JPanel(new BorderLayout());

    // create update buttons
    JPanel buttonPanel = new JPanel(new GridLayout(2, 1));

    // create button controls
    JPanel controls = new JPanel(new BorderLayout());

    this.okButton = new JButton("   OK   ");
    this.closeButton = new JButton("Close");
    // Both listeners receive this dialog, so they can reach its fields and methods.
    this.okButton.addActionListener(new ConfirmTableListener(this));
    this.closeButton.addActionListener(new DialogCloseListener7(this));

    JPanel rightPanel = new JPanel();
    rightPanel.add(this.okButton);
    rightPanel.add(this.closeButton);
    controls.add(rightPanel, BorderLayout.EAST);

    JPanel statusLabel = new JPanel();
    statusLabel.add(this.messageLabel);

    buttonPanel.add(statusLabel);
    buttonPanel.add(controls);
    southPanel.add(buttonPanel, BorderLayout.SOUTH);
    mainPanel.add(southPanel, BorderLayout.SOUTH);

    contentPane.add(mainPanel, BorderLayout.CENTER);
    contentPane.add(statusPanel, BorderLayout.SOUTH);
    addComponentListener(new ResizeListener5(this));

    // This runs after setSize, so the dialog is centred over the owner using its final 700 by 500
    // size.
    setLocationRelativeTo(ownerFrame);
  }

  /**
   * Create main display panel of value models.
   *
   */
  private JPanel createTablesPanel() {
    JPanel valuePanel = new JPanel();
    valuePanel.setLayout(new BoxLayout(valuePanel, BoxLayout.LINE_AXIS));

    JPanel tablesPanel = new JPanel(new BorderLayout());

    String[] columnHeader = { "Tables" };
    String[] valuesHeader = { "Columns" };
    String[] valuesHeader2 = { "Values" };

    // A null tableNames gives an empty model with no header. Otherwise the single "Tables" column
    // lists one name per row.
    if (tableNames == null) {
      tablesModel = new StringTableModel(this);
    } else {
      tablesModel = new StringTableModel(this, columnHeader, tableNames);
    }

    tablesTableModel = new SortableTableModel(tablesModel);
    tablesTable = new JTable(tablesTableModel);
    tablesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The first row is selected before the selection listener is added, so this initial selection
    // does not reach TableSelectionListener4.
    tablesTable.setRowSelectionInterval(0, 0);
    tablesTableModel.setTableHeader(tablesTable.getTableHeader());

    if (tableNames != null) {
      TableColumn col = tablesTable.getColumnModel().getColumn(0);
      // Setting the minimum and maximum to the same value locks the column at three times its
      // default width. For example, a default width of 75 gives a fixed 225.
      col.setMinWidth(3 * col.getWidth());
      col.setMaxWidth(3 * col.getWidth());
    }

    ListSelectionModel rowSM = tablesTable.getSelectionModel();
    rowSM.addListSelectionListener(new TableSelectionListener4(this));
    tablesPanel.add(new JScrollPane(
      tablesTable), BorderLayout.CENTER);

    tablesPanel.setBorder(BorderFactory.createTitledBorder("Tables"));
    valuePanel.add(tablesPanel);

    if (tableNames == null) {
      columnsModel = new StringTableModel(this);
    } else {
      // Any failure while reading the columns of the first table is reported in messageLabel. The
      // method then returns null, which discards every panel built so far.
      try {
        columnNames = schemaReader.getColumnNames(tableNames[0]);
      } catch (Exception ex) {
        messageLabel.setMessage(ex.getMessage());
        return null;
      }

      columnsModel = new StringTableModel(this, valuesHeader, columnNames);
    }

    columnsTableModel = new SortableTableModel(columnsModel);
    columnsTable = new JTable(columnsTableModel);
    columnsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    columnsTableModel.setTableHeader(columnsTable.getTableHeader());

    if (tableNames != null) {
      TableColumn col = columnsTable.getColumnModel().getColumn(0);
      col.setMinWidth(3 * col.getWidth());
      col.setMaxWidth(3 * col.getWidth());
    }

    ListSelectionModel colSM = columnsTable.getSelectionModel();
    colSM.addListSelectionListener(new ModelSelectionListener(this,
      valuesHeader2));

    // set up column model panel
    JPanel columnsPanel = new JPanel(new BorderLayout());

    columnsPanel.add(
      new JScrollPane(columnsTable), BorderLayout.CENTER);

    // View row 0 is mapped through the sortable model to its model index. This way selectedTable
    // names the table actually shown first, even if sorting has reordered the rows.
    selectedTable = tableNames[tablesTableModel.toModelRow(0)];

    // The preview list starts with an empty model; only its selection mode is set here.
    previewModel = new StringTableModel(this);
    previewTable = new JTable(previewModel);
    previewTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    JPanel valueRowPanel = new JPanel(new BorderLayout());
    valueRowPanel.add(
      new JScrollPane(previewTable), BorderLayout.CENTER);

    // A one-row, two-column grid splits the preview area evenly between the columns list and the
    // values list.
    JPanel valueModelsPanel = new JPanel(new GridLayout(1, 2));
    valueModelsPanel.add(columnsPanel);
    valueModelsPanel.add(valueRowPanel);

    // create sub-panels
    valueModelsPanel.setBorder(BorderFactory.createTitledBorder("Preview"));

    valuePanel.add(valueModelsPanel);

    return valuePanel;
  }

  /**
   * Display col names in col model.
   *
   */
  protected final void loadColumns(final int row) throws SQLException {

    // row indexes tableNames directly, so callers must pass a model row, not a sorted view row. An
    // SQLException from the reader propagates to the caller before the model is changed.
    String[] colNames = schemaReader.getColumnNames(tableNames[row]);
    columnsModel.setData(colNames);
    // Firing the data-change event makes the columns JTable rebuild its rows from the new names.
    columnsModel.fireTableDataChanged();
  }

  /**
   *
   * @return Selected table string.
   */
  public final String getSelectedTable() {
    return selectedTable;
  }
}
