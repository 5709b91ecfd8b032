/**
 * Instance of the Hyperbolic Tangent Data Scaler Method.
 */
public final class TanhScaler extends ScaleSettings {
    /**
     * Constructor.
     *
     * @param data The DatasetInfo object
     */
    public TanhScaler(DatasetInfo data) {
        super(data);
    }

    /**
     * Scale the given values using the hyperbolic tangent normalization method.
     *
     * @param strs The values to be converted.
     * @return The converted values, or null if a value is not numeric.
     */
    @Override
    public final String[] convertLabels(String[] strs) {
        // Values are copied first, so fields not listed in rows pass through unchanged.
        String[] result = new String[strs.length];

        for (int i = 0; i < strs.length; i++)
            result[i] = strs[i];

        for (int i = 0; i < rows.length; i++) {
            // Column 0 of each rows entry holds the index of a field to scale.
            int n = ((Integer) rows[i][0]).intValue();
            double avg = attributes[n].getMean();
            double std = attributes[n].getStdDev();

            // A value equal to title, ignoring case, is left as it is.
            if (!strs[n].equalsIgnoreCase(title)) {
                try {
                    double value = Double.parseDouble(strs[n]);
                    // A deviation at or below 1e-50 is replaced by 1, so the division stays
                    // finite.
                    if (std <= 1e-50) {
                        std = 1;
                    }
                    // (1 - e^x) / (1 + e^x) with x = -(v - mean) / std equals tanh((v - mean) / (2
                    // std)), which always lies in (-1, 1). For example, mean 10, std 2 and value
                    // 14 give tanh(1), about 0.7616.
                    double exp = -(value - avg) / std;

                    result[n] = String.valueOf(Math.tanh(-exp / 2));
                } catch (NumberFormatException e) {
                    // One non-numeric value makes the whole call return null.
                    if (!strs[n].equalsIgnoreCase(title)) {
                        System.err.println("Invalid numeric value in Hyperbolic Tangent Scaler");
                        return null;
                    } else {
                        result[n] = title;
                    }
                }
            }
        }
        return result;
    }
}
