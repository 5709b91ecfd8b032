import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseListener;
import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Builds the panel for turning nominal attributes into numeric ones. The top table lists the
 * nominal attributes with a per-row conversion option; the bottom table previews one attribute.
 * createPanel returns the Swing panel.
 */
final class NumericConversionPanel {
	private ProjectSettings dataSet;
	FlowNode controller;
	private Component parentComponent;
	private Attribute[] attributes;
	/**
	 * Fraction digits are set to 2 in createPanel and again in updateData.
	 */
	NumberFormat numberFormat = NumberFormat.getNumberInstance();
	private AttributeTableModel16 nominalModel;
	private FrequencyTableModel previewModel;
	JTable nominalTable;
	SortableTableModel nominalTableModel;
	private JTable previewTable;
	private SortableTableModel previewTableModel;
	JTextField previewField;
	private ArrayList nominalIndices;
	JTextField numSelectedField;
	String[] optionNames = {"Replace Labels With Indices", "Create Binary Attributes"};
	int numSelected = 0;
	private File file = null;
	private ProjectSettings outputDataSet = null;
	private Attribute[] selectedAttributes = null;
	private String prefix = "num_";
	private Object[][] mappings = null;
	private String unusedText = null;
	private int classIndexCount;
	private String relationName;
	private PipedTestDataFilter filter;
	private SplitSettings nominalFilter;
	JComboBox optionsBox;
	private ArrayList attributeList;
	private MessagePanel messenger;
	StoppableProgressPanel progressListener;
	private StatusLabel monitor;
	private long processed;
	private MouseListener mouseListener;
	private Attribute[] backupAttributes;
	/**
	 * previewRow is a view row of nominalTable. selectPreviewRow translates it to a model row.
	 */
	int previewRow;
	private Dimension nominalTableSize, previewTableSize;
	/**
	 * True while the statistics pass started by startPreview runs, false during the one started by
	 * startConversion. workerDone branches on it.
	 */
	private boolean running;
	/**
	 * startPreview stores its worker in conversionWorker and startConversion stores its worker in
	 * previewWorker. workerDone checks previewWorker for cancellation.
	 */
	SwingWorker previewWorker, conversionWorker;

	/** Creates the main panel for the main tabbed pane. */
	final JPanel createPanel(ProjectSettings newDataSet, ProjectSettings selectedDataSet,
									FlowNode newController,
									Component newOwnerComponent, int width, int height, MessagePanel newMessenger,
									StoppableProgressPanel newProgressListener, StatusLabel newMonitor) {
		JPanel panel;
		
		// Set the data set and attributes variables
		this.dataSet = newDataSet;
		this.outputDataSet = selectedDataSet;
		this.controller = newController;
		this.parentComponent = newOwnerComponent;
		this.attributes = newDataSet.getEntries();
		// Must be set before buildPreviewPanel, which builds the nominal table from it.
		this.nominalIndices = nominalIndexList(this.attributes);
		this.numberFormat.setMaximumFractionDigits(2);
		this.relationName = this.dataSet.getPrefix().trim();
		// The tables scale with the given size. For example, width 1000 and height 800 give
		// 800x144 for the nominal table and 700x200 for the preview.
		this.nominalTableSize = new Dimension((int) (0.8 * width),
										(int) (0.18 * height));
		this.previewTableSize = new Dimension((int) (0.7 * width),
										(int) (0.25 * height));

		// Missing percent and weights are computed only for nominal attributes.
		for (int i = 0; i < nominalIndices.size(); i++) {
			int index = ((Integer) nominalIndices.get(i)).intValue();
			this.attributes[index].computeMissingPercent();
			this.attributes[index].computeWeights();
			}

		this.messenger = newMessenger;
		this.progressListener = newProgressListener;
		this.monitor = newMonitor;

		// The attribute count of the input set, passed on to NominalConversionFilter.
		this.classIndexCount = newDataSet.getEntries().length;
		// Build the panel
		panel = buildPreviewPanel();
				
		return panel;
		}

