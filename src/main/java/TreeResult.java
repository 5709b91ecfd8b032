import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Basic data structure for a mutual information graph.
 */
public final class TreeResult extends SerializableBase implements TreeNode, Serializable {
	
	/** Data copy. */
	private ProjectSettings dataCopy;
    
    /** Data set (contains reduced tuples) */
    private ProjectSettings dataSource;
    
    /** The dependency list. */
    private ArrayList primaryList;
    
    /** The mutual dependency list. */
    private ArrayList secondaryList;
	
	/** Results table name. */
	private String title;
    
    /** Table semantics. */
    private Attribute[] sites;
    
    /** Comment text. */
    private String caption;

	/** Edge and node color information. */
	private AttributeSelectionSet renderer;
	    
    /** Nodes used to create dependency graph. */
    private NominalAttribute[] nodes;
	
	/** Number of range values. */
	private int level = -1;
    
    /** Lower bounds for numeric attributes. */
    private double[][] lowerBounds;
    
    /** Upper bounds for numeric attributes. */
    private double[][] upperBounds;
    
    /** Complete dependency graph. */
    private ClassifierModel graph;

    /** Displayed edges. */
    private Prediction[] edges;
    
    /** Constructor */
    TreeResult(ProjectSettings input, ProjectSettings dataSource,
			ArrayList primaryList, ArrayList secondaryList,
            File outputFile, String label,
            AttributeSelectionSet renderer, NominalAttribute[] nodes, int level,
			double[][] lowerBounds, double[][] upperBounds,
            ClassifierModel graph, Prediction[] edges, int index) {
        
        // getInput returns this clone rather than the caller's table. The other arguments are kept
        // as passed, so later changes to them also show here.
        dataCopy = (ProjectSettings)input.clone();
        this.dataSource = dataSource;
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
        // The title is the same for every instance and getKind returns it; getName returns the
        // label instead.
        title = "Dependency Tree";
        // Sites come from the input as passed, not from the clone.
        sites = input.getEntries();
        caption = label;
        this.renderer = renderer;
        this.nodes = nodes;
        this.graph = graph;
		this.level = level;
		// Bound arrays are indexed by site, then by range.
		this.lowerBounds = lowerBounds;
		this.upperBounds = upperBounds;
        this.edges = edges;
    }

    /** Returns the copy of the input data. */
    final public ProjectSettings getInput() {
        return dataCopy;
    }
    
    /** Returns the data set. */
    final public ProjectSettings getOutput() {
        return dataSource;
    }
    
    /** Resets the data set. */
    final public void setInput(ProjectSettings dataSource) {
        this.dataSource = dataSource;
    }
    
    /** Returns the table semantics. */
    final public Attribute[] getSites() {
        return sites;
    }
    
    /** Returns the name for this class. */
    final public String getKind() {
        return title;
    }
    
    /** Returns the name for this instance. */
    final public String getName() {
        return caption;
    }

	/** Returns the color information for the graph. */
	final public AttributeSelectionSet getRenderer() {
		return renderer;
	}

    /** Returns the nodes. */
    final public NominalAttribute[] getNodes() {
		return nodes;
    }

	/** Returns the level value. */
	final public int getLevel() {
		return level;
	}

	/** Returns the lower bound values for each numeric attribute. */
    final public double[][] getLowerBounds() {
    	return lowerBounds;
    }

	/** Returns the upper bound values for each numeric attribute. */
    final public double[][] getUpperBounds() {
    	return upperBounds;
    }

    /** Returns the complete dependency graph. */
    final public ClassifierModel getGraph() {
		// The graph holds all dependencies, while getEdges holds only the edges shown.
		return graph;
	}

    /** Returns the displayed edges. */
    final public Prediction[] getEdges() {
		return edges;
	}
    
    /** Returns the dependency tree nodes. */
    final public ArrayList getChildren() {
    	// The children are the primary dependency list.
    	return primaryList;
    }

    /** Returns the mutual dependency tree nodes. */
    final public ArrayList getSecondaryList() {
    	return secondaryList;
    }
}
