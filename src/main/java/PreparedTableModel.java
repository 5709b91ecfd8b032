/**
 * Builds a table model from a prepared DataTableInfo. It takes the table's child attributes and
 * initializes the inherited state from the settings. It zeroes the missing count of every
 * attribute index named in the first column of the rows. Numeric copies get sorted values from
 * DataUtils.splitRange(10, min, max), 11 labels and weights sized to the consumer's max rows plus
 * one; other copies get weights sized to their value count. mapValues delegates to the
 * ValueReplacer.
 */
final class PreparedTableModel extends AttributeSplitter {
	private ValueReplacer mapper;
	
	PreparedTableModel(DataTableInfo tableInfo, ProjectSettings settings, ValueReplacer mapper) {
		this.mapper = mapper;		
		attributes = tableInfo.getChildren();
		
		initialize(settings);
		Object[][] rows = tableInfo.getRows();
		
		for(int i = 0; i < rows.length; i++) {
			if(rows[i][0] != null) {
				int j = (Integer)rows[i][0];
			    attributeCopies[j].setMissingCount(0L);
			}
		}
		
		for(int i = 0; i < attributeCopies.length; i++) {
			if(attributeCopies[i].isNumeric()) {
				attributeCopies[i].setSortedValues(DataUtils.splitRange(
						       10,
						       attributeCopies[i].getMin(),
						       attributeCopies[i].getMax()));
				attributeCopies[i].initLabels(11);
				attributeCopies[i].initWeights(consumer.getMaxRows() + 1);
			} else 
				attributeCopies[i].initWeights(attributeCopies[i].getValues().size());
		}		
	}
	
	public final String[] mapValues(String[] values) {
		String[] mapped;
		return mapped = mapper.replaceValues(values);
	}
}
