/*
 * Holds the data a TreeNode reports: a clone of the original settings taken at construction, a
 * replaceable current settings object, a child list, and fixed labels and numbers. Only the
 * current settings can change after construction, through setInput.
 */
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

final class ProcessingConfig implements TreeNode, Serializable {
    private ArrayList values = null;
    //copy of the original settings
    private ProjectSettings original;
    //mutable
    private ProjectSettings model;
    private String title;
    private String separator;
    private int count;
    private boolean reversed;
    private int index;

    ProcessingConfig(ProjectSettings original, ProjectSettings model,
            ArrayList values, int count, String title, File file,
            String identity, int code, boolean shared, int index) {
        // getInput returns this clone rather than the caller's object.
        this.original = (ProjectSettings)original.clone();
        
        this.model = model;
        this.values = values;
        this.title = title;
        // The identity argument is returned by getName, and shared is returned by isReversed.
        this.separator = identity;
        this.count = count;
        this.reversed = shared;
        this.index = index;

        //the file reference is not remembered
    }

    public final ProjectSettings getInput() {
        return original;
    }

    public final ProjectSettings getOutput() {
        return model;
    }

    /**
     * Despite its name, this replaces the object returned by getOutput, not the clone returned by
     * getInput.
     */
    public final void setInput(ProjectSettings parameters) {
        this.model = parameters;
    }

    public final String getKind() {
        return title;
    }

    public final String getName() {
        return separator;
    }

    public final int getCount() {
        return count;
    }

    /**
     * Returns the list passed to the constructor, not a copy, so callers share it and can change
     * it.
     */
    public final ArrayList getChildren() {
        return values;
    }

    public final boolean isReversed() {
        return reversed;
    }

    public final int getIndex() {
        return index;
    }
}
