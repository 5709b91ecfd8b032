/*
 * Lets the user tick numeric attributes in a sortable table and choose a target minimum and
 * maximum with two spinners, where "Set All" is handled by an ApplyNumbersListener given this
 * panel. createCells gathers the location and target bounds of each ticked row. isReady applies
 * those bounds to cloned attributes, builds the result and scaler objects from them, and locks
 * every other tab. setData rebuilds the scaler objects when the options view is visible and a
 * result already exists. dispose clears the table model and drops the panel's own references
 * before the inherited cleanup.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Panel to allow the user to select numeric attributes to scale to a fixed
 * range.
 *
 */
final class NumericScalePanel extends AbstractResultPanel {

	SpinnerNumberModel minModel;
	SpinnerNumberModel maxModel;
	private JSpinner minSpinner;
	private JSpinner maxSpinner;

	/**
	 * The table is reloaded from the inherited attributes and selectedIndices after the superclass
	 * call. The scaler filter and attribute set are rebuilt only when the options view is visible
	 * and isReady has already produced a result, so they are tied to the current shuffledData.
	 */
	@Override
	public final void setData(ProjectSettings data,
						  ProjectSettings trainSet) {
		super.setData(data,trainSet);
		((AttributeTableModel30) tableModel).reloadData(attributes, selectedIndices);
		if (options.isVisible()) {
			if (result != null) {
				resultPanel = new LinearScalerFilter(result);
				shuffleEngine = 
					new ScalerAttributeSet(result,shuffledData,resultPanel);
			}
		}
    }

	/**
	 * Replaces only the table contents; the scaler objects built in isReady or setData are left
	 * untouched.
	 */
	@Override
	public final void configure(Attribute[] attrs,
						    ArrayList selectedIndices) {
		((AttributeTableModel30) tableModel).setData(attrs, selectedIndices);
	}

