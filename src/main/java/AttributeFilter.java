import java.util.ArrayList;

/**
 * This selects a subset of the columns of each row.
 */
public final class AttributeFilter {
    /**
     * These are the indices of the columns to keep.
     */
    private ArrayList indices = null;

    /**
     * Constructor.
     */
    public AttributeFilter(ColumnConfig config) {
        // indices holds Integer column positions.
        indices = config.getExtraItems();
    }

    /**
     * This processes one row of data.
     * @return The reprocessed record.
     */
    public final String[] select(String[] input) {
        // Output follows the order of indices, so [2, 0] on [a, b, c] gives [c, a]. An index past
        // the input length throws.
        String[] filtered = new String[indices.size()];
        for(int i = 0;i < indices.size(); i++)
        {
            filtered[i] = input[((Integer)indices.get(i))];
        }
        return filtered;
    }
}
