/*
 * Holds one AttributeGroup cell per nominal attribute and a list of weighted attribute pairs.
 * initialize fills the cells, keeps the attributes and asks the classifier owner to rebuild;
 * computePairs must follow it, because it reads those attributes' indices. Each pair from the
 * owner's matrix is weighted by the classifier's mutual information between the two attributes.
 */
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

final class SortedPairsModel extends AbstractDataSet implements Serializable {

	private int[][] pairs = null;
	private ProjectSettings settings = null;
	private NominalAttribute[] bins;


	SortedPairsModel(int binCount, ClassifierModel owner, ProjectSettings settings, 
            StoppableProgressPanel progress, int buckets, 
            double[][] minValues, double[][] maxValues) {
		
		super(binCount, owner);
		this.settings = settings;
		this.owner = owner;

	}


	public final void initialize(FlowNode view, NominalAttribute[] attributes, String category, File dataFile) {

		int col = 0;

		for (int i = 0; i < attributes.length; i++) {
			cells[col] = new AttributeGroup(attributes[i].getName(),
			                                attributes[i].getValues(), attributes[i].getIndex());
			col++;
		}

		bins = attributes;
		owner.rebuildClassifier();

	}


	final void computePairs() {

		items = new ArrayList(size - 1);

		// collect the index of each bin
		LinkedList positions = new LinkedList();
		// Reads bins[0] to bins[size-1], so size must not exceed the number of attributes passed
		// to initialize.
		for (int i = 0; i < size; i++) positions.add(Integer.valueOf(bins[i].getIndex()));

		// compute the index pairs from these positions
		pairs = owner.computeMatrix(positions);
		int last = pairs.length;

		for (int i = 0; i < last; i++) {

			int x = pairs[i][0];
			int y = pairs[i][1];

			double relatedness = owner.getClassifier().getMutualInfo(x, y);

			// store each pair with the smaller index first
			if (x < y) {
				items.add(new WeightedPair(x, y, relatedness));
			} else {
				items.add(new WeightedPair(y, x, relatedness));
			}

		}

		int nPairs = items.size();

	}
	
	
	@Override
	public final AttributeGroup[] getCells() {
		return cells;
	}
	
	
	@Override
	public final ArrayList getItems() {
		return items;
	}
	

}
