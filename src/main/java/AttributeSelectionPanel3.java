import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Abstract base class for panels that select attributes, for processing with extractors.
 */
abstract class AttributeSelectionPanel3 extends AbstractTablePanel implements ProcessStep {
    /**
     * Equals the number of rows whose column 7 flag is true. createButtons resets it to 0 before
     * createPanel counts.
     */
    protected int selectedCount = 0; // Number of selected attributes
    protected ArrayList selectedIndices = null; // Indexes of attributes selected
    protected JTable attributeTable; // Table showing the attributes
    protected JTextField selectedCountField; // Selected attribute count text field
    protected AttributeTableModel8 attributeModel; // Table data model
    protected SortableTableModel sorter; // Decide which column is used for sorting
    protected JTextField previewField; // Attribute name
    protected JTabbedPane tabbedPane; // Parent tabbed pane
    private String titleAt; // Title of current step

    private int numAttributes; // Number of attributes
    protected AttributeSetupPanel nameFilter; // Object for filtering name of attributes in data set
                                              // after current data preparation step.
    protected String attributeKeyPrefix; // Prefix of the key for attribute name

    protected long duration;
    protected MouseListener mouseListener; // The mouse listener object to a table
    /**
     * The view row last clicked, or -1 when none. It must go through sorter before it is used as a
     * model index.
     */
    protected int lastRow = -1;
    protected Dimension rowSize, previewSize;
    protected SwingWorker worker;              // Background worker
    protected SwingWorker secondWorker;        // Second background worker

    /**
     * Set the inputs to the step.
     *
     * @param data  The input to the step.
     * @param baseData The output selected by user.
     */
    @Override
    public void setInputs(ProjectSettings data, ProjectSettings baseData) {
        super.setInputs(data, baseData);
    }

    /**
     * Show the selected attribute in given text field.
     *
     * @param row    Selected row
     * @param target Target text field
     */
    protected abstract void showAttribute(int row, JTextField target);

    /**
     * Update the preview text field when the selections are changed.
     */
    protected final void updatePreview() {
        // The last row is selected again only if it is still within the table, since the row count
        // may have shrunk.
        if (lastRow >= 0 && lastRow < attributeTable.getRowCount()) {
            attributeTable.setRowSelectionInterval(lastRow, lastRow);
            int nRow;
            if ((nRow = sorter.toModelRow(lastRow)) != -1) {
                showAttribute(nRow, previewField);
            }
        }
    }

    /**
     * Build the panel that selects attributes.
     *
     * @param input        Input object
     * @param output       Output object
     * @param root         The DataTreeObject instance.
     * @param component    The top-right component of the extraction panel
     * @param tabbedPane   The global tabbed pane
     * @param width        Width
     * @param height       Height
     * @param messagePanel Message panel
     * @param progressPanel Progress panel
     * @param status       The status label
     * @return The JPanel object.
     */
    protected final JPanel buildPanel(ProjectSettings input, ProjectSettings output,
                                      FlowNode root, Component component, JTabbedPane tabbedPane,
                                      int width, int height, MessagePanel messagePanel,
                                      StoppableProgressPanel progressPanel, StatusLabel status) {
        JPanel panel;
        selectedAttributes = input.getRules();
        this.tabbedPane = tabbedPane;
        // The prefix for the attribute-name keys that createResult passes to ColumnConfig.
        attributeKeyPrefix = "rm_";

        numAttributes = input.getEntries().length;

        // These sizes must be set before createPanel runs, since it sizes the table viewports from
        // them. For example, width 1000 and height 800 give an 800 x 144 attribute area and a 700
        // x 208 preview.
        rowSize = new Dimension((int) (width * 0.8), (int) (height * 0.18));
        previewSize = new Dimension((int) (width * 0.7), (int) (height * 0.26));
        this.messagePanel = messagePanel;
        this.progressPanel = progressPanel;
        this.statusLabel = status;
        panel = buildPanelWithComponent(input, output, root, component);

        return panel;
    }

    /**
     * Create the panel.
     *
     * @param input        Input object
     * @param output       Output object
     * @param root         The DataTreeObject instance.
     * @param component    The top-right component of the extraction panel
     * @param tabbedPane   The global tabbed pane
     * @param width        Width
     * @param height       Height
     * @param messagePanel Message panel
     * @param progressPanel Progress panel
     * @param status       The status label
     * @return JPanel
     */
    public final JPanel createPanel(ProjectSettings input, ProjectSettings output,
                                    FlowNode root, Component component, JTabbedPane tabbedPane,
                                    int width, int height, MessagePanel messagePanel,
                                    StoppableProgressPanel progressPanel, StatusLabel status) {
        return buildPanel(input, output, root, component, tabbedPane, width, height,
                messagePanel, progressPanel, status);
    }

