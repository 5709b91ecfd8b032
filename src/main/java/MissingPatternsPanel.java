/*
 * Builds and drives the missing-value-patterns tab. A sortable table is fed the indices of
 * attributes that have missing values so the user can tick which ones get a pattern column, next
 * to editable present and missing symbols and a left or right placement choice. createPanel must
 * run first, because it stores the project, workflow, tabs and message panel and creates the table
 * model that setInputs, setLimit and isReady read. isReady turns the ticked rows into one nominal
 * "MP_" attribute each and places them before or after the original attributes. It stores the
 * result in the working set and the workflow node and builds the runner that convertNames uses.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.io.File;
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
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Missing Value Patterns tab of the missing values frame
 */
final class MissingPatternsPanel extends AttributeSelector {

	private JTable table = null;

	/**
	 * Backs the table; column 7 of each row holds the Boolean include flag that isReady and the
	 * count loops read.
	 */
	InstanceFilterModel tableModel = null;

	private SortableTableModel tableSorter = null;

	/**
	 * Ascending positions in dataAttributes of attributes whose missing count is above zero; its
	 * size is the number of rows the loops walk.
	 */
	ArrayList missingIndices = null;

	private ProjectSettings dataSet;

	private ProjectSettings workingSet;

	private Attribute[] dataAttributes = null;

	JTextField selectedCountField;

	private NumberFormat df = NumberFormat.getNumberInstance();

	/**
	 * Number of rows whose include flag is true, shown in selectedCountField.
	 */
	int selectedCount = 0;

	private JComboBox presentSymbolBox;

	private JComboBox missingSymbolBox;

	private JRadioButton addLeftButton;

	private JRadioButton addRightButton;

	FlowNode workflow;

	private JTabbedPane tabs;

	private HandleMissingValuesFrame frame;

	private String missingSymbol;

	private String presentSymbol;

	private int[] selectedIndices;

	private boolean addMvpsLeft;

	private File file = null;

	private String fileName = null;

	private String title;
        
	/**
	 * Attribute count of the project when createPanel ran, before any pattern attributes are
	 * added.
	 */
	private int attributeCount;

	private ColumnExpander patternsHelper;

	private FilteredAttributeSet patternsRunner;

	private DataTableInfo patternsModel;

	private MessagePanel helpContext;

	private Dimension tableSize;

	/**
	 * Stores the inputs and returns the tab's content. The frame argument must be a
	 * HandleMissingValuesFrame or the cast fails.
	 */
	final JPanel createPanel(ProjectSettings project,
			ProjectSettings workingSet, FlowNode wfNode, String title,
			int displayWidth, int displayHeight, Component frame,
                        JTabbedPane tabs, MessagePanel messagePanel, StoppableProgressPanel panel) {
		
		this.dataSet = project;
		this.workingSet = workingSet;
		this.frame = (HandleMissingValuesFrame) frame;
		this.dataAttributes = project.getEntries();
		df.setMaximumFractionDigits(2);
		this.attributeCount = dataSet.getEntries().length;
		this.title = title;
		// The table viewport is 80% of the display width and 20% of its height, e.g. 1000×800
		// gives 800×160.
		this.tableSize = new Dimension((int) (displayWidth * 0.8), (int) (displayHeight * 0.2));
		this.workflow = wfNode;
		this.tabs = tabs;
		this.helpContext = messagePanel;

		JPanel panel3 = createOptionsPanel();
		return panel3;
	}

	/**
	 * Set the data set properties.
	 */
	public final void setInputs(ProjectSettings project,
			ProjectSettings workingSet) {
		// Rebinds the panel to new data and reloads the table model with the recomputed
		// missing-attribute list, so createPanel must have run already.
		this.dataSet = project;
		this.workingSet = workingSet;
		this.dataAttributes = project.getEntries();
		missingIndices = collectMissingIndices(dataAttributes);
		tableModel.reload(dataAttributes, missingIndices);
		// When the node is already processed and an earlier isReady left a patterns model, the
		// helper and runner are rebuilt on the new working set so convertNames follows it.
		if (workflow.isProcessed()) {
			if (patternsModel != null) {
				this.patternsHelper = new ColumnExpander(
						patternsModel);
				this.patternsRunner = new FilteredAttributeSet(
						patternsModel, this.workingSet, patternsHelper);
			}
		}
	}

