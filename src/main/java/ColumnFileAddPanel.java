/*
 * Builds and drives a Swing panel that adds columns from a second source, either a delimited file
 * or a database query, to the dataset produced by the flow's source node. createPanel clones that
 * node's output settings, keeps the shared status widgets and buttons, and lays out three rows:
 * source choice, a preview beside a selectable column table, and output format and file options.
 * Column lists arrive through accept for a file source or acceptOrThrow for a database source, and
 * each rebuilds the table model and the preview. processFile checks the output target, stores the
 * chosen formats and ticked columns in fields, and starts a JoinWorker built with this panel.
 * releaseResources nulls most references, after which the panel cannot be used.
 */
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The listener, renderer, model and worker objects are each constructed with this panel, and that
 * is how they reach the state kept in these fields.
 */
class ColumnFileAddPanel implements ResultConsumer, FileFormats { // Center panel in Add Column File tab
    /**
     * Both start as the source node's output file; processFile replaces outputFile with the
     * chooser's selection and refuses to run if it resolves to inputFile.
     */
    protected File inputFile, outputFile; // inputFile is input dataset; outputFile is output dataset
    /**
     * Null until a column file is opened; processFile refuses to run in file mode while it is
     * null, and accept previews it.
     */
    protected File columnFile = null;
    /**
     * Set from the inputFile parameter of createPanel, not from the source node's settings.
     */
    protected File sourceFile = null;
    protected ProjectSettings dataset;
    protected ProjectSettings templateDataset;
    protected Attribute[] attributes, attributesBackup;
    protected String datasetName;

    protected FlowNode logger;
    protected JTabbedPane tabbedPane;
    /**
     * Prefix handed to DataUtils.buildOutputFile when the default output file name is built.
     */
    private String tempFilePrefix = "addcol_";
    protected JComboBox columnComboBox, delimiterComboBox;
    protected String itemLabel;
    protected PrintWriter writer;
    protected int selectedIndex = 0, columnCounter = 0;
    protected JTextArea previewArea; // Source file preview pane
    protected JButton viewFileButton, backButton, runButton;
    protected FileChooserPanel outputFileChooser;
    /**
     * Filled in createPanel from the dataset's getQuoteChar and getEscapeChar respectively;
     * processFile refreshes fieldSeparator from getQuoteChar again.
     */
    protected char fieldSeparator, quoteChar;
    protected Font font = DataUtils.defaultFont;
    protected StoppableProgressPanel progressPanel;
    protected StatusLabel statusBar;
    protected MessagePanel messageHandler;
    protected int attributeCount;
    protected ValueCleaner2 datasetModel;
    protected OutputOptionsPanel columnOptions;
    protected JPanel dataSourcePanel;

    private JButton openDbButton, openFileButton;
    protected JRadioButton fileRadio;
    /**
     * Captured from the File radio when processFile starts; the column format and delimiter are
     * re-read only when it is true.
     */
    protected boolean useFileSource;
    protected Connection connection;
    protected String tableName;
    protected long timestamp;
    protected DatabaseViewDialog jobState;
    protected String sqlQuery;

    protected JTable columnTable = null;
    protected AttributeTableModel5 columnListModel = null;
    protected SortableTableModel tableSorter = null;
    /**
     * Model column that holds each row's Boolean tick, read when selected columns are counted.
     */
    protected int selectColumnIndex = 3;
    protected JTextField selectedCountField;
    protected int selectedCount;
    private JButton selectAllButton, deselectAllButton;
    /**
     * formatCode and sourceFormat come from the output options on every run; columnFormat and
     * delimiterSymbol only on file-source runs.
     */
    protected String columnFormat, formatCode, delimiterSymbol, sourceFormat;

    protected FileViewerFrame datasetHolder;
    /**
     * Model indices of the ticked columns, copied from the table model in processFile and passed
     * to the JoinWorker.
     */
    protected int[] selectedColumns;
    /**
     * Column list last delivered through accept or acceptOrThrow; the first table model is also
     * built from it.
     */
    protected ArrayList columnNames;
    protected int addedCount;

