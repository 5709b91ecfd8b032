/**
 * Maps a row of values read from the input to the row a trained model expects.
 */
interface NameMapper {

    /**
     * Returns the mapped row.
     */
    String[] applyFilter(String[] row);
}
