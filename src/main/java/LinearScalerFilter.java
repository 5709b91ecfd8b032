/**
 * Linear numeric Scaler- rescales any set of numerical values to some (user-specified) range.
 */
final class LinearScalerFilter extends ScaleSettings {

    public LinearScalerFilter(DatasetInfo info) {
        super(info);
    }

    /**
     * Scales a set of values to range [min_new, max_new]
     *
     * @param values to be scaled.
     * @return return the array of scaled values.
     */
    @Override
    public final String[] convertLabels(String[] values) {
        // The row is copied so that unscaled columns pass through unchanged.
        String[] newValues = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            newValues[i] = values[i];
        }
        for (int i = 0; i < rows.length; i++) {
            double min_old, max_old, min_new, max_new, oldValue, newValue;
            // Each rows entry holds an attribute index, the new minimum and the new maximum, all
            // as Integers.
            int index = ((Integer) rows[i][0]).intValue();
            min_old = attributes[index].getMin();
            max_old = attributes[index].getMax();
            min_new = ((Integer) (rows[i][1])).intValue();
            max_new = ((Integer) (rows[i][2])).intValue();
            // can only scale numeric values
            try {
                oldValue = Double.parseDouble(values[index]);
                // Values are clamped to the attribute's old range first.
                if (oldValue > max_old) {
                    oldValue = max_old;
                }
                if (oldValue < min_old) {
                    oldValue = min_old;
                }
                // If either range is empty, the value maps to max_new.
                if ((Math.abs(min_old - max_old) < 1.0e-50) ||
                        (Math.abs(min_new - max_new) < 1.0e-50)) {
                    newValues[index] = String.valueOf(max_new);
                } else {
                    // For example, an old range of 0..10, a new range of 0..100 and a value of 2.5
                    // gives "25.0".
                    newValue = (oldValue - min_old) / (max_old - min_old) * (max_new - min_new) +
                            min_new;
                    newValues[index] = String.valueOf(newValue);
                }
            } catch (NumberFormatException ex) {
                // ignore the value if not equal to the current label;if equal to the current label,
                // flag the label- it stays the same
                if (!values[index].equalsIgnoreCase(title)) {
                    // A non-numeric value other than the title (case-insensitive) rejects the
                    // whole row, so null is returned.
                    System.err.println("In LinearScalerFilter: invalid numerical value " +
                            values[index] + " !");
                    return null;
                } else {
                    // A value matching the title is kept as the title itself.
                    newValues[index] = title;
                }
            }
        }
        return newValues;
    }
}
