import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Stack;

/**
 * Implementation of a Bayesian network without circular dependencies.
 * The class implements the polytree message passing algorithm to compute
 * posterior probabilities for all nodes in the network. Given evidence
 * that a subset of nodes assumes a particular state, the algorithm can
 * be used to compute the likelihoods for the remaining variables.
 */
final class LikelihoodTree
{
	/**
	 * The distributions associated with the nodes.
	 */
    Prediction partitions[];
    
    /**
     * The total number of nodes.
     */
    private int nodeCount;
    
    /**
     * The nodes in the message passing tree.
     */
    NetworkNode nodes[];
    
    /**
     * The root node of the tree.
     */
    private NetworkNode root;
    

    /**
     * Create a new network tree from a hierarchical cluster.
     * The tree structure is derived from the cluster.
     * Each node in the network represents the node with the same index
     * in the hierarchical cluster.
     *
     * @param cluster the hierarchical cluster
     * @see HierarchicalCluster
     */
    public LikelihoodTree(HierarchicalCluster cluster) 
    {
    	// Node i of the network is built for index i of the cluster, so nodes[i] and partitions[i]
    	// always describe the same variable.
    	this.partitions = cluster.getNodes();
    	this.nodeCount = cluster.getNodes().length;
    	this.nodes = new NetworkNode[nodeCount];
    	for(int i = 0; i < nodeCount; i++) 
        {
        	this.nodes[i] = new NetworkNode(this, i);
        }
    }


    /**
     * Perform Inference by applying all evidence set for the network.
     * Evidence is given by a list of node indices and an associated 
     * list of states the respective variable is observed to assume. The
     * indices are assumed to have a one-to-one correspondence.
     * 
     * After inference, beliefs (which in this class correspond to 
     * likelihoods of the evidence) are stored as conditionals for each
     * state of each node that is not part of the evidence.
     * 
     * @param evidenceNodes the list of nodes with evidence
     * @param evidenceStates the list of states nodes with evidence are assuming
     */
    public final void evaluate(LinkedList evidenceNodes, LinkedList evidenceStates) 
    {
        // 0. init the nodes so that the posteriors equal the priors (marginal)
        // also init all uninstantiated leaves with 1 
    	for(int i = 0; i < nodeCount; i++)
        {
        	// once again from scratch
        	this.partitions[i].clearValues();
        }
        
    	// 1. set the evidence
        ListIterator it1 = evidenceNodes.listIterator();
        ListIterator it2 = evidenceStates.listIterator();
        Integer index = null;
        Integer obs = null;

        // Evidence is read pairwise and stops at the first null index. evidenceStates needs at
        // least as many entries as are read here, or it2.next() throws NoSuchElementException.
        while(it1.hasNext() && ((index = (Integer)it1.next()) != null))
        {
        	obs = (Integer)it2.next();
        	int idx = index.intValue();
        	int state = obs.intValue();
        	
        	// The node's vectors become one-hot on the observed state. state must lie in
        	// 0..stateCount-1. If an index appears twice, the last pair wins.
        	for(int i = 0; i < nodes[idx].stateCount; i++)
        	{
        		// clear old settings
        		nodes[idx].likelihood[i] = 0;
        		nodes[idx].beliefs[i] = 0;
        	}
        	
        	// set given insights/evidence
        	nodes[idx].likelihood[state] = 1;
        	nodes[idx].beliefs[state] = 1;
        }
        
        
        // find root
        for(int i = 0; i < nodeCount; i++)
        {
            // root is the single node without parents
            if(nodes[i].parent == -1) 
            {
            	// The node with parent -1 is taken as root. If several have it, the last one found
            	// wins.
            	root = nodes[i];
            	double[][] current = this.partitions[i].getMatrix();
            	
            	// The root prior comes from the first column of its matrix, one row per state.
            	for(int j = 0; j < root.stateCount; j++) {
            		root.beliefs[j] = current[j][0];
            	}
            }            
                     
            // Leaves without evidence get likelihood 1 for every state, so they add nothing to the
            // messages sent upward. Evidence indices must be Integers, because contains() compares
            // with equals().
            if((!evidenceNodes.contains(new Integer(i)) && (nodes[i].childCount == 0)))
            { 
                // uninstantiated leaves    
            	for(int j = 0; j < nodes[i].stateCount; j++)
                {
            		nodes[i].likelihood[j] = 1;
                }
            }    
        }
        
        // 2. apply the evidence
        postOrder(root, evidenceNodes, evidenceStates);
    
        // 3. propagate and clear the messages
        clearSubtree(root);
        
        // 4. store the posteriors of the nodes without evidence
        updateModels(evidenceNodes);
    }

    /**
     * Traverse the network depth-first and apply the evidence to each
     * node once all of its children have been processed.
     *
     * @param start the node where to start
     * @param evidenceNodes the list of nodes where evidence was observed
     * @param evidenceStates the state of the associated nodes
     */
    private void postOrder(NetworkNode start, LinkedList evidenceNodes, LinkedList evidenceStates) 
    {
        // hasEvidence serves as the visited flag of this depth-first walk. It is reset first so
        // that repeated evaluate() calls traverse the whole tree again.
        Stack stack = new Stack();
        int length = nodes.length;
        
        for(int i = 0; i < length; i++) {
        	nodes[i].hasEvidence = false;
        }
        
        stack.push(start);
        start.hasEvidence = true;
        NetworkNode tmp;
        tmp = (NetworkNode)stack.peek();
        
        while(!stack.empty()) 
        {            
            // A node is popped and its evidence applied only once no unvisited child remains, so
            // children are always processed before their parent.
            if((tmp = findUnvisitedChild(tmp)) == null) 
            {
                (tmp = (NetworkNode)stack.pop()).applyEvidence(evidenceNodes, evidenceStates);
            }
            else 
            {
                stack.push(tmp);
                tmp.hasEvidence = true;
            }
            
            // After the root is popped the stack is empty, and peek() would throw
            // EmptyStackException.
            if(!stack.empty()) {
            	tmp = (NetworkNode)stack.peek();
            }
        }
    }
    
