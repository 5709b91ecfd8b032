import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.SwingWorker;

/**
 * This class is responsible for the training of the classifier. It builds
 * the value tables of the attributes and the equal width intervals used to
 * discretize the numeric values.
 */
final class BayesBuilder {

	/** The worker thread that will fetch and parse the data file */
	SwingWorker worker;

	/** The classifier model created by training */
	ClassifierModel classifier;
	
	/** Various attribute tables of the classifier */
	NominalAttribute[] attributeTables;

	/** Reference to settings data structure */
	final FeatureSelectionPanel settings;

	/** The Rij matrix for equal width intervals **/
	private double[][] lowerBounds;
	
	/** The Sij matrix for equal width intervals **/
	private double[][] upperBounds;
	
	/**
	 * Constructor that stores the settings and clears the attribute tables
	 * and interval matrices.
	 * 
	 * @param settings File property settings
	 */
	BayesBuilder(FeatureSelectionPanel settings) {
		this.settings = settings;
		this.attributeTables = null;
		this.lowerBounds = null;
		this.upperBounds = null;
	}

	/**
	 * applyResult() method copies the attribute entries of the given
	 * project settings.
	 * 
	 * @param data
	 *            A ProjectSettings object holding the attribute entries
	 */
	public final void applyResult(ProjectSettings data) {
		this.settings.attributes = data.getEntries();
	}
	
	/**
	 * Discretizes a training example by replacing all numerical values with
	 * a generic label just like the labels used by the nominal and ordinal
	 * variables.
	 * 
	 * @param example A training example
	 * @return false if a numeric value could not be parsed, true otherwise
	 */
	final boolean discretizeValues(String[] example) {
		
		int bin=-1;
		
		for(int i = 0; i < example.length; i++) {
			//if item is numeric, discretize by interval mapping
			if(settings.attributes[i].isNumeric()) {
				//skip missing values
				if(example[i].equalsIgnoreCase(settings.dataSet.getPrefix()))
					continue;
				
				//find the interval to which the value belongs
				if((bin=findInterval(i,example[i]))==-1)
					return false;
				// The bin number becomes a label such as "2", matching the labels that
				// startTraining adds for numeric attributes.
				example[i] = String.valueOf(bin);
			}
		}
		
		return true;
	}
	

	
	/**
	 * Finds the interval where a given value belongs based on the computed
	 * equal width intervals. 
	 * 
	 * @param index Index of variable to be discretized.
	 * @param value The value to be mapped to an interval
	 * @return int Interval to which the value belongs
	 */
	private int findInterval(int index, String value) {
		//retrieve maximum number of intervals permitted
		int c = this.upperBounds[index].length - 1;
		double x;
					
		try {
			//try to convert string value to double 
			x = Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return -1;
		}
		
		// Values below the lowest bound go to bin 0.
		if (x < this.lowerBounds[index][0])
			return 0;
		
		for (int j = 0; j < this.upperBounds[index].length; j++) {
			//find the bin to which the value belongs
			if (x >= this.lowerBounds[index][j] 
				&& x < this.upperBounds[index][j]) {
				return j; //return bin number
			}
		}
		
		// Values at or above the top bound go to the last bin. With min 0, max 10 and 5 bins, x =
		// 10 lies outside [8, 10) and lands in bin 4.
		return c;
	}
	
	/**
	 * Computes equal width intervals using this formula: 
	 * w = (max - min) / n
	 * 
	 * @param n Number of intervals
	 */
	private void computeIntervals(int n) {
		double min = 0;
		double max = 0;
		double w = 0;

		for (int i = 0; i < this.settings.attributes.length; i++) {
			// compute equal width intervals for numeric values
			if (this.settings.attributes[i].isNumeric()) {
				min = this.settings.attributes[i].getMin();
				max = this.settings.attributes[i].getMax();
				// With min 0, max 10 and n = 5, w = 2, giving [0,2), [2,4) up to [8,10). Rows of
				// non-numeric attributes stay all zero.
				w = (max - min) / n;
				double x = min;
				for (int k = 0; k < n; k++) {
					this.lowerBounds[i][k] = x;
					this.upperBounds[i][k] = (x + w);
					x += w;
				}
			}
		}
	}

