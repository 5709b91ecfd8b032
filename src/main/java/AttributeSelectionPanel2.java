import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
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
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This is the master panel that displays the attributes and gives the user
 * the option to specify which ones to use.
 */
final class AttributeSelectionPanel2 extends AbstractTablePanel {

    /**
     * Table for displaying the attributes.
     */
    protected JTable attributeTable;
	
	/**
	 * Table model for displaying the attributes.
	 */
    protected AttributeTableModel26 attributeModel;
    
    /**
     * Table sorter for decorating the table model.
     */
    private SortableTableModel sortedModel;

    /**
     * Number of attribute selected.
     */
    protected int numSelected;

    /**
     * Text field for displaying the selected attribute count.
     */
    protected JTextField numSelectedField;

    /**
     * Main panel on which the panels for each type of search are
     * displayed.
     */
    private JTabbedPane tabbedPane;

    /**
     * The current selected tab.
     */
    private String selectedTitle; 

    /**
     * Search object.
     */
    protected NaiveBayesTrainer search = null;

    /**
     * Listener for the class attribute combo box.
     */
    private TabSelectionListener itemListener;

    protected int initialCount = 10;
    
    /**
     * Panel for displaying the attributes on a table.
     */
    private JPanel attributePanel;
    
    /**
     * Prefix to be used with the temporary output file.
     */
    private String filePrefix = "mi_";
    
    /**
     * An array of boolean indicating the attributes that have been
     * selected. An entry is true if the corresponding attribute has
     * been selected.
     */
    protected boolean[] selectedFlags;

    private JTextField infoField = null;
    
    /**
     * Panel for displaying the options.
     */
    private JPanel optionsPanel;
    
    /**
     * Case count obtained from the parent dialog.
     */
    protected int numAttributes = 0;

    /**
     * Combo box for selecting the class attribute.
     */
    protected JComboBox classCombo;

	/**
	 * Entry count of the project settings passed to initPanel. setInputs does not update it. Every
	 * ColumnConfig built by createSearchSpec receives it unchanged.
	 */
	private int attributeCount;

	/**
	 * Null until setInputs, isReady or rebuild builds a filter. It is rebuilt with each new filter,
	 * so convertNames always maps names against the most recent one.
	 */
	private NodeSetAdapter nameMapper;
	
	/**
	 * Radio button to indicate that we are interested in a fixed number
	 * of attributes.
	 */
	protected JRadioButton numAttrsRadio;
        
        /**
         * Radio button to indicate that we are interested in a information
         * gain threshold.
         */
        private JRadioButton infoWeightRadio;
        
        /**
         * Integer spinner control for setting the number of attributes 
         * required.
         */
        protected JSpinner numAttrsSpinner;
        
        /**
         * Double spinner control for setting the information gain threshold.
         */
        protected JSpinner infoWeightSpinner;

    /**
     * Returns the panel that displays the attributes for selection.
     * @param prj a <code>ProjectSettings</code> object containing all the 
     * input parameters about the data.
     * @param set a <code>ProjectSettings</code> object containing all the 
     * output parameters about the data.
     * @param editor a component that holds the attribute-viewer frame.
     * @param dataTree an abstract node object for displaying the 
     * hierarchy and sharing data among the GUI components. It displays
     * the input file and the results.
     * @return the panel object displaying the attributes.
     */
    protected final JPanel initPanel(ProjectSettings prj, ProjectSettings set,
                               Component editor, FlowNode dataTree, 
                               JTabbedPane tabbedPane1, MessagePanel messagePanel, 
                               StoppableProgressPanel progressPanel, 
                               StatusLabel statusLabel) 
    {
        // The fields below are assigned before buildPanelWithComponent runs. setInputs, isReady
        // and cancel later read messagePanel, tabbedPane and the parent component.
        JPanel rootPanel;

        this.tabbedPane = tabbedPane1;
        this.messagePanel = messagePanel;
        this.progressPanel = progressPanel;
        this.statusLabel = statusLabel;
		// This count comes from the entries of prj at this moment. Later calls to setInputs leave
		// it unchanged.
		this.attributeCount = prj.getEntries().length;
		
        rootPanel = super.buildPanelWithComponent(prj, set, dataTree, editor);
        this.originalAttributes = prj.getEntries();

        // initialize other parameters
        this.classIndex = this.classCombo.getSelectedIndex();
        // getSelectedIndex returns -1 when the combo has no items. In that case search stays null
        // and numAttributes stays 0. setInputs creates search if it is still null when the
        // inputs are loaded.
        if(this.classIndex == -1) {
            // the data set has not been populated yet.
            // will need to wait.
        }
        else {
            this.search = new NaiveBayesTrainer(this);
            this.search.setDataset(prj);
            // The parent component must be an AttributeSelectDialog, or this cast throws
            // ClassCastException.
            this.numAttributes = ((AttributeSelectDialog) this.parentComponent).
                getCaseCount();            
        }

		return rootPanel;
    }

