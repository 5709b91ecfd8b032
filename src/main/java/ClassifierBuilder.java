/*
 * Builds a naive Bayes model over the training attributes and then starts a background worker over
 * the output file. process turns each attribute into a NominalAttribute, computes equal-width bins
 * for the numeric ones, creates the ClassifierModel, and launches DataLoadWorker2 with this
 * builder and a progress listener. checkValues and getFilter both rely on the bounds and model
 * that process sets, so process must run first.
 */
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.SwingWorker;

final class ClassifierBuilder implements ReductionStep {
    private File file = null;
    ProjectSettings trainingSet = null;
    private ProjectSettings testSet = null;
    String classLabel = null;
    ArrayList instances = null;
    private int folds = 0;
    long seed = 0;
    NeighbourGraph[] classifiers = null;
    SerializedModel[] filters = null;
    MissingValuesPanel config = null;
    NominalAttribute[] nbClassifiers = null;
    FlowNode wrapper = null;
    double[][] lowerBounds = null, upperBounds = null;
    private String options = null;
    Attribute[] attributes = null;
    int classIndex = -1;
    ClassifierModel model;
    StoppableProgressPanel progress;
    private int numValues;
    private ProjectSettings settings;
    private FlowNode context;
    MessagePanel logger;
    StatusLabel status;
    SwingWorker worker;

    /**
     * The file, classLabel and options come from the parameters of the source node found from
     * node, while progress, log and status come from config. numValues and attributes both come
     * from the training set's entries.
     */
    ClassifierBuilder(MissingValuesPanel config, FlowNode node, ProjectSettings trainingSet, ProjectSettings testSet,
            int folds, long seed, ArrayList instances, int classIndex) {
        this.trainingSet = trainingSet;
        this.testSet = testSet;
        this.classIndex = classIndex;
        this.config = config;
        wrapper = node;
        progress = this.config.getProgressPanel();
        logger = config.getLog();
        status = config.getSummary();
        context = DataUtils.findSourceNode(wrapper);
        settings = context.getOutParams();
        file = settings.getOutputFile();
        classLabel = settings.getPrefix().trim();
        this.instances = instances;
        options = settings.getDescription();
        numValues = trainingSet.getEntries().length;
        this.folds = folds;
        this.seed = seed;
        attributes = trainingSet.getEntries();
    }

    public final void process(ProjectSettings trainingSet, ProjectSettings testSet) throws IOException {
        File inputFile = file;
        status.setMessage("Creating classifiers. Please wait ...");
        if (inputFile == null) {
            throw new IOException("File not found!");
        }
        classifiers = new NeighbourGraph[attributes.length];
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < attributes.length; i++) {
            NominalAttribute nominalAttribute = new NominalAttribute();
            nominalAttribute.setName(attributes[i].getName());
            nominalAttribute.setIndex(i);
            // Nominal attributes keep their own trimmed values. Numeric ones get the bin labels
            // "0" to folds-1 plus classLabel, so folds 3 gives "0", "1", "2" and classLabel.
            if (attributes[i].isNominal()) {
                HashMap hashMap = attributes[i].getValues();
                for (Iterator iterator = hashMap.entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    nominalAttribute.addValue(((SortableValue) entry.getValue()).getValue().trim());
                }

            } else {
                for (int j = 0; j < folds; j++) {
                    nominalAttribute.addValue(Integer.toString(j));
                }
                nominalAttribute.addValue(classLabel);
            }
            arrayList.add(nominalAttribute);
        }

        nbClassifiers = new NominalAttribute[arrayList.size()];
        for (int k = 0; k < arrayList.size(); k++)
            nbClassifiers[k] = ((NominalAttribute) arrayList.get(k));

