import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class delete cases with a specified number of missing values
 */
final class DeleteCasesTab extends AttributeSelector {
    /**
     * This is the table which displays the summary information.
     */
    private JTable table;
    /**
     * This is the model that contains the data.
     */
    private SplitTableModel tableModel;
    /**
     * This is the sorter.
     */
    private SortableTableModel sorter;

    /**
     * Input dataset description. cleanData is the output description, and isReady fills it with
     * the kept attributes.
     */
    private ProjectSettings data;
    private ProjectSettings cleanData;

    /**
     * This holds the attributes.
     */
    private Attribute[] dataAttributes;

    /**
     * This holds the number of rows or cases in the dataset. Display only.
     */
    private JTextField numCasesField;
    /**
     * This holds the number of complete cases in the dataset. Display only.
     */
    private JTextField numCompleteField;
    /**
     * This holds number of rows with missing values. Display only.
     */
    private JTextField numMissingField;
    /**
     * This holds percentage of missing rows. Display only.
     */
    private JTextField percentMissingField;

    /**
     * This holds the spinner model.
     */
    private SpinnerNumberModel thresholdModel;
    /**
     * Spinner holds minimum number of missing values
     */
    JSpinner thresholdSpinner;

    /**
     * tree node
     */
    FlowNode project = null;
    /**
     * This panel holds all the tabs in the project.
     */
    private JTabbedPane tabbedPane;

    /**
     * This holds the format used for displaying percentage.
     */
    private NumberFormat percentFormat;

    /**
     * Output file.
     */
    private File outputFile = null;
    /**
     * Output filename.
     */
    private String outputName;

    /**
     * minimum number of missing values per case.
     */
    private int minMissing = 0;

    /**
     * This combo box holds all the attributes.
     */
    JComboBox attributeCombo;

    /**
     * number of samples used for guessing attribute values.
     */
    int sampleLimit;

    /**
     * Select minimum number of attributes
     */
    private JRadioButton deleteByCountButton;
    /**
     * delete all cases with a missing value in a specified attribute
     */
    private JRadioButton deleteByAttributeButton;

    /**
     * This is the frame that launched the dialog.
     */
    Component parentComponent;

    /**
     * This stores number of attributes in dataset
     */
    private int numAttributes;

    /**
     * flag, true to delete by number of missing values, false to delete by attribute
     */
    private boolean countMode;

    /**
     * describes the job
     */
    private RowFilter preprocessor;

    /**
     * Built by isReady, or by setData on a processed project. convertNames reads it, so it must
     * exist before that call.
     */
    private SummaryTableModel processor;

    /**
     * where to write error messages
     */
    private MessagePanel messages;

    /**
     * Output parameters made by isReady. When the project is already processed, setData rebuilds
     * the row filter and summary model from this.
     */
    private ProcessingConfig deletion;

    /**
     * This is the preferred viewport size.
     */
    private Dimension viewportSize;

    /**
     * Constructor.
     */
    DeleteCasesTab() {
        // The number of fraction digits is set in initialize, not here.
        percentFormat = NumberFormat.getNumberInstance();
        new Font("SansSerif", Font.PLAIN, 12);
    }

    /**
     * This does all the work necessary to set up the data for a new project.
     *
     * @param data           dataset description (input)
     * @param cleanData      dataset description (output)
     * @param project        tree node
     * @param outputName     output filename
     * @param width          This is the optimal width of the parent window.
     * @param parentComponent This is the component that launched this dialog.
     * @param tabbedPane     This is the tabbed panel that contains all the tabs.
     * @param messages       where to write error messages
     * @return JPanel
     */
    final JPanel initialize(ProjectSettings data, ProjectSettings cleanData, FlowNode project, String outputName,
                            int width, Component parentComponent, JTabbedPane tabbedPane, MessagePanel messages) {
        this.data = data;
        this.data.getPrefix().trim();
        this.cleanData = cleanData;
        this.dataAttributes = data.getEntries();
        // This count is taken only here. setData replaces dataAttributes but leaves numAttributes as
        // it was, and ProcessingConfig receives this value.
        this.numAttributes = dataAttributes.length;
        // Percentages show at most two decimals, so 12.3456 displays as 12.35.
        percentFormat.setMaximumFractionDigits(2);

        this.project = project;
        this.outputName = outputName;
        // The table viewport is 85% of the parent width, so a width of 1000 gives 850. A height of
        // 0 leaves the height to the layout.
        this.viewportSize = new Dimension((int) (0.85 * width), 0);
        this.tabbedPane = tabbedPane;
        this.parentComponent = parentComponent;
        this.messages = messages;

        // This must come last: buildLayout reads dataAttributes and viewportSize, and its call to
        // updateSummary reads data.
        return buildLayout();
    }

