import java.io.Serializable;

/**
 * an edge pair holds the indices of two nodes and the weight of
 * the edge for the node pair
 */
public final class WeightedPair implements Serializable {

    /** Edge indices */
    private int first;
    private int second;

    /** Edge weight. */
    private double weight;

    /** Builds an edge pair without a weight. */
    public WeightedPair(int first, int second) {
    	// With this constructor the weight stays 0.0.
    	this.first = first;
    	this.second = second;
    }
    
    /** Builds an edge pair. */
    public WeightedPair(int first, int second, double weight) {
    	this.first = first;
    	this.second = second;
        this.weight = weight;
    }

    /** Returns weight*/
    public final double getWeight() {
        return weight;
    }

	/** Returns first index. */
	public final int getFirst() { return this.first; }

	/** Sets first index. */
	public final void setFirst(int value) {
	    // Only the indices can change after construction; the weight has no setter.
	    this.first = value;
	}

	/** Returns second index. */
	public final int getSecond() { return this.second; }

	/** Sets second index. */
	public final void setSecond(int value) {
	    this.second = value;
	}
}
