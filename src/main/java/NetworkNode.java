import java.util.Iterator;
import java.util.LinkedList;

/**
 * One node of a single-parent tree used for belief propagation. Per-state arrays are sized by
 * stateCount, and parent is -1 for the root.
 */
final class NetworkNode
{
    int index;                   // component index
    int stateCount;              // number of states of this node
    int parent;                  // single parent index
    LinkedList children;         // list of children
    int childCount;              // number of children

    double[] beliefs;           // vector of belief values
    double[] likelihood;        // vector of likelihood values
    double[] posterior;         // vector of posteriori values

    private double[][] childLikelihoods;       // distribution values from each child
    private double[] parentBelief;             // marginal from the single parent only
    private double[][] cpt;                    // conditional probability table
    boolean hasEvidence;
    private LikelihoodTree network;

    /* create the node's message arrays from the partition of the given component
     */
    NetworkNode(LikelihoodTree network, int componentIndex)
    {
        // initialization
        this.network = network;
        hasEvidence = false;
        index = componentIndex;
        LinkedList parents;
        stateCount = network.partitions[index].getSize();

        // get the parent list and single parent;
        parents = network.partitions[index].getTopRanked();
        if (parents.size() > 0)
        {
            // Only the first parent index is used. Any further parents are ignored by this node.
            parent = ((Integer) parents.getFirst()).intValue();
        }
        else
        {
            parent = -1;
        }

        // get the list of children and the child count
        children = network.partitions[index].getSecondRanked();
        childCount = children.size();

        // get the conditional probability table
        cpt = network.partitions[index].getMatrix();

        // create lists of vectors
        beliefs = new double[stateCount];
        likelihood = new double[stateCount];
        posterior = new double[stateCount];

        // create vector of likelihoods from the number of children
        if (childCount > 0)
        {
            childLikelihoods = new double[childCount][stateCount];
        }
        else
        {
            // create a default array
            childLikelihoods = new double[1][stateCount];
        }

        // create parent belief vector
        if (parent != -1)
        {
            // Sized by the parent's state count. It stays null for the root, and propagate() never
            // reads it there.
            parentBelief = new double[network.partitions[parent].getSize()];
        }
        for (int i = 0; i < stateCount; i++)
        {
            posterior[i] = 0;
        }
    }  // end node constructor

    /* update this nodes likelihood with scaled values of the evidence
     * we fix states to particular values by specifying likelihoods and ignoring
     * child beliefs
     */
    final void applyEvidence(LinkedList evidenceNodes, LinkedList evidenceValues)
    {
        int i, ei;
        double val;
        int m = stateCount;

        // if this node has an assigned evidence value, set that states likelihood to a
        // probability of 1.0 and all other states to a probability of 0
        if (evidenceNodes.contains(index))
        {
            // get the state denoted by this evidence
            ei = ((Integer) evidenceValues.get(evidenceNodes.indexOf(index))).intValue();

            // set the nodes likelihood to 1.0 at ei and zero at all other indices
            for (i = 0; i < m; i++)
            {
                likelihood[i] = 0;
            }
            // Hard evidence is one-hot, e.g. with 3 states and ei = 1 the likelihood is [0, 1, 0].
            likelihood[ei] = 1.0;
        }
        // find the likelihood as the product of child beliefs if no evidence is set for this
        // node but still has children i.e. set it as a virtual evidence
        else if (childCount == 0)
        {
            // set the likelihood to an array of 1's if its a leaf node
            for (i = 0; i < m; i++)
            {
                // A leaf without evidence gets all ones, which leaves beliefs unchanged when
                // multiplied in.
                likelihood[i] = 1;
            }
        }
        else if (childCount > 0)
        {
            for (i = 0; i < m; i++)
            {
                // The likelihood is the product of the child messages per state, e.g. 0.5 and 0.4
                // give 0.2.
                val = 1;
                for (int child = 0; child < childCount; child++)
                {
                    val = val * this.childLikelihoods[child][i];  // multiply the likelihoods from child nodes
                }
                // update the likelihood
                likelihood[i] = val;
            }
        }

        // let the parent know that the likelihood of this state given states of its CPT
        if (this.parent != -1)
        {
            // find this node's position among its parent's children
            int parentIndex = parent;
            int nodeIndex = index;
            // children holds Integer indices, so the lookup must use an Integer.
            int childIndex = network.nodes[parentIndex].children.indexOf(new Integer(nodeIndex));
            // store the state given states of the parent in the likelihood array
            if (childIndex != -1)
            {
                // Writes this node's message into the parent's slot. Children must therefore apply
                // evidence before their parent, or the parent multiplies stale messages.
                network.nodes[parentIndex].childLikelihoods[childIndex] = network.vectorTimesMatrix(likelihood, cpt);
            }
        }
    }  // end node applyEvidence

    /* update beliefs from its parent
     * get posterior probs at this node and send likehood msgs to its children
     */
    final void propagate()
    {
        // update this nodes beliefs from the single parent
        if (parent == -1)
        {
            // set the belief to the CPT values given no parent
            for (int i = 0; i < stateCount; i++)
            {
                beliefs[i] = cpt[i][0];
            }
        }
        else
        {
            // get the conditional probability table for the probability of states given the parent
            beliefs = network.matrixTimesVector(cpt, parentBelief);
        }

        // update posterior
        for (int i = 0; i < stateCount; i++)
        {
            // Posterior per state is likelihood times belief, e.g. [1, 0] and [0.3, 0.7] give
            // [0.3, 0] before normalizing.
            posterior[i] = likelihood[i] * beliefs[i];
        }

        // normalize the posterior
        posterior = network.normalize(posterior);

        // compute the updated parent beliefs from the beliefs and child likelihoods
        if (children.size() > 0)
        {
            // for each child, send parent beliefs as likelihoods/beliefs modified incoming messages
            Iterator iterator = children.listIterator();
            while (iterator.hasNext())
            {
                int nodeIndex = (Integer) iterator.next();
                int childIndex = children.indexOf(new Integer(nodeIndex));

                // Each child receives this posterior divided by the message
                // that same child sent up.
                network.nodes[nodeIndex].parentBelief = network.divide(posterior, childLikelihoods[childIndex]);
            }
        }
    }
}
