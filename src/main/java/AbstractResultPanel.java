import java.awt.Component;
import java.awt.Dimension;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * This abstract superclass provides the main event handler for processing commands and data exchange
 * between the user interface and shuffling generator.
 */
abstract class AbstractResultPanel 
{			
	/** The reference to the data object that is representing raw inputs. */
	private ProjectSettings sourceData;
	
	/** The reference to the data object that is representing processed inputs. */
	protected ProjectSettings shuffledData;
			
	/** The reference to the component that serves as the owner for the visual elements of the class. */
	protected Component ownerComponent;
				
	/** The main output pane which holds tabs with scrollable panels. */
	protected JTabbedPane tabs;
	
	/** The list of attributes for this component. */
	protected Attribute attributes[];
	
	/** The center panel that holds the data table. */
	protected JTable table;
	
	/** The sortable model of the table. */
	protected SortableTableModel statusBar;
	
	/** The data table model object that is constituting the table. */
	protected AbstractTableModel tableModel;
	
	/** The number of columns that are added for table display. */
	protected int columnCount;
	
	/** The default field for displaying results (optional). */
	protected JTextField inputField;
	
	/** The name of the result panel. */
	protected String title;
	
	/** The local copy of the global format options selected in the main dialog. */
	protected FlowNode options;
	
	
	/** The formatter object used to print numerical values with the specified number of digits. */
	private NumberFormat numberFormat = NumberFormat.getNumberInstance();
	
	/** The list of indices for attributes involved in in the calculation. */
	protected ArrayList selectedIndices = null;
	
	/** The list of data cells constituting the table body. */
	protected Object cells[][];
	
	/** The composite score of the result. */
	protected double score = 0.0;
		
	/** The number of attributes in the transform node. */
	private int attributeCount;
		
	/** The object that transforms the attribute values. */
	protected ScalerAttributeSet shuffleEngine;
		
	/** The settings of the result. */
	protected ScaleSettings resultPanel = null;
		
	/** The reference to the dataset composite node containing the transform. */
	protected DatasetInfo result;
		
	/** The optional panel for displaying progress messages. */
	protected MessagePanel task;
	
	/** The calculated fixed size of the result panel. */
	protected Dimension size;
	
	/** The container for extra columns if they were requested by the optimizer. */
	protected ArrayList extraColumns;
	
	/** The full list of numerical attributes for this component. */
	protected Attribute allAttributes[];
	
	/**
	 * Builds the client service panel for the single scenario of multiple data processing 
	 * generator and gives references of the owner window and local help panel to the handler.
	 *
	 * @param	shuffledData		the data whose attributes are listed
	 * @param	sourceData			the second data source for this node
	 * @param	optionTree			the configuration options form the menu bar
	 * @param	title				the title of this node
	 * @param	width				the width used to size the panel
	 * @param	height				the height used to size the panel
	 * @param 	ownerComponent		the main frame that owns this component	
	 * @param	task				the panel for progress messages
	 * @param	refreshButton		not used
 	 * @return	JPanel				the configured panel for display
	 */ 
	final JPanel initialize(ProjectSettings shuffledData, ProjectSettings sourceData, 
							FlowNode optionTree, String title, int width,
							int height, Component ownerComponent, MessagePanel task,
							JButton refreshButton)
	{	
		this.sourceData = shuffledData;
		this.shuffledData = sourceData;
		this.ownerComponent = ownerComponent;
		// Counts all entries, not only the numeric ones listed in selectedIndices.
		attributeCount = shuffledData.getEntries().length;
		options = optionTree;
		this.title = title;		
				
		// The panel takes 85% of the width and 40% of the height, truncated: 1000x800 gives
		// 850x320.
		size = new Dimension((int)((double)width * 0.85),(int)((double)height * 0.4));
					
		// obtain the references to data containers for faster access
				
		attributes = shuffledData.getEntries();
		String prefix = shuffledData.getPrefix().trim();
		
		selectedIndices = new ArrayList();
		// selectedIndices lists the positions of the numeric attributes in entry order. buildCells
		// uses its size as the row count.
		for (int i = 0; i < attributes.length; i++)
		{
			if (attributes[i].isNumeric())
			{
				selectedIndices.add(new Integer(i));
			}
		}
		
			
				
		// initialize the table formatter
		numberFormat.setMaximumFractionDigits(2);

		// initialize the uninitialized progress panel that may be used by implementation
		this.task = task;	
		
		// invoke the initialization routine	
		JPanel mPanel = createPanel();			
		// The panel comes from the subclass, which runs after all fields above are set.
		return mPanel; 
	}
	
