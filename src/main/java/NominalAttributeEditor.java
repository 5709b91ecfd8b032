import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** Editor panel for nominal attributes and their category values.
 *  The panel also holds the output settings for saving the result.
 */
final class NominalAttributeEditor {
 
	/** The first data source in the chain.
	 *  All subsequent data have the same set of attributes as this one.
	 */
	protected ProjectSettings sourceData = null;
	
	/** Input data for the current node.
	 */
	protected ProjectSettings inputData = null;
	
	/** Relation name taken from the source data.
	 */
	protected String relationName;
                       
    /** Array of all attributes in the current data source.
	 */
	protected Attribute[] allAttributes = null;
      
    /** Array of attributes to be processed here.
     */
    protected Attribute[] attributeList = null;
      
    /** Tables for displaying nominal attributes and their values.
     */
    private JTable nominalTable = null, attributeTable = null;

    /** For displaying error/information messages.
     */
    protected JLabel messageLabel = null;
    
    /** Sorter for the table of nominal attributes.
     */
    protected SortableTableModel nominalSorter = null;
    
    /** Attribute values for a selected attribute.
     */
    private SortableTableModel attributeSorter = null;
    
    /** Table data model for displaying nominal attributes and their categories.
     */
    protected AttributeTableModel12 nominalTableModel = null;
    
    /** Attribute values for a selected attribute.
     */
    private AttributeValueTableModel attributeTableModel = null;
      
    /** Display double values with this precision. */
    private NumberFormat numberFormat = NumberFormat.getNumberInstance();
    
    int attrIndex;
    
    /** Selected attributes in the table of nominal attributes.
     */
    private ArrayList nominalAttributes = null;
    
    /** Indices of nominal attributes in the table.
     */
    private ArrayList nominalIndices = null;
    
    /** Input file. Read values and characteristics 
	 *  of attributes from this file.
	 */
	File inputFile = null;
	
	/** Output file.
	 */
	File outputFile = null;
	
	/** Initial save file, if any.
	 */
	File initialFile = null;
	
	/** Workspace containing current parameters.
	 */
	FlowNode workspace = null;
	
	/** Prefix for the default output file name.
	 */
	private String changedNamePrefix = "chngNames_";
	
	/** Choose an output file.
	 */
	private FileChooserPanel outputFileChooser;
    
    /** Progress monitor for long operations.
     */
    StoppableProgressPanel progressHandler;
    
    /** Prints information and warning messages.
     */
    MessagePanel logger;
    
    /** Tabbed pane whose selected title is given to the workspace.
     */
    JTabbedPane tabbedPane;
	
	/** Sorted maps (value -> value code in the whole data set) for each attribute.
     */
    TreeMap[] sortedValueMaps;

    /** Panel with the export options.
	 */
	OutputOptionsPanel settingsPanel;

	String outputRelation;
	StatusLabel statusBar;
	String outputExtension;
	
	char quoteChar = '"';
	
	/** "Cancel" button.*/
	JButton cancelButton;
    
    /** "Save" button.*/
    JButton saveButton;
    
    /** "Apply" button.*/
    JButton applyButton;
	
    /** Worker thread for converting the dataset.
     */
    SwingWorker saveWorker;
    
	/** Takes information from the root node of the workspace,
	* creates a panel with a table of nominal attributes, a table
	* of attribute values and the output file settings, and returns it.
 	*/
    
