/**
 * Klasa koja priprema atribute skupa podataka i konvertuje datume u
 * zapisima.
 */
public final class ProcessedDataSet extends AttributeSplitter {
    /**
     * Filter used only by convertDates to rewrite a record.
     */
    private AbstractFilter dateConverter;

    public ProcessedDataSet(RegressionResult result, AbstractFilter filter,
            ProjectSettings settings) {
        this.dateConverter = filter;
        this.attributes = result.getChildren();
        result.getDescription().trim();
        super.initialize(settings);

        // Numericki atributi dobijaju filter opsega sa 10 podela
        for (int i = 0; i < this.attributeCopies.length; i++) {
            // Numeric attributes get 10 equal parts between their min and max, 11 labels (one more
            // than the parts), and weights sized maxRows + 1 from consumer. Nominal ones get one
            // weight per value.
            if (this.attributeCopies[i].isNumeric()) {
                this.attributeCopies[i].setSortedValues(DataUtils.splitRange(
                        10, attributeCopies[i].getMin(),
                        attributeCopies[i].getMax()));
                this.attributeCopies[i]
                        .initLabels(11);
                this.attributeCopies[i].initWeights(consumer.getMaxRows() + 1);

            } else {
                this.attributeCopies[i].initWeights(this.attributeCopies[i].getValues().size());
            }
        }
    }

    /**
     * Returns whatever the stored filter's transform produces for the record.
     */
    final public String[] convertDates(String[] record) {
        return this.dateConverter.transform(record);
    }
}
