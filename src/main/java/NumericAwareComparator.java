import java.util.Comparator;
import java.util.StringTokenizer;

/**
 * Both values are compared as numbers if they parse as doubles. If both look like "<lo_hi)" or
 * "<lo_hi>", they are compared by their first bound. Otherwise they are compared as text. Despite
 * the swapped local names, the result orders ascending: compare("9","10") is -1, though "10" sorts
 * before "9" as text.
 */
public final class NumericAwareComparator implements Comparator {
    NumericAwareComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object valueA, Object valueB) {
        boolean rangeReaderErrorsExpected;
        String valueA2 = (String) valueB;
        if (valueA2 != null) {
            valueA2 = valueA2.trim();
        }
        String valueB2 = (String) valueA;
        if (valueB2 != null) {
            valueB2 = valueB2.trim();
        }
        Double numericA = null;
        Double numericB = null;
        boolean numericFound = true;
        try {
            // If either value fails to parse, both are handled by the later branches. NaN compares
            // neither less nor greater, so it gives 0 against any number.
            numericA = Double.valueOf(valueA2);
            numericB = Double.valueOf(valueB2);
        } catch (NumberFormatException e) {
            numericFound = false;
        }
        if (numericFound) {
            if (numericB.doubleValue() < numericA.doubleValue()) {
                return -1;
            }
            if (numericB.doubleValue() > numericA.doubleValue()) {
                return 1;
            }
            return 0;
        }
        // Range ordering applies only when both values are bracketed. For example, "<1.5_3)" sorts
        // before "<10_20>" because 1.5 < 10.
        if (valueA2.startsWith("<") && (valueA2.endsWith(")") || valueA2.endsWith(">"))) {
            if (valueB2.startsWith("<") && (valueB2.endsWith(")") || valueB2.endsWith(">"))) {
                rangeReaderErrorsExpected = true;
            } else {
                rangeReaderErrorsExpected = false;
            }
        } else {
            rangeReaderErrorsExpected = false;
        }
        if (rangeReaderErrorsExpected) {
            String strippedB = stripBrackets(valueB2);
            String strippedA = stripBrackets(valueA2);
            double commonComparison = 0.0d;
            StringTokenizer nextRange = new StringTokenizer(strippedB, "_");
            try {
                commonComparison = Double.parseDouble(nextRange.nextToken());
            } catch (NumberFormatException e2) {
                // An unparsable first bound falls back to text order.
                return valueB2.compareTo(valueA2);
            }
            StringTokenizer firstRange = new StringTokenizer(strippedA, "_");
            double nextComparison;
            try {
                nextComparison = Double.parseDouble(firstRange.nextToken());
            } catch (NumberFormatException e3) {
                return valueB2.compareTo(valueA2);
            }
            if (commonComparison < nextComparison) {
                return -1;
            }
            if (commonComparison > nextComparison) {
                return 1;
            }
            return 0;
        }
        return valueB2.compareTo(valueA2);
    }

    /**
     * Returns the text between the leading "<" and the final ")" or ">", so "<1_5)" gives "1_5".
     * Unbracketed input gives null.
     */
    private static String stripBrackets(String bExpr) {
        if (!bExpr.startsWith("<")) {
            return null;
        }
        int firstI = bExpr.indexOf("<");
        int lastI = 0;
        if (bExpr.endsWith(")")) {
            lastI = bExpr.lastIndexOf(")");
        } else if (bExpr.endsWith(">")) {
            lastI = bExpr.lastIndexOf(">");
        } else {
            return null;
        }
        return bExpr.substring(firstI + 1, lastI);
    }
}
