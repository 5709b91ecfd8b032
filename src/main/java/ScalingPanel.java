/*
 * Panel listing numeric attributes in a sortable table, with select-all, deselect-all and a
 * read-only count of selected rows. isReady clones every attribute and z-score scales the min and
 * max of the chosen ones. It then builds a result, attaches a ZScoreScaler and a
 * ScalerAttributeSet to it, and disables every transform tab except the selected one. setData
 * refreshes the table and rebuilds the scaler pair once a result exists. createCells gathers the
 * checked rows in sorted view order. dispose releases the table model and drops the table
 * references before the superclass cleans up.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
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
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** Accepts numeric attributes to scale. */
final class ScalingPanel extends AbstractResultPanel {
    /** Updates the settings and rebuilds the scaler when needed.
     */
    @Override
    public final void setData(ProjectSettings inputSettings, ProjectSettings outputSettings) {
        super.setData(inputSettings, outputSettings);
        ((AttributeTableModel29) tableModel).refresh(attributes, selectedIndices);
        // The scaler pair is rebuilt only when the options view is visible and a result from an
        // earlier isReady exists.
        if (this.options.isVisible()) {
            this.task.setMessage("");
            if (this.result != null) {
                this.resultPanel = new ZScoreScaler(this.result);
                this.shuffleEngine = new ScalerAttributeSet(this.result, this.shuffledData, this.resultPanel);
            }
        }
    }

    /** Passes the attributes and the selection to the table model.
     */
    @Override
    public final void configure(Attribute[] attributes, ArrayList selected) {
        ((AttributeTableModel29) tableModel).setData(attributes, selected);
    }

    // returns the panel
    @Override
    protected final JPanel createPanel() {
        JPanel parentPanel;
        (parentPanel = new JPanel()).setLayout(new BorderLayout());

        Box verticalBox;
        (verticalBox = Box.createVerticalBox()).setBorder(
            new TitledBorder(BorderFactory.createEmptyBorder(),
            "Numeric Attributes to Scale"));

        // The attribute model is wrapped by the sortable model stored in statusBar; the table
        // shows the sorted view, and toModelRow converts view rows back to model rows.
        tableModel = new AttributeTableModel29(this, attributes, selectedIndices);
        statusBar = new SortableTableModel(tableModel);
        table = new JTable(statusBar);
        statusBar.setTableHeader(table.getTableHeader());
        table.setPreferredScrollableViewportSize(size);

        TableColumnModel tcm;
        // Widths are adjusted only when columns exist: columns 0 and 1 are capped at two thirds of
        // their width, and column 2 gets at least double its width.
        if ((tcm = table.getColumnModel()) != null && tcm.getColumnCount() > 0) {
            TableColumn column;
            (column = tcm.getColumn(0)).setMaxWidth(2 * column.getWidth() / 3);
            column.setCellRenderer(new HighlightCellRenderer5(this));

            (column = tcm.getColumn(1)).setMaxWidth(2 * column.getWidth() / 3);

            (column = tcm.getColumn(2)).setMinWidth(2 * column.getWidth());
            column.setCellRenderer(new HighlightCellRenderer5(this));

            // Headers
            for (int i = 0; i < tcm.getColumnCount(); i++) {
                tcm.getColumn(i).setHeaderRenderer(createHeaderRenderer());
            }
        }

        verticalBox.add(new JScrollPane(table), "Center");
        columnCount = 0;

        // The initial count is the number of model rows whose column 8 Boolean is true; it fills
        // the read-only field below.
        for (int i = 0; i < selectedIndices.size(); i++) {
            boolean selection;
            if (selection = ((Boolean) tableModel.getValueAt(i, 8)).booleanValue()) ++columnCount;
        }

        // Selection buttons and the count of selected attributes
        JPanel buttonHolder;
        (buttonHolder = new JPanel()).setLayout(new BorderLayout());
        JPanel buttonColumn;
        (buttonColumn = new JPanel()).setLayout(new BoxLayout(buttonColumn, BoxLayout.Y_AXIS));
        JPanel buttonRow;
        (buttonRow = new JPanel()).setLayout(new FlowLayout(FlowLayout.RIGHT));
        JButton selectAllButton;
        (selectAllButton = new JButton("Select All")).addActionListener(new SelectAllListener8(this));
        JButton deselectAllButton;
        (deselectAllButton = new JButton("Deselect All")).addActionListener(new ClearSelectionListener5(this));
        JLabel selectedLabel = new JLabel("Num Selected:");
        JPanel labelPanel;
        (labelPanel = new JPanel()).setLayout(new FlowLayout(FlowLayout.RIGHT));
        labelPanel.add(selectedLabel);
        this.inputField = new JTextField(Integer.toString(this.columnCount), 5);
        this.inputField.setEditable(false);
        JPanel fieldPanel;
        (fieldPanel = new JPanel()).add(this.inputField);
        JPanel buttonPanel;
        (buttonPanel = new JPanel()).setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(deselectAllButton);
        buttonPanel.add(selectAllButton);
        buttonRow.add(labelPanel);
        buttonRow.add(fieldPanel);
        buttonRow.add(buttonPanel);
        buttonColumn.add(buttonRow);
        buttonHolder.add(buttonColumn, BorderLayout.CENTER);
        verticalBox.add(buttonHolder);

        Box verticalBox2;
        (verticalBox2 = Box.createVerticalBox()).add(Box.createVerticalStrut(10));
        verticalBox2.add(verticalBox);

        parentPanel.add(verticalBox2, BorderLayout.CENTER);
        parentPanel.add(verticalBox2);

        return parentPanel;
    }

