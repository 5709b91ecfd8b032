import java.io.Serializable;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * This is the implementation of the class used to collect branching statistics for a collection 
 * of CPT trees. It enable construction of ensemble of models from the same dataset by 
 * accumulating the branching statistics and storing it in the correct format for further 
 * processing.
 */
public class BranchArray implements Serializable 
{
	/** The storage array holding the contingency tables. */
	protected ContingencyTable[] tables = null;
 		
	/** The number of contingency tables in the storage array. */
	private int size = 0; 
	
	/** The number of dataset attributes including the class. */
	protected int attributeCount = 0;
	
	/** A reference to the array holding the attribute descriptions. */
	protected ClassifierModel attributes = null;
	
	/** The index of the class attribute. */
	private int attributeTotal;
	
	/**
	 * This constructor creates the object from the parameter describing the dataset attributes,
	 * the attribute count, and the size of the storage array.
	 *
	 * @param	attributes				the descriptive attribute for the dataset attributes
	 * @param	attributeCount			the number of attributes in the dataset including the class
	 * @param	size					the size of the statistics storage array
	 */
	BranchArray(ClassifierModel attributes, int attributeCount, int size) 
	{
		this.attributes = attributes;
		this.attributeCount = attributeCount;
		
		// size must equal attributeCount*(attributeCount-1)/2. initTables fills exactly that many
		// slots, and the loops over size expect every slot to hold a table.
		tables = new ContingencyTable[size];	
		this.size = size;
		
		// Holds the class index. The entropy getters read it again on every call.
		attributeTotal = attributes.getClassIndex();
	}

	/**
	 * This method returns the index of the contingency table for a pair of attributes.
	 *
	 * @param	i1						the index of the first attribute
	 * @param	i2						the index of the second attribute
	 */
	public int pairIndex(int i1,int i2) 
	{
		// Maps an unordered pair of distinct indices to a slot, in the same order as the nested
		// loops of initTables. With attributeCount 4: (0,1)→0, (0,2)→1, (0,3)→2, (1,2)→3, (1,3)→4,
		// (2,3)→5. Equal indices do not give a valid pair.
		if(i1<i2) return i2-i1+(i1*attributeCount)-(i1*(i1+1)/2)-1;
		else return i1-i2+(i2*attributeCount)-(i2*(i2+1)/2)-1;
	}

	/**
	 * This method returns a particular contingency table.
	 *
	 * @param	i						the index of a table to return
	 */
	public final ContingencyTable getTable(int i) 
	{
		return tables[i];
	}
	
	/**
	 * This method initializes the underlying array of contingency tables depending on the type of
	 * attributes.
	 */
	void initTables() 
	{
		int type1, type2;
		int i1, i2, ti;

		// for each attribute pair, construct a contingency table with correct row and column counts
		for (i1 = 0; i1 < (attributeCount-1); i1++)
			for (i2 = i1+1; i2 < attributeCount; i2++) 
			{
				// Only pairs with i1 < i2 are built. The reverse order maps to the same slot
				// through pairIndex.
				ti = pairIndex(i1,i2);
				type1 = attributes.getAttributeType(i1);
				type2 = attributes.getAttributeType(i2);
				tables[ti] = new ContingencyTable(type1, type2);
			}
	}

	/**
	 * This method updates the correct contingency table cells using the transformed values of the
	 * attributes belonging to a case record taken from a dataset.
	 *
	 * @param	values					the transformed pair of attribute values
	 */
	void updateTables(String[] values) 
	{
		int i1, i2, ti;
		int att1, att2;

		// for each attribute pair, increment table count
		for (att1 = 0; att1 < (attributeCount-1); att1++) 
		{
			// values must hold at least attributeCount entries in attribute order. The attribute's
			// own index of the value selects the table row.
			i1 = attributes.findAttributeIndex(att1, values[att1]);

			for (att2 = att1+1; att2 < attributeCount; att2++) 
			{
				i2 = attributes.findAttributeIndex(att2, values[att2]);
				if(i2==-1) System.err.println("In BranchArray.updateContingencyTables: att2=" + att2+ " values[att2]=" + values[att2]+ " row=" + i1);
				ti = pairIndex(att1,att2);
				tables[ti].incrementCount(i1,i2);
			}
		}
	}

	/**
	 * This helper method adds a pseudo-count to each cell in the underlying contingency tables
	 * and normalizes the counts to probabilities.
	 *
	 * @param	pseudoCounts					the total count used for normalization
	 */
	final void addPseudoCounts(long pseudoCounts) 
	{
		// With zero or negative pseudoCounts the counts are left unchanged.
		if (pseudoCounts > 0L) 
		{
			for (int i = 0; i < size; i++) 
			{
				int r = tables[i].getRowCount();
				int c = tables[i].getColumnCount();
				
				for (int j = 0; j < r; j++)
				{
					for (int k = 0; k < c; k++)
					{
						// Adds one to every cell, then divides by pseudoCounts plus the cell
						// count. For a 2x2 table with counts 3,1,0,4 and pseudoCounts 8, this
						// gives 4/12, 2/12, 1/12 and 5/12. The cells sum to 1 only when
						// pseudoCounts equals the table total.
						double p = tables[i].getCount(j,k) + 1.0;
						tables[i].setCount(j,k,p/(pseudoCounts+r*c));
					}
				}
			}
		}
	}

	/**
	 * This method computes marginals for each contingency table used in the branching statistics 
	 * array.
	 */
	final void computeMarginals() 
	{
		// Row and column sums are taken from the current cells. After normalize they are marginal
		// probabilities.
		for(int i=0;i<size;i++) 
		{
			int r = tables[i].getRowCount();
			int c = tables[i].getColumnCount();
			for(int j=0;j<r;j++) 
			{
				double sum = 0.0;
				for(int k=0;k<c;k++) sum+=tables[i].getCount(j,k);
				tables[i].setRowSum(j,sum);
			}
			for(int j=0;j<c;j++) 
			{
				double sum = 0.0;
				for(int k=0;k<r;k++) sum+=tables[i].getCount(k,j);
				tables[i].setColumnSum(j,sum);
			}
		}
	}

