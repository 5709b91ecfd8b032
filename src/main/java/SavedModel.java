/*
 * Serializable tree node that holds a model snapshot: a clone of the input settings, an output
 * template, the data rows and an index list that also serves as the node's children.
 */
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 *  This class is used to save models of different types
 */
public final class SavedModel implements TreeNode, Serializable {

    private Attribute[] attributes;

    private String name;

    private ProjectSettings dataset;

    private String label;

    private Object[][] data;

    private ArrayList indices;

    private String relationName;

    private ProjectSettings template;

    SavedModel(ProjectSettings dataset,
               ProjectSettings template,
               Object[][] data,
               ArrayList indices,
               String name,
               File filename,
               String output_format,
               String label,
               int time) {

        // The dataset argument must be non-null, because it is cloned here and read again below.
        if (this.dataset != null) {
            this.dataset = null;
            this.dataset = (ProjectSettings) dataset.clone();
        } else {
            this.dataset = (ProjectSettings) dataset.clone();
        }
        this.template = template;
        this.data = data;
        this.indices = indices;
        this.name = name;
        // The attributes and relation name are read from the argument, not from the clone, at
        // construction time.
        attributes = dataset.getEntries();
        this.label = label;
        this.relationName = dataset.getPrefix();

    }

    public final ProjectSettings getInput() {
        return dataset;
    }

    public final ProjectSettings getOutput() {
        return template;
    }

    /**
     * This replaces the template returned by getOutput and leaves the input settings untouched.
     */
    public final void setInput(ProjectSettings template) {
        this.template = template;
    }

    public final Attribute[] getAttributes() {
        return attributes;
    }

    public final Object[][] getData() {
        return data;
    }

    /**
     * getKind returns the name argument and getName returns the label argument.
     */
    public final String getKind() {
        return name;
    }

    public final String getName() {
        return label;
    }

    public final String getRelationName() {
        return relationName;
    }

    public final ArrayList getChildren() {
        return indices;
    }

}