	// Method: updateData
	// This method sets the data to be displayed on the panel
	public final void updateData(ProjectSettings newDataSet, ProjectSettings selectedDataSet) {
		this.numberFormat.setMaximumFractionDigits(2);

		// Before processing, new data only restarts the statistics pass. The tables are refreshed
		// when that pass reports back.
		if (this.controller.isProcessed() == false) {
			// Set the data set and attributes variables
			this.dataSet = newDataSet;
			this.outputDataSet = selectedDataSet;
			this.attributes = newDataSet.getEntries();
			this.relationName = this.dataSet.getPrefix().trim();
			this.nominalIndices = nominalIndexList(this.attributes);
			
			// Start the preview to get the attribute values correct
			startPreview();
			return;
		}
		
		// Reset the data to the actual attributes with sums and sum squares
		newDataSet.setEntries(this.backupAttributes);

		// Set the data set and attributes variables
		this.dataSet = newDataSet;
		this.outputDataSet = selectedDataSet;
		this.attributes = newDataSet.getEntries();
		// These entries are the backup taken after the last pass, restored on the line above.
		this.nominalIndices = nominalIndexList(this.attributes);

		// Set the nominal table model data
		this.nominalModel.refreshData(attributes, nominalIndices);
		
		// Restores the previous row selection and preview after the table refresh.
		selectPreviewRow();
		
		// If there is at least one nominal attribute, then prepare the data set
		// and set it into the controller
		if (this.nominalIndices.size() > 0) {
			// Built only when at least one nominal attribute exists. Otherwise the filter already
			// held from an earlier build is passed on below.
			this.nominalFilter = (SplitSettings) buildPreparedSet();
		}
		
		this.controller.setNodeModel(this.nominalFilter);
		this.filter = new PipedTestDataFilter(this.nominalFilter, this.outputDataSet);
		this.nominalFilter.setInput(this.outputDataSet);
		((NumerateFrame)parentComponent).setVisible(true);
	}
	
	private void selectPreviewRow() {
		// Select the previously selected row in the preview table
		if ((this.previewRow < 0) || (this.previewRow >= this.nominalTable.getRowCount()))
				return;
		
		this.nominalTable.setRowSelectionInterval(this.previewRow, this.previewRow);
		int row;
		if ((row = this.nominalTableModel.toModelRow(this.previewRow)) != -1)
				showAttributePreview(row, 0, this.previewField);
	}
	
	// Method: cloneAttributes
	// A  deep copy of the attributes array
	private static Attribute[] cloneAttributes(Attribute[] attributesIn) {
		// New array with each entry replaced by its clone, so the backup does not share slots with
		// the live array.
		Attribute[] attributesOut = new Attribute[attributesIn.length];
		for (int i = 0; i < attributesOut.length; i++)
			attributesOut[i] = (Attribute) attributesIn[i].clone();
		return attributesOut;
	}
	
	// Method: nominalIndexList
	// Creates an ArrayList of the nominal attributes
	private static ArrayList nominalIndexList(Attribute[] attributes) {
		// Ascending positions of the nominal attributes; empty when there are none.
		ArrayList nominalIndices = new ArrayList();
		for (int i = 0; i < attributes.length; i++) {
			if (attributes[i].isNominal() == true) {
				nominalIndices.add(new Integer(i));
			}
		}
		return nominalIndices;
	}
	
	// ******************************************************
	// Preview Panel
	// ******************************************************
	
