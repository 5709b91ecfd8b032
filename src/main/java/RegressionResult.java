import java.io.Serializable;
import java.util.ArrayList;

/**
 * Tree node used to store Regression Task resultsets.
 */
public class RegressionResult implements TreeNode, Serializable {
    
    /**
     * Original dataset settings
     */
    private ProjectSettings original;
    
    /**
     * Output dataset settings
     */
    private ProjectSettings data;

    private String namePrefix;
    
    /**
     * Node title.
     */
    private String summary;
    
    
    /**
     * Description of this regression result
     */
    private String description;    
    
    
    private boolean complete;
    
    
    
    private boolean valid;
    
    private ArrayList entries;
    
    
    /**
     * Dataset attribute list.
     */
    private Attribute[] attributes;
    
    
    private ArrayList children;
    
    private boolean ready;
    
    
    /**
     * derivedName and derivationFailed are not stored.
     */
    RegressionResult(ProjectSettings original, 
        ProjectSettings data, ArrayList children, 
        ArrayList entries, String namePrefix, 
        String derivedName, String summary, 
        String description, boolean valid, 
        boolean complete, boolean ready, boolean derivationFailed) {
        
        // The input settings are cloned, so later changes to the caller's object do not alter the
        // stored input; the output settings are kept by reference.
        this.original = (ProjectSettings) original.clone();
        this.data = data;
        
        // Both lists are shared with the caller, not copied.
        this.children = children;
        this.entries = entries;
        
        this.namePrefix = namePrefix;
        this.summary = summary;
        
        // Attributes come from the caller's settings, not from the stored clone.
        this.attributes = original.getEntries();
        
        this.description = description;
        this.valid = valid;
        this.complete = complete;        
        this.ready = ready;
    }
    
    
    /**
     * Returns reference to original data (pre-Regression)
     */
    public final ProjectSettings getInput() {
        return original;
    }
    
    
    /**
     * Returns a reference to the current dataset (after Regression)
     */
    public final ProjectSettings getOutput() {
        return data;
    }
    
    
    /**
     * Replaces the dataset that getOutput returns; the one from getInput is unchanged.
     */
    public final void setInput(ProjectSettings data) {
        this.data = data;
    }
    
    
    public final Attribute[] getAttributes() {
        return attributes;
    }
    

    /**
     * Returns the name prefix given at construction.
     */
    public final String getKind() {
        return namePrefix;
    }
    
    /**
     * Returns the node title for use in the graphical tree view
     */
    public final String getName() {
        return summary;
    }
    
    /**
     * Returns the node description.
     */
    public final String getDescription() {
        return description;
    }    
    
    
    public final boolean isValid() {
        return valid;
    }
    

    public final boolean isComplete() {
        return complete;
    }
    
    
    public final boolean isReady() {
        return ready;
    }
    
    
    public final ArrayList getChildren() {
        return children;
    }
    
    
    public final ArrayList getEntries() {
        return entries;
    }    
}
