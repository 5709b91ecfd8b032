/*
 * Lets the user pick attributes from a sortable table, previews the values of the clicked
 * attribute, and turns the ticked rows into a ColumnConfig filter that is installed on the
 * controller. cancel and run each reset the attribute sums, call DataUtils.prepareAttributes and
 * start a DatasetLoader SwingWorker: cancel starts a forward load with a ModelProgressListener,
 * and run starts a backward load with a ProgressBarListener. setLimit stores the count it is
 * given, recolours and recomputes the attributes through applyStates, and refreshes the table. The
 * enabled flag, set to true by cancel and false by run, decides which refresh branch setLimit
 * takes. isReady and rebuild both write the selection into baseDataSet and build the filter and
 * the evaluator that convertNames relies on.
 */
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
 * Panel for choosing which attributes go into the model. A forward load (cancel) or a backward
 * load (run) fills dataAttributes in the background, and setLimit then refreshes the table and
 * preview.
 */
final class AttributeSelectionPanel4 extends AbstractTablePanel {

	/**
	 * Set to dataAttributes.length in createPanel and shown as the starting selected count.
	 */
	int numAttributes = 0;	
    JTable attributeTable;	
    JTextField numSelectedField;
    JTextField attributeNameField;	
    /**
     * attributeModel holds rows in model order, and tableModelWrapper sorts it for display, so a
     * view row must go through toModelRow before it indexes the model.
     */
    AttributeTableModel24 attributeModel;
    SortableTableModel tableModelWrapper;

    private JTabbedPane tabbedPane;	
    private String prefix = "cs_";
    private String name;	
    private int numCases;
    private NodeSetAdapter evaluator;	
    /**
     * The last value passed to setLimit; it becomes each attribute's total, is compared with the
     * source node's last-modified value, and is the row count for numeric previews.
     */
    private long progress;	
    private MouseListener mouseListener;    
	/**
	 * Read by selectRow as a view row; any value outside 0 to rowCount-1, such as -1, selects
	 * nothing.
	 */
	int selectedRow;
	private Dimension topViewSize;
	private Dimension previewSize;
    /**
     * At most one worker of each kind is kept: starting a new load cancels the previous one with
     * interruption.
     */
    SwingWorker backwardTask;
    SwingWorker forwardTask;     
		  
    @Override
    public void setInputs(ProjectSettings data, ProjectSettings baseData) {
        messagePanel.setMessage("");
    	// In read-only mode the stored attributes are not written back into data, and a fresh
    	// forward load is started instead.
    	if (!controller.isEditable()) {
    		super.setInputs(data, baseData);
    		cancel();
    		return;    		
    	}
        // Writes the snapshot taken in setLimit back into data before the superclass reads it, so
        // the table shows the last computed statistics.
        data.setEntries(originalAttributes);
        super.setInputs(data, baseData);
        attributeModel.setAttributes(dataAttributes);
        selectRow();
        // Without a filter the evaluator is left as it was, so convertNames keeps using the one
        // built earlier.
        if (filter != null) {
    		new IndexSelector((ColumnConfig)filter);       
    		evaluator = new NodeSetAdapter((ColumnConfig)filter, this.baseDataSet);
        }
    }    
    
    private void selectRow() {    	
    	// Re-selects the remembered view row, then maps it to a model row so the name field and
    	// preview match it; a mapping of -1 leaves the preview unchanged.
    	if (this.selectedRow >= 0 && this.selectedRow < attributeTable.getRowCount()) {
    		this.attributeTable.setRowSelectionInterval(selectedRow, selectedRow);    		
    		int row = this.tableModelWrapper.toModelRow(this.selectedRow); 
    		if (row != -1) {
    			this.showAttribute(row, this.attributeNameField);
    		}    		
    	}    	
    }
    
    protected JPanel setupView(ProjectSettings baseDataSet, ProjectSettings dataSet, FlowNode node, Component parentComponent, JTabbedPane tabbedPane, int width, int height, 
    		MessagePanel messagePanel, StoppableProgressPanel progressPanel, StatusLabel statusLabel) {        
        // numCases is the number of entries in the base data set and is later handed to each new
        // ColumnConfig.
        this.numCases = baseDataSet.getEntries().length;      
        // Sizes scale with the given area; for width 1000 and height 800 the table viewport is
        // 800x144 and the preview is 700x200.
        this.topViewSize = new Dimension((int)(0.8*width), (int)(0.18*height));
        this.previewSize = new Dimension((int)(0.7*width), (int)(0.25*height));
        this.messagePanel = messagePanel;
        this.progressPanel = progressPanel;
        this.statusLabel = statusLabel;
        this.tabbedPane = tabbedPane;
        return this.buildPanelWithComponent(baseDataSet, dataSet, node, parentComponent);        
    }
    
