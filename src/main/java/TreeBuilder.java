import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.SwingWorker;

/**
 * Reduction step that turns each site of the source table into a graph node, computes equal-width
 * ranges for numeric sites, builds the dependency graph and then starts a display worker.
 */
final class TreeBuilder implements ReductionStep, Serializable {
	
	/** The project file. */
	private File outputFile = null;

	/** The table of points to be reduced on. */
	private ProjectSettings source = null;
    
    /** Reduced data */
    private ProjectSettings target = null;
	
	/** Label taken from the source prefix. */
	String label = null;
	
	/** Selected entries. */
	private ArrayList entries = null;
	
	/** Number of range values. */
	private int steps;

	/** Thread delay for display updates. */
	private long delay;

	/** Builds the nodes and the result. */
	HierarchicalCluster updater = null;
	
	/** Graph nodes, one per site. */
	private NominalAttribute[] nodes = null;
	
	/** The dependency graph. */
	ClassifierModel graph;
	
	/** The project. */
	FlowNode project = null;

	/** The sites of the source table. */
	Attribute[] items = null;

	/** The level value. */
	private int level = -1;

	/** Bounds for numeric attributes. */
	double[][] lowerBounds = null;
	double[][] upperBounds = null;

	/** Provides status and progress feedback from actions. */
	StoppableProgressPanel progress;

	/** Diagnostic output frame. */
	private MessagePanel options;
	
	/** Summary evaluation text. */
	StatusLabel messages;
	
	/** The execution environment. */
	MissingValuesPanel context;
	
	/** Action threads. */
	SwingWorker worker;
	
	/** Creates the reduction step. */
	TreeBuilder(MissingValuesPanel context, FlowNode project, ProjectSettings source, ProjectSettings target, int steps, long delay, ArrayList entries, int level) {
		this.source = source;
        this.target = target;
		this.project = project;
		this.context = context;
		progress = this.context.getProgressPanel();
		options = this.context.getLog();
		messages = this.context.getSummary();
		outputFile = DataUtils.findSourceNode(this.project).getFile();
		// The trimmed prefix becomes the last value of every node, so it must match the trimmed
		// cell values compared against it in process.
		label = source.getPrefix().trim();
		this.entries = entries;
		this.level = level;
		this.steps = steps;
		this.delay = delay;
		items = source.getEntries();
	}
    
    /** Returns the source tuple table and reduced tuple table */
    final ProjectSettings getSource() {
        return source;
    }
    
    final ProjectSettings getTarget() {
        return target;
    }
    
    /** Returns the project. */
    public final FlowNode getProject() {
    	return project;
    }

	/** Returns the lower bound values for each numeric attribute. */
    final double[][] getLowerBounds() {
    	return lowerBounds;
    }

	/** Returns the upper bound values for each numeric attribute. */
    final double[][] getUpperBounds() {
    	return upperBounds;
    }

	/** Returns the level value. */
	public final int getLevel() {
		return level;
	}

	/** Returns the selected entries. */
	public final ArrayList getEntries() {
		return entries;
	}

	/** Returns the label. */
	public final String getLabel() {
		return label;
	}

	/** Returns the node collection. */
	public final NominalAttribute[] getNodes() {
		return nodes;
	}

	/** Returns the dependency graph. */
	public final ClassifierModel getGraph() {
		return graph;
	}

	/**
	 * Execute the reduction step.
     * @param input The original tuple table
     * @param output The reduced tuple table
	 */
	public final void process(ProjectSettings input, ProjectSettings output) throws IOException {
		
		// Set up the nodes to use for this reduction.
		ArrayList list = new ArrayList();
		for (int i = 0; i < items.length; i++) {
			NominalAttribute node = new NominalAttribute();
			node.setName(items[i].getName());
			node.setIndex(i);
			if (items[i].isNominal()) {
				// For a set of strings, we use the actual values.
				TreeMap tree = new TreeMap(items[i].getValues());
				Iterator iterator = tree.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry mapEntry = (Map.Entry)iterator.next();
					SortableValue cell = (SortableValue)mapEntry.getValue();
					String value = cell.getValue();
					value = value.trim();
					// A cell equal to the label is skipped here so the label appears only once per
					// node, always as the last value.
					if (value.equals(label)) {
						continue;
					}
					node.addValue(value);
				}
				node.addValue(label);
			} else {
				// For a set of (continuous) numeric values,
				// we use the set of range ids.
				for (int i1 = 0; i1 < steps; i1++) {
					node.addValue(Integer.toString(i1));
				}
				node.addValue(label);
			}
			list.add(node);
		}
		nodes = new NominalAttribute[list.size()];
		for (int i = 0; i < list.size(); i++) {
			nodes[i] = (NominalAttribute)list.get(i);
		}

		// Set up bounds for numeric attributes.
		lowerBounds = new double[items.length][steps];
		upperBounds = new double[items.length][steps];
		computeBounds(steps);

		// An OutOfMemoryError while building the graph is rethrown as an IOException with a heap
		// hint, so callers handle it like any other process failure.
		try {
			graph = new ClassifierModel(nodes, "mwst");
		} catch (OutOfMemoryError e) {
			throw new IOException(e.getMessage() + ". " +
				"Please increase the heap size and try again.");
		}
		
		// Set up the filter update routine.
		updater = new HierarchicalCluster(this);
		updater.createNodes(nodes);
		graph.rebuildClassifier();
		
		// Start a display update thread.
		progress.reset();
		// Any earlier display worker is cancelled first so at most one worker from this builder
		// keeps running.
		if (worker != null) {
			worker.cancel(true);
			worker = null;
		}
		worker = new FilteredCaseLoader(this, delay);
		worker.addPropertyChangeListener(new ProgressWatcher(this));
		worker.execute();
	}
    
    /**
     * Initializes upper and lower bounds for numeric sites.
     */
    private void computeBounds(int level) {
    	for (int i1 = 0; i1 < items.length; i1++) {
    		if (items[i1].isNumeric()) {
	    		double lower = items[i1].getMin();
	    		double upper = items[i1].getMax();
		       	double range = (upper - lower)/(double)level;
		       	double lowerBound = lower;
		       	for (int i2 = 0; i2 < level; i2++) {
		       		lowerBounds[i1][i2] = lowerBound;
		       		upperBounds[i1][i2] = lowerBound + range;
		       		lowerBound += range;
		       	}
    		}
    	}
	}

	/** 
	 * Returns the result built by the updater.
	 */
	public final TreeNode getFilter() {
		// Needs process to have run first; before that, or after reset, updater is null.
		return updater.buildResult();
	}
	
	/** Resets internal variables. */
	public final void reset() {
		outputFile = null;
		source = null;
		target = null;
		label = null;
		entries = null;
		updater = null;
		nodes = null;
		project = null;
		items = null;
		lowerBounds = null;
		upperBounds = null;
		progress = null;
	}
	
	/** Creates the view. */
	public final NameMapper createView(TreeNode view) {
		// The view must be a TreeResult, otherwise the cast throws.
		return (NameMapper)(new DepTreeFilter((TreeResult)view));
	}
}