    final JPanel buildPanel( ProjectSettings data, FlowNode wkspc,
		JTabbedPane tabPane, MessagePanel logger,
		StoppableProgressPanel progressHandler, StatusLabel statusBar,
        JButton saveButton, JButton cancelButton, JButton applyButton,
        File initialFile)
    {
		JPanel panel0;
		FlowNode root;
      
		this.inputData = data;
		this.workspace = wkspc;
				
		// Get data from the root node
		root = DataUtils.findSourceNode( workspace);
		// All settings below are read from a clone of the root node's output parameters; the data
		// passed in is only kept as inputData.
		ProjectSettings sets = (ProjectSettings) root.getOutParams().clone();
 
		this.inputFile = sets.getOutputFile();
		this.allAttributes = sets.getEntries();
		this.sourceData = sets;
		this.relationName = sets.getPrefix();
		tabbedPane = tabPane;
					
		// Create working copy of the attribute array
		attributeList = new Attribute[allAttributes.length];
		// Only the array is new; attributeList holds the same Attribute objects as allAttributes.
		for (int j = 0; j < allAttributes.length; j++)
			attributeList[j] = allAttributes[j];
		
		// Create a sorted map of values for each nominal attribute
 		sortedValueMaps = new TreeMap[ attributeList.length];
		// sortedValueMaps has one slot per attribute, and slots of non-nominal attributes stay
		// null.
		for (int j = 0; j < attributeList.length; j++)
		{
			if (!(attributeList[j].isNominal()) )
				continue;
			
			HashMap vals = attributeList[j].getValues();
			// The TreeMap keeps the entries of getValues() ordered by the comparator; keys that
			// the comparator finds equal collapse into one entry.
			sortedValueMaps[j] = new TreeMap( new NumericAwareComparator() );
			sortedValueMaps[j].putAll( vals);
		}
 
		// At most two fraction digits, so 3.14159 is shown as 3.14.
		numberFormat.setMaximumFractionDigits(2);
					 
		// Passed from the caller
		this.logger = logger;
		this.progressHandler = progressHandler;
		this.statusBar = statusBar;           
        this.saveButton = saveButton;
        this.cancelButton = cancelButton;
        this.applyButton = applyButton;
		this.initialFile = initialFile;
             
		// Create a main panel
		panel0 = new JPanel( new BorderLayout());
		
		// Subpanels will be stacked vertically:
		// top box will display the attribute tables,
        // bottom box will display the output settings
		Box topBox = Box.createVerticalBox();
		
		// Nominal attributes and their values side by side
		Box nomBox = Box.createHorizontalBox();
		// This creates nominalTableModel, which setData and save use, so buildPanel must run
		// before them.
		nomBox.add( buildNominalPanel() );
	    	
		// Subpanels will be stacked vertically
		Box attBox;
	    attBox = Box.createVerticalBox();
	    attBox.add( Box.createVerticalStrut( 10));
	    // Table for attribute values
		JPanel attPanel = new JPanel( new BorderLayout());
		attPanel.setBorder( new TitledBorder("Attribute Values"));
		// Make a dummy table - will be selected from the nominal attributes table later.
		attributeTableModel = new AttributeValueTableModel( this);
		attributeTable = new JTable();
	
		attributeTable.setModel( attributeTableModel);
		
		// Set column sizes
		final TableColumnModel colModel = attributeTable.getColumnModel();
		// Column setup runs only if the model reports columns, and then it takes at least three
		// (indices 0, 1 and 2).
		if ( colModel != null && colModel.getColumnCount() > 0 )
		{
			TableColumn column = colModel.getColumn(0);
			// Integer arithmetic, so a width of 75 gives a maximum of 60.
			column.setMaxWidth( 4*column.getWidth()/5);			
			column.setCellRenderer( new HeaderColumnRenderer( this));
				
			column = colModel.getColumn(2);
			column.setMaxWidth( column.getWidth());
			column.setCellRenderer( new HeaderColumnRenderer( this));
			
			// Set column editor color for values
			column = attributeTable.getColumnModel().getColumn(1);
			final JTextField editField = new JTextField();
			editField.setEditable( true);
			editField.setBackground( Color.yellow);
			column.setCellEditor( new DefaultCellEditor( editField));
		} // end if
		
		attributeTable.setPreferredScrollableViewportSize( new Dimension(400, 350));
		attributeTable.add(attributeTable.createToolTip());
		attPanel.add( new JScrollPane( attributeTable), BorderLayout.CENTER);
 
	
		messageLabel = new JLabel();
		messageLabel.setForeground( Color.red);
		attPanel.add( messageLabel, BorderLayout.SOUTH);
	
		attBox.add( attPanel);
		
		// Single selection applies only until showAttributes switches the value table to
		// multiple-interval selection.
		attributeTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION);
		attBox.add( Box.createVerticalStrut( 20));
		
