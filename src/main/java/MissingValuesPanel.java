/*
 * Panel for predicting missing values. A sortable table picks the attributes to treat, a combo box
 * picks Naive Bayes or Dependence Tree, radio buttons choose supervised or unsupervised mode with
 * a class attribute, and a spinner sets the discretizing intervals. buildPanel stores the inputs
 * and builds the controls, so it must run before setData, buildModel or isReady. buildModel
 * validates the choices and keeps a TreeBuilder or ClassifierBuilder in modelBuilder. isReady
 * refuses while modelBuilder is null; otherwise it takes the builder's filter as the trained model
 * and hands it to the FlowNode explorer. dispose clears this state.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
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
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

final class MissingValuesPanel extends AttributeSelector 
{
    private JPanel mainPanel = null;
    private JTable table = null;
    /**
     * Column 1 of this model holds each row's attribute index and column 7 its selected flag.
     * buildModel and createSelectionPanel read them by those positions.
     */
    AttributeTableModel11 tableModel = null;
    private SortableTableModel sortModel = null;
    /**
     * Identity list 0..n-1 over dataAttributes, rebuilt by setData.
     */
    ArrayList attributeIndices = null;
    /**
     * Attribute indices ticked in the table, refilled by each buildModel call and handed to the
     * builder.
     */
    private ArrayList missingAttributeIndices = null;
    private ProjectSettings data;
    private ProjectSettings testData;
    private Attribute[] dataAttributes;
    JTextField selectedCountField;
    private NumberFormat numberFormat = NumberFormat.getNumberInstance();
    int selectedCount = 0;
    
    private JRadioButton supervisedButton = null;
    private JRadioButton unsupervisedButton = null;
    /**
     * Upper bound on nominal labels, read from data.getMargin() in buildModel and used by
     * checkNominalLabels.
     */
    private int maxDistinctValues;
    /**
     * Position of the class attribute, or -1 in unsupervised mode.
     */
    int classIndex;
    
    /**
     * Null until buildModel completes a builder. Validation failures, and setData on an
     * unprocessed explorer, set it back to null, which makes isReady refuse.
     */
    ReductionStep modelBuilder;
    
    JComboBox modelChooser;
    JComboBox classAttributeChooser;
    private JSpinner binsSpinner;
    
    FlowNode explorer;
    private JTabbedPane tabbedPane;
	/**
	 * Passed to explorer.setNote in isReady.
	 */
	String filterPrefix = "mvNB_";
    String[] prefixes = {
	        "mvNB_",      "mvDT_",           "linReg_"};
    
    private StoppableProgressPanel progressPanel;
    private MessagePanel log;
    
    private HandleMissingValuesFrame parameterPanel;
    
    private NumericColumnSetup numericSetup;
	

    /**
     * The builder's filter, set by isReady and reused by setData once the explorer is processed.
     */
    private SerializableBase trainedModel;
    private NameMapper evaluation;
    
    /**
     * Preferred viewport for the table, sized in buildPanel.
     */
    private Dimension tableSize;
    
    
    /**
     * Stores the data, the explorer and the shared UI pieces, then builds the controls and returns
     * the new main panel. comp must be a HandleMissingValuesFrame, or the cast throws
     * ClassCastException.
     */
    final JPanel buildPanel(
    		ProjectSettings data, 
    		ProjectSettings testData, 
    		                               FlowNode explorer, 
    		                               Component comp,
    		                               int width,
    		                               int height,
    		                               JTabbedPane tabbedPane,
    		                               MessagePanel log,
    		                               StoppableProgressPanel progressBar
    		                               ) 
    {
    	this.data = data;
    	this.testData = testData;
    	dataAttributes = data.getEntries();
            // Starts from the dataset's selected index; buildModel later overwrites it from the
            // chooser or with -1.
            classIndex = data.getSelectedIndex();
    	numberFormat.setMaximumFractionDigits(2);
	


        this.explorer = explorer;
        this.tabbedPane = tabbedPane;
        parameterPanel = (HandleMissingValuesFrame) comp;
        
        // Example: a width of 1000 and a height of 600 give an 800 by 120 table viewport.
        tableSize = new Dimension((int)(width * 0.80),
                                  (int)(height * 0.20));
        
        this.log = log;
        this.progressPanel = progressBar;
        
        // createControls reads dataAttributes and tableSize, so both must be set before this call.
        mainPanel = createControls();
        return mainPanel;
    }

    
    /**
     * Reloads the table for new input settings. On an unprocessed explorer it rebuilds the class
     * chooser and drops modelBuilder, so a new model must be created. On a processed explorer that
     * has both a trained model and a builder, it rebuilds the view and the numeric setup against
     * the new test settings.
     */
    public final void setData(
    		ProjectSettings data, 
    		ProjectSettings testData) 
    {
        log.setMessage("");
    	this.data = data;
    	this.testData = testData; 
    	dataAttributes = data.getEntries();
    	attributeIndices = indexList(dataAttributes);
    	
    	tableModel.resetAttributes(dataAttributes, attributeIndices); 
    	
    	if (!explorer.isProcessed()) 
    	{
    		// Each entry joins the index, the name and the type with " --- " separators, matching
    		// the entries built by createClassChooser.
    		Object[] items = new Object[dataAttributes.length];
    		classAttributeChooser.removeAllItems();
    		for (int i = 0; i < dataAttributes.length; i++)
    		{
    			items[i] = i + " --- " + dataAttributes[i].getName() + " --- " + 
    				dataAttributes[i].getType();
    			classAttributeChooser.addItem(items[i]);
    		}
    		// The last attribute is preselected as the class.
    		classAttributeChooser.setSelectedIndex(dataAttributes.length - 1);
 
    		modelBuilder = null;
    	} 
    	else 
    	{
    		if ((trainedModel != null) && (modelBuilder != null)) 
    		{
    			evaluation = modelBuilder.createView(trainedModel);
    			numericSetup = new NumericColumnSetup(
    			        trainedModel, testData, evaluation);
    			
    			trainedModel.setSettings(testData);	
       		}
       	}
    }

    
    /**
     * Validates the selections and runs the chosen builder. Each failed check shows an error in
     * the log and returns early with modelBuilder set to null. An IOException from process leaves
     * the method before the final assignment, so modelBuilder keeps its earlier value.
     */
    public final void buildModel() 
            throws IOException 
    {
        ReductionStep builder = null;
       	// Work happens only when the explorer has no chained node or that node is processed.
       	// Otherwise builder stays null, and the final assignment clears modelBuilder.
       	if ((explorer.getChainedNode() == null) || 
       			((explorer.getChainedNode() != null) &&
       					(explorer.getChainedNode().isProcessed())))
    	{
        	// Index 0 is Naive Bayes and index 1 is Dependence Tree, following the categories
        	// array in createControls.
        	int modelIndex = modelChooser.getSelectedIndex();
        	int binCount;
        	
        	if (supervisedButton.isSelected())
        	{
        		classIndex = classAttributeChooser.getSelectedIndex();
        		// A value of -1 means the chooser has no selection.
        		if (classIndex == -1)
        		{
        			log.showError("No class attribute is selected. The supervised option requires one attribute to be designated as the class attribute. Please select a class attribute");
        			modelBuilder = null;
        			return;
        		}
        	}
        	else
        	{
        	    classIndex = -1;
        	}
        	
            // The spinner model limits this value to the range 2..100.
            binCount = ((Integer) binsSpinner.getValue()).intValue();
            
            // Put together the list of selected attributes
            boolean selected;
            
            int j = tableModel.getRowCount();
            
            missingAttributeIndices = new ArrayList();
            // Rows are read from the unsorted table model, so sorting the view does not change the
            // order of the collected indices.
            for (int i = 0; i < j; i++) 
            {
            	if (selected = ((Boolean) tableModel.getValueAt(i, 7)).
                         booleanValue()) 
                {
            		missingAttributeIndices.add((Integer) 
                            tableModel.getValueAt(i, 1));
            	}
            }
            if (missingAttributeIndices.size() == 0)
            {
            	log.showError(
                        "No attributs have been selected for handling missing values");
            	modelBuilder = null;
            	return;
            }
            // Check if a valid combination of attributes
            maxDistinctValues = data.getMargin();
            boolean valid;
            // Row limit taken from the parameter frame's filter spinner.
            long maxRows = 
            	((Integer) parameterPanel.filterSpinner.getValue()).longValue();
            		// Attribute label validation
            if (modelIndex == 1)
            {
            	// Both methods require every selected nominal attribute to have between 2 and
            	// maxDistinctValues labels.
            	if ((valid = 
            		checkNominalLabels(
            				missingAttributeIndices)) == false)
            	{
            		log.showError(
                            "For the Dependence Tree method all nominal " +
                            "attributes must have at least 2 and at most " + 
                            maxDistinctValues + " distinct values (labels).");
            		modelBuilder = null;
            		return;
            	}
            	progressPanel.reset();
            	builder = 
                    new TreeBuilder(
                    		this, 
                    		explorer, 
                    		data,
                    		testData,
                            binCount, 
                            maxRows, 
                            missingAttributeIndices,
                            classIndex);
            	
            	// The builder that ran is kept through the assignment after the branches, and
            	// isReady later reads its filter.
            	builder.process(data, testData);
            }
            else if (modelIndex == 0)
            {
            	if ((valid = 
            		checkNominalLabels(
            				missingAttributeIndices)) == false)
            	{
            		log.showError(
                            "For the Naive Bayes method all nominal " +
                            "attributes must have at least 2 and at most " + 
                            maxDistinctValues + " distinct values " +
                            "(labels).");
            		modelBuilder = null;
            		return;
            	}
            	progressPanel.reset();
            	builder = 
                    new ClassifierBuilder(
                    		this, 
                    		explorer, 
                    		data,
                            testData,
                            binCount, 
                            maxRows, 
                            missingAttributeIndices,
                            classIndex);
            	
            	builder.process(data, testData);
            }
    	}
        // A model index other than 0 or 1 also leaves builder null here.
        modelBuilder = builder;
    }
    
    
    /**
     * Refreshes the table rows from the current attributes and indices. Before createControls has
     * built the model, there is nothing to refresh.
     */
    @Override
    public final void setLimit(long limit)
    {
        if (tableModel != null)
        {
            tableModel.updateAttributes(dataAttributes, attributeIndices);
        }
    }
    

    /**
     * Example: three attributes give [0, 1, 2].
     */
    private static ArrayList indexList(Attribute[] attributes) 
    {
        ArrayList temp = new ArrayList();
        for (int i = 0; i < attributes.length; i++) 
        {
            temp.add(new Integer(i));
        }
        return temp;
    }

    
    public final StoppableProgressPanel getProgressPanel()
    {
    	return progressPanel;
    }
    
    
    public final MessagePanel getLog()
    {
        return log;
    }
    
    
    /**
     * The status line belongs to the parameter frame, not to this panel.
     */
    public final StatusLabel getSummary()
    {
        return parameterPanel.getStatusLog();
    }
    
    
    /**
     * Builds the whole panel: first the attribute table with its sort wrapper and selection
     * buttons, then the options box with the model chooser, the data type radios, the class
     * chooser and the bins spinner. The table's model is the sortable wrapper, not tableModel.
     */
    private JPanel createControls() 
    {
        
        Box mainPane = Box.createVerticalBox();
        
        Border mainBorder = BorderFactory.createLineBorder(Color.LIGHT_GRAY);
        mainBorder = new TitledBorder(
                mainBorder, "Attributes to Predict Missing Values");
        mainPane.setBorder(mainBorder); 
        
        attributeIndices =
        	            indexList(dataAttributes);
        
        table = new JTable();
        tableModel = 
        		new AttributeTableModel11(this, dataAttributes, attributeIndices);
        sortModel =
	            new SortableTableModel(tableModel);
        table.setModel(sortModel);
        // Hooking the header lets clicks on column titles sort the rows.
        sortModel.setTableHeader(table.getTableHeader());
        table.setPreferredScrollableViewportSize(new Dimension(tableSize));
        
        TableColumnModel colModel = table.getColumnModel();
        // Columns 0 to 2 are sized from their current widths. Example: at the default width of 75,
        // columns 0 and 1 are capped at 50, and column 2 gets at least 187.
        if ((colModel != null) && (colModel.getColumnCount() > 0))
        {
        	TableColumn firstColumn = colModel.getColumn(0);
        	firstColumn.setMaxWidth(2 * firstColumn.getWidth() / 3);
            firstColumn.setCellRenderer(new HeaderCellRenderer4(this));
        	
            TableColumn secondColumn = colModel.getColumn(1);
            secondColumn.setMaxWidth(2 * secondColumn.getWidth() / 3);

            TableColumn thirdColumn = colModel.getColumn(2);
            thirdColumn.setMinWidth((int)(2.5 * thirdColumn.getWidth()));
        
            // Every column, including the three above, gets its own header renderer.
            for (int i = 0; i < colModel.getColumnCount(); i++)
            {
            	TableColumn column = colModel.getColumn(i);
            	TableHeaderRenderer renderer = new TableHeaderRenderer();
            	column.setHeaderRenderer(renderer);
            }
        }
        
        JScrollPane scrollPane = new JScrollPane(table);
        
        // Add table to main panel
        mainPane.add(scrollPane);
        
        // Selection buttons
        JPanel selectionPane = createSelectionPanel();
        
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane,
                BoxLayout.X_AXIS));
        buttonPane.setBorder(BorderFactory.createEmptyBorder(
                        0, 10, 10, 10));
        buttonPane.add(Box.createHorizontalGlue());
        buttonPane.add(selectionPane);
        buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
        
        mainPane.add(buttonPane);

        Box appPanel = Box.createVerticalBox();
        appPanel.add(mainPane);

        Box sbPane = Box.createVerticalBox();
        sbPane.setBorder(BorderFactory.createTitledBorder(
                        "Select Options"));
        
        JPanel algoPanel = new JPanel();
        JPanel algoPanel1 = new JPanel();
        JPanel subPanelAlgo = null;
        subPanelAlgo = new JPanel();
        subPanelAlgo.setBorder(BorderFactory.createTitledBorder(
                "Prediction Model"));
        
        // This order fixes the indices that buildModel tests.
        String[] categories = {"Naive Bayes", "Dependence Tree"};
        
        modelChooser = new JComboBox(categories);
        modelChooser.addItemListener(new TableSelectionListener3(this));
        
        modelChooser.setPreferredSize(new Dimension(200,
                modelChooser.getPreferredSize().height));
        modelChooser.setSelectedIndex(0);
        subPanelAlgo.add(modelChooser);
        
        algoPanel1.add(subPanelAlgo);

        algoPanel.add(algoPanel1);

        JPanel dataPanel = new JPanel();
        JPanel dataSetPanel = new JPanel(new GridLayout(2, 1));
        dataSetPanel.setBorder(BorderFactory.createTitledBorder(
                "Type of Data"));
        JPanel radioPanel = new JPanel();
        ButtonGroup group = new ButtonGroup();
        
        supervisedButton = new JRadioButton("Supervised");
        supervisedButton.addActionListener(new ResetListener3(this));
        unsupervisedButton = new JRadioButton("Unsupervised");
        unsupervisedButton.addActionListener(new DisableSamplingListener(this));
        
        group.add(supervisedButton);
        group.add(unsupervisedButton);
        radioPanel.add(supervisedButton);
        radioPanel.add(unsupervisedButton);
        // Unsupervised is the default. setSelected fires no action event, so neither radio
        // listener runs here.
        unsupervisedButton.setSelected(true);
        dataSetPanel.add(radioPanel);
        
        JPanel classPanel = new JPanel();
        classPanel.add(createClassChooser());
        dataSetPanel.add(classPanel);
        dataPanel.add(dataSetPanel);
        
        algoPanel.add (dataPanel);
        sbPane.add(algoPanel);
        
        // Num Discretizing Intervals Spinner
        subPanelAlgo = new JPanel();
        JLabel binsLabel = 
                new JLabel("Num Discretizing Intervals for Numeric Attributes:");
        algoPanel1 = new JPanel();
        algoPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));
        algoPanel1.add(binsLabel);
        // Starts at 10 intervals, allowed from 2 to 100 in steps of 1.
        SpinnerNumberModel spinnerModel = 
            new SpinnerNumberModel(new Integer(10), new Integer(2), new Integer(100), new Integer(1));
        binsSpinner = new JSpinner(spinnerModel);
        binsSpinner.addChangeListener(
                new SpinnerChangeListener6(this));
        algoPanel1.add(binsSpinner);
        subPanelAlgo.add(algoPanel1);
        sbPane.add(subPanelAlgo);
        appPanel.add(sbPane);
        
        mainPanel = new JPanel(new BorderLayout());
        // "Center" is the BorderLayout.CENTER constraint.
        mainPanel.add(appPanel, "Center");

        return mainPanel;
    }
    
    
    /**
     * Lists every attribute as its index, name and type. A class index already chosen in
     * DataPreparator is preselected; otherwise the last attribute is. The chooser ends up disabled
     * on both paths.
     */
    private JComboBox createClassChooser()
    {
        Object[] items = new Object[dataAttributes.length];
        for (int i = 0; i < dataAttributes.length; i++)
        {
        	items[i] = i + " --- " + dataAttributes[i].getName() + " --- " + 
        		dataAttributes[i].getType();
        }
        classAttributeChooser = new JComboBox(items);
        classAttributeChooser.addItemListener(new ComboChangeListener(this));
        if (DataPreparator.selectedIndex != -1)
        {
            classAttributeChooser.setSelectedIndex(DataPreparator.selectedIndex);
            classAttributeChooser.setEnabled(false);
        }
        else
        {
            classAttributeChooser.setEnabled(true);
            classAttributeChooser.setSelectedIndex(dataAttributes.length - 1);
        }
        
        classAttributeChooser.setEnabled(false);
        return classAttributeChooser;
    }
    
    
    /**
     * Builds the Selected count field and the Select All and Deselect All buttons. The initial
     * count walks one table row per entry of attributeIndices and adds one for each true flag in
     * column 7. Example: 5 rows with 2 ticked show 2.
     */
    private JPanel createSelectionPanel() 
    {
    	boolean selected;

    	JPanel selectionPanel = new JPanel();
    	JLabel numSelectedLabel = new JLabel("Selected: ");
    	
    	selectedCountField = new JTextField(5);
    	selectedCountField.setEditable(false);
    	selectedCount = 0;
    	for (int i = 0; i < attributeIndices.size(); i++)
        {
            if (selected = 
                ((Boolean) tableModel.getValueAt(i, 7)).
                booleanValue())
            {
                selectedCount += 1;
            }
        }
    	selectedCountField.setText(Integer.toString(selectedCount));
    	
    	JButton deselectButton = new JButton("Deselect All");
    	deselectButton.addActionListener(new DeselectAllListener9(this));
    	
    	JButton selectButton = new JButton("Select All");
    	selectButton.addActionListener(new SelectAllListener14(this));
    	
    	selectionPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    	selectionPanel.add(numSelectedLabel);
    	selectionPanel.add(selectedCountField);
    	selectionPanel.add(deselectButton);
    	selectionPanel.add(selectButton);
    	return selectionPanel;
    }

    
    /**
     * Returns false with a prompt until buildModel has stored a builder. Otherwise it locks the
     * other tabs and labels the explorer with filterPrefix and the chosen model name. It then
     * takes the builder's filter as the trained model, hands it to the explorer, builds the view
     * and numeric setup that convertNames needs, and applies the test settings.
     */
    @Override
    public final boolean isReady() 
    {
    	log.setMessage("");
    	if (modelBuilder == null)
    	{
            log.showError("<html>Please click <em>Create Model<em>.</html>");
    		return false;
    	}
    
    	// 1. Disable all tabs but the current one.
        int numTabs = tabbedPane.getTabCount();
        int currTab = tabbedPane.getSelectedIndex();
        for (int i = 0; i < numTabs; i++)
        {
            if (currTab != i)
            {
            	tabbedPane.setEnabledAt(i, false);
            }
        }
        
		explorer.setNote(filterPrefix);
    	
		log.setMessage("");

		tabbedPane.getSelectedIndex();

		explorer
		.setSubtitle
(
		(String) modelChooser.getSelectedItem());
		
		// The cast requires the builder's filter to be a SerializableBase.
		trainedModel = (SerializableBase) modelBuilder.getFilter();
		explorer.setNodeModel(trainedModel);
		
    	evaluation = modelBuilder.createView(trainedModel);
		numericSetup = new NumericColumnSetup(
		        trainedModel, testData, evaluation);
		
		trainedModel.setSettings(testData);		
		explorer.setOutParams(testData);
    	return true;
    }
    
    
    /**
     * Delegates to numericSetup, which exists only after isReady or setData has built it. Called
     * earlier, this throws NullPointerException.
     */
    @Override
    public final String[] convertNames(String[] names) 
    {
        return numericSetup.convertNames(names);
    }
    
    
    /**
     * Returns false at the first nominal attribute with fewer than 2 labels or more than
     * maxDistinctValues labels; numeric attributes pass. Example: with a limit of 10, nominal
     * attributes with 1 or 12 labels fail and one with 5 passes. An empty list returns true.
     */
    private boolean checkNominalLabels(ArrayList attributeIndices)
    {
        for (int i = 0; i < attributeIndices.size(); i++)
        {
            int index = ((Integer) attributeIndices.get(i)).intValue();
            if ((dataAttributes[index].isNominal()) &&
            		((dataAttributes[index].getNumValues() > maxDistinctValues) ||
                    (dataAttributes[index].getNumValues() < 2)))
            {
                return false;
            }
        }
        return true;
    }
    
    
    /**
     * Releases the panel: it clears the table model and every attribute, resets the builder and
     * nulls the references. Most methods read these fields, so the panel cannot be used
     * afterwards.
     */
    public final void dispose() 
    {

        mainPanel = null;
        if (tableModel != null)
        {
            tableModel.clear();
            tableModel = null;
        }
        sortModel = null;
        table = null;
        attributeIndices = null;
        missingAttributeIndices = null;
        data = null;
        testData = null;

        if (dataAttributes != null)
        {
            for (int i = 0; i < dataAttributes.length; i++)
            {
                // Each attribute object is cleared in place before the array is dropped.
                dataAttributes[i].clear();
            }
            dataAttributes = null;
        }
        selectedCountField = null;
        numberFormat = null;

        supervisedButton = null;
        unsupervisedButton = null;

        if (modelBuilder != null) 
        {
        	modelBuilder.reset();
            modelBuilder = null;
        }
        modelChooser = null;
        classAttributeChooser = null;
        binsSpinner = null;
        explorer = null;
        tabbedPane = null;
    	filterPrefix = null;
        prefixes = null;
        progressPanel = null;
        log = null;
        parameterPanel = null;
        numericSetup = null;
        trainedModel = null;
        evaluation = null;
    }
}