	private JPanel createOptionsPanel() {

		Box box = Box.createVerticalBox();
		box.setBorder(new TitledBorder(
				"Attributes to Include in Missing Values Patterns"));
		missingIndices = collectMissingIndices(dataAttributes);
		tableModel = new InstanceFilterModel(this, dataAttributes,missingIndices);
		tableSorter = new SortableTableModel(tableModel);
		table = new JTable(tableSorter);
		tableSorter.setTableHeader(table.getTableHeader());
		table.setPreferredScrollableViewportSize(tableSize);

		TableColumnModel tcm = table.getColumnModel();
		if (tcm != null) {
			int columnCount = tcm.getColumnCount();
			// Columns 1 and 2 are read whenever any column exists, so the model must supply at
			// least three.
			if (columnCount > 0) {
				TableColumn tc = tcm.getColumn(0);
				// Column 0 is capped at two thirds of its current width and column 2 gets at least
				// 2.5 times its width, e.g. a 75-pixel column gives a cap of 50 and a minimum of
				// 187.
				tc.setMaxWidth(2 * tc.getWidth() / 3);
				tc.setCellRenderer(new HeaderRenderer(this));
				TableColumn tc2 = tcm.getColumn(1);
				tc2.setMaxWidth(2 * tc2.getWidth() / 3);
				TableColumn tc3 = tcm.getColumn(2);
				tc3.setMinWidth((int) (2.5 * tc3.getWidth()));
				for (int i = 0; i < tcm.getColumnCount(); i++) {
					tcm.getColumn(i).setHeaderRenderer(
							new TableHeaderRenderer());
				}
			}
		}

		JScrollPane scrollpane = new JScrollPane(table);
		box.add(scrollpane);

		selectedCount = 0;
		for (int i = 0; i < missingIndices.size(); i++) {
			if (((Boolean) tableModel.getValueAt(i, 7))
					.booleanValue()) {
				selectedCount++;
			}
		}

		JPanel panel3 = createSelectionPanel();
		box.add(panel3);

		Box box2 = Box.createVerticalBox();
		box2.add(box);
		Box box3 = Box.createVerticalBox();
		box3.setBorder(BorderFactory.createTitledBorder("Select Options"));

		JPanel selectionPanel = new JPanel();
		Font plainFont = new Font("SansSerif", Font.PLAIN, 12);
		presentSymbolBox = new JComboBox();
		presentSymbolBox.setForeground(Color.blue);
		presentSymbolBox.setEditable(true);
		presentSymbolBox.addItem("P");
		presentSymbolBox.addItem("Present");
		ItemListener itemListener1 = new ReloadOnComboChangeListener(this);
		presentSymbolBox.addItemListener(itemListener1);

		missingSymbolBox = new JComboBox();
		missingSymbolBox.setForeground(Color.blue);
		missingSymbolBox.setEditable(true);
		missingSymbolBox.addItem("M");
		missingSymbolBox.addItem("Missing");
		missingSymbolBox.addItem("E");
		missingSymbolBox.addItem("Empty");
		ItemListener missingListener = new ReloadOnOptionChangeListener(
				MissingPatternsPanel.this);
		missingSymbolBox.addItemListener(missingListener);

		JLabel presentLabel = new JLabel("Value Is Present Symbol:");
		JLabel missingLabel = new JLabel("Value Is Missing Symbol:");
		JPanel panel1 = new JPanel();
		panel1.setLayout(new GridLayout(2, 2));
		panel1.add(presentLabel);
		panel1.add(presentSymbolBox);
		panel1.add(missingLabel);
		panel1.add(missingSymbolBox);
		selectionPanel.add(panel1);
		box3.add(selectionPanel);

		panel3 = new JPanel();
		ButtonGroup bg = new ButtonGroup();
		addLeftButton = new JRadioButton("Add MVPs to the Left");
		ActionListener al = new MissingPatternsStartListener(this);
		addLeftButton.addActionListener(al);

		addRightButton = new JRadioButton("Add MVPs to the Right");
		addRightButton.addActionListener(new ResetFilterAction(this));
		// Right is the default, so pattern columns go after the originals unless the user picks
		// left.
		addRightButton.setSelected(true);

		bg.add(addLeftButton);
		bg.add(addRightButton);
		panel3.add(addLeftButton);
		panel3.add(addRightButton);
		box3.add(panel3);
		box2.add(box3);

		panel3 = new JPanel();
		panel3.setLayout(new BorderLayout());
		panel3.add(Box.createVerticalStrut(10), "North");
		panel3.add(box2, "Center");

		return panel3;
	}