    protected boolean headerEnabled = true;

    /**
     * Background job started by processFile; each run replaces it with a new JoinWorker.
     */
    protected SwingWorker worker;


    /**
     * Does nothing; createPanel must run before the other methods, since the table, preview area
     * and status widgets are created or stored there.
     */
    public ColumnFileAddPanel() {}

 //----------------------------------------------------
 // All GUI display and creation routines are here
 //-----------------------------------------------------

    final JPanel createPanel(ProjectSettings templateDataset, FlowNode logger,
                             JTabbedPane tabbedPane, MessagePanel messageHandler,
                             StoppableProgressPanel progressPanel, StatusLabel statusBar,
                             JButton backButton, JButton viewFileButton,
                             JButton runButton, File inputFile) {
        JPanel AddColumnTabPanel = new JPanel();

        this.tabbedPane = tabbedPane;
        this.logger = logger;
        selectedIndex = 0;
        this.templateDataset = templateDataset;
        // Works on a clone of the source node's output settings rather than on the node's own
        // object.
        FlowNode sourceNode = DataUtils.findSourceNode(this.logger);
        ProjectSettings copiedSettings = (ProjectSettings)sourceNode.getOutParams().clone();
        // Input and output both begin as the source's output file; the real output is taken from
        // the chooser in processFile.
        this.inputFile = copiedSettings.getOutputFile();
        this.outputFile = copiedSettings.getOutputFile();
        this.attributes = copiedSettings.getEntries();
        dataset = copiedSettings;
        datasetName = dataset.getPrefix().trim();
        // The attribute count is read from the dataset's getMargin value.
        attributeCount = dataset.getMargin();
        this.messageHandler = messageHandler;
        this.progressPanel = progressPanel;
        this.statusBar = statusBar;
        this.backButton = backButton;
        this.viewFileButton = viewFileButton;
        this.runButton = runButton;
        this.sourceFile = inputFile;

        itemLabel = "Columns";

        datasetModel = new ValueCleaner2(dataset);

        this.fieldSeparator = dataset.getQuoteChar();
        this.quoteChar = dataset.getEscapeChar();

        // The panel built here replaces the empty one created at the top of the method.
        AddColumnTabPanel = buildPanel();
        return AddColumnTabPanel;
    }

    /**
     * Reloads the cloned source settings into the file, attribute, dataset and name fields without
     * rebuilding widgets, so the table, combo boxes and output chooser keep their earlier state.
     */
    public void reset(ProjectSettings dataset, ProjectSettings templateDataset) {
        this.templateDataset = templateDataset;
        FlowNode sourceNode = DataUtils.findSourceNode(logger);
        ProjectSettings copiedSettings = (ProjectSettings)sourceNode.getOutParams().clone();
        this.inputFile = copiedSettings.getOutputFile();
        this.outputFile = copiedSettings.getOutputFile();
        this.attributes = copiedSettings.getEntries();
        this.dataset = copiedSettings;
        this.datasetName = this.dataset.getPrefix().trim();
        selectedIndex = 0;
    }


