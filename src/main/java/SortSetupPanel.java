import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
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
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Interface panel for user to specify the attributes by which to
 * sort a dataset
 */
final class SortSetupPanel {

    private File inputFile;
    private File outputFile;
    private ProjectSettings settings;
    private ProjectSettings parentSettings;
    private Attribute[] attributes;
    private String relationName;
    FlowNode mainWindow;
    private JTabbedPane tabbedPane;
    private String filePrefix = "sort_";
    private JTable table = null;
    private Font font = DataUtils.defaultFont;
    AttributeTableModel27 attributeTableModel = null;
    SortableTableModel sortTableModel = null;
    int pendingCount;
    /**
     * -1 means no sort key is chosen; startSorting refuses to run while it is -1.
     */
    int selectedAttribute;
    private JRadioButton ascendingButton;
    private JRadioButton descendingButton;
    private boolean descending;

    private JSpinner runSizeSpinner;
    private JSpinner mergeOrderSpinner;
    /**
     * runSize and mergeOrder stay 0 until startSorting reads the spinners.
     */
    private int runSize;
    private int mergeOrder;
    private String attributeName;
    /**
     * Holds the output delimiter, not a display name; finishSorting stores it as the description.
     */
    private String outputName;

    StoppableProgressPanel progressHandler;
    private MessagePanel statusBar;
    private FileChooserPanel outputChooser;
    private StatusLabel progressDialog;
    private String outputRelation;
    private OutputOptionsPanel sortProcessor;
    private ReaderFactory sortFilter;
    private JButton firstButton;
    private JButton secondButton;
    private JButton startButton;
    private File initialFile;

    /**
     * Constructor
     */
    SortSetupPanel() {
    }