	/**
	 * Builds the attribute tables, the interval matrices and the classifier
	 * model, then starts the worker that processes the data.
	 * 
	 * @param fileSize
	 *            The size of the file to parse
	 * @param startNode
	 *            The flow node handed to the worker
	 * @throws IOException
	 *             If there is not enough memory to create the classifier
	 */
	final void startTraining(final long fileSize, FlowNode startNode)
			throws IOException {

		// With one attribute or none, no tables, bounds or classifier are built here.
		if (this.settings.attributes.length > 1) {
			ArrayList<NominalAttribute> aTables 
				= new ArrayList<NominalAttribute>();
						
			for (int i = 0; i < this.settings.attributes.length; i++) {
				NominalAttribute table = new NominalAttribute();

				table.setName(this.settings.attributes[i].getName());
				table.setIndex(i);
				
				//sort attributeValues first
				TreeMap<Integer, SortableValue> treeMap =
					new TreeMap<Integer, SortableValue>(
								this.settings.attributes[i].getValues());
									
				if (this.settings.attributes[i].isNominal()) 
					for (Map.Entry<Integer, SortableValue> entry 
						: treeMap.entrySet())
						//Trim leading and trailing whitespace
						table.addValue(entry.getValue()
								.getValue().trim());
				
				else {
					// one label per interval plus the missing value label
					for (int j = 0; j < this.settings.precision; j++) {
						table.addValue(Integer.toString(j));
					}

					table.addValue(this.settings.dataSet.getPrefix());
				}
				aTables.add(table);
			}

			this.attributeTables = new NominalAttribute[aTables.size()];

			for (int i = 0; i < aTables.size(); i++)
				this.attributeTables[i] = aTables.get(i);

			// Create the interval matrices and thresholds for numerical values
			this.lowerBounds = new double[this.settings.attributes.length][this.settings.precision];
			this.upperBounds = new double[this.settings.attributes.length][this.settings.precision];
			computeIntervals(this.settings.precision);
			
			// An OutOfMemoryError is turned into an IOException so callers handle it like a load
			// failure.
			try {
				this.classifier = new ClassifierModel(this.attributeTables, 
						"Naive Bayes", 
						settings.classIndex);
			} catch (OutOfMemoryError oe) {
				String msg = oe.getMessage() + ". " + "Please increase " +
						"the heap size and try again.";
				throw new IOException(msg);
			}
		}

		// This only drops the reference; the old worker is not cancelled.
		if (this.worker != null) {
			this.worker = null;
		}
		
		this.worker = new DataLoadWorker3(this, fileSize, startNode);

		this.worker.addPropertyChangeListener(new ProgressListener16(this));
		this.worker.execute();
	}

	/**
	 * Sets for every attribute the probability that a normally distributed
	 * mutual information, with the mean kept in the upper bound and the
	 * variance kept in the mean weight, exceeds the threshold. The result
	 * goes to the total weight.
	 * 
	 * @param builder The builder whose attributes are updated
	 */
	static void computeProbabilities(BayesBuilder builder) {
		for (int i = 0; i < builder.settings.attributes.length; i++) {
			double mean = builder.settings.attributes[i].getUpperBound();
			double sd = Math.sqrt(builder.settings.attributes[i].getMeanWeight());
			
			// A spread this small counts as zero and avoids dividing by it. A threshold equal to
			// the mean gives 1.0.
			if (sd < 1e-50) {
				//no spread: the result depends only on the mean
				if (builder.settings.threshold - mean <= 0.0)
					builder.settings.attributes[i].setTotalWeight(1.0);
				else
					builder.settings.attributes[i].setTotalWeight(0.0);
			} else {
				double z = (builder.settings.threshold - mean) / sd;
				
				// Beyond 10 standard deviations the result is taken as exactly 1 or 0.
				if (z < -10.0) {
					builder.settings.attributes[i].setTotalWeight(1.0);
				} else if (z > 10.0) {
					builder.settings.attributes[i].setTotalWeight(0.0);
				} else {
					//series expansion of the standard normal distribution
					double sum = z;
					double term = z;
					double zSquared = z * z;
					double denom = 1.0;
					double previous = 0.0;
					// The series z + z^3/3 + z^5/15 + ... stops once a term no longer changes the
					// sum in double precision.
					while (sum != previous) {
						previous = sum;
						denom += 2.0;
						term *= zSquared / denom;
						sum += term;
					}
					//0.9189385332046728 is the natural log of sqrt(2 * pi)
					builder.settings.attributes[i].setTotalWeight(Math.max(0.0,
							1.0 - (0.5 + sum * Math.exp(-0.5 * zSquared - 0.9189385332046728))));
				}
			}
		}
	}
}
