import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Builds a tree over the input attributes and each node's probability table. createNodes must fill
 * nodes first. orderNodes reads the neighbour lists that rebuildAdjacency builds from buildPairs,
 * and resetLevels uses the levels orderNodes sets.
 */
class HierarchicalCluster implements Serializable				
	{
	/**
	*
	* pairs of node indices joined by the tree
	**/
	
	private int[][] merges=null;
	
	/**
	*
	* model supplying branch tables and tree links
	**/
	
	private ClassifierModel context=null;

	/**
	*
	* tree nodes, one per input attribute
	**/
	
	protected Prediction[] nodes;
			

	/**
	*
	* number of nodes
	**/
	
	private int count=0;

	/**
	*
	* tree edges as WeightedPair objects
	**/

	private ArrayList pairs=null;
	
	/**
	*
	* number of edges
	**/
	
	private int pairCount=0;

	/**
	*
	* input attributes
	**/
	
 	private NominalAttribute[] inputs;

	/**
	*
	* class holding summary project settings
	**/
	
	private ProjectSettings rowHeaders=null;

	private ProjectSettings colHeaders=null;
	
	/**
	* metadata for network result
	**/
	
	private Attribute[] columns=null;

	/**
	*
	* missing value label
	**/
	
	private String missingValue=null;

	/**
	*
	* variable number of additional headers
	**/
	
	private ArrayList extras=null;

	/**
	*
	* output class file
	**/
	
	private File file=null;

	/**
	*
	* reference to node where algorithm is invoked
	**/
	
	private FlowNode rootNode=null;

	/** 
	*
	* upper bin bounds for continuous variables
	**/
	
	private double[][] upperBounds=null;

	/**
	*
	* lower bin bounds for continuous variables
	**/
	
	private double[][] lowerBounds=null;
	
	/**
	*
	* node index to start topological ordering
	**/
	
	private int startIndex=-1;

	/** number of columns */

 	private int columnCount;

 	private ProjectSettings summary;
 	
	/**
	*
	* Hierarchical Cluster class constructor with node count argument
	* @param int
	* @param ClassifierModel
	**/
	
	public HierarchicalCluster(int count, ClassifierModel context)
		{
		// Only count and context are set here; nodes, inputs, columns and the bin bounds stay
		// null.
		this.count=count;
		this.context=context;
		}

	/**
	*
	* Hierarchical Cluster class constructor with TreeBuilder argument
	* @param TreeBuilder
	**/
	
	public HierarchicalCluster(TreeBuilder builder)
		{
		inputs=builder.getNodes();
		count=inputs.length;
		rowHeaders=builder.getSource();
		colHeaders=builder.getTarget();
		context=builder.getGraph();
		rootNode=builder.getProject();
		summary=DataUtils.findSourceNode(rootNode).getOutParams();
		columns=rowHeaders.getEntries();
		missingValue=builder.getLabel();
		startIndex=builder.getLevel();
		extras=builder.getEntries();
		lowerBounds=builder.getLowerBounds();
		upperBounds=builder.getUpperBounds();
		columnCount=columns.length;
		// Slots stay null until createNodes fills them.
		nodes=new Prediction[count];
		}

	/**
	*
	* rebuild ranked lists
	**/
	
	final void rebuildAdjacency()
		{
		for (int i=0; i<count; i++)
			{
			// Nodes whose ranked list is null are skipped here and below, so they get no
			// neighbours.
			if (nodes[i].getRanked()!=null) nodes[i].getRanked().clear();
			}

		for (int i=0; i<pairCount; i++)
			{
			WeightedPair pair=(WeightedPair)pairs.get(i);
			int from=pair.getFirst();
			int link=pair.getSecond();
			// Each pair is added in both directions, and the contains checks stop a repeated pair
			// from adding duplicate neighbours.
			if (nodes[from].getRanked()!=null&&!nodes[from].getRanked().contains(new Integer(link))) nodes[from].addRanked(link);
			if (nodes[link].getRanked()!=null&&!nodes[link].getRanked().contains(new Integer(from))) nodes[link].addRanked(from);
			}
		}

	/**
	*
	* resets links after topological sort
	**/
	
	final void resetLevels()
		{
		// remove previous assignments
		
		for(int i=0; i<count; i++)
			{
			// Unlike in rebuildAdjacency, these lists are assumed non-null.
			nodes[i].getTopRanked().clear();
			nodes[i].getSecondRanked().clear();
			}

		// assign new links
		
		for(int i=0; i<pairCount; i++)
			{
			int link1=((WeightedPair)pairs.get(i)).getFirst();
			int link2=((WeightedPair)pairs.get(i)).getSecond();
			// Each edge goes on the lower-level end as a top link and on the higher-level end as a
			// second link.
			if (nodes[link1].getCurrent()>nodes[link2].getCurrent())
				{
				nodes[link2].addTopRanked(link1);
				nodes[link1].addSecondRanked(link2);
				}
			else
				{
				nodes[link1].addTopRanked(link2);
				nodes[link2].addSecondRanked(link1);
				}
			}
		}

	/**
	*
	* sets base branch classifiers based on whether parent or child
	**/
	
	public final void computeCoefficients()
		{
		// get branch distributions
		
		BranchArray model=context.getClassifier();
		
		// A node with at least one top link gets a conditional table against the node from
		// findLastTop(0). A node with none gets raw marginal counts.
		for (int i=0; i<count; i++)
			{
			// if parent, then compute conditional probability matrix using actual branches
			
			if (nodes[i].getTopCount()>0)
				{
				// find parent branch; this is j
					
				int last=nodes[i].findLastTop(0);

				// get contingency obs and expected arrays, and compute corresponding base distributions
				
				ContingencyTable leaf=model.getTable(model.pairIndex(i, last));
				
				double[][] stat1=leaf.getCounts();
		
				// P(Y|X); i-->j

				if (i<last)
					{
					// The pair table keeps the lower index on rows, so node i runs down the rows
					// and each column is divided by its sum: column counts 3 and 1 become 0.75 and
					// 0.25. A zero column sum gives NaN or infinite entries, not an exception.
					int rows=leaf.getRowCount();
					int cols=leaf.getColumnCount();
					double[] observed=leaf.getColumnSums();
					double[][] prob1=new double[rows][cols];
					// normalize by column sums
					for (int m=0; m<rows; m++)
						for (int n=0; n<cols; n++) prob1[m][n]=stat1[m][n]/observed[n];
					nodes[i].setMatrix(prob1);
					}
				
				// P(Y|X); j-->i
				
				else
					{
					//transpose dimensions, since we need P(i|parent)
					double[][] prob2=transpose(stat1);
					// After transposing, node i is on rows again. observed holds the original row
					// sums, which are the column sums of prob2, so each column again sums to 1.
					double[] observed=leaf.getRowSums();
					int cols=leaf.getColumnCount();
					int rows=leaf.getRowCount();
					// normalize by row sums
					for (int m=0; m<cols; m++)
						for (int n=0; n<rows; n++) prob2[m][n]=prob2[m][n]/observed[n];
					nodes[i].setMatrix(prob2);
					}
				}
				
			// if child, then compute base frequencies
			
			else  
				{
				double[][] prob1=null;
				double[][] prob2=null;
				
				// free parent; i=0
				
				if (i==0)
					{
					// Node 0 has no lower partner, so it takes its counts from its table with node
					// 1, which needs count of at least 2. The row sums are kept as raw counts, not
					// normalized.
					ContingencyTable contingencyTable=model.getTable(model.pairIndex(i, 1));

					// our formulation has child on row, parent on column
					
					int rows=contingencyTable.getRowCount();
					prob1=new double[rows][1];
					for (int m=0; m<rows; m++)
						prob1[m][0]=contingencyTable.getRowSum(m);
					nodes[i].setMatrix(prob1);
					}
				
				// free child, i!=0
				
				else
					{
					// Node i is the higher index in its table with node 0, so its marginal counts
					// are the column sums.
					ContingencyTable contingencyTable=model.getTable(model.pairIndex(0, i));
					
					int cols=contingencyTable.getColumnCount();
					prob2=new double[cols][1];
					for (int m=0; m<cols; m++)
						prob2[m][0]=contingencyTable.getColumnSum(m);
					nodes[i].setMatrix(prob2);
					}
				}
			}
		}

	/**
	*
	* reset current levels
	**/
	
	final void resetNodes()
		{
		for (int i=0; i<count; i++)
			nodes[i].resetValues();
		}

	/**
	*
	* set labels for flattened tree
	* @param NominalAttribute[]
	**/
	
	public void createNodes(NominalAttribute[] attributes)
		{
		// attributes must not be longer than nodes, or this throws ArrayIndexOutOfBoundsException.
		int count1=0;
		for (int i=0; i<attributes.length; i++)
			{
			nodes[count1]=new Prediction(attributes[i].getName(), attributes[i].getValues(), attributes[i].getIndex(), missingValue);
			count1++;
			}
		}

	/**
	*
	* build pair array
	**/
	
	void buildPairs()
		{
		// A tree over count nodes has count-1 edges, used as the initial capacity; with count 0
		// the capacity of -1 throws IllegalArgumentException. inputs must be set, which only the
		// TreeBuilder constructor does.
		pairs=new ArrayList(count-1);
		pairCount=0;
		
		LinkedList indices=new LinkedList();
		for (int i=0; i<count; i++) indices.add(inputs[i].getIndex());

		merges=context.computeMatrix(indices);
		
		int dim=merges.length;

		for (int m=0; m<dim; m++)
			{
			int link1=merges[m][0];
			int link2=merges[m][1];
			// Pairs are stored lower index first; orderNodes later reorders each one by level.
			if (link1<link2) pairs.add(new WeightedPair(link1, link2));
			else pairs.add(new WeightedPair(link2, link1));
			}
			
		pairCount=pairs.size();
		}

	/**
	*
	* assigns a level to every node by repeatedly taking a node from the
	* highest non-empty order pool; then orders the ends of each pair by level
	*
	* <b>pairs</b> array (i<j), count is pairCount			
	**/
	
	public void orderNodes()
		{
		// The start node is startIndex when set, else 0. It is queued first in pool 0, so it takes
		// the highest level, count-1. Each later pick comes from the highest non-empty pool, which
		// holds the nodes with the most placed neighbours. Levels run down to 1, and the last node
		// keeps the 0 set below. Example: chain 0-1-2 starting at 0 gives levels 2, 1, 0.
		int max=0;
		if (startIndex!=-1)  max=startIndex;
		else max=0;
		
		int k=count;
		k--;   
		int s=0;

		// order pools: pool j holds the nodes with j already placed neighbours
		
		LinkedList list[]=new LinkedList[count];
	
		// min[y] is the pool holding y, or -1 once y has a level.
		int[] min=new int[count];
		for (int m=0; m<count; m++)
			{
			list[m]=new LinkedList();
			min[m]=0;
			nodes[m].setCurrent(0);
			}
 
	   // put "max" node first
	   
	 	Integer test=new Integer(max);
	 	list[s].add(test);
	   
	   // append other nodes to end of LinkedList; i!=max
	   
	   for (int j=0; j<count; j++)
			{
			if (j!=max)
				{
				test=new Integer(j);
				list[s].add(test);
				}
			}
	   
	   while (k>0)
			{
			int x=((Integer)list[s].getFirst()).intValue();
			list[s].removeFirst();
			
			// removed node x is placed at level k
			nodes[x].setCurrent(k);
			min[x]=-1;
			
			// move every unplaced neighbour of x up one pool
			
			ListIterator iterator=nodes[x].getRanked().listIterator();
		  	while (iterator.hasNext())
		  		{
		  		Integer next=(Integer)iterator.next();
		  		int y=next.intValue();
		  		if (min[y]>=0)
		  			{
		  			if (list[min[y]].size()>0)
		  				{
		  				// next is an Integer, so this removes by value, not by position.
		  				list[min[y]].remove(next);
						min[y]++;
						Object data=next;
						list[min[y]].add(data);
						}
					}
		  		}
		  	
		  	k--;
			// A neighbour may just have moved to pool s+1, so the search starts there and steps
			// down to the highest non-empty pool.
			s++;
			for(;;)
				{
				if (s<0) break;
				else if (list[s].size()==0) s--;
				else break;
				}
			}

		// swap pair ends so that the node with the higher level comes first
		
		for (int m=0; m<pairCount; m++)
			{
			WeightedPair pair=(WeightedPair)pairs.get(m);
			int link1=pair.getFirst();
			int link2=pair.getSecond();
			// After this loop the first end of each pair has the higher level.
			if (nodes[link2].getCurrent()>nodes[link1].getCurrent())
				{
				// swap indices to ensure that parent Y remains "first" link
				int temp=link2;
				pair.setSecond(link1);
				pair.setFirst(temp);
				}
			}
		}

	/**
	*
	* parses input string into double; looks up in array of values
	* @param String[]
	* @return boolean
	**/
	
	boolean parseRow(String[] buffer)
		{
		for (int i=0; i<buffer.length; i++)
			{
			// Numeric fields are replaced in place by their bin index as a string, and the missing
			// label, matched case-insensitively, is left alone. On the first unparsable field this
			// returns false with earlier fields already rewritten. buffer must not be longer than
			// columns.
			if (columns[i].isNumeric()&&!buffer[i].equalsIgnoreCase(missingValue))
				{
				int index=findBin(i, buffer[i]);
				if (index==-1) return false;
				buffer[i]=String.valueOf(index);
				}
			}
		return true;
		}

	/**
	*
	* sum of node values weighted by bin midpoints, as a string
	* @param int
	* @return String
	**/
	
	public String computeValue(int index)
		{
		double sum=0.;
		// Bin midpoints weighted by the node's values: bins [0,10) and [10,20) with values 0.25
		// and 0.75 give 0.25*5+0.75*15 = 12.5.
		int bins=lowerBounds[index].length;
		for (int j=0; j<bins; j++)
			{
			double lower=lowerBounds[index][j];
			double upper=upperBounds[index][j];
			sum+=nodes[index].getValue(j)*((lower+upper)/2.0);
			}
		return Double.toString(sum);
		}

	/**
	*
	* finds the bin holding the parsed value; -1 if not a number
	* @param int
	* @param String
	* @return int
	**/
	
	int findBin(int index, String test)
		{
		double value=0;
		int last=upperBounds[index].length-1;
		try{value=Double.parseDouble(test);}
		catch(NumberFormatException nfe) {return -1;}
		// Bins are half-open, [lower, upper). A value below the first lower bound gives bin 0. A
		// value outside every bin gives the last bin, as do values at or above the last upper
		// bound and NaN, whose comparisons are all false. Only unparsable text gives -1.
		if (value<lowerBounds[index][0]) return 0;
		for (int i=0; i<upperBounds[index].length; i++)
			{
			if (value>=lowerBounds[index][i]&&value<upperBounds[index][i]) return i; // bin range: [min, max)
			}
		return last;
		}

	/**
	*
	* constructs <b>TreeResult</b> object 
	* @return TreeResult
	**/
	
	final TreeNode buildResult()
		{
		AttributeSelectionSet snps=new AttributeSelectionSet(count, context, nodes);
		ArrayList temp=new ArrayList();
		for(int i=0; i<columns.length; i++)
			temp.add(columns[i]);

		TreeResult results=new TreeResult(rowHeaders, colHeaders, temp, extras, null, "mvDT_", snps, 
										context.getAttributes(), startIndex, lowerBounds, upperBounds, context, nodes, columnCount);
		
		return results;
		}

	/**
	*
	* get label associated with index argument
	* @param int
	* @return String
	**/
	
	public final String getNodeName(int n)
		{
		return nodes[n].getBestName();
		}

	/**
	*
	* matrix transposition
	* @param double[][]
	* @return double[][]
	**/
	
	private double[][] transpose(double[][] array)
		{
		int rows=array.length;
		// Needs at least one row; every row is taken to be as long as the first.
		int cols=array[0].length;
		
		double[][] temp=new double[cols][rows];
		
		for (int i=0; i<rows; i++)
			{
			for (int j=0; j<cols; j++)
				temp[j][i]=array[i][j];
			}
		array=null;
		return temp;
		}

	/**
	*
	* applies a filter that is never set
	**/
	
	public String[] applyFilter(String[] values)
		{
		DepTreeFilter filter=null;
		return filter.applyFilter(values);
		}

	/**
	*
	* get node array
	* @return Prediction[]
	**/
	
	public Prediction[] getNodes()
		{
		return nodes;
		} 
}