    /**
     * Lays out three equal rows in a one-column grid: data source choice, preview plus column
     * table, and output options with the file chooser.
     */
    protected final JPanel buildPanel() {
        // createPreviewPanel runs before anything else here, so previewArea, columnTable and the
        // selected-count field exist before any source listener can deliver columns.
        JPanel addColumnTabPanel = new JPanel(new GridLayout(3,1));

        // Variables needed only in this method
        JPanel filePreviewPanel = createPreviewPanel();
        JPanel sourceRowPanel = new JPanel(new GridLayout(1,2));
        JPanel sourceButtonPanel = new JPanel(new GridBagLayout());


        sourceButtonPanel.setBorder(BorderFactory.createTitledBorder(this.itemLabel +" Data Source"));
        this.fileRadio = new JRadioButton("File");
        this.fileRadio.addActionListener(new ShowFileSourceListener2(this));
        JRadioButton databaseRadio = new JRadioButton("Database");
        databaseRadio.addActionListener(new ShowDatabaseSourceListener2(this));
        // Both radios share one ButtonGroup, so selecting one clears the other; File starts
        // selected.
        ButtonGroup bGroup = new ButtonGroup();
        bGroup.add(this.fileRadio);
        bGroup.add(databaseRadio);
        JPanel radioPanel = new JPanel();
        radioPanel.setBorder(BorderFactory.createTitledBorder("Data Source"));
        radioPanel.add(this.fileRadio);
        radioPanel.add(databaseRadio);
        this.fileRadio.setSelected(true);
        sourceButtonPanel.add(radioPanel);
        sourceRowPanel.add(sourceButtonPanel);

        // A CardLayout holds the file and database source panels under the two titles below, one
        // visible at a time.
        this.dataSourcePanel = new JPanel(new CardLayout());
        final String titlePanel1 = "File Data Source";
        final String titlePanel2 = "Database Data Source";
        JPanel fileSourcePanel = new JPanel();

        // An OutputOptionsPanel with no file chooser is built here only to obtain the format
        // labels for the column file combo.
        String[] tempFormats = new OutputOptionsPanel(this.attributes, this.inputFile, this.messageHandler, null).getFormatLabels();
        String fKey = "Column File Format";
        String eKey = "Column File Options";
        Box dSBox = Box.createVerticalBox();
        dSBox.setBorder(new TitledBorder(new EtchedBorder(), eKey));

        JPanel sPanel1 = new JPanel();
        JPanel dOptsPanel = new JPanel();

        dOptsPanel.setBorder(new TitledBorder(new EtchedBorder(), "Delimiter Symbol"));
        this.delimiterComboBox = new JComboBox(DataUtils.delimiterSymbols);
        this.delimiterComboBox.setSelectedIndex(0);
        this.delimiterComboBox.setEditable(true);
        // The delimiter box starts disabled but editable, so a custom symbol can be typed if it
        // gets enabled.
        this.delimiterComboBox.setEnabled(false);

        dOptsPanel.add(this.delimiterComboBox);
        sPanel1.add(dOptsPanel);

        JPanel sPanel2 = new JPanel();
        JPanel fWrapPanel = new JPanel();
        JPanel fPanel = new JPanel();

        fPanel.setBorder(new TitledBorder(new EtchedBorder(), fKey));
        this.columnComboBox = new JComboBox(tempFormats);
        // The item listener is attached before index 4 is selected, so that initial selection
        // already fires it; the label list needs at least five entries or setSelectedIndex throws.
        this.columnComboBox.addItemListener(new ComboItemListener2(this));
        this.columnComboBox.setSelectedIndex(4);
        fPanel.add(this.columnComboBox);
        fWrapPanel.add(fPanel);
        sPanel2.add(fWrapPanel);

        sPanel2.add(sPanel1);
        dSBox.add(sPanel2);

        JPanel bPanel = new JPanel();

        this.openFileButton = new JButton("Open File");
        this.openFileButton.addActionListener(new OpenFileListener4(this));
        JButton viewButton;
        JPanel panel18 = new JPanel();

        viewButton = new JButton("View File");
        viewButton.addActionListener(new FileViewListener(this));
        panel18.add(viewButton);
        bPanel.add(panel18);
        bPanel.add(this.openFileButton);
        dSBox.add(bPanel);
        fileSourcePanel.add(dSBox);


        final JPanel dSPanel2 = new JPanel(new GridBagLayout());
        this.openDbButton = new JButton("Open Database");
        this.openDbButton.addActionListener(new DatabaseNamesAction(this));
        dSPanel2.add(this.openDbButton);

        // The names given here must match the one passed to show, or CardLayout ignores the
        // request; the file card is shown first to match the selected File radio.
        this.dataSourcePanel.add(fileSourcePanel, titlePanel1);
        this.dataSourcePanel.add(dSPanel2, titlePanel2);
        ((CardLayout)(this.dataSourcePanel.getLayout())).show(this.dataSourcePanel, titlePanel1);
        sourceRowPanel.add(this.dataSourcePanel);

        this.outputFileChooser = new FileChooserPanel();

//-------------------------------------------------------------------------------------
// Output file panel below

        this.columnOptions = new OutputOptionsPanel(this.attributes, this.inputFile, this.messageHandler,
                                                            this.outputFileChooser);

        final Box outputOptionsAndFilePane = this.columnOptions.createOutputPanel();
        JComboBox formatComboBox;

        formatComboBox = this.columnOptions.getFormatCombo();
        // The output format combo keeps its labels but gets a renderer and a filtering model both
        // tied to this panel; the labels are copied one by one from the old model into the new one
        // before it is installed.
        formatComboBox.setRenderer(new DisabledItemRenderer2(this));
        formatComboBox.setEditable(false);
        DefaultComboBoxModel fmsc = new FilteredComboBoxModel2(this);

        int sCount = formatComboBox.getItemCount();

        for (int c=0;c<sCount;c++) {
            String item = (String)formatComboBox.getItemAt(c);
            fmsc.addElement(item);
        }

        formatComboBox.setModel(fmsc);
        // Index 4 is selected again on the new model, and the index read back picks the extension
        // used for the default output name.
        formatComboBox.setSelectedIndex(4);
        int formatIndex;
        formatIndex = formatComboBox.getSelectedIndex();

        String outputFileName = DataUtils.buildOutputFile(this.tempFilePrefix,
                          this.columnOptions.shortExtensionFor(formatIndex), this.inputFile).getName();

        // The output options take their delimiter from the dataset's description string.
        String datastr = this.dataset.getDescription();
        this.columnOptions.setDelimiter(datastr);

        // The chooser is seeded with the input file, the default name and the current format code
        // as its filter.
        outputOptionsAndFilePane.add(this.outputFileChooser.createFilePanelWithFilter(this.inputFile, outputFileName,
                                                          this.columnOptions.formatCode(), "   Output File:"));
        // The add order fixes the rows from top to bottom: source, preview and columns, output.
        addColumnTabPanel.add(sourceRowPanel);
        addColumnTabPanel.add(filePreviewPanel);
        addColumnTabPanel.add(outputOptionsAndFilePane);
        return addColumnTabPanel;
    }