    /**
     * This method is called to set new data for a project.
     *
     * @param data                This is the new data.
     * @param cleanData           This is the new output dataset description.
     */
    public final void setData(ProjectSettings data, ProjectSettings cleanData) {
        this.data = data;
        this.cleanData = cleanData;
        dataAttributes = this.data.getEntries();
        // A processed project keeps its results, so only the filter and summary model are rebuilt
        // from the stored config. Otherwise the preview table and summary are refreshed from the
        // new attributes.
        if (project.isProcessed()) {
            // deletion is null until isReady has run once.
            if (deletion != null) {
                preprocessor = new RowFilter(deletion);
                processor = new SummaryTableModel(deletion, cleanData, preprocessor);
            }
        } else {
            // tableModel is null until buildLayout has run.
            if (tableModel != null) {
                tableModel.updateSplits(dataAttributes);
            }
            updateSummary();
        }
    }

    /**
     * This is the main layout method for this tab. The base is a JPanel with a vertical box layout.
     * Child components consist of: "Preview" JPanel, "Processing Options" JPanel.
     *
     */
    private JPanel buildLayout() {
        JPanel basePanel = new JPanel(new BorderLayout());
        Box box1 = Box.createVerticalBox();

        // This panel holds the summary information table.
        JPanel panel1 = new JPanel();
        panel1.setLayout(new BorderLayout());

        //table holds attribute names, number of cases for each attribute and number of missing values for each attribute
        table = new JTable();
        tableModel = new SplitTableModel(this, dataAttributes);
        // The table shows the sorter, so view row numbers differ from tableModel rows once a
        // column is sorted.
        sorter = new SortableTableModel(tableModel);
        table.setModel(sorter);
        // Attaching the header lets clicks on it sort the table.
        sorter.setTableHeader(table.getTableHeader());
        table.setPreferredScrollableViewportSize(viewportSize);

        //Resize columns 1 and 5
        TableColumnModel tcm = table.getColumnModel();
        // Columns 0 and 4 are both used, so the model needs at least five columns.
        if ((tcm != null) && (tcm.getColumnCount() > 0)) {
            TableColumn tc = tcm.getColumn(0);
            // Caps column 0 at two thirds of its current width, so 75 pixels gives a cap of 50.
            tc.setMaxWidth((2 * tc.getWidth()) / 3);

            TableCellRenderer renderer = new ColumnHighlightRenderer(this);
            tc.setCellRenderer(renderer);

            tc = tcm.getColumn(4);
            // Caps column 4 at half its width using integer division, so 75 gives 37.
            tc.setMaxWidth(tc.getWidth() / 2);

            tc.setCellRenderer(new ColumnHighlightRenderer(this));

            for (int i = 0; i < tcm.getColumnCount(); i++) {
                tc = tcm.getColumn(i);
                tc.setHeaderRenderer(new TableHeaderRenderer());
            }
        }

        // This panel holds all the summary information.
        JPanel infoPanel = new JPanel();
        infoPanel.setBorder(BorderFactory.createTitledBorder("Summary Info"));
        infoPanel.setLayout(new GridLayout(4, 2));
        JLabel label1 = new JLabel("Num Cases Processed:", SwingConstants.RIGHT);
        numCasesField = new JTextField(10);
        numCasesField.setForeground(Color.blue);
        numCasesField.setEditable(false);
        JLabel label2 = new JLabel("Num Cases with Missing Values:", SwingConstants.RIGHT);
        numMissingField = new JTextField(10);
        numMissingField.setForeground(Color.blue);
        numMissingField.setEditable(false);
        JLabel label3 = new JLabel("% of Cases with Missing Values:", SwingConstants.RIGHT);
        percentMissingField = new JTextField(10);
        percentMissingField.setForeground(Color.blue);
        percentMissingField.setEditable(false);
        JLabel label4 = new JLabel("Num Complete Cases:", SwingConstants.RIGHT);
        numCompleteField = new JTextField(10);
        numCompleteField.setForeground(Color.blue);
        numCompleteField.setEditable(false);
        //add to infoPanel
        infoPanel.add(label1);
        infoPanel.add(numCasesField);
        infoPanel.add(label2);
        infoPanel.add(numMissingField);
        infoPanel.add(label3);
        infoPanel.add(percentMissingField);
        infoPanel.add(label4);
        infoPanel.add(numCompleteField);

        // This holds the summary information panel
        JPanel panel2 = new JPanel();
        panel2.add(infoPanel);

        // Called only after the four summary fields and tableModel exist, since updateSummary
        // writes the fields and may read the table.
        updateSummary();

        // Add the table to a scrolled pane.
        JScrollPane scrollPane = new JScrollPane(table);

        // Place the scrolled pane and the information panel into a single panel.
        panel1.add(scrollPane, BorderLayout.CENTER);
        Box box2 = Box.createVerticalBox();

        //put titled border around preview panel
        TitledBorder titledBorder = new TitledBorder("Preview");
        Border border = new TitledBorder(titledBorder);
        box2.setBorder(border);

        box2.add(panel1);
        box2.add(panel2);

        //data processing options
        ButtonGroup group = new ButtonGroup();
        // The HTML breaks the long button text onto two lines.
        deleteByCountButton = new JRadioButton("<html>Delete all cases that have<br> the number of missing values >= </html>");
        deleteByCountButton.addActionListener(new EnableToggleListener(this));
        deleteByAttributeButton = new JRadioButton("<html>Delete all cases containing<br>missing values in attribute:</html>");
        deleteByAttributeButton.addActionListener(new DisableToggleListener(this));
        group.add(deleteByCountButton);
        group.add(deleteByAttributeButton);
        // Count mode is the default, matching the enabled spinner and the attribute combo box that
        // starts disabled.
        deleteByCountButton.setSelected(true);

        // component contains the data processing options
        JPanel panel4 = new JPanel();
        panel4.setBorder(BorderFactory.createTitledBorder("Processing Options"));
        panel4.add(deleteByCountButton);
        JPanel panel6 = new JPanel(new FlowLayout(FlowLayout.LEFT));

        //get number of attributes for number based spinner
        thresholdModel = new SpinnerNumberModel(new Integer(1), new Integer(1), new Integer(dataAttributes.length), new Integer(1));
        thresholdSpinner = new JSpinner(thresholdModel);
        // Fixes the spinner width at 50 pixels and keeps its own preferred height.
        thresholdSpinner.setPreferredSize(new Dimension(50, thresholdSpinner.getPreferredSize().height));
        // This is the listener which updates the appropriate variable when the models change.
        thresholdSpinner.addChangeListener(new ModelChangeListener2(this));
        thresholdSpinner.setEnabled(true);
        panel6.add(thresholdSpinner);

        panel4.add(panel6);
        panel4.add(deleteByAttributeButton);
        panel4.add(buildAttributePanel());

        // Place all components into the base panel which was created with a BoxLayout as a vertical box.
        box1.add(box2);
        box1.add(Box.createVerticalStrut(10));
        box1.add(panel4);

        basePanel.add(box1, BorderLayout.CENTER);
        return basePanel;
    }

