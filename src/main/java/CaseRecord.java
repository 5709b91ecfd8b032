import java.io.Serializable;
import java.util.ArrayList;

/**
 * The sampling specification of the Sample node: the method, its percent, k and first-N count,
 * the random seed and the attributes to keep.
 */
final class CaseRecord implements TreeNode, Serializable {

	private String method;
	private double percent;
	private long start;
	private long end;
	private int seed;
	private ArrayList children;
	private ProjectSettings input;

	/**
	 * A record without attributes, from the Sample dialogs.
	 */
	CaseRecord(String method, int percent, int k, int m, int seed) {
		this(method, percent, k, m, seed, null);
	}

	/**
	 * @param ratio  the percent of cases for random sampling
	 * @param k      k, for one in k
	 * @param first  the number of first cases
	 * @param cols   the attributes to keep
	 */
	CaseRecord(String name, double ratio, int k, int first, int seed, ArrayList cols) {
		this.method = name;
		this.percent = ratio;
		this.start = k;
		this.end = first;
		this.seed = seed;
		this.children = cols;
	}

	/** Returns the sampling method. */
	final String getMethod() {
		return method;
	}

	public final String getName() {
		return method;
	}

	/** Returns the percent of random sampling. */
	final double getValue() {
		return percent;
	}

	/** Returns k of one in k sampling. */
	final long getStart() {
		return start;
	}

	/** Returns the number of first cases. */
	final long getEnd() {
		return end;
	}

	/** Returns the random seed. */
	final int getColumn() {
		return seed;
	}

	public final ArrayList getChildren() {
		return children;
	}

	public final ProjectSettings getInput() {
		return input;
	}

	/** Sampling keeps the attributes, so the output settings are the input's. */
	public final ProjectSettings getOutput() {
		return input;
	}

	public final void setInput(ProjectSettings settings) {
		input = settings;
	}

	public final String getKind() {
		return "Sample";
	}
}