		nomBox.add( attBox);
		topBox.add( nomBox);
	
		// Name output file
		String filePrompt = "Output File:";
		String newName, formatID;
        // Create panel with file selection tool
        outputFileChooser = new FileChooserPanel();
         
        // Panel with the output format options
		settingsPanel = new OutputOptionsPanel( allAttributes, inputFile, logger, outputFileChooser);
		
		// Create a panel to pick the target format
        Box savePanel = settingsPanel.createOutputPanel();
		 
		// Selected output format
		int formatIndex = settingsPanel.getFormatCombo().getSelectedIndex();
				
		// Set default delimiter
		String desc = sourceData.getDescription();
		// The default delimiter comes from the description of the source data.
		settingsPanel.setDelimiter( desc);
				
    	// The default name uses the "chngNames_" prefix and the short extension of the selected
    	// format, based on the input file.
    	newName = DataUtils.buildOutputFile (changedNamePrefix,
				 	settingsPanel.shortExtensionFor( formatIndex), inputFile).getName();
		formatID = settingsPanel.formatCode();
							 	               		
		// Add a file chooser to the panel
		JPanel filePanel = outputFileChooser.createFilePanelWithFilter (inputFile, newName, formatID, filePrompt);
		savePanel.add( filePanel);
		topBox.add( savePanel);
		
		panel0.add( topBox, BorderLayout.CENTER);
 
