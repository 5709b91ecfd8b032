/*
 * Swing panel for choosing numeric attributes to discretize, with an interval count per attribute,
 * and previewing the value counts of one attribute. It builds the discretized attribute list from
 * those choices. The `sorted` flag links the two loaders to `setCount`: `getTotalCount` sets it
 * true and `getStartCount` sets it false, and `setCount` picks its branch from it. `setData` and
 * `setCount` pass attribute state back and forth through `clonedAttributes`. The attribute table's
 * column 1 holds an index into `attributes`, column 7 the interval count and column 8 the
 * selection flag. `runCalculation` turns the checked rows into new nominal attributes and
 * publishes them through `otherData`.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

final class DiscretizePanel extends AbstractBinner {
	
	/**
	 * Its model starts at data.getMaxRows() and runs from 2 to data.getMargin() in steps of 1;
	 * SpinnerNumberModel throws IllegalArgumentException if the start value falls outside that
	 * range.
	 */
	JSpinner intervalSpinner;
    /** Value counts of the attribute shown in the preview. */
    private ValueCountTableModel previewModel = null;
        
    /** Rows of the numeric attributes to discretize. */
    RangeTableModel attributeModel;

	/**
	 * View row, not model row, that is reselected after a reload or recount; starting at 0 picks
	 * the first row.
	 */
	int selectedRow = 0;
	
	/**
	 * Derived from the frame size, e.g. width 1000 and height 800 give 800x160 here and 700x192
	 * for the preview table.
	 */
	private Dimension attributeTableSize;
	
	private Dimension previewTableSize;
		
	private StatusLabel messenger;

	DiscretizePanel(ProjectSettings primaryData, ProjectSettings secondaryData, FlowNode node,
			String operation, int width, int height,
			MessagePanel messageLog, StoppableProgressPanel progressPanel, StatusLabel messenger) {
		super(primaryData, secondaryData, node);
		logger = messageLog;
		helper = progressPanel;
		this.messenger = messenger;
		prefix = operation;
		attributeTableSize = new Dimension((int)(0.8*width), (int)(0.2*height));
		previewTableSize = new Dimension((int)(0.7*width), (int)(0.24*height));
		
		owner.setNote(prefix);
	}

	/**
	 * When the owner is hidden this is a first load: attributes are reloaded and a counting pass
	 * is started. Otherwise the earlier snapshot is restored and the view is refreshed without
	 * counting again.
	 */
	@Override
	public final void setData(ProjectSettings data, ProjectSettings secondData) {
		logger.setMessage("");

		if (!owner.isVisible()) {
			super.setData(data, secondData);
			attributeModel.reloadAttributes(attributes, numericIndices);
			getTotalCount();
		}
		else {
			// The entries are replaced before super.setData receives data.
			data.setEntries(clonedAttributes);
			super.setData(data, secondData);
			attributeModel.reloadAttributes(attributes, numericIndices);
			// Reselecting the remembered row also rebuilds the preview for the reloaded
			// attributes.
			selectRow();
			if (result != null) {
				labelMapper = new FilteredNameModel(result, otherData);
			}
			((DiscretizeFrame)component).enableOk();
		}
	}
	/**
	 * selectedRow is checked against the current row count because a reload may have shrunk the
	 * table. It is converted to a model row because sorting can reorder the view.
	 */
	private void selectRow() {
		if ((selectedRow >= 0) && (selectedRow < table.getRowCount())) {
			table.setRowSelectionInterval(selectedRow, selectedRow);
			int rSelected = rowSorter.convertRowIndexToModel(selectedRow);
			if (rSelected != -1) {
				showAttribute(rSelected, maxField);				
			}
		}
	}
	
	@Override
	protected final long getStartCount() {
        // false sends the next setCount call to its recount branch, which refreshes the table and
        // re-adds the mouse listener removed below.
        sorted = false;
		// Clicks on the table are ignored while the loader runs, so the selection cannot change
		// mid-count.
		table.removeMouseListener(mouseListener);

		int numLabels = ((DiscretizeFrame)component).getNumCases();
		for (int j = 0; j < attributes.length; j++) {
			// Sums from a previous pass are cleared so the new pass does not add on top of them.
			attributes[j].resetSums();
		}
		// Each entry is {attribute index, interval count} for a checked row, copied onto the
		// matching attribute next.
		rows = collectSelections(attributeModel.getRowCount(), countSelected());
		for (int j = 0; j < rows.length; j++) {
			int targetRow = (Integer) rows[j][0];
			attributes[targetRow].setMaxLabels(((Integer) rows[j][1]));
		}
		// integerLabels ends up mirroring the integer-labels button; when the table has no rows it
		// keeps its previous value.
		for (int i = 0; i < attributeModel.getRowCount(); i++) {
			if (integerLabelsButton.isSelected()) {
				integerLabels = true;	
			}
			else {
				integerLabels = false;
			}					
		}

		DataUtils.prepareAttributes(attributes, data);
		worker = new DatasetLoader(false, owner, attributes, numLabels);
		worker.addPropertyChangeListener(new ProgressUpdateListener4(this));
		worker.execute();
		return this.count;
	}
	
	@Override
	protected final long getTotalCount() {
        // true sends setCount to its first-count branch, which snapshots the attributes and shows
        // the frame with an empty preview.
        sorted = true;
		int numLabels = ((DiscretizeFrame)component).getNumCases();
		for (int j = 0; j < attributes.length; j++) {
			attributes[j].resetSums();
		}
		rows = collectSelections(attributeModel.getRowCount(), countSelected());
		for (int j = 0; j < rows.length; j++) {
			int targetRow = (Integer) rows[j][0];
			attributes[targetRow].setMaxLabels(((Integer) rows[j][1]));
		}
		for (int i = 0; i < attributeModel.getRowCount(); i++) {
			if (integerLabelsButton.isSelected()) {
				integerLabels = true;	
			}
			else {
				integerLabels = false;
			}					
		}

		DataUtils.prepareAttributes(attributes, data);
        if (countWorker != null) {
        	countWorker = null;
        }
		countWorker = new DatasetLoader(true, owner, attributes, numLabels);
		countWorker.addPropertyChangeListener(new ProgressCancelListener6(this));
		countWorker.execute();

		return this.count;
	}
	
	@Override
	public final void setCount(long intervals) {
		count = intervals;
		if (sorted) {
			// set the attribute data as counted
			if (count > 0) {
				try {
					updateRowColors();
				}
				catch (InterruptedException i) {
					logger.showError(i.getMessage());
					return;
				}
			}
			// This snapshot is what setData puts back into the data while the owner is visible.
			clonedAttributes = cloneAttributes(attributes);
	        owner.setVisible(true);
			owner.setProcessed(false);	        
			
			maxField.setText("");
			// A fresh empty model clears any preview left over from earlier data.
			previewModel = new ValueCountTableModel();
			summaryTable.setModel(previewModel);
			previewModel.fireTableDataChanged();
	        ((DiscretizeFrame)component).enableOk();
			
			((DiscretizeFrame)component).setVisible(true);
		}
		else {
			// set the attribute data as counted
			if (count > 0) {
				try {
					updateRowColors();
				}
				catch (InterruptedException i) {
					logger.showError(i.getMessage());
					return;
				}
			}
			clonedAttributes = cloneAttributes(attributes);
			attributeModel.refreshAttributes(attributes, numericIndices);

			selectRow();
			if (worker != null) {
				if (worker.isCancelled()) {
					// A cancelled loader reports how many cases it reached before stopping.
					messenger.setMessage("Stopped. Num cases processed = " + count);
				}
				else {
					messenger.setMessage("Done");
				}
			}

	        owner.setVisible(true);
			owner.setProcessed(false);	
			table.addMouseListener(mouseListener);			
		}
		if (((DiscretizeFrame)component).isVisible()) {
			((DiscretizeFrame)component).setVisible(true);
		}

	}
	
	/**
	 * Gives every attribute the counted total and a color: NUMERIC_COLOR when the count reaches
	 * the dataset's getLastModified value, otherwise NUMERIC_PARTIAL_COLOR (e.g. 500 against 1000
	 * gives partial). InterruptedException signals that no dataset is reachable.
	 */
	private void updateRowColors() throws InterruptedException {
		if ((owner != null) && (owner.getPreparator() != null) &&
				(owner.getPreparator().getDataset() != null)) {
			for (int i = 0; i < attributes.length; i++) {
				attributes[i].setTotal(count);
				data.setSavedAt(owner.getCount());

				if (count >= owner.getPreparator().getDataset().getLastModified()) {
					attributes[i].setColor(DataUtils.NUMERIC_COLOR);
				}
				else {
					attributes[i].setColor(DataUtils.NUMERIC_PARTIAL_COLOR);
				}
			}
		}
		else {
			throw new InterruptedException();
		}
	}

	@Override
	protected final JPanel createPanel(Component parent) {
        Box verticalbox = Box.createVerticalBox();
		JPanel selectionPanel = new JPanel(new BorderLayout());
		// Kept as the DiscretizeFrame that other methods cast it to.
		component = parent;
			
		JPanel optionsPanel = new JPanel();
		optionsPanel.setBorder(BorderFactory.createTitledBorder("Select Options"));		
		JPanel radioPanel = createLabelPanel();
		
		// handle the interval spinner event
		JPanel intervalPanel = new JPanel();
		JLabel intervalLabel = new JLabel("Num Intervals:");
		SpinnerNumberModel intervalSpinnerModel = new SpinnerNumberModel(
				new Integer(data.getMaxRows()),
				new Integer(2),
				new Integer(data.getMargin()),
				new Integer(1));					
		intervalSpinner = new JSpinner(intervalSpinnerModel);
		intervalSpinner.addChangeListener(new SpinnerValueListener3(this, intervalSpinnerModel));		
		intervalSpinner.setPreferredSize(new Dimension(75, 20));
		intervalPanel.add(intervalLabel);
		intervalPanel.add(intervalSpinner);
		owner.setVisible(true);
		owner.setProcessed(false);	
				
		JPanel buttonPanel = intervalPanel;		
		optionsPanel.add(radioPanel);
		optionsPanel.add(buttonPanel);

		verticalbox.add(optionsPanel);
        
        attributeModel = new RangeTableModel(this, attributes, numericIndices);
        table = new JTable(attributeModel);
        table.setFillsViewportHeight(true);
        rowSorter = new TableRowSorter<RangeTableModel>(attributeModel);
        table.setRowSorter(rowSorter);
        
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setPreferredScrollableViewportSize(attributeTableSize);

		// Assumes at least three columns once any exist. Columns 0 and 1 are narrowed to 5/8 of
		// their width and column 2 widened to 2.5 times.
		TableColumnModel tcm = table.getColumnModel();
		if (tcm != null) {
			if (tcm.getColumnCount() > 0) {
				TableColumn column = tcm.getColumn(0);
				column.setMaxWidth(5*column.getWidth()/8);
				column.setCellRenderer(new SelectionHeaderRenderer(this));
				
				column = tcm.getColumn(1);
				column.setMaxWidth(5*column.getWidth()/8);
				
				column = tcm.getColumn(2);
				column.setMinWidth((int)(2.5*column.getWidth()));
				
				for (int i = 0; i < tcm.getColumnCount(); i++) {
					column = tcm.getColumn(i);
					column.setHeaderRenderer(createRenderer());
				}
			}
		}
		
		// Counts the checked rows for the "Num Selected" field; the loop assumes one model row per
		// entry in numericIndices.
		index = 0;
	    for (int i = 0; i < numericIndices.size(); i++) {
			boolean selected = (Boolean)attributeModel.getValueAt(i, 8);
			if (selected) {
				index++;
			}
	    }
	    
		JScrollPane tableContainer = new JScrollPane(table);
		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.setBorder(new TitledBorder("Numeric Attributes to Discretize"));
		tablePanel.add(tableContainer, BorderLayout.CENTER);

		JPanel selectPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));			
		JButton selectAllButton = new JButton("Select All");
		selectAllButton.addActionListener(new SelectAllListener18(this));
		JButton deSelectAllButton = new JButton("Deselect All");
		deSelectAllButton.addActionListener(new ClearSelectionListener7(this));
		JPanel selectButtonPanel = new JPanel();
		selectButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		selectButtonPanel.add(deSelectAllButton);
		selectButtonPanel.add(selectAllButton);

	    JLabel numSelected = new JLabel("Num Selected: ");
	       
	    JPanel panel1 = new JPanel();
	    panel1.setLayout(new FlowLayout(FlowLayout.RIGHT));
	    panel1.add(numSelected);

		// Read-only display of the checked-row count computed above.
		minField = new JTextField(Integer.toString(index),
		        5);
		minField.setEditable(false);
		
		JPanel panel3 = new JPanel();
		panel3.add(minField);
		selectPanel.add(panel1);
		selectPanel.add(panel3);
		selectPanel.add(selectButtonPanel);
		
		tablePanel.add(selectPanel, BorderLayout.SOUTH);
		
		verticalbox.add(tablePanel);
		selectionPanel.add(verticalbox, BorderLayout.CENTER);
        
        mouseListener = new TableMousePressListener(this);
        table.addMouseListener(mouseListener);
       
		JPanel namePanel = new JPanel();
		JLabel nameLabel = new JLabel("Attribute Name: ");
		// Read-only field where showAttribute writes the name of the previewed attribute.
		maxField = new JTextField(30);
		maxField.setEditable(false);
		maxField.setBackground(Color.white);
		maxField.setForeground(Color.blue);
		maxField.setText("");
		namePanel.add(nameLabel);
		namePanel.add(maxField);
			
		// create table
		previewModel = new ValueCountTableModel();
		summaryTable = new JTable();
		summaryTable.setPreferredScrollableViewportSize(previewTableSize);
		
		summaryTable.setModel(previewModel);
		JScrollPane summaryPanel = new JScrollPane(summaryTable);
		JPanel previewPanel = new JPanel();
		previewPanel.setLayout(new BorderLayout());
		previewPanel.add(namePanel, BorderLayout.NORTH);
		previewPanel.add(summaryPanel, BorderLayout.CENTER);
		String title = "Attribute Preview";
		previewPanel.setBorder(new TitledBorder(title));
		
		JPanel bottomPanel = new JPanel(new BorderLayout());
		bottomPanel.add(previewPanel, BorderLayout.CENTER);

		Box horizontalBox = Box.createHorizontalBox();
		horizontalBox.add(Box.createHorizontalStrut(100));
		horizontalBox.add(bottomPanel);
		horizontalBox.add(Box.createHorizontalStrut(100));
				
		selectionPanel.add(horizontalBox, BorderLayout.SOUTH);

		return selectionPanel;
	}
	
	/**
	 * Show preview regarding number of categories.
	 * @param selected model row of the attribute, or -1 for none
	 * @param name_field field that receives the attribute name
	 */
	protected final void showAttribute(int selected, JTextField name_field) {
		// -1 means no row is selected; a null attributeModel (after clear) also makes this a
		// no-op.
		if (selected == -1) {
			return;
		}

		if (attributeModel == null) {
			return;
		}
		// copy each row's interval count to its attribute
		int source = (Integer)attributeModel.getValueAt(selected, 1);
		name_field.setText(attributes[source].getName());

		// Interval counts are copied for every row, not only the shown one, so each attribute
		// matches its table row before labels are rebuilt.
		for (int k = 0; k < attributeModel.getRowCount(); k++) {
			int index = (Integer)attributeModel.getValueAt(k, 1);
			numBins = (Integer) attributeModel.getValueAt(k, 7);

			attributes[index].setMaxLabels(numBins);
		}

		// rebuild equal-width labels once after the interval counts changed
		if (processing) {
			processing = false;
			for (int k = 0; k < attributeModel.getRowCount(); k++) {
				int index = (Integer)attributeModel.getValueAt(k, 1);
				Attribute att = attributes[index];
				
				double min = att.getMin();
				double max = att.getMax();
				int maxLabels = att.getMaxLabels();
				
				double range = max - min;
				double interval = range/maxLabels;
				double[] breaks = new double[maxLabels + 1];
				for (int i = 0; i < maxLabels + 1; i++) {
					double current = min + (i * interval);
					breaks[i] = current;
				}
				String[] labels = formatBreaks(breaks);
			  attributes[index].setLabels(labels);
			}
		}
		Color color;
		if (attributes[source].isNumeric()) {
			color = DataUtils.NUMERIC_COLOR;
		}
		else {
			color = DataUtils.NOMINAL_COLOR;
		}

		// The count is cast to int, so a long count above Integer.MAX_VALUE would be truncated
		// here.
		previewModel = new ValueCountTableModel(data, source, data.getRules(),
				(int) count);
		SortableTableModel sorter = new SortableTableModel(previewModel);
		summaryTable.setModel(sorter);
		sorter.setTableHeader(summaryTable.getTableHeader());
		// The preview needs at least five columns; column 4 draws bars in the attribute's type
		// color.
		TableColumnModel tcm = summaryTable.getColumnModel();
		TableColumn column = tcm.getColumn(0);
		column.setMaxWidth(5*column.getWidth()/8);
		
		column = tcm.getColumn(2);
		column.setMaxWidth(7*column.getWidth()/8);
		
		column = tcm.getColumn(3);
		column.setMaxWidth(7*column.getWidth()/8);
		
		for (int i = 0; i < tcm.getColumnCount(); i++) {
			column = tcm.getColumn(i);
			column.setHeaderRenderer(createRenderer());
		}

		BarCellRenderer renderer = new BarCellRenderer(this, 4, color);
		TableColumn renderedColumn = 
			tcm.getColumn(4);
		renderedColumn.setCellRenderer(renderer);

		previewModel.fireTableDataChanged();
		summaryTable.repaint();
		summaryTable.validate();		
	}

	@Override
	protected final boolean runCalculation() {
		logger.setMessage("");
		int tabCount;
		int selectedTab;

		JTabbedPane tabs = ((DiscretizeFrame)component).getTabs();
		selectedTab = tabs.getSelectedIndex();
		owner.setSubtitle(tabs.getTitleAt(selectedTab));

		// Table interval counts are copied to the attributes first, so collectSelections and
		// splitRange see the current values.
		for (int k = 0; k < attributeModel.getRowCount(); k++) {
			int index = (Integer)attributeModel.getValueAt(k, 1);
			attributes[index].setMaxLabels( (Integer) attributeModel.getValueAt(k, 7));
		}

		rows = collectSelections(attributeModel.getRowCount(), countSelected());

		selection = new ArrayList<Attribute>();
		// Checked numeric or real attributes become new nominal attributes. Unchecked numeric ones
		// and nominal ones pass through unchanged, and attributes of any other type are dropped.
		// Only the new attributes get the name converted by toAttributeName.
		for (int i = 0; i < attributes.length; i++) {
			String name = attributes[i].getName();
			name = DataUtils.toAttributeName(name);
			if (attributes[i].getType()
					.equalsIgnoreCase("numeric")
					|| attributes[i].getType()
							.equalsIgnoreCase("real")) {
				// find proposed changes to attribute
				boolean found = false;
				int action = -1;
				// Linear search for the first selection entry whose attribute index is i; action
				// stays -1 if none matches.
				for (int j = 0; j < rows.length && !found; j++) {
					if (rows[j][0] != null
							&& ((Integer) rows[j][0]).intValue() == i) {
						found = true;
						action = j;
					}
				}
				if (action >= 0) {
					int nBreaks = (Integer) rows[action][1];
					// The new attribute keeps the old range, uses the formatted breaks as both
					// labels and value names, and starts with zeroed counts and one weight per
					// label.
					Attribute att = new Attribute(name, "nominal");
					att.setMaxLabels(nBreaks);
					att.setMin(attributes[i].getMin());
					att.setMax(attributes[i].getMax());

					// create array of sorted values
					double min = att.getMin();
					double max = att.getMax();
					double[] breaks = DataUtils.splitRange(nBreaks, min, max);
					att.setSortedValues(breaks);
					String[] intervals = formatBreaks(breaks);
					att.setLabels(intervals);
					att.setValueNames(intervals);
					att.resetCounts();

					att.initWeights(intervals.length);
					selection.add(att);
				} 
				else {
					selection.add(attributes[i]);
				}
			} else if (attributes[i].isNominal()) {
				selection.add(attributes[i]);
			}
		}
		
		
		result = createViewer();

		owner.setNodeModel(result);
		// The list is copied into an array because otherData takes entries as Attribute[]. Name
		// mapping and the viewer input both read this new data.
		backup = new Attribute[selection.size()];
		for (int i = 0; i < backup.length; i++) {
			backup[i] = (Attribute) selection.get(i);
		}
		otherData.setEntries(backup);
		labelMapper = new FilteredNameModel(result, otherData);
		result.setInput(otherData);

		owner.setOutParams(otherData);
		tabCount = tabs.getTabCount();
		selectedTab = tabs.getSelectedIndex();
		for (int i = 0; i < tabCount; i++) {
			if (selectedTab != i) {
				tabs.setEnabledAt(i, false);
			}
		}
		
		owner.setNote(prefix);
		return true;
	}

	/**
	 * Counts rows whose column 8 flag is true.
	 */
	private int countSelected() {
	    int rows = attributeModel.getRowCount();
	    int count = 0;
	    
		for (int i = 0; i < rows; i++) {
			boolean enabled = (Boolean)attributeModel.getValueAt(i, 8);
			if (enabled) {
				count++;
			}
	    }
		return count;
	}
	
	/**
	 * count must equal the number of checked rows, or the array is too short. Callers pass
	 * countSelected() just before, so both read the same table state. Example: rows 0 and 2
	 * checked, holding attributes 5 and 7 with 4 and 6 intervals, give {{5,4},{7,6}}.
	 */
	private Object[][] collectSelections(int rows, int count) {
		Object[][] selected = new Object[count][2]; 
		int ndx = 0;
		for (int i = 0; i < rows; i++) {
			boolean enabled = (Boolean)attributeModel.getValueAt(i, 8);
			if (enabled) {
				int index = (Integer)attributeModel.getValueAt(i, 1);
				selected[ndx][0] = new Integer(index);
				selected[ndx][1] = (Integer) attributeModel.getValueAt(i, 7);
				ndx++;
			}
		}
		
		return selected;
	}

	/**
	 * Clear assigned variables.
	 */
	@Override
	public final void clear() {
		// Models are emptied before being dropped. After this, showAttribute returns early because
		// attributeModel is null.
		if (previewModel != null) {
			previewModel.clear();
			previewModel = null;
		}
		if (attributeModel != null) {
			attributeModel.clearData();
			attributeModel = null;
		}
		intervalSpinner = null;
		super.clear();
	}
}