    @Override
    protected final javax.swing.JPanel createPanel() {
		Box buttons;
		JPanel boxPanel = new JPanel(new BorderLayout());

		Box box = Box.createVerticalBox();
        box.setBorder(new TitledBorder(
                BorderFactory.createEmptyBorder(),
                "Numeric Attributes to Scale"));

		// Create table
		tableModel = new AttributeTableModel30(this, attributes, selectedIndices);
		// The table displays the sortable wrapper rather than the raw model, and the wrapper is
		// given the table header. Row indices passed to tableModel.getValueAt elsewhere in this
		// class therefore refer to model rows, not view rows.
		statusBar = new SortableTableModel(tableModel);
		table = new JTable(statusBar);
		statusBar.setTableHeader(table.getTableHeader());
        table.setPreferredScrollableViewportSize(size);
        TableColumnModel tcm = table.getColumnModel();
        // Columns 0 to 2 are adjusted only when the model reports at least one column. Any model
        // with columns must have at least three, or getColumn(2) fails. The first two columns are
        // capped at two thirds of their current width, and the third is given at least double its
        // width.
        if (tcm != null && tcm.getColumnCount() > 0) {
            TableColumn column = tcm.getColumn(0);
            column.setMaxWidth(2 * column.getWidth() / 3);
            column.setCellRenderer(new HeaderCellRenderer8(this));
            column = tcm.getColumn(1);
            column.setMaxWidth(2 * column.getWidth() / 3);
            column = tcm.getColumn(2);
			column.setMinWidth(2 * column.getWidth());
            column.setCellRenderer(new HeaderCellRenderer8(this));
           for(int j=0;j<tcm.getColumnCount();j++) {
			TableColumn tc = tcm.getColumn(j);
			// every column gets the panel's header renderer
			tc.setHeaderRenderer(createHeaderRenderer());
            }
        }
        box.add(new JScrollPane(table), "Center");
		// set columnCount;
		columnCount = 0;
		// Column 9 holds each row's tick as a Boolean, and selectedIndices.size() serves as the
		// row count. The total seeds the read-only "Num Selected" field.
		for (int i=0; i<selectedIndices.size(); i++) {
			boolean selected = (Boolean)tableModel.getValueAt(i,9);
			if (selected) {
				columnCount++;
			}
		}
        JPanel right = new JPanel();
        right.setLayout(new BorderLayout());
        JPanel center = new JPanel();
        center.setLayout(new BoxLayout(center, BoxLayout.Y_AXIS));
        JPanel gridPanel = new JPanel();
        gridPanel.setLayout(new GridLayout(1,2));
        JButton allButton = new JButton("Select All");
        allButton.addActionListener(new CheckAllListener(this));
        JButton noneButton = new JButton("Deselect All");
        noneButton.addActionListener(new UncheckAllListener(this));
        JPanel southPanel= new JPanel();
        southPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        JLabel boxString = new JLabel("Num Selected:");
        JPanel onePanel= new JPanel();
        onePanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        onePanel.add(boxString);
        inputField = new JTextField(Integer.toString(columnCount), 5);
        inputField.setEditable(false);
        JPanel oneAndAHalf = new JPanel();
        oneAndAHalf.add(inputField);
        southPanel.add(onePanel);
        southPanel.add(oneAndAHalf);
        JPanel twoPanel= new JPanel();
        twoPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        twoPanel.add(noneButton);
        twoPanel.add(allButton);
        southPanel.add(twoPanel);
        gridPanel.add(southPanel);
        center.add(gridPanel);
        right.add(center, BorderLayout.CENTER);
        box.add(right);
        
		buttons = Box.createVerticalBox();
        buttons.add(Box.createVerticalStrut(10));
		// Create components to set the target range.
        JPanel scalePanel = new JPanel();
        scalePanel.setBorder(BorderFactory.createTitledBorder("Select Options"));
        JLabel label = new JLabel("Target Minimum:");
        JPanel onePanel1 = new JPanel();
        onePanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));
        onePanel1.add(label);
        JPanel onePanel1Half = new JPanel();
		// Neither spinner model has bounds, since both min and max are null, and both step by 1,
		// so the default target range is 0 to 1. Nothing in this panel stops the minimum from
		// exceeding the maximum.
		minModel = new SpinnerNumberModel(new Integer(0),null,null,new Integer(1));
        minSpinner = new JSpinner(minModel);
		minSpinner.setPreferredSize(new Dimension(50,minSpinner.getPreferredSize().height));
        onePanel1Half.add(minSpinner);
        scalePanel.add(onePanel1);
        scalePanel.add(onePanel1Half);
        
        label = new JLabel("Target Maximum:");
        JPanel twoPanel2 = new JPanel();
        twoPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));
        twoPanel2.add(label);
        JPanel twoPanel2Half = new JPanel();
		maxModel = new SpinnerNumberModel(new Integer(1),null,null,new Integer(1));
        maxSpinner = new JSpinner(maxModel);
		maxSpinner.setPreferredSize(new Dimension(50,maxSpinner.getPreferredSize().height));
        twoPanel2Half.add(maxSpinner);
        scalePanel.add(twoPanel2);
        scalePanel.add(twoPanel2Half);
        
        JButton applyButton = new JButton("Set All");
        applyButton.addActionListener(new ApplyNumbersListener(this));
		JPanel applyPanel= new JPanel();
		applyPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        applyPanel.add(applyButton);
        scalePanel.add(applyPanel);
        buttons.add(scalePanel);

		buttons.add(box);
		boxPanel.add(buttons, "Center");
		return(boxPanel);
    }

    /** returns the location and the target minimum and maximum of each
     * selected attribute
     */
	@Override
	protected final Object[][] createCells(int rowCount, int maximum) {
        // The array is sized by maximum, not by rowCount, and only the first selectedCount rows
        // are filled; the remaining rows keep null entries. For example, with rowCount 5, rows 1
        // and 3 ticked and maximum 4, result[0] and result[1] are filled while result[2] and
        // result[3] hold nulls. More ticked rows than maximum would overflow the array.
        Object[][] result = new Object[maximum][3];
		int selectedCount = 0;
		for (int i=0; i<rowCount; i++) {
			boolean selected = (Boolean)tableModel.getValueAt(i,9);
			if (selected) {
				Integer loc = (Integer)tableModel.getValueAt(i,1); // location
				result[selectedCount][0] = new Integer(loc);
				result[selectedCount][1] = tableModel.getValueAt(i,7);
				result[selectedCount][2] = tableModel.getValueAt(i,8);
				selectedCount++;
			}
		}
		return(result);
    }

    /*
     * Applies the target ranges to copies of the attributes, sets up the
     * scaled result and disables all tabs but the current one
     */
    @Override
    public final boolean isReady() {
		task.setMessage("");
		// update the attributes list and the display
		ArrayList temp = new ArrayList();
		// Bounds are set on clones, so the entries in attributes keep their original minimum and
		// maximum.
		for (int i=0; i<attributes.length; i++) {
			temp.add((Attribute)attributes[i].clone());
		}
		cells = buildCells();
		for (int i=0; i<cells.length; i++) {
			// cells[i][0] is used as a zero-based index into the cloned list, and each of the
			// three entries must be a non-null Integer. A null entry throws when it is unboxed.
			Attribute attribute = (Attribute)temp.get((Integer)cells[i][0]);
			attribute.setMin((double)(Integer)cells[i][1]); // target lower bound
			attribute.setMax((double)(Integer)cells[i][2]); // target upper bound
		}
		extraColumns = temp;
		// now we can create the result
		result = (DatasetInfo)createResult();

		// we can modify the options
		options.setNodeModel(result);
		// The modified clones become the entries of shuffledData, which is then passed to the new
		// scaler attribute set and set as the result's input.
		allAttributes = new Attribute[extraColumns.size()];
		for (int i=0; i<allAttributes.length; i++) {
			allAttributes[i] = (Attribute)extraColumns.get(i);
		}
		shuffledData.setEntries(allAttributes);
		// ownerComponent must be a ScaleFrame, otherwise this cast throws a ClassCastException.
		tabs = ((ScaleFrame)ownerComponent).getTransformTabs();
		int index = tabs.getSelectedIndex();
		String title = tabs.getTitleAt(index);
		options.setSubtitle(title);
		resultPanel = new LinearScalerFilter(result);
		shuffleEngine = 
			new ScalerAttributeSet(result,shuffledData,resultPanel);
		result.setInput(shuffledData);
		options.setOutParams(shuffledData);
		// Every tab except the selected one is disabled, so the user stays on this transform once
		// it is ready.
		int tabCount = tabs.getTabCount();
		int sel = tabs.getSelectedIndex();
		for (int i=0; i<tabCount; i++) {
			if (sel != i) {
				tabs.setEnabledAt(i,false);
			}
		}
		options.setNote(this.title);
		return(true);
    }

	/**
     * Flags and objects' of this window(frame) for disposal by the garbage
     * collector also sets to null any other objects which should be manually
     * disposed of.
     */
	@Override
	public final void dispose() {
        // clear() is called on the model while it is still referenced. Nulling the fields
        // afterwards means a later setData or configure call on this panel would fail.
        if (tableModel != null) {
            ((AttributeTableModel30) tableModel).clear();
            tableModel = null;
        }
        statusBar = null;
		table = null;
		minModel = null;
		maxModel = null;
		minSpinner = null;
		maxSpinner = null;
		super.dispose();
    }
}