    @Override
    public final void setInputs(ProjectSettings prjSettings, 
                                ProjectSettings svrSettings) 
    {
        // Clears any earlier message before the inputs are reloaded.
        this.messagePanel.setMessage("");
        if(this.search == null) {
            this.search = new NaiveBayesTrainer(this);
        }
        // When the controller is disabled, only the inputs, class combo and search data are
        // refreshed. cancel() then resets the table and shows the dialog, and no filter or name
        // mapper is built.
        if(!super.controller.isEditable()) {
            super.setInputs(prjSettings, svrSettings);
            updateClassCombo(super.dataAttributes);
            this.classIndex = this.classCombo.getSelectedIndex();
            this.search.setDataset(prjSettings);
            cancel();
            return;
        }

        // The incoming settings get originalAttributes as their entries before the superclass
        // reads them. dataAttributes and the class combo are then rebuilt from that list.
        prjSettings.setEntries(this.originalAttributes);

        super.setInputs(prjSettings, svrSettings);

        // This must follow super.setInputs, because the combo is rebuilt from the dataAttributes it
        // produces.
        updateClassCombo(super.dataAttributes);
        this.classIndex = this.classCombo.getSelectedIndex();
        this.search.setDataset(prjSettings);
        this.attributeModel.setAttributes(super.dataAttributes);

		// createSearchSpec reads the selected tab and cachedAttributes. Here cachedAttributes
		// still holds the selection from the last isReady or rebuild call, or null.
		this.filter = (ColumnConfig) createSearchSpec();
        new IndexSelector((ColumnConfig) this.filter);
        this.controller.setNodeModel(this.filter);
        // Rebuilt from the same filter so that convertNames matches the filter the controller now
        // holds.
        this.nameMapper = new NodeSetAdapter((ColumnConfig) this.filter, this.baseDataSet);
        this.filter.setInput(this.baseDataSet);
    }

    /**
     * Creates and returns the panel that displays the available class
     * attribute (s).
     * @return the component that allows selecting the class attributes.
     */
    private JPanel createClassPanel() {        
        JPanel classPanel = new JPanel();
        JPanel comboPanel = new JPanel();
        Object[] items;

        // set the combo box for selecting the class attribute
        items = new Object[super.dataAttributes.length];
        // The label starts with the attribute index, so a combo index equals an attribute index.
        // Attribute 3 named "age" shows as "3 --- age --- " followed by its type.
        for(int i = 0; i < items.length; i++) {
            items[i] = i + " --- " + super.dataAttributes[i].getName() + 
            " --- " + super.dataAttributes[i].getType();
        }
        this.classCombo = new JComboBox(items);
        // The listener is attached before the initial selection is made. A change of selection
        // below therefore already notifies it.
        this.itemListener = new TabSelectionListener(this);
        this.classCombo.addItemListener(this.itemListener);
        comboPanel.setBorder(BorderFactory.createTitledBorder(
                             "Select the Class Attribute:"));
        
        // select the class attribute
        if(DataPreparator.selectedIndex != -1) {
            // A class index preset by DataPreparator fixes the class attribute and locks the
            // combo. The index must be below the item count, or setSelectedIndex throws
            // IllegalArgumentException.
            this.classCombo.setSelectedIndex(DataPreparator.selectedIndex);
            this.classCombo.setEnabled(false);
        }
        else {
            this.classCombo.setEnabled(true);
            // The default class is the last attribute. With no attributes this is -1, which clears
            // the selection and leaves classIndex at -1.
            this.classCombo.setSelectedIndex(super.dataAttributes.length - 1);
        }
        this.classIndex = this.classCombo.getSelectedIndex();        
        comboPanel.add(this.classCombo);
        classPanel.add(comboPanel);
        return classPanel;
    }

