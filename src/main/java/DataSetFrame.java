/*
 * Shows a delimited data file one page at a time in a sortable table, reading rows from disk as
 * needed. The constructor and setInputs find the source node's output file and format settings,
 * build the table once, then call readPage to skip any header and load the first page.
 * readNextPage and readPreviousPage move between pages by seeking to byte offsets stored as nodes
 * in the pager list. Each page load goes through readRows, which fills the shared rows array, and
 * then updateRangeLabels, which refreshes the range fields and the table. The reader, pager,
 * currentPage and row counters are shared state that these methods must keep in step.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.help.CSH;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

final class DataSetFrame extends JFrame implements ModelTab {

    private JTable table;
    private ArrayTableModel tableModel;
    private TableRowSorter rowSorter;
    private NumericAwareComparator comparator;
    /**
     * Attribute entries from the settings; their count plus one sets the row width, because slot 0
     * holds the row number.
     */
    private Attribute[] columns;
    private String fileType;
    private String delimiters;
    FlowNode app;
    private String[] headers;
    /**
     * Page buffer of pageSize rows, handed to the table model; readRows overwrites it in place for
     * every page.
     */
    private Object[][] rows;
    /**
     * Filter list applied by DataUtils.applyFilters to every line read.
     */
    private ArrayList attributes;
    MessagePanel log;
    private File file;
    /**
     * Running count of accepted rows; it supplies the Row column numbers and is wound back by
     * readPreviousPage.
     */
    long rowsRead;
    /**
     * Zero-based bounds of the page on screen; updateRangeLabels shows each plus one.
     */
    long startRow;
    long endRow;
    JSpinner fromSpinner;
    JTextField fromField;
    JTextField toField;
    int pageSize;
    boolean endReached = false;
    StoppableProgressPanel pagePanel;
    ChunkedFileReader reader;
    /**
     * Byte offset the reader seeks to before a page is read.
     */
    long position;
    LinkedNodePair pager;
    /**
     * Pager node of the page on screen; its value is the byte offset where that page starts.
     */
    ListNode currentPage;
    /**
     * Set by readRows once readLine returns null; after that, readPage reuses the stored first
     * page instead of rescanning the header, and readNextPage adds no new page nodes.
     */
    boolean atEnd = false;
    boolean cancelled = false;
    /**
     * Offset of the newest page node; readNextPage links a node only for a position beyond it, so
     * a revisited page is not stored twice.
     */
    long lastPosition;
    /**
     * True when the last readRows call reached the end before accepting any row.
     */
    boolean emptyFile = false;
    StatusLabel statusBar;
    private String quote;
    JButton firstButton;
    JButton prevButton;
    JButton nextButton;
    JButton lastButton;
    JButton gotoButton;

    DataSetFrame(ProjectSettings set, FlowNode app) {

        super();
        super.setSize(900, 700);
        super.setIconImage(DataUtils.getIcon(DataUtils.TABLE_ICON).getImage());

        FlowNode sourceNode = null;
        this.app = app;
        sourceNode = DataUtils.findSourceNode(this.app);
        ProjectSettings outParams = sourceNode.getOutParams();
        delimiters = outParams.getDescription();
        quote = outParams.getPrefix();

        file = outParams.getOutputFile();
        // Without an output file the constructor returns here, before any table is built or the
        // frame is shown; setInputs builds the table later because tableModel is still null.
        if (file == null) {
            DataUtils.showMessage("The cleaned input file is null.");
            return;
        }
        fileType = outParams.getSuffix();

        attributes = DataUtils.buildFilterList(this.app, sourceNode);

        super.setTitle("Data Set: " + file.getName());

        rowsRead = 0;
        pageSize = 100;
        columns = set.getEntries();
        headers = buildHeaders();
        // One extra column per row for the row number; the same array object becomes the table
        // model's data in initTable.
        rows = new Object[pageSize][columns.length + 1];

        // Create message log panel
        log = new MessagePanel();

        initTable();

        this.addComponentListener(new ResizeRepaintListener3(DataSetFrame.this));

        // Open and read failures are reported in the message panel instead of being thrown, and
        // the frame is still packed and shown.
        try {
            reader = new ChunkedFileReader(file, "r", 16384);
            pager = new LinkedNodePair(this);
            atEnd = false;
            cancelled = false;
            endReached = readPage(0, pageSize);
        } catch (FileNotFoundException fnfe) {
            log.showError(fnfe.getMessage());
        } catch (IOException ioe) {
            log.showError(ioe.getMessage());
        }

        super.pack();
        super.setLocationRelativeTo(null);
        super.setVisible(true);
    }

    /**
     * Returns "Row" followed by each column name, so header i+1 matches columns[i]; for columns A
     * and B the result is Row, A, B. Returns null when there are no columns.
     */
    private String[] buildHeaders() {
        if (columns == null) {
            return null;
        }

        // add row counter column
        String[] names = new String[columns.length + 1];
        names[0] = "Row";
        for (int i = 0; i < columns.length; i++) {
            names[i + 1] = columns[i].getName();
        }
        return names;
    }

    public final void setInputs(ProjectSettings set, ProjectSettings sets) {
        // Input is reloaded only while the node is not processed; otherwise the frame is just
        // shown again with its current page.
        if (!app.isProcessed()) {

            FlowNode sourceNode = null;
            sourceNode = DataUtils.findSourceNode(app);
            ProjectSettings outParams = sourceNode.getOutParams();
            delimiters = outParams.getDescription();

            file = outParams.getOutputFile();
            if (file == null) {
                DataUtils.showMessage("File is empty!");
                return;
            }
            fileType = outParams.getSuffix();
            quote = outParams.getPrefix();

            attributes = DataUtils.buildFilterList(app, sourceNode);

            columns = set.getEntries();

            super.setTitle("Data Set: " + file.getName());
            pageSize = 100;
            rows = null;
            rows = new Object[pageSize][columns.length + 1];
            rowsRead = 0;

            headers = buildHeaders();

            // The table is built here only if the constructor returned early for a missing file.
            if (tableModel == null) {
                log = new MessagePanel();
                initTable();
                this.addComponentListener(new ResizeRepaintListener3(DataSetFrame.this));
            }

            try {
                // The old reader is closed and the old pager released before their replacements
                // are created, so the previous input's file handle and page nodes are not kept.
                if (reader != null) {
                    reader.close();
                }
                reader = new ChunkedFileReader(file, "r", 16384);
                if (pager != null) {
                    pager.release();
                }
                pager = new LinkedNodePair(this);
                atEnd = false;
                cancelled = false;
                endReached = readPage(0, pageSize);
            } catch (FileNotFoundException fnfe) {
                log.showError(fnfe.getMessage());
            } catch (IOException ioe) {
                log.showError(ioe.getMessage());
            }

            // The model gets the new header and row arrays, and a comparator is set on every
            // column again because the column count may have changed.
            tableModel.setData(headers, rows);

            for (int i = 0; i < headers.length; i++) {
                rowSorter.setComparator(i, comparator);
            }

        }

        super.setVisible(true);

    }

    public final void finishTask(long bytesRead) {
    }

    public final void onStopped() {
    }

    /**
     * Returns an element-by-element copy of the names without removing any; null gives null.
     */
    public final String[] filterNames(String[] array) {
        if (array == null) {
            return null;
        }
        String[] result = new String[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }
        return result;
    }

    /**
     * Loads the page that begins at the first data line. rowsRead is reset, so numbering restarts
     * at 1. On a first pass it seeks to byte 0, skips the header and stores the byte offset it
     * reaches as the first page node. Once atEnd or cancelled is set, it instead reuses the node
     * after the pager's first node. The value returned is readRows' end-of-file flag.
     */
    boolean readPage(final long startRow, final long pageSize) throws IOException {
        this.startRow = startRow;
        this.rowsRead = 0;
        position = 0;

        if (!atEnd && !cancelled) {
            reader.seekTo(position);

            if (fileType != null && reader != null) {
                // "header" skips one line; "arff" skips through the first line starting with
                // "@data" in any case, or to the end of the file if none is found; "auto" and
                // "C45" skip nothing; any other type logs an error and reading starts at byte 0.
                if (fileType.equalsIgnoreCase("header")) {
                    reader.readLine(); // skip the header
                } else if (fileType.equalsIgnoreCase("arff")) {
                    boolean readDataStart = false;
                    while (readDataStart == false) {
                        String curLine;
                        if ((curLine = reader.readLine()) != null) {
                            if (curLine.toLowerCase().startsWith("@data")) {
                                readDataStart = true;
                            }
                        } else {
                            // no @data line before the end of the file
                            break;
                        }
                    }
                } else if (!fileType.equalsIgnoreCase("auto") && !fileType.equalsIgnoreCase("C45")) {
                    log.showError("Invalid file type " + fileType + ".");
                }
            }

            // The offset after the skipped header becomes the start of the first page.
            position = reader.getBytePosition();
            currentPage = new ListNode(this, position);
            pager.link(currentPage);
            lastPosition = position;
        } else {
            currentPage = pager.getFirst().getNext();
            position = currentPage.getValue();
        }

        reader.seekTo(position);

        boolean endReached = readRows(pageSize);
        updateRangeLabels();

        return endReached;
    }

    private void initTable() {
        // UIManager defaults are application-wide, so this zero-width focus border applies to
        // every table created after it, not only this one.
        UIManager.put("Table.focusCellHighlightBorder", new LineBorder(Color.black, 0));
        // The model wraps the headers and rows arrays. Every column gets the
        // NumericAwareComparator, and column 0, the row number column, gets its own renderer.
        tableModel = new ArrayTableModel(this, headers, rows);
        table = new JTable(tableModel);
        rowSorter = new TableRowSorter(tableModel);
        comparator = new NumericAwareComparator();
        for (int i = 0; i < headers.length; i++) {
            rowSorter.setComparator(i, comparator);
        }
        table.setRowSorter(rowSorter);
        TableColumn column = table.getColumnModel().getColumn(0);
        column.setCellRenderer(new HeaderColorRenderer2(this));
        table.setPreferredScrollableViewportSize(new Dimension(800, 550));
        JPanel tableControlPanel = new JPanel(new BorderLayout());
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tableControlPanel.add(scrollPane, BorderLayout.CENTER);
        // Four rows: message log, range fields, navigation buttons, then the progress panel with
        // help and close.
        JPanel controlPanel = new JPanel(new GridLayout(4, 1));

        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        // Create bottom left panel
        JPanel buttonPanel = new JPanel();

        // Close button
        JButton close = new JButton("Close");
        close.addActionListener(new CloseButtonListener(this));

        // first page button
        ImageIcon firstIcon = DataUtils.getIcon(DataUtils.FIRST_PAGE_ICON);
        firstButton = new JButton(firstIcon);
        buttonPanel.add(firstButton);
        firstButton.addActionListener(new ReloadListener(this));

        // prev page button
        ImageIcon prevIcon = DataUtils.getIcon(DataUtils.PREV_PAGE_ICON);
        prevButton = new JButton(prevIcon);
        buttonPanel.add(prevButton);
        prevButton.addActionListener(new RefreshListener2(this));

        // next page button
        ImageIcon nextIcon = DataUtils.getIcon(DataUtils.NEXT_PAGE_ICON);
        nextButton = new JButton(nextIcon);
        buttonPanel.add(nextButton);
        nextButton.addActionListener(new RangeApplyListener(this));

        // Last Page button
        ImageIcon lastIcon = DataUtils.getIcon(DataUtils.LAST_PAGE_ICON);
        lastButton = new JButton(lastIcon);
        buttonPanel.add(lastButton);
        lastButton.addActionListener(new ReadDataListener(this));

        // Goto page go button
        ImageIcon goIcon = DataUtils.getIcon(DataUtils.GO_ICON);
        gotoButton = new JButton(goIcon);
        gotoButton.addActionListener(new ReadRangeListener(this));

        // Input field for Goto page button
        JLabel from = new JLabel("From:");
        JLabel to = new JLabel("To:");

        // The spinner holds Long values starting at 1, with a minimum of 1, no maximum and a step
        // of 1.
        SpinnerNumberModel spinnerModel = new SpinnerNumberModel(
                new Long(1),
                new Long(1),
                null,
                new Long(1));
        fromSpinner = new JSpinner(spinnerModel);

        fromField = new JTextField(10);
        toField = new JTextField(10);

        fromSpinner.setPreferredSize(toField.getPreferredSize());
        fromSpinner.addChangeListener(new EmptyChangeListener(this));
        // The range fields are read-only; only updateRangeLabels writes them.
        fromField.setEditable(false);
        toField.setEditable(false);

        buttonPanel.add(fromSpinner);
        buttonPanel.add(gotoButton);

        // Progress panel
        Box progBox = Box.createHorizontalBox();
        pagePanel = new StoppableProgressPanel();
        pagePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        progBox.add(pagePanel);

        JPanel bottomLeftPanel = new JPanel();
        bottomLeftPanel.add(from);
        bottomLeftPanel.add(fromField);
        bottomLeftPanel.add(to);
        bottomLeftPanel.add(toField);
        progBox.add(Box.createHorizontalGlue());

        JButton help = new JButton(DataUtils.getIcon(DataUtils.HELP_ICON));
        help.addActionListener(app.getPreparator().getHelpListener());
        CSH.setHelpIDString(help, "output.table");
        progBox.add(help);
        progBox.add(Box.createHorizontalStrut(5));
        progBox.add(close);
        progBox.add(Box.createHorizontalStrut(5));

        // Add message log
        JPanel logPanel = new JPanel();
        logPanel.add(log);

        controlPanel.add(logPanel);
        controlPanel.add(bottomLeftPanel);
        controlPanel.add(buttonPanel);
        controlPanel.add(progBox);

        tableControlPanel.add(controlPanel, BorderLayout.SOUTH);

        getContentPane().add(tableControlPanel, BorderLayout.CENTER);

        // Add status bar at the bottom
        statusBar = new StatusLabel();
        getContentPane().add(statusBar, BorderLayout.SOUTH);

    }

    /**
     * Reads up to pageSize rows from the reader's current position into rows. Each line is
     * trimmed, split on the delimiters while honouring the quote string, stripped of double quotes
     * and filtered. A row whose value count differs from columns.length is skipped and not
     * counted, so one page may consume more than pageSize lines. Returns true when readLine
     * returned null.
     */
    final boolean readRows(long pageSize) throws IOException {
        boolean endReached = false;
        int index = 0;
        emptyFile = false;
        Pattern.compile("[" + delimiters + "]");
        while (index < pageSize && !endReached) {
            String line;
            if ((line = reader.readLine()) == null) {
                endReached = true;
                atEnd = true;
                // emptyFile describes this call only: it is true when the end came before any row
                // on this page was accepted.
                if (index == 0) {
                    emptyFile = true;
                }
            } else {
                line = line.trim();

                String[] values;
                String[] split = DataUtils.split(line, delimiters, quote);
                String[] clean = DataUtils.stripQuotes(split, '"', delimiters);
                values = DataUtils.applyFilters(clean, attributes);

                if (values != null) {
                    if (values.length == rows[index].length - 1) {
                        // The row number continues from rowsRead, so the first row of the file is
                        // 1 and numbering runs on across pages.
                        rows[index][0] = Long.toString(rowsRead + 1);
                        for (int i = 0; i < values.length; i++) {
                            this.rows[index][i + 1] = values[i];
                        }
                        rowsRead++;
                        index++;
                    }
                }

            }

        }

        // Leftover rows are blanked only on a partial page; when no row is accepted, the buffer
        // keeps the previous page's contents.
        if (index > 0 && index < pageSize) {
            // clean up any leftover unused rows
            for (int i = index; i < pageSize; i++) {
                for (int k = 0; k < rows[i].length; k++) {
                    rows[i][k] = "";
                }
            }
        }

        // With pageSize 100, a full first page leaves rowsRead at 100, giving endRow 99 and
        // startRow 0, shown as 1 to 100. A next page of 37 rows gives endRow 136 and startRow 100,
        // shown as 101 to 137. With no rows accepted, startRow is endRow minus 99.
        endRow = rowsRead - 1;
        if (index > 0) {

            startRow = endRow - index + 1;
        } else {
            startRow = endRow - pageSize + 1;
        }

        return endReached;

    }

    /**
     * Shows the zero-based bounds as one-based values, then fires a data change so the table
     * redraws the rewritten buffer.
     */
    final void updateRangeLabels() {

        fromField.setText(Long.toString(startRow + 1));
        toField.setText(Long.toString(endRow + 1));
        tableModel.fireTableDataChanged();

    }

    /**
     * Starts from where the reader stopped. If the end has not been reached and that offset lies
     * beyond the newest stored page, it is stored as a new page node. Otherwise the method steps
     * to the next stored node, unless that node is the pager's second one, and seeks there.
     * rowsRead is not reset, so numbering continues from the current page.
     */
    final boolean readNextPage(long pageSize) throws IOException {
        position = reader.getBytePosition();
        if (!atEnd && position > lastPosition && !emptyFile) {
            // remember where the new page starts
            currentPage = new ListNode(this, position);
            pager.link(currentPage);
            lastPosition = position;
        } else if (currentPage.getNext() != pager.getSecond()) {
            currentPage = currentPage.getNext();
            position = currentPage.getValue();
        }
        reader.seekTo(position);
        boolean endReached = readRows(pageSize);
        updateRangeLabels();
        return endReached;
    }

    final boolean readPreviousPage(long pageSize) throws IOException {
        boolean endReached = false;
        // On the first page the predecessor is the pager's first node, so nothing is read and
        // false is returned.
        if (currentPage.getPrev() != pager.getFirst()) {
            currentPage = currentPage.getPrev();
            position = currentPage.getValue();
            // move the row counter back to the start of the previous page
            if (rowsRead % pageSize > 0) {
                rowsRead -= rowsRead % pageSize;
                rowsRead = Math.max(rowsRead - pageSize, 0);
            } else {
                rowsRead = Math.max(rowsRead - 2 * pageSize, 0);
            }
            reader.seekTo(position);
            endReached = readRows(pageSize);
            updateRangeLabels();
        }
        return endReached;
    }

    // releases resources
    public final void releaseResources() {
        // The frame is disposed first, the reader is closed with close failures ignored, the pager
        // nodes are released, and references to components and data are dropped.
        super.dispose();
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
        fromSpinner = null;
        fromField = null;
        toField = null;
        pagePanel = null;
        if (pager != null) {
            pager.release();

        }
        table = null;
        tableModel = null;
        columns = null;
        app = null;
        headers = null;
        rows = null;
        toField = null;

        fileType = null;
        delimiters = null;
        attributes = null;
        pagePanel = null;
        statusBar = null;
    }

}
