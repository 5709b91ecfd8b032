/*
 * Sets up and runs the split of a data set into two output files on one chosen attribute. init
 * stores the tab pane, flow node and message widgets, takes its attributes, input file and
 * separator from a clone of the source node's output settings, and then builds the UI. That UI is
 * an attribute table with a single-selection listener, plus output options and two file choosers
 * with default names. execute checks that an attribute is chosen and that the output files are
 * valid and not the input file, asks before overwriting, disables the run button and starts
 * DataSplitWorker. init must come before setDataSet and execute because buildUI creates the table
 * model and choosers that they use, and release clears everything afterwards.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Splits a data set on an attribute.
 */
final  class SplitConfigPanel
{
    File inputFile;

    File outputFile1;

    File outputFile2;

    ProjectSettings dataSet;

    ProjectSettings originalDataSet;

    ProjectSettings workingDataSet;

    Attribute[] attributes;

    Attribute[] splitAttributes;

    String title;

    FlowNode context;

    JTabbedPane tabbedPane;

    /**
     * Passed to DataUtils.buildOutputFile when the two default output names are built.
     */
    String tempPrefix = "csplit_";

    JPanel extraPanel;

    private JTable attributeTable = null;

    private Font tableFont = DataUtils.defaultFont;

    AttributeTableModel2 attributeTableModel = null;

    SortableTableModel attributeModelWrapper = null;

    int splitCount;

    /**
     * The value -1 means no attribute is chosen, and execute then throws instead of starting a
     * split.
     */
    int selectedAttr; // attr on which to split

    String splitMode;

    StoppableProgressPanel progressDisplay;

    MessagePanel statusBar;

    FileChooserPanel output1Chooser;

    FileChooserPanel output2Chooser;

    StatusLabel logger;

    JButton runButton;

    String suffix;

    OutputOptionsPanel splitOptions;

    /**
     * Taken from the settings' quote character.
     */
    char separator;

    protected SwingWorker splitWorker;

    SplitConfigPanel()
    {
        // The returned format is discarded.
        NumberFormat.getNumberInstance();
    }

    /**
     *
     * @return the split panel
     */
    final JPanel init(ProjectSettings input, FlowNode node,
            JTabbedPane tabs, MessagePanel messagePanel,
            StoppableProgressPanel progressDisplay, StatusLabel status,
            JButton runButton)
    {
        JPanel panel = new JPanel();
        FlowNode operation;
        ProjectSettings set;

        this.tabbedPane = tabs;

        this.context = node;

        this.originalDataSet = input;

        // A cloned working copy kept next to the original input settings.
        workingDataSet = (ProjectSettings) originalDataSet.clone();

        selectedAttr = - 1;

        // The attributes, input file, title and separator come from the source node's output
        // settings, not from the input argument.
        operation = DataUtils.findSourceNode(context);

        set = (ProjectSettings) operation.getOutParams().clone();

        // Load the attributes using the set (determined from context)

        attributes = set.getEntries();

        inputFile = set.getOutputFile();

        dataSet = set;

        // Load the title using the set (determined from context)

        title = dataSet.getPrefix().trim();

        separator = dataSet.getQuoteChar();

        // logger and progress display
        statusBar = messagePanel;

        this.progressDisplay = progressDisplay;

        this.logger = status;

        this.runButton = runButton;

        statusBar.setMessage("");

        // buildUI reads attributes, inputFile, dataSet and statusBar, so those must already be
        // assigned at this point.
        panel = buildUI();

        return panel;
    }

    /**
     * Updates the panel with a new dataset
     * using data located in Context and info in "newData".
     */
    public final void setDataSet(ProjectSettings newData)
    {
        FlowNode operation;
        ProjectSettings temp;

        originalDataSet = newData;

        operation = DataUtils.findSourceNode(context);

        temp = (ProjectSettings) operation.getOutParams().clone();

        inputFile = temp.getOutputFile();

        attributes = temp.getEntries();

        dataSet = temp;

        workingDataSet = (ProjectSettings) newData.clone();

        // Once a split has set outputFile1, the new settings take that file as their input.
        if (outputFile1 != null)
        {
            originalDataSet.setInputFile(outputFile1);
        }

        // Needs buildUI to have run, since attributeTableModel is created there.
        attributeTableModel.reloadAttributes(attributes);

        statusBar.setMessage("");
    }

