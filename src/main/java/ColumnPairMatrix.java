/**
 * Holds one contingency table per non-class column, each pairing that column with the class
 * column.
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
		final int ci = calc.getClassIndex();
		for (int i = 0; i < numColumns; i++) {
			if (i != ci) {
				final int j = pairIndex(ci, i);
				final int classValues = calc.getNumValues(ci);
				final int columnValues = calc.getNumValues(i);
				tables[j] = new ContingencyTable(classValues, columnValues);
			}
		}
	}

	@Override
	final void updateTables(final String[] inst) {
		final int ci = calc.getClassIndex();
		final int classValue = calc.getAttributeValue(ci, inst[ci]);
		for (int i = 0; i < numColumns; i++) {
			final int is = i;
			if (i != ci) {
				final int columnValue = calc.getAttributeValue(is, inst[is]);
				final int j = pairIndex(ci, is);
				tables[j].increment(classValue, columnValue);
			}
		}
	}

	@Override
	final double getMutualInfo(final int first, final int second) {
		final int ci = calc.getClassIndex();
		if (first == ci) {
			final int j = pairIndex(ci, second);
			return tables[j].mutualInformation();
		} else if (second == ci) {
			final int j = pairIndex(ci, first);
			return tables[j].mutualInformation();
		}

		return -1.0D;
	}
}