	/**
	 * This method computes the mean and variance for the mutual information of each contingency 
	 * table used in the branching statistics array.
	 *
	 * @param	pseudoCounts				the number of pseudocounts to initialize the table cells
	 */
	final void applyPseudoCounts(long pseudoCounts) 
	{
		// Runs separately from normalize. The caller decides whether it happens before or after
		// the cells are normalized.
		for(int i=0;i<size;i++) tables[i].computeMeanAndVariance(pseudoCounts);
	}

	/**
	 * This method adds pseudo-counts to the underlying contingency tables used in the branching 
	 * statistics array, computes the marginal distributions and the mutual information for each 
	 * table.
	 *
	 * @param	pseudoCounts				the number of counts used to normalize probabilities
	 */
	final void normalize(long pseudoCounts) 
	{
		addPseudoCounts(pseudoCounts);
		// Marginals are computed from the adjusted cells, so this call must follow
		// addPseudoCounts.
		computeMarginals();
		for(int i=0;i<size;i++) tables[i].computeMutualInformation();
	}

	/**
	 * This method computes the mutual information between the attributes with indices given 
	 * by the arguments. Mutual information is used for ranking the branching attributes in the
	 * underlying CPT trees.
	 *
	 * @param	att1						the index of the first attribute
	 * @param	att2						the index of the second attribute
	 * @return	double						the value of the mutual information
	 */
	double getMutualInfo(int att1,int att2) 
	{
		int index = pairIndex(att1,att2);
		return tables[index].getMutualInformation();
	}

	/**
	 * This method returns the mutual information between the class and the specified attribute,
	 * or -1 for the class itself.
	 *
	 * @param	attribute				the index of the attribute
	 */
	final double getEntropy(int attribute) 
	{
		attributeTotal = attributes.getClassIndex();
		// Returning -1 for the class itself puts it below any non-negative mutual information
		// value.
		if (attribute != attributeTotal)
		{
			int index = pairIndex(attributeTotal, attribute);
			return tables[index].getMutualInformation();
		}
		else return -1;							
	}

	/**
	 * Returns the mean stored in the class-attribute table, or 0 for the class itself.
	 */
	final double getSecondaryEntropy(int attribute)
	{
		attributeTotal = attributes.getClassIndex();
		if (attribute != attributeTotal) 
		{
			int index = pairIndex(attributeTotal, attribute);
			return tables[index].getMean();
		}
		else return 0;							
	}
	
	/**
	 * Returns the variance stored in the class-attribute table, or 0 for the class itself.
	 */
	final double getNormalizedEntropy(int attribute) 
	{
		attributeTotal = attributes.getClassIndex();
		
		if (attribute != attributeTotal) 
		{
			int index = pairIndex(attributeTotal, attribute);
			return tables[index].getVariance();
		}
		else return 0;							
	}

	/**
	 * This method constructs a maximum spanning tree from the tables[] for the listed attributes 
	 * and returns it as an array of n-1 edges, each given by its two attribute indices.
	 *
	 * @return	result						the maximum spanning tree
	 */
	public final int[][] maximumSpanningTree(LinkedList attributeList)
	{
		int u, v;

		// attributeList must hold Integer attribute indices. An empty list gives a negative array
		// size and throws, and a single node gives no edges.
		int nodeCount = attributeList.size();
		double[] best = new double[nodeCount];
		int[] nearest = new int[nodeCount];
		int[] nodes = new int[nodeCount];
		int[][] result = new int[nodeCount-1][2];
		
		int k = 0;
		ListIterator iterator = attributeList.listIterator();
		while (iterator.hasNext())
		{			
			nodes[k] = (Integer)iterator.next();
			k++;
		}

		// initialize each node's best weight to its mutual information with node 0
		
		for (v = 1; v < nodeCount; v++) 
		{
			// The first listed node is the root. best[0] stays 0.0, and the searches start at 1,
			// so it is never picked.
			best[v] = tables[pairIndex(nodes[0], nodes[v])].getMutualInformation();
			nearest[v] = 0;
		}
		
		int edge = 0;

		// begin building the MST - add a node at a time, adjusting weights and nearest vertex
		// according to distance from new edge

		for (v = 1; v < nodeCount; v++) 
		{
			// find the vertex u with the largest best[] value
			u = v;
			double max_value = best[v];
			
			for (int ii = 1; ii < nodeCount; ii++) 
			{
				if (best[ii] > max_value) 
				{
					u = ii;
					max_value = best[ii];
				}
			}
			// Each edge is stored as (tree node it attaches to, new node), both as attribute
			// indices.
			result[edge][0] = nodes[nearest[u]];
			result[edge][1] = nodes[u];
			edge++;
			
			// add u to T, and shrink the remaining vertex set U
			best[u] = -32000.0;

			// update all the best[] and nearest[] values
			
			for (int w = 1; w < nodeCount; w++) 
			{
				// if u gives a better link, w becomes nearer to u than to nearest[w]
				if (w != u) 
				{
					int index = pairIndex(nodes[w], nodes[u]);
					
					// Only nodes not yet in the tree are updated. Added nodes carry the -32000.0
					// marker and are kept out.
					if (tables[index].getMutualInformation() > best[w]
					&& best[w] > -32000.0) 
					{
						best[w] = tables[index].getMutualInformation();
						nearest[w] = u;
					}
				}
			}
		}	
		
		return result;
	}
	
}
