/*
 * Serializable TreeNode holding one attribute set: input and output Attribute arrays, a count,
 * label and child lists, and a title, all stored as given. Its parent ProjectSettings is set
 * through setInput and returned by getOutput. getName, getInput and getKind return null, and
 * isActive always returns false because nothing assigns active.
 */
import java.io.Serializable;
import java.util.ArrayList;

final class AttributeSetData implements TreeNode, Serializable {

	private ProjectSettings parent;
	private String title;
	private Attribute[] inputs;
	private Attribute[] outputs;
	private int count;
	private ArrayList labels;
	private boolean active = false;
	private ArrayList extras = null;
	
	
	/**
	 * is3DPlotted, axisIndex1, axisIndex2 and ignored are accepted but not kept. Arrays and lists
	 * are stored by reference.
	 */
	AttributeSetData(boolean is3DPlotted, int axisIndex1, int axisIndex2, Attribute[] inputs, 
			Attribute[] outputs, int count, ArrayList ignored, ArrayList labels, 
			ArrayList extras, String title) {
		
		this.inputs = inputs;
		this.outputs = outputs;
		this.count = count;
		this.labels = labels;
		this.extras = extras;
        this.title = title;
	}
	
	
	public final boolean isActive() { 
		
		return this.active;
	}
	
	public final Attribute[] getOutputs() {

		return this.outputs;
	}

	public final int getCount() {

		return this.count;
	}

	public final ArrayList getLabels() {

		return this.labels;
	}

	public final ArrayList getChildren() {

		// Returns the extras list given to the constructor, which may be null.
		return this.extras;
	}

	public final String getTitle() { return this.title; }

	
    public final String getName() {
        return null;
    }

    public final ProjectSettings getInput() {
        return null;
    }

    public final String getKind() {
        return null;
    }

    /**
     * Null until setInput has been called.
     */
    public final ProjectSettings getOutput() {
        return this.parent;
    }

    public final void setInput(ProjectSettings dataSource) {
        this.parent = dataSource;
    }
}
