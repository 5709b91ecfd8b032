// Filters data line consistent
// with variable columns
final class RowFilter {
	/**
	 * When true, rows are judged by how many fields match the value; otherwise only the field at
	 * index is checked.
	 */
	private boolean countMode;
	private String value=null;
	private int index;
	private int threshold;
	
	RowFilter(ProcessingConfig model) {
		countMode=model.isReversed();
		index=model.getIndex();
		threshold=model.getCount();
		value=model.getInput().getPrefix().trim();
	}
	
	// filter out extra items
	public final String[] filterRows(String[] data) {
		String[] copy=new String[data.length];
		if (countMode) {
			int count=0;
			for (int i=0; i<data.length; i++) {
				if (data[i].equalsIgnoreCase(value))
					count++;
			}
			// A row is kept only if fewer than threshold fields match; for example, threshold 2
			// keeps a row with one match and drops a row with two.
			if (count<threshold) {
				for (int i=0; i<data.length; i++)
					copy[i]=data[i];
				return (copy);
			}
			else return (null);
		}
		// A kept row comes back as a fresh copy and a dropped row as null, so callers must check
		// for null.
		if (!data[index].equalsIgnoreCase(value) ) {
			for (int i=0; i<data.length; i++)
				copy[i]=data[i];
			return (copy);
		}
		else return (null);
	}
	
} // end class