    @Override
    protected final Object[][] createCells(int numSelected, int size) {
        Object[][] values;
        int row = 0;
        // The array has size rows but only the checked ones are filled, in order; any later rows
        // stay null.
        values = new Object[size][3];

        for (int i = 0; i < numSelected; i++) {
            int value;
            // View rows are converted to model rows, so the cells follow the table's current sort.
            value = statusBar.toModelRow(i);
            boolean selected = ((Boolean) tableModel.getValueAt(value, 8)).booleanValue();
            if (selected) {
                // Cell 0 takes the Integer from model column 1, and cells 1 and 2 take model
                // columns 6 and 7.
                int index = ((Integer) tableModel.getValueAt(value, 1)).intValue();
                values[row][0] = new Integer(index);
                values[row][1] = tableModel.getValueAt(value, 6);
                values[row][2] = tableModel.getValueAt(value, 7);
                ++row;
            }
        }

        return values;
    }

    /** Scales the selected attributes and prepares the result.
     */
    @Override
    public final boolean isReady() {
        ArrayList selection;
        
        this.task.setMessage("");

        selection = new ArrayList();

        for (int i = 0; i < this.attributes.length; i++) {
            // Scaling is applied to clones, so this.attributes keeps the original statistics.
            selection.add((Attribute) this.attributes[i].clone());
        }

        this.cells = this.buildCells();
        
        for (int i = 0; i < this.cells.length; i++) {
            // The index from cell 0 is used on both the cloned list and the original attributes.
            int col = ((Integer) this.cells[i][0]).intValue();

            Attribute desc = (Attribute) selection.get(col);
            double mean = this.attributes[col].getMean();
            double std = this.attributes[col].getStdDev();

            // A standard deviation below 1e-50 is replaced with 1, so min and max are only shifted
            // by the mean.
            if (std < 1e-50) {
                std = 1.0;
            }

            // Min 10, max 30, mean 20 and std 5 become -2 and 2.
            desc.setMin((desc.getMin() - mean) / std);
            desc.setMax((desc.getMax() - mean) / std);
        }

        this.extraColumns = selection;
        
        this.result = (DatasetInfo) this.createResult();
        this.options.setNodeModel(this.result);
        // The cloned list, scaled or not, is copied into an array and set as the shuffled data's
        // entries.
        this.allAttributes = new Attribute[this.extraColumns.size()];

        for (int i = 0; i < this.allAttributes.length; i++) {
            this.allAttributes[i] = (Attribute) this.extraColumns.get(i);
        }
        
        this.shuffledData.setEntries(this.allAttributes);
        JTabbedPane tabs;
        int tabCount;
        int selectedCount;

        // Only enable the tab that has been selected.
        tabCount = (tabs = ((ScaleFrame) this.ownerComponent).getTransformTabs()).getTabCount();
        selectedCount = tabs.getSelectedIndex();

        String title;
        title = tabs.getTitleAt(selectedCount);
        this.options.setSubtitle(title);

        // The scaler and attribute set are rebuilt against the new result, whose input is the
        // shuffled data.
        this.resultPanel = new ZScoreScaler(this.result);
        this.shuffleEngine = new ScalerAttributeSet(this.result, this.shuffledData, this.resultPanel);
        this.result.setInput(this.shuffledData);
        this.options.setOutParams(this.shuffledData);
        int row = tabs.getSelectedIndex();
        for (int i = 0; i < tabCount; i++) {
            if (row != i) tabs.setEnabledAt(i, false);
        }
        this.options.setNote(this.title);
        
        // Always returns true.
        return true;
    }

    /** Perform any cleanup necessary.
     */
    @Override
    public final void dispose() {
        // The model's release runs before the references are cleared; super.dispose runs last.
        if (this.tableModel != null) {
            ((AttributeTableModel29) this.tableModel).release();
            this.tableModel = null;
        }
        this.statusBar = null;
        this.table = null;
        super.dispose();
    }
}