	/**
	 * Returns, in ascending order, the positions whose missing count is positive, e.g. counts {0,
	 * 3, 0, 1} give [1, 3]; an empty array gives an empty list.
	 */
	private static ArrayList collectMissingIndices(Attribute[] spec) {
		ArrayList missingIndices = new ArrayList();
		for (int i = 0; i < spec.length; i++) {
			int index = i;
			if (spec[index].getMissingCount() > 0) {
				missingIndices.add(new Integer(index));
			}
		}
		return missingIndices;
	}

	private JPanel createSelectionPanel() {

		JPanel panel = new JPanel();
		Box box = Box.createHorizontalBox();
		JLabel labelSelected = new JLabel("Selected: ");
		selectedCountField = new JTextField(5);
		selectedCountField.setEditable(false);

		// isReady sizes its index array by this count, so it has to equal the number of checked
		// rows whenever isReady runs.
		selectedCount = 0;
		for (int i = 0; i < missingIndices.size(); i++) {
			if (((Boolean) tableModel.getValueAt(i, 7))
					.booleanValue()) {
				selectedCount++;
			}
		}
		selectedCountField.setText(Integer.toString(selectedCount));
		JButton deselectButton = new JButton("Deselect All");
		deselectButton.addActionListener(new DeselectAllRowsAction(
				MissingPatternsPanel.this));

		JButton selectButton = new JButton("Select All");
		selectButton.addActionListener(new SelectAllRowsAction(
				MissingPatternsPanel.this));

		panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		panel.add(labelSelected);
		panel.add(selectedCountField);
		panel.add(deselectButton);
		panel.add(selectButton);

		JPanel jp3 = new JPanel();
		jp3.setLayout(new BoxLayout(jp3, BoxLayout.X_AXIS));
		jp3.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		jp3.add(Box.createHorizontalGlue());
		jp3.add(panel);
		jp3.add(Box.createRigidArea(new Dimension(10, 0)));

		return jp3;
	}

	/**
	 * The limit value is not used; the call only refreshes the table model from the current
	 * attributes and indices once the model exists.
	 */
	@Override
	public final void setLimit(long v) {
		if (tableModel != null) {
			tableModel.refresh(dataAttributes, missingIndices);
		}
	}