 //----------------------------------------------------
 // All GUI check and selection - creation routines are here
 //-----------------------------------------------------

    public void accept(ArrayList columns) {
        // File-source callback: the table is rebuilt before the column file is previewed, and both
        // message areas are cleared last.
        columnNames = columns;
        refreshTable(columnNames);
        DataUtils.previewFile(columnFile, previewArea, messageHandler);
        messageHandler.setMessage("");
        statusBar.setMessage("");
    }

    public void acceptOrThrow(ArrayList columns) throws SQLException {
        // Database counterpart of accept: the preview comes from running sqlQuery on connection,
        // and an SQLException from it propagates before the table is rebuilt or the messages
        // cleared.
        columnNames = columns;
        previewArea.setText(previewContentsOk());
        refreshTable(columnNames);
        messageHandler.setMessage("");
        statusBar.setMessage("");
    }

    private String previewContentsOk() throws SQLException { // Header and first rows of the query result, tab separated
        // For columns id and name with rows (1, a) and (2, NULL) the text is
        // id\tname\n1\ta\n2\tnull\n, since a SQL NULL read by getString is appended as the word
        // null.
        StringBuilder builder = new StringBuilder();
        new StatementFactory();
        // The statement is prepared from the query, connection and table name; the outer finally
        // closes it even on the early null return.
        PreparedStatement statement = StatementFactory.prepare(sqlQuery, connection, tableName);
        try {
        ResultSet resultSet = statement.executeQuery();
        if (resultSet == null) {
            return null;
        }
        // The inner finally closes the result set before the outer one closes the statement,
        // whether or not reading fails.
        try {
        ResultSetMetaData metaData = resultSet.getMetaData();
        int columnCount = metaData.getColumnCount();
        String[] headers = new String[columnCount];
        for (int i = 0; i < columnCount; i++) {
            headers[i] = metaData.getColumnName(i + 1);
        }
        // All but the last header get a trailing tab and the last gets a newline, so each line has
        // columnCount fields and no trailing tab.
        for (int i = 0; i < columnCount - 1; i++) {
            builder.append(headers[i] + "\t");
        }
        builder.append(headers[columnCount - 1] + "\n");
        // next() is called before the row check, so after 50 rows the cursor advances once more
        // before the loop stops.
        for (int row = 0; resultSet.next() && row < 50; row++) { // preview at most 50 rows
            for (int col = 0; col < columnCount - 1; col++) {
                builder.append(resultSet.getString(col + 1) + "\t");
            }
            builder.append(resultSet.getString(columnCount) + "\n");
        }
        } finally {
            resultSet.close();
        }
        return builder.toString();
        } finally {
            statement.close();
        }
    }