    /**
     *
     * @return JPanel
     */
    private JPanel buildUI()
    {
        Box splitModePanel;
        JPanel indicatorPanel;
        JPanel panel = new JPanel(new BorderLayout());
        JPanel globalPanel = new JPanel(new GridLayout(2, 1));
        Box attributeBox = Box.createHorizontalBox();

        // Select Split Attribute
        attributeBox.setBorder(new TitledBorder("Select Splitting Attribute"));

        // Struts of 150 pixels on both sides centre the table inside the box.
        attributeBox.add(Box.createHorizontalStrut(150));

        attributeTableModel = new AttributeTableModel2(this, attributes);

        attributeModelWrapper = new SortableTableModel(attributeTableModel);

        attributeTable = new JTable(attributeModelWrapper);

        attributeTable.setFont(tableFont);

        // for sorting
        attributeModelWrapper.setTableHeader(attributeTable.getTableHeader());

        // A zero preferred viewport lets the layout, not the row count, decide the table's size.
        attributeTable.setPreferredScrollableViewportSize(new Dimension(0, 0));

        TableColumnModel cm = attributeTable.getColumnModel();

        // Columns 0, 1 and 3 are capped at 3/4 of their width with integer division, for example
        // 80 becomes 60. Column 2 is fetched but keeps its width.
        if (cm != null && cm.getColumnCount() > 0)
        {
            TableColumn indexColumn = cm.getColumn(0);

            indexColumn.setMaxWidth((3 * indexColumn.getWidth()) / 4);

            indexColumn = cm.getColumn(1);

            indexColumn.setMaxWidth((3 * indexColumn.getWidth()) / 4);

            indexColumn = cm.getColumn(2);

            indexColumn = cm.getColumn(3);

            indexColumn.setMaxWidth((3 * indexColumn.getWidth()) / 4);

            cm.getColumn(0).setCellRenderer(new ClassCellRenderer(this));
        }

        JScrollPane restore = new JScrollPane(attributeTable);

        indicatorPanel = new JPanel();

        indicatorPanel.setLayout(new BorderLayout());

        indicatorPanel.add(restore, BorderLayout.CENTER);

        attributeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        ListSelectionModel listSelectionModel = attributeTable.getSelectionModel();

        listSelectionModel.addListSelectionListener(new SelectedRowListener(this));

        attributeBox.add(indicatorPanel);

        attributeBox.add(Box.createHorizontalStrut(150));

        globalPanel.add(attributeBox);

        // output file panel(s)

        String name1, name2, attrName;

        output1Chooser = new FileChooserPanel();

        output2Chooser = new FileChooserPanel();

        splitOptions = new OutputOptionsPanel(attributes, inputFile, statusBar,
                        output1Chooser);

        splitModePanel = splitOptions.createOutputPanel();

        JComboBox delimiterCombo = splitOptions.getFormatCombo();

        JComboBox originalDelimiterCombo = splitOptions.getDelimiterCombo();

        delimiterCombo.setRenderer(new DisabledItemRenderer(this));

        delimiterCombo.setEditable(false);

        // The combo's items are copied into a RestrictedComboBoxModel2, which then replaces the
        // combo's original model.
        DefaultComboBoxModel defaultComboBoxModel = new RestrictedComboBoxModel2(this);

        int itemCount = delimiterCombo.getItemCount();

        for (int i = 0; i < itemCount; i++)
        {
            defaultComboBoxModel.addElement((String) delimiterCombo.getItemAt(i));
        }

        delimiterCombo.setModel(defaultComboBoxModel);


        // The listener is attached before index 4 is requested, so that selection change also
        // reaches OptionChangeListener.
        delimiterCombo.addItemListener(new OptionChangeListener(this, delimiterCombo, originalDelimiterCombo));

        delimiterCombo.setSelectedIndex(4);

        // Read back rather than assumed to be 4, because the model decides what ends up selected.
        int delimSelIndex = delimiterCombo.getSelectedIndex();

        // Default names are the input's name without its extension plus -1 or -2, placed in the
        // input's parent directory before the prefix and format extension are added.
        name1 = DataUtils.removeExtension(inputFile.getName()) + "-1";

        name2 = DataUtils.removeExtension(inputFile.getName()) + "-2";

        File fName1 = new File(inputFile.getParent() + "/" + name1);

        File fName2 = new File(inputFile.getParent() + "/" + name2);

        name1 = DataUtils.buildOutputFile(tempPrefix, splitOptions.extensionFor(delimSelIndex), fName1).getName();

        name2 = DataUtils.buildOutputFile(tempPrefix, splitOptions.extensionFor(delimSelIndex), fName2).getName();

        //Get delim description

        attrName = dataSet.getDescription();

        splitOptions.setDelimiter(attrName);

        // Both choosers start from the input file and use the current format code as their filter.
        JPanel outputPanel1 = output1Chooser.createFilePanelWithFilter(inputFile, name1, splitOptions.formatCode(), "   Output File 1:");

        JPanel outputPanel2 = output2Chooser.createFilePanelWithFilter(inputFile, name2, splitOptions.formatCode(), "   Output File 2:");

        extraPanel = new JPanel();

        // output file panel1
        splitModePanel.add(outputPanel1);

        // output file panel2
        splitModePanel.add(outputPanel2);

        splitModePanel.add(extraPanel);

        globalPanel.add(splitModePanel);

        panel.add(globalPanel, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Splits the data on the selected attribute.
     *
     * @throws IOException if no attribute is selected or an output file is invalid
     */
    public final void execute() throws IOException
    {
        int i;

        int selectedTab;

        statusBar.setMessage("");

        // Without a chosen attribute, execute throws, and the caller shows the message.
        if (selectedAttr == - 1)
        {
            throw (new IOException("Please select the attribute on which to split."));
        }

        // Accessing the Tabbed Pane

        selectedTab = tabbedPane.getSelectedIndex();

        // The node's subtitle becomes the title of the tab selected at run time.
        context.setSubtitle(tabbedPane.getTitleAt(selectedTab));

        outputFile1 = output1Chooser.getSelectedFile();

        outputFile2 = output2Chooser.getSelectedFile();

        if (outputFile1 == null)
        {
            throw new IOException("Invalid output file!");
        }

        if (outputFile1.exists())
        {
            // Canonical paths are compared ignoring case, so the same file reached through another
            // path or another letter case is still refused.
            if (outputFile1.getCanonicalPath().equalsIgnoreCase(inputFile.getCanonicalPath()))
            {
                String warning = "<html>Output file cannot be the same as input file.<br>"

                                + "Please change output file name " + outputFile1.getName() + ".</html>";

                DataUtils.showMessage(warning);

                return;
            }
            else
            {
                String warning = "<html>File " + outputFile1.getName() + " already exists.<br>" + "Overwrite?</html>";

                // Only a reply of 0 overwrites, and any other reply cancels the run.
                i = DataUtils.confirm(warning);

                // Declining returns quietly: no worker starts and no exception is thrown.
                if (i != JOptionPane.YES_OPTION)
                {
                    return;
                }
            }
        }

        if (outputFile2 == null)
        {
            throw new IOException("Invalid output file!");
        }

        if (outputFile2.exists())
        {
            // The second output gets the same same-as-input check and the same overwrite prompt as
            // the first.
            if (outputFile2.getCanonicalPath().equalsIgnoreCase(inputFile.getCanonicalPath()))
            {
                String warning = "<html>Output file cannot be the same as input file.<br>"
                                + "Please change output file name " + outputFile2.getName() + ".</html>";

                DataUtils.showMessage(warning);

                return;
            }
            else
            {
                String warning = "<html>File " + outputFile2.getName() + " already exists.<br>" + "Overwrite?</html>";

                i = DataUtils.confirm(warning);

                if (i != JOptionPane.YES_OPTION)
                {
                    return;
                }
            }
        }

        outputFile1.setWritable(true);

        outputFile2.setWritable(true);

        context.setNote("");

        statusBar.setMessage("");

        // The delimiter and format code are read at run time, so later changes to the options
        // panel affect the next run only.
        splitMode = splitOptions.getDelimiter();

        suffix = splitOptions.formatCode();

        progressDisplay.reset();

        logger.setMessage("Processing, please wait ...");

        // Execute
        runButton.setEnabled(false);

        splitWorker = new DataSplitWorker(this, selectedAttr);

        // The run button stays disabled here. The progress listener registered on the worker is
        // what follows the split from this point.
        splitWorker.addPropertyChangeListener(new ProgressListener14(this));

        splitWorker.execute();
    }

    /**
     * Releases resources.
     */
    public final void release()
    {
        // Clears each attribute and drops every reference. After this, init must run again before
        // setDataSet or execute can be used.
        int i;

        inputFile = null;

        outputFile1 = null;

        outputFile2 = null;

        dataSet = null;

        originalDataSet = null;

        if (attributes != null)
        {
            for (i = 0; i < attributes.length; i++)
            {
                attributes[i].clear();
            }

            attributes = null;
        }

        if (splitAttributes != null)
        {
            for (i = 0; i < splitAttributes.length; i++)
            {
                splitAttributes[i].clear();
            }

            splitAttributes = null;
        }

        title = null;

        context = null;

        tabbedPane = null;

        tempPrefix = null;

        attributeTable = null;

        tableFont = null;

        if (attributeTableModel != null)
        {
            attributeTableModel.releaseResources();

            attributeTableModel = null;
        }

        attributeModelWrapper = null;

        progressDisplay = null;

        statusBar = null;

        output1Chooser = null;

        output2Chooser = null;

        logger = null;
    }

    // Creates a button that acts on the given file.
    JButton createFileButton(File file, String label)
    {
        JButton button = new JButton(label);

        // The listener gets the file that is passed in here, so each button acts only on its own
        // file.
        button.addActionListener(new OpenOutputListener(this, file));

        return button;
    }
}