    private JPanel buildAttributePanel() {
        //CONTAINS ALL ATTRIBUTE NAMES
        JPanel panel5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        //attributesCombo contains all the attributes
        Object[] names = new Object[dataAttributes.length];
        for (int i = 0; i < dataAttributes.length; i++) {
            // Entries read "index --- name --- type", so the number shown is the attribute's
            // position in dataAttributes.
            names[i] = i + " --- " + dataAttributes[i].getName() + " --- " + dataAttributes[i].getType();
        }
        attributeCombo = new JComboBox(names);
        // The listener is added before the selection below, so it also receives that first
        // selection.
        attributeCombo.addItemListener(new SelectionChangeListener4(this));
        // Starts on the last attribute.
        attributeCombo.setSelectedIndex(dataAttributes.length - 1);
        //Set the maximum display width to 300 pixels.
        attributeCombo.setPreferredSize(new Dimension(Math.min(300, attributeCombo.getPreferredSize().width),
                attributeCombo.getPreferredSize().height));
        // Set the tool tip text.
        attributeCombo.setToolTipText((String) attributeCombo.getSelectedItem());
        // Disabled because count mode is selected first. The tooltip still carries the full text
        // of entries that the 300-pixel width cuts off.
        attributeCombo.setEnabled(false);
        //add combo box to panel5
        panel5.add(attributeCombo);
        return panel5;
    }

