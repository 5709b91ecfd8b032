/*
 * compare trims both strings and tries three readings in turn: numbers when both parse, range
 * labels when both have the bracket shape, and otherwise plain String.compareTo. stripBrackets
 * returns the text between the leading '<' and the final ')' or '>'. compare calls it only after
 * checking that shape.
 */
import java.util.Comparator;
import java.util.StringTokenizer;

/**
 * Both values are compared as numbers if they parse as doubles. If both look like "<lo_hi)" or
 * "<lo_hi>", they are compared by their first bound. Otherwise they are compared as text. The
 * result orders ascending: compare("9","10") is -1, though "10" sorts
 * before "9" as text.
 */
public final class NumericAwareComparator implements Comparator {
    NumericAwareComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object valueA, Object valueB) {
        boolean bothRanges;
        // Values must be Strings; anything else fails the cast.
        String textB = (String) valueB;
        if (textB != null) {
            textB = textB.trim();
        }
        String textA = (String) valueA;
        if (textA != null) {
            textA = textA.trim();
        }
        Double numberB = null;
        Double numberA = null;
        boolean numericFound = true;
        try {
            // One failing parse clears numericFound, so "10" against "abc" is compared as text.
            numberB = Double.valueOf(textB);
            numberA = Double.valueOf(textA);
        } catch (NumberFormatException e) {
            numericFound = false;
        }
        if (numericFound) {
            // A "NaN" value passes neither test, so it compares equal to any number.
            if (numberA.doubleValue() < numberB.doubleValue()) {
                return -1;
            }
            if (numberA.doubleValue() > numberB.doubleValue()) {
                return 1;
            }
            return 0;
        }
        if (textB.startsWith("<") && (textB.endsWith(")") || textB.endsWith(">"))) {
            if (textA.startsWith("<") && (textA.endsWith(")") || textA.endsWith(">"))) {
                bothRanges = true;
            } else {
                bothRanges = false;
            }
        } else {
            bothRanges = false;
        }
        if (bothRanges) {
            String strippedA = stripBrackets(textA);
            String strippedB = stripBrackets(textB);
            double lowerA = 0.0d;
            // Only the part before the first '_' counts: "<1.5_3)" against "<2_4>" compares 1.5
            // with 2 and returns -1, while "<1_2)" and "<1_5)" compare equal.
            StringTokenizer tokensA = new StringTokenizer(strippedA, "_");
            try {
                lowerA = Double.parseDouble(tokensA.nextToken());
            } catch (NumberFormatException e2) {
                // A lower bound that is not a number falls back to comparing the whole trimmed
                // strings.
                return textA.compareTo(textB);
            }
            StringTokenizer tokensB = new StringTokenizer(strippedB, "_");
            double lowerB;
            try {
                lowerB = Double.parseDouble(tokensB.nextToken());
            } catch (NumberFormatException e3) {
                return textA.compareTo(textB);
            }
            if (lowerA < lowerB) {
                return -1;
            }
            if (lowerA > lowerB) {
                return 1;
            }
            return 0;
        }
        return textA.compareTo(textB);
    }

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
        // The leading '<' is at index 0, so for "<1_2)" this returns "1_2".
        return bExpr.substring(firstI + 1, lastI);
    }
}
