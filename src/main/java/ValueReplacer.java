// Handles replacing values in a row.
final class ValueReplacer {
    /**
     * Value written by the Global Constant rule, read from the config's separator.
     */
    private String constantValue;
    private String targetAttribute; //value that marks an entry to replace

    /**
     * Each row pairs a column index (an Integer, or null to skip the row) with a rule name such as
     * Mean, Mode or Global Constant.
     */
    private Object[][] rows; 
    private Attribute[] attributes;
   
    ValueReplacer(DataTableInfo config) {
        this.rows = config.getRows();
        this.constantValue = config.getSeparator();
        this.attributes = config.getColumns();
        targetAttribute = config.getInput().getPrefix().trim();
    } 

    /**
     * Copies the row and, for each rule whose column equals the marker ignoring case, replaces
     * that cell in the copy. Unknown rule names leave the cell unchanged, and the input array is
     * not modified.
     */
    public final String[] replaceValues(String[] instance) {
        String[] tokens = new String[instance.length];

        for (int index = 0; index < instance.length; ++index)
            tokens[index] = instance[index];

        for (int index = 0; index < rows.length; ++index) {
            if (rows[index][0] == null)
                continue;

            int indexPos = (Integer) rows[index][0];
            String value = (String) rows[index][1];

            // Matching looks at the original instance, so one rule's replacement cannot trigger
            // another.
            if (!instance[indexPos].equalsIgnoreCase(targetAttribute))
                continue;

            if (value.equalsIgnoreCase("Mean")) {
                tokens[indexPos] = String.valueOf(attributes[indexPos].getMean());
            } else if (value.equalsIgnoreCase("Mid-Range")) {
                double minimum = attributes[indexPos].getMin();
                double maximum = attributes[indexPos].getMax();
                // Mid-Range is the mean of the extremes: minimum 2 and maximum 10 give 6.0.
                tokens[indexPos] = String.valueOf((minimum + maximum) / 2.0);
            } else if (value.equalsIgnoreCase("Minimum")) {
                tokens[indexPos] = String.valueOf(attributes[indexPos].getMin());
            } else if (value.equalsIgnoreCase("Maximum")) {
                tokens[indexPos] = String.valueOf(attributes[indexPos].getMax());
            } else if (value.equalsIgnoreCase("Mode")) {
                tokens[indexPos] = attributes[indexPos].getModeName();
            } else if (value.equalsIgnoreCase("Global Constant")) {
                tokens[indexPos] = constantValue;
            }
        }

        return tokens;
    }

}