    /**
     * Builds the sort setup panel
     *
     * @param ps the settings to use for this project
     * @param mf the parent application window
     *
     * @param pane the main tabbed pane
     * @param sb status bar object
     * @param ph progress handler
     *
     * @param sm progress dialog
     * @param firstButton first button
     *
     * @param secondButton second button
     * @param startButton start button
     * @param nextInput the initial input file
     *
     * @return the main panel build by this method
     */
    final JPanel buildPanel(ProjectSettings ps, FlowNode mf, JTabbedPane pane,
            MessagePanel sb, StoppableProgressPanel ph, StatusLabel sm,
            JButton firstButton, JButton secondButton, JButton startButton, File nextInput) {

        JPanel mainPanel = new JPanel();

        tabbedPane = pane;
        mainWindow = mf;
        parentSettings = ps;

        // initializes the selected attribute
        selectedAttribute = -1;

        FlowNode current = DataUtils.findSourceNode(mainWindow);
        ProjectSettings sourceSettings = (ProjectSettings) current.getOutParams().clone();

        // Input and output both start as the current node's output file; startSorting later
        // replaces outputFile with the file picked in the chooser.
        inputFile = sourceSettings.getOutputFile();
        outputFile = sourceSettings.getOutputFile();

        // obtains sortable attributes
        attributes = sourceSettings.getEntries();
        settings = sourceSettings;
        attributeName = settings.getDescription();
        // getPrefix must not return null here, since it is trimmed.
        relationName = settings.getPrefix().trim();
        statusBar = sb;
        progressHandler = ph;
        progressDialog = sm;
        initialFile = nextInput;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.startButton = startButton;

        // clears any existing messages in the message dialog panel
        statusBar.setMessage("");

        JPanel contentPanel = new JPanel(new BorderLayout());

        // builds panel for attribute selection
        JPanel topPanel = new JPanel(new GridLayout(3, 1));
        // The 150-pixel struts on both sides keep the table centred and narrower than its box.
        Box attributeBox = Box.createHorizontalBox();
        attributeBox.setBorder(new TitledBorder("Select the Sort Key"));
        attributeBox.add(Box.createHorizontalStrut(150));
        JPanel ap = new JPanel(new BorderLayout());

        // creates the model holding the attributes
        attributeTableModel = new AttributeTableModel27(
                this, attributes);

        // wraps it in a sortable table model
        sortTableModel = new SortableTableModel(attributeTableModel);
        table = new JTable(sortTableModel);
        table.setFont(font);

        // creates header with attribute indicator
        sortTableModel.setTableHeader(table.getTableHeader());

        // initializes table with default size
        Dimension viewportSize = new Dimension(0, 0);
        // A zero preferred viewport leaves the table's size to the grid layout instead of the
        // JTable default.
        table.setPreferredScrollableViewportSize(viewportSize);
        TableColumnModel colModel = table.getColumnModel();

        // sets data specific column sizes
        if (colModel != null && colModel.getColumnCount() > 0) {
            // Columns 0, 1 and 3 are capped at three quarters of their starting width with integer
            // division, e.g. 75 becomes 56. Indices up to 3 are read, so the model needs at least
            // four columns.
            TableColumn col = colModel.getColumn(0);
            int tempWidth = col.getWidth();
            tempWidth = 3 * tempWidth / 4;
            col.setMaxWidth(tempWidth);
            TableColumn col2 = colModel.getColumn(1);
            int tempWidth2 = col2.getWidth();
            tempWidth2 = 3 * tempWidth2 / 4;
            col2.setMaxWidth(tempWidth2);
            TableColumn col3 = colModel.getColumn(2);
            TableColumn col4 = colModel.getColumn(3);
            int tempWidth4 = col4.getWidth();
            tempWidth4 = 3 * tempWidth4 / 4;
            col4.setMaxWidth(tempWidth4);
            // Column 0 gets its own renderer, which is given this panel.
            colModel.getColumn(0).setCellRenderer(new HeaderColorRenderer(this));
        }

        // creates scroll panel
        JScrollPane sPane = new JScrollPane(table);
        ap.add(sPane, "Center");
        // Only one row can be chosen as the sort key at a time.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ListSelectionModel rowSM = table.getSelectionModel();
        rowSM.addListSelectionListener(new SelectionListener2(this));
        attributeBox.add(ap);
        attributeBox.add(Box.createHorizontalStrut(150));
        topPanel.add(attributeBox);

        // creates panel for the sort options
        // builds the sort option panel
        Box optionBox = Box.createVerticalBox();
        optionBox.setBorder(BorderFactory.createTitledBorder(
                "Sorting Options"));

        // builds the radio buttons
        JPanel orderPanel = new JPanel();
        ascendingButton = new JRadioButton(
                "Ascending ");
        descendingButton = new JRadioButton(
                "Descending ");

        // defines the sort option group
        // creating the button group
        ButtonGroup pon = new ButtonGroup();
        pon.add(ascendingButton);
        pon.add(descendingButton);

        // selects the ascending order option by default      
        ascendingButton.setSelected(true);

        // adds the options to a basic panel
        JPanel op = new JPanel(new GridLayout(1, 2));
        op.add(ascendingButton);
        op.add(descendingButton);

        // adds the borders
        op.setBorder(new TitledBorder(
                new EtchedBorder(), "Sort Order"));

        // adds the sub-panel and the sort option panel
        orderPanel.add(op);
        optionBox.add(orderPanel);

        // builds algorithm options panel
        JPanel algorithmPanel;
        // Two rows of label and spinner, with 5-pixel gaps.
        algorithmPanel = new JPanel(new GridLayout(2, 2, 5, 5));
        JLabel runSizeLabel;
        JLabel mergeLabel;
        runSizeLabel = new JLabel("Initial Run Size: ");
        mergeLabel = new JLabel("Merge Order (k): ");
        // Run size is limited to 1..1000 with default 100; merge order to 2..10 with default 2.
        runSizeSpinner = new JSpinner(
                new SpinnerNumberModel(100, 1, 1000, 1));
        mergeOrderSpinner = new JSpinner(
                new SpinnerNumberModel(2, 2, 10, 1));

        // adds components to the panel
        algorithmPanel.add(runSizeLabel);
        algorithmPanel.add(runSizeSpinner);
        algorithmPanel.add(mergeLabel);
        algorithmPanel.add(mergeOrderSpinner);
        JPanel al = new JPanel();
        al.add(algorithmPanel);
        optionBox.add(al);
        topPanel.add(optionBox);

        /**
         * Output file selection
         *
         * builds the save file name
         */
        outputChooser = new FileChooserPanel();

        // initializes the output processing class
        sortProcessor = new OutputOptionsPanel(
                attributes, inputFile, statusBar, outputChooser);
        Box outputBox = sortProcessor.createOutputPanel();

        /**
         * Default output file name
         */
        int formatIndex = sortProcessor.getFormatCombo().getSelectedIndex();
        // The default name uses the extension of the format selected when the panel is built, with
        // the sort_ prefix, and is derived from the input file.
        String extension = sortProcessor.extensionFor(formatIndex);
        String defaultName = DataUtils.buildOutputFile(
                filePrefix, extension, inputFile).getName();

        /**
         * Builds the save file chooser panel
         *
         * gets delimiter for output
         */
        String delimiter = settings.getDescription();

        // The delimiter passed on is the same getDescription value kept in attributeName.
        sortProcessor.setDelimiter(delimiter);

        outputBox.add(outputChooser.createFilePanelWithFilter(
                inputFile, defaultName,
                sortProcessor.formatCode(), "   Output File:"));
        topPanel.add(outputBox);


        // adds the panel to the content panel
        contentPanel.add(topPanel, "Center");
        // The panel created at the top is replaced; callers get contentPanel.
        mainPanel = contentPanel;
        return mainPanel;
    }