    @Override
    public void cancel() {
    	// enabled = true sends the next setLimit call down the full-rebuild branch.
    	enabled = true;
    	AttributeSelectDialog view = (AttributeSelectDialog)this.parentComponent;
    	int maxCases = view.getCaseCount();
    	// Sums are cleared before the load so the new pass counts from zero.
    	for (int i = 0; i < dataAttributes.length; i++) {
    		dataAttributes[i].resetSums();
    	}
        DataUtils.prepareAttributes(dataAttributes, dataSet);        
        // cancel(true) interrupts a forward load still running before it is replaced.
        if (this.forwardTask != null) {
        	this.forwardTask.cancel(true);
        	this.forwardTask = null;
        }
        this.forwardTask = new DatasetLoader(true, controller, dataAttributes, maxCases);
        forwardTask.addPropertyChangeListener(new ModelProgressListener(this));
        forwardTask.execute();
    }
    
    @Override
    public void run() {
    	// enabled = false sends setLimit down the incremental branch that keeps the current table.
    	enabled = false;
    	// Clicks on the table are ignored while the backward load runs; setLimit registers the
    	// listener again when results arrive.
    	this.attributeTable.removeMouseListener(mouseListener);    	
    	AttributeSelectDialog view = (AttributeSelectDialog)this.parentComponent;
    	int maxCases = view.getCaseCount();
    	for (int i = 0; i < dataAttributes.length; i++) {
    		dataAttributes[i].resetSums();
    	}    	
        DataUtils.prepareAttributes(dataAttributes, dataSet);        
        if (backwardTask != null) {
        	backwardTask.cancel(true);
        	backwardTask = null;
        }        
        backwardTask = new DatasetLoader(false, controller, dataAttributes, maxCases);
        backwardTask.addPropertyChangeListener(new ProgressBarListener(this));       
        backwardTask.execute();    	
    }
    
    @Override
    public void setLimit(long limit) {
    	// Stored before either branch because applyStates and showAttribute read it.
    	this.progress = limit;
    	if (enabled) {
            // Full-rebuild branch: the model is replaced, the name field and preview are cleared,
            // and the dialog is shown.
            for (int i = 0; i < dataAttributes.length; i++) {
            	dataAttributes[i].computeMissingPercent();
            	dataAttributes[i].computePercents();
            	dataAttributes[i].computeEntropyNominal();
            	dataAttributes[i].computeEntropyNumeric();
            }
            try {
            	applyStates();
            } catch (InterruptedException exc) {
                messagePanel.showError(exc.getMessage());
            	return;
            } 
            // This clone is what setInputs writes back into the data later.
            originalAttributes = cloneAttributes(dataAttributes);
            attributeModel.setAttributes(dataAttributes); 
            attributeNameField.setText("");
            // A new empty ValueCountTableModel clears the preview until a row is clicked again.
            tableModel = new ValueCountTableModel();
            table.setModel((ValueCountTableModel)tableModel);
            ((ValueCountTableModel)tableModel).fireTableDataChanged();
            AttributeSelectDialog view = (AttributeSelectDialog)this.parentComponent;
    		view.setVisible(true);
            
    	} else {
            // Incremental branch: refreshAttributes keeps the existing table, and the previous row
            // selection is restored.
            try {
            	applyStates();
            } catch (InterruptedException exc) {
               messagePanel.showError(exc.getMessage());
               // run removed the listener, so it is registered again before the early return skips
               // the lines at the end of the method.
               attributeTable.removeMouseListener(mouseListener);
               attributeTable.addMouseListener(mouseListener);
               return;
            } 
            originalAttributes = cloneAttributes(dataAttributes);
            attributeModel.refreshAttributes(dataAttributes);
            selectRow();
            // Reports whether the backward load was stopped; for example, after cancellation at
            // 500 cases it shows "Stopped. Num cases processed = 500".
            if (backwardTask != null) {
            	if (backwardTask.isCancelled()) {
            		this.statusLabel.setMessage("Stopped. Num cases processed = " + progress);
            	} else {
            		this.statusLabel.setMessage("Done");            		
            	}
            }
    	}
    	// Removing first keeps a single registration whichever branch ran, since a listener that
    	// is not registered is simply not removed.
    	attributeTable.removeMouseListener(mouseListener);
    	attributeTable.addMouseListener(mouseListener);
    }
    
