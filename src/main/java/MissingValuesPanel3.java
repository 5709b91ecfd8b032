import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** Implements a panel for removing attributes by identifying missing values. */
final class MissingValuesPanel3 extends AttributeSelectionPanel3
{
	/** Array containing the indices of attributes with missing values. */
	ArrayList missingIndices;

	/** Table model containing attributes with missing values. */
	AttributeTableModel13 missingModel;
	
	/** Constructor. */
	public MissingValuesPanel3()
	{
	}

	/**
	 * Initializes the inputs to the data cleaning panel.
	 * @param ps properties object for the data to be cleaned
	 * @param pc second properties object passed to the superclass
	 */
	public final void setInputs( final ProjectSettings ps, 
		final ProjectSettings pc )
	{	
		// set inputs in the superclass
		super.setInputs( ps, pc );
		
		// construct an array of indices identifying columns with missing values
		missingIndices = collectMissingIndices( dataAttributes );
		
		// if the controller is filtering, construct a name filter panel
		if( controller.isProcessed() ) {
			
			// When filtering, only the name filter is rebuilt, and the preview below is left
			// untouched.
			if( filter != null ) {
				
				// construct a new name filter panel
				new AttributeFilter( (ColumnConfig)filter );
				nameFilter = new AttributeSetupPanel( (ColumnConfig)filter, baseDataSet );
				
			}
			
			return;
			
		}
		
		// otherwise update the table model of missing values
		
		// reset the table model
		if( missingModel != null ) {
			
			// The model exists only after createPanel has run, so before that there is nothing to
			// reload.
			missingModel.reloadAttributes( 
				dataAttributes, missingIndices );
			
		}
	
		// clear the preview field
		previewField.setText( "" );
		
		// clear the preview table
		tableModel = new ValueCountTableModel();
		// A fresh empty model clears any values left from the previously shown attribute.
		table.setModel( (ValueCountTableModel)tableModel );
		((ValueCountTableModel)tableModel).fireTableDataChanged();

	}
	
