/*
 * Modal dialog base that gathers database login details and opens a JDBC connection through
 * DatabaseConnector. Subclasses lay out their content with createUserInfoPanel and
 * createDatabasePanel, which create the fields that clearFields, buildConnectionUrl and connect
 * later read, so those builders must run before any of them. connect takes its driver class and
 * URL from the selected tab: the JDBC/ODBC tab assembles an ODBC URL from the chosen database
 * type, and the Other tab uses the typed driver and URL. The connector, connection and connected
 * flag are shared state, and closeDialog and releaseResources close the connector before disposing
 * the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

abstract class DatabaseConnectionDialog2  extends JDialog { 
	protected DataPreparator preparator;
	protected JTabbedPane tabbedPane;
	
	/**
	 * Only helpButton is created here; the other buttons are left for subclasses to create.
	 */
	protected JButton cancelButton, testButton, extraButton, browseButton, helpButton;
	protected JComboBox databaseCombo;
    protected JTextField  userNameField, hostField, portField;	
	protected JComboBox databaseTypeCombo;
    protected JPasswordField passwordField;
    protected String driverClass, databaseName, pathText, schemaName;	
    protected JTextField driverDescriptionField;	// shows the driver description
    protected JTextField driverField;	// the field for entering the driver
    protected JComboBox  suggestionCombo, driverCombo;	// combo box for listing drivers    

	protected DatabaseConnector connector;
    protected Connection connection;
    /**
     * Set by connect after each attempt and cleared by closeDialog; isConnected reports it.
     */
    protected boolean connected = false;
    protected MessagePanel messages;
    /**
     * dbFilePath, not the Database Name combo, supplies the file in the MS Access URL built by
     * buildConnectionUrl.
     */
    protected String fileExtension, fileTypeDescription, dbFilePath;
    /**
     * Shared preferred size for every input field and combo box, 270 by 30 pixels.
     */
    protected Dimension fieldSize = new Dimension(270, 30);	
    
	/**
	 * Entries line up by index with urlPrefixes and driverClasses; buildConnectionUrl matches the
	 * selected type against these strings.
	 */
	private static String[] databaseTypes = {"MS Access", "MSSQL Express"};
	private static String[] urlPrefixes = {"jdbc:odbc:"};
	private static String[] driverClasses = {"sun.jdbc.odbc.JdbcOdbcDriver"};	
	private String url;
	
	/**
	 * Supplies the driver list, driver names and URL descriptions; the three constructors copy
	 * them into driverInfos, driverNames and urls.
	 */
	private DriverConfig driverRegistry;	
	protected Vector driverInfos, urls;
    private Vector driverNames;
    protected JComboBox urlCombo;
    /**
     * Each constructor sets this to null, and connect writes a status only once something else has
     * assigned it.
     */
    protected StatusLabel statusLabel;
	
    /**
     * The first two constructors differ only in the dialog owner; both load the driver lists
     * before createHelpButton, which needs preparator to be set.
     */
    DatabaseConnectionDialog2(DataPreparator preparator, String title)
    {		
    	super(preparator, title, true);
    	statusLabel = null;
    	this.preparator = preparator;
    	driverRegistry = new DriverConfig();
		if(driverRegistry != null) {
			driverInfos = driverRegistry.getDrivers();
			driverNames = driverRegistry.getDriverNames();
			urls = driverRegistry.getDescriptionList();
		}
    	messages = new MessagePanel();  
    	helpButton = createHelpButton();    
    	registerResizeListener();  
    	setResizable(false);
    }
    
    DatabaseConnectionDialog2(JFrame frame, DataPreparator preparator, String title)
    {
    	super(frame, title, true);
    	statusLabel = null;
    	this.preparator = preparator;
    	driverRegistry = new DriverConfig();
		if(driverRegistry != null) {
			driverInfos = driverRegistry.getDrivers();
			driverNames = driverRegistry.getDriverNames();
			urls = driverRegistry.getDescriptionList();
		}
    	messages = new MessagePanel();
    	helpButton = createHelpButton();
    	registerResizeListener();  
    	setResizable(false);
    }    
    
    /**
     * Takes the preparator from the frame. A null frame returns at once, leaving messages,
     * helpButton and the driver lists unset. A frame without a model tree raises an IOException,
     * which rethrow passes out unwrapped even though this constructor declares no checked
     * exception.
     */
    DatabaseConnectionDialog2(ModelTreeFrame frame, String title)
    {
    	super(frame, title, true);
    	try {
	    	if(frame == null) return;
			if(frame.getModelTree() == null)
				throw new IOException("Model graph does not exist.");	        
	    	statusLabel = null;
	    	preparator = frame.getDataPreparator();
	    	driverRegistry = new DriverConfig();
			if(driverRegistry != null) {
				driverInfos = driverRegistry.getDrivers();
				driverNames = driverRegistry.getDriverNames();
				urls = driverRegistry.getDescriptionList();
			}
	    	messages = new MessagePanel();
	    	helpButton = createHelpButton();
	    	registerResizeListener();  
	    	setResizable(false);
    	}
    	catch(Throwable err) { throw rethrow(err); }
    }    

    private JButton createHelpButton()
    {
    	ImageIcon icon = DataUtils.getIcon(DataUtils.HELP_ICON);
    	JButton button = new JButton(icon);
    	// The help broker opens the "input.databaseInput.dbConnect" topic when the button is
    	// pressed.
    	preparator.getHelpBroker().enableHelpOnButton(button, "input.databaseInput.dbConnect", null);
    	return button;
    }
    
    private void registerResizeListener()
    {
		addComponentListener(new RepaintComponentListener(this));
    }
    
    public boolean isConnected()
    {
    	return connected;
    }
    
    public MessagePanel getMessages()
    {
    	return messages;
    }
    
    /**
     * Create "User Info" panel
     */
    protected final JPanel createUserInfoPanel()
    {
    	JPanel info;
    	info = new JPanel(new BorderLayout());
    	info.setBorder(BorderFactory.createTitledBorder("User Info"));
   
	    JPanel infoInnerInput = new JPanel(new SpringLayout());

		// user name
	    JLabel label = new JLabel("User Name:", SwingConstants.TRAILING);
	    userNameField = new JTextField();
	    userNameField.setPreferredSize(fieldSize);
	    label.setLabelFor(userNameField);
	    infoInnerInput.add(label);
	    infoInnerInput.add(userNameField);
		
		// password
	    JLabel label2 = new JLabel("Password:", SwingConstants.TRAILING);
	    passwordField = new JPasswordField();
	    passwordField.setPreferredSize(fieldSize);
	    passwordField.setEchoChar('#');
	    // The password field gets an EmptyActionListener for the Enter key.
	    passwordField.addActionListener(new EmptyActionListener(this));
	    infoInnerInput.add(label2);
	    infoInnerInput.add(passwordField);
	    
	    // Lays the label and field pairs out as a 2 by 2 grid: user name row, then password row.
	    FlowNode.makeCompactGrid(infoInnerInput, 2, 2, //rows, cols
                   50, 6,
                   6, 6);

	    info.add(infoInnerInput, BorderLayout.CENTER);

	    return info;
    }
    
	/**
	 * Create "Driver" panel for the "Other" option.
	 */
	private JPanel createDriverPanel()
	{
		// Builds the "Other" tab. Its driver combo and description field start from the first
		// registry entry, and its URL combo is editable so any URL can be typed.
		JPanel subpanel, driverPanel;
		driverPanel = new JPanel(new BorderLayout());
				
		subpanel = new JPanel(new SpringLayout());
		
		// label and field to show the driver description
		JLabel descLabel = new JLabel("Driver Description:");
		driverDescriptionField = new JTextField();
		driverDescriptionField.setPreferredSize(fieldSize);
		driverDescriptionField.setEditable(false);
		subpanel.add(descLabel);
		subpanel.add(driverDescriptionField);
		
		// create drop-down list of available suggestions for drivers
		JLabel label = new JLabel("Driver Suggestions:", SwingConstants.TRAILING);
		
		driverCombo = new JComboBox();
		if(driverNames != null) {
			// The combo model wraps the driverNames Vector itself.
			DefaultComboBoxModel model = new DefaultComboBoxModel(driverNames);
			driverCombo.setModel(model);
		} 
		driverCombo.setPreferredSize(fieldSize);
		driverCombo.setEditable(false);
		driverCombo.setSelectedIndex(0);
		// ItemSelectListener reacts when the user picks another driver suggestion.
		driverCombo.addActionListener(new ItemSelectListener(this));
		subpanel.add(label);
		subpanel.add(driverCombo);
		
		// The description field shows the path of the first driver entry; getDriverDescriptionName
		// later reads its first word.
		if(driverInfos != null && driverInfos.size() > 0) {
			String path = ((AttributeSpec) driverInfos.get(0)).getPath();
			driverDescriptionField.setText(path);
		}

		// driver field
		label = new JLabel("Driver:", SwingConstants.TRAILING);
		driverField = new JTextField();	
		driverField.setPreferredSize(fieldSize);
		driverField.setEditable(true);
		// Starts the editable driver field with the selected suggestion; connect reads this field,
		// not the combo.
		driverField.setText((String) driverCombo.getSelectedItem());
		subpanel.add(label);
		subpanel.add(driverField);
		
		// label for url combobox
		label = new JLabel("Url: ", SwingConstants.TRAILING);
		
		// The first driver's labels are appended to the urls Vector, which is also the model of
		// urlCombo below, so they appear after the registry's descriptions.
		if(driverInfos != null && driverInfos.size() > 0) {
			Vector tmpLabels = ((AttributeSpec) driverInfos.get(0)).getLabels();
			for(int i = 0; i < tmpLabels.size(); i++)
				urls.add(tmpLabels.get(i));
		}
		urlCombo = new JComboBox();
		if(urls != null) {
			DefaultComboBoxModel model = new DefaultComboBoxModel(urls);
			urlCombo.setModel(model);
		} 
		urlCombo.setEditable(true);
		urlCombo.setPreferredSize(fieldSize);
		subpanel.add(label);
		subpanel.add(urlCombo);
		
	    // Four rows of label and control: description, suggestions, driver and URL.
	    FlowNode.makeCompactGrid(subpanel, 4, 2, //rows, cols
                6, 6,
                6, 6);

		driverPanel.add(subpanel, BorderLayout.CENTER);
		return driverPanel;
	}

	/**
	 * Create tabbed pane to include JDBC/ODBC and Other driver options.
	 * @return content panel
	 */
	protected final JPanel createDatabasePanel()
	{
		// Builds the "Database Info" box, with a JDBC/ODBC tab at index 0 and an Other tab at
		// index 1. getSelectedDatabaseName and connect both branch on that tab index.
		JPanel infoPanel, tabPanel;
		infoPanel = new JPanel(new BorderLayout());
		infoPanel.setBorder(BorderFactory.createTitledBorder("Database Info"));
    	
	    JTabbedPane pane = new JTabbedPane();
	    // ResetFieldsChangeListener runs whenever the user switches tabs.
	    pane.addChangeListener(new ResetFieldsChangeListener(this)); 
	    
	    tabPanel = new JPanel(new BorderLayout());
	    JPanel jdbcPanel = new JPanel(new SpringLayout()); 
	    JButton button = new JButton("Browse");
	    
	    // Empty values until buildConnectionUrl or connect fills them.
	    databaseName = "";
	    driverClass = "";
	    
		JLabel jdbcLabel = new JLabel("Database Type: ", SwingConstants.TRAILING);
		databaseTypeCombo = new JComboBox(databaseTypes);
		databaseTypeCombo.setPreferredSize(fieldSize);
		// DbTypeListener receives the Browse button so it can act on it when the database type
		// changes.
		databaseTypeCombo.addItemListener(new DbTypeListener(this, button));
		jdbcLabel.setLabelFor(databaseTypeCombo);
		jdbcPanel.add(jdbcLabel);
		jdbcPanel.add(databaseTypeCombo);

		jdbcLabel = new JLabel("Server Name (Host):", SwingConstants.TRAILING);
		hostField = new JTextField();
		hostField.setPreferredSize(fieldSize);
		jdbcLabel.setLabelFor(hostField);
		jdbcPanel.add(jdbcLabel);
		jdbcPanel.add(hostField);
		// Host and port start read-only.
		hostField.setEditable(false);
		
		jdbcLabel = new JLabel("Port:", SwingConstants.TRAILING);
		portField = new JTextField();
		portField.setPreferredSize(fieldSize);
		jdbcLabel.setLabelFor(portField);
		jdbcPanel.add(jdbcLabel);
		jdbcPanel.add(portField);
		portField.setEditable(false);
		
		// label for databaseCombo
		jdbcLabel = new JLabel("Database Name:", SwingConstants.TRAILING);
		databaseCombo = new JComboBox();
		databaseCombo.setPreferredSize(fieldSize);
		jdbcLabel.setLabelFor(databaseCombo);
		jdbcPanel.add(jdbcLabel);
		Box bx = Box.createHorizontalBox();
		bx.add(databaseCombo);
		// BrowseFileListener is given the dialog, which carries fileExtension and
		// fileTypeDescription.
		button.addActionListener(new BrowseFileListener(this));
		bx.add(Box.createHorizontalStrut(5));
		bx.add(button);
		jdbcPanel.add(bx);
	   
		// for JDBC/ODBC type
		databaseTypeCombo.setSelectedIndex(0);
		// Set after the type combo is initialised, so the file browser defaults to .mdb files,
		// which match MS Access at index 0.
		fileExtension = "mdb";
		fileTypeDescription = "mdb file";	

	    // Four label and control rows: type, host, port and database name with its Browse button.
	    FlowNode.makeCompactGrid(jdbcPanel, 4, 2, //rows, cols
                6, 6,
                6, 6);
	    tabPanel.add(jdbcPanel, BorderLayout.CENTER);
	    
		pane.addTab("JDBC/ODBC", tabPanel);
		pane.addTab("Other", createDriverPanel());
		pane.setSelectedIndex(0);  
		// Stored only after both tabs exist; code that reads tabbedPane fails with a
		// NullPointerException if it runs before this method.
		tabbedPane = pane;
		infoPanel.add(tabbedPane, BorderLayout.CENTER);
		return infoPanel;
	}
	
    public void setConnected(boolean connected)
    {
        this.connected = connected;
    }

    public void logMessage(String message)
    {
    	messages.setMessage(message);
    }
    
    
	/**
	 * Get name of driver.
	 * @return driver name
	 */
	protected final String getDriverDescriptionName()
	{
		// Returns the trimmed description up to its first space; for " mydb.jar (local) " the
		// result is "mydb.jar".
		String text;
		text = driverDescriptionField.getText();
		if(text != null)
			text = text.trim();
		if(text != null)
			text = text.split(" ")[0];
		return text;
	}	
    
    /**
     * Return selected database name based on selected tab.
     * @return  databaseName
     */
    protected final String getSelectedDatabaseName()
    {
		// Tab 0 reads the Database Name combo, and any other tab uses the first word of the driver
		// description.
		if(tabbedPane.getSelectedIndex() == 0) 
			return (String) databaseCombo.getSelectedItem();
		else 
			return getDriverDescriptionName();
    }
     
    /**
     * Resets the user and database input controls of the dialog.
     */
    protected void clearFields()
    {
		// Resets the database, user and password inputs and the message line, then puts focus back
		// on the database combo.
		databaseCombo.setSelectedItem("");
	    userNameField.setText("");
	    passwordField.setText("");
        messages.setMessage("");		
	    databaseCombo.requestFocus();       
    }
    
    public void closeDialog()
    {
    	// Closes any open connector before disposing, so no connection outlives the dialog.
    	if(connector != null)
    		connector.close();
    	setConnected(false);
    	dispose();
    }
    
    /**
     * Test connection function
     * @throws SQLException 
     */
    public void connect()
    throws SQLException
    {
    	// build up connection URL based on panel selection
		if (tabbedPane.getSelectedIndex() == 0) { // JDBC/ODBC
			// If this returns early, no connection is tried.
			buildConnectionUrl();
			// buildConnectionUrl sets databaseName to null when no database name is selected; in
			// that case connect stops here and opens no connection.
			if(databaseName == null)
				return;
		} else {
			// On the Other tab the typed driver and the selected or typed URL are used as given,
			// trimmed only.
			driverClass = driverField.getText();
			if(driverClass != null)
				driverClass = driverClass.trim();
			url = (String) urlCombo.getSelectedItem();
			if(url != null)
				url = url.trim();
		}
		
		String tmpName = userNameField.getText();
		if(tmpName != null) tmpName = tmpName.trim();	
		
		// The password is copied into a String for the connector, then the char array from the
		// field is zeroed.
		char chs[] = passwordField.getPassword(); 
		String password = String.valueOf(chs);
		// clear password array
		for (int i = 0; i < chs.length; i++) {
			chs[i] = (char) 0;
		}
		// reset password field
		passwordField.selectAll();
		passwordField.requestFocusInWindow();
    	// Closes the previous connector first, so repeated tests do not leave earlier connections
    	// open.
    	if(connector != null)
    		connector.close();
    	connector = new DatabaseConnector(driverClass, url, tmpName, password, this);
		connection = connector.getConnection();
        // A null connection means the attempt failed: the error message is shown and connected
        // becomes false.
        if (connection != null){
        	connection.getMetaData().getDriverName();
	        messages.showError("");
	        if(statusLabel != null)
	        	statusLabel.setMessage("Connected");
            connected = true;
        } else{
			messages.showError("Cannot connect, please check the login details.");
			if(statusLabel != null)
				statusLabel.setMessage("Not Connected");
            connected = false;
        }
    }
    
    public void buildConnectionUrl()
    {
    	// Sets driverClass and url from the selected database type. It sets databaseName to null
    	// and returns when no name is selected.
    	databaseName = getSelectedDatabaseName();
	    if(databaseName == null) {
	    	messages.setMessage("Invalid databse name.");
			return; 	
		}
	    else 
	    	databaseName = databaseName.trim();
	    Object[] dbs;
	    if((dbs = databaseTypeCombo.getSelectedObjects()) == null) {
	    	messages.setMessage("Invalid database type.");
			return;	    	
	    }
	    String dbTypeSelected = (String) dbs[0];
	    // MS Access builds a read-only ODBC URL around dbFilePath; the trimmed database name is
	    // not part of this URL.
	    if(dbTypeSelected.equals(databaseTypes[0])) {
	    	driverClass = driverClasses[0];
			url = urlPrefixes[0] + "Driver={Microsoft Access Driver (*.mdb)};DBQ="	
			+ dbFilePath + ";" + "DriverID=22;READONLY=true}"; 
	    } else if(dbTypeSelected.equals(databaseTypes[1])) {
	    	// SQL Server quotes the database name with DataUtils.quoteName and combines it with
	    	// the host text, giving "jdbc:odbc:Driver={SQL Server};Server=" + host + ";Database="
	    	// + quoted name.
	    	databaseName = DataUtils.quoteName(databaseName);
	    	driverClass = driverClasses[0];
			url = urlPrefixes[0] + "Driver={SQL Server};Server="	
			+ hostField.getText() + ";" + "Database="+ databaseName;
	    } 
	    else if(dbTypeSelected.equals(databaseTypes[2]))	 {
	    	driverClass = driverClasses[2];
			url = urlPrefixes[2] +  hostField.getText() + ":"
			+ portField.getText() + "/" + databaseName;
	    }
	    else if(dbTypeSelected.equals(databaseTypes[3]))	 {
	    	driverClass = driverClasses[3];
			url = urlPrefixes[3] +  hostField.getText() + ":"
			+ portField.getText() + ":" + databaseName;
	    }
    }
    
    public void releaseResources()
    {
    	// Drops references to every control and setting so the dialog can be collected, closing
    	// the connector first.
    	preparator = null;
    	tabbedPane = null;
    	cancelButton = null;
    	testButton = null;
    	extraButton = null;
    	browseButton = null;
    	databaseCombo = null;
	    userNameField = null;
	    hostField = null;
	    portField = null;
    	databaseTypeCombo = null;
    	passwordField = null;
    	driverClass = null;
    	databaseName = null;
    	suggestionCombo = null;
    	url = null;
    	pathText = null;
        schemaName = null;
    	driverField = null;	// the field for entering the driver
        driverCombo = null;	// combo box for listing drivers    
        if(connector != null) {
        	connector.close();
        	connector = null;
        }
        connection = null;
        messages = null;
        fileExtension = null;
        fileTypeDescription = null;
        dbFilePath = null;
        fieldSize = null;
    	driverRegistry = null;	
    	// Each Vector is emptied in place from its last element, so any other holder of the same
    	// Vector also sees it empty.
    	if(driverInfos != null) {
    		for(int i = driverInfos.size() - 1; i >= 0; i--)
    			driverInfos.remove(i);
    		driverInfos = null;
    	}
    	if(driverNames != null) {
    		for(int i = driverNames.size() - 1; i >= 0; i--)
    			driverNames.remove(i);
    		driverNames = null;
    	}
    	if(urls != null) {
    		for(int i = urls.size() - 1; i >= 0; i--)
    			urls.remove(i);
    		urls = null;
    	}
        urlCombo = null;
        statusLabel = null;
        dispose();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
    	throw (T) thrown;
    }
}
