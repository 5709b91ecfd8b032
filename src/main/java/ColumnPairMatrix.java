/**
 * Keeps one contingency table per non-class column, counting how often each class value occurs
 * with each value of that column. initTables must run before updateTables, which adds one count
 * per table for each instance. getMutualInfo reads a table back for any pair that includes the
 * class column.
 */
public final class ColumnPairMatrix extends BranchArray {
	ColumnPairMatrix(final ClassifierModel calc, final int numColumns, final int numInst) {
		super(calc, numColumns, numInst);
	}

	@Override
	public final int pairIndex(final int classIndex, final int column) {
		if (column < classIndex) {
			return column;
		} else if (column > classIndex) {
			return column - 1;
		} else {
			return -1;
		}
	}

	@Override
	final void initTables() {
		final int ci = attributes.getClassIndex();
		for (int i = 0; i < attributeCount; i++) {
			if (i != ci) {
				final int j = pairIndex(ci, i);
				final int classValues = attributes.getAttributeType(ci);
				final int columnValues = attributes.getAttributeType(i);
				tables[j] = new ContingencyTable(classValues, columnValues);
			}
		}
	}

	@Override
	final void updateTables(final String[] inst) {
		final int ci = attributes.getClassIndex();
		final int classValue = attributes.findAttributeIndex(ci, inst[ci]);
		for (int i = 0; i < attributeCount; i++) {
			final int is = i;
			if (i != ci) {
				final int columnValue = attributes.findAttributeIndex(is, inst[is]);
				final int j = pairIndex(ci, is);
				tables[j].incrementCount(classValue, columnValue);
			}
		}
	}

	@Override
	final double getMutualInfo(final int first, final int second) {
		final int ci = attributes.getClassIndex();
		if (first == ci) {
			final int j = pairIndex(ci, second);
			return tables[j].getMutualInformation();
		} else if (second == ci) {
			final int j = pairIndex(ci, first);
			return tables[j].getMutualInformation();
		}

		// -1 is returned for pairs without the class column, since no table exists for them.
		return -1.0D;
	}
}
