/*
 * Builds and runs a window that balances a data set on one nominal attribute. The constructor lays
 * out the attribute table, a frequency preview and case-count controls, then fills the table
 * through applyFilter. Selecting a row shows that attribute's label frequencies through
 * showAttributeValues, and recalculateFrequencies reruns the counting for a new case count.
 * applyBalancing turns the selected attribute's label counts into per-label weights and installs
 * an AttributeSetData model with a RecodingHandler on the flow node, which getResult and
 * filterNames then use. The attributes array, its originalCopy snapshot and the selection fields
 * are shared by all of these steps, and releaseResources tears everything down.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseListener;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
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
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

final class BalanceWindow extends JFrame
    implements ModelTab
{

    ProjectSettings instances;
    private ProjectSettings sourceInstances;
    FlowNode explorer;
    Attribute attributes[];
    private Attribute originalAttributes[];
    private NumberFormat numberFormat;
    BalanceAttributeTableModel attributeTableModel;
    JTable attributeTable;
    SortableTableModel sortedTableModel;
    private FrequencyTableModel previewModel;
    private JTable previewTable;
    private TableColumnModel previewColumnModel;
    JTextField attributeNameField;
    ArrayList nominalIndices;
    /**
     * Index into attributes of the attribute chosen for balancing, or -1 while nothing is chosen;
     * applyBalancing refuses to run on -1.
     */
    int selectedIndex;
    /**
     * Case count returned by the last evaluation, written into every attribute as its total; it
     * becomes 0 after an interrupted applyFilter.
     */
    long selectedCount;
    /**
     * Case count of the full data set; setDisplayMode picks partial colours whenever selectedCount
     * falls below it.
     */
    private long totalCount;
    private String resultName;
    private String resultPrefix;
    private JSpinner minFrequencySpinner;
    StoppableProgressPanel filterToggle;
    MessagePanel messageArea;
    private ArrayList tempAttributes;
    private ArrayList weights;
    private RecodingHandler filterWrapper;
    String classAttributeName;
    JSpinner caseCountSpinner;
    private SpinnerNumberModel caseCountModel;
    private JPanel optionsPanel;
    /**
     * Starting case count for the spinner and slider; like caseCountLimit it stays 0 until the
     * constructor reads the source node.
     */
    private int maxCases;
    private int caseCountLimit;
    private AttributeSetData balanceFilter;
    /**
     * View row of the last selection in the sorted table, which recalculateFrequencies reselects
     * after a recount.
     */
    int selectedRow;
    MouseListener tableMouseListener;
    JButton okButton;
    private JButton closeButton;
    private JButton calcButton;
    private JButton helpButton;
    /**
     * Clones of attributes taken after each completed count; setInputs and an interrupted
     * recalculation restore from it.
     */
    Attribute originalCopy[];
    StatusLabel footerPanel;
    SliderPanel sliderPanel;
    private Dimension attributeTableSize;
    private Dimension previewTableSize;

    BalanceWindow(ProjectSettings settings, ProjectSettings sourceSettings, FlowNode node)
    {
        super("Balance");
        numberFormat = NumberFormat.getNumberInstance();
        selectedIndex = -1;
        selectedCount = 0L;
        totalCount = 0L;
        resultName = "";
        resultPrefix = "underbal_";
        instances = settings;
        sourceInstances = sourceSettings;
        originalAttributes = sourceInstances.getEntries();
        explorer = node;
        // Window size is a share of the preparator's size, capped: a 1500 by 800 preparator gives
        // min(1200, 1000) = 1000 wide and min(760, 700) = 700 high.
        int i = Math.min((int)(0.80000000000000004D * (double)explorer.getPreparator().getWidth()), 1000);
        int j = Math.min((int)(0.94999999999999996D * (double)explorer.getPreparator().getHeight()), 700);
        setSize(i, j);
        // Table viewport sizes derive from the window size and must be set before
        // createAttributePanel reads them.
        attributeTableSize = new Dimension((int)(0.84999999999999998D * (double)i), (int)(0.17999999999999999D * (double)j));
        previewTableSize = new Dimension((int)(0.69999999999999996D * (double)i), (int)(0.25D * (double)j));
        setIconImage(DataUtils.getIcon(DataUtils.BALANCE_ICON).getImage());
        footerPanel = new StatusLabel();
        Container container = getContentPane();
        JPanel jpanel = new JPanel(new BorderLayout());
        // messageArea has to exist before createAttributePanel, which reports a data set without
        // nominal attributes through it.
        messageArea = new MessagePanel();
        JPanel jpanel1 = createAttributePanel();
        filterToggle = new StoppableProgressPanel();
        Object obj = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel jlabel = new JLabel("Num Cases to Filter:");
        // maxCases and caseCountLimit are still 0 here, so the model starts with a 0 to 0 range;
        // the real bounds are applied once the source node is read below.
        caseCountModel = new SpinnerNumberModel(new Integer(maxCases), new Integer(0), new Integer(caseCountLimit), new Integer(1));
        caseCountSpinner = new JSpinner(caseCountModel);
        caseCountSpinner.addChangeListener(new SpinnerChangeListener5(this));
        caseCountSpinner.setPreferredSize(new Dimension(100, 20));
        calcButton = new JButton("Calc Frequencies");
        calcButton.addActionListener(new StartTaskListener(this));
        ((JPanel) (obj)).add(filterToggle);
        ((JPanel) (obj)).add(jlabel);
        ((JPanel) (obj)).add(caseCountSpinner);
        ((JPanel) (obj)).add(calcButton);
        optionsPanel = ((JPanel) (obj));
        JPanel jpanel2 = new JPanel(new GridLayout(2, 1));
        JPanel jpanel3 = new JPanel(new BorderLayout());
        sliderPanel = new SliderPanel(explorer, caseCountSpinner);
        jpanel3.add(messageArea, "Center");
        jpanel3.add(sliderPanel, "South");
        jpanel2.add(jpanel3);
        closeButton = new JButton("Close");
        closeButton.addActionListener(new CancelListener3(this));
        okButton = new JButton("OK");
        okButton.setPreferredSize(closeButton.getPreferredSize());
        okButton.addActionListener(new ConfirmListener2(this));
        ImageIcon imageicon = DataUtils.getIcon(DataUtils.HELP_ICON);
        obj = new JButton(imageicon);
        DataPreparator df = explorer.getPreparator();
        ((JButton) (obj)).addActionListener(new CSH.DisplayHelpFromSource(df.getHelpSet(), "javax.help.SecondaryWindow", "secondary"));
        CSH.setHelpIDString(((javax.swing.AbstractButton) (obj)), "records.balance");
        helpButton = ((JButton) (obj));
        obj = Box.createHorizontalBox();
        ((Box) (obj)).add(optionsPanel);
        optionsPanel.add(helpButton);
        ((Box) (obj)).add(Box.createHorizontalGlue());
        ((Box) (obj)).add(okButton);
        ((Box) (obj)).add(Box.createHorizontalStrut(5));
        ((Box) (obj)).add(closeButton);
        ((Box) (obj)).add(Box.createHorizontalStrut(5));
        jpanel2.add(((java.awt.Component) (obj)));
        if(jpanel1 != null)
            jpanel.add(jpanel1, "Center");
        jpanel.add(jpanel2, "South");
        container.add(jpanel, "Center");
        getContentPane().add(footerPanel, "South");
        ProjectSettings canvasSettings = explorer.getPreparator().getDataset();
        FlowNode canvasNode = DataUtils.findSourceNode(explorer);
        // The source node's getLastModified() value becomes the ceiling of spinner and slider, and
        // the smaller of it and getFirstRow() the starting count: 5000 and 1000 give a 0 to 5000
        // range starting at 1000.
        i = (int)canvasNode.getOutParams().getLastModified();
        maxCases = Math.min(i, canvasNode.getOutParams().getFirstRow());
        caseCountLimit = i;
        caseCountModel.setMaximum(new Integer(caseCountLimit));
        sliderPanel.getSlider().setMaximum(caseCountLimit);
        j = maxCases;
        caseCountSpinner.setValue(new Integer(j));
        // totalCount must be set before applyFilter, whose setDisplayMode compares the selected
        // count against it.
        totalCount = canvasSettings.getLastModified();
        // Closing is left to CloseWindowListener.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new CloseWindowListener(this));
        // Counts the attributes once so the table opens filled; it runs after the spinner value is
        // set because applyFilter reads the case count from it.
        applyFilter();
        addComponentListener(new ComponentRefreshListener(this));
        pack();
        setLocationRelativeTo(explorer.getPreparator());
        setVisible(true);
    }

    /**
     * Lays out the attribute table, the preview of the selected attribute and the minimum label
     * frequency spinner, and loads attributes and nominalIndices as a side effect, so it must run
     * before anything else reads them.
     */
    private JPanel createAttributePanel()
    {
        attributes = instances.getEntries();
        nominalIndices = findNominalIndices(attributes);
        // findNominalIndices returns an empty list rather than null, so after this error the loop
        // below does nothing.
        if(nominalIndices == null || nominalIndices.size() == 0)
            messageArea.showError("There are no nominal attributes in the data set ");
        classAttributeName = instances.getPrefix();
        numberFormat.setMaximumFractionDigits(2);
        // Missing percentages are computed only for nominal attributes.
        for(int i = 0; i < nominalIndices.size(); i++)
        {
            int l = ((Integer)nominalIndices.get(i)).intValue();
            attributes[l].computeMissingPercent();
        }

        JPanel jpanel = new JPanel(new BorderLayout());
        jpanel.setBorder(BorderFactory.createRaisedBevelBorder());
        Box box = Box.createVerticalBox();
        JPanel jpanel1 = new JPanel();
        JPanel jpanel2 = new JPanel();
        JLabel jlabel = new JLabel("Min Label Frequency:");
        // Minimum label frequency starts at 10, may not go below 0 and has no upper bound;
        // applyBalancing lowers it to the largest label count when needed.
        SpinnerNumberModel spinnernumbermodel = new SpinnerNumberModel(Integer.valueOf(10), Integer.valueOf(0), null, Integer.valueOf(1));
        minFrequencySpinner = new JSpinner(spinnernumbermodel);
        minFrequencySpinner.setPreferredSize(new Dimension(100, minFrequencySpinner.getPreferredSize().height));
        minFrequencySpinner.addChangeListener(new NoOpChangeListener3(this));
        minFrequencySpinner.setEnabled(false);
        jpanel2.add(jlabel);
        jpanel2.add(minFrequencySpinner);
        jpanel1.add(jpanel2);
        minFrequencySpinner.setEnabled(true);
        Box box1 = Box.createVerticalBox();
        box1.add(Box.createVerticalStrut(5));
        box1.add(createAttributeTablePane());
        attributeNameField = new JTextField(30);
        attributeNameField.setEditable(false);
        attributeNameField.setBackground(Color.white);
        attributeNameField.setForeground(Color.blue);
        JPanel jpanel3 = new JPanel();
        jpanel3.add(new JLabel("Attribute Name: "));
        jpanel3.add(attributeNameField);
        // This empty preview model stays in place until a row is chosen and showAttributeValues
        // replaces it.
        previewModel = new FrequencyTableModel();
        previewTable = new JTable(previewModel);
        JScrollPane jscrollpane = new JScrollPane(previewTable);
        previewTable.setPreferredScrollableViewportSize(previewTableSize);
        JPanel jpanel4 = new JPanel();
        jpanel4.setLayout(new BorderLayout());
        jpanel4.add(jpanel3, "North");
        jpanel4.add(jscrollpane, "Center");
        jpanel4.setBorder(new TitledBorder("Attribute Preview"));
        // resultName starts as the prefix and is passed to explorer.setNote in
        // applyBalancing.
        resultName = resultPrefix;
        box.add(box1);
        Box box2 = Box.createHorizontalBox();
        box2.add(Box.createHorizontalStrut(100));
        box2.add(jpanel4);
        box2.add(Box.createHorizontalStrut(100));
        box.add(box2);
        box.add(jpanel1);
        jpanel.add(box);
        return jpanel;
    }

    /**
     * Replaces the input settings when the window is reopened. If the node has not been processed,
     * the case-count bounds are recomputed, the table is reloaded and recounted and the preview
     * cleared; otherwise the counts from the last run are restored from originalCopy and the
     * recoder is rebuilt against the new source settings.
     */
    public final void setInputs(ProjectSettings settings, ProjectSettings sourceSettings)
    {
        if(!explorer.isProcessed())
        {
            instances = settings;
            sourceInstances = sourceSettings;
            FlowNode canvasNode = DataUtils.findSourceNode(explorer);
            int i = (int)canvasNode.getOutParams().getLastModified();
            int j = explorer.getPreparator().getDataset().getFirstRow();
            int k = Math.min(i, j);
            // Here both the spinner maximum and its value become the full count, while the slider
            // starts at the smaller of it and the dataset's getFirstRow() value.
            caseCountModel.setMaximum(new Integer(i));
            caseCountModel.setValue(new Integer(i));
            BoundedRangeModel boundedrangemodel = sliderPanel.getSlider().getModel();
            boundedrangemodel.setMaximum(i);
            boundedrangemodel.setValue(k);
            attributes = settings.getEntries();
            attributeTableModel.reload(attributes);
            applyFilter();
            attributeNameField.setText("");
            previewModel = new FrequencyTableModel();
            previewTable.setModel(previewModel);
            previewModel.fireTableDataChanged();
        } else
        {
            // Writes the snapshot back so the settings show the counts from the last completed run
            // without recounting.
            settings.setEntries(originalCopy);
            instances = settings;
            sourceInstances = sourceSettings;
            attributes = settings.getEntries();
            attributeTableModel.reload(attributes);
            // balanceFilter exists only once applyBalancing has run.
            if(balanceFilter != null)
                filterWrapper = new RecodingHandler(balanceFilter, sourceInstances);
        }
        setVisible(true);
    }

    /**
     * Builds a new array of the same length holding clone() of each element in the same order.
     */
    static Attribute[] copyAttributes(Attribute source[])
    {
        Attribute copy[] = new Attribute[source.length];
        for(int i = 0; i < copy.length; i++)
        {
            copy[i] = (Attribute)source[i].clone();
        }

        return copy;
    }

    /**
     * Collects the positions of nominal attributes as Integer objects in ascending order; the
     * result is empty, never null, when none are nominal.
     */
    public static ArrayList findNominalIndices(Attribute attrs[])
    {
        ArrayList arraylist = new ArrayList();
        for(int i = 0; i < attrs.length; i++)
        {
            if(attrs[i].isNominal())
                arraylist.add(new Integer(i));
        }

        return arraylist;
    }

    /**
     * Null until a RecodingHandler has been built by applyBalancing or setInputs.
     */
    public final RandomSampler getResult()
    {
        if(filterWrapper != null)
            return filterWrapper.getRecoder();
        else
            return null;
    }

    /**
     * Sums are reset before counting so repeated runs do not add up. Each attribute's total is set
     * to the selected count, and a snapshot is kept in originalCopy for setInputs.
     */
    private void applyFilter()
    {
        // The case count comes from the spinner, so its value must be set before this runs.
        int i = ((Integer)caseCountSpinner.getValue()).intValue();
        for(int j = 0; j < attributes.length; j++)
            attributes[j].resetSums();

        DataUtils.prepareAttributes(attributes, instances);
        try {
            // An interrupted evaluation leaves selectedCount at 0, so every attribute gets total 0
            // and partial colours whenever totalCount is positive.
            selectedCount = explorer.evaluate(attributes, i);
        } catch (InterruptedException e) {
            selectedCount = 0;
        }
        instances.setSavedAt(explorer.getCount());
        for(int k = 0; k < attributes.length; k++)
        {
            attributes[k].setTotal(selectedCount);
            setDisplayMode(attributes[k]);
        }

        originalCopy = copyAttributes(attributes);
    }

    /**
     * Picks one of four colours: full or partial by whether the selected count reached totalCount,
     * numeric or nominal by the attribute's kind, with anything not numeric getting a nominal
     * colour.
     */
    private void setDisplayMode(Attribute attribute)
    {
        if(selectedCount >= totalCount)
        {
            if(attribute.isNumeric())
            {
                attribute.setColor(DataUtils.NUMERIC_COLOR);
            } else
            {
                attribute.setColor(DataUtils.NOMINAL_COLOR);
            }
        } else
        if(attribute.isNumeric())
        {
            attribute.setColor(DataUtils.NUMERIC_PARTIAL_COLOR);
        } else
        {
            attribute.setColor(DataUtils.NOMINAL_PARTIAL_COLOR);
        }
    }

    /**
     * Builds the attribute table on a SortableTableModel wrapper tied to the table header, so view
     * rows can differ from model rows and must be mapped with toModelRow.
     */
    private JScrollPane createAttributeTablePane()
    {
        attributeTable = new JTable();
        attributeTableModel = new BalanceAttributeTableModel(this, attributes);
        sortedTableModel = new SortableTableModel(attributeTableModel);
        attributeTable.setModel(sortedTableModel);
        TableColumnModel tablecolumnmodel = attributeTable.getColumnModel();
        // Width tuning applies only when the model has more than two columns: the first two are
        // capped at three quarters of their current width and the third gets at least twice its
        // width.
        if(tablecolumnmodel != null && tablecolumnmodel.getColumnCount() > 2)
        {
            TableColumn tablecolumn = tablecolumnmodel.getColumn(0);
            tablecolumn.setMaxWidth((3 * tablecolumn.getWidth()) / 4);
            tablecolumn.setCellRenderer(new HeaderCellRenderer2(this));
            tablecolumn = tablecolumnmodel.getColumn(1);
            tablecolumn.setMaxWidth((3 * tablecolumn.getWidth()) / 4);
            tablecolumn = tablecolumnmodel.getColumn(2);
            tablecolumn.setMinWidth(2 * tablecolumn.getWidth());
            for(int i = 0; i < tablecolumnmodel.getColumnCount(); i++)
                tablecolumnmodel.getColumn(i).setHeaderRenderer(createHeaderRenderer());

        }
        sortedTableModel.setTableHeader(attributeTable.getTableHeader());
        attributeTable.setPreferredScrollableViewportSize(attributeTableSize);
        JScrollPane jscrollpane = new JScrollPane(attributeTable);
        jscrollpane.setBorder(new TitledBorder("Select the Nominal Attribute to Balance"));
        new JTextField(5);
        // Only one row can be selected.
        attributeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The mouse listener is kept in a field so recalculateFrequencies can detach and reattach
        // it.
        tableMouseListener = new TableMouseAdapter2(this);
        attributeTable.addMouseListener(tableMouseListener);
        return jscrollpane;
    }

    /**
     * Shows the attribute at model row i: column 1 of that row holds its index in attributes,
     * whose name goes into the text field and whose label frequencies fill the preview table.
     */
    private void showAttributeValues(int i, JTextField jtextfield)
    {
        int j = ((Integer)attributeTableModel.getValueAt(i, 1)).intValue();
        String s = attributes[j].getName();
        jtextfield.setText(s);
        // Colours on the settings follow the same full-or-partial rule as setDisplayMode, but
        // against the dataset's current getLastModified() value.
        if(selectedCount >= explorer.getPreparator().getDataset().getLastModified())
        {
            instances.setForeground(DataUtils.NUMERIC_COLOR);
            instances.setBackground(DataUtils.NOMINAL_COLOR);
        } else
        {
            instances.setForeground(DataUtils.NUMERIC_PARTIAL_COLOR);
            instances.setBackground(DataUtils.NOMINAL_PARTIAL_COLOR);
        }
        ProjectSettings settings = instances;
        int k = j;
        Attribute entries[] = settings.getEntries();
        previewModel = null;
        // The preview model reads the settings' own entries together with classAttributeName, not
        // the attributes array.
        previewModel = new FrequencyTableModel(entries, k, classAttributeName);
        Color color = attributes[k].getColor();
        // A fresh sortable wrapper is tied to the preview header on each call.
        SortableTableModel sortedtablemodel = new SortableTableModel(previewModel);
        sortedtablemodel.setTableHeader(previewTable.getTableHeader());
        previewTable.setModel(sortedtablemodel);
        previewColumnModel = previewTable.getColumnModel();
        // Column tuning needs at least five columns: columns 0, 2 and 3 are capped at their
        // current width and column 4 draws bars in the attribute's colour.
        if(previewColumnModel != null && previewColumnModel.getColumnCount() > 4)
        {
            TableColumn tablecolumn = previewColumnModel.getColumn(0);
            tablecolumn.setMaxWidth(tablecolumn.getWidth());
            tablecolumn = previewColumnModel.getColumn(2);
            tablecolumn.setMaxWidth(tablecolumn.getWidth());
            tablecolumn = previewColumnModel.getColumn(3);
            tablecolumn.setMaxWidth(tablecolumn.getWidth());
            for(int l = 0; l < previewColumnModel.getColumnCount(); l++)
                previewColumnModel.getColumn(l).setHeaderRenderer(createHeaderRenderer());

            previewColumnModel.getColumn(4).setCellRenderer(new BarCellRenderer2(4, "nominal", color, color));
        }
        previewTable.validate();
    }

    /**
     * Builds the balancing model from the selected attribute's label counts. Returns true when
     * there is nothing nominal to balance or once the model is installed, and false only when no
     * attribute is selected.
     */
    public final boolean applyBalancing()
    {
        if(nominalIndices == null || nominalIndices.size() == 0)
        {
            messageArea.showError("There are no nominal attributes in the data set ");
            return true;
        }
        messageArea.showWarning("");
        if(nominalIndices != null && nominalIndices.size() > 0 && selectedIndex == -1)
        {
            messageArea.showError("No balancing attribute is selected. Please select the attribute to balance.");
            return false;
        }
        int i = selectedIndex;
        int j = ((Integer)minFrequencySpinner.getValue()).intValue();
        weights = new ArrayList();
        int counts[] = attributes[i].getCounts();
        attributes[i].computeLabels();
        String labels[] = attributes[i].getLabels();
        // k ends as the smallest positive count that reaches the minimum frequency, skipping the
        // label equal to classAttributeName; if no label qualifies it stays Integer.MAX_VALUE.
        int k = Integer.MAX_VALUE;
        int maxFrequency = 0;
        // maxFrequency is the largest count among labels other than the one matching
        // classAttributeName, compared ignoring case.
        for(int l = 0; l < counts.length; l++)
            if(!labels[l].equalsIgnoreCase(classAttributeName) && maxFrequency < counts[l])
                maxFrequency = counts[l];

        // A minimum above every label count would leave no label to measure against, so it is
        // lowered to that maximum and the spinner updated to match.
        if(j > maxFrequency)
        {
            minFrequencySpinner.getModel().setValue(new Integer(maxFrequency));
            j = maxFrequency;
            messageArea.showError("Minimum frequency is too large!");
        }
        for(int i1 = 0; i1 < counts.length; i1++)
            if(!labels[i1].equalsIgnoreCase(classAttributeName) && k > counts[i1] && counts[i1] > 0 && counts[i1] >= j)
                k = counts[i1];

        // each label is weighted down towards the rarest label that reaches the minimum frequency
        for(int j1 = 0; j1 < counts.length; j1++)
        {
            // Weight is k divided by the label's count, with empty labels weighted 0: counts 50,
            // 20 and 5 with minimum 10 give k = 20 and weights 0.4, 1.0 and 4.0. The label
            // matching classAttributeName is weighted as well.
            double d = 0.0D;
            if(counts[j1] == 0)
                d = 0.0D;
            else
                d = 1.0D / ((double)counts[j1] / (double)k);
            weights.add(new Double(d));
        }

        explorer.setSubtitle("");
        ArrayList arraylist = collectAttributes();
        balanceFilter = new AttributeSetData(false, 0, 0, originalAttributes, attributes, selectedIndex, null, weights, arraylist, instances.getPrefix());
        // The recoder is built against the source settings; getResult and filterNames use it from
        // here on.
        filterWrapper = new RecodingHandler(balanceFilter, sourceInstances);
        explorer.setNodeModel(balanceFilter);
        explorer.setNote(resultName);
        return true;
    }

    private ArrayList collectAttributes()
    {
        ArrayList arraylist = new ArrayList();
        for(int i = 0; i < attributes.length; i++)
            arraylist.add(attributes[i]);

        return arraylist;
    }

    /**
     * Returns names unchanged until applyBalancing or setInputs has built a recoder.
     */
    public final String[] filterNames(String names[])
    {
        if(filterWrapper != null)
            return filterWrapper.recode(names);
        else
            return names;
    }

    /**
     * The passed count is ignored; finishing the task just runs applyBalancing.
     */
    public final void finishTask(long l)
    {
        applyBalancing();
    }

    public final void onStopped()
    {
        DataUtils.showMessage("<html>Operation interrupted OR <br>the cleaned input file is null.</html>");
    }

    public final void onActivate()
    {
    }

    /**
     * A new centred renderer is made per call, so each column gets its own instance.
     */
    private TableCellRenderer createHeaderRenderer()
    {
        HeaderCellRenderer7 renderer = new HeaderCellRenderer7(this);
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        return renderer;
    }

    /**
     * Clears every attribute array the window holds, including the snapshot, sets its references
     * to null and disposes the window last; the other methods read fields this leaves null.
     */
    public final void releaseResources()
    {
        if(attributeTableModel != null)
        {
            attributeTableModel.release();
            attributeTableModel = null;
        }
        attributeTable = null;
        sortedTableModel = null;
        previewColumnModel = null;
        if(previewModel != null)
        {
            previewModel.clear();
            previewModel = null;
        }
        previewTable = null;
        instances = null;
        sourceInstances = null;
        explorer = null;
        if(attributes != null)
        {
            for(int i = 0; i < attributes.length; i++)
                attributes[i].clear();

            attributes = null;
        }
        if(originalAttributes != null)
        {
            for(int j = 0; j < originalAttributes.length; j++)
                originalAttributes[j].clear();

            originalAttributes = null;
        }
        attributeNameField = null;
        nominalIndices = null;
        resultPrefix = null;
        resultName = null;
        minFrequencySpinner = null;
        filterToggle = null;
        messageArea = null;
        tempAttributes = null;
        weights = null;
        filterWrapper = null;
        classAttributeName = null;
        caseCountSpinner = null;
        caseCountModel = null;
        optionsPanel = null;
        balanceFilter = null;
        tableMouseListener = null;
        okButton = null;
        closeButton = null;
        calcButton = null;
        helpButton = null;
        if(originalCopy != null)
        {
            for(int k = 0; k < originalCopy.length; k++)
                originalCopy[k].clear();

            originalCopy = null;
        }
        footerPanel = null;
        if(sliderPanel != null)
        {
            sliderPanel.releaseSlider();
            sliderPanel = null;
        }
        dispose();
    }

    /**
     * Recounts all attributes for the spinner's case count, reporting progress through
     * filterToggle. The table's mouse listener is detached for the whole run and reattached on
     * both the interrupted and the normal path.
     */
    static void recalculateFrequencies(BalanceWindow window)
    {
        window.attributeTable.removeMouseListener(window.tableMouseListener);
        int i = ((Integer)window.caseCountSpinner.getValue()).intValue();
        for(int j = 0; j < window.attributes.length; j++)
            window.attributes[j].resetSums();

        DataUtils.prepareAttributes(window.attributes, window.instances);
        try {
            window.selectedCount = window.explorer.evaluateWith(window.attributes, i, window.filterToggle);
        } catch (InterruptedException e) {
            // On interruption the thread's interrupt flag is set again and the attributes are
            // restored from the last snapshot, so the table keeps showing the previous counts.
            Thread.currentThread().interrupt();
            window.attributes = copyAttributes(window.originalCopy);
            window.instances.setEntries(window.attributes);
            if(window.attributeTableModel != null)
                window.attributeTableModel.reload(window.attributes);
            window.explorer.setVisible(true);
            window.explorer.setBusy(false);
            window.attributeTable.addMouseListener(window.tableMouseListener);
            return;
        }
        window.instances.setSavedAt(window.explorer.getCount());
        for(int k = 0; k < window.attributes.length; k++)
        {
            window.attributes[k].setTotal(window.selectedCount);
            window.setDisplayMode(window.attributes[k]);
        }

        // Refreshes the snapshot that setInputs restores from.
        window.originalCopy = copyAttributes(window.attributes);
        window.explorer.setVisible(true);
        window.explorer.setBusy(false);
        if(window.attributeTableModel != null)
            window.attributeTableModel.fireTableDataChanged();
        // restore the previously selected row and its preview
        if(window.selectedRow >= 0 && window.selectedRow < window.attributeTable.getRowCount())
        {
            window.attributeTable.setRowSelectionInterval(window.selectedRow, window.selectedRow);
            // selectedRow is a view row; toModelRow maps it through the sort, and -1 means it has
            // no model row.
            int row = window.sortedTableModel.toModelRow(window.selectedRow);
            if(row != -1)
                window.showAttributeValues(row, window.attributeNameField);
        }
        window.attributeTable.addMouseListener(window.tableMouseListener);
    }

    /**
     * Static route to the private showAttributeValues for callers holding the window; i is a model
     * row.
     */
    static void displayAttributeValues(BalanceWindow window, int i, JTextField jtextfield)
    {
        window.showAttributeValues(i, jtextfield);
    }

}
