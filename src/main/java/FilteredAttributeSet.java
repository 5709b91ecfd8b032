/**
 * Takes attributes from the table metadata and sets up per-attribute copies through the inherited
 * initialize. Numeric copies get a ten-way split of min to max, 11 labels and maxRows + 1 weights;
 * other copies get one weight per value. filterValues hands each row to the expander.
 */
final class FilteredAttributeSet extends AttributeSplitter {
	private ColumnExpander expander;

	FilteredAttributeSet(DataTableInfo meta, ProjectSettings settings, ColumnExpander expander) {
		this.expander = expander;
		attributes = meta.getChildren();
		initialize(settings);
		for (int k = 0; k < attributeCopies.length; k++) {
			if (attributeCopies[k].getType().equals("numeric")) {
				attributeCopies[k].setSortedValues(DataUtils.splitRange(10, attributeCopies[k].getMin(), attributeCopies[k].getMax()));
				attributeCopies[k].initLabels(11);
				attributeCopies[k].initWeights(consumer.getMaxRows() + 1);
			} else
				attributeCopies[k].initWeights(attributeCopies[k].getValues().size());
		}
	}

	public final String[] filterValues(String[] in) {
		String[] out;
		return out = expander.mapRow(in);
	}
}