    /**
     * The table shows the attribute model through a sortable wrapper, which is given the table
     * header once the table exists; the rows come from columnNames as they stand when this runs.
     */
    protected final JPanel createColumnsPanel() {
        JPanel columnPanel = new JPanel(new BorderLayout());

        columnPanel.setBorder(new TitledBorder(new EtchedBorder(), "Column File: Select Columns to Add"));
        columnListModel = new AttributeTableModel5(this, columnNames);
        tableSorter = new SortableTableModel(columnListModel);
        columnTable = new JTable(tableSorter);
        columnTable.setFont(font);
        tableSorter.setTableHeader(columnTable.getTableHeader());
        columnTable.setPreferredScrollableViewportSize(new Dimension(600, 180));
        columnTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        JScrollPane tablePane = new JScrollPane(columnTable);
        columnPanel.add(tablePane, BorderLayout.CENTER);
        // createSelectionButtons reads columnListModel, so it has to come after the model is
        // assigned above.
        JPanel buttonPanel = createSelectionButtons();
        columnPanel.add(buttonPanel, BorderLayout.SOUTH);
        return columnPanel;
    }

    /**
     * Replaces both models on every call instead of updating rows; setModel makes JTable recreate
     * its columns by default, so the widths, the renderer and the type editor are applied again
     * below.
     */
    protected final void refreshTable(ArrayList columnsToUse) {
        TableColumn column1, column2, column3, column4;
        columnListModel = new AttributeTableModel5(this, columnsToUse);
        tableSorter = new SortableTableModel(columnListModel);
        columnTable.setModel(tableSorter);
        TableColumnModel colModel = columnTable.getColumnModel();
        // An empty column model skips all column setup; otherwise the code indexes columns 0 to 3,
        // so four columns are needed.
        if ( colModel == null || colModel.getColumnCount() <= 0) { }
        else {
            column1 = colModel.getColumn(0);
            // With a width of 75, column 0 may grow to at most 3*75/4 = 56 pixels after integer
            // division; column 1's width is tripled, column 2 gets the same cap and column 3 is
            // capped at its current width.
            column1.setMaxWidth(3 * column1.getWidth() / 4);
            column2 = colModel.getColumn(1);
            column2.setWidth(3 * column2.getWidth());
            column3 = colModel.getColumn(2);
            column3.setMaxWidth(3 * column3.getWidth() / 4);
            column4 = colModel.getColumn(3);
            column4.setMaxWidth(column4.getWidth());
            TableCellRenderer cellRenderer = new HighlightCellRenderer4(this);
            colModel.getColumn(0).setCellRenderer(cellRenderer);
            TableColumn typeColumn = columnTable.getColumnModel().getColumn(2);
            // One combo box serves as the editor for every cell of column 2, offering nominal or
            // numeric.
            final JComboBox variableComboBox = new JComboBox();
            variableComboBox.addItem("nominal");
            variableComboBox.addItem("numeric");

            variableComboBox.addActionListener(new ComboSelectionListener4(this));
            variableComboBox.setSelectedIndex(0);
            DefaultCellEditor cellEditor = new DefaultCellEditor(variableComboBox);
            typeColumn.setCellEditor(cellEditor);
        }
        // Listeners are notified once the new model and its column setup are in place.
        columnListModel.fireTableDataChanged();
    }