    /**
     * Compute the next child of the argument node that was
     * not already encountered during depth-first search.
     *
     * @param current the parent node
     * @return the first unvisited child or null if there is none
     */
    private NetworkNode findUnvisitedChild(NetworkNode current) 
    {    
        Iterator it = current.children.listIterator();
     
        while(it.hasNext()) 
        { 
            // children holds node indices as Integers.
            int tmp = ((Integer)it.next()).intValue();
            if(!nodes[tmp].hasEvidence) {
            	return nodes[tmp];
            }
        }
        return null;
    }
    
    /**
     * Propagate the messages through the subtree by traversing the network.
     * As always in breadth-first search, each node's children are
     * recorded using a queue.
     *
     * @param start the node from where to process the subtree
     */
    private void clearSubtree(NetworkNode start) 
    {
        // Breadth-first order lets every parent propagate before any of its children. A node
        // reachable by two paths would be queued and propagated twice.
        LinkedList queue = new LinkedList();
        
        queue.addLast(new Integer(start.index));
        
        while(queue.size() > 0) 
        {
            int tmp = ((Integer)queue.removeFirst()).intValue();
            // A node may have a null children list.
            if(nodes[tmp].children != null) 
            {
                Iterator it = nodes[tmp].children.listIterator();
                
                while(it.hasNext()) {
                	queue.addLast(it.next());
                }
            }
            nodes[tmp].propagate();
        }
    }
    
    /**
     * Write the posteriors back to the distributions of all nodes
     * that are not in the given list.
     *
     * @param exc the indices of the nodes to skip
     */
    private void updateModels(LinkedList exc)
    {
    	int i, j;
    	int nodeCnt;
    	
    	for(i = 0; i < this.nodeCount; i++)
    	{
    		// Evidence nodes keep the values set by clearValues() at the start of evaluate().
    		if(!exc.contains(new Integer(i)))
    		{	
    			nodeCnt = nodes[i].stateCount;
    			for(j = 0; j < nodeCnt; j++)
    			{
    				this.partitions[i].setValue(j, nodes[i].posterior[j]);
    			}
    		}
    	}
    }
    
    /**
     * Normalize a vector so that its entries sum up to one.
     * If the sum is not positive, a vector of zeros is returned.
     *
     * @param vector the vector to normalize
     * @return the normalized copy
     */
    double[] normalize(double[] vector)
    {
    	double[] result = new double[vector.length];
    	double sum = 0.0;
    	for(int i = 0; i < vector.length; i++)
    	{
    		sum += vector[i];
    	}
    	// A sum of zero, a negative sum or NaN leaves the result all zeros instead of dividing.
    	// For example, {1, 3} becomes {0.25, 0.75}.
    	if(sum > 0.0)
    	{
    		for(int i = 0; i < vector.length; i++)
    		{
    			result[i] = vector[i] / sum;
    		}
    	}
    	return result;
    }
    
    /**
     * Multiply a row vector with a matrix.
     *
     * @param vector the row vector
     * @param matrix the matrix
     * @return the resulting row vector
     */
    double[] vectorTimesMatrix(double[] vector, double[][] matrix)
    {
    	int rows = vector.length;
    	// matrix needs at least one row, and vector.length must equal the number of rows. For
    	// example, {0.5, 0.5} times {{0.9, 0.1}, {0.2, 0.8}} gives {0.55, 0.45}.
    	int cols = matrix[0].length;
    	double[] result = new double[cols];
    	for(int i = 0; i < cols; i++)
    	{
    		result[i] = 0.0;
    		for(int j = 0; j < rows; j++)
    		{
    			result[i] += vector[j] * matrix[j][i];
    		}
    	}
    	return result;
    }
    
    /**
     * Multiply a matrix with a column vector.
     *
     * @param matrix the matrix
     * @param vector the column vector
     * @return the resulting column vector
     */
    double[] matrixTimesVector(double[][] matrix, double[] vector)
    {
    	int cols = vector.length;
    	int rows = matrix.length;
    	double[] result = new double[rows];
    	for(int i = 0; i < rows; i++)
    	{
    		result[i] = 0.0;
    		for(int j = 0; j < cols; j++)
    		{
    			// vector.length must not exceed the row length of matrix.
    			result[i] += matrix[i][j] * vector[j];
    		}
    	}
    	return result;
    }
    
    /**
     * Divide two vectors element by element.
     *
     * @param numerator the dividends
     * @param denominator the divisors
     * @return the element-wise quotients
     */
    double[] divide(double[] numerator, double[] denominator)
    {
    	double[] result = new double[numerator.length];
    	for(int i = 0; i < result.length; i++)
    	{
    		// Double division by zero yields Infinity or NaN rather than an exception.
    		result[i] = numerator[i] / denominator[i];
    	}
    	return result;
    }
}