	/**
	 * Refreshes the attributes and numeric indices without rebuilding the panel. attributeCount
	 * keeps the value set by initialize.
	 */
	public void setData(ProjectSettings shuffledData, ProjectSettings sourceData)
	{
		this.sourceData = shuffledData;
		this.shuffledData = sourceData;
		// obtain the references to data containers for faster access
		
		attributes = shuffledData.getEntries();

		selectedIndices = new ArrayList();
		for (int i = 0; i < attributes.length; i++)
		{
			if (attributes[i].isNumeric())
			{
				selectedIndices.add(new Integer(i));
			}
		}				
		
	}
	
	/**
	 * The subclass receives the selected attributes and source information and sets up its own
	 * state.
	 */
	public abstract void configure(Attribute[] selectedAttribtues, ArrayList sourceInfo);
		
	/**
	 * This public interface lets the client apply a transform to a dataset.
	 *
	 * @param	oldKeys				the original values of data points attribute
	 * @return	newValues			the transformed values of the selected attribute
	 */
	public final String[] shuffleValues(String[] oldKeys)
	{
		// shuffleEngine has no initial value. A subclass must set it before this method is called.
		return shuffleEngine.transformNames(oldKeys);
	}
		
	/**
	 * Constructs the list of data rows for the selected attributes and the current column count.
	 *
	 * @return	the table cells
	 */
	protected final Object[][] buildCells()
	{		
		// Rows are the numeric attributes and columns come from columnCount, which the subclass
		// sets.
		return createCells(selectedIndices.size(), this.columnCount);		
	}	
	
	/**
	 * This is the helper routine that is capable of reconstructing the state of the transform
	 *
	 * @return	TreeNode			the internal node of the transform tree
	 */
	protected final TreeNode createResult()
	{
			
		// obtain the name of the current selection for descriptive labelling
		
		tabs = ((ScaleFrame)ownerComponent).getTransformTabs();
		// ownerComponent must be a ScaleFrame with a selected tab. With no tab selected the index
		// is -1, and getTitleAt throws.
		int index = tabs.getSelectedIndex();
		String key = tabs.getTitleAt(index);
		
			
		// The cells are rebuilt on every call, so the result reflects the current selection.
		DatasetInfo datasetInfo = new DatasetInfo(this.sourceData, this.shuffledData, selectedIndices,
								 buildCells(), extraColumns, key, this.title, score, attributeCount);
			
		return (datasetInfo);	
	}
			
	/**
	 * This method gives all references to the objects back to the garbage collector. 
	 */
	public void dispose()
	{
		// After dispose the instance cannot be initialized again: numberFormat is null, and
		// initialize would fail on it.
		sourceData = null;
		shuffledData = null;
		ownerComponent = null;
		tabs = null;
		if (attributes != null)
		{
			for (int i = 0; i < attributes.length; i++)
			{
				// Each attribute is cleared before the array reference is dropped.
				attributes[i].clear();
			}
			attributes = null;
		}
		inputField = null;
		title = null;
		options = null;
		numberFormat = null;
		selectedIndices = null;
		cells = null;
		shuffleEngine = null;
		resultPanel = null;
		result = null;
		task = null;
	}
	
	/**
	 * This method creates the centered renderer for the column headers of the table
	 *
	 * @return	the alignment table renderer 
	 */
	protected final TableCellRenderer createHeaderRenderer()
	{
		// The renderer is given this panel and is centered here, so every header built through
		// this method looks the same.
		ThemedHeaderRenderer renderer = new ThemedHeaderRenderer(this);
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		return renderer;
	}
		
	/**
	 * This is the helper callback method that builds the table cells.
	 *
	 * @param	rowCount				the number of rows to initialize
	 * @param	columnCount				the number of columns to initialize
	 */
	protected abstract Object[][] createCells(int rowCount, int columnCount);
	
	
	/**
	 * This is the helper routine that builds the panel for display.
	 *
	 * @return	panel					the configured panel for display
	 */
	protected abstract JPanel createPanel();
	
	
	/**
	 * This method returns the readiness of this object to compute a composite score.
	 *
	 * @return	boolean					true if this object can compute a composite
	 */
	protected abstract boolean isReady();
}
