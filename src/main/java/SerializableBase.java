import java.io.Serializable;

/**
 * Base of the trained models that are stored as the output of a node, so that a model is a
 * TreeNode and can be saved with the flow.
 */
abstract class SerializableBase implements TreeNode, Serializable {

    /**
     * Sets the settings of the data the model is applied to.
     */
    void setSettings(ProjectSettings settings) {
        setInput(settings);
    }

    /**
     * Returns the attributes of the data the model was built from.
     */
    Attribute[] getAttributes() {
        return getInput().getEntries();
    }
}