    @Override
    public void refresh() {
    }
    
    /**
     * Throws InterruptedException when the source node or its output settings are missing.
     * setLimit catches it and shows an error instead of updating.
     */
    private void applyStates() throws InterruptedException {    	
        if ((DataUtils.findSourceNode(controller) == null) 
        || (DataUtils.findSourceNode(controller).getOutParams() == null)) {
            throw new InterruptedException();
        }        
    	// Each attribute's total becomes progress, and its colour depends on progress against the
    	// source's last-modified value: with that value at 1000, a progress of 400 gives a partial
    	// colour and 1000 gives a full one.
    	for (int i = 0; i < dataAttributes.length; i++) {
    		dataAttributes[i].setTotal(this.progress);
    		dataSet.setSavedAt(controller.getCount()); 
    		// full filters once the case limit is reached, partial ones before
    		if (progress >= DataUtils.findSourceNode(controller).getOutParams().getLastModified()) {
    			if (dataAttributes[i].isNumeric()) {
    				dataAttributes[i].setColor(DataUtils.NUMERIC_COLOR);                
    			} else {
    				dataAttributes[i].setColor(DataUtils.NOMINAL_COLOR);                
    			}
        	} else {
    			if (dataAttributes[i].isNumeric()) {
    				dataAttributes[i].setColor(DataUtils.NUMERIC_PARTIAL_COLOR);
    			} else {
    				dataAttributes[i].setColor(DataUtils.NOMINAL_PARTIAL_COLOR);
    			}
    		}
    	}
    	// Statistics are recomputed only after every total and colour has been set.
    	for (int i = 0; i < dataAttributes.length; i++) {
        	dataAttributes[i].computeMissingPercent();
        	dataAttributes[i].computePercents();
        	dataAttributes[i].computeEntropyNominal();
        	dataAttributes[i].computeEntropyNumeric();
        }
    }   
    
    @Override
    public boolean isReady() {    	
        // From here on, errors from this panel go to the dialog's table view.
        messagePanel = ((AttributeSelectDialog)parentComponent).getTableView();
    	messagePanel.setMessage("");
    	// Any index other than -1 blocks the step, and the message names the attribute at that
    	// index.
    	if (DataPreparator.selectedIndex != -1) {
            messagePanel.showError("Class attribute specified in Data node cannot be removed. Please select the attribute " + dataAttributes[DataPreparator.selectedIndex].getName() + ".");  
            return false;
    	}    	
    	// Indices into dataAttributes in model order; with include flags true, false, true, true
    	// on attributes 0 to 3, the list is [0, 2, 3] and baseDataSet receives three attributes.
    	cachedAttributes = collectSelected(dataAttributes);
    	Attribute[] selectedAttributes = new Attribute[cachedAttributes.size()];
        for (int i = 0; i < selectedAttributes.length; i++) {
        	int index = ((Integer)cachedAttributes.get(i)).intValue();
            selectedAttributes[i] = dataAttributes[index];
        } 
        baseDataSet.setEntries(selectedAttributes);         
        int index = this.tabbedPane.getSelectedIndex();
        controller.setSubtitle(tabbedPane.getTitleAt(index));
        messagePanel.setMessage("");
        // createFilter reads cachedAttributes, so the filter has to be built after the selection
        // has been collected.
        filter = (ColumnConfig)createFilter();      
		new IndexSelector((ColumnConfig)filter);
		controller.setNodeModel(filter);
		evaluator = new NodeSetAdapter((ColumnConfig)filter, this.baseDataSet);	
       	filter.setInput(baseDataSet);
       	controller.setOutParams(baseDataSet);
    	// Every tab except the current one is disabled, so the data-preparation choice cannot
    	// change after this point.
    	int numDataPrepTabs = tabbedPane.getTabCount();
    	int dataPrepIndex = tabbedPane.getSelectedIndex();        	
    	for (int i = 0; i < numDataPrepTabs; i++) {
    		if (dataPrepIndex != i) {
    			tabbedPane.setEnabledAt(i, false);    				
    		}
    	}        	
		controller.setNote(prefix);
		return true;
    }
    
