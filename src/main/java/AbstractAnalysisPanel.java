/*
 * Base for analysis panels. initialize copies the datasets, controller, tab pane and message panel
 * into fields, derives attribute index lists, and only then asks the subclass to build its GUI
 * through createPanel. The index lists come from the entries of the first dataset: indices holds
 * every position, filterIndices the numeric ones and allIndices the nominal ones. setData swaps
 * datasets later without rebuilding those lists, and reset drops every reference so the panel can
 * be released.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

// Defines a parent panel for all analysis panels
abstract class AbstractAnalysisPanel extends AttributeSelector
{
    protected ProjectSettings data;
    protected ProjectSettings secondData;
    protected Component parentComponent;
    protected Attribute[] dataAttributes;
    protected int processedCount = 0;
    protected int selectedCount = 0;
    protected JTextField countField;
    protected JTabbedPane tabPane;
    protected FlowNode settings;
    private NumberFormat numberFormat = NumberFormat.getNumberInstance();
    protected String title;
    protected ArrayList filterIndices;
    protected ArrayList allIndices;
    protected ArrayList indices;
    protected int attributeCount;
    protected String dataName;
    protected ValueReplacer toolbar;
    protected PreparedTableModel chartData;
    protected DataTableInfo resultModel;
    protected MessagePanel listener;
    protected Dimension preferredSize;
    
    
    
    // creates and populates the panel
    final JPanel initialize
    ( 
        ProjectSettings data, 
        ProjectSettings secondData, 
        FlowNode controller,
        String title,
        int maxWidth, 
        int maxHeight,
        Component parentComponent, 
        JTabbedPane tabPane, 
        MessagePanel messagePanel, 
        StoppableProgressPanel progressPanel 
    )
    {
        // dataAttributes is assigned before the index helpers run, because getEnabledIndices and
        // getAggregatableIndices read it to classify each position.
        this.data = data;
        this.dataName = data.getPrefix();
        this.secondData = secondData;
        this.title = title;
        // Preferred size is 85% of the width and 20% of the height, truncated; for a 1000 by 800
        // area that gives 850 by 160.
        this.preferredSize = new Dimension( 
            (int)(0.85 * maxWidth), 
            (int)(0.2 * maxHeight) 
        );
        this.parentComponent = parentComponent;
        this.tabPane = tabPane;
        // Fields differ from the parameters: controller is stored in settings and messagePanel in
        // listener.
        this.settings = controller;
        this.listener = messagePanel;
        this.dataAttributes = data.getEntries();
        // For attributes [nominal, numeric, nominal] this yields indices [0, 1, 2], filterIndices
        // [1] and allIndices [0, 2]; an attribute that is neither lands only in indices.
        this.indices = indexList( this.dataAttributes ); 
        this.filterIndices = getAggregatableIndices( this.indices );
        this.allIndices = getEnabledIndices( this.indices );
        this.attributeCount = data.getEntries().length;
        // Limits formatted numbers to two decimals, so 3.14159 prints as 3.14.
        this.numberFormat.setMaximumFractionDigits(2); 
        
        // create GUI
        JPanel panel = this.createPanel();
        return panel;
    }
    
    
    
    
    // Creates this panel's GUI
    protected abstract JPanel createPanel();
    
    
    
    // setter for data
    public void setData( ProjectSettings data, ProjectSettings secondData )
    {
        // Only dataAttributes is refreshed; indices, filterIndices, allIndices, attributeCount and
        // dataName still describe the dataset given to initialize.
        this.data = data;
        this.secondData = secondData;
        this.dataAttributes = this.data.getEntries();
    }
    
    
    
    // returns a list of all attributes
    protected ArrayList getAllAttributes()
    {
        // Copies the array into a new list, so adding to or removing from the result leaves
        // dataAttributes unchanged.
        ArrayList allAttributes = new ArrayList();
        for (int i = 0; i < this.dataAttributes.length; i++)
        {
            allAttributes.add( this.dataAttributes[i] );
        }
        return allAttributes;
    }
    
    
    
    
    // returns a list of the indices of all attributes, numeric and nominal alike
    protected static ArrayList indexList( Attribute[] attributes )
    {
        ArrayList attributeIndices = new ArrayList();
        for (int i = 0; i < attributes.length; i++)
        {
            // Boxed Integers are stored because the raw ArrayList holds objects; consumers unwrap
            // them with intValue.
            attributeIndices.add( new Integer(i) );
        }
        return attributeIndices;
    }
    
    
    
    
    // returns a list of attribute indices of nominal attributes
    public final ArrayList getEnabledIndices( ArrayList indices )
    {
        // add usable attribute indices to list of enabled attributeNames
        ArrayList selectableIndices = new ArrayList();
        int column;
        // Keeps input order, so the result is a subsequence of the given list.
        for (int i = 0; i < indices.size(); i++)
        {
            column = ( (Integer)indices.get(i) ).intValue();
            // Every entry must be a valid position in dataAttributes.
            if ( this.dataAttributes[column].isNominal() )
                selectableIndices.add( new Integer(column) );
        }
        return selectableIndices;
    }
    
    
    
    
    
    // returns a list of attribute indices of numeric attributes
    public final ArrayList getAggregatableIndices( ArrayList indices )
    {
        // add usable attribute indices to list of enabled attributeNames
        ArrayList selectableIndices = new ArrayList();
        int column;
        for (int i = 0; i < indices.size(); i++)
        {
            column = ( (Integer)indices.get(i) ).intValue();
            if ( this.dataAttributes[column].isNumeric() )
                selectableIndices.add( new Integer(column) );
        }
        return selectableIndices;
    }
    
    
    /**
     * Clears each Attribute before dropping the array, so the Attribute objects themselves are
     * emptied, not only this panel's reference to them.
     */
    public void reset()
    {
        this.data = null;
        this.secondData = null;
        this.parentComponent = null;
        if (this.dataAttributes != null)
        {
            for (int i = 0; i < this.dataAttributes.length; i++)
                this.dataAttributes[i].clear();
            this.dataAttributes = null;
        }
        this.countField = null;
        this.tabPane = null;
        this.settings = null;
        this.numberFormat = null;
        this.title = null;
        this.filterIndices = null;
        this.allIndices = null;
        this.indices = null;
        this.dataName = null;
        this.toolbar = null;
        this.chartData = null;
        this.resultModel = null;
        this.listener = null;
    }
    
}
