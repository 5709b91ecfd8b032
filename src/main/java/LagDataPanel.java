/*
 * Builds a Swing panel where the user picks attributes of a data set, a lag value, and an output
 * file and format, then writes the result on a background worker. createPanel copies the session's
 * source-node output settings into fields and then builds the table, lag spinner and output
 * controls from them. setDataSet refreshes those fields and the table while the session is
 * unprocessed. startProcessing checks the output file, copies the current UI choices into fields,
 * and starts a FileProcessingWorker2 built from this panel. clear releases every reference held by
 * the panel.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

final class LagDataPanel {
	
    /**
     * The spinner's value is copied into lag only when startProcessing runs.
     */
    JSpinner lagSpinner;
    /**
     * buildPanel sets this to 1 while the spinner starts at 0, so it matches the spinner only
     * after startProcessing reads it.
     */
    int lag;
    protected File inputFile;
    protected File outputFile; 
    protected ProjectSettings dataSet;
    protected ProjectSettings sourceDataSet;
    protected Attribute[] attributes;
    protected Attribute[] originalAttributes;
    protected String relationName;
    protected FlowNode session;
    protected JTabbedPane tabbedPane;
    protected int numAttributes;
    protected File contextFile = null;
    protected StoppableProgressPanel resetHandler;    
    protected StatusLabel statusHandler;
    protected MessagePanel logger;
    /**
     * Holds dataSet.getQuoteChar(); it is set in createPanel and read again at each
     * startProcessing.
     */
    protected char classIndex;
    protected OutputOptionsPanel lagOptions;
    /**
     * Prepended to the input file's name to form the default output file name; clear sets it to
     * null.
     */
    private String prefix = "ts_";
    private FileChooserPanel outputChooser;
    AttributeSelectTableModel attributeModel = null;
    private SortableTableModel sorter = null;
    private JTable attributeTable = null;
    private Font tableFont = DataUtils.defaultFont;
    JTextField selectedCountField;
    /**
     * Counted once in buildSelectionButtons from the rows whose select column is true.
     */
    int selectedCount;
    private JButton selectAllButton;
    private JButton deselectAllButton;
    /**
     * Index of the table column whose Boolean value marks a row as selected.
     */
    int selectColumn = 4;
    protected String outputName;
    protected String lagName;
    /**
     * Snapshot of the selected row indices, taken in startProcessing just before the worker is
     * created.
     */
    protected int selectedIndices[];
    JButton prevButton;
    JButton nextButton;
    JButton runButton;
    protected SwingWorker worker;

    /**
     * Every field that buildPanel reads (attributes, inputFile, dataSet) is assigned before it is
     * called. The settings come from a clone of the session's source node's output parameters
     * rather than from the source argument, which is stored only as sourceDataSet.
     */
    final JPanel createPanel(ProjectSettings source, FlowNode currentSession, JTabbedPane tabs, MessagePanel messageLogger, StoppableProgressPanel resetter, StatusLabel status, JButton next, JButton previous, JButton run, File file)
    {
        JPanel panel = new JPanel();
        tabbedPane = tabs;
        session = currentSession;
        sourceDataSet = source;
        // Working on a clone keeps later edits to dataSet off the node's own parameter object.
        ProjectSettings params = (ProjectSettings)DataUtils.findSourceNode(session).getOutParams().clone();
        inputFile = params.getOutputFile();
        outputFile = params.getOutputFile();
        attributes = params.getEntries();
        dataSet = params;
        relationName = dataSet.getPrefix().trim();
        // numAttributes takes the data set's margin value.
        numAttributes = dataSet.getMargin();
        nextButton = next;
        prevButton = previous;
        contextFile = file;
        logger = messageLogger;
        resetHandler = resetter;
        statusHandler = status;
        runButton = run;
        new ValueCleaner2(dataSet);
        classIndex = dataSet.getQuoteChar();
        panel = buildPanel();
        return panel;
    }

    public final void setDataSet(ProjectSettings source)
    {
        // Once the session is processed the panel keeps its old data set and table contents.
        if(!session.isProcessed())
        {
            sourceDataSet = source;
            ProjectSettings params = (ProjectSettings)DataUtils.findSourceNode(session).getOutParams().clone();
            inputFile = params.getOutputFile();
            outputFile = params.getOutputFile();
            attributes = params.getEntries();
            dataSet = params;
            relationName = dataSet.getPrefix().trim();
            // attributeModel is created in buildPanel, so createPanel must have run before this
            // call.
            attributeModel.reload(attributes);
            logger.setMessage("");
        }
    }

    private JPanel buildPanel()
    {
        JPanel mainPanel = new JPanel(new GridLayout(3, 1));
        JPanel attributePanel = new JPanel(new BorderLayout());
        attributePanel.setBorder(BorderFactory.createTitledBorder("Select the attributes to be included in the resulting data set"));
        attributeModel = new AttributeSelectTableModel(this, attributes);
        sorter = new SortableTableModel(attributeModel);
        attributeTable = new JTable(sorter);
        attributeTable.setFont(tableFont);
        sorter.setTableHeader(attributeTable.getTableHeader());
        attributeTable.setPreferredScrollableViewportSize(new Dimension(600, 180));
        TableColumnModel columnModel;
        // The width rules run only when the model has columns, and then they address columns 0
        // through 4. For example, a starting width of 80 gives columns 0 and 1 a maximum of 60.
        if((columnModel = attributeTable.getColumnModel()) != null && columnModel.getColumnCount() > 0)
        {
            TableColumn column;
            (column = columnModel.getColumn(0)).setMaxWidth(3 * column.getWidth() / 4);
            (column = columnModel.getColumn(1)).setMaxWidth(3 * column.getWidth() / 4);
            (column = columnModel.getColumn(2)).setWidth(3 * column.getWidth());
            (column = columnModel.getColumn(3)).setMaxWidth(column.getWidth());
            (column = columnModel.getColumn(4)).setMaxWidth(column.getWidth());
            // Column 0 gets a renderer that holds this panel, so it can read the panel's state
            // when drawing cells.
            columnModel.getColumn(0).setCellRenderer(new MarkedCellRenderer(this));
        }
        attributePanel.add(new JScrollPane(attributeTable), "Center");
        ListSelectionModel selectionModel;
        (selectionModel = attributeTable.getSelectionModel()).addListSelectionListener(new ListSelectionHandler(this));
        attributePanel.add(buildSelectionButtons(), "East");
        outputChooser = new FileChooserPanel();
        lagOptions = new OutputOptionsPanel(attributes, inputFile, logger, outputChooser);
        Box outputBox = lagOptions.createOutputPanel();
        JComboBox formatCombo = lagOptions.getFormatCombo();
        // The renderer and the restricted model both take this panel, so the panel's state decides
        // how entries are drawn and which may be chosen.
        formatCombo.setRenderer(new DisabledListRenderer(this));
        formatCombo.setEditable(false);
        // copy the existing format entries into a model that restricts the selection
        DefaultComboBoxModel formatModel = new RestrictedComboBoxModel(this);
        int j = formatCombo.getItemCount();
        for(int k = 0; k < j; k++)
        {
            formatModel.addElement((String)formatCombo.getItemAt(k));
        }

        formatCombo.setModel(formatModel);
        // Index 4 is selected by default, so the format list needs at least five entries. That
        // format's short extension names the default output file.
        formatCombo.setSelectedIndex(4);
        int selected = formatCombo.getSelectedIndex();
        // The default name joins prefix, input file and extension, and is passed to the file
        // chooser as its initial name.
        String fileName = DataUtils.buildOutputFile(prefix, lagOptions.shortExtensionFor(selected), inputFile).getName();
        String s = dataSet.getDescription();
        lagOptions.setDelimiter(s);
        outputBox.add(outputChooser.createFilePanelWithFilter(inputFile, fileName,
        		 lagOptions.formatCode(), "   Output File:"));
        mainPanel.add(attributePanel);
        JPanel pastLagPanel = new JPanel(new BorderLayout());
        Box box = Box.createVerticalBox();
        JPanel defaultTextFieldPlusLabel = new JPanel();
        defaultTextFieldPlusLabel.setBorder(BorderFactory.createTitledBorder("Specify Lag Value"));
        defaultTextFieldPlusLabel.add(new JLabel("Lag:"));
        JPanel spinnerPanel = new JPanel();
        // The lag may range from 0 to one less than dataSet.getLastModified() cast to int, in
        // steps of 1. For example, a value of 12 allows lags 0 to 11.
        SpinnerNumberModel spinnerModel = new SpinnerNumberModel(new Integer(0), new Integer(0), new Integer(((int)this.dataSet.getLastModified()) - 1), new Integer(1));
        this.lagSpinner = new JSpinner(spinnerModel);
        this.lagSpinner.setPreferredSize(new Dimension(70, 20));
        this.lagSpinner.addChangeListener(new SpinnerChangeListener3(this));
        this.lagSpinner.setEnabled(true);
        this.lag = 1;
        spinnerPanel.add(this.lagSpinner);
        defaultTextFieldPlusLabel.add(spinnerPanel);
        box.add(Box.createVerticalGlue());
        box.add(defaultTextFieldPlusLabel);
        box.add(Box.createVerticalGlue());
        pastLagPanel.add(box, "Center");
        mainPanel.add(pastLagPanel);
        mainPanel.add(outputBox);
        return mainPanel;
    }

    private JPanel buildSelectionButtons()
    {
        JPanel buttonPanel = new JPanel();
        Box box = Box.createVerticalBox();
        selectedCountField = new JTextField(5);
        selectedCountField.setEditable(false);
        selectedCount = 0;
        // The counter visits every attribute row and casts each row's select-column value to
        // Boolean, so a null value or one of another type would throw here.
        for(int i = 0; i < attributes.length; i++)
        {
        	boolean selected;
            if(selected = ((Boolean)attributeModel.getValueAt(i, selectColumn)).booleanValue())
            {
                selectedCount++;
            }
        }

        // The field is not editable; it only shows the count of rows selected when the panel was
        // built.
        selectedCountField.setText(Integer.toString(selectedCount));
        deselectAllButton = new JButton("Deselect All");
        deselectAllButton.addActionListener(new DeselectAllListener4(this));
        selectAllButton = new JButton("Select All");
        selectAllButton.addActionListener(new SelectAllListener4(this));
        buttonPanel.setLayout(new BorderLayout());
        box.add(Box.createVerticalGlue());
        box.add(deselectAllButton);
        box.add(selectAllButton);
        buttonPanel.add(box, "Center");
        return buttonPanel;
    }

    public final void startProcessing() throws IOException
    {
        logger.setMessage("");
        // The session subtitle is set from whichever tab is showing when the run starts.
        int i = tabbedPane.getSelectedIndex();
        session.setSubtitle(tabbedPane.getTitleAt(i));
        session.setNote("");
        // The chooser's result is read fresh on each run, and a null result stops the run with an
        // IOException.
        outputFile = outputChooser.getSelectedFile();
        if(outputFile == null)
        {
            throw new IOException("Invalid output file name.");
        }
        if(outputFile.exists())
        {
            // Canonical paths are compared ignoring case, and only when the output file already
            // exists.
            if(outputFile.getCanonicalPath().equalsIgnoreCase(inputFile.getCanonicalPath()))
            {
            	// The error is shown and the method returns before any settings are copied or the
            	// worker is started.
            	String s = "<html>Output file cannot be the same as input file." + "<br>" + "Please change output file name " + outputFile.getName() + "." + "</html>";
            	DataUtils.showError(s);
                return;
            }
            String s1 = "<html>File " + outputFile.getName() + " already exists." + "<br>" + "Overwrite?" + "</html>";
            int j;
            // Only Yes goes on and overwrites the file; any other reply returns without
            // writing.
            if((j = DataUtils.confirm(s1)) != JOptionPane.YES_OPTION)
            {
                return;
            }
        }
        // The file is made writable before the worker is created, so an existing read-only file
        // the user agreed to overwrite can be written.
        outputFile.setWritable(true);
        session.setNote("");
        classIndex = dataSet.getQuoteChar();
        outputName = lagOptions.getDelimiter();
        lagName = lagOptions.formatCode();
        // These snapshots fix the delimiter, format code, lag and selection for this run, so later
        // UI changes do not reach it.
        lag = ((Integer)lagSpinner.getValue()).intValue();
        // The model's list of Integer row indices is unboxed into a plain int array.
        ArrayList indices = attributeModel.getSelectedIndices();
        selectedIndices = new int[indices.size()];
        for(int k = 0; k < indices.size(); k++)
        {
            selectedIndices[k] = ((Integer)indices.get(k)).intValue();
        }

        // Progress and status are reset, and Run is disabled, before the worker exists. Nothing in
        // this method enables Run again.
        resetHandler.reset();
        statusHandler.setMessage("Processing, please wait ...");
        runButton.setEnabled(false);

        // Any earlier worker reference is dropped without being cancelled, and a new worker is
        // built for each run.
        if(worker != null)
        {
            worker = null;
        }
        worker = new FileProcessingWorker2(this);
        // The listener is attached before execute() so it receives the worker's property changes
        // from the start.
        worker.addPropertyChangeListener(new DialogProgressListener(this));
        worker.execute();
    }

    /**
     * After clear, the panel holds nulls in session, attributeModel's data source fields and
     * handlers. Calling setDataSet or startProcessing afterwards would fail on those nulls.
     */
    public final void clear()
    {
        inputFile = null;
        outputFile = null;
        contextFile = null;
        dataSet = null;
        sourceDataSet = null;
        if(attributes != null)
        {
            // Each attribute is cleared before the array reference is dropped. Other holders of
            // these objects see them cleared too.
            for(int i = 0; i < attributes.length; i++)
            {
                attributes[i].clear();
            }

            attributes = null;
        }
        if(originalAttributes != null)
        {
            for(int j = 0; j < originalAttributes.length; j++)
            {
                originalAttributes[j].clear();
            }

            originalAttributes = null;
        }
        relationName = null;
        session = null;
        tabbedPane = null;
        prefix = null;
        outputChooser = null;
        resetHandler = null;
        logger = null;
        statusHandler = null;
        lagOptions = null;
        lagName = null;
        outputName = null;
        selectedIndices = null;
        worker = null;
    }


}
