import java.util.Comparator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
	Value comparator for separate columns.
 */
final class ValueComparator implements Comparator {
	/**
	 * Comparison state lives in fields and carries over between calls, so one instance serves one
	 * sort at a time.
	 */
	private boolean ascending; // sort order
	private String missingValue; // missing value
	private String left, right;
	private Double leftNumber = null, rightNumber = null;
	private boolean numeric = true;
	private boolean angleBrackets = false;
	
	/**
		Constructs a comparator.
		@param ascending true if ascending sort order
		@param missingValue the missing value string
	 */
	ValueComparator(final boolean ascending, final String missingValue) {
		this.ascending = ascending;
		this.missingValue = missingValue;
	}
	
	/**
		Compares two data items.
		@param object1 a DataItem object
		@param object2 another DataItem
		@return integer comparison result
	 */
	public final int compare(final Object object1, final Object object2) {
		// Both arguments must be DataItem objects; their current() values are compared.
		final SeparatedStringArray item1 = (SeparatedStringArray) object1;
		final SeparatedStringArray item2 = (SeparatedStringArray) object2;
		left = item1.current();
		right = item2.current();
		
		// Missing values sort after all others in both orders, and two missing values are equal.
		if (left.equalsIgnoreCase(missingValue) && right.equalsIgnoreCase(missingValue)) {
			return 0;
		} else if (left.equalsIgnoreCase(missingValue)) {
			return 1;
		} else if (right.equalsIgnoreCase(missingValue)) {
			return -1;
		}
		
		// Both values must parse for a numeric comparison; Double.valueOf also accepts forms like
		// "1e3".
		numeric = true;
		angleBrackets = false;
		try {
			leftNumber = Double.valueOf(left);
			rightNumber = Double.valueOf(right);
		} catch (final NumberFormatException e) {
			numeric = false;
		}
		
		if (ascending) {
			return compareAscending();
		} else {
			return compareDescending();
		}
	}

	/**
		Compares the current values in descending order.
		@return integer comparison result
	 */
	private int compareDescending() {
		if (numeric) {		
			// Larger numbers come first: left 5, right 3 returns -1.
			if (rightNumber < leftNumber) {
				return -1;
			} else if (rightNumber > leftNumber) {
				return 1;
			} else {
				return 0;
			}
		} else {
			// if ranges are of type <?_?) or <?_?>
			if (left.startsWith("<")
				&& (left.endsWith(")") || left.endsWith(">"))
				&& right.startsWith("<")
				&& (right.endsWith(")") || right.endsWith(">"))) {
				angleBrackets = true;
			}
			
			// Ranges are ordered by the number before the first underscore. Descending, "<10_20)"
			// comes before "<2_5)", the reverse of their text order.
			if (angleBrackets) {
				final String rightRange = extractRange(right);
				final String leftRange = extractRange(left);
				final StringTokenizer st = new StringTokenizer(rightRange, "_");
				double rightLowLimit;
				try {
					// A low limit that is not a number falls back to reversed text order.
					rightLowLimit = Double.parseDouble(st.nextToken());
				} catch (final NumberFormatException | NoSuchElementException e) {
					return right.compareTo(left);
				}
				final StringTokenizer st1 = new StringTokenizer(leftRange, "_");
				double leftLowLimit;
				try {
					leftLowLimit = Double.parseDouble(st1.nextToken());
				} catch (final NumberFormatException | NoSuchElementException e) {
					return right.compareTo(left);
				}
				if (rightLowLimit < leftLowLimit) {
					return -1;
				} else if (rightLowLimit > leftLowLimit) {
					return 1;
				} else {
					return 0;
				}
			}
			// compares non-numerical values lexicographically
			return right.compareTo(left);
		}		
	}
	
	/**
		Compares the current values in ascending order.
		@return integer comparison result
	 */
	private int compareAscending() {
		if (numeric) {
			// Example: left 3, right 5 returns -1.
			if (leftNumber < rightNumber) {
				return -1;
			} else if (leftNumber > rightNumber) {
				return 1;
			} else {
				return 0;
			}
		} else {
			// if ranges are of type <?_?) or <?_?>
			if (left.startsWith("<")
				&& (left.endsWith(")") || left.endsWith(">"))
				&& right.startsWith("<")
				&& (right.endsWith(")") || right.endsWith(">"))) {
				angleBrackets = true;
			}
			
			// Ascending, "<2_5)" sorts before "<10_20)" because 2 < 10, although text order would
			// put "<10" first.
			if (angleBrackets) {
				final String leftRange = extractRange(left);
				final String rightRange = extractRange(right);
				final StringTokenizer st = new StringTokenizer(leftRange, "_");
				double leftLowLimit;
				try {
					leftLowLimit = Double.parseDouble(st.nextToken());
				} catch (final NumberFormatException | NoSuchElementException e) {
					// A non-numeric low limit falls back to plain text order.
					return left.compareTo(right);
				}
				
				final StringTokenizer st1 = new StringTokenizer(rightRange, "_");
				double rightLowLimit;
				try {
					rightLowLimit = Double.parseDouble(st1.nextToken());
				} catch (final NumberFormatException | NoSuchElementException e) {
					return left.compareTo(right);
				}
				
				if (leftLowLimit < rightLowLimit) {
					return -1;
				} else if (leftLowLimit > rightLowLimit) {
					return 1;
				} else {
					return 0;
				}
			}
			// compares non-numerical values lexicographically
			return left.compareTo(right);
		}
	}

	/**
		Extracts the range from a range string, without its enclosing symbols.
		@param s the range string
		@return the extracted range, or null if s is not a range
	 */
	private static String extractRange(final String s) {
		// Example: "<1.5_3)" yields "1.5_3"; a string without a leading "<" or a closing ")" or
		// ">" yields null.
		final int startPoint, endPoint;
		
		if (!s.startsWith("<")) {
			return null;
		}
		
		// Since s starts with "<", this is always 0.
		startPoint = s.indexOf("<");
		
		if (s.endsWith(")")) {
			endPoint = s.lastIndexOf(")");
		} else if (s.endsWith(">")) {
			endPoint = s.lastIndexOf(">");
		} else {
			return null;
		}
		
		return s.substring(startPoint + 1, endPoint);
	}
}