    /**
     * Two equal side-by-side cells: preview text on the left, the column table with its selection
     * buttons on the right.
     */
    protected JPanel createPreviewPanel() {
        JPanel fileAndTablePanel = new JPanel(new GridLayout(1,2));
        previewArea = new JTextArea();
        previewArea.setBackground(fileAndTablePanel.getBackground());
        JScrollPane filePane = new JScrollPane(previewArea);
        filePane.setBorder(new TitledBorder(new EtchedBorder(), "Column File Preview"));
        // A zero preferred size keeps long preview text from enlarging the panel's preferred size;
        // the grid still gives the pane its half of the space.
        filePane.setPreferredSize(new Dimension(0, 0));
        filePane.setBackground(fileAndTablePanel.getBackground());
        JPanel columnsPanel = createColumnsPanel();
        columnsPanel.setBackground(fileAndTablePanel.getBackground());
        fileAndTablePanel.add(filePane);
        fileAndTablePanel.add(columnsPanel);
        return fileAndTablePanel;
    }

    private JPanel createSelectionButtons() { // Deselect and Select all buttons; counts the selected columns
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        selectedCountField = new JTextField(5);
        selectedCountField.setEditable(false);
        selectedCount = 0;
        // Counts the rows whose tick column is true; for three rows marked true, false, true the
        // field shows 2.
        for (int row = 0; row < columnListModel.getRowCount(); row++) {
            if ( (Boolean)columnListModel.getValueAt(row, selectColumnIndex))
                 selectedCount++;
        }
        selectedCountField.setText(Integer.toString(selectedCount));

        deselectAllButton = new JButton("Deselect All");
        deselectAllButton.addActionListener(new ClearSelectionListener6(this));

        selectAllButton = new JButton("Select All");
        selectAllButton.addActionListener(new SelectAllListener11(this));

        panel.add(deselectAllButton);
        panel.add(selectAllButton);
        return panel;
    }

//-----------------------------------------------------
// Worker thread creation here
//-----------------------------------------------------


