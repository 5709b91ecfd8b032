import java.io.Serializable;
import java.util.ArrayList;

/**
 * Define the meta data structure of a prepared (and saved) data set.
 */
final class PreparedDataSet implements TreeNode, Serializable {

    /**
     * The lists and children are kept as passed, not copied, so later changes by the caller show
     * through. Because the class is Serializable, every stored field type must also be
     * serializable for a saved set to be written.
     */
    private ArrayList attributeList; // Children of this node
    private Attribute[] attributeArray; // Attributes of the input data
    private ProjectSettings sourceData; // Original InputData
    private ProjectSettings targetData; // Associated OutputData
    private boolean flagged; // Status flag
    private ArrayList selectedList; // Selected attributes
    private ArrayList excludedList; // Excluded attributes
    private String label; // Label of the prepared dataset
    private boolean enabled; // True if data can be prepared
    private String description; // Description of this node

    /**
     * Constructor
     *
     * @param sourceData   Associated InputData object
     * @param targetData   Associated OutputData object
     * @param flagged      Status flag
     * @param selectedList List of selected attributes
     * @param excludedList List of excluded attributes
     * @param label        The name of this node
     * @param enabled      True if data can be prepared.
     * @param keyIndex     Key index
     * @param children     The children of this node
     * @param description  The description of this node
     */
    public PreparedDataSet(ProjectSettings sourceData,
                           ProjectSettings targetData, boolean flagged, ArrayList selectedList, ArrayList excludedList,
                           String label, boolean enabled, int keyIndex, ArrayList children, String description) {
        this.sourceData = sourceData;
        this.targetData = targetData;
        this.flagged = flagged;
        this.selectedList = selectedList;
        this.excludedList = excludedList;
        this.label = label;
        this.enabled = enabled;
        // sourceData must not be null, because it is dereferenced here. The attribute array is
        // taken once, at construction.
        attributeArray = sourceData.getEntries();
        attributeList = children;
        this.description = description;
    }

    /**
     * Method of the TreeNode interface. Not used; always null.
     *
     */
    public final String getKind() {
        return null;
    }

    /**
     * Get the children of this node
     *
     * @return The ArrayList containing the children for this node
     */
    public final ArrayList getChildren() {
        return attributeList;
    }

    /**
     * Get the attributes.
     *
     * @return Attribute[] object
     */
    public final Attribute[] getAttributes() {
        return attributeArray;
    }

    /**
     * Get the source data.
     *
     * @return The input data
     */
    public final ProjectSettings getInput() {
        return sourceData;
    }

    /**
     * Get the node description.
     *
     * @return The node description.
     */
    public final String getDescription() {
        return description;
    }

    /**
     * Get the output data.
     *
     * @return The output data
     */
    public final ProjectSettings getOutput() {
        return targetData;
    }

    /**
     * Set the output data.
     *
     * @param first The new output data
     */

    public final void setInput(ProjectSettings first) {
        // This replaces the value that getOutput returns.
        this.targetData = first;
    }

    /**
     * Get the name of this prepared data set.
     *
     * @return The name of this prepared data set.
     */
    public final String getName() {
        return label;
    }

    /**
     * Get the status flag.
     *
     * @return The status flag
     */
    public final boolean isFlagged() {
        return flagged;
    }

    /**
     * Get the list of selected attributes.
     *
     * @return ArrayList containing the selected attributes.
     */
    public final ArrayList getSelectedList() {
        return selectedList;
    }

    /**
     * Get the list of excluded attributes.
     *
     * @return ArrayList containing the excluded attributes.
     */
    public final ArrayList getExcludedList() {
        return excludedList;
    }

    /**
     * Check if this node can be prepared.
     *
     * @return True if the node can be prepared.
     */
    public final boolean isEnabled() {
        return enabled;
    }
}