    /**
     * Show the attribute of the last clicked row in the preview field.
     */
    public final void selectAll() {
        // Does nothing until a row has been clicked.
        if (lastRow == -1) {
            return;
        }
        int nRow;
        if ((nRow = sorter.toModelRow(lastRow)) != -1) {
            showAttribute(nRow, previewField);
        }
    }

    /**
     * Build the panel that selects attributes for processing with extractors.
     *
     * @return The JPanel object.
     */
    @Override
    protected JPanel createPanel() {
        JPanel panel = new JPanel(new BorderLayout());

        JPanel attributesPanel = new JPanel(new BorderLayout());
        attributesPanel.setBorder(new TitledBorder("Attributes to Delete"));

        // Create the table model to hold attribute names
        attributeModel = new AttributeTableModel8(this, dataAttributes);

        sorter = new SortableTableModel(attributeModel);
        attributeTable = new JTable(sorter);

        TableColumnModel cm = attributeTable.getColumnModel();
        if (cm != null && cm.getColumnCount() > 0) {
            // The first two columns are capped at three quarters of their width, and column 2 gets
            // at least 3.5 times its width. For example, a 75-pixel column gives a cap of 56 and a
            // minimum of 262.
            TableColumn col1 = cm.getColumn(0);
            col1.setMaxWidth(3 * col1.getWidth() / 4);
            HeaderAwareCellRenderer renderer = new HeaderAwareCellRenderer(this);
            col1.setCellRenderer(renderer);

            TableColumn col2 = cm.getColumn(1);
            col2.setMaxWidth(3 * col2.getWidth() / 4);
            TableColumn colTmp = cm.getColumn(2);
            colTmp.setMinWidth((int) (3.5 * colTmp.getWidth()));
            for (int i = 0; i < cm.getColumnCount(); i++) {
                TableColumn col = cm.getColumn(i);
                col.setHeaderRenderer(createHeaderRenderer());
            }
        }
        sorter.setTableHeader(attributeTable.getTableHeader());
        attributeTable.setPreferredScrollableViewportSize(rowSize);
        attributesPanel.add(new JScrollPane(attributeTable), BorderLayout.CENTER);
        // createButtons must run before the count below is shown, because it creates
        // selectedCountField and resets selectedCount to 0.
        attributesPanel.add(createButtons(), BorderLayout.SOUTH);
        panel.add(attributesPanel, BorderLayout.CENTER);

        //   Grab mouse events that select a row in the table.
        mouseListener = new RowSelectionMouseAdapter(this);
        attributeTable.addMouseListener(mouseListener);

        boolean selected;
        // Counts the rows flagged in column 7. The loop runs over dataAttributes.length, so the model
        // must have one row per attribute.
        for (int i = 0; i < dataAttributes.length; i++) {
            selected = ((Boolean) attributeModel.getValueAt(i, 7)).booleanValue();
            if (selected) {
                selectedCount++;
            }
        }
        selectedCountField.setText(Integer.toString(selectedCount));

        previewField = new JTextField(30);
        previewField.setEditable(false);
        previewField.setBackground(Color.white);
        // Show the name in blue
        previewField.setForeground(Color.blue);

        JPanel titlePanel = new JPanel();
        titlePanel.add(new JLabel("Attribute Name: "));
        titlePanel.add(previewField);

        table = new JTable(new ValueCountTableModel());
        table.setPreferredScrollableViewportSize(previewSize);
        JScrollPane scrollPane = new JScrollPane(table);

        JPanel previewPanel = new JPanel();
        previewPanel.setLayout(new BorderLayout());
        previewPanel.add(titlePanel, BorderLayout.NORTH);
        previewPanel.add(scrollPane, BorderLayout.CENTER);
        previewPanel.setBorder(new TitledBorder("Attribute Preview"));

        Box bPanel = Box.createHorizontalBox();
        bPanel.add(Box.createHorizontalStrut(100));
        bPanel.add(previewPanel);
        bPanel.add(Box.createHorizontalStrut(100));
        panel.add(bPanel, BorderLayout.SOUTH);
        return panel;
    }