    /**
     * Recomputes the preprocessing parameters based on the most
     * recent preprocessing steps
     *
     * @param ps project settings with current parameters
     */
    final public void updateSettings(ProjectSettings ps) {

        // sets the new parameters
        parentSettings = ps;

        // sets up settings for the current stage of processing
        FlowNode node = DataUtils.findSourceNode(mainWindow);

        // settings for attribute selection
        ProjectSettings sourceSettings = (ProjectSettings) node.getOutParams().clone();

        // obtains project settings for current node
        inputFile = sourceSettings.getOutputFile();
        outputFile = sourceSettings.getOutputFile();

        // obtains attributes from the project settings
        attributes = sourceSettings.getEntries();
        // Files, attributes and names are re-read from the current node, as in buildPanel.
        settings = sourceSettings;
        attributeName = settings.getDescription();
        relationName = settings.getPrefix().trim();
        // Points the parent settings at the current node's output so the sort reads it.
        // selectedAttribute is not reset, so a row chosen for the earlier attribute list stays in
        // effect.
        parentSettings.setInputFile(outputFile);

        // updates the original attribute table variables
        attributeTableModel.setAttributes(this.attributes);

        // clears any messages on the message panel
        statusBar.setMessage("");
    }

    /**
     * Gets the selected attribute for sorting
     *
     * @return the selected attribute
     */
    final public int getSelectedAttribute() {
        // -1 until a row has been selected.
        return selectedAttribute;
    }

    /**
     * Gets the name of the selected attributes
     *
     * @return the attribute name
     */
    final public String getAttributeName() {
        return attributeName;
    }

    /**
     * Gets the name of the output display
     *
     * @return the output name
     */
    final public String getOutputName() {
        // null until startSorting; holds the delimiter from the output options.
        return outputName;
    }

    /**
     * Gets the settings for this dataset
     *
     * @return the settings
     */
    final public ProjectSettings getSettings() {
        return settings;
    }

    /**
     * Gets the status log writer
     *
     * @return the status log writer
     */
    final public MessagePanel getStatusBar() {
        return statusBar;
    }

    /**
     * Gets the progress handler
     *
     * @return the progress handler
     */
    final public StatusLabel getProgressDialog() {
        return progressDialog;
    }

    /**
     * Gets the input file
     *
     * @return the input file
     */
    final public File getInputFile() {
        return inputFile;
    }

    /**
     * Gets the output file
     *
     * @return the output file
     */
    final public File getOutputFile() {
        return outputFile;
    }

    /**
     * Gets the output file writing options
     *
     * @return the output options
     */
    final public OutputOptionsPanel getSortProcessor() {
        return sortProcessor;
    }

    /**
     * Gets the initial sort run size
     * @return the initial run size
     */
    final public int getRunSize() {
        // 0 until startSorting reads the spinner.
        return runSize;
    }

    /**
     * Gets the merge order of the algorithm
     *
     * @return the merge order
     */
    final public int getMergeOrder() {
        // 0 until startSorting reads the spinner.
        return mergeOrder;
    }

    /**
     * Gets the filter reading the input data
     *
     * @return the filter
     */
    final public ReaderFactory getSortFilter() {
        // null until startSorting builds it.
        return sortFilter;
    }

    /**
     * Gets the initial input file
     *
     * @return the initial file
     */
    final public File getInitialFile() {
        return initialFile;
    }

    /**
     * Gets the first button
     *
     * @return the first button
     */
    final public JButton getFirstButton() {
        return firstButton;
    }

    /**
     * Gets the second button
     *
     * @return the second button
     */
    final public JButton getSecondButton() {
        return secondButton;
    }

    /**
     * Gets the start button
     *
     * @return the start button
     */
    final public JButton getStartButton() {
        return startButton;
    }

