/**
 This class converts numeric attribute values into scores between 0 and 1: the mean is subtracted from the value,
 the result is divided by the standard deviation times the scaling factor and then passed through the sigmoid function.
*/
public final class SoftMaxScaler extends ScaleSettings {
    public SoftMaxScaler(DatasetInfo info) {
        super(info);
        // The dataset score is used as the scaling factor that divides the standardised value.
        this.threshold = info.getScore();
    }

    @Override
    public final String[] convertLabels(String[] values) {
        // Starts from a copy, so columns not listed in rows pass through unchanged.
        String[] result = new String[values.length];

        int i;
        for(i = 0; i < values.length; ++i) {
            result[i] = values[i];
        }

        for(i = 0; i < this.rows.length; ++i) {
            // The first element of each rows entry is the column index to scale.
            int column = (Integer)this.rows[i][0];
            double mean = super.attributes[column].getMean();
            double stdDev = super.attributes[column].getStdDev();
            // Values equal to title, ignoring case, are left as they are.
            if (!values[column].equalsIgnoreCase(super.title)) {
                try {
                    double value = Double.parseDouble(values[column]);
                    // A near-zero spread, as in a constant column, is replaced by 1 to avoid
                    // dividing by zero.
                    if (stdDev <= 1.0E-50D) {
                        stdDev = 1.0D;
                    }

                    // Example: value 12, mean 10, stdDev 2 and threshold 1 give z = 1 and a result
                    // of about 0.731. A value equal to the mean always gives 0.5.
                    value = 1.0D / (1.0D + Math.exp(-((value - mean) / (stdDev * this.threshold))));
                    result[column] = String.valueOf(value);
                } catch (NumberFormatException e) {
                    if (values[column].equalsIgnoreCase(super.title)) {
                        result[column] = super.title;
                    } else {
                        System.err.println("Invalid numerical value in Soft-Max Scaler");
                        // One non-numeric value rejects the whole row, and the caller gets null.
                        return null;
                    }
                }
            }
        }

        return result;
    }
}
