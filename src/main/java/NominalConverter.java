import java.util.ArrayList;

/**
 * Converts the numeric attributes listed in the model's data to nominal attributes
 * and discretizes the values of each row passed to it.
 */

public final class NominalConverter implements StringArrayHandler {

    // saved model
    private SavedModel savedModel;
    // array of attributes
    private Attribute[] attributes;
    // nodes which were created i.e. children
    private ArrayList children;
    // the data
    private Object[][] data;
    // owning task
    private TaskNode task;
    // discretizer
    private Discretizer discretizer;

    /**
     * Conversion runs once here, so the attributes are already nominal before the first handle
     * call.
     */
    NominalConverter(TaskNode task) {
        this.savedModel = (SavedModel) (task.getOperation());
        this.task = task;
        attributes = savedModel.getAttributes();
        children = savedModel.getChildren();
        data = savedModel.getData();
        savedModel.getRelationName().trim();

        discretizer = new Discretizer(savedModel);
        convertNumericToNominal();
    }

    public final void handle(String[] values) {
        // Each row is discretized, and the resulting labels replace the task's columns.
        String[] labels = discretizer.discretize(values);
        task.setColumns(labels);
    }

    /**
     * Only attributes typed "numeric" or "real" (case-insensitive) whose index appears in the
     * first cell of some data row are converted. Others are left unchanged.
     */
    private void convertNumericToNominal() {
        // for each attribute
        for (int i = 0; i < attributes.length; i++) {
            // only numeric attributes are converted
            if ((attributes[i].getType().equalsIgnoreCase("numeric")) ||
                    (attributes[i].getType().equalsIgnoreCase("real"))) {
                // The search stops at the first data row whose first cell, an Integer, equals i.
                boolean isFound = false;
                int index = -1;
                // look for the attribute in the data
                for (int j = 0; (j < data.length) && (isFound == false); j++) {
                    // if a match
                    if (((Integer) data[j][0]).intValue() == i) {
                        isFound = true;
                        index = j;
                    }
                }
                // if the attribute was found
                if (index >= 0) {
                    // The child at position i is taken as the replacement, so children must be
                    // indexed in parallel with attributes.
                    Attribute attr;
                    (attr = (Attribute) (children.get(i))).setType("nominal");
                    // reset the N-Values
                    attr.setValueNames(attr.getLabels());
                    attr.resetCounts();
                    // update the list of attributes
                    attributes[i] = attr;
                }
            }
        }
    }
}
