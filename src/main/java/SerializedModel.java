/*
 * Packages a NaiveBayesClassifier with the dataset attributes and the trimmed relation name taken
 * from ProjectSettings, together with the x and y indices and the prediction specs. The
 * constructor builds the classifier once from these values plus the prob and sigma tables. predict
 * then passes a row of attribute strings to the classifier and returns its class label.
 */
import java.io.Serializable;

final class SerializedModel implements Serializable {
    
    /**
     * Attribute from original data set.
     */
    private Attribute[] attributes  = null;
    
    /**
     * Original data set name.
     */
    private String relationName = null;
    
    private int xIndex = -1;
    
    private Prediction[] attributeSpecs;
    
    private int yIndex = -1;
    
    /**
     * Model object used internally by this class.
     */
    private NaiveBayesClassifier model;
    
    
    public SerializedModel(ProjectSettings settings, double[][] prob, 
        double[][] sigma, int xIndex, Prediction[] attributeSpecs, 
        int yIndex) {
        
        this.attributes = settings.getEntries();
        // The prefix is trimmed before it is stored and passed to the classifier, so surrounding
        // spaces are never part of the relation name.
        this.relationName = settings.getPrefix().trim();
        this.xIndex = xIndex;        
        this.attributeSpecs = attributeSpecs;
        this.yIndex = yIndex;
        
        this.model = new NaiveBayesClassifier(this.xIndex, this.yIndex,
            this.relationName, this.attributeSpecs, this.attributes,
                prob, sigma);
    }    
    

    final String predict(String[] attributes) {
        return this.model.classify(attributes);
    }
}