	/**
	 * Creates the main control panel containing a list of attributes with
	 * missing values and an attribute preview.
	 * @return main control panel
	 */
	protected final JPanel createPanel()
	{
		// create a panel
		final JPanel outerPanel = new JPanel( new GridLayout( 2, 1 ) );
		
		// create a panel for attribute labels
		final JPanel attributePanel = new JPanel( new BorderLayout() );
		
		// set the default border
		attributePanel.setBorder(
			new TitledBorder( "Attributes Containing Missing Values" )
		);
		
		// construct a table containing the names of attributes with missing
		// values
		missingIndices = collectMissingIndices( dataAttributes );
		// isReady and showAttribute read column 1 of this model as the attribute index and column
		// 7 as the selection flag. Row r must match missingIndices entry r.
		missingModel = new AttributeTableModel13( this, dataAttributes,
			missingIndices );
		sorter = new SortableTableModel( missingModel );
		attributeTable = new JTable( sorter );
		attributeTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		
		// connect the table to the column model
		sorter.setTableHeader( attributeTable.getTableHeader() );
		
		// set the table size
		attributeTable.setPreferredScrollableViewportSize( rowSize );
		
		// get the table column model
		final TableColumnModel tcm = attributeTable.getColumnModel();
		
		// set the column widths
		if( tcm != null && tcm.getColumnCount() > 0 ) {
			
			// set the name column size
			final TableColumn nameColumn = tcm.getColumn( 0 );
			// Integer arithmetic, e.g. a width of 75 gives a maximum of 50.
			nameColumn.setMaxWidth( 2 * nameColumn.getWidth()/3 );
			final TableCellRenderer renderer = new HighlightCellRenderer3( this );
			nameColumn.setCellRenderer( renderer );

			// set the second column size
			final TableColumn secondColumn = tcm.getColumn( 1 );
			secondColumn.setMaxWidth( 2 * secondColumn.getWidth()/3 );
			
			// set the third column size
			final TableColumn thirdColumn = tcm.getColumn( 2 );
			// Widens the third column to at least three times its current width, e.g. 40 becomes
			// 120.
			thirdColumn.setMinWidth( 3 * thirdColumn.getWidth() );
			
			// loop through the individual table columns to set the renderer
			for( int i = 0; i < tcm.getColumnCount(); i++ ) {
				
				// get the renderer for each table column
				final TableColumn column = tcm.getColumn( i );
				final TableCellRenderer rend = createHeaderRenderer();
				column.setHeaderRenderer( rend );
				
			}
			
		}
				
		// create a scrollable pane
		final JScrollPane scrollPane = new JScrollPane( attributeTable );
		
		attributePanel.add( scrollPane, BorderLayout.CENTER );
		
		// construct a button panel
		final JPanel buttonPanel = createButtons();
		final Box buttonBox = Box.createHorizontalBox();
		buttonBox.add( buttonPanel );
		attributePanel.add( buttonBox, BorderLayout.SOUTH );
		
		// create a window fill box
		final Box fillBox = Box.createVerticalBox();
		fillBox.add( attributePanel );
		
		// add a mouse listener to the attribute table
		mouseListener = new RowSelectListener( this );
		attributeTable.addMouseListener( mouseListener );
		
		// count the selected attributes
		for( int i = 0; i < missingIndices.size(); i++ ) {
			
			// The loop bound uses missingIndices.size(), which relies on the model having one row
			// per entry.
			if( ( (Boolean)missingModel.getValueAt( i, 7 ) ).booleanValue() ) {
				
				selectedCount++;
				
			}
							
		}
		// selectedCountField exists only after createButtons, which also reset selectedCount to 0
		// before this count.
		selectedCountField.setText( Integer.toString( selectedCount ) );
		
		// construct a panel with a text field to display the selected
		// attribute
		previewField = new JTextField( 30 );
		previewField.setEditable( false );
		previewField.setBackground( Color.white );
		previewField.setForeground( Color.blue );
		final JPanel nameLabelPanel = new JPanel();
		nameLabelPanel.add( new JLabel( "Attribute Name: " ) );
		nameLabelPanel.add( previewField );
		
		// construct a preview table
		table = new JTable( new ValueCountTableModel() );
		table.setPreferredScrollableViewportSize( previewSize );
		final JScrollPane previewTablePane = new JScrollPane( table );

		// construct a new panel to hold the preview panel
		final JPanel finalPanel = new JPanel();
		finalPanel.setLayout( new BorderLayout() );
		finalPanel.add( nameLabelPanel, BorderLayout.NORTH );
		finalPanel.add( previewTablePane, BorderLayout.CENTER );
		
		// set the default border
		finalPanel.setBorder(
			new TitledBorder( "Attribute Preview" )
		);
		
		// create a box to store the final GUI
		final Box previewBox = Box.createHorizontalBox();
		previewBox.add( Box.createHorizontalStrut( 100 ) );
		previewBox.add( finalPanel );
		previewBox.add( Box.createHorizontalStrut( 100 ) );
		
		// construct the final panel
		outerPanel.add( attributePanel );
		outerPanel.add( previewBox );
		
		// The panel is still returned when empty; the user is only warned.
		if( missingModel.getRowCount() == 0 ) {
			
			messagePanel.showWarning( "There are no missing values in the data set." );
			
		}
		
		return outerPanel;
	}
	
	/** Processing completed.  Updates the attribute preview table. */
	public final void run()
	{
		// update the preview
		updatePreview();
	}
	
	/** Processing cancelled. */
	public final void cancel()
	{
	}
	
	/** 
	 * Resets the panel.
	 * @param n new data set size
	 */
	public final void setLimit( final long n )
	{
		if( missingModel != null ) {
			
			missingModel.setAttributes( dataAttributes, missingIndices );
			
			// update the preview
			updatePreview();
			
		}
	}
	
	/** Resets the panel. */
	public final void refresh()
	{
	}
	
