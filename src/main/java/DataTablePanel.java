/*
 * Builds the outlier-handling step of a tabbed transform dialog: an attribute statistics table
 * with a value preview below it, plus numeric options (a multiplier with Winsorize or Remove) and
 * nominal options (a minimum count with Set to missing or Remove). createPanel lays out the Swing
 * components. isReady reads every control, writes a comma-separated header of attribute names to
 * the report log, builds a SerializableOperator from the settings, hands it to the controller and
 * derives helper and sheet from it. buildContent rebuilds helper and sheet from that stored filter
 * when setInputs finds the controller already processed, so isReady must have run first for that
 * path to do anything.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

final class DataTablePanel extends AttributeTablePanel
{

    DataTablePanel()
    {
        super();
        // checkColumn and title are inherited fields; title is later passed to the
        // SerializableOperator and to controller.setNote in isReady.
        this.checkColumn = 10;
        this.title = "bpoutl_";
    }

    @Override
    public final void reset()
    {
        // Drops the reference to the multiplier spinner before the base reset runs; createPanel
        // assigns a new one when it builds the options.
        this.multiplierSpinner = null;
        super.reset();
    }

    @Override
    public final void setInputs(ProjectSettings settings, ProjectSettings otherSettings)
    {
        super.setInputs(settings, otherSettings);
        // A processed controller means isReady may already have stored a filter, so buildContent
        // rebuilds helper and sheet from it. Otherwise the statistics model is told the current
        // attributes' rows were added, and the preview is emptied.
        if(this.controller.isProcessed())
        {
            buildContent();
        } else
        {
            ((SelectionListener3)this.dataModel).onRowsAdded(this.dataAttributes);
            this.valueField.setText("");
            // The preview is cleared by storing a fresh ValueCountTableModel in tableModel and on
            // the table, then firing a data-changed event so the view redraws.
            this.tableModel = new ValueCountTableModel();
            this.table.setModel((ValueCountTableModel)this.tableModel);
            ((ValueCountTableModel)this.tableModel).fireTableDataChanged();
        }
    }

    @Override
    public final void run()
    {
        // Delegates entirely to the inherited reselectCurrent.
        this.reselectCurrent();
    }

    @Override
    public final void cancel()
    {
    }

    /**
     * The limit argument is ignored; the call only tells the statistics model that the current
     * attributes' rows were removed, the counterpart of the onRowsAdded call in setInputs.
     */
    @Override
    public final void setLimit(long rt)
    {
        ((SelectionListener3)this.dataModel).onRowsRemoved(this.dataAttributes);
    }

    @Override
    public final void refresh()
    {
    }

    /**
     * Builds the upper half of the step: a sortable attribute table titled for outlier handling,
     * and under it a value-count preview with a read-only name field, padded by 100-pixel struts
     * on each side. It also creates dataModel, attributeModel and attributeTable, which other
     * methods here use.
     */
    private JPanel buildAttributePanel()
    {
        Box v = null;
        JPanel p3;
        JPanel p2 = new JPanel(new BorderLayout());
        v = Box.createVerticalBox();
        this.dataModel = new AttributeStatsTableModel(this, this.dataAttributes);
        // attributeModel wraps dataModel for sorting and is given the table's header on the next
        // lines.
        this.attributeModel = new SortableTableModel(this.dataModel);
        this.attributeTable = new JTable(this.attributeModel);
        this.attributeModel.setTableHeader(this.attributeTable.getTableHeader());
        this.attributeTable.setPreferredScrollableViewportSize(this.preferredSize);
        TableColumnModel cm = this.attributeTable.getColumnModel();
        // Column tuning runs only when the view has one column per model column, so a column model
        // that differs in size from dataModel keeps default widths. Widths use integer arithmetic
        // on the current width: a 75-pixel column 0 gets a maximum of (3*75)/5 = 45, column 2 a
        // minimum of 150, and column 3 a maximum of (2*75)/3 = 50.
        if(cm != null && cm.getColumnCount() == this.dataModel.getColumnCount())
        {
            TableColumn column = cm.getColumn(0);
            column.setMaxWidth((3 * column.getWidth()) / 5);
            column.setCellRenderer(new HeaderAwareCellRenderer(this));
            column = cm.getColumn(1);
            column.setMaxWidth((3 * column.getWidth()) / 5);
            column = cm.getColumn(2);
            column.setMinWidth(2 * column.getWidth());
            column.setCellRenderer(new HeaderAwareCellRenderer(this));
            column = cm.getColumn(3);
            column.setMaxWidth((2 * column.getWidth()) / 3);
            for(int i = 0; i < cm.getColumnCount(); i++)
                cm.getColumn(i).setHeaderRenderer(createHeaderRenderer());

        }
        JScrollPane sp = new JScrollPane(this.attributeTable);
        p3 = new JPanel(new BorderLayout());
        p3.setBorder(new TitledBorder("Attributes to Handle Outliers"));
        p3.add(sp, "Center");
        // Read-only field labelled Attribute Name; setInputs clears it.
        this.valueField = new JTextField(25);
        this.valueField.setEditable(false);
        this.valueField.setBackground(Color.white);
        this.valueField.setForeground(Color.blue);
        JPanel p1 = new JPanel();
        p1.add(new JLabel("Attribute Name: "));
        p1.add(this.valueField);
        // Mouse presses on the attribute table go to a TableRowSelectListener that is given this
        // panel.
        this.mouseListener = new TableRowSelectListener(this);
        this.attributeTable.addMouseListener(this.mouseListener);
        p3.add(this.createSelectionBar(), "South");
        // The preview starts with an empty ValueCountTableModel; setInputs may later replace it.
        this.table = new JTable(new ValueCountTableModel());
        JScrollPane kp = new JScrollPane(this.table);
        this.table.setPreferredScrollableViewportSize(this.minimumSize);
        JPanel tablePanel1;
        (tablePanel1 = new JPanel()).setLayout(new BorderLayout());
        tablePanel1.add(p1, "North");
        tablePanel1.add(kp, "Center");
        tablePanel1.setBorder(new TitledBorder("Attribute Preview"));
        Box h = Box.createHorizontalBox();
        h.add(Box.createHorizontalStrut(100));
        h.add(tablePanel1);
        h.add(Box.createHorizontalStrut(100));
        v.add(p3);
        v.add(h);
        p2.add(v, "Center");
        return p2;
    }

    /**
     * Stacks the attribute panel above a Select Options box holding the numeric and nominal
     * settings in one row, with the panel from createOutlierPanel below them.
     */
    @Override
    protected final JPanel createPanel()
    {
        JPanel p = new JPanel(new BorderLayout());
        p.add(buildAttributePanel(), "Center");
        this.panel = this.createOutlierPanel();
        JPanel field;
        (field = new JPanel(new BorderLayout())).setBorder(BorderFactory.createTitledBorder("Select Options"));
        JPanel p1 = new JPanel();
        JLabel label1 = new JLabel("Multiplier:");
        // The multiplier defaults to 1.5, with a floor of 0, no upper bound and steps of 0.1; each
        // change goes to a DoubleSpinnerListener.
        SpinnerNumberModel num12 = new SpinnerNumberModel(new Double(1.5D), new Double(0.0D), null, new Double(0.10000000000000001D));
        this.multiplierSpinner = new JSpinner(num12);
        this.multiplierSpinner.addChangeListener(new DoubleSpinnerListener(this));
        this.multiplierSpinner.setPreferredSize(new Dimension(50, 20));
        // Seeds the multiplier field from the spinner so it holds 1.5 before any change event;
        // isReady reads the spinner again.
        this.multiplier = ((Double)this.multiplierSpinner.getValue()).doubleValue();
        JPanel p2;
        (p2 = new JPanel()).setBorder(new TitledBorder(new EtchedBorder(), "Numeric"));
        p2.add(label1);
        p2.add(this.multiplierSpinner);
        // Each ButtonGroup makes its two radios mutually exclusive, and Winsorize starts selected.
        ButtonGroup bg1 = new ButtonGroup();
        this.firstRadio = new JRadioButton("Winsorize");
        this.firstRadio.setSelected(true);
        this.secondRadio = new JRadioButton("Remove");
        p2.add(this.firstRadio);
        p2.add(this.secondRadio);
        bg1.add(this.firstRadio);
        bg1.add(this.secondRadio);
        p1.add(p2);
        (p2 = new JPanel()).setBorder(new TitledBorder(new EtchedBorder(), "Nominal"));
        int step = 1;
        int max = 100;
        int min = 0;
        int value = 0;
        JLabel label = new JLabel("Min count:");
        // The minimum count runs from 0 to 100 in steps of 1, starting at 0; isReady stores it in
        // anchorRow.
        SpinnerNumberModel num1 = new SpinnerNumberModel(new Integer(value), new Integer(min), new Integer(max), new Integer(step));
        this.spinner = new JSpinner(num1);
        this.spinner.addChangeListener(new RefreshListener(this));
        this.spinner.setPreferredSize(new Dimension(50, 20));
        p2.add(label);
        p2.add(this.spinner);
        ButtonGroup bg2 = new ButtonGroup();
        this.thirdRadio = new JRadioButton("Set to missing");
        if(this.firstRadio.isSelected())
            this.thirdRadio.setSelected(true);
        else
            this.fourthRadio.setSelected(true);
        this.fourthRadio = new JRadioButton("Remove");
        p2.add(this.thirdRadio);
        p2.add(this.fourthRadio);
        bg2.add(this.thirdRadio);
        bg2.add(this.fourthRadio);
        p1.add(p2);
        field.add(p1, "North");
        field.add(this.panel, "South");
        p.add(field, "South");
        return p;
    }

    @Override
    public final String[] convertNames(String r[])
    {
        // Depends on sheet, which buildContent and isReady assign from the current filter.
        return this.sheet.convertDates(r);
    }

    @Override
    public final void buildContent()
    {
        // Does nothing until isReady has stored a filter; helper and sheet are rebuilt together so
        // both refer to the same operator.
        if(this.filter != null)
        {
            this.helper = new RangeFilter2((SerializableOperator)this.filter);
            this.sheet = new ProcessedDataSet((SerializableOperator)this.filter, this.helper, this.baseDataSet);
        }
    }

    /**
     * Commits the options: the controls become a SerializableOperator, it is installed as the
     * controller's node model, baseDataSet is narrowed to the rows from getAllRows, and true is
     * returned on every path.
     */
    @Override
    public final boolean isReady()
    {
        this.messagePanel.setMessage("");
        this.rowList = this.getSelectedIndices();
        this.file = this.options.getSelectedFile();
        // A log left open by an earlier run is closed before ReportWriter.open replaces it for the
        // chosen file.
        if(ReportWriter.logWriter != null)
            ReportWriter.logWriter.close();
        ReportWriter.open(this.file);
        // Writes the attribute names as one comma-separated header line: names a, b and c print
        // "a," and "b," and then println adds "c", giving a,b,c. At least one attribute is needed
        // because the last name is read directly.
        for(int a = 0; a < this.dataAttributes.length-1; a++)
            ReportWriter.logWriter.print(this.dataAttributes[a].getName()+",");
        ReportWriter.logWriter.println(this.dataAttributes[this.dataAttributes.length - 1].getName());
        int selIdx = this.tabs.getSelectedIndex();
        String title = this.tabs.getTitleAt(selIdx);
        // Radio states map onto the operator's flags: Winsorize to autoSelect, numeric Remove to
        // ready, Set to missing to enabledFlag, and nominal Remove to visibleFlag.
        this.autoSelect = this.firstRadio.isSelected();
        this.ready = this.secondRadio.isSelected();
        this.visibleFlag = this.fourthRadio.isSelected();
        this.enabledFlag = this.thirdRadio.isSelected();
        this.multiplier = ((Double)this.multiplierSpinner.getValue()).doubleValue();
        this.anchorRow = ((Integer)this.spinner.getValue()).intValue();
        this.pendingItems = this.getAllRows();
        SerializableOperator operator = null;
        // Argument order matters: the multiplier and anchorRow come before the four flags, and
        // this.title is passed separately from the tab title.
        operator = new SerializableOperator(this.dataSet, this.baseDataSet, this.pendingItems, this.rowList, title, null, this.title, this.multiplier, this.anchorRow, this.autoSelect, this.ready, this.enabledFlag, this.visibleFlag, this.relationName);
        this.filter = operator;
        this.controller.setNodeModel(this.filter);
        // The pending items are copied into an Attribute array so baseDataSet's entries hold
        // exactly what getAllRows returned.
        this.attributes = new Attribute[this.pendingItems.size()];
        for(int i = 0; i < this.attributes.length; i++)
            this.attributes[i] = (Attribute)this.pendingItems.get(i);

        this.baseDataSet.setEntries(this.attributes);
        this.helper = new RangeFilter2((SerializableOperator)this.filter);
        this.sheet = new ProcessedDataSet((SerializableOperator)this.filter, this.helper, this.baseDataSet);
        // multiplier is replaced by the operator's threshold, so after isReady it reflects the
        // operator rather than the spinner.
        this.multiplier = ((SerializableOperator)this.filter).getThreshold();
        this.filter.setInput(this.baseDataSet);
        this.controller.setOutParams(this.baseDataSet);
        int tabCount = this.tabs.getTabCount();
        int visTab = this.tabs.getSelectedIndex();
        // Disables every tab except the selected one; the selected tab's enabled state is left as
        // it was.
        for(int k = 0; k < tabCount; k++)
        {
            boolean doDisable = visTab == k;
            if(!doDisable)
                this.tabs.setEnabledAt(k, doDisable);
        }

        this.controller.setNote(this.title);
        return true;
    }

    /**
     * Set from the spinner in createPanel and isReady, then overwritten with the operator
     * threshold in isReady.
     */
    double multiplier;
    JSpinner multiplierSpinner;
}