    /**
     * This method updates the class combo box from the available
     * attributes.
     * @param attributes an array of <code>Attribute</code>
     * objects representing the attributes in the input file.
     */
    private void updateClassCombo(Attribute[] attributes) {
        Object[] items;

        // The listener is detached while items are removed, added and reselected, so the rebuild
        // sends it no events. It is attached again at the end.
        this.classCombo.removeItemListener(this.itemListener);
        this.classCombo.removeAllItems();

        // set the combo box for selecting the class attribute
        items = new Object[attributes.length];
        for(int i = 0; i < items.length; i++) {
            items[i] = i + " --- " + attributes[i].getName() + 
                       " --- " + attributes[i].getType();
            this.classCombo.addItem(items[i]);
        }

        // select the class attribute
        if(DataPreparator.selectedIndex != -1) {
            // Same rule as in createClassPanel: a preset index locks the combo, otherwise the last
            // attribute is chosen.
            this.classCombo.setSelectedIndex(DataPreparator.selectedIndex);
            this.classCombo.setEnabled(false);
        }
        else {
            this.classCombo.setEnabled(true);
            this.classCombo.setSelectedIndex(super.dataAttributes.length - 1);
        }
        this.classCombo.addItemListener(this.itemListener);
    }
    
    @Override
    public final void cancel() {
        // The case count is re-read from the dialog. The table is reloaded with the current
        // dataAttributes before the dialog is shown again.
        this.numAttributes = ((AttributeSelectDialog) this.parentComponent).
        	getCaseCount();
        this.attributeModel.setAttributes(super.dataAttributes);
        ((AttributeSelectDialog) this.parentComponent).setVisible(true);
    }

    /**
     * Runs the search with the current case count.
     * @throws InterruptedException if there is an error during the 
     * search process.
     */
    @Override
    public final void run() throws InterruptedException {        
        // The case count is read when the run starts, so a change made in the dialog after
        // initPanel is used.
        this.numAttributes = ((AttributeSelectDialog) this.parentComponent).
        	getCaseCount();
        
        // Both I/O failures reach the caller as InterruptedException carrying only the message.
        // FileNotFoundException is an IOException, so both branches act the same.
        try {
            this.search.train(this.numAttributes, super.controller);
        }
        catch(FileNotFoundException fnfe) {
            throw new InterruptedException(fnfe.getMessage());
        }
        catch(IOException ioe) {
            throw new InterruptedException(ioe.getMessage());
        }
    }

    @Override
    public final void setLimit(long limit) {
    
    }
    
    @Override
    public final void refresh() {
        
    }
    
    /**
     * Returns the list of selected (checked) attribute indices.
     * The class attribute is always included.
     * @return a list of selected attribute indices.
     */
    ArrayList getSelectedIndices() {
        // Reads the base model attributeModel rather than the sorted view, so the indices come out in
        // model row order whatever the table's sort.
        boolean checked;
        ArrayList selectedIndices = new ArrayList();
        int index;
        int i;
 		Integer input;

    	for(i = 0; i < this.attributeModel.getRowCount(); i++) {
    		// Column 6 holds the check box and column 1 holds the attribute index.
    		checked = ((Boolean) this.attributeModel.getValueAt(i, 6)).booleanValue();
    		index = ((Integer) this.attributeModel.getValueAt(i, 1)).intValue();
    		// The class attribute is added even when unchecked. Checked indices 0 and 4 with class
    		// 7 give [0, 4, 7]. Each row is visited once, so no index repeats.
    		if(checked || index == super.classIndex) {
                input = new Integer(index);
                selectedIndices.add(input);
    		}
    	}
        return selectedIndices;
    }