    @Override
    public void rebuild() {
    	// Does the same work as isReady, but without the class-attribute check, the messages, the
    	// subtitle or the tab locking.
    	cachedAttributes = collectSelected(dataAttributes);    
    	Attribute[] selectedAttributes = new Attribute[cachedAttributes.size()];
        for (int i = 0; i < selectedAttributes.length; i++) {
        	int index = ((Integer)cachedAttributes.get(i)).intValue();
            selectedAttributes[i] = dataAttributes[index];
        } 
        baseDataSet.setEntries(selectedAttributes); 
        filter = (ColumnConfig)createFilter();
        new IndexSelector((ColumnConfig)filter);
        controller.setNodeModel(filter);
        evaluator = new NodeSetAdapter((ColumnConfig)filter, this.baseDataSet);	
       	filter.setInput(baseDataSet);
       	controller.setOutParams(baseDataSet); 
    }
    
    @Override
    public String[] convertNames(String[] names) {
    	// The evaluator is set only by setInputs (when a filter exists), isReady or rebuild.
    	return evaluator.translate(names); 
    }    
    
    @Override
    protected JPanel createPanel() {   
        JPanel main = new JPanel(new BorderLayout());               
        Box vBox = Box.createVerticalBox();               
        final JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.setBorder(new TitledBorder("Attributes to Include in the Model"));
        attributeModel = new AttributeTableModel24(this, dataAttributes);   
        tableModelWrapper = new SortableTableModel(attributeModel);
        attributeTable = new JTable(tableModelWrapper);         
        TableColumnModel columnModel = attributeTable.getColumnModel();        
        // Columns are sized from their current widths; at 75 pixels, columns 0 and 1 get a maximum
        // of 50 and column 2 a minimum of 187.
        if (columnModel != null && columnModel.getColumnCount() > 0) {        	
        	TableColumn column = columnModel.getColumn(0);
        	column.setMaxWidth(2*column.getWidth()/3);
        	column.setCellRenderer(new HeaderAwareCellRenderer(this));
        	
        	column = columnModel.getColumn(1);
        	column.setMaxWidth(2*column.getWidth()/3);   
            
        	column = columnModel.getColumn(2);
        	column.setMinWidth((int)(2.5*column.getWidth()));
        	column.setCellRenderer(new HeaderAwareCellRenderer(this));
            
            for (int i = 0; i < columnModel.getColumnCount(); i++) {
            	columnModel.getColumn(i).setHeaderRenderer(this.createHeaderRenderer());
            }            	
        }        
        this.tableModelWrapper.setTableHeader(attributeTable.getTableHeader());
        attributeTable.setPreferredScrollableViewportSize(topViewSize);
        tablePanel.add( new JScrollPane(attributeTable), BorderLayout.CENTER); 
        attributeNameField = new JTextField(30);
        attributeNameField.setEditable(false);
        attributeNameField.setBackground(Color.white);
        attributeNameField.setForeground(Color.blue);
        final JPanel namePanel = new JPanel();
        namePanel.add(new JLabel("Attribute Name: "));
        namePanel.add(attributeNameField);
        
        // The same listener instance is removed by run and added again by setLimit, so it is kept
        // in a field.
        mouseListener = new RowSelectionHandler(this);
        attributeTable.addMouseListener(mouseListener);

        
        JPanel numPanel = new JPanel();
        Box hBox2 = Box.createHorizontalBox();
        JLabel numLabel = new JLabel("Num Selected: ");
        numSelectedField = new JTextField(5);
        numSelectedField.setEditable(false);
        // Every attribute counts as selected when the panel is first built.
        numAttributes = dataAttributes.length;
        numSelectedField.setText(Integer.toString(numAttributes));
        JButton deselectButton = new JButton("Deselect All");
        deselectButton.addActionListener(new ClearSelectionListener(this));
        JButton selectAllButton = new JButton("Select All");
        selectAllButton.addActionListener(new SelectAllListener5(this));
        numPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        numPanel.add(numLabel); 
        numPanel.add(numSelectedField);
        numPanel.add(deselectButton);
        numPanel.add(selectAllButton);
        final JPanel countPanel = new JPanel();
		countPanel.setLayout(new BoxLayout(countPanel, BoxLayout.X_AXIS));
		countPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		countPanel.add(Box.createHorizontalGlue());
		countPanel.add(numPanel);
		countPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        final Box horizontalBox = Box.createHorizontalBox();
        horizontalBox.add(countPanel);
        tablePanel.add(horizontalBox, "South");
        
        // The preview starts empty; showAttribute fills it once a row is chosen.
        table = new JTable(new ValueCountTableModel());
        final JScrollPane scroller = new JScrollPane(table);
        table.setPreferredScrollableViewportSize(this.previewSize);
        final PaddedPanel circularPanel = new PaddedPanel(this);
        circularPanel.setLayout(new BorderLayout());
        circularPanel.add(namePanel, BorderLayout.NORTH);
        circularPanel.add(scroller, BorderLayout.CENTER);  
        final TitledBorder border3 = new TitledBorder("Attribute Preview");
        circularPanel.setBorder(border3);       
        hBox2 = Box.createHorizontalBox();           
        vBox.add(tablePanel);
        // The 100-pixel struts on both sides keep the preview narrower than the table above it.
        hBox2.add(Box.createHorizontalStrut(100));
        hBox2.add(circularPanel);
        hBox2.add(Box.createHorizontalStrut(100));
        vBox.add(hBox2);       
        main.add(vBox);                             
        return main;
    }
    