		return panel0;
	} // end buildPanel
      
  /** Reloads the attributes from the root node of the workspace
   *  if the workspace has not been processed; otherwise
   *  shows the current attribute list again.
   *  @param data ProjectSettings object for the current node
   */
  public final void setData( ProjectSettings data)
  {
  	// Before processing, everything is reloaded from the root node; afterwards the current working
  	// list is shown again.
  	if ( !workspace.isProcessed() )
  	{
  		this.inputData = data;
			
		// Get data from the root node
		FlowNode root = DataUtils.findSourceNode( workspace);
		ProjectSettings sets = (ProjectSettings) root.getOutParams().clone();
 
		this.inputFile = sets.getOutputFile();
		this.allAttributes = sets.getEntries();
		this.sourceData = sets;
		
		// The table model gets allAttributes, which holds the same objects as the attributeList
		// built next.
		nominalTableModel.setAttributes( this.allAttributes);
		
		// Create working copy of the attribute array
		this.attributeList = new Attribute[this.allAttributes.length];
		for (int j = 0; j < this.allAttributes.length; j++)
			this.attributeList[j] = this.allAttributes[j];
		
		// Create a sorted map of values for each nominal attribute
 		sortedValueMaps = new TreeMap[ attributeList.length];
		for (int j = 0; j < attributeList.length; j++)
		{
			if (!(attributeList[j].isNominal()) )
				continue;
			
			HashMap vals = attributeList[j].getValues();
			sortedValueMaps[j] = new TreeMap( new NumericAwareComparator() );
			sortedValueMaps[j].putAll( vals);
		}
    } // end if ( isProcessed())
    else
    {          		
		// Shows the existing working list without reloading the value maps.
		nominalTableModel.setAttributes( this.attributeList);
		nominalTableModel.fireTableDataChanged();
	}
  } // end setData
  
  /** Create a panel with the table of nominal attributes
   */
  private JPanel buildNominalPanel()
  {
  	final JPanel panel0 = new JPanel( new BorderLayout());
    panel0.setBorder( new TitledBorder("Nominal Attributes"));
    
    TableColumn column;
    final TableColumnModel colModel;
    
    // Prepare to split arrays
    final ArrayList selectedAtts = new ArrayList();
    final ArrayList atIndices = new ArrayList();
    final ArrayList restAtts = new ArrayList();
    final ArrayList restIndices = new ArrayList();
    
    // Split the attributes into two groups
    for (int j = 0; j < attributeList.length; j++)
    {
    	if ( attributeList[j].isNominal() )
    	{
    		selectedAtts.add( attributeList[j]);
    		atIndices.add( new Integer(j));
    	} // end if
    	else
    	{
    		restAtts.add( attributeList[j]);
    		restIndices.add( new Integer(j));
      	} // end else
    } // end for
                
    // The model receives all attributes, not only the nominal ones.
    nominalTableModel = new AttributeTableModel12( this, attributeList);
    nominalSorter = new SortableTableModel( nominalTableModel);
    nominalTable = new JTable( nominalSorter);
    // Gives the sorter the table header so that it can work with the column headers.
    nominalSorter.setTableHeader( nominalTable.getTableHeader());
    	
    nominalTable.setPreferredScrollableViewportSize( new Dimension(400, 350));
	
	// Set column sizes
	colModel = nominalTable.getColumnModel();
	// Only null is checked here, so the model must provide at least three columns.
	if ( colModel != null)
	{
		column = colModel.getColumn(0);
		// Integer arithmetic, so a width of 80 gives a maximum of 60.
		column.setMaxWidth( 3*column.getWidth()/4);			
		column.setCellRenderer( new NominalCellRenderer( this));
			
		column = colModel.getColumn(2);
		column.setMaxWidth( 4*column.getWidth()/5);			
		column.setCellRenderer( new NominalCellRenderer( this));
			
		// Set column editor
		column = nominalTable.getColumnModel().getColumn(1);
		final JTextField editField = new JTextField();
		editField.setEditable( true);
		editField.setBackground( Color.yellow);
		column.setCellEditor( new DefaultCellEditor( editField));
	} // end if
	  
    // Construct table for nominal attributes
	panel0.add( new JScrollPane( nominalTable), BorderLayout.CENTER);
	nominalTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
	
	final ListSelectionModel rowSM = nominalTable.getSelectionModel();
    // Row selection changes in the nominal table are passed to SelectionRowListener.
    rowSM.addListSelectionListener( new SelectionRowListener( this) );
    
	return panel0;
  } // end buildNominalPanel
  
  /** Update the list of attribute values 
   *		when another attribute has been selected.
   */
  public final void showAttributes( Attribute[] attributes, int selectedColumn)
  {
  	// Repeat construction of the table to unselect previous values
   	attributeTableModel = new AttributeValueTableModel( this, attributes, selectedColumn);
	attributeSorter = new SortableTableModel( attributeTableModel);
	attributeTable.setModel( attributeSorter);
		
	// Set column sizes
	final TableColumnModel colModel = attributeTable.getColumnModel();
	// With no columns the method returns early, and the editor, header link and selection listener
	// are not set.
	if ( colModel == null || colModel.getColumnCount() == 0 )
		return;
	
	TableColumn column = colModel.getColumn(0);
	column.setMaxWidth( 4*column.getWidth()/5);			
	column.setCellRenderer( new HeaderColumnRenderer( this));
				
	column = colModel.getColumn(2);
	column.setMaxWidth( column.getWidth());			
	column.setCellRenderer( new HeaderColumnRenderer( this));
			
	// Set column editor color for values
	column = attributeTable.getColumnModel().getColumn(1);
	final JTextField editField = new JTextField();
	editField.setEditable( true);
	editField.setBackground( Color.yellow);
	column.setCellEditor( new DefaultCellEditor( editField));
	// The sorter is linked to the header after setModel and the column setup.
	attributeSorter.setTableHeader( attributeTable.getTableHeader());

	// Several value rows may be selected here, unlike the single selection set in buildPanel.
	attributeTable.setSelectionModel( new DefaultListSelectionModel());
	attributeTable.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	final ListSelectionModel rowSM = attributeTable.getSelectionModel();
	// Value row selections are passed to EmptySelectionListener.
	rowSM.addListSelectionListener( new EmptySelectionListener( this) );
  } // end showAttributes
  
  /** Check the output file and start saving
   *  the edited data in a worker thread.
   */
  public final void save() throws IOException
  {
    logger.setMessage("");
    // Fails before touching the workspace or the output file when the table has no rows.
    if ( nominalTableModel.getRowCount() == 0)
	{
    	throw new IOException  ("There are no nominal (categorical) attributes in the file.");
	}
    
    // Get the public title for the tab
	int index = tabbedPane.getSelectedIndex();
	// The subtitle is set before the output file is checked, so it stays set even if the checks
	// below throw.
	workspace.setSubtitle( tabbedPane.getTitleAt( index) );
         		
		// Determine output file name for converted information
		outputFile = outputFileChooser.getSelectedFile();
		if ( outputFile == null) throw new IOException ("Invalid output file name.");
		
		if ( outputFile.exists() )
	    {
	    	// Paths are compared ignoring case, and only when the output file already exists.
	    	if ( outputFile.getCanonicalPath().equalsIgnoreCase( inputFile.getCanonicalPath()))
	    	{
				final String msg = "<html>Output file cannot be the same as input file." +
					"<br>Please change output file name " + outputFile.getName() + ".</html>";
				throw new IOException(msg);
			}
	        
        	final String msg = "<html>File " + outputFile.getName() + " already exists." +
        		"<br>" + "Overwrite?" + "</html>";
        		
        	final int choice = DataUtils.confirm( msg);
			// Only an explicit YES goes on and overwrites; any other answer aborts.
			if ( choice != JOptionPane.YES_OPTION)
       			return;          		
		} // end if already exists
			
		// Make sure that the user may actually write a file
		outputFile.setWritable( true );
    // Reset the note of the workspace
    workspace.setNote( "" );      
	
    // Get the data format and delimiter for saving output
    outputRelation = settingsPanel.formatCode();
    outputExtension = settingsPanel.getDelimiter();
    
    progressHandler.reset();
	
	statusBar.setMessage( "Processing, please wait ...");
	// Apply stays disabled; nothing in this method enables it again.
	applyButton.setEnabled( false);
	
	// An earlier worker is only dereferenced, not cancelled.
	if ( saveWorker != null )
		saveWorker = null;
    saveWorker = new ConvertWorker( this);
    // Listen for events from the worker
    saveWorker.addPropertyChangeListener( new TaskProgressListener7( this) );
    // Start the worker
    saveWorker.execute();
  } // end save
  
  /** Discard unnecessary fields when this dialog is not needed
   */
  public final void release()
  {
  	sourceData = null;
	inputData = null;
	// attributeList shares its objects with allAttributes, so each attribute is cleared twice.
	if ( allAttributes != null )
	{
  		for (int i = 0; i < allAttributes.length; i++)
  			allAttributes[i].clear();
		allAttributes = null;
	}
	if ( attributeList != null )
	{
  		for (int i = 0; i < attributeList.length; i++)
  			attributeList[i].clear();
		attributeList = null;
	}
  	
	if ( nominalTableModel != null )
	{
		nominalTableModel.clear();
  		nominalTableModel = null;
	}
    nominalSorter = null;
 	nominalTable = null;
	if ( attributeTableModel != null )
	{
    	attributeTableModel.clear();
  		attributeTableModel = null;
	}
    attributeSorter = null;
    attributeTable = null;
    messageLabel = null;
    // buildPanel does not recreate numberFormat, so this object cannot be built again after
    // release.
    numberFormat = null;
    inputFile = null;
    outputFile =  null;
    workspace = null;
    changedNamePrefix = null;
    outputFileChooser = null;
    progressHandler = null;
    logger = null;
    tabbedPane = null;
    saveWorker = null;
  } // end release   
      
} // end class NominalAttributeEditor