    /**
     * Checks that every selected attribute exists and that no categorical
     * attribute has more distinct values than allowed.
     * @param indices the selected attribute indices.
     * @param limit the maximum number of distinct values allowed.
     * @return true if all the selected attributes are within the limit.
     */
    private boolean checkCategoryCount(ArrayList indices, int limit) {
        int index;

        // An empty list returns true. An index outside dataAttributes throws
        // ArrayIndexOutOfBoundsException.
        for(int i = 0; i < indices.size(); i++) {
            index = ((Integer) indices.get(i)).intValue();
            if(super.dataAttributes == null || super.dataAttributes[index] == null) {
                // A missing attribute also returns false, which isReady reports as too many
                // distinct values.
                return false;
            }
            // The test is strictly greater than the limit. With a limit of 50, a categorical
            // attribute with 50 values passes and one with 51 fails.
            if(super.dataAttributes[index].isNominal() &&
               super.dataAttributes[index].getNumValues() > limit) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Validates the selections and prepares the data set and the filter.
     * @return true if the selections are valid, otherwise false.
     */
    @Override
    public final boolean isReady() {       
        int limit;
        boolean status = true;
       
        // get the message panel from the parent dialog
        this.messagePanel = ((AttributeSelectDialog) this.parentComponent).getTableView();        
        // The model is null before the table is built and after reset(). isReady then fails
        // without showing a message.
        if(this.sortedModel == null) {
            return false;
        }
        // cachedAttributes is replaced before validation, so createSearchSpec sees this selection
        // even when the checks below fail.
        this.cachedAttributes = this.getSelectedIndices();
        this.classIndex = this.classCombo.getSelectedIndex();
        // -1 means the class combo is empty.
        if(this.classIndex == -1) {
            this.messagePanel.showError("Please select the class attribute");
            return false;
        }
        // The category limit comes from the data set and is checked before the minimum count.
        limit = super.dataSet.getMargin();
        status = checkCategoryCount(this.cachedAttributes, limit);

        // check if the maximum number of categories has been exceeded.
        // update the status label and return
        if(status == false) {
            this.messagePanel.showError("The file contains attributes with a large number " + 
            		                "of distinct values. Maximum allowed is " + 
            		                limit + ".");
            return false;
        }

        // must selected at least two attribute to continue
        if(this.cachedAttributes.size() < 2) {
            // The class attribute is always in the list, so at least one other attribute must be
            // checked. The class alone gives a size of 1 and is rejected.
            this.messagePanel.showError("<html>The number of selected attributes must " + 
            		                "be greater than 1. Please set the number of " +
            		                "attributes using the radio buttons above.</html>");
            return false;
        }
        
    	// save the selected attribute
		Attribute[] selectedAttributes = new Attribute[this.cachedAttributes.size()];
		// selectedAttributes keeps the order of cachedAttributes, which is model row order.
		for(int i = 0, index; i < selectedAttributes.length; i++) {
			index = ((Integer) this.cachedAttributes.get(i)).intValue();
			selectedAttributes[i] = super.dataAttributes[index];
		}
		
		// baseDataSet is narrowed to the selected attributes before the filter is built from it.
		this.baseDataSet.setEntries(selectedAttributes);
		
		this.messagePanel.setMessage("");
        this.baseDataSet.setSelectedIndex(this.cachedAttributes.indexOf(new Integer(this.classIndex)));
        
        // update controller, name mapper, and filter
        int index = this.tabbedPane.getSelectedIndex();
        super.controller.setSubtitle(this.tabbedPane.getTitleAt(index));

        // Built after baseDataSet and cachedAttributes are updated. The filter, the controller and
        // the name mapper all share this one instance.
        this.filter = (ColumnConfig) this.createSearchSpec();
        new IndexSelector((ColumnConfig) this.filter);
        super.controller.setNodeModel(this.filter);
        this.nameMapper = new NodeSetAdapter((ColumnConfig) this.filter, this.baseDataSet);
        this.filter.setInput(this.baseDataSet);
       	super.controller.setOutParams(this.baseDataSet);

        // disable other tabs until this is processed and created
        int count = this.tabbedPane.getTabCount();
        index = this.tabbedPane.getSelectedIndex();
        // Every tab except the selected one is disabled. Nothing in this class enables them again.
        for(int i = 0; i < count; i++) {
            if(index != i) {
                this.tabbedPane.setEnabledAt(i, false);
            }
        }
        // The same prefix is given to the ColumnConfig through createSearchSpec.
        super.controller.setNote(this.filePrefix);
        return true;
    }

	/**
	 * Repeats the data set, filter and name mapper setup of isReady without its checks, messages
	 * or tab changes. It keeps the current classIndex and expects dataAttributes and attributeModel to be
	 * set.
	 */
	@Override
	public final void rebuild() {
    	// update name list
		this.cachedAttributes = this.getSelectedIndices();
		Attribute[] selectedAttributes = new Attribute[this.cachedAttributes.size()];
		for(int i = 0, index; i < selectedAttributes.length; i++) {
			index = ((Integer) this.cachedAttributes.get(i)).intValue();
			selectedAttributes[i] = super.dataAttributes[index];
		}

    	this.baseDataSet.setEntries(selectedAttributes);
        this.baseDataSet.setSelectedIndex(this.cachedAttributes.indexOf(new Integer(this.classIndex)));

        this.filter = (ColumnConfig) this.createSearchSpec();
        new IndexSelector((ColumnConfig) this.filter);
        super.controller.setNodeModel(this.filter);
        this.nameMapper = new NodeSetAdapter((ColumnConfig) this.filter, this.baseDataSet);
        this.filter.setInput(this.baseDataSet);
       	super.controller.setOutParams(this.baseDataSet);
	}
	
	/**
	 * This method is meant to be used by other panels to map the names sent back from controller.
	 * @param names An array of column names.
	 * @return An array of names that go along with the given names.
	 */
	@Override
	public final String[] convertNames(String[] names) {
		// Throws NullPointerException if no filter has been built yet, because nameMapper is still
		// null.
		return this.nameMapper.translate(names);
	}
	
    /**
     * Creates the panel with the attribute table, the selection buttons,
     * the class attribute combo box and the options for the number of
     * attributes or the minimum info weight.
     * @return the initialized panel containing the attribute selection
     * information GUI controls.
     */
    @Override
    protected final JPanel createPanel() {
        JPanel attributePanel;
        JPanel scrollPanel;
        JPanel buttonPanel;
        JPanel labelPanel;
        JPanel tempPanel;
        JPanel rightPanel;
        
        Box attributeBox;
        Box optionsBox;
        JPanel panel0;
        JButton selectButton;
        JButton clearButton;
        JLabel numSelectedLabel;
        JPanel firstPanel;
        JPanel secondPanel;
        ButtonGroup group;
        SpinnerNumberModel intModel;
        SpinnerNumberModel decimalModel;
        
        // set the main panel for holding all the gizmos
        attributeBox = Box.createVerticalBox();
        attributeBox.setBorder(new TitledBorder(
        		BorderFactory.createEmptyBorder(), 
        		"Attributes to Include in the Model")
                );

        // create the options panel
        this.optionsPanel = this.createClassPanel();
        
        // set the table for displaying the attributes.
        attributePanel = new JPanel();
        attributePanel.setLayout(new BorderLayout());
        
        // create and initialize the table
        this.attributeTable = new JTable();
        // attributeTable must exist first, because initTable sets its model and column widths.
        this.initTable();
        attributePanel.add(new JScrollPane(this.attributeTable), "Center");
        attributePanel.repaint();
        attributePanel.validate();
        this.attributePanel = attributePanel;
        attributeBox.add(this.attributePanel);
        
        firstPanel = new JPanel(new GridLayout(1, 2));
        firstPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        selectButton = new JButton("Select All");
        selectButton.addActionListener(new SelectAllRowsListener3(this));
        clearButton = new JButton("Deselect All");
        clearButton.addActionListener(new ClearOtherRowsListener(this));
        rightPanel = new JPanel();
        rightPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        rightPanel.add(clearButton);
        rightPanel.add(selectButton);
        numSelectedLabel = new JLabel("Num Selected:");
        labelPanel = new JPanel();
        labelPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        labelPanel.add(numSelectedLabel);
        this.numSelectedField = new JTextField(10);
        this.numSelectedField.setText(Integer.toString(this.numSelected));
        this.numSelectedField.setEditable(false);
        tempPanel = new JPanel();
        tempPanel.add(this.numSelectedField);
        buttonPanel.add(labelPanel);
        buttonPanel.add(tempPanel);
        buttonPanel.add(rightPanel);
        firstPanel.add(buttonPanel);
        attributeBox.add(firstPanel);
        attributeBox.add(Box.createVerticalGlue());

        // create the box for holding the option panels
        optionsBox = Box.createVerticalBox();
        optionsBox.setBorder(BorderFactory.createTitledBorder(
                             "Select Options"));

        optionsBox.add(this.optionsPanel);
        
        panel0 = new JPanel();
        firstPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        secondPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        // add the radio buttons
        group = new ButtonGroup();
        this.numAttrsRadio = new JRadioButton("Number of Attributes:");
        this.numAttrsRadio.addActionListener(new ReverseEnableButtonListener(this));
        this.infoWeightRadio = new JRadioButton("Minimum Info Weight:");
        this.infoWeightRadio.addActionListener(new EnableButtonListener(this));
        group.add(this.numAttrsRadio);
        group.add(this.infoWeightRadio);
        
        firstPanel.add(this.numAttrsRadio);
        // At least 1 attribute, no upper bound, step 1.
        intModel = new SpinnerNumberModel(new Integer(1), 
        								  new Integer(1), 
        								  null, 
        								  new Integer(1));
        this.numAttrsSpinner = new JSpinner(intModel);
        this.numAttrsSpinner.addChangeListener(new IntSpinnerListener(this, this.numAttrsSpinner));
        this.numAttrsSpinner.setPreferredSize(new Dimension(100, 22));
        firstPanel.add(this.numAttrsSpinner);
        // setSelected fires no action event, so neither radio listener runs here. Both spinners
        // stay disabled until a radio button is clicked.
        this.numAttrsRadio.setSelected(true);
        secondPanel.add(this.infoWeightRadio);
        // Info weight starts at 0.0, has no upper bound, and steps by 0.001.
        decimalModel = new SpinnerNumberModel(new Double(0.0), 
        									  new Double(0.0), 
        									  null, 
        									  new Double(0.001));
        this.infoWeightSpinner = new JSpinner(decimalModel);
        this.infoWeightSpinner.addChangeListener(new DoubleSpinnerListener2(this, this.infoWeightSpinner));
        this.infoWeightSpinner.setPreferredSize(new Dimension(100, 22));
        secondPanel.add(this.infoWeightSpinner);
        this.numAttrsSpinner.setEnabled(false);
        this.infoWeightSpinner.setEnabled(false);
        panel0.add(firstPanel);
        panel0.add(secondPanel);
        optionsBox.add(panel0);
        attributeBox.add(optionsBox);
        
        tempPanel = new JPanel(new BorderLayout());
        tempPanel.add(attributeBox, "Center");
        // The displayed count starts at 0 whatever the table shows.
        this.numSelected = 0;
        this.numSelectedField.setText(Integer.toString(this.numSelected));
        return tempPanel;        
    }
    
    /**
     * Initializes the table used to display the attributes and their 
     * associated selection information.
     */
    private void initTable() {
        TableColumn column = null;
        TableColumnModel columnModel;

        // attributeModel stays the unsorted base model, and the JTable shows the sorted wrapper. View rows
        // and model rows can therefore differ.
        this.attributeModel = new AttributeTableModel26(this, super.dataAttributes);
        this.sortedModel = new SortableTableModel(this.attributeModel);
        this.attributeTable.setModel(this.sortedModel);
        this.sortedModel.setTableHeader(this.attributeTable.getTableHeader());
        this.attributeTable.setPreferredScrollableViewportSize(new Dimension(600, 180));

        // Once any column exists, at least three are assumed, or getColumn throws
        // ArrayIndexOutOfBoundsException.
        if((columnModel = this.attributeTable.getColumnModel()) != null) {
            if(columnModel.getColumnCount() > 0) {
                column = columnModel.getColumn(0);
                // With the default column width of 75, columns 0 and 1 cap at 3 * 75 / 4 = 56 and
                // column 2 gets a minimum of 150.
                column.setMaxWidth(3 * column.getWidth() / 4);
                column.setCellRenderer(new HeaderAwareCellRenderer(this));
                column = columnModel.getColumn(1);
                column.setMaxWidth(3 * column.getWidth() / 4);
                column = columnModel.getColumn(2);
                column.setMinWidth(2 * column.getWidth());
                column.setCellRenderer(new HeaderAwareCellRenderer(this));
                
                for(int i = 0; i < columnModel.getColumnCount(); i++) {
                    column = columnModel.getColumn(i);                
                    column.setHeaderRenderer(this.createHeaderRenderer());
                }
            }
        }
    }

	private TreeNode createSearchSpec() {
		int index;
		String titleName;
		String timestamp;

		// With no tab selected the index is -1, and getTitleAt throws IndexOutOfBoundsException.
		index = this.tabbedPane.getSelectedIndex();
        titleName = this.tabbedPane.getTitleAt(index);
        // No timestamp is ever passed to ColumnConfig.
        timestamp = null;

		ArrayList selectedAttributes0;
		
        // Null attributes give a null list. A null cachedAttributes gives an empty list. Otherwise
        // the list matches cachedAttributes index for index.
        if(this.dataAttributes == null) {
            selectedAttributes0 = null;
        }
        else {
            selectedAttributes0 = new ArrayList();
            if(this.cachedAttributes != null) {
                for(int i = 0; i < this.cachedAttributes.size(); i++) {
                    selectedAttributes0.
                    add(this.dataAttributes[((Integer) this.cachedAttributes.get(i)).intValue()]);
                }
            }
        }

        ArrayList selectedAttributes = selectedAttributes0;
        return new ColumnConfig(super.dataSet, 
                                      this.baseDataSet, 
                                      selectedAttributes,
                                      this.cachedAttributes,
                                      titleName, 
                                      timestamp,
                                      this.filePrefix,
                                      this.attributeCount);
	}
	
    /**
     * Resets the panel by invoking the superclass reset method
     */
    @Override
    public final void reset() {
        // After reset the panel needs initPanel again. isReady returns false because sortedModel
        // is null, and filePrefix is null.
        this.attributeTable = null;
        this.attributeModel = null;
        this.sortedModel = null;
        if(this.cachedAttributes != null) {
	        for(int i = 0; i < this.cachedAttributes.size(); i++) {
	            this.cachedAttributes.remove(i);
	        }
            this.cachedAttributes = null;
        }
        this.numSelectedField = null;
        this.tabbedPane = null;
        this.selectedTitle = null;
        if(this.search != null) {
            this.search = null;
        }
        this.itemListener = null;
        this.attributePanel = null;
        this.filePrefix = null;
        this.selectedFlags = null;
        this.infoField = null;
        this.optionsPanel = null;
        this.classCombo = null;
		this.nameMapper = null;
		
        this.numAttrsRadio = null;
        this.infoWeightRadio = null;
        this.numAttrsSpinner = null;
        this.infoWeightSpinner = null;
        
        // The superclass is reset last, after this class has released its own references.
        super.reset();
    }
}
