/*
 * Builds a panel for choosing key attributes and key values, and turns those choices into a
 * PreparedDataSet for the owning FlowNode. The left table lists the dataset's attributes, and its
 * row selections go to a RowSelectionListener. setKeyAttributes fills the right-hand value table
 * for one key. addSelection checks the current choice and stores it in two parallel lists. apply
 * then removes attribute labels according to include or remove mode, builds the result, and sets
 * it on the owner. buildPanel must run first because it creates the tables and lists the others
 * use. release clears everything and must come last.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

final class KeyRangeSelector
{
	private ProjectSettings dataset = null;
	private ProjectSettings referenceDataset = null;
    protected Attribute []	attributes = null;
    private Attribute []	referenceAttributes = null;
    private JTable			attributeTable = null;
    private JTable			valueTable = null;
    private LabelTableModel	valueModel;
    private SortableTableModel valueHeaderModel = null;
    protected SortableTableModel    attributeModel = null;
    protected AttributeTableModel10	attributeTableModel = null;
    private ListSelectionModel		attributeSelection;
    protected java.text.NumberFormat numberFormat = java.text.NumberFormat.getNumberInstance();
    private JRadioButton	includeButton;
    private JRadioButton	removeButton;
    /**
     * This is the attribute index that validateSelection and addSelection treat as the current
     * key. A value of -1 makes validation fail.
     */
    int						selectedAttribute;
    int						lastAttribute;
    private int []			selectedRows;
    private boolean			includeMode;
    JTextField				selectedMinField;
    JTextField				selectedMaxField;
    JTextField				attributeMinField;
    JTextField				attributeMaxField;
    /**
     * This list runs in parallel with selectedValueSets: entry i holds an Integer attribute index.
     * The matching set holds the chosen labels for a nominal attribute, or the Double min and max
     * for a numeric one.
     */
    ArrayList				selectedIndices = null;
    ArrayList				selectedValueSets = null;
    String					datasetName;
	FlowNode				owner = null;
	/**
	 * The prefix is passed into every PreparedDataSet and set as the owner's note in apply.
	 */
	private String			selectionPrefix = "rsel_";
    private JRadioButton	orButton;
    private JRadioButton	andButton;
    private boolean			andMode;
    private MessagePanel    statusPanel;
    private int				attributeCount;
    private PreparedDataSet     resultDataset;
	private NumericColumnTable	selectionFilter;
	
	/**
	 * Both tables share this one preferred viewport size.
	 */
	private Dimension viewportSize;
	private SelectionChangeListener2 valueSelectionListener = null;
    
    
    /**
     * refDS may be null here; load, by contrast, requires it. The viewport size is derived from w
     * and h: for example, w=1000 and h=700 give 400 by 420.
     */
    final JPanel buildPanel(ProjectSettings d, ProjectSettings refDS, Component parent, FlowNode owner, int w, int h, MessagePanel panel)
    {
		this.dataset = d;
		this.referenceDataset = refDS;
		this.owner = owner;
    	this.attributes = this.dataset.getEntries();
    	if (this.referenceDataset != null)
    	{
    		this.referenceAttributes = this.referenceDataset.getEntries();
    	}
    	attributeCount = this.attributes.length;
    	selectedIndices = new ArrayList();
        selectedValueSets = new ArrayList();
		this.datasetName = this.dataset.getPrefix();
		// Numbers are formatted with between one and three fraction digits.
		numberFormat.setMinimumFractionDigits(1);
    	numberFormat.setMaximumFractionDigits(3);
    	statusPanel = panel;
    	viewportSize = new Dimension((int)(w * .40), (int)(h * .60));

		JPanel selectionPanel;
		Box selectionBox;
		JPanel tablesPanel;
		Box selectAttribBox;
		JPanel selectAttribPanel;
		TableColumnModel tcm;
		TableColumn col;
		SelectionCellRenderer selectionRend;
		ListSelectionModel rowSelectionModel;
		Box selectKeyBox;
		JPanel selectRangePanel;
		JPanel radioBox;
		JPanel radioPanel;
		ButtonGroup keyGroup;
		ButtonGroup returnSetGroup;
    	
        selectionPanel = new JPanel(new BorderLayout());
        selectionBox = Box.createVerticalBox();
        selectionBox.setBorder(new TitledBorder(""));
        tablesPanel = new JPanel(new GridLayout(1,2));
        selectAttribBox = Box.createVerticalBox();
        
        
        /////////////////////////////////////////////////
        // Select Key Attribute panel
        /////////////////////////////////////////////////
        selectAttribPanel = new JPanel();
        selectAttribPanel.setLayout(new BorderLayout());
        selectAttribPanel.setBorder(new TitledBorder("Select Key Attribute"));
        
		attributeTableModel = new AttributeTableModel10(this, attributes);
        // The sortable wrapper means a selected view row must be converted with toModelRow before
        // it indexes attributes, as apply does.
        attributeModel = new SortableTableModel(attributeTableModel);
        
        attributeTable = new JTable(attributeModel);
        attributeModel.setTableHeader(attributeTable.getTableHeader());
        
        attributeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
	   	attributeTable.setPreferredScrollableViewportSize(viewportSize);

        // Column 3 is indexed, so the attribute model needs at least four columns. Columns 0 and 1
        // are capped at two thirds of their starting widths, and column 3 at its starting width.
        tcm = attributeTable.getColumnModel();
	    if(tcm != null && tcm.getColumnCount() > 0)
	    {
		    col = tcm.getColumn(0);
		    int width = col.getWidth();
		    col.setMaxWidth(2*width/3);
		    col = tcm.getColumn(1);
		    col.setMaxWidth(2*col.getWidth()/3);
		    col = tcm.getColumn(3);
		    col.setMaxWidth(col.getWidth());
		    selectionRend = new SelectionCellRenderer(this);
		    tcm.getColumn(0).setCellRenderer(selectionRend);
	    }
	    
        selectAttribPanel.add(new JScrollPane(attributeTable), BorderLayout.CENTER);    	
        attributeSelection = attributeTable.getSelectionModel();
	    rowSelectionModel = attributeSelection;
	    rowSelectionModel.addListSelectionListener(new RowSelectionListener(this));
        selectAttribBox.add(selectAttribPanel);
        tablesPanel.add(selectAttribBox);
        
 
        
        /////////////////////////////////////////////////
        // Select Key Value(s) Panel
        /////////////////////////////////////////////////
        selectKeyBox = Box.createVerticalBox();
        selectKeyBox.setBorder(new TitledBorder("Select Key Value(s)"));
        
        // This local shadows the valueModel field, which stays null until setKeyAttributes runs.
        // That is why release checks it for null.
        LabelTableModel valueModel = new LabelTableModel(this);
        valueTable = new JTable(valueModel);
        JScrollPane valueScroller = new JScrollPane(valueTable);
        valueTable.setPreferredScrollableViewportSize(viewportSize);
        selectKeyBox.add(valueScroller);
        valueTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        selectKeyBox.add(Box.createVerticalStrut(30));

        /////////////////////////////////////////////////
        // Select Key Range Panel
        /////////////////////////////////////////////////
        selectRangePanel = new JPanel(new GridLayout(2,4));
        selectRangePanel.setBorder(new TitledBorder("Select Key Range"));
        
        selectRangePanel.add(new JLabel("Attribute Min:", JLabel.RIGHT));
        // All four range fields are read-only here. The validation methods parse whatever text has
        // been put into the selected min and max fields.
        attributeMinField = new JTextField(10);
        attributeMinField.setEditable(false);
        selectRangePanel.add(attributeMinField);
        selectRangePanel.add(new JLabel("Attribute Max:", JLabel.RIGHT));
        attributeMaxField = new JTextField(10);
        attributeMaxField.setEditable(false);
        selectRangePanel.add(attributeMaxField);
        selectRangePanel.add(new JLabel("Selected Min:", JLabel.RIGHT));
        selectedMinField = new JTextField(10);
        selectedMinField.setEditable(false);
        selectRangePanel.add(selectedMinField);
        selectRangePanel.add(new JLabel("Selected Max:", JLabel.RIGHT));
        selectedMaxField = new JTextField(10);
        selectedMaxField.setEditable(false);
        selectRangePanel.add(selectedMaxField);
        selectKeyBox.add(selectRangePanel);
        tablesPanel.add(selectKeyBox);
        selectionBox.add(tablesPanel);
        

        /////////////////////////////////////////////////
        // Operator Panel
        /////////////////////////////////////////////////
        radioBox = new JPanel();
        orButton = new JRadioButton("OR Key Attributes");
        andButton = new JRadioButton("AND Key Attributes");
        // AND and Include are the defaults. apply reads both modes only when it runs.
        andButton.setSelected(true);
    	keyGroup = new ButtonGroup();
    	keyGroup.add(orButton);
    	keyGroup.add(andButton);
        radioBox.add(orButton);
        radioBox.add(andButton);
        selectionBox.add(radioBox);
        

        radioPanel = new JPanel();
        includeButton = new JRadioButton("Include");
        removeButton = new JRadioButton("Remove");
        includeButton.setSelected(true);
    	returnSetGroup = new ButtonGroup();
    	returnSetGroup.add(includeButton);
    	returnSetGroup.add(removeButton);
        radioPanel.add(includeButton);
        radioPanel.add(removeButton);
        selectionBox.add(radioPanel);
        
        selectionPanel.add(selectionBox, BorderLayout.CENTER);
        return selectionPanel;
    }

    /**
     * Unlike buildPanel, this calls getEntries on refDS, so refDS must not be null. An unprocessed
     * owner only gets its attribute table refreshed. A processed owner gets a result rebuilt from
     * the stored selections and the modes saved by the last apply; before any apply, both modes
     * are false.
     */
    public final void load(ProjectSettings d, ProjectSettings refDS)
    {
		this.dataset = d;
		this.referenceDataset = refDS;
    	this.attributes = this.dataset.getEntries();
    	this.referenceAttributes = this.referenceDataset.getEntries();
    	if (!owner.isProcessed())
    	{
        	attributeTableModel.setAttributes(attributes);
    	}
        else
        {
        	resultDataset = (PreparedDataSet)buildResult();
    		selectionFilter = new NumericColumnTable(this.resultDataset, this.referenceDataset);
        	owner.setNodeModel(resultDataset);
        }
    }
    
    /**
     * Each call builds a fresh value model for the given key. The table keeps its selection model
     * across setModel, so the previous listener is removed before the new one is added; this keeps
     * exactly one listener attached. If the table has no columns, the method returns before the
     * header, multiple selection and the listener are set up.
     */
    public final void setKeyAttributes(Attribute []attribs, int keyNumber)
    {
    	valueModel = new LabelTableModel(this, attribs, keyNumber);
	    valueHeaderModel = new SortableTableModel(valueModel);
        valueTable.setModel(valueHeaderModel);

	    TableColumnModel tcm = valueTable.getColumnModel();
	    if(tcm == null) return;
	    if(tcm.getColumnCount() == 0) return;
	    
	    TableColumn col = tcm.getColumn(0);
	    int width = col.getWidth();
	    col.setMaxWidth(4*width/5);
	    ListSelectionModel rowSM;
	    
        valueHeaderModel.setTableHeader(valueTable.getTableHeader());
        
	    valueTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	    rowSM = valueTable.getSelectionModel();
	    if (valueSelectionListener != null)
	    {
	    	rowSM.removeListSelectionListener(valueSelectionListener);
	    }
	    valueSelectionListener = new SelectionChangeListener2(this);
	    rowSM.addListSelectionListener(valueSelectionListener);

    }
    
    
    /**
     * A table row must be selected, but validation and collection then use the selectedAttribute
     * field rather than that row. Adding an attribute that is already recorded replaces its value
     * set, so each attribute index appears at most once.
     */
    public final void addSelection()
    {
    	int selectedAttribute;
    	if ((selectedAttribute = attributeTable.getSelectedRow()) == -1) 
    	{	// no attribute selected
    		this.statusPanel.showError("Please select an attribute to be used as the key.");
    		return;
    	}
    	if (!validateSelection()) { return; }
    	selectedAttribute = this.selectedAttribute;
    	TreeSet vals = collectSelection(selectedAttribute);
    	Integer index = new Integer(selectedAttribute);
    	if (!selectedIndices.contains(index))
    	{
    		selectedIndices.add(index);
    		selectedValueSets.add(vals);
    	}
    	else
    	{
    		int i = selectedIndices.indexOf(index);
    		selectedValueSets.set(i, vals);
    	}
    }

	/**
	 * Returns the chosen labels for a nominal attribute, or the min and max as Doubles for a
	 * numeric one, or null after reporting an error. For a numeric range it requires dataMin ≤
	 * selMin ≤ selMax ≤ dataMax. For example, data 0 to 10 with a selection of 2 to 5 gives {2.0,
	 * 5.0}, while 5 to 2 is rejected. When min equals max, the TreeSet holds a single Double.
	 */
	private TreeSet collectSelection(int attribIndex)
	{
		TreeSet<Object> selection = new TreeSet<Object>();
    	String labels[];
    	String result;
    	double dataMin;
    	double dataMax;
        String rangeText;
        
        if (attributes[attribIndex].isNominal())
        {
			// The dataset name is added as a label of the attribute. apply skips this label in
			// both modes, so it is never removed.
			attributes[attribIndex].addLabel(this.datasetName);
			labels = attributes[attribIndex].getLabels();
	        selectedRows = this.valueTable.getSelectedRows();
	        // convert view rows to model rows
	        for (int i = 0; i < selectedRows.length; i++)
	        {
	        	// Selected rows come back in view order and are mapped through the sortable value
	        	// model before labels are indexed.
	        	selectedRows[i] = valueHeaderModel.toModelRow(selectedRows[i]);
	        }
	        if (selectedRows.length <= 0)
	        {
	        	statusPanel.setMessage("Please select the key value(s).");
		        return null;
	        }
	        statusPanel.setMessage("");
    		for (int i = 0; i < selectedRows.length; i++)
    		{
            	selection.add(labels[selectedRows[i]]);
    		}
        }
        else
        {
        	double selMin;
        	double selMax;
	        result = selectedMinField.getText().trim();
	        try
	        {
	        	selMin = Double.parseDouble(result);
	        	dataMin = attributes[attribIndex].getMin();
	        }
	        catch (NumberFormatException ex)
	        {
	        	statusPanel.showError("Invalid minimum or maximum.");
	            return null;
	        }

	        rangeText = selectedMaxField.getText().trim();
	        try
	        {
	        	selMax = Double.parseDouble(rangeText);
	        	dataMax = attributes[attribIndex].getMax();
	        }
	        catch (NumberFormatException ex)
	        {
	        	statusPanel.showError("Invalid minimum or maximum.");
	            return null;
	        }
	        
            if (selMin < dataMin || selMin > selMax || selMax > dataMax || selMax < selMin)
            {
		        statusPanel.showError("Invalid minimum or maximum.");
                return null;
            }
            else
            {
		        statusPanel.setMessage("");
        		selection.add(new Double(selMin));
        		selection.add(new Double(selMax));
            }
        }
		return selection;
	}

	/**
	 * Runs the same checks as collectSelection, with its own error text, but builds no result. It
	 * is used as a guard before collection.
	 */
	private boolean validateSelection()
	{
        if (this.selectedAttribute == -1) { return false; }
		
        if (attributes[this.selectedAttribute].isNominal())
        {
        	int[] selRows;
	        selRows = this.valueTable.getSelectedRows();
	        // A null array, an empty array, or a leading -1 all count as nothing selected.
	        if(selRows == null || selRows.length <= 0 
	        		|| selRows[0] == -1)
	        {
	        	this.statusPanel.showError("Please select the key value(s).");
		        return false;
	        }
        }
        else
        {
        	double selMin;
        	double selMax;
        	double dataMin;
        	double dataMax;
        	String result;
        	String rangeText;
	        result = this.selectedMinField.getText().trim();
	        try
	        {
	        	selMin = Double.parseDouble(result);
	        	dataMin = attributes[selectedAttribute].getMin();
	        }
	        catch (NumberFormatException ex)
	        {
	        	this.statusPanel.showError("Selected minimum or maximum is out of range.");
	            return false;
	        }

	        rangeText = this.selectedMaxField.getText().trim();
	        try
	        {
	        	selMax = Double.parseDouble(rangeText);
	        	dataMax = attributes[selectedAttribute].getMax();
	        }
	        catch (NumberFormatException ex)
	        {
	        	this.statusPanel.showError("Selected minimum or maximum is out of range.");
	            return false;
	        }
	        
            if (selMin < dataMin || selMin > selMax || selMax > dataMax || selMax < selMin)
            {
		        this.statusPanel.showError("Selected minimum or maximum is out of range.");
                return false;
            }
            else
            {
		        this.statusPanel.setMessage("");
            }
        }

		return true;
	}
	
	/**
	 * Copies the attributes into a list and passes it with the parallel selection lists, both
	 * modes, the prefix and the attribute count. The modes are whatever the last apply stored.
	 */
	private TreeNode buildResult()
    {
    	ArrayList<Object> attribList = new ArrayList<Object>();
        for (int i = 0; i < attributes.length; i++)
        {
            attribList.add(attributes[i]);
        }
        
		PreparedDataSet result = new PreparedDataSet(dataset, referenceDataset, includeMode, 
				selectedIndices, selectedValueSets, selectionPrefix, 
				andMode, 
				this.attributeCount, attribList, dataset.getPrefix());
        return result;
    }

    /**
     * Both lists are cleared together so that their indices stay paired.
     */
    public final void clearSelections()
    {
        selectedIndices.clear();
        selectedValueSets.clear();
    }

    public final void resetValueModel()
    {
    	valueTable.setModel(new LabelTableModel(this));
    }

    /**
     * The nominal check only fails when the currently selected attribute was recorded with an
     * empty set. An empty selection list always fails. After that, numeric entries are skipped in
     * both label loops; their ranges reach the result only through buildResult.
     */
    public final boolean apply()
    {
    	int selectedRow;
    	int attribIndex;
    	int valIndex;
    	int valueCount;
        statusPanel.setMessage("");
    	
    	if ((selectedRow = attributeTable.getSelectedRow()) == -1) 
    	{	// no attribute selected
    		this.statusPanel.showError("Please select an attribute to be used as the key.");
    		return false;
    	}
    	selectedRow = attributeModel.toModelRow(selectedRow);
        if (attributes[selectedRow].isNominal())
        {
	        for(int i = 0; i < selectedIndices.size(); i++)
	    	{
	        	attribIndex = (Integer) selectedIndices.get(i);
	        	if (attribIndex == selectedRow)
	        	{
	        		valueCount = ((TreeSet)selectedValueSets.get(i)).size();
	        		if (valueCount <= 0)
	        		{
	    		        this.statusPanel.showError("Please select the key value(s).");
	        			return false;
	        		}
	        	}
	    	}
        }
        if (selectedIndices.size() <= 0)
        {
	        this.statusPanel.showError("The selection list is empty. \nAfter each selection please press the <Add to selected> button.");
	        return false;
        }
        statusPanel.setMessage("");

        includeMode = includeButton.isSelected();
        andMode = andButton.isSelected();
        // In remove mode, each recorded label is removed except the dataset name. For example,
        // labels {a, b, c, ds} with set {a} lose a.
        if (!(includeMode))
        {
	        for(int i = 0; i < selectedIndices.size(); i++)
	    	{
	       		attribIndex = (Integer) selectedIndices.get(i);
	        	if(!attributes[attribIndex].isNominal()) { continue; }
	        	Iterator it = ((TreeSet)selectedValueSets.get(i)).iterator();
	    		for(; it.hasNext(); )
	    		{
	        		String label;
	    			if ((label = (String)it.next()) != null)
	    			{
	    				if(!(label.equals(datasetName)))
	    				{
			        		attributes[attribIndex].removeValue(label);
	    				}
	    			}
	    		}
	    	}
        }
        else
        {
	        // In include mode, every label not in the set is removed except the dataset name. With
	        // the same example, labels {a, b, c, ds} and set {a} keep a and ds and lose b and c.
	        for(int i = 0; i < selectedIndices.size(); i++)
	    	{
	        	attribIndex = (Integer) selectedIndices.get(i);
	        	if (attributes[attribIndex].isNominal())
	        	{
	        		TreeSet set = (TreeSet)selectedValueSets.get(i);
	        		String labels[];
	        		if((labels = attributes[attribIndex].getLabels()) == null) { continue; }
		    		for(valIndex = 0; valIndex < labels.length; valIndex++)
		    		{
		        		// Labels are looked up and removed as stored, matching the labels that
		        		// collectSelection recorded.
		        		if (!set.contains(labels[valIndex]))
		        		{
		        			if(!labels[valIndex].equals(datasetName))
		        			{
		        				attributes[attribIndex].removeValue(labels[valIndex]);
		        			}
		        		}
		            }
	        	}
	    	}
        }
		// The filter is rebuilt from the new result, and filterValues depends on it.
		resultDataset = (PreparedDataSet)buildResult();
		selectionFilter = new NumericColumnTable(this.resultDataset, this.referenceDataset);


        owner.setNodeModel(this.resultDataset);

        owner.setNote(selectionPrefix);
	    return true;
    }
    
    
    /**
     * selectionFilter is only created by apply or by load on a processed owner, so one of those
     * must have run first.
     */
    public final String []filterValues(String unfiltered[])
    {
    	return selectionFilter.filterNames(unfiltered);
    }

	/**
	 * Clears every attribute in both arrays and releases both models before dropping the
	 * references. Any later call to the other methods would hit these nulls.
	 */
	public final void release()
	{
		this.dataset = null;
		this.referenceDataset = null;
		if (this.attributes != null)
		{
			for (int i = 0; i < this.attributes.length; i++)
			{
				this.attributes[i].clear();
			}
			this.attributes = null;
		}
		if (this.referenceAttributes != null)
		{
			for (int i = 0; i < this.referenceAttributes.length; i++)
			{
				this.referenceAttributes[i].clear();
			}
			this.referenceAttributes = null;
		}
		if(this.valueModel != null)
		{
			this.valueModel.release();
			this.valueModel = null;
		}
		this.valueTable = null;
		if (attributeTableModel != null)
		{
			this.attributeTableModel.clear();
			this.attributeTableModel = null;
		}
		this.attributeModel = null;
		this.attributeTable = null;
	    this.attributeSelection = null;
	    this.numberFormat = null;
	    this.includeButton = null;
	    this.removeButton = null;
	    this.selectedRows = null;
	    this.selectedMinField = null;
	    this.selectedMaxField = null;
	    this.attributeMinField = null;
	    this.attributeMaxField = null;
	    this.selectedIndices = null;
	    this.selectedValueSets = null;
	    this.owner = null;
	    this.selectionPrefix = null;
	    this.orButton = null;
	    this.andButton = null;
	    this.statusPanel = null;
	
	    this.resultDataset = null;
	    this.selectionFilter = null;
	}

}