    public void processFile() throws IOException { // Run button
        // Old messages are cleared first; later problems either throw an IOException carrying a
        // user-facing message or show a dialog and return without starting a job.
        messageHandler.setMessage("");

        // A database source needs no column file, so this check applies only when File is
        // selected.
        if ( fileRadio.isSelected() && columnFile == null) {
            throw new IOException("Please open a file containing columns to add.");
       }

        int n;
        // The logger's subtitle becomes the title of the currently selected tab, and its note is
        // cleared.
        n = this.tabbedPane.getSelectedIndex();
        logger.setSubtitle(this.tabbedPane.getTitleAt(n));
        logger.setNote("");
        outputFile = outputFileChooser.getSelectedFile();

        if (outputFile == null) {
            throw new IOException("Invalid output file name.");
        }

        if ( outputFile.exists() ) {
            // The canonical paths are compared case-insensitively. The check runs only when the
            // output already exists.
            if ( outputFile.getCanonicalPath().equalsIgnoreCase(inputFile.getCanonicalPath())){
            DataUtils.showError("<html>Output file cannot be the same as input file.<br>"
                        + "Please change output file name "
                        + outputFile.getName() + ".</html>");
                return;
            }
            // Any existing output that is not the input needs an explicit confirmation before it
            // is overwritten.
            String msg = "<html>File " + outputFile.getName() + " already exists.<br>Overwrite?</html>";
                        int chc = DataUtils.confirm(msg);
            // Only an answer of 0 goes on to overwrite the file.
            if ( chc != JOptionPane.YES_OPTION ) {
                return;
            }
        }

        // Marks the output file writable before the job runs.
        outputFile.setWritable(true);
        logger.setNote("");
        // From here the run's settings are stored in fields, where a worker constructed with this
        // panel can read them.
        useFileSource = (fileRadio.isSelected());
        fieldSeparator = (dataset.getQuoteChar());
        sourceFormat = (columnOptions.getDelimiter());
        formatCode = columnOptions.formatCode();

        // Column file format and delimiter are read only for a file source; in database mode they
        // keep whatever an earlier run left, or null.
        if ( useFileSource ) {
            columnFormat = columnOptions.formatCodeOf(columnComboBox);
            delimiterSymbol = DataUtils.getDelimiter(delimiterComboBox);
        }

        // The selected indices arrive as Integer objects and are unboxed into an int array; an
        // empty selection gives a zero-length array and the job still starts.
        ArrayList sList = this.columnListModel.getSelectedIndices();
        selectedColumns = new int[sList.size()];
        for (int i = 0; i < sList.size(); i++) {
            selectedColumns[i] = ((Integer)sList.get(i)).intValue();
        }
        progressPanel.reset();
        statusBar.setMessage("Processing, please wait ...");
        // The Run button is disabled once the job is about to start, so it cannot start a second
        // job from here.
        this.runButton.setEnabled(false);
        if (worker != null) {
            worker=null;
        }
        // Each run gets a fresh JoinWorker, and its progress listener is attached before execute
        // so no property change from the start is missed.
        worker = new JoinWorker(this, selectedColumns);
        worker.addPropertyChangeListener(new ProgressListener21(this));
        worker.execute();
    }


    /**
     * Clears every attribute in the current and backup arrays, then nulls most object fields;
     * after this, methods that touch the GUI, the settings or the logger fail with a
     * NullPointerException, so it belongs at the end of the panel's life.
     */
    public final void releaseResources() {

        inputFile = null;
        outputFile = null;
        columnFile = null;
        sourceFile = null;
        dataset = null;
        templateDataset = null;
        // Each attribute is cleared in place before the array is dropped, so any other holder of
        // the same Attribute objects sees them emptied as well.
        if ( attributes != null ) {
            for (int i = 0; i < attributes.length; i++) {
                attributes[i].clear();
            }
        }
        attributes = null;
        if ( attributesBackup != null ) {
            for (int i = 0; i < attributesBackup.length; i++) {
                attributesBackup[i].clear();
            }
        }
        attributesBackup = null;
        datasetName = null;
        logger = null;
        tabbedPane = null;
        tempFilePrefix =  null;
        writer = null;
        columnComboBox =  null;
        itemLabel = null;
        delimiterComboBox = null;
        previewArea = null;
        outputFileChooser = null;
        font = null;
        progressPanel = null ;
        statusBar = null;
        messageHandler = null;
        datasetModel = null;
        columnOptions = null;
        dataSourcePanel = null;
        openDbButton = null;  openFileButton = null;
        fileRadio =  null;
        connection =  null;
        tableName = null;
        jobState = null;
        sqlQuery = null;
        columnTable = null;
        columnListModel = null;
        tableSorter = null;
        selectedCountField = null;
        deselectAllButton = null; selectAllButton = null;
        columnFormat = null; formatCode = null; delimiterSymbol = null; sourceFormat = null;
        datasetHolder = null;
        selectedColumns = null;
        columnNames = null;
        worker = null;
    }

}
