/**
 * clear() drops the references an implementer holds; FrequencyTableModel nulls its fields there,
 * so it cannot be used afterwards.
 */
public interface Refreshable {

    /**
     * Release the references held by the implementer.
     */
    public void clear();
}