	// Method: buildPreviewPanel
	// Builds the attribute preview window
	protected final JPanel buildPreviewPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createRaisedBevelBorder());
		JPanel nominalPanel = createNominalPanel();

		this.previewField = new JTextField(30);
		this.previewField.setEditable(false);
		this.previewField.setBackground(Color.white);
		this.previewField.setForeground(Color.blue);
		JPanel fieldPanel = new JPanel();
		fieldPanel.add(new JLabel("Attribute Name: "));
		fieldPanel.add(this.previewField);
				
		initPreviewTable();
		
		JScrollPane previewScroll = new JScrollPane(previewTable);
		
		// Regroup the preview panel with the atrribute group panel
		JPanel attribTotalPanel = new JPanel();
		attribTotalPanel.setLayout(new BorderLayout());
		attribTotalPanel.add(fieldPanel, BorderLayout.NORTH);
		attribTotalPanel.add(previewScroll, BorderLayout.CENTER);
		attribTotalPanel.setBorder(new TitledBorder("Attribute Preview"));
		Box previewBox = Box.createHorizontalBox();
		// A 100-pixel strut on each side narrows the preview group.
		previewBox.add(Box.createHorizontalStrut(100));
		previewBox.add(attribTotalPanel);
		previewBox.add(Box.createHorizontalStrut(100));
		
		// Two equal rows: the nominal table on top, the preview below.
		JPanel totalPanel = new JPanel(new GridLayout(2, 1));
		totalPanel.add(nominalPanel);
		totalPanel.add(previewBox);
		panel.add(totalPanel, BorderLayout.CENTER);
		return panel;
	}
	
	// Method: initPreviewTable
	// Initializes the preview table
	private void initPreviewTable() {
		// Create the table model
		this.previewTable = new JTable();
		this.previewTable.setPreferredScrollableViewportSize(previewTableSize);
		this.previewModel = new FrequencyTableModel();

		// Create the table sorter model
		this.previewTableModel = new SortableTableModel(previewModel);

		// Initialize the table sorter model
		this.previewTable.setModel(previewTableModel);
		this.previewTableModel.setTableHeader(this.previewTable.getTableHeader());	

		TableColumnModel tcm;
		tcm = this.previewTable.getColumnModel();
		// Formatting runs only when the model has more than four columns, so a model built with no
		// arguments may skip it. Column 4 is rendered by BarCellRenderer2 against "nominal".
		if (tcm.getColumnCount() > 4) {
			// Set the column sizes
			TableColumn column = tcm.getColumn(0);
			// Capping a column at its current width keeps it from growing.
			column.setMaxWidth(column.getWidth());	
			column = tcm.getColumn(2);
			column.setMaxWidth(column.getWidth());	
			column = tcm.getColumn(3);
			column.setMaxWidth(column.getWidth());
			for(int i = 0; i < tcm.getColumnCount(); i++)
				tcm.getColumn(i).setHeaderRenderer(createHeaderRenderer());	
			tcm.getColumn(4).setCellRenderer(new BarCellRenderer2(4, "nominal", dataSet.getForeground(), dataSet.getBackground()));
			this.previewTable.validate();
		}
	}

	/** Runs the preview worker in a separate thread from the graphical user interface. */
	public final void startPreview() {
		this.running = true;
		int totalRecords = ((NumerateFrame)this.parentComponent).getCaseCount();

		// Clear the sums and sum squares of the available attributes
		for (int i = 0; i < this.attributes.length; i++)
			this.attributes[i].resetSums();
		// Attributes are reattached after their sums are reset, so the worker accumulates from
		// zero.
		DataUtils.prepareAttributes(this.attributes, this.dataSet);

		// Only the reference is dropped; any earlier worker is not cancelled here.
		if (this.conversionWorker != null)
			this.conversionWorker = null;
		this.conversionWorker = new DatasetLoader(true, controller, attributes, totalRecords);
		this.conversionWorker.addPropertyChangeListener(new ProgressUpdateListener(this));
		this.conversionWorker.execute();
			}
	
	/** Switches the processing thread from the preview table to the conversion
	 * thread. */
	public final void startConversion() {
		// false routes workerDone to its conversion branch.
		this.running = false;
		// Table clicks are detached during the pass; workerDone adds the listener back at the end.
		this.nominalTable.removeMouseListener(this.mouseListener);
		
		int totalRecords = ((NumerateFrame)this.parentComponent).getCaseCount();

		// Clear the sums and sum squares of the available attributes
		for (int i = 0; i < this.attributes.length; i++)
			this.attributes[i].resetSums();
		DataUtils.prepareAttributes(this.attributes, this.dataSet);
				
		if (this.previewWorker != null)
			this.previewWorker = null;
		this.previewWorker = new DatasetLoader(false, controller, attributes, totalRecords);
		this.previewWorker.addPropertyChangeListener(new ProgressCancelListener3(this));
		this.previewWorker.execute();
			}
	
	/** Once the processing is done call the worker to finish up. */
	public final void workerDone(long processed) {
		// Compared with the data set's max cases to choose a complete or partial total.
		this.processed = processed;
		
		if (this.running == true) {
			try {	
				applyProgress();
			}
				catch (InterruptedException ie) {
					this.messenger.showError(ie.getMessage());
					this.nominalTable.removeMouseListener(mouseListener);
					this.nominalTable.addMouseListener(mouseListener);
					this.controller.setBusy(false);
					return;
				}
				
			// Only an error message; the method goes on and refreshes with an empty table.
			if (this.nominalIndices.size() == 0)
				this.messenger.showError("There are no nominal attributes in the data set");
			
			// Clear the values from the table
			this.backupAttributes = NumericConversionPanel.cloneAttributes(this.attributes);			
			// Refreshes the nominal table and replaces the preview with an empty model, so no
			// stale attribute is shown.
			this.nominalModel.refreshData(this.attributes, nominalIndices);
			previewField.setText("");
			this.previewModel = new FrequencyTableModel();
			this.previewTable.setModel(previewModel);
			this.previewModel.fireTableDataChanged();
			((NumerateFrame)parentComponent).setVisible(true);
		}
		
		else {
			// Update the attributes with the processed data
			try {
				applyProgress();
				}
				catch (InterruptedException ie) {
					this.messenger.setMessage(ie.getMessage());
					this.nominalTable.removeMouseListener(mouseListener);
					this.nominalTable.addMouseListener(mouseListener);
					this.controller.setBusy(false);
					return;
			}			
			
			// The backup is taken after applyProgress, so updateData can restore the attributes
			// with their accumulated sums.
			this.backupAttributes = NumericConversionPanel.cloneAttributes(this.attributes);
	
			// Set the nominal table model data
			this.nominalModel.replaceData(this.attributes, nominalIndices);
			selectPreviewRow();
	
			// A cancelled pass reports how many cases it processed.
			if (this.previewWorker != null) {
				if (this.previewWorker.isCancelled() == true)
					this.monitor.setMessage("Stopped. Num cases processed = "
		 						+ this.processed);
				else
					this.monitor.setMessage("Done");			
			}
		}
		
		this.nominalTable.removeMouseListener(mouseListener);
		this.nominalTable.addMouseListener(mouseListener);
		this.controller.setVisible(true);
		this.controller.setBusy(false);
		}

	/** Updates the attributes and the data set with how far into the data set the
	 * processing was done. */
	private void applyProgress() throws InterruptedException {
		// InterruptedException signals that the canvas, preparator or data set is gone. Both callers
		// catch it and return early.
		if ((this.controller.getCanvas() == null)
			|| (this.controller.getPreparator() == null)
			|| (this.controller.getPreparator().getDataset() == null))
				throw new InterruptedException();

		// Mark whether the entire data file has been processed
		for (int i = 0; i < this.attributes.length; i++) {
			// The processed count is stored, then the colour marks a full or partial pass. For
			// example, 2500 processed of 10000 cases gives the partial colour; 10000 or more gives
			// the full one.
			this.attributes[i].setTotal(this.processed);
			// The same node count is written on every iteration.
			this.dataSet.setSavedAt(controller.getCount()); 			
			if (this.processed >= this.controller.getPreparator().getDataset().getLastModified())
				this.attributes[i].setColor(DataUtils.NOMINAL_COLOR);
			else
				this.attributes[i].setColor(DataUtils.NOMINAL_PARTIAL_COLOR);
		}
			
		// Compute the missing percent and the weights
		for (int i = 0; i < this.nominalIndices.size(); i++) {
			// Only nominal attributes get missing percent and weights recomputed.
			int index = ((Integer) this.nominalIndices.get(i)).intValue();
			this.attributes[index].computeMissingPercent();
			this.attributes[index].computeWeights();
			}
	}

	// Method: createHeaderRenderer
	// Creates the cell renderers for the header column of the input data set table.
	private TableCellRenderer createHeaderRenderer() {
		TableHeaderRenderer renderer = new TableHeaderRenderer(this);
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		return renderer;
	}
	
	// ******************************************************
	// Nominal Panel
	// ******************************************************
	
	// Method: createnominalPanel
	// Create the nominal tabbed pane panel. This panel will do
	// the preprocessing that is usually done inside a filter.
	private JPanel createNominalPanel() {
		// Create the panel
		JPanel nominalPanel = new JPanel();
		
		// Set the layout
		nominalPanel.setLayout(new BorderLayout());
		nominalPanel.setBorder(new TitledBorder("Nominal Attributes to Numerate"));
		
		// Set the data for the table		
		this.nominalModel = new AttributeTableModel16(this, this.attributes, this.nominalIndices);
		// Set (create) the table sorter model
		this.nominalTableModel = new SortableTableModel(nominalModel);
		// Create the table
		this.nominalTable = new JTable(nominalTableModel);
		this.nominalTableModel.setTableHeader(this.nominalTable.getTableHeader());
		this.nominalTable.setPreferredScrollableViewportSize(nominalTableSize);

		// Set the table selection
		this.nominalTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
						
		// Get the column model of the table
		TableColumnModel tcm;
		// Set up the columns of the table
		if (((tcm = this.nominalTable.getColumnModel()) != null)
				&& (tcm.getColumnCount() > 0)) {
			TableColumn column = tcm.getColumn(0);
			// Columns 0 and 1 shrink to 5/8 of their width and column 2 grows 2.5 times. For
			// example, 75 becomes 46 (integer division) and 75 becomes 187.
			column.setMaxWidth(5 * column.getWidth() / 8);
			column.setCellRenderer(new ColoredCellRenderer2(this));
			column = tcm.getColumn(1);
			column.setMaxWidth(5 * column.getWidth() / 8);
			column = tcm.getColumn(2);
			column.setMinWidth((int) (2.5 * column.getWidth()));
			// Column 7 holds the conversion option, edited through a combo box of optionNames.
			// buildNewAttributes matches these strings after trimming, ignoring case.
			column = tcm.getColumn(7);
			column.setCellRenderer(new ColoredCellRenderer2(this));
			for(int i = 0; i < tcm.getColumnCount(); i++)
					tcm.getColumn(i).setHeaderRenderer(createHeaderRenderer());

			JComboBox comboBox = new JComboBox(this.optionNames);
			tcm.getColumn(7).setCellEditor(new DefaultCellEditor(comboBox));
		}
		JScrollPane scrollPane = new JScrollPane(nominalTable);
		nominalPanel.add(scrollPane, BorderLayout.CENTER);
		
		numSelectedField = new JTextField(5);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		
		JPanel groupPanel = new JPanel();
		JPanel acceptPanel = new JPanel();
		acceptPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		JButton selectAllButton = new JButton("Select All");
		// Column 8 is the selection column used by these listeners and by buildPreparedSet.
		selectAllButton.addActionListener(new SelectAllColumnAction(this, nominalModel, 8));
		JButton deselectAllButton = new JButton("Deselect All");
		deselectAllButton.addActionListener(new ClearColumnAction(this, nominalModel, 8));
		JPanel allPanel = new JPanel();
		allPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));		
		allPanel.add(deselectAllButton);		
		allPanel.add(selectAllButton);

		JLabel numSelectedLabel = new JLabel("Num Selected:");
		JPanel selectedLabelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		selectedLabelPanel.add(numSelectedLabel);
		numSelectedField.setText(Integer.toString(this.numSelected));
		numSelectedField.setEditable(false);
		JPanel selectedPanel = new JPanel();
		selectedPanel.add(numSelectedField);

		acceptPanel.add(selectedLabelPanel);
		acceptPanel.add(selectedPanel);
		acceptPanel.add(allPanel);
		JPanel optionsPanel = new JPanel();
		optionsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		optionsPanel.add(new JLabel("Options:"));

		this.optionsBox = new JComboBox(this.optionNames);
		// Index 1 makes "Create Binary Attributes" the default option.
		this.optionsBox.setSelectedIndex(1);
		optionsPanel.add(this.optionsBox);

		JButton changeButton = new JButton("Update");
		changeButton.addActionListener(new FillColumnAction(this, nominalModel, 7));
		optionsPanel.add(changeButton);

		groupPanel.add(optionsPanel);
		buttonPanel.add(groupPanel, BorderLayout.WEST);
		
		buttonPanel.add(acceptPanel, BorderLayout.EAST);
		
		nominalPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		// Add the mouse listener so we'll know when to look at the table row again
		this.mouseListener = new TableRowSelectionListener(this);
		this.nominalTable.addMouseListener(this.mouseListener);
		
		this.numSelected = 0;
		// Counts checked rows in column 8. This assumes the model has one row per nominal
		// attribute.
		for (int i = 0 ; i < this.nominalIndices.size() ; i++) {
			boolean selected =
					((Boolean) this.nominalModel.getValueAt(i, 8)).booleanValue();
			if (selected == true) this.numSelected++;
		}

		return nominalPanel;
		}
	
	/** Shows the preview of the attribute in the given row. */
	final void showAttributePreview(int rowIndex, int columnIndex,
								JTextField previewField) {
		// If the Cursor is over the selection column just return
		if (columnIndex == 8)
			return;
		
		// Set the wait cursor in the parent component
		parentComponent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		// Get the attribute
		int index = (Integer) this.nominalModel.getValueAt(rowIndex, 1);
		
		// Get the attribute name and column index
		String name = this.attributes[index].getName();
		previewField.setText(name);
						
		// Limit the preview rows depending on whether the whole file was processed
		if (this.processed >= (this.controller.getPreparator().getDataset().getLastModified())) {
			// The preview row limit depends on whether the pass covered all cases.
			this.dataSet.setForeground(DataUtils.NUMERIC_COLOR);
			this.dataSet.setBackground(DataUtils.NOMINAL_COLOR);
		}
		else {
			this.dataSet.setForeground(DataUtils.NUMERIC_PARTIAL_COLOR);
			this.dataSet.setBackground(DataUtils.NOMINAL_PARTIAL_COLOR);
		}

		// The preview reads the data set's current entries. index, taken from column 1, is a
		// position in that array.
		Attribute[] attributes = this.dataSet.getEntries();
		this.previewModel = new FrequencyTableModel(attributes, index, this.relationName);
	
		// Add a table sorter model
		this.previewTableModel = new SortableTableModel(this.previewModel);

		// Set the new preview model
		this.previewTable.setModel(previewTableModel);

		// Set the table header renderer for the preview table
		this.previewTableModel.setTableHeader(this.previewTable.getTableHeader());

		// Reset the preview table formatting
		TableColumnModel tcm;
		tcm = this.previewTable.getColumnModel();
		if (tcm.getColumnCount() > 4) {
			// Set the column sizes
			TableColumn column = tcm.getColumn(0);
			column.setMaxWidth(column.getWidth());	
			column = tcm.getColumn(2);
			column.setMaxWidth(column.getWidth());	
			column = tcm.getColumn(3);
			column.setMaxWidth(column.getWidth());
			for(int i = 0; i < tcm.getColumnCount(); i++)
				tcm.getColumn(i).setHeaderRenderer(createHeaderRenderer());	

			tcm.getColumn(4).setCellRenderer(new BarCellRenderer2(4, "nominal", dataSet.getForeground(), dataSet.getBackground()));
			this.previewModel.fireTableDataChanged();
		}
		
		// Reset the parent components cursor
		parentComponent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/** Creates the filter for the conversion. */
	public final boolean applySelection() {
		messenger.setMessage("");
		// buildPreparedSet also rebuilds attributeList, which the next lines copy into the output
		// data set, so it must run first.
		this.nominalFilter = (SplitSettings) buildPreparedSet();
		this.selectedAttributes = new Attribute[this.attributeList.size()];
		for (int i = 0; i < this.selectedAttributes.length; i++)
			this.selectedAttributes[i] = (Attribute) this.attributeList.get(i);
				this.outputDataSet.setEntries(this.selectedAttributes);

		// Put the output parameters of the filter chain in stone
		this.controller.setNodeModel(this.nominalFilter);
		
		// Initialize the filter
		this.filter = new PipedTestDataFilter(this.nominalFilter, this.outputDataSet);
		
		this.nominalFilter.setInput(this.outputDataSet);
		this.controller.setOutParams(this.outputDataSet);

		controller.setNote(this.prefix);
		// The subtitle follows the option box: index 0 gives indices, anything else gives binary
		// attributes.
		int index = this.optionsBox.getSelectedIndex();
		if (index == 0)
			controller.setSubtitle("Value Indices");
		else
			controller.setSubtitle("Binary Attribs");
		
		return true;
	}
	
	/** Builds the proper data set to use in the application. */
	private TreeNode buildPreparedSet() {
		// Gather the rows and labels
		// Create a list of integer attribute indices
		int numNominal = this.nominalIndices.size();
		int count;
		
		if (this.nominalIndices.size() == 0)
			count = 0;
		else {
			count = 0;
			int rowCount = this.nominalModel.getRowCount();
			for (int j = 0; j < rowCount; j++) {
				boolean selected = ((Boolean) this.nominalModel.getValueAt(j, 8)).booleanValue();
				if (selected == true) count++;
					}
			}
	
		// Sized to the exact number of checked rows. Each row holds an attribute index (column 1)
		// and an option string (column 7).
		this.mappings = new Object[count][2];
		int k = 0;
		// Walks numNominal model rows in order, so the model must have at least that many rows.
		for (int i = 0; i < numNominal; i++) {
			boolean selected;
			if ((selected = ((Boolean) this.nominalModel.getValueAt(i, 8)).booleanValue()) == true) {
				int labelIndex = ((Integer) this.nominalModel.getValueAt(i, 1)).intValue();
				mappings[k][0] = new Integer(labelIndex);
				this.mappings[k][1] = (String) this.nominalModel.getValueAt(i, 7);
				k++;
				}
			}

		// Get labels, num values, and the size of the attribute array
		this.attributeList = buildNewAttributes();
		TreeNode filterTreeNode = new SplitSettings(dataSet, outputDataSet, mappings,
										optionNames, null, null, prefix,
										classIndexCount, attributeList);
		return filterTreeNode;
		}

	/** Translates the names of the attributes for the input data set table. */
	public final String[] translateNames(String[] line) {
		// With no filter yet, rows pass through unchanged.
		if (this.filter != null)
			return this.filter.transformRow(line);
		else
			return line;
	}

	/** Builds the new Array List of attributes given the new data set. */
	private ArrayList buildNewAttributes() {
		// Create a new Array List of attributes
		ArrayList attributeList = new ArrayList();
		
		// Get the attribute names and columns
		for (int j = 0; j < this.attributes.length; j++) {
			String name = this.attributes[j].getName();
			String[] labels = this.attributes[j].getLabels();

			// Numeric attributes are kept as they are
			if (this.attributes[j].isNumeric())
				attributeList.add(this.attributes[j]);
			else {
				// Linear search for this attribute's mapping; the first match wins.
				int selectedIndex = -1;
				int k = 0;
				boolean selected = false;
				while ((k < this.mappings.length) && (selected == false)) {
					if (((Integer) this.mappings[k][0]).intValue() == j) {
						selected = true;
						selectedIndex = k;
					}
					k++;
				}
				
				if (selectedIndex >= 0) {
					String selection = ((String) this.mappings[selectedIndex][1]).trim();
					// One numeric attribute replaces the labels. Its range is 0 to numValues - 1;
					// with 5 labels the range is 0 to 4.
					if (selection.equalsIgnoreCase(this.optionNames[0])) {
						Attribute newAttribute = new Attribute(this.attributes[j].getName(), "numeric");
						newAttribute.setMin(0.0);
						newAttribute.setMax((double) (this.attributes[j].getNumValues() - 1));
						newAttribute.setSum(0.0);
						newAttribute.setSumSquares(0.0);
						attributeList.add(newAttribute);
					}
					else if (selection.equalsIgnoreCase(this.optionNames[1])) {
						// One 0/1 attribute per label, named name_label. For example, "color" with
						// red and blue gives color_red and color_blue. labels must hold at least
						// numVal entries.
						int numVal = this.attributes[j].getNumValues();
						for (int i = 0; i < numVal; i++) {
							Attribute newAttribute;
							if (labels[i].equalsIgnoreCase(this.relationName))
								newAttribute = new Attribute(name + "_" + labels[i], "numeric");
							else
								newAttribute = new Attribute(name + "_" + labels[i], "numeric");
							newAttribute.setType("numeric");
							newAttribute.setMin(0.0);
							newAttribute.setMax(1.0);
							newAttribute.setSum(0.0);
							newAttribute.setSumSquares(0.0);
							attributeList.add(newAttribute);
						}
					}
				}
				else attributeList.add(this.attributes[j]);
			}
		}
		return attributeList;
	}

	/** Memory Management */
	public final void dispose() {
		// Clean up the fields
		this.dataSet = null;
		// After dispose every field is null and the panel cannot be used again.
		this.controller = null;
		this.parentComponent = null;
		if (this.attributes != null) {
			for (int i= 0; i < this.attributes.length; i++)
				this.attributes[i].clear();
			this.attributes = null;
		}
		this.numberFormat = null;
		if (this.nominalModel != null) {
			this.nominalModel.clear();
			this.nominalModel = null;
		}
		if (this.previewModel != null) {
			this.previewModel.clear();
			this.previewModel = null;
		}
		this.nominalTable = null;
		this.nominalTableModel = null;
		this.previewTable = null;
		this.previewField = null;
		this.nominalIndices = null;
		this.numSelectedField = null;
		this.optionNames = null;
		this.file = null;
		this.outputDataSet = null;
		this.selectedAttributes = null;
		this.prefix = null;
		this.mappings = null;
		this.unusedText = null;
		this.optionsBox = null;
		this.relationName = null;
		this.filter = null;
		this.nominalFilter = null;
		this.attributeList = null;
		this.messenger = null;
		this.progressListener = null;
		this.mouseListener = null;
		if (this.backupAttributes != null) {
			for (int i= 0; i < this.backupAttributes.length; i++)
				this.backupAttributes[i].clear();
			this.backupAttributes = null;
		}
		this.previewWorker = null;
		this.conversionWorker = null;
	}
}
