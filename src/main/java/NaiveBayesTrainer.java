/*
 * Prepares data for a naive Bayes classifier by splitting each numeric attribute into equal-width
 * bins between its min and max, and rewrites rows so numeric values become bin numbers. train must
 * run before discretizeRow, because it builds the nominal feature list, allocates the
 * per-attribute bin bounds and creates the model; it then starts a background worker that reports
 * to a progress listener. Attributes, bin count, class index and the data set's suffix value are
 * all read from the owning panel.
 */
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.SwingWorker;

final class NaiveBayesTrainer {

	ClassifierModel model;
	NominalAttribute[] features;

	private double[][] minValues, maxValues;

	SwingWorker worker;

	final AttributeSelectionPanel2 owner;


	NaiveBayesTrainer(AttributeSelectionPanel2 o) {

		owner = o;
		features = null;
		minValues = null;
		maxValues = null;

	}


	public final void setDataset(ProjectSettings config) {

		owner.attributes = config.getEntries();

	}


	final boolean discretizeRow(String[] row) {

		int bin;

		for (int i = 0; i < row.length; i++) {
			// The row is rewritten in place; cells equal to the data set's suffix (ignoring case)
			// stay as they are, and a false return leaves earlier cells already replaced by bin
			// numbers.
			if (owner.attributes[i].isNumeric() && !row[i].equalsIgnoreCase(owner.dataSet.getSuffix())) {
				bin = findBin(i, row[i]);
				if (bin == -1) {
					return false;
				} else {
					row[i] = String.valueOf(bin);
				}
			}
		}

		return true;

	}


	private int findBin(int feature, String value) {

		// Values below the first lower bound go to bin 0, values not inside any interval fall
		// through to the last bin. Example with min 0, max 10 and 5 bins: bounds are [0,2), [2,4),
		// [4,6), [6,8), [8,10); 4 gives bin 2, 10 gives bin 4, -3 gives bin 0.
		int end = maxValues[feature].length - 1;
		double val;

		try {
			val = Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return -1;
		}

		// check if it's lower than the range, if so then assign it to the first bin
		if (val < minValues[feature][0]) return 0;

		// next check each interval
		for (int i = 0; i < maxValues[feature].length; i++) {
			if (val >= minValues[feature][i] && val < maxValues[feature][i]) {
				return i;
			}
		}

		// return the last one
		return end;

	}


	private void computeBins(int bins) {

		double min, max, stepSize, num;

		for (int i = 0; i < owner.attributes.length; i++) {
			if (owner.attributes[i].isNumeric()) {
				min = owner.attributes[i].getMin();
				max = owner.attributes[i].getMax();
				// When min equals max the step is 0, every interval is empty, and any value is
				// either below min (bin 0) or falls to the last bin.
				stepSize = (max - min) / bins;
				num = min;
				for (int j = 0; j < bins; j++) {
					minValues[i][j] = num;
					maxValues[i][j] = num + stepSize;
					num += stepSize;
				}
			}
		}

	}


	final void train(long folds, FlowNode parentNode) throws IOException {

		// With one attribute or none, no features or model are built, but the worker below is
		// still started.
		if (owner.attributes.length > 1) {

			ArrayList featureArray = new ArrayList();

			for (int i = 0; i < owner.attributes.length; i++) {
				NominalAttribute attribute = new NominalAttribute();
				attribute.setName(owner.attributes[i].getName());
				attribute.setIndex(i);
				// The TreeMap orders entries by key, so nominal values are added in key order.
				TreeMap sorted = new TreeMap(owner.attributes[i].getValues());
				if (owner.attributes[i].isNominal()) {
					for (Iterator it = sorted.entrySet().iterator(); it.hasNext();) {
						Map.Entry entry = (Map.Entry)it.next();
						attribute.addValue(((SortableValue)entry.getValue()).getValue().trim());
					}
				} else {
					// Numeric attributes get the values "0" up to initialCount-1 plus the suffix,
					// exactly the strings discretizeRow writes into a row.
					for (int j = 0; j < owner.initialCount; j++) {
						attribute.addValue(Integer.toString(j));
					}
					attribute.addValue(owner.dataSet.getSuffix());
				}
				featureArray.add(attribute);
			}

			// initialize the feature vector
			features = new NominalAttribute[featureArray.size()];
			for (int i = 0; i < featureArray.size(); i++) {
				features[i] = (NominalAttribute)featureArray.get(i);
			}

			// Rows exist for every attribute, but computeBins fills only the numeric ones.
			minValues = new double[owner.attributes.length][owner.initialCount];
			maxValues = new double[owner.attributes.length][owner.initialCount];

			computeBins(owner.initialCount);

			try {
				model = new ClassifierModel(features, "Naive Bayes", owner.classIndex);
			} catch (OutOfMemoryError e) {
				// Running out of memory while building the model is reported as an IOException
				// carrying a hint about heap size.
				throw new IOException(e.getMessage() + ". " + "Please increase the heap size and try again.");
			}

		}

		if (worker != null) worker = null;
		// Each call creates a new worker and replaces the field's previous reference.
		worker = new CaseProcessingWorker(this, folds, parentNode);

		worker.addPropertyChangeListener(new ProgressListener28(this));
		worker.execute();

	}

}
