import java.io.Serializable;
import java.util.LinkedList;

/**
 * This class wraps a classifier over nominal attributes.
 */
final class ClassifierModel implements Serializable {
    /**
     * attrs is stored by reference, not copied, and getAttributes returns that same array.
     */
    private NominalAttribute[] attributes = null;
    private int attributeCount = 0;
    private String classifierName = null;
    /**
     * -1 means no class index was given, as with the first constructor. The class-attribute checks
     * below then never match a valid index, so no attribute reports 0 for that reason.
     */
    private int classIndex = -1;
    private BranchArray classifier = null;
    /**
     * Creates a new instance of ClassifierModel with the specified attributes
     * and classifier name.
     * @param attrs NominalAttributes indicating all attributes for the model.
     * @param classifierType the classifier type; "Naive Bayes" selects
     * the naive Bayes classifier.
     */
    public ClassifierModel(NominalAttribute[] attrs, String classifierType) {
        // attrs must be non-null. Its length fixes the table sizes used by rebuildClassifier.
        attributeCount = attrs.length;
        attributes = attrs;
        classifierName = classifierType;
        rebuildClassifier();
    }

    /**
     * Creates a new instance of ClassifierModel with the specified attributes,
     * classifier name, and the class index in the attribute list.
     * @param attrs NominalAttributes indicating all attributes for the model.
     * @param classifierType the classifier type; "Naive Bayes" selects
     * the naive Bayes classifier.
     * @param classIdx the index of class attribute in the attribute list.
     */
    public ClassifierModel(NominalAttribute[] attrs, String classifierType, int classIdx) {
        attributeCount = attrs.length;
        attributes = attrs;
        classifierName = classifierType;
        classIndex = classIdx;
        rebuildClassifier();
    }

    /**
     * Re-constructs the classifier of the specified classifier name.
     */
    public final void rebuildClassifier() {
        if (classifier != null)
            classifier = null;
        if (classifierName.equalsIgnoreCase("Naive Bayes"))
            classifier = new ColumnPairMatrix(ClassifierModel.this, attributeCount, attributeCount-1);
        else // one entry per attribute pair
            classifier = new BranchArray(ClassifierModel.this, attributeCount,
                attributeCount*(attributeCount-1)/2);
        classifier.initTables();
    }

    /**
     * The accessor for the attribute array.
     * @return reference to the attribute array.
     */
    final NominalAttribute[] getAttributes() {
        return attributes;
    }

    /**
     * Gets the number of values of the attribute at the specified index.
     * @param index the position index for an attribute in the attribute list.
     * @return the number of values of the attribute.
     */
    public final int getAttributeType(int index) {
        return attributes[index].getValueCount();
    }

    /**
     * Gets the position index for the specified attribute value.
     * @param index the position index for the attribute.
     * @param val value of an attribute in the attribute list.
     * @return the index for the attribute value.
     */
    final int findAttributeIndex(int index, String val) {
        return attributes[index].indexOfValue(val);
    }

    /**
     * The accessor for the class index of the attribute in the classifier model.
     * @return the index for the target attribute.
     */
    public final int getClassIndex() {
        return classIndex;
    }

    /**
     * The accessor for the underlying classifier.
     * @return reference to the underlying classifier.
     */
    public final BranchArray getClassifier() {
        return classifier;
    }

    /**
     * Initiates the tables of the classifier.
     */
    public final void train() {
        // Calls the same initTables step that rebuildClassifier ends with.
        classifier.initTables();
    }

    /**
     * Updates the classifier tables with the given labels.
     * @param labels String array of labels for data instances.
     */
    public final void setLabels(String[] labels) {
        classifier.updateTables(labels);
    }

    /**
     * Passes the given value to the classifier's normalization.
     */
    public final void setRandomSeed(long seed) {
        classifier.normalize(seed);
    }

    /**
     * Applies pseudo counts for the given sample size to the classifier.
     * @param sampleSize the sample size.
     */
    public final void setSampleSize(long sampleSize) {
        classifier.applyPseudoCounts(sampleSize);
    }

    /**
     * Builds a maximum spanning tree over the attributes.
     * @param list a LinkedList instance passed to the classifier.
     * @return starting and ending indexes for a set of attributes
     * in the spanning tree.
     */
    public final int[][] computeMatrix(LinkedList list) {
        return classifier.maximumSpanningTree(list);
    }

    /**
     * Gets the entropy of the attribute at the specified index.
     * @param index the index for the attribute.
     * @return the entropy, or 0 for the class attribute.
     */
    public final double getAttributeWeight(int index) {
        if (index == classIndex) // excludes class attribute
            return 0;
        return classifier.getEntropy(index);
    }

    /**
     * Gets the secondary entropy of the given attribute.
     * @param index the position index for the attribute in the attribute list.
     */
    public final double getAttributeValue(int index) {
        if (index == classIndex)
            return 0;
        return classifier.getSecondaryEntropy(index);
    }

    /**
     * Gets the normalized entropy of the given attribute.
     * @param index the position index for the attribute in the attribute list.
     */
    public final double getAttributeScore(int index) {
        if (index == classIndex)
            return 0;
        return classifier.getNormalizedEntropy(index);
    }
}
