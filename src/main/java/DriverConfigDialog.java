/*
 * Lets a user add and remove drivers and their URLs in a modal dialog with Add and Remove tabs.
 * The constructor copies the entries held by a DriverConfig into a new vector and builds a name
 * vector in the same order, which backs the three driver combo boxes. Each button and combo box
 * gets its own listener object, given this dialog and the fields it needs. The dialog's package
 * fields are the state those listeners share. Saving and cancelling are also handled by listeners,
 * and the constructor ends by showing the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

public final class DriverConfigDialog extends JDialog {
   	/**
   	 * Tab switches are reported to a HelpTopicListener.
   	 */
   	JTabbedPane tabbedPane;
   	DataPreparator preparator;
  	/**
  	 * Source of the stored entries, each an AttributeSpec whose name and labels fill the combo
  	 * boxes.
  	 */
  	DriverConfig driverStore;
  	/**
  	 * A separate vector holding the stored entries, so adding to or removing from it leaves the
  	 * vector returned by driverStore unchanged.
  	 */
  	Vector drivers;
  	private Vector storedDrivers;
  	/**
  	 * Names in the same order as drivers at construction, so index d names entry d of drivers.
  	 */
  	Vector driverNames;
  	/**
  	 * URL labels of the first driver. createRemoveUrlPanel fills this vector, and it backs the
  	 * Remove URL list.
  	 */
  	Vector urls;
  	MessagePanel messagePanel;
  	/**
  	 * Preferred size of 270 by 30, shared by the text fields and the remove-driver combo box.
  	 */
  	private Dimension fieldSize;
  	JComboBox removeDriverBox;
  	JComboBox addUrlDriverBox;
  	JComboBox removeUrlBox;
  	/**
  	 * Carries the help icon. The help broker is wired to it with the tools.dbConfigADD topic.
  	 */
  	JButton addButton;
  	