    /**
     * Create the panel that contains the buttons.
     *
     * @return The button panel.
     */
    protected JPanel createButtons() {
        JPanel panel = new JPanel();
        JLabel selectedLabel = new JLabel("Selected: ");
        selectedCountField = new JTextField(5);
        selectedCountField.setEditable(false);
        selectedCount = 0;

        JButton clearButton = new JButton("Deselect All");
        clearButton.addActionListener(new ClearSelectionListener4(this));

        JButton selectAllButton = new JButton("Select All");
        selectAllButton.addActionListener(new SelectAllRowsListener2(this));

        // Construct the selected checkbox panel

        panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        panel.add(selectedLabel);
        panel.add(selectedCountField);
        panel.add(clearButton);
        panel.add(selectAllButton);
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        bottomPanel.add(Box.createHorizontalGlue());
        bottomPanel.add(panel);
        bottomPanel.add(Box.createRigidArea(new Dimension(10, 0)));

        return bottomPanel;
    }

    /**
     * Get the indices of the unselected attributes.
     *
     * @return An ArrayList object containing the indices of the unselected attributes.
     */
    protected final ArrayList getUnselectedIndices() {
        ArrayList indices = new ArrayList();

        // Collects attribute indices from column 1, not row positions, for every row whose column
        // 7 flag is false. The result is empty when all rows are selected.
        for (int i = 0; i < attributeModel.getRowCount(); i++) {
            boolean selected = ((Boolean) attributeModel.getValueAt(i, 7)).booleanValue();
            if (!selected) {
                int index = ((Integer) attributeModel.getValueAt(i, 1)).intValue();
                indices.add(new Integer(index));
            }
        }

        return indices;
    }

    /**
     * Determine if an attribute was already selected.
     *
     * @param newCol The attributes
     * @return True if the given attribute was already selected.
     */
    protected final boolean containsSelected(Attribute[] newCol) {
        boolean selected;
        int index;
        // -1 means no index is set, so nothing can match. The scan covers as many rows as newCol
        // has, so newCol must not be longer than the model's row count.
        if (DataPreparator.selectedIndex == -1) {
            return false;
        }
        for (int i = 0; i < newCol.length; i++) {
            selected = ((Boolean) attributeModel.getValueAt(i, 7)).booleanValue();
            if (selected) {
                index = ((Integer) attributeModel.getValueAt(i, 1)).intValue();
                if (index == DataPreparator.selectedIndex) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Create a TreeNode object from the inputs, to be used in the construction of the
     * data preparation flowchart panel.
     *
     * @return The resulting TreeNode object.
     */
    protected final TreeNode createResult() {
        // A tab must be selected, because its title becomes the node's name.
        int currentIndex = tabbedPane.getSelectedIndex();
        String titleAt = tabbedPane.getTitleAt(currentIndex);

        ArrayList list = new ArrayList();
        Attribute attribute;
        // Each stored index is mapped to its attribute. With no selection the list stays empty and
        // null is passed as the index list.
        if (selectedIndices != null) {
            for (int i = 0; i < selectedIndices.size(); i++) {
                attribute = this.dataAttributes[((Integer) selectedIndices.get(i)).intValue()];
                list.add(attribute);
            }
        }

        TreeNode node = new ColumnConfig(dataSet, baseDataSet, list, selectedIndices, titleAt,
                null, attributeKeyPrefix, numAttributes);

        return node;
    }

    /**
     * Convert the names of the attributes in given data set  after current
     * data preparation step, using the name filter.
     *
     * @param names The names in the data set after current data preparation
     *              step.
     * @return The names in the data set after converting using the name filter.
     */
    @Override
    public final String[] convertNames(String[] names) {
        // Names pass through unchanged when no filter is set.
        if (nameFilter != null) {
            names = nameFilter.filterNames(names);
        }
        return names;
    }

    /**
     * Reset the class variables to prepare for another step.
     */
    @Override
    public void reset() {
        if (selectedIndices != null) {
            for (int i = selectedIndices.size() - 1; i >= 0; i--) {
                selectedIndices.remove(i);
            }
            selectedIndices = null;
        }
        selectedCountField = null;
        // The model's data is cleared before the reference is dropped. The superclass reset runs
        // last.
        if (attributeModel != null) {
            attributeModel.clearData();
            attributeModel = null;
        }
        sorter = null;
        attributeTable = null;
        previewField = null;
        tabbedPane = null;
        titleAt = null;
        nameFilter = null;
        attributeKeyPrefix = null;
        mouseListener = null;
        super.reset();
    }
}
