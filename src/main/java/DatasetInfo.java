import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stores the input and output settings, rows, texts and score of a dataset node.
 */
final class DatasetInfo implements TreeNode, Serializable {
    // attributes
    private ArrayList attributeList;
    private Object[][] rows;
    private String name;
    private String description;
    private ProjectSettings input;
    private ProjectSettings output;
    private double score;
    private String label;
    
    
    // constructors
    DatasetInfo (ProjectSettings input,
        ProjectSettings output, ArrayList attributeList, Object[][] rows, ArrayList dataset,
        String name, String description, double score, int count) {

        // input must be non-null, because the label is read from its prefix. getChildren returns
        // the list passed as dataset.
        this.input = input;
        this.output = output;
        this.attributeList = dataset;
        this.rows = rows;
        this.name = name;
        this.description = description;
        this.score = score;
        
        // label is taken from the input settings
        label = input.getPrefix();
    }// end of constructor DatasetInfo(...)
    
    
    // get methods
    public final ProjectSettings getInput() {
        return input;
    }// end of getInput()
    
    public final ProjectSettings getOutput() {
        return output;
    }// end of getOutput()
    
    public final void setInput(ProjectSettings output) {
        this.output = output;
    }// end of setInput()
    
    /**
     * Returns the stored array itself, so changes by callers are shared.
     */
    public final Object[][] getRows() {
        return rows;
    }// end of getRows()
    
    /**
     * Returns the name given to the constructor.
     */
    public final String getKind() {
        return name;
    }// end of getKind()
    
    /**
     * Returns the description given to the constructor.
     */
    public final String getName() {
        return description;
    }// end of getName()
    
    public final double getScore() {
        return score;
    }// end of getScore()
    
    /**
     * Returns the stored list itself, the one passed as dataset.
     */
    public final ArrayList getChildren() {
        return attributeList;
    }// end of getChildren()
    
    public final String getLabel() {
        return label;
    }// getLabel()
    

}// end of class DatasetInfo