	/** Resets the panel. */
	public final void reset()
	{
		if( missingIndices != null ) {
			
			for( int i = 0; i < missingIndices.size(); i++ ) {
				
				missingIndices.remove( i );
				
			}
			missingIndices = null;
			
		}
		
		if( missingModel != null ) {
			
			missingModel.clear();
			missingModel = null;
			
		}
		
		// The subclass state is cleared before the superclass resets.
		super.reset();
	}
	
	/**
	 * Creates a panel containing a text field showing the number of selected
	 * values with buttons to deselect or select all attributes.
	 * @return panel containing selection-related controls
	 */
	protected final JPanel createButtons()
	{
		// create a panel to store the label and text field
		final JPanel subPanel = new JPanel();
		final JLabel label = new JLabel( "Selected: " );
		selectedCountField = new JTextField( 5 );
		selectedCountField.setEditable( false );
		selectedCount = 0;
		final JButton deselect = new JButton( "Deselect All" );
		deselect.addActionListener( new ClearSelectionListener3( this ) );
		final JButton selectAll = new JButton( "Select All" );
		selectAll.addActionListener( new SelectAllListener7( this ) );
		subPanel.setLayout( new FlowLayout( FlowLayout.RIGHT ) );
		subPanel.add( label );
		subPanel.add( selectedCountField );
		subPanel.add( deselect );
		subPanel.add( selectAll );
		
		// create the final panel
		final JPanel panel = new JPanel();
		panel.setLayout( new BoxLayout( panel, BoxLayout.X_AXIS ) );
		panel.setBorder( BorderFactory.createEmptyBorder( 0, 10, 10, 10 ) );
		panel.add( Box.createHorizontalGlue() );
		panel.add( subPanel );
		panel.add( Box.createRigidArea( new Dimension( 10, 0 ) ) );
		
		return panel;
	}
	
	/**
	 * Constructs an array containing column indices identifying columns with
	 * missing values.
	 * @param atts list of data set attributes
	 * @return array containing reference indices into the attributes
	 */
	private static ArrayList collectMissingIndices( final Attribute[] atts )
	{
		// create an array for storing the attribute indices
		final ArrayList indices = new ArrayList();
		
		// iterate over the special attribute array
		for( int i = 0; i < atts.length; i++ ) {
			
			// any column with a missing count greater than zero is added.
			if( atts[i].getMissingCount() > 0 ) {
				
				// Boxed as Integer so that isReady can find it with indexOf, which compares by
				// equals.
				indices.add( new Integer( i ) );
				
			}
			
		}
		
		return indices;
	}
	
	/**
	 * Shows the statistics for a single attribute. 
	 * @param index attribute row index
	 * @param tf text field containing the attribute name
	 */
	protected final void showAttribute( final int index, final JTextField tf )
	{
		 // if the table model has not been set up then exit
		if( missingModel == null ) {
			
			return;
			
		}
		
		int i;
		String attributeName;
		Integer ndx;
		
		 // if the table model is empty then exit
		if( missingModel.getValueAt( index, 1 ) == null ) {
			
			// A null index in column 1 means there is no row to show.
			return;
			
		}
	   
	      // get the attribute name
		
		ndx = (Integer)missingModel.getValueAt( index, 1 );
		i = ndx.intValue();
		attributeName = dataAttributes[i].getName();
		
		 // update the text field
		tf.setText( attributeName );
		
		 // get the last data set modification time
		duration = dataSet.getLastModified();
		
		 // if the attribute is numeric, then display its value table

		if( dataAttributes[i].isNumeric() == true ) {
			
			// A numeric attribute shows nothing unless the last-modified value is positive.
			if( duration > 0L ) {
				
				showValueTable( dataSet, i, (int)duration );
				
			}
			
		}
		
		 // otherwise display the attribute statistics
		else {
			
			showStatistics( dataSet, i );
			
		}
		
	}
	