    /**
     * This method is used to update the empty values.
     */
    protected final void updateSummary() {
        // by definition if the data has not been loaded into dataset, cases = 0
        long cases, missing;
        //modified equivalent to cases in dataset
        if ((cases = data.getLastModified()) == 0) {
            // With no cases loaded nothing is missing, and the table is not read.
            missing = 0;
        } else { //number of incomplete cases will be number missing values in first attribute
            // Row 0, column 6 of the split table holds the count used as incomplete cases. The
            // value is a Long, or null when the table has no row.
            Object count = tableModel.getValueAt(0, 6);
            missing = (count == null) ? 0 : ((Long) count).longValue();
        }
        // For example, 200 cases with 25 incomplete give 175 complete.
        long complete = cases - missing;
        numCasesField.setText(Long.toString(cases));
        numCompleteField.setText(Long.toString(complete));
        numMissingField.setText(Long.toString(missing));
        //compute percentage of missing values per case
        double value = 0;
        // Guards the division, since 0 cases would otherwise give NaN for 0/0.
        if (cases == 0) {
            value = 0;
        } else {
            // For example, 25 missing of 200 cases gives 12.5.
            value = ((1.0 * missing / cases) * 100);
        }
        percentMissingField.setText(percentFormat.format(value));
    }

    // Attribute selection methods

    /**
     * This method is used to toggle the final column on all tab lists. It updates the column header
     * and regenerates the list.
     *
     * @param sampleLimit Describes how many as possible entries should be retrieved
     */
    @Override
    public final void setLimit(long sampleLimit) {
        if (tableModel != null) {
            // Rebuilds the table from the current attributes. The sampleLimit argument is not
            // stored.
            tableModel.setSplits(dataAttributes);
        }
    }
    // Execution methods

    /**
     * This method is used to ensure that all data necessary for the selected operation has been selected.
     * It also sets up the correct data processor for the type of operation.
     */
    @Override
    public final boolean isReady() {
        // Clear the error field.
        messages.setMessage("");

        // Check for project status.
        if ((project.isVisible() == false) && project.isProcessed()) {
            // A processed project that is not visible counts as ready as is, with no checks and no
            // new config.
            return true;
        }

        int pos = tabbedPane.getSelectedIndex();
        minMissing = (Integer) thresholdModel.getNumber();
        if ((minMissing < 0) || (minMissing > dataAttributes.length)) {
            StringBuilder builder = new StringBuilder();

            // Set up and display an error message for non conforming data.
            builder.append("<html>Invalid minimum number of missing values.<br>");
            builder.append("Must be between 0 and ");
            builder.append(dataAttributes.length);
            builder.append(" inclusive.");
            builder.append("</html>");
            messages.showError(builder.toString());
            return false;
        }
        // The mode is read here, so later button changes need another isReady call to take effect.
        countMode = deleteByCountButton.isSelected();
        //error checking to prevent deletion of all cases
        long cases = Long.parseLong(numCasesField.getText().trim());
        //compute number of cases to be deleted
        long deleted = 0;
        //if no missing values in dataset, number to delete is 0
        if (tableModel.getValueAt(minMissing - 1, 6) != null) {
            deleted = ((Long) tableModel.getValueAt(minMissing - 1, 6)).longValue();
        }
        // Refused when the deletions would reach or exceed the number of cases.
        if (cases <= deleted) {
            messages.showError("<html>Cannot delete all cases.<br> Please increase the number of missing values per case.</html>");
            return false;
        }
        messages.setMessage("");

        // The project subtitle is the title of the tab selected now.
        project.setSubtitle(tabbedPane.getTitleAt(pos));

        // Create the output parameter container.
        attributeList = collectAttributes();
        // Create the outParams object and add it to the project.
        deletion = new ProcessingConfig(data, cleanData, attributeList, minMissing,
                tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()), null, outputName, numAttributes, countMode, sampleLimit);
        project.setNodeModel(deletion);

