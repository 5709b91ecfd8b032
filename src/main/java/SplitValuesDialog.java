import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

/**
 * Splits attribute values according to a separator such as a comma.
 */
final class SplitValuesDialog extends JDialog {    
    
	// data members
	
	/**
	 * A list of separators that can be used to separate attribute values.
	 */
	private String[] separatorOptions = {"comma", "tab", "space", "semicolon (;)", 
			"colon (:)"};
	/**
	 * The table containing attribute data to display.
	 */
	protected JTable table;
	/**
	 * The table model that defines the table containing attribute data.
	 */
	protected SeparatorTableModel tableModel;
	/**
	 * A sorter for manipulating rows in the table.
	 */
	protected TableRowSorter rowSorter;
	/**
	 * The field containing the number of selected attributes.
	 */
	protected JTextField countField;
	/**
	 * The total number of selected attributes.
	 */
	protected int selectedCount;
	/**
	 * A reference to the calling dialog.
	 */
	protected BaseInputDialog owner;        
	/**
	 * The separator that splits values of this attribute.
	 */
	protected String separator;
	/**
	 * The attributes to split.
	 */
	protected Attribute[] columns;
    protected MessagePanel statusLabel; 
    
    /**
	 * The list containing split attribute values for preview.
	 */
    protected JList previewList;
    
    /**
     * The help button.
     */
    private JButton helpButton;
    
    ArrayList selectionList;
    
    /**
     * A variable-size list containing the attributes.
     */
    ArrayList attributeList; 
    NominalExpander sourceData;
    /**
	 * The path to the file containing the source data.
	 */
	String dataPath;
	