    /**
     * Starts the sorting process
     *
     * @exception IOException thrown if error in file reading/writing
     */
    final public void startSorting() throws IOException {

        // cleans any existing messages from the message panel
        statusBar.setMessage("");

        // checks to make sure attribute to sort by has been selected
        if (selectedAttribute == -1) {
            // The exception carries a user-facing message; no file work has started yet.
            throw new IOException("Please select the attribute by which to sort.");
        }

        // sets the new title on the main tabbed pane
        int s = tabbedPane.getSelectedIndex();
        mainWindow.setSubtitle(tabbedPane.getTitleAt(s));

        //gets the output file
        outputFile = outputChooser.getSelectedFile();
        // A null selection is reported the same way, through the exception.
        if (outputFile == null) {
            throw new IOException("Invalid output file!");
        }

        // checks to see if the output file already exists
        if (outputFile.exists()) {

            // Only checked when the output already exists. Paths are compared ignoring case; a
            // match shows a message and returns normally without throwing.
            if (outputFile.getCanonicalPath().equalsIgnoreCase(inputFile.getCanonicalPath())) {
                DataUtils.showMessage("<html>Output file cannot be the same as input file."
                        + "<br>Please change output file name " + outputFile.getName() + ".</html>");
                return;
            }
            String message = "<html>File " + outputFile.getName() + " already exists." + "<br>" + "Overwrite?</html>";
            // Only a result of 0 (Yes) goes on and overwrites; any other value keeps the panel open
            // for a new name.
            int selection = DataUtils.confirm(message);
            if (selection != JOptionPane.YES_OPTION) {
                return;
            }
        }
        outputFile.setWritable(true);

        // sets up the sort filter and the sort order
        if (ascendingButton.isSelected()) {
            descending = true;
        } else {
            descending = false;
        }

        // initialize the run size and merge order
        runSize = ((Integer) runSizeSpinner.getValue()).intValue();
        mergeOrder = ((Integer) mergeOrderSpinner.getValue()).intValue();

        // clears any annotations
        mainWindow.setNote("");

        // clears out the status log
        statusBar.setMessage("");

        // sets up the value comparator
        ValueComparator comparator = new ValueComparator(descending, relationName);
        sortFilter = new ReaderFactory(comparator);

        // stores the delimiter and relation type for storage later
        outputName = sortProcessor.getDelimiter();
        outputRelation = sortProcessor.formatCode();

        // Progress is reset before the worker exists, so it starts from zero.
        progressHandler.reset();
        progressDialog.setMessage("Processing, please wait ...");

        // disables the start button while processing
        startButton.setEnabled(false);
        // Everything the worker reads through the getters must be set before this point. The start
        // button is not re-enabled in this class.
        ExternalSortWorker sortWorker = new ExternalSortWorker(this);

        // adds listener for monitoring the progress of the thread
        sortWorker.addPropertyChangeListener(new ProgressPropertyListener(this, sortWorker));
        // execute returns at once and the sort runs on a background thread, so startSorting
        // returns before any output is written.
        sortWorker.execute();
    }

    /**
     * Finishes the sorting process
     */
    final public void finishSorting() {

        // sets settings for the sort property handler
        parentSettings.setInputFile(outputFile);
        // Relies on outputFile, outputName and outputRelation set by startSorting. Input and
        // output both become the sorted file, so the next stage starts from it.
        parentSettings.setOutputFile(outputFile);
        parentSettings.setDescription(outputName);
        parentSettings.setSuffix(outputRelation);
        parentSettings.setEntries(attributes);
        mainWindow.setFile(outputFile);

        // sets the node model
        NamedDataSource sortNode = new NamedDataSource(parentSettings);
        // The new node is built from parentSettings, then the same settings become the window's
        // out params.
        mainWindow.setNodeModel(sortNode);
        mainWindow.setOutParams(parentSettings);

        // Every tab except the selected one is disabled, so the user stays on this step's result.
        int ts = tabbedPane.getTabCount();
        int s = tabbedPane.getSelectedIndex();

        // disables all tabs other than the selected one
        for (int i = 0; i < ts;
                i++) {
            if (s != i) {
                tabbedPane.setEnabledAt(i, false);
            }
        }
        tabbedPane.repaint();

        // updates the subtitle
        mainWindow.setSubtitle(
                tabbedPane.getTitleAt(
                s));

        // makes current buttons to be invisible
        mainWindow.setVisible(false);
        mainWindow.notifySelected();

        // updates the processing state
        mainWindow.setProcessed(true);
        mainWindow.requestRepaint();
        // The full path of the written file goes to the shared log area.
        DataPreparator.logArea.append("\nCreated file: " + outputFile.getPath());
    }

    /**
     * Releases resources used up by this class
     */
    final public void releaseResources() {

        // releases any resources used up in operation
        inputFile = null;
        // After this, most methods here throw NullPointerException; call it only when the panel is
        // no longer used.
        outputFile = null;
        settings = null;
        parentSettings = null;
        if (attributes != null) {
            // Each entry is cleared before the array is dropped; a null element would throw.
            for (int i = 0; i < attributes.length; i++) {
                attributes[i].clear();
            }

            attributes = null;
        }
        relationName = null;
        mainWindow = null;
        tabbedPane = null;
        filePrefix = null;
        table = null;
        font = null;
        if (attributeTableModel != null) {
            // The table model gets its own release before the reference is dropped.
            attributeTableModel.release();
            attributeTableModel = null;
        }

        sortTableModel = null;
        ascendingButton = null;
        descendingButton = null;
        runSizeSpinner = null;
        mergeOrderSpinner = null;
        progressHandler = null;
        statusBar = null;
        attributeName = null;
        outputChooser = null;
        progressDialog = null;
    }
}