	/**
	 * Determines whether processing can proceed to the next step.
	 * @return true if processing can proceed; otherwise false
	 */
	public final boolean isReady()
	{	
		// set an initial value for the status message
		messagePanel.setMessage( "" );
		
		// if the model is non-null and non-empty
		if( missingModel != null && missingModel.getRowCount() != 0 ) {
			
			// make sure we have not selected all the attributes in the table:
			if( missingModel.getRowCount() > 0 &&
				selectedCount == missingModel.getRowCount() ) {
				
				// tell the user
				messagePanel.showWarning(
					"Cannot remove all attributes!" );
				
				// The check covers only rows in the missing-values table. Selecting every one of
				// them blocks the step.
				return false;
				
			}
			
			// get the selected tab index
			final int index = tabbedPane.getSelectedIndex();
		
			// create the array of removed column indices
			missingIndices = collectMissingIndices( dataAttributes );
			final ArrayList useableIndices = new ArrayList();
			int ndx;
			
			// see which columns have been included the selection
			for( int i = 0; i < dataAttributes.length; i++ ) {
				
				// Kept indices come out in ascending attribute order. For example, with 5
				// attributes, missing {1,3} and row 3 selected, the result is {0,1,2,4}.
				final Integer refIndex = new Integer( i );
				
				// get the index of this reference index in the
				// missing model
				ndx = missingIndices.indexOf( refIndex );
				
				// if the index is not in the list then it has no missing
				// values and is kept
				if( ndx == -1 ) {
					
					useableIndices.add( refIndex );
					
				}
				
				// otherwise keep the attribute if it is not selected
				else if( ( (Boolean)missingModel.getValueAt( ndx, 7 ) ).
					booleanValue() == false ) {
					
					// ndx indexes missingModel directly, not the sorter, so sorting the view does
					// not change which row is read.
					ndx = ( (Integer)missingModel.getValueAt( ndx, 1 ) ).
						intValue();
					
					useableIndices.add( new Integer( ndx ) );
					
				}
				
			}
			
			// update the selected indices in the name filter
			selectedIndices = useableIndices;
			
			controller.setSubtitle( tabbedPane.getTitleAt( index ) );
			
			// update the final filter
			filter = (ColumnConfig)createResult();
			// createResult must run after selectedIndices is assigned above.
			controller.setNodeModel( filter );
	
			// update the key prefix
			controller.setNote( attributeKeyPrefix );
			
			// create the final array of selected indices
			final Attribute[] selectedAttributes = new Attribute[selectedIndices.size()];
			
			// iterate over the useable columns
			for( int i = 0; i < selectedIndices.size(); i++ ) {
				
				final int k = ( (Integer)selectedIndices.get( i ) ).intValue();
				
				// selectedAttributes keeps the same order as selectedIndices.
				selectedAttributes[i] = dataAttributes[k];
				
			}
			
			// set the attributes of the base data set
			baseDataSet.setEntries( selectedAttributes );
			
			
			 // create a name filter panel
			new AttributeFilter( (ColumnConfig)filter );
			// Built after baseDataSet has received only the kept attributes.
			nameFilter = new AttributeSetupPanel( (ColumnConfig)filter,
				baseDataSet );
			
			 // update the filter input
			filter.setInput( baseDataSet );
			
			 // update the filter input again
			filter.setInput( baseDataSet );
			
			 // update the input of the controller
			controller.setOutParams( baseDataSet );
			
			 // disable all tabs except the selected one
			final int tabCount = tabbedPane.getTabCount();
			// Locks the user to the current tab once the selection is committed.
			final int tab = tabbedPane.getSelectedIndex();
			for( int i = 0; i < tabCount; i++ ) {
				
				if( tab != i ) {
					
					tabbedPane.setEnabledAt( i, false );
					
				}
				
			}
			
		}
		
		// if the model is empty, inform the user
		else {
			
			// tell the user
			messagePanel.setMessage(
				"There are no missing values in the data set." );
			
		}
		
		// Also returns true when there are no missing values, so the step can proceed.
		return true;

	}

	/** Does nothing. */
	public final void rebuild()
	{		
	}
  
}
