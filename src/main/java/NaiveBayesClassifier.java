import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Holds the statistics needed to classify a given case.
 */

public final class NaiveBayesClassifier implements Serializable {
    
    /**
     * The token representing missing values.
     */
    
    private String missingToken;
    
    /**
     * The column index of the case id.
     */
    
    private int idIndex;
    
    /**
     * The column index of the class attribute.
     */
    
    private int classIndex;
    
    /**
     * The list of frequency models for the nominal attributes.
     */
    
    private Prediction[] attributeModels;
    
    /**
     * The list of attribute types.
     */
    
    private Attribute[] attributeTypes;
    
    /**
     * The lowest numeric value of the bins.
     */
    
    private double[][] lowerBounds;
    
    /**
     * The highest numeric value of the bins.
     */
    
    private double[][] upperBounds;
    
    /**
     * Constructs a new classifier.
     * @param id the column index of the case id
     * @param clclassIndex the column index of the class attribute
     * @param token the token representing missing values
     * @param models the list of frequency models for the nominal attributes
     * @param types the list of attribute types
     * @param low the lowest numeric value of the bins
     * @param high the highest numeric value of the bins
     */
    
    public NaiveBayesClassifier(int id, int clclassIndex, String token, Prediction[] models, Attribute[] types,
            double[][] low, double[][] high) {
        missingToken = token;
        
        // module parameters
        
        idIndex = id;
        classIndex = clclassIndex;
        
        attributeModels = models;
        attributeTypes = types;
        lowerBounds = low;
        upperBounds = high;
    }
    
    /**
     * Classifies the given case into one of the possible classes.
     * @param tokens the tokenized string of attribute values in the case
     * @return the most likely class assigned to the case
     */
    
    final String classify(String[] tokens) {
        
        // classification model to use
        
        String classifiedPrediction;
        
        // list the interesting attributes
        
        LinkedList attributes = new LinkedList();
        LinkedList values = new LinkedList();
        
        // Skipped are the id column, the class column, trimmed tokens equal to the missing token
        // and values unknown to that attribute's model. Every other column must have a model.
        for (int n=0; n < tokens.length; n++) {
            if (n == idIndex) continue;
            if (n == classIndex) continue;
            
            String value = tokens[n].trim();
            if (value.equals(missingToken)) continue;
            
            // index of the attribute value in frequency model
            
            int location = attributeModels[n].indexOf(value);
            if (location != -1) {
                // The two lists grow together, so the nth attribute pairs with the nth value
                // index.
                attributes.add(new Integer(n));
                values.add(new Integer(location));
            }
        }
        
        // find the class with highest posterior likelihood
        
        int classMax = bestClassIndex(attributes, values, classIndex);
        
        // A class column with no type gives a null prediction.
        if (attributeTypes[classIndex] == null) {
            classifiedPrediction = null;
        } else if (attributeTypes[classIndex].isNumeric() == true) {
            double lowerBound = lowerBounds[classIndex][classMax];
            double upperBound = upperBounds[classIndex][classMax];
            // A numeric class predicts the midpoint of the winning bin; bounds 10 and 20 give
            // "15.0".
            double medianBound = (lowerBound + upperBound) / 2.0;
            
            classifiedPrediction = Double.toString(medianBound);
        } else {
            classifiedPrediction = attributeModels[classIndex].getName(classMax);
        }
        
        return classifiedPrediction;
    }
    
    /**
     * Returns the most probable classification applying the formula for the
     * maximum likelihood hypothesis and the posterior likelihood via Bayes
     * theorem.
     *
     * P(Classi) = Sim  P(word i / class) * P(priori)
     *
     * If either of the parameter lists is empty the method returns most
     * frequent class.
     * @param attributeList the list of relevant attribute indices
     * @param valueList the list of attribute value indices
     * @param classIndex the index of the class to predict
     * @return the index of the class with maximum likelihood
     */
    
    private int bestClassIndex(LinkedList attributeList, LinkedList valueList, int classIndex) {
        
        // number of possible classes
        
        int classCount = attributeModels[classIndex].getSize();
        
        // model probabilities
        
        double[][] priorModel;
        
        // maximize posterior likelihood
        
        double maxValue = -1E100;
        // Starting at -1E100 lets any finite log sum win. A class whose prior is 0 gives log 0 =
        // -Infinity and is never picked; when no class qualifies, index 0 is returned.
        int maxClassIndex = 0;
        
        for (int n = 0; n < classCount; n++) {
            // Sums of logarithms stand in for the product of probabilities, and the class's own
            // frequency from column 0 of its model gives the prior term.
            double sum = Math.log(attributeModels[classIndex].getMatrix()[n][0]);
            
            // find current term
            
            Iterator ai = attributeList.listIterator();
            Iterator vi = valueList.listIterator();
            
            while (ai.hasNext()) {
                int attribute = ((Integer)ai.next()).intValue();
                // Both iterators advance in step, so the lists must be of equal length; empty
                // lists leave the prior alone to decide.
                int value = ((Integer)vi.next()).intValue();
                
                // do not compute the class pseudo-term
                
                if (attribute == classIndex) continue;
                
                // class term probability
                
                priorModel = attributeModels[attribute].getMatrix();
                
                // sum the likelihood for this term
                
                double prob = priorModel[value][n];
                
                // prevent zero probability factors
                
                if (prob <= 1e-100) prob = 1e-100;
                
                // Probabilities are floored at 1e-100, so one unseen value adds about -230 instead
                // of -Infinity and does not rule the class out. The matrix is indexed by value
                // row, then class column.
                sum += Math.log(prob);
            }
            
            // is this the maximum?
            
            if ((sum > maxValue) && (!attributeModels[classIndex].getName(n).equals(missingToken))) {
                // A class whose name equals the missing token is never chosen, whatever its score.
                maxValue = sum;
                maxClassIndex = n;
            }
        }
        
        // return answer
        
        return maxClassIndex;
    }
}