	@Override
	public final boolean isReady() {

		// A node that is hidden and already processed is taken as configured, so nothing is
		// rebuilt.
		if (!workflow.isVisible() && workflow.isProcessed()) {
			return true;
		}

		helpContext.setMessage("");
		int i = tabs.getSelectedIndex();
		workflow.setSubtitle(tabs.getTitleAt(i));
		// Both boxes are editable, so a symbol the user typed is used as it stands.
		missingSymbol = (String) missingSymbolBox.getSelectedItem();
		presentSymbol = (String) presentSymbolBox.getSelectedItem();
		addMvpsLeft = addLeftButton.isSelected();

		// If selectedCount is lower than the number of checked rows, filling this array runs past
		// its end.
		selectedIndices = new int[selectedCount];
		int count = 0;
		for (int i2 = 0; i2 < missingIndices.size(); i2++) {
			if (((Boolean) tableModel.getValueAt(i2, 7)).booleanValue()) {
				// Column 1 holds the attribute's index into dataAttributes.
				int index2 = ((Integer) tableModel.getValueAt(i2, 1)).intValue();
				selectedIndices[count++] = index2;
			}
		}

		i = tabs.getSelectedIndex();
		String tabTitle = tabs.getTitleAt(i);

		// build the output attributes with one pattern attribute per selected column
		ArrayList attributeList = new ArrayList();
		// Each pattern attribute takes these two values in this order: missing symbol first, then
		// present symbol.
		String[] symbols = { missingSymbol, presentSymbol };
		// With attributes A, B, C and only B ticked, left gives MP_B, A, B, C and right gives A,
		// B, C, MP_B.
		if (addMvpsLeft) {
			for (int k = 0; k < selectedIndices.length; k++) {
				String name = dataAttributes[selectedIndices[k]].getName();
				String patternName = "MP_" + name;
				Attribute pattern = new Attribute(patternName, "nominal");
				pattern.setValueNames(symbols);
				attributeList.add(pattern);
			}
			for (int k = 0; k < dataAttributes.length; k++) {
				attributeList.add(dataAttributes[k]);
			}
		} else if (addRightButton.isSelected()) {
			for (int k = 0; k < dataAttributes.length; k++) {
				attributeList.add(dataAttributes[k]);
			}
			if (selectedIndices != null) {
				for (int k = 0; k < selectedIndices.length; k++) {
					String name = dataAttributes[selectedIndices[k]].getName();
					String patternName = "MP_" + name;
					Attribute pattern = new Attribute(patternName, "nominal");
					pattern.setValueNames(symbols);
					attributeList.add(pattern);
				}
			}
		}
		ArrayList newAttributes = attributeList;

		patternsModel = new DataTableInfo(dataSet, workingSet, newAttributes,
				tabTitle, null, null, title, missingSymbol, presentSymbol,
				selectedIndices, addMvpsLeft, attributeCount);
		workflow.setNodeModel(patternsModel);
		// Copies the list into an array in the same order, for workingSet.
		Attribute[] newAttributeArray = new Attribute[newAttributes.size()];
		for (int k = 0; k < newAttributeArray.length; k++) {
			newAttributeArray[k] = (Attribute) newAttributes.get(k);
		}
		// The new attributes go into workingSet before the runner and the output settings are built
		// from it.
		workingSet.setEntries(newAttributeArray);
		patternsHelper = new ColumnExpander(patternsModel);
		patternsRunner = new FilteredAttributeSet(patternsModel, workingSet,
				patternsHelper);
		patternsModel.setInput(workingSet);
		workflow.setOutParams(workingSet);

		// only the selected tab stays enabled
		int tabCount = tabs.getTabCount();
		int selected = tabs.getSelectedIndex();
		for (int k = 0; k < tabCount; k++) {
			if (selected != k) {
				tabs.setEnabledAt(k, false);
			}
		}
		// Past the early exit the method always returns true.
		workflow.setNote(title);
		return true;
	}

	/**
	 * patternsRunner is set only by isReady or setInputs, so one of them must have run before this
	 * call.
	 */
	@Override
	public final String[] convertNames(String[] names) {
		return patternsRunner.filterValues(names);
	}

	/**
	 * Drops every reference and clears each attribute in dataAttributes, so the panel cannot be
	 * used again without a new createPanel.
	 */
	public final void release() {
		if (tableModel != null) {
			tableModel.release();
			tableModel = null;
		}
		table = null;
		tableSorter = null;
		missingIndices = null;
		dataSet = null;
		workingSet = null;
		if (dataAttributes != null) {
			for (int i = 0; i < dataAttributes.length; i++) {
				dataAttributes[i].clear();
			}
			dataAttributes = null;
		}
		selectedCountField = null;
		df = null;
		presentSymbolBox = null;
		missingSymbolBox = null;
		addLeftButton = null;
		addRightButton = null;
		workflow = null;
		tabs = null;
		frame = null;
		missingSymbol = null;
		presentSymbol = null;
		selectedIndices = null;
		file = null;
		this.fileName = null;
		this.title = null;
		patternsHelper = null;
		patternsRunner = null;
		patternsModel = null;
		helpContext = null;
	}
}