    /**
     * Constructor sets up SplitValuesDialog GUI.
     *
     * @param parent       A reference to the BaseInputDialog that calls this dialog.
     */
    SplitValuesDialog(BaseInputDialog parent) {
        super();
        owner = parent;
        columns = parent.getAttributes();
    	attributeList = new ArrayList();
        // attributeList holds the same Attribute objects as columns, in the same order.
        for (int i=0; i<columns.length; i++) {
        	attributeList.add(columns[i]);
        }
        // the missing-value symbol, which the expander leaves unsplit
        dataPath = owner.getMissingValueSymbol();
        Container c = getContentPane();
        JPanel mainPanel = new JPanel(new BorderLayout());
        Box leftBox = Box.createVerticalBox();
        JPanel p = new JPanel(new BorderLayout());
        // create the table model for the attributes
        tableModel = new SeparatorTableModel(this, columns);
        // set up the table, using the table model
        table = new JTable(tableModel);
        TableColumnModel tcm;
        // Column widths are derived from column 0's default width. For example, a width of 75
        // gives column 0 a max of 56 (75*3/4 in integer arithmetic), column 1 a min of 150, column
        // 2 a range of 112 to 150, and column 3 a max of 75.
        if ((tcm = table.getColumnModel()) != null &&
                tcm.getColumnCount() > 0) {
            TableColumn tc;
            int width = (tc = tcm.getColumn(0)).getWidth();
            tc.setMaxWidth(width*3/4);
            (tc = tcm.getColumn(1)).setMinWidth(width*2);
            (tc = tcm.getColumn(2)).setMinWidth((int)(1.5*width));
            tc.setMaxWidth(width*2);
            (tc = tcm.getColumn(3)).setMaxWidth(width);
        }
        table.setFillsViewportHeight(true);
        // Once sorted, view row indices can differ from model row indices.
        rowSorter = new TableRowSorter(tableModel);
        table.setRowSorter(rowSorter);        
        // make table larger
        table.setPreferredScrollableViewportSize(new Dimension(650, 300));
        // Users can select only one contiguous block of rows.
        table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        ListSelectionModel rowSM = table.getSelectionModel();
        rowSM.addListSelectionListener(new SplitValuesSelectionListener(this));
        table.setSelectionModel(rowSM);
        
       // add count field and label
        countField = new JTextField();
        countField.setPreferredSize(owner.shortSize);
        // This value is replaced by 0 below, after setupSeparatorColumn has unchecked every row.
        selectedCount = table.getRowCount();
        countField.setText(Integer.toString(selectedCount));
        // This must come after the table and its column model exist, because it installs the
        // editor and renderer for column 2 and fills every row.
        setupSeparatorColumn(2);
        p.add(new JScrollPane(table), BorderLayout.CENTER);
        leftBox.add(p);
        JPanel bottomPanel;
        (bottomPanel = new JPanel()).setLayout(new FlowLayout(FlowLayout.RIGHT));
        JLabel label = new JLabel ("Num Selected:");
        JButton uncheckAllButton = new JButton("Deselect All");
        uncheckAllButton.addActionListener(new UncheckAllRowsListener(this));
        bottomPanel.add(label);
        bottomPanel.add(countField);
        // All check boxes were cleared by setupSeparatorColumn, so the count starts at 0.
        selectedCount = 0;
    	countField.setText(Integer.toString(selectedCount));
        bottomPanel.add(uncheckAllButton);
        leftBox.add(bottomPanel); 
        // create and initialize display panel for warning messages
        JPanel statusPanel = new JPanel(); 
        statusLabel = new MessagePanel();
        statusPanel.add(statusLabel);
        leftBox.add(statusPanel); 
        mainPanel.add(leftBox, BorderLayout.CENTER);
        // preview of the attribute values
        JPanel previewPanel = new JPanel();
        previewPanel.setBorder(BorderFactory.createTitledBorder("Preview of Attrib Vals"));
        previewList = new JList();
        JScrollPane previewPane = new JScrollPane(previewList);
        previewPane.setPreferredSize(new Dimension(150, 300));
        previewPanel.add(previewPane);
        mainPanel.add(previewPanel, BorderLayout.EAST);
        // separator selection form
        JPanel separatorPanel = new JPanel();
        separatorPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        separatorPanel.add(new JLabel("Separators:"));
        JComboBox separatorBox = new JComboBox(separatorOptions);
        // Index 3 is "semicolon (;)". It matches the default that setupSeparatorColumn writes into
        // every row.
        separatorBox.setSelectedIndex(3);
        // Editable, so a separator that is not in the list can be typed in.
        separatorBox.setEditable(true);
        separatorPanel.add(separatorBox);
        JButton updateButton = new JButton("Update");
        // 2 is the separator column of the table model.
        updateButton.addActionListener(new ApplyColumnValueListener(this, separatorBox, tableModel, 2));
        JButton selectAllButton = new JButton("Select All");
        selectAllButton.addActionListener(new CheckAllRowsListener2(this, tableModel));
        separatorPanel.add(updateButton);
        separatorPanel.add(selectAllButton);
        mainPanel.add(separatorPanel, BorderLayout.NORTH);
        c.add(mainPanel, BorderLayout.CENTER);      
        // button panel
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        ImageIcon helpIcon = DataUtils.getIcon(DataUtils.HELP_ICON);
        JButton button = new JButton(helpIcon);
        button.addActionListener(owner.getDataPreparator().getHelpListener());
        helpButton = button;
        buttonPanel.add(helpButton);
        // Context-sensitive help for this dialog uses the "input.splitValues" ID.
        CSH.setHelpIDString(helpButton, "input.splitValues");
        JButton executeButton = new JButton("Execute");
        executeButton.addActionListener(new SelectRowsListener(this));
        buttonPanel.add(executeButton);
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new CancelButtonListener(this));
        buttonPanel.add(closeButton);
        c.add(buttonPanel, BorderLayout.SOUTH);
        // pack runs before setLocationRelativeTo so the size is known when centring. JDialog() is
        // non-modal, so setVisible returns and the constructor completes.
        pack();
        setLocationRelativeTo(owner);
        setTitle("Split Values Dialog");
        setVisible(true);            
    }
    
    /**
     * Set up combo box for separators.
     * 
     * @param column        The column index for the column that is editable.
     */
    private void setupSeparatorColumn(int column) {
    	// The in-table editor is a combo box with the same options as the one above the table. Its
    	// item listener reacts to separator choices in column 2.
    	JComboBox comboBox = new JComboBox(separatorOptions);
    	comboBox.addItemListener(new TableComboListener(SplitValuesDialog.this, comboBox, 2));
    	// allow the user to type in a separator not in the list
    	comboBox.setEditable(true);
    	// set up the table cell editor for combo box selection
    	TableColumnModel tcm = table.getColumnModel();
    	DefaultCellEditor theCellEditor = null;
    	// The editor is installed only when the table has columns.
    	if (tcm != null && tcm.getColumnCount() > 0) {
    		TableColumn tc = tcm.getColumn(2);
    		theCellEditor = new DefaultCellEditor(comboBox);    			
    		tc.setCellEditor(theCellEditor);
    	}
    	DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText("Click for combo box");
        TableColumn tc = tcm.getColumn(2);
        tc.setCellRenderer(renderer); 
    	// set default separator to "semicolon (;)"
    	separator = (String)comboBox.getItemAt(3);
    	for (int i=0; i<tableModel.getRowCount(); i++) {
    		tableModel.setValueAt(separator, i, 2);
    		tableModel.setValueAt(new Boolean(false), i, 3);
    	}
    }
}