//--------------------------------------------------------------
    
  	public DriverConfigDialog(DataPreparator preparator) {
    	
    	// Owned by the preparator window and modal, so the setVisible call at the end blocks until
    	// the dialog is hidden.
    	super(preparator, "Config Dialog", true);
    	fieldSize = new Dimension(270, 30);
    	JPanel mainPanel;
    	Container contentPane;
    	this.preparator = preparator;
    	this.driverStore = new DriverConfig();
    	this.storedDrivers = this.driverStore.getDrivers();
    	this.drivers = new Vector();
    	// Elements are copied one by one into the new vector, so the entries themselves are
    	// shared.
    	for (int d = 0; d < this.storedDrivers.size(); d++) {
    		this.drivers.add(this.storedDrivers.get(d));
    	}
    	this.driverNames = new Vector();
    	for (int d = 0; d < this.drivers.size(); d++) {
    		// Every stored entry must be an AttributeSpec, or this cast fails.
    		this.driverNames.add(((AttributeSpec) this.drivers.get(d)).getName());
    	}
    	this.urls = new Vector();
    	this.addButton = new JButton(DataUtils.getIcon(DataUtils.HELP_ICON));
      // Enable context help
    	this.preparator.getHelpBroker().enableHelpOnButton
    	(this.addButton, "tools.dbConfigADD", null);      
    	contentPane = getContentPane();
    	mainPanel = new JPanel(new BorderLayout());
//-----------------------------------------------------------------
//    					ADD TAB
//-----------------------------------------------------------------
    	JPanel addPanel = new JPanel(new BorderLayout());
//-----------------------------------------------------------------
//						Add Driver panel
		JPanel addDriverPanel = new JPanel(new BorderLayout());
		addDriverPanel.setBorder(BorderFactory.createTitledBorder("Add Driver"));
//-----------------------------------------------------------------
		JPanel addDriverFields = new JPanel(new SpringLayout()); 
//-----------------------------------------------------------------
		JLabel descriptionLabel = new JLabel("Description:");  	
		JTextField descriptionField = new JTextField(); 
		descriptionField.setEditable(true);
		descriptionField.setPreferredSize(this.fieldSize);
//-----------------------------------------------------------------
		JLabel nameLabel = new JLabel("Driver Name:");
		JTextField nameField = new JTextField();  
		nameField.setEditable(true);
		nameField.setPreferredSize(this.fieldSize);
//-----------------------------------------------------------------		
		addDriverFields.add(nameLabel);
		addDriverFields.add(nameField);
		addDriverFields.add(descriptionLabel);
		addDriverFields.add(descriptionField);
//-----------------------------------------------------------------		
		FlowNode.makeCompactGrid(addDriverFields,
                              	  2, 2,
                              	  6, 6,  //initX, initY
                              	  6, 6); //xPad, yPad		
//-----------------------------------------------------------------
		JButton addDriverButton = new JButton("Add Driver");
		// The listener receives both text fields along with the dialog.
		addDriverButton.addActionListener(new AddDriverListener(this,
		                                                        descriptionField,
		                                                        nameField));
		addDriverPanel.add(addDriverFields, BorderLayout.CENTER);
		JPanel addDriverButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		addDriverButtons.add(addDriverButton);		
		addDriverPanel.add(addDriverButtons, BorderLayout.SOUTH);		
		addPanel.add(addDriverPanel, BorderLayout.NORTH);
//-----------------------------------------------------------------
//						Add Url panel
		JPanel addUrlPanel = new JPanel(new BorderLayout());		
		addUrlPanel.setBorder(BorderFactory.createTitledBorder("Add URL"));
//-----------------------------------------------------------------
		JPanel addUrlFields = new JPanel(new SpringLayout()); 		
//-----------------------------------------------------------------
		JLabel driverNameLabel = new JLabel("Driver Name:"); 
		JLabel urlLabel = new JLabel("URL:");
		JTextField urlField = new JTextField();  
		urlField.setEditable(true);
		urlField.setPreferredSize(this.fieldSize);		
		// Lists the driver names. Choosing one notifies a DriverItemListener that holds the URL
		// field.
		this.addUrlDriverBox = new JComboBox();
		DefaultComboBoxModel addUrlDriverModel = new DefaultComboBoxModel(this.driverNames);
		this.addUrlDriverBox.setModel(addUrlDriverModel);
		this.addUrlDriverBox.addItemListener(new DriverItemListener(this, urlField));
		addUrlFields.add(driverNameLabel);
		addUrlFields.add(this.addUrlDriverBox); 
		addUrlFields.add(urlLabel);
		addUrlFields.add(urlField);
		FlowNode.makeCompactGrid(addUrlFields,
                              	2, 2,
                              	6, 6,  //initX, initY
                              	6, 6); //xPad, yPad
//-----------------------------------------------------------------
		JButton addUrlButton = new JButton("Add URL");
		addUrlButton.addActionListener(new AddUrlListener(this, urlField));
		JPanel addUrlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		addUrlButtons.add(addUrlButton);
		addUrlPanel.add(addUrlFields, BorderLayout.CENTER);
		addUrlPanel.add(addUrlButtons, BorderLayout.SOUTH);		
		addPanel.add(addUrlPanel, BorderLayout.SOUTH);
//-----------------------------------------------------------------
//						EOF ADD TAB		
//-----------------------------------------------------------------
//-----------------------------------------------------------------
//						REMOVE TAB						
//-----------------------------------------------------------------
		JPanel removePanel = new JPanel(new BorderLayout());		
//-----------------------------------------------------------------
//						Remove Driver panel
		JPanel removeDriverPanel = new JPanel(new BorderLayout());
		removeDriverPanel.setBorder(BorderFactory.createTitledBorder("Remove Driver"));
//-----------------------------------------------------------------
		JPanel removeDriverFields = new JPanel(new SpringLayout());
//-----------------------------------------------------------------
		JLabel removeDescriptionLabel = new JLabel("Description:");  	
		JTextField removeDescriptionField = new JTextField(); 
		// Read-only. The DriverSelectionListener attached to the driver box below receives this
		// field.
		removeDescriptionField.setEditable(false);
		removeDescriptionField.setPreferredSize(this.fieldSize);
//-----------------------------------------------------------------
		JLabel removeDriverNameLabel = new JLabel("Driver Name:");
		this.removeDriverBox = new JComboBox();
		DefaultComboBoxModel removeDriverModel = new DefaultComboBoxModel(this.driverNames);
		this.removeDriverBox.setModel(removeDriverModel);
		this.removeDriverBox.setPreferredSize(this.fieldSize);
		this.removeDriverBox.setEditable(false); 
		this.removeDriverBox.addItemListener(new DriverSelectionListener(this, removeDescriptionField));
//-----------------------------------------------------------------		
		removeDriverFields.add(removeDriverNameLabel);
		removeDriverFields.add(this.removeDriverBox);
		removeDriverFields.add(removeDescriptionLabel);
		removeDriverFields.add(removeDescriptionField);
//-----------------------------------------------------------------		
		FlowNode.makeCompactGrid(removeDriverFields,
                              	  2, 2,
                              	  6, 6,  //initX, initY
                              	  6, 6); //xPad, yPad		
//-----------------------------------------------------------------
		JButton removeDriverButton = new JButton("Remove Driver");
		removeDriverButton.addActionListener(new RemoveDriverListener(this));
		removeDriverPanel.add(removeDriverFields, BorderLayout.CENTER);
		JPanel removeDriverButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		removeDriverButtons.add(removeDriverButton);		
		removeDriverPanel.add(removeDriverButtons, BorderLayout.SOUTH);		
		removePanel.add(removeDriverPanel, BorderLayout.NORTH);
//-----------------------------------------------------------------
//						Remove Url panel
		JPanel removeUrlPanel = this.createRemoveUrlPanel();
		removePanel.add(removeUrlPanel, BorderLayout.SOUTH);
//-----------------------------------------------------------------
//						EOF REMOVE TAB		
//-----------------------------------------------------------------
		this.tabbedPane = new JTabbedPane();
		this.tabbedPane.addChangeListener(new HelpTopicListener(this));
		this.tabbedPane.addTab("  Add  ", addPanel);
		this.tabbedPane.addTab("Remove", removePanel);
    	mainPanel.add(this.tabbedPane, BorderLayout.CENTER);
    	contentPane.add(mainPanel, BorderLayout.CENTER);
//-----------------------------------------------------------------
    	JPanel buttonPanel = new JPanel(new BorderLayout());
    	this.messagePanel = new MessagePanel();
    	buttonPanel.add(this.messagePanel, BorderLayout.NORTH);
    	JButton saveButton = new JButton("Save Changes");
    	// Save Changes goes to SaveSettingsListener and Cancel goes to HideDialogListener2, each
    	// given this dialog.
    	saveButton.addActionListener(new SaveSettingsListener(this));
    	JButton cancelButton = new JButton("Cancel");
    	cancelButton.addActionListener(new HideDialogListener2(this));
    	JPanel actionButtons = new JPanel();
    	actionButtons.add(this.addButton);
    	actionButtons.add(saveButton);
    	actionButtons.add(cancelButton);   	
    	buttonPanel.add(actionButtons, BorderLayout.SOUTH);
    	contentPane.add(buttonPanel, BorderLayout.SOUTH);
//-----------------------------------------------------------------
    	this.pack();
    	// A null argument centres the dialog on the screen.
    	this.setLocationRelativeTo(null);
    	// Shown last, after packing, because the modal call blocks here until the dialog is
    	// hidden.
    	this.setVisible(true);
    	
    }
  	
  	/**
  	 * Builds the Remove URL box: a combo box of driver names paired with a combo box of URLs. The
  	 * URL list is seeded with the first driver's labels, matching the first name, which a
  	 * non-empty model shows as selected at first.
  	 */
  	private JPanel createRemoveUrlPanel () {
  		JPanel removeUrlPanel = new JPanel(new BorderLayout());		
  		removeUrlPanel.setBorder(BorderFactory.createTitledBorder("Remove URL"));
//-----------------------------------------------------------------
  		JPanel removeUrlFields = new JPanel(new SpringLayout());  		
//-----------------------------------------------------------------
  		JLabel removeDriverNameLabel = new JLabel("Driver Name:");
  		this.removeUrlBox = new JComboBox();
  		// A third model built over the same name vector.
  		DefaultComboBoxModel driverNameModel = new DefaultComboBoxModel(this.driverNames);
  		this.removeUrlBox.setModel(driverNameModel);
  		this.removeUrlBox.setEditable(false);
  		JLabel removeUrlLabel = new JLabel("URL:");
  		// With no drivers, the URL list stays empty.
  		if (this.drivers.size() > 0) {
  			// The first driver's labels are copied into urls, the vector behind the URL combo box.
  			Vector firstDriverUrls = ((AttributeSpec) this.drivers.get(0)).getLabels();
  		   	for (int c = 0; c < firstDriverUrls.size(); c++) {
  			  	this.urls.add(firstDriverUrls.get(c));
  			}
  		}
		JComboBox removeUrlCombo = new JComboBox();
		removeUrlCombo.setModel(new DefaultComboBoxModel(this.urls));
		removeUrlCombo.setEditable(false);
		removeUrlCombo.addItemListener(new NoOpItemListener(this));
		// The driver-name box's listener receives the URL combo box as well as this dialog.
		this.removeUrlBox.addItemListener(new ComboItemListener(this, removeUrlCombo));
		removeUrlFields.add(removeDriverNameLabel);
		removeUrlFields.add(this.removeUrlBox);
		removeUrlFields.add(removeUrlLabel);
		removeUrlFields.add(removeUrlCombo);
		FlowNode.makeCompactGrid(removeUrlFields,
                              	  2, 2,
                              	  6, 6,  //initX, initY
                              	  6, 6); //xPad, yPad
//-----------------------------------------------------------------    		
		JButton removeItemButton = new JButton("Remove URL");
		// The Remove URL button's listener is given the URL combo box, which is local to this
		// method.
		removeItemButton.addActionListener(new RemoveItemListener(this, removeUrlCombo));
		JPanel removeItemButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		removeItemButtons.add(removeItemButton);
		removeUrlPanel.add(removeUrlFields, BorderLayout.CENTER);
		removeUrlPanel.add(removeItemButtons, BorderLayout.SOUTH);		
		return removeUrlPanel;
  	}

//-------------------------------------------------------------- 
  
}
