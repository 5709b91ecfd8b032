import java.io.File;
import java.util.ArrayList;

/**
 * Class for storing a Naive Bayes Model
 */
public final class NaiveBayesModel extends SerializableBase {

    /**
     * Settings representing the processing performed so far.
     */
    private ProjectSettings settings;
    private ProjectSettings targetSettings;
    private ArrayList instances;
    private Attribute[] attributes;
    private String algorithmName;
    private String outputPath;
    private SerializedModel[] priors = null;
    /**
     * Stays -1 only if the constructor is given -1.
     */
    private int foldIndex = -1;
    private double[][] meanValues;
    private double[][] varianceValues;

    /**
     * Constructor
     * @param c current settings
     * @param t target settings
     * @param tr training files
     * @param ts testing files
     * @param outFile model file
     * @param fn path for storing fold data for debugging model structure
     * @param hp prior probabilities
     * @param i attribute statistics, not stored
     * @param ch class counter, not stored
     * @param n fold index
     * @param m mean values
     * @param vals variance values
     * @param dummy not stored
     */
    NaiveBayesModel(ProjectSettings c, ProjectSettings t,
            ArrayList tr, ArrayList ts, File outFile,
            String fn /*filename for storing fold data*/,
            SerializedModel[] hp, NominalAttribute[] i, ClassifierModel ch,
            int n, double[][] m, double[][] vals, int dummy) {
        // Only settings is cloned; t, tr and the arrays are kept by reference, and ts, outFile, i,
        // ch and dummy are not stored.
        settings = (ProjectSettings) c.clone();
        targetSettings = t;
        instances = tr;
        algorithmName = "Naive Bayes";
        // outputPath holds fn, the fold data path, not outFile; getName returns it.
        outputPath = fn;
        // Attributes come from c itself, not from the clone.
        attributes = c.getEntries();
        priors = hp;
        foldIndex = n;
        meanValues = m;
        varianceValues = vals;
    }

    /**
     * Gets the settings representing the previously executed
     * processing steps
     * @return the processing settings
     */
    final public ProjectSettings getInput() {
        return settings;
    }

    /**
     * Gets the settings to be applied to the model being built
     * @return the target settings 
     */
    final public ProjectSettings getOutput() {
        return targetSettings;
    }

    /**
     * Sets the target settings of the model
     * @param ps the settings
     */
    final public void setInput(ProjectSettings ps) {
        // setInput replaces the value getOutput returns; getInput is unaffected.
        targetSettings = ps;
    }

    /**
     * Gets the attributes for which this model holds values
     *
     * @return the attributes
     */
    final public Attribute[] getAttributes() {
        return attributes;
    }

    /**
     * Gets the algorithm used to make this model
     *
     * @return the algorithm name
     */
    final public String getKind() {

        return algorithmName;
    }

    /**
     * Gets the path to the stored model
     *
     * @return the path
     */
    final public String getName() {
        return outputPath;
    }

    /**
     * Gets the prior distribution for the model
     *
     * @return the prior probabilities
     */
    final public SerializedModel[] getPriors() {
        return priors;
    }

    /**
     * Gets the current fold index for a K-fold model
     *
     * @return current fold
     */
    final public int getFoldIndex() {
        return foldIndex;
    }

    /**
     * Gets the mean values of the model
     *
     * @return mean values
     */
    final public double[][] getMeanValues() {
        return meanValues;
    }

    /**
     * Gets the variance values of the model
     *
     * @return variance values
     */
    final public double[][] getVarianceValues() {
        return varianceValues;
    }

    /**
     * Gets the training list passed to the model
     *
     * @return the training list
     */
    final public ArrayList getChildren() {
        // Returns the training list passed as tr.
        return instances;
    }
}
