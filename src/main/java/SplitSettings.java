/*
 * Tree node holding a clone of the input settings and the output settings, together with the table
 * data, column names and a list of attribute names. The relation name comes from the input
 * settings' prefix. The file, text and index constructor arguments are not stored.
 */
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public final class SplitSettings implements TreeNode, Serializable {
	private Attribute[] attributes;
	private ProjectSettings instances;
	private ProjectSettings outputInstances;
	private String outputName;
	private String[] names;
	private Object[][] data;
	private ArrayList attributeNames;
	private String relationName;

	SplitSettings(ProjectSettings settings, ProjectSettings outputSettings, Object[][] data, String[] names, File file,
			String text, String outputName, int index, ArrayList attributeNames) {
		// The cloned input settings are kept, while the attributes and relation name are read from
		// the original settings.
		instances = (ProjectSettings) settings.clone();
		outputInstances = outputSettings;
		this.data = data;
		this.attributeNames = attributeNames;
		attributes = settings.getEntries();
		this.outputName = outputName;
		this.names = names;
		relationName = settings.getPrefix();
	}

	public final ProjectSettings getInput() {
		return instances;
	}

	public final ProjectSettings getOutput() {
		return outputInstances;
	}

	/**
	 * Writes the same field that getOutput returns; getInput keeps returning the clone made in the
	 * constructor.
	 */
	public final void setInput(ProjectSettings input) {
		outputInstances = input;
	}

	public final Attribute[] getAttributes() {
		return attributes;
	}

	public final Object[][] getData() {
		return data;
	}

	public final String getName() {
		return outputName;
	}

	public final String getRelationName() {
		return relationName;
	}

	public final String[] getNames() {
		return names;
	}

	public final ArrayList getChildren() {
		return attributeNames;
	}

	/**
	 * Returns null for every instance.
	 */
	public final String getKind() {
		return null;
	}
}