        lowerBounds = new double[nbClassifiers.length][folds];
        upperBounds = new double[nbClassifiers.length][folds];
        computeBounds(folds);
        try {
            model = new ClassifierModel(nbClassifiers, "NB");
        } catch (OutOfMemoryError e) {
            throw new IOException(e.getMessage() + ". " + "Please increase the heap size and try again.");
        }
        progress.reset();
        // Any earlier worker is asked to stop before the new load starts.
        if (worker != null) {
            worker.cancel(true);
            worker = null;
        }
        worker = new DataLoadWorker2(this, seed, inputFile);
        worker.addPropertyChangeListener(new ProgressListener4(this));
        worker.execute();
    }

    /**
     * Splits each numeric attribute's range into folds equal bins. For example, min 0, max 10 and
     * folds 4 give a width of 2.5 and the bins [0,2.5), [2.5,5), [5,7.5) and [7.5,10). Rows for
     * non-numeric attributes stay zero.
     */
    private void computeBounds(int folds) {
        for (int k = 0; k < attributes.length; k++) {
            if (attributes[k].isNumeric()) {
                double min = attributes[k].getMin(), max = attributes[k].getMax(),
                        bin = (max - min) / folds, lower = min;
                for (int j = 0; j < folds; j++) {
                    lowerBounds[k][j] = lower;
                    upperBounds[k][j] = lower + bin;
                    lower += bin;
                }
            }
        }
    }

    /**
     * Returns -1 for text that does not parse as a double. Values below the first lower bound go
     * to bin 0, and values outside every bin, such as the maximum itself, fall to the last bin.
     * With the bounds above, -1 gives 0, 5 gives 2 and 10 gives 3.
     */
    private int discretize(int i, String sv) {
        int length = upperBounds[i].length;
        int index = length - 1;
        double value = 0;
        try {
            value = Double.parseDouble(sv);
        } catch (NumberFormatException e1) {
            return -1;
        }
        if (value < lowerBounds[i][0])
            return 0;
        for (int j = 0; j < upperBounds[i].length; j++) {
            if (value >= lowerBounds[i][j] && value < upperBounds[i][j]) {
                index = j;
                break;
            }
        }
        return index;
    }

    /**
     * Numeric entries equal to classLabel, ignoring case, are left as they are, and the others are
     * replaced in place by their bin number as text. The method returns false at the first
     * unparsable value, leaving the earlier entries already rewritten. Entries are matched to
     * attributes by position.
     */
    final boolean checkValues(String[] instance) {
        for (int i = 0; i < instance.length; i++) {
            if (attributes[i].isNumeric() && !instance[i].equalsIgnoreCase(classLabel)) {
                int index = -1;
                if ((index = discretize(i, instance[i])) == -1)
                    return false;
                else
                    instance[i] = String.valueOf(index);
            }
        }
        return true;
    }

    /**
     * Needs model from process. The attributes are copied into a new list in order and passed with
     * the bounds and the "mvNB_" prefix.
     */
    public final TreeNode getFilter() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < this.attributes.length; i++)
            list.add(this.attributes[i]);
        return new NaiveBayesModel(trainingSet, testSet, list, instances, file, "mvNB_", filters,
                model.getAttributes(), model, classIndex, lowerBounds, upperBounds, numValues);
    }

    /**
     * Drops references so they can be collected; testSet, config, worker and the numeric settings
     * are kept.
     */
    public final void reset() {
        file = null;
        trainingSet = null;
        classLabel = null;
        instances = null;
        classifiers = null;
        filters = null;
        nbClassifiers = null;
        wrapper = null;
        lowerBounds = null;
        upperBounds = null;
        options = null;
        attributes = null;
        model = null;
        progress = null;
        settings = null;
        context = null;
        logger = null;
        status = null;
    }

    /**
     * node must be a NaiveBayesModel, such as one returned by getFilter, or the cast fails.
     */
    public final NameMapper createView(TreeNode node) {
        InstanceDiscretizer map = new InstanceDiscretizer((NaiveBayesModel) node);
        return map;
    }
}