    /**
     * row is a model row. Column 1 holds the attribute's index into dataAttributes.
     */
    protected void showAttribute(int row, JTextField nameField) {
    	// The model is null before createPanel and after reset, and clicks in either state do
    	// nothing.
    	if (attributeModel == null) {
    		return;
    	}
    	int attIndex = ((Integer)attributeModel.getValueAt(row, 1)).intValue();  
    	nameField.setText(dataAttributes[attIndex].getName());
    	// Numeric attributes are previewed only after a load has reported a positive count, which
    	// becomes the row count; nominal attributes always show their statistics.
    	if (dataAttributes[attIndex].isNumeric()) {    		
    		if (progress > 0) {
    			this.showValueTable(dataSet, attIndex, (int)progress);    			
    		}   		 
   	    } else {
            this.showStatistics(dataSet, attIndex);  
        }
    }   
	
	/**
	 * Walks the model rows, not the sorted view. Column 7 is the include flag, and the returned
	 * indices point into dataAttributes.
	 */
	private ArrayList collectSelected(Attribute[] entries) {
		ArrayList list = new ArrayList();
		// One model row per entry is expected, since the loop runs to entries.length over model
		// rows.
		for (int i = 0; i < entries.length; i++) {
			if (((Boolean)attributeModel.getValueAt(i, 7)).booleanValue()) {
				int index = ((Integer)attributeModel.getValueAt(i, 1)).intValue();
				list.add(new Integer(index));				
			}
		}		
        return list;
	}
     
    private TreeNode createFilter() {
    	int index = tabbedPane.getSelectedIndex();
        // The title of the current tab becomes the filter's label.
        String label = tabbedPane.getTitleAt(index);    	
        ArrayList selection = new ArrayList();         
        // With no collected selection, the filter is built with an empty attribute list.
        if (this.cachedAttributes != null) {
            for (int i = 0; i < this.cachedAttributes.size(); i++) {
                int index2 = ((Integer)this.cachedAttributes.get(i)).intValue();
                selection.add(this.dataAttributes[index2]);
            }
        }
        TreeNode node = new ColumnConfig(dataSet, baseDataSet, selection, cachedAttributes, label, null, prefix, numCases);
        return node;
    }
    
    @Override
    public void reset() {        	
    	// The cached index list is emptied and dropped, so isReady or rebuild must collect it
    	// again.
    	if (cachedAttributes != null) {
    		for (int i = 0; i < cachedAttributes.size(); i++) {
    			cachedAttributes.remove(i);
    		}
    		cachedAttributes = null;
    	}
    	// References are cleared so the panel holds no table or model; showAttribute returns early
    	// once attributeModel is null.
    	numSelectedField = null;
    	if (attributeModel != null) {
    		attributeModel.releaseReferences();
    		attributeModel = null;
    	}
    	tableModelWrapper = null;
    	attributeTable = null;
    	tabbedPane = null;
    	prefix = null;
    	name = null;
    	evaluator = null;
    	mouseListener = null;
    	// The superclass reset runs last, after this panel's own fields are released.
    	super.reset();
    }

}
