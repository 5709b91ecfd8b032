/*
 * Builds a dialog listing the source dialog's attributes in a sortable table, with a preview list
 * on the right and buttons below, and shows it as soon as it is constructed. The constructor
 * copies the attributes out of the source dialog and builds the model and table. It hands this
 * dialog to each listener: a row-click adapter, the "Open" frame launcher, select-all,
 * deselect-all, execute and close. markSelected ticks a row's checkbox in column 3. selectedCount
 * and countField hold the number shown as selected, and the constructor starts it at zero.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

public class DateFormatDialog extends JDialog {

	protected JTable table;
	protected AttributeTableModel4 tableModel;
	protected TableRowSorter rowSorter;
	protected JTextField countField;
	protected int selectedCount;
	protected BaseInputDialog source;
	protected Attribute []attributes;
	protected MessagePanel statusPanel;
	protected JList previewList;
	private JButton formatButton;
	Vector rowData;
	ArrayList attributeList;
	protected AttributeMapping dateFormat;
	protected String format;
	protected InfoDialog settings;
	private JButton selectAllButton;
	
	/**
	 * The source must be non-null and must return a non-null attribute array, because both are
	 * dereferenced right away.
	 */
	DateFormatDialog(BaseInputDialog source) {
		super();
		
		String []delimCodes = { "comma", 
				 "tab", 
				 "space", 
				 "semicolon (;)", 
				 "colon (:)" };

		this.source = source;
		this.attributes = this.source.getAttributes();
		// attributeList holds the same Attribute references as the array, in the same order.
		this.attributeList = new ArrayList();
	    for (int i = 0; i < attributes.length; i++) {
	    	this.attributeList.add(this.attributes[i]);
	    }
		
		// the missing-value symbol, kept with the date mapping
		this.format = this.source.getMissingValueSymbol();
		
		JPanel flp2;
		Container cont = getContentPane();
		JPanel dialogRoot = new JPanel(new BorderLayout()); // a panel to hold the box
		Box vb = Box.createVerticalBox(); // a box to hold labeled components
		JPanel datePanel;
 
		JButton importButton;
						
        datePanel = new JPanel(new BorderLayout ());
		tableModel = new AttributeTableModel4(this, attributes);
        table = new JTable(tableModel);
        TableColumnModel tcm;
	    TableColumn col; 
	    // The guard only checks for one column, but four are indexed, so the model must supply at
	    // least four. Every limit is derived from column 0's starting width. For example, with a
	    // width of 75: column 0 max 56, column 1 min 150, column 2 min 112 and max 150, column 3
	    // max 75.
	    if((tcm = table.getColumnModel()) != null 
	    		&& tcm.getColumnCount() > 0)
	    {
		    col = tcm.getColumn(0);
		    int width = col.getWidth();
		    col.setMaxWidth(3*width/4);
		    col = tcm.getColumn(1);
		    col.setMinWidth(2*width);
		    col = tcm.getColumn(2);
		    col.setMinWidth((int) (1.5*width));
		    col.setMaxWidth(2*width);
		    col = tcm.getColumn(3);
		    col.setMaxWidth(width);
		    ButtonCellRenderer renderer = new ButtonCellRenderer(this);
		    tcm.getColumn(2).setCellRenderer(renderer);
	    }

	    table.setFillsViewportHeight(true);
        // Once the sorter is installed, view rows can differ from model rows after a sort.
        rowSorter = new TableRowSorter<AttributeTableModel4>(tableModel);
        table.setRowSorter(rowSorter);
        
        table.setPreferredScrollableViewportSize(new Dimension(650, 300));
        // Row clicks go to an adapter that receives both this dialog and the table.
        table.addMouseListener(new TableRowClickAdapter(this, this.table));

        countField = new JTextField();
        countField.setPreferredSize(this.source.shortSize);

        this.selectedCount = 0;
        this.countField.setText(Integer.toString(this.selectedCount));
		datePanel.add(new JScrollPane(table), BorderLayout.CENTER);
		
        // Add apply to all section
        AttributeTableModel4 tableModel = this.tableModel;
 
    	JPanel applyPanel;
    	JLabel dateLabel;
    	JButton openButton;
        applyPanel = new JPanel ();
     	applyPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
     	applyPanel.setBorder (BorderFactory.createTitledBorder ("Apply to All"));
     	dateLabel = new JLabel("Select Date Format:");
     	applyPanel.add(dateLabel);
     	openButton = new JButton("Open");
     	applyPanel.add(openButton);
		openButton.addActionListener(new ShowFrameListener(this));

     	this.selectAllButton = new JButton("Select All");
     	this.selectAllButton.addActionListener(new DateFormatListener(this,tableModel));
     	applyPanel.add(this.selectAllButton);
      	vb.add(applyPanel);

// 	END Apply To All section
        
	     
        vb.add(datePanel);
        
        // Selected
        flp2 = new JPanel();
        flp2.setLayout(new FlowLayout (FlowLayout.RIGHT));
        JLabel countLabel = new JLabel ("Num Selected:");
        JButton clearCheckboxesButton = new JButton ("Deselect All");
        clearCheckboxesButton.addActionListener(new ClearCheckboxesListener(this));
        flp2.add(countLabel);
        // The count is reset again here, so the field shows 0 when the dialog opens.
        this.selectedCount = 0;
        this.countField.setText(Integer.toString(this.selectedCount));
        flp2.add(this.countField);
        flp2.add(clearCheckboxesButton);
     	vb.add(flp2);
     	    	
     	flp2 = new JPanel();
        this.statusPanel = new MessagePanel();
 		flp2.add(this.statusPanel);
    	vb.add(flp2);
    	
 		dialogRoot.add(vb, BorderLayout.CENTER);

 		applyPanel = new JPanel ();
     	applyPanel.setBorder (BorderFactory.createTitledBorder ("Preview of Attrib Vals"));       	
        this.previewList = new JList();
        JScrollPane scroll = new JScrollPane(this.previewList);
        scroll.setPreferredSize(new Dimension(150,300));
      	applyPanel.add(scroll);
      	dialogRoot.add(applyPanel, BorderLayout.EAST);
        
        cont.add(dialogRoot, BorderLayout.CENTER);

 		flp2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));   
		ImageIcon icon = DataUtils.getIcon(DataUtils.HELP_ICON);
        formatButton = new JButton(icon);
 		// The help button reuses the source's help listener, and CSH ties it to the
 		// "input.datesFormatting" help ID.
 		formatButton.addActionListener(this.source.getDataPreparator().getHelpListener());
        flp2.add(this.formatButton);
		CSH.setHelpIDString(this.formatButton, "input.datesFormatting");
        importButton = new JButton ("Execute");
     	importButton.addActionListener(new ConfirmSelectionListener(this));
     	flp2.add(importButton);        
     	
     	JButton returnButton = new JButton ("Close");
       	returnButton.addActionListener(new HideDialogListener3(this));
       	flp2.add(returnButton);
       	cont.add(flp2, BorderLayout.SOUTH);

       	// pack must come before setLocationRelativeTo so the size is known when centering.
       	// setVisible last makes construction show the dialog.
       	this.pack();
       	this.setLocationRelativeTo (this.source);
       	this.setTitle ("Date Format Dialog");
       	this.setVisible(true);
	} // end constructor

	/**
	 * The row is passed straight to the model, so it must be a model index; a caller working from
	 * a sorted view must convert it first.
	 */
	public final void markSelected(int row)
	{
		// The unboxing cast throws NullPointerException if column 3 holds null. A row that is
		// already ticked is left unchanged.
		boolean boxChecked = (Boolean)this.tableModel.getValueAt(row,3);
		if (!(boxChecked))
		{	// select it
			this.tableModel.setValueAt(new Boolean(true), row, 3);
		}
	}

}
