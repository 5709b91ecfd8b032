import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements a data structure for representing a data source in a hierarchy of data sources
 */
final class DataSetSnapshot implements TreeNode, Serializable {

    // the attributes array (original)
    private Attribute[] attributes;
    // input (original)
    private ProjectSettings input;
    // output.
    private ProjectSettings output;
    // the data
    private Object[][] data;
    // child nodes
    private ArrayList children;
    // descriptive name
    private String name;
    // label to attach on input
    private String label;
    // name of file where data were read from
    private String source;

    /**
     * Constructs a snapshot of the data set.
     *
     * @param input      parameters of current data set.
     * @param output     output parameters
     * @param data       the data
     * @param children   all children nodes spawned by the source
     * @param source     data source
     * @param projectDir unused
     * @param projectName unused
     * @param name       this name
     * @param type       unused
     */
    DataSetSnapshot(ProjectSettings input, ProjectSettings output, Object[][] data,
    ArrayList children, String source,
        File projectDir, String projectName, String name, int type) {
        // clone the parameters so later changes in the originals dont affect the copies here.
        this.input = (ProjectSettings) (input.clone());

        // Only input is cloned. Output, data and children are kept as given, so later changes to
        // them show through this snapshot.
        this.output = output;
        this.data = data;
        // initialize the attributes.
        attributes = input.getEntries();
        // list of child nodes.
        this.children = children;
        // descriptive name
        this.name = name;
        // The attributes were taken from the original input, not from the clone.
        this.source = source;
        // The label is the input's prefix, read at construction.
        label = input.getPrefix();
    }

    /**
     * Returns original input parameters.
     *
     * @return input parameters.
     */
    public final ProjectSettings getInput() {
        return input;
    }

    /**
     * Returns the output parameters.
     *
     * @return the output parameters.
     */
    public final ProjectSettings getOutput() {
        return output;
    }

    /**
     * Sets the output parameters.
     * @param output the output parameters
     */
    public final void setInput(ProjectSettings output) {
        // This replaces the output parameters; the stored input is left unchanged.
        this.output = output;
    }


    /**
     * Returns the data.
     *
     * @return the input data matrix.
     */
    public final Object[][] getData() {
        return data;
    }

    /**
     * Returns the descriptive name.
     *
     * @return the descriptive name.
     */
    public final String getName() {
        return name;
    }

    /**
     * Returns the source where data were read from.
     * @return source of data
     */
    public final String getSource() {
        return source;
    }

    /**
     * Returns all child nodes of this.
     *
     * @return all child nodes of this.
     */
    public final ArrayList getChildren() {
        return children;
    }

    /**
     * Returns the kind of this node.
     *
     * @return always null.
     */
     public final String getKind() {
        // The kind is always null for a snapshot.
        return null;
    }

    /**
     * Returns the label.
     *
     * @return the label.
     */
    public final String getLabel() {
        return this.label;
    }
}