        // Create the project dataset container. Dataset operations will be done on this container.
        Attribute[] outputAttributes = new Attribute[attributeList.size()];
        for (int i = 0; i < outputAttributes.length; i++) {
            outputAttributes[i] = (Attribute) attributeList.get(i);
        }
        // All input attributes go to the output in their original order.
        cleanData.setEntries(outputAttributes);

        // Create a row pre-processor object.
        preprocessor = new RowFilter(deletion);
        processor = new SummaryTableModel(deletion, cleanData, preprocessor);
        // Link the dataset to the output parameter object.
        deletion.setInput(cleanData);

        // Place the project dataset in the project output variable.
        project.setOutParams(cleanData);

        // Gray out all other tabs to prevent another operation.
        int len = tabbedPane.getTabCount();
        // Every tab except the selected one is disabled so no second operation can start. dispose
        // does not re-enable them.
        pos = tabbedPane.getSelectedIndex();
        for (int i = 0; i < len; i++) {
            if (pos != i) {
                tabbedPane.setEnabledAt(i, false);
            }
        }

        project.setNote(outputName);
        return true;
    }

    /**
     * This method creates a single list of all attributes based on operation.
     *
     * @return The list of all non-discarded attributes
     */
    private ArrayList collectAttributes() {
        // Every attribute is copied, none dropped, in the order of dataAttributes.
        ArrayList<Attribute> list = new ArrayList<Attribute>();

        for (int i = 0; i < dataAttributes.length; i++) {
            list.add(dataAttributes[i]);
        }

        return list;
    }

    /**
     * This attempts to translate onscreen values into their datset encodings.
     *
     * @param names The set of all values returned for a general Leaf attribute.
     */
    @Override
    public final String[] convertNames(String[] names) {
        // Depends on processor, which exists only after isReady, or after setData on a processed
        // project.
        return processor.mapValues(names);
    }
    // Clean up methods

    /**
     * This is called to remove data from the current frame prior to disposal.
     */
    public final void dispose() {
        // After this the tab is unusable, since the fields read by updateSummary, isReady and the
        // listeners are null. Each attribute is also cleared.
        if (tableModel != null) {
            tableModel.clear();
            tableModel = null;
        }
        sorter = null;
        table = null;
        data = null;
        cleanData = null;
        if (dataAttributes != null) {
            for (int i = 0; i < dataAttributes.length; i++) {
                dataAttributes[i].clear();
            }
            dataAttributes = null;
        }
        numCasesField = null;
        numCompleteField = null;
        numMissingField = null;
        percentMissingField = null;
        thresholdModel = null;
        thresholdSpinner = null;
        project = null;
        tabbedPane = null;
        percentFormat = null;
        outputFile = null;
        outputName = null;
        attributeCombo = null;
        deleteByCountButton = null;
        deleteByAttributeButton = null;
        parentComponent = null;
        preprocessor = null;
        processor = null;
        messages = null;
        deletion = null;
    }
// end of DeleteCasesTab class
}
