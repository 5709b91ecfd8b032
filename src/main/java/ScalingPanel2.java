/*
 * Result panel for scaling numeric attributes. A sortable table lists attributes, each with a
 * Boolean selection flag in column 9 and a scaling function label in column 8. createPanel builds
 * that table, an apply-to-all function combo, a Y-threshold spinner and select/deselect controls.
 * isReady clones every attribute, rewrites the min and max of each selected one from its function
 * and the spinner value, builds the result and output dataset, and disables every transform tab
 * except the selected one.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

final class ScalingPanel2 extends AbstractResultPanel {
    /**
     * Integer spinner starting at 5 with minimum 0 and no maximum; isReady uses its value as the
     * magnitude bounding the log, tan and 1/x ranges.
     */
    JSpinner thresholdSpinner;

    private JPanel thresholdPanel;

    /**
     * isReady matches these exact labels, ignoring case, so a changed label needs the matching
     * branch there changed too; the HTML forms render subscripts and superscripts in the combos.
     */
    String[] functionNames = { "ln(x)", "<html>log<sub>" + "2</sub>(x)</html>",
                    "<html>log<sub>" + "10</sub>(x)</html>", "exp(x)", "sqrt(x)",
                    "sin(x)", "cos(x)", "tan(x)", "1/x", "<html>x<sup>2</sup></html>",
                    "<html>x<sup>3</sup></html>" };


    @Override
    public final void setData(ProjectSettings settings, ProjectSettings otherSettings) {
        // The superclass sets attributes and selectedIndices first; the table model is then
        // refreshed from them.
        super.setData(settings, otherSettings);

        // Populate table with attributes
        StatisticsTableModel tableModels =
                        (StatisticsTableModel) this.tableModel;
        tableModels.refresh(this.attributes, this.selectedIndices);

        // The result viewer and scaler are rebuilt only when the options node is visible and a
        // result already exists.
        if (this.options.isVisible()) {
            if (this.result != null) {
                this.resultPanel = new OtherScaler(this.result);
                this.shuffleEngine = new ScalerAttributeSet(this.result, this.shuffledData, this.resultPanel);
            }
        }

    }

    @Override
    public final void configure(Attribute[] newAttributes, ArrayList indices) {
        StatisticsTableModel tableModels =
                        (StatisticsTableModel) this.tableModel;
        tableModels.setData(newAttributes, indices);

    }

    /**
     * Creates the attribute table panel
     */
    @Override
    protected final JPanel createPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        Box box = Box.createVerticalBox();
        box.setBorder(new TitledBorder(BorderFactory.createEmptyBorder(),
                        "Numeric Attributes to Scale"));
        tableModel = new StatisticsTableModel(this, attributes, selectedIndices);
        // The sortable wrapper sits between the model and the table, so a view row must go through
        // toModelRow before it is used on the model, as createCells does.
        statusBar = new SortableTableModel(tableModel);
        table = new JTable(statusBar);
        statusBar.setTableHeader(table.getTableHeader());
        table.setPreferredScrollableViewportSize(size);
        TableColumnModel tablecolumnmodel = table.getColumnModel();
        if (tablecolumnmodel != null) {
            // The steps below reach columns up to 8, and the selected-count loop reads model
            // column 9, so the model needs at least ten columns.
            if (tablecolumnmodel.getColumnCount() > 0) {
                TableColumn tablecolumn = tablecolumnmodel.getColumn(0);
                int i = tablecolumn.getWidth();
                // Integer arithmetic: a 75-pixel initial width caps the column at 2 * 75 / 3 = 50.
                tablecolumn.setMaxWidth(2 * i / 3);
                tablecolumn.setCellRenderer(new HighlightCellRenderer(this));
                TableColumn tablecolumn1 = tablecolumnmodel.getColumn(1);
                int j = tablecolumn1.getWidth();
                tablecolumn1.setMaxWidth(2 * j / 3);
                TableColumn tablecolumn2 = tablecolumnmodel.getColumn(2);
                int k = tablecolumn2.getWidth();
                // Column 2 gets at least twice its initial width, for example 150 for a 75-pixel
                // column.
                tablecolumn2.setMinWidth(2 * k);
                tablecolumn2.setCellRenderer(new HighlightCellRenderer(this));
                TableColumn tablecolumn4 = tablecolumnmodel.getColumn(8);
                tablecolumn4.setCellRenderer(new HighlightCellRenderer(this));
                for (int i1 = 0; i1 < tablecolumnmodel.getColumnCount(); i1++) {
                    tablecolumnmodel.getColumn(i1).setHeaderRenderer(
                                    createHeaderRenderer());
                }
                // Column 8 is edited through a combo holding the same labels that isReady compares
                // against.
                TableColumn functionColumn = this.table.getColumnModel().getColumn(8);
                JComboBox functionEditorCombo = new JComboBox(functionNames);
                functionColumn.setCellEditor(new DefaultCellEditor(functionEditorCombo));
                functionEditorCombo.addActionListener(new NoOpActionListener(this));
            }
        }
        JScrollPane scrollpane = new JScrollPane(table);
        box.add(scrollpane, "Center");
        ListSelectionModel listselectionmodel =
                        table.getSelectionModel();
        listselectionmodel.addListSelectionListener(new ClassSelectionListener(this));
        // Counts rows whose column 9 flag is true over the first selectedIndices.size() model
        // rows; the total seeds the read-only count field.
        columnCount = 0;  // Count how many attributes are selected so far
        for (int i = 0; i < selectedIndices.size(); i++) {
            boolean flag = ((Boolean) tableModel.getValueAt(i, 9)).booleanValue();
            if (flag) {
                columnCount++;
            }
        }
        String[] scalingFunctions = functionNames;
        // This local refers to the same model as the field; it is passed to the apply-to-all
        // listener with the combo.
        AbstractTableModel tableModel = this.tableModel;
        JPanel panel1 = new JPanel();
        panel1.setBorder(BorderFactory.createTitledBorder(""));
        panel1.add(new JLabel("<html>Scaling<br>Function:</html>"));
        JComboBox scalingFunctionCombo = new JComboBox(scalingFunctions);
        scalingFunctionCombo.addItemListener(new ComboEnableListener(this,
                        scalingFunctionCombo));
        panel1.add(scalingFunctionCombo);
        JButton applyToAllButton = new JButton("Update");
        applyToAllButton.addActionListener(new ApplyToAllListener(this,
                        scalingFunctionCombo, tableModel));
        panel1.add(applyToAllButton);
        JPanel panelOffsetArea = new JPanel();
        panelOffsetArea.add(panel1);
        // Spinner setup
        JPanel spinnerPanel = new JPanel();
        spinnerPanel.setBorder(new TitledBorder(""));
        JLabel spinnerLabel = new JLabel("<html>Y-threshold<br>for bar charts:</html>");
        // Value 5, minimum 0, no upper bound (null), step 1; the values are Integers, which
        // isReady casts to.
        SpinnerNumberModel spinnerModel = new SpinnerNumberModel(new Integer(5), new Integer(0), null, new Integer(1));
        thresholdSpinner = new JSpinner(spinnerModel);
        thresholdSpinner.addChangeListener(new ModelChangeListener(this));
        thresholdSpinner.setPreferredSize(new Dimension(100, 25));
        spinnerPanel.add(spinnerLabel);
        spinnerPanel.add(thresholdSpinner);
        JPanel thresholdWrapper = new JPanel();
        thresholdWrapper.add(spinnerPanel);

        this.thresholdPanel = thresholdWrapper;
        panelOffsetArea.add(this.thresholdPanel);

        Box box1 = Box.createVerticalBox();
        box1.add(Box.createVerticalStrut(10));
        box1.add(panelOffsetArea);
        box1.add(Box.createVerticalStrut(20));
        JPanel panel4 = new JPanel();
        panel4.setLayout(new BorderLayout());
        JPanel panel5 = new JPanel();
        panel5.setLayout(new BoxLayout(panel5, BoxLayout.Y_AXIS));
        JPanel panel6 = new JPanel();
        panel6.setLayout(new FlowLayout(FlowLayout.RIGHT));
        JButton selectButton = new JButton("Select All");
        selectButton.addActionListener(new SelectAllListener(this));
        JButton deselectButton = new JButton("Deselect All");
        deselectButton.addActionListener(new DeselectAllListener(this));
        JLabel selectLabel = new JLabel("Num Selected:");
        JPanel panel7 = new JPanel();
        panel7.setLayout(new FlowLayout(FlowLayout.RIGHT));
        panel7.add(selectLabel);
        // Five columns wide and not editable, so the count changes only through code.
        inputField = new JTextField(Integer.toString(columnCount), 5);
        inputField.setEditable(false);
        JPanel panel8 = new JPanel();
        panel8.add(inputField);
        JPanel panel9 = new JPanel();
        panel9.setLayout(new FlowLayout(FlowLayout.RIGHT));
        panel9.add(deselectButton);
        panel9.add(selectButton);
        panel6.add(panel7);
        panel6.add(panel8);
        panel6.add(panel9);
        panel5.add(panel6);
        panel4.add(panel5, "Center");
        box.add(panel4);
        box1.add(box);
        panel.add(box1, "Center");
        return panel;
    }

    /**
     * Creates the array of table cell data to populate the table
     */
    @Override
    protected final Object[][] createCells(int rowCount, int cellCount) {
        // Sized by cellCount, not rowCount: each flagged row fills the next slot, so cellCount
        // must be at least the number of flagged rows; only columns 0 and 1 are filled. With view
        // rows 0 and 3 flagged, they land in newCells[0] and newCells[1].
        Object[][] newCells = new Object[cellCount][3];
        int i = 0;
        for (int j = 0; j < rowCount; j++) {
            // Rows are walked in view order and mapped to model rows, so the pairs follow the
            // on-screen sort.
            int index = statusBar.toModelRow(j);
            boolean flag = ((Boolean) tableModel.getValueAt(index, 9)).booleanValue();
            if (flag) {
                int k = ((Integer) tableModel.getValueAt(index, 1)).intValue(); // Attribute index
                newCells[i][0] = new Integer(k);
                String sel = (String) tableModel.getValueAt(index, 8);
                newCells[i][1] = sel;
                i++;
            }
        }
        return newCells;
    }

    @Override
    public final boolean isReady() {
        task.setMessage("");
        // Scale the minima and maxima for the given attribute
        int k; // Attribute index
        double newMin,newMax;
        String sel;
        // New ranges are written to the objects returned by clone, which later become
        // extraColumns.
        ArrayList<Attribute> clonedEntries = new ArrayList<Attribute>();
        for (int i = 0; i < attributes.length; i++) {
            clonedEntries.add((Attribute) attributes[i].clone());
        }
        cells = buildCells();
        for (int i = 0; i < cells.length; i++) {
            // k indexes clonedEntries directly, so the attribute index in cells[i][0] must be a
            // position in attributes; a label matching no branch below leaves that clone's range
            // unchanged.
            k = (Integer) cells[i][0];
            sel = (String) cells[i][1];
            Attribute attribute = clonedEntries.get(k);
            // Log branches: the minimum becomes minus the spinner value and the maximum is the log
            // of the old maximum; with spinner 5 and maximum 100 the ln range is [-5, 4.605].
            if (sel.equalsIgnoreCase("ln(x)")) {
                newMax = attribute.getMax();
                int absvalue =  ( (Integer) this.thresholdSpinner.getValue()).intValue();
                newMin = -absvalue;
                newMax = Math.log(newMax);
                attribute.setMin(newMin);
                attribute.setMax(newMax);
            } else if (sel.equalsIgnoreCase("<html>log<sub>" + "2</sub>(x)</html>")) {
                newMax = attribute.getMax();
                int absvalue =  ( (Integer) this.thresholdSpinner.getValue()).intValue();
                newMin = -absvalue;
                // Base 2 by change of base: maximum 8 gives ln 8 / ln 2 = 3.
                newMax = Math.log(newMax) / Math.log(2);
                attribute.setMin(newMin);
                attribute.setMax(newMax);
            } else if (sel.equalsIgnoreCase("<html>log<sub>" + "10</sub>(x)</html>")) {
                newMax = attribute.getMax();
                int absvalue =  ( (Integer) this.thresholdSpinner.getValue()).intValue();
                newMin = -absvalue;
                // Maximum 1000 gives 3, with the same spinner-based minimum.
                newMax = Math.log10(newMax);
                attribute.setMin(newMin);
                attribute.setMax(newMax);
            } else if (sel.equalsIgnoreCase("exp(x)")) {
                // exp is increasing, so bounds map directly: [0, 2] becomes [1, 7.389].
                newMin = attribute.getMin();
                newMax = attribute.getMax();
                newMin = Math.exp(newMin);
                newMax = Math.exp(newMax);
                attribute.setMin(newMin);
                attribute.setMax(newMax);
            } else if (sel.equalsIgnoreCase("sqrt(x)")) {
                // Bounds map directly: [4, 9] becomes [2, 3]; a negative bound becomes NaN under
                // Math.sqrt.
                newMin = attribute.getMin();
                newMax = attribute.getMax();
                newMin = Math.sqrt(newMin);
                newMax = Math.sqrt(newMax);
                attribute.setMin(newMin);
                attribute.setMax(newMax);
            } else if (sel.equalsIgnoreCase("sin(x)")) {
                // sin and cos are given the fixed range [-1, 1] whatever the data.
                newMin = -1;
                newMax = 1;
                attribute.setMin(newMin);
                attribute.setMax(newMax);
            } else if (sel.equalsIgnoreCase("cos(x)")) {
                 newMin = -1;
                 newMax = 1;
                 attribute.setMin(newMin);
                 attribute.setMax(newMax);
            } else if (sel.equalsIgnoreCase("tan(x)")) {
                // Symmetric range from the spinner: value 5 gives [-5, 5].
                int absvalue =  ( (Integer) this.thresholdSpinner.getValue()).intValue();
                newMin = -absvalue;
                newMax = absvalue;
                attribute.setMin(newMin);
                attribute.setMax(newMax);
            } else if (sel.equalsIgnoreCase("1/x")) {
                newMin = attribute.getMin();
                int absvalue =  ( (Integer) this.thresholdSpinner.getValue()).intValue();
                // The sign of the old minimum picks the side: minimum 0.5 with spinner 5 gives [0,
                // 5]; minimum -3 gives [-5, 0].
                if (newMin >= 0) {
                    newMin = 0;
                    newMax = absvalue;
                } else {
                    newMin = -absvalue;
                    newMax = 0;
                }
                attribute.setMin(newMin);
                attribute.setMax(newMax);
            } else if (sel.equalsIgnoreCase("<html>x<sup>2</sup></html>")) {
                double oldMin = attribute.getMin();
                double oldMax = attribute.getMax();
                // A range spanning zero gets minimum 0: [-3, 2] becomes [0, 9], while [2, 4] and
                // [-4, -2] both become [4, 16].
                newMin = (oldMin <= 0 && oldMax >= 0) ? 0 : Math.min(oldMin * oldMin, oldMax * oldMax);
                newMax = Math.max(oldMin * oldMin, oldMax * oldMax);
                attribute.setMin(newMin);
                attribute.setMax(newMax);
            } else if (sel.equalsIgnoreCase("<html>x<sup>3</sup></html>")) {
                // Cubing is increasing, so bounds map directly: [-2, 3] becomes [-8, 27].
                newMin = attribute.getMin();
                newMin = newMin * newMin * newMin;
                newMax = attribute.getMax();
                newMax = newMax * newMax * newMax;
                attribute.setMin(newMin);
                attribute.setMax(newMax);
            }
        }
        // The result is created only after the rewritten clones are stored.
        this.extraColumns = clonedEntries;
        this.result = (DatasetInfo) createResult();
        this.options.setNodeModel(this.result);
        // Copies the list into an array for setEntries on the output dataset.
        this.allAttributes = new Attribute[extraColumns.size()];
        for(int i = 0; i < allAttributes.length; i++)
        	allAttributes[i] = (Attribute)extraColumns.get(i);
        shuffledData.setEntries(allAttributes);

        // The cast requires the owning component to be a ScaleFrame.
        this.tabs = ((ScaleFrame) ownerComponent).getTransformTabs();
        int j = tabs.getSelectedIndex();
        String s = tabs.getTitleAt(j);
        this.options.setSubtitle(s);
        this.resultPanel = new OtherScaler(this.result);
        this.shuffleEngine = new ScalerAttributeSet(this.result, this.shuffledData, this.resultPanel);
        result.setInput(shuffledData);
        this.options.setOutParams(shuffledData);
        j = tabs.getTabCount();
        k = tabs.getSelectedIndex();
        // With four tabs and index 1 selected, tabs 0, 2 and 3 are disabled, leaving only the
        // applied transform's tab usable.
        for (int i = 0; i < j; i++) {
            if (k != i) {
                tabs.setEnabledAt(i, false);
            }
        }
        options.setNote(this.title);
        // Returns true whenever it runs to the end.
        return true;

    }

    /**
     * Overrides the method from the parent class to clean up some important
     * objects.
     */
    @Override
    public final void dispose() {
        // The table model is cleared before the references are dropped, then the superclass
        // disposes the rest.
        this.functionNames = null;
        if (this.tableModel != null) {
            StatisticsTableModel model = (StatisticsTableModel) this.tableModel;
            model.clear();
            this.tableModel = null;
        }
        this.statusBar = null;
        this.table = null;
        super.dispose();
    }


}
