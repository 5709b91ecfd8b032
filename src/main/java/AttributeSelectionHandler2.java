/*
 * Builds a subset of the operation's attribute rows from the indexes stored as extra items and
 * installs that subset as the input entries. It then hands each incoming string row to a
 * SubsetSelector built over the same operation, and stores the selector's output as the callback's
 * columns. handle relies on the selector the constructor creates.
 */
import java.util.ArrayList;

final class AttributeSelectionHandler2 implements StringArrayHandler {

    private ColumnConfig dataset;
    private TaskNode callback;
    private ArrayList selectedIndexes;
    private Attribute selectedAttributes[];
    private SubsetSelector recoder;

    AttributeSelectionHandler2(TaskNode callback) {
       this.dataset = (ColumnConfig)callback.getOperation();
       this.callback = callback;
       selectedIndexes = dataset.getExtraItems();
       selectedAttributes = dataset.getRows();
       Attribute[] subselectedItems = new Attribute[selectedIndexes.size()];
       for (int i = 0; i < selectedIndexes.size(); i++) {
            // Each stored index must be a valid position in the rows array, and the subset keeps
            // the stored order: indexes [2, 0] give rows 2 and 0, in that order.
            int index = ((Integer)selectedIndexes.get(i)).intValue();
            Attribute item = selectedAttributes[index];
            subselectedItems[i] = item;
        }
        dataset.getInput().setEntries(subselectedItems);
        recoder = new SubsetSelector(dataset);
    }

    public final void handle(String[] input) {
        String[] output = recoder.select(input);
        callback.setColumns(output);
    }


}
