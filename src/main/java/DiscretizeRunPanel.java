/*
 * Lets the user type break points for numeric attributes in a table, then turns the chosen
 * attributes into nominal ones. getStartCount resets attribute sums and starts a DatasetLoader
 * worker; setCount then refreshes the table and enables OK, unless getTotalCount has set sorted,
 * in which case that refresh is skipped. runCalculation reads the typed intervals, sets sorted
 * break values on each attribute, builds the output list with collectFilteredData and publishes
 * the result to the owner, leaving only the current tab enabled.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

final class DiscretizeRunPanel extends AbstractBinner {

	private AttributeTableModel22 tableModel;

	private StatusLabel statusLog;
	String[] intervalStrings;

	public DiscretizeRunPanel(ProjectSettings props,
			ProjectSettings dataRef, FlowNode node, String prefix,
			MessagePanel messagePanel, StoppableProgressPanel progressPanel,
			StatusLabel statusLabel) {
		super(props, dataRef, node);
		this.prefix = prefix;
		logger = messagePanel;
		this.helper = progressPanel;
		this.statusLog = statusLabel;
		this.numericIndices = data.getRules();
		// One interval string per numeric index, all empty at first; runCalculation splits entry i
		// on single spaces, so an empty entry sets no breaks.
		intervalStrings = new String[numericIndices.size()];
		for (int i = 0; i < intervalStrings.length; i++)
			intervalStrings[i] = "";
		logger.setMessage("");
	}

	@Override
	public final void setData(ProjectSettings props, ProjectSettings dataRef) {
		logger.setMessage("");
		// Both branches refresh the table. Only when the node is marked changed is the label
		// mapper rebuilt and OK enabled; otherwise getTotalCount just sets sorted and shows the
		// frame.
		if (!owner.isVisible()) {
			super.setData(props, dataRef);
			this.tableModel.refreshData(this.attributes, this.numericIndices);
			this.getTotalCount();
			return;
		} else {
			super.setData(props, dataRef);
			this.tableModel.refreshData(this.attributes, this.numericIndices);
			// labelMapper is rebuilt only when runCalculation has already produced a result.
			if (this.result != null)
				labelMapper = new FilteredNameModel(result, otherData);
			((DiscretizeFrame) this.component).enableOk();
			return;
		}
	}

	@Override
	protected final long getStartCount() {
		// Clearing sorted makes the next setCount refresh the table; the mouse listener is removed
		// while loading and re-added at the end of setCount.
		sorted = false;
		this.table.removeMouseListener(mouseListener);
		DiscretizeFrame frame = (DiscretizeFrame) this.component;
		int numCases = frame.getNumCases();
		for (int i = 0; i < this.attributes.length; i++)
			attributes[i].resetSums();
		if (worker != null)
			worker = null;
		// The loader runs in the background, so the count returned below is the value held before
		// this load finishes.
		worker = new DatasetLoader(false, owner, attributes, numCases);
		worker.addPropertyChangeListener(new ProgressListener11(this));
		worker.execute();
		return this.count;
	}

	@Override
	protected final long getTotalCount() {
		// Setting sorted makes setCount skip its refresh and only re-add the mouse listener;
		// nothing is counted and 0 is returned.
		sorted = true;
		((DiscretizeFrame) this.component).setVisible(true);
		return 0;
	}

	@Override
	public final void setCount(long j) {
		this.count = j;
		// Only after a load started by getStartCount: a positive count becomes every attribute's
		// total, the attributes are cloned as a snapshot, the table is refreshed, and the status
		// shows Done or, for a cancelled worker, the number of cases processed.
		if (!sorted) {
			if (this.count > 0) {
				for (int i = 0; i < this.attributes.length; i++)
					this.attributes[i].setTotal(count);
				data.setSavedAt(owner.getCount());
			}
			clonedAttributes = cloneAttributes(attributes);
			this.tableModel.setData(this.attributes, this.numericIndices);
			owner.setVisible(true);
			owner.setProcessed(false);
			if (worker != null) {
				if (worker != null && worker.isCancelled())
					statusLog.setMessage("Stopped. Num cases processed = "
							+ this.count);
				else
					statusLog.setMessage("Done");
			}
			((DiscretizeFrame) this.component).enableOk();
		}
		this.table.addMouseListener(mouseListener);
	}

	@Override
	protected final JPanel createPanel(Component comp) {
		JPanel mainPanel = new JPanel(new BorderLayout());
		// Other methods cast component to DiscretizeFrame, so the component passed here must be
		// one.
		this.component = comp;
		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.setBorder(new TitledBorder(BorderFactory.createEmptyBorder(),
				"Numeric Attributes to Discretize"));
		this.buildTable();
		tablePanel.add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel intervalPanel = new JPanel();
		intervalPanel.setLayout(new BorderLayout());
		JPanel rulePanel = new JPanel();
		rulePanel.setLayout(new BoxLayout(rulePanel, BoxLayout.Y_AXIS));
		intervalPanel.add(rulePanel, BorderLayout.CENTER);

		tablePanel.add(intervalPanel, BorderLayout.SOUTH);

		TableMouseListener ml = new TableMouseListener(this);
		table.addMouseListener(ml);

		JPanel optionPanel = new JPanel(new BorderLayout());
		JPanel optPanel = new JPanel();
		optionPanel.setBorder(BorderFactory.createTitledBorder("Select Options"));
		optPanel.add(createLabelPanel());
		optionPanel.add(optPanel);
		mainPanel.add(optionPanel, BorderLayout.NORTH);
		mainPanel.add(tablePanel, BorderLayout.CENTER);

		return mainPanel;

	}

	/**
	 * Width limits derive from each column's current width, e.g. column 0 at 90 gets a maximum of
	 * 60. Columns 0 to 6 are addressed, so a model with any columns must supply at least seven.
	 */
	private void buildTable() {
		this.tableModel = new AttributeTableModel22(this, this.attributes,
				this.numericIndices);
		this.table = new JTable(tableModel);
		table.setFillsViewportHeight(true);
		this.rowSorter = new TableRowSorter<>(this.tableModel);
		this.table.setRowSorter(rowSorter);
		TableColumnModel model = table.getColumnModel();
		if (model != null && model.getColumnCount() > 0) {
			TableColumn column = model.getColumn(0);
			column.setMaxWidth(2 * column.getWidth() / 3);
			column.setCellRenderer(new SelectionHeaderRenderer(this));
			column = model.getColumn(1);
			column.setMaxWidth(2 * column.getWidth() / 3);
			column = model.getColumn(2);
			column.setMinWidth(2 * column.getWidth());
			column.setCellRenderer(new SelectionHeaderRenderer(this));
			column = model.getColumn(3);
			column.setMaxWidth(column.getWidth());
			column = model.getColumn(4);
			column.setMaxWidth(column.getWidth());
			column = model.getColumn(5);
			column.setMaxWidth(column.getWidth());
			table.setPreferredScrollableViewportSize(new Dimension(500, 130));
			for (int i = 0; i < model.getColumnCount(); i++) {
				model.getColumn(i).setHeaderRenderer(
						this.createRenderer());
			}
			// the intervals column is editable
			TableColumn intervalColumn = table.getColumnModel().getColumn(6);
			JTextField field = new JTextField();
			field.setEditable(true);
			field.setBackground(Color.yellow);
			intervalColumn.setCellEditor(new DefaultCellEditor(field));
		}
	}

	/**
	 * Walks attributes in order: a numeric attribute whose index appears in column 0 of rows
	 * becomes a new nominal attribute labelled by formatBreaks over its sorted breaks, keeping its
	 * missing count; other numeric and all nominal attributes pass through, and any others are
	 * left out. Also assigns selection.
	 */
	private ArrayList collectFilteredData() {
		selection = new ArrayList();
		double[] values;
		String[] names;
		for (int i = 0; i < this.attributes.length; i++) {
			if (this.attributes[i].isNumeric()) {
				boolean has = false;
				int num = -1;
				for (int j = 0; j < rows.length && has == false; j++) {
					if (((Integer) rows[j][0]).intValue() == i) {
						has = true;
						num = j;
					}
				}
				if (num >= 0) {
					values = this.attributes[i].getSortedValues();
					Attribute att = new Attribute(this.attributes[i].getName(),
							"nominal");
					att.setMissingCount(this.attributes[i].getMissingCount());
					names = formatBreaks(values);
					att.setLabels(names);
					att.setSortedValues(values);
					att.setValueNames(names);
					att.resetCounts();
					selection.add(att);

				} else {
					selection.add(this.attributes[i]);
				}
			} else if (this.attributes[i].isNominal()) {
				selection.add(this.attributes[i]);
			}

		}
		return selection;
	}

	@Override
	public final void clear() {
		if (this.tableModel != null) {
			this.tableModel.clear();
			this.tableModel = null;
		}
		super.clear();
	}

	@Override
	public final boolean runCalculation() {
		DiscretizeFrame frame = (DiscretizeFrame) this.component;
		JTabbedPane tabbedTet = frame.getTabs();
		int selectedTab = tabbedTet.getSelectedIndex();
		String tabName = tabbedTet.getTitleAt(selectedTab);
		owner.setSubtitle(tabName);
		logger.setMessage("");

		int n = this.numericIndices.size();
		int numInvalidRows = 0;

		int i;
		int rowCount = tableModel.getRowCount();

		// Counts rows with a non-empty column 6 to size newRows, e.g. 2 filled out of 5 gives a
		// 2-row array.
		for (i = 0; i < rowCount; i++) {
			String modelColumnValue = (String) tableModel.getValueAt(i, 6);
			if (!modelColumnValue.equals(""))
				numInvalidRows++;
		}
		Object[][] newRows = new Object[numInvalidRows][2];
		int newRowCount = 0;
		// Maps each of the first n view rows to its model row and stores the column 1 value of
		// each row with an interval; column 1 of newRows stays null.
		for (i = 0; i < n; i++) {
			int viewrow = rowSorter.convertRowIndexToModel(i);
			String modelColumnValue = (String) tableModel.getValueAt(viewrow, 6);
			if (!modelColumnValue.equals("")) {
				// which column it'll be as in the original data
				int modelRow = (Integer) tableModel.getValueAt(viewrow, 1);
				newRows[newRowCount][0] = new Integer(modelRow);
				newRowCount++;
			}
		}
		rows = newRows;

		double[] doubles;
		String[] names;
		// Only an entry with at least two values changes anything: "0 10 20" gives sorted breaks
		// [0, 10, 20] and maxLabels 2. A token that fails to parse stays 0.0 and is sorted with
		// the rest.
		for (i = 0; i < tableModel.getRowCount(); i++) {
			names = intervalStrings[i].split(" ");
			doubles = new double[names.length];
			if (names.length > 1) {
				for (int j = 0; j < names.length; j++) {
					if (names[j] != null)
						names[j] = names[j].trim();

					try {
						doubles[j] = Double.parseDouble(names[j]);
					} catch (NumberFormatException e) {
					}
				}
				// sort the values out
				Arrays.sort(doubles);
				int col = ((Integer) numericIndices.get(i)).intValue();
				// update attributes
				this.attributes[col].setSortedValues(doubles);
				// set the number of labels
				this.attributes[col].setMaxLabels((doubles.length - 1));
			}

		}
		this.selection = collectFilteredData();
		result = createViewer();
		owner.setNodeModel(result);

		// The selection is copied into an array that becomes otherData's entries, the input of the
		// result and the owner's output parameters.
		backup = new Attribute[this.selection.size()];
		for (i = 0; i < backup.length; i++)
			backup[i] = (Attribute) selection.get(i);

		otherData.setEntries(backup);
		this.labelMapper = new FilteredNameModel(result, otherData);
		result.setInput(otherData);

		owner.setOutParams(otherData);
		int tabCount = tabbedTet.getTabCount();
		int selectedindex = tabbedTet.getSelectedIndex();
		for (i = 0; i < tabCount; i++) {
			if (selectedindex != i) {
				tabbedTet.setEnabledAt(i, false);
			}
		}

		DataPreparator.isStandardOperation(prefix);

		return true;
	}

}
