/*
 * Sorts string labels so that one chosen label, matched ignoring case, always comes last, numeric
 * labels compare by value, range labels by their lower bound, and all others as plain strings.
 * compare stores the pair and the parsed numbers in fields, resets the flags, and then hands off
 * to compareAscending or compareDescending, which read those fields. The helpers depend on compare
 * having set the fields first, so every comparison must go through compare. Because the state
 * lives in fields, one instance holds the data of only one comparison at a time.
 */
import java.util.Comparator;
import java.util.StringTokenizer;

final class LabelComparator implements Comparator {

    private boolean ascending;
    /**
     * The label that sorts after every other label, whatever the order flag is.
     */
    private String target;
    private String s1, s2;
    private Double num1 = null;
    private Double num2 = null;
    private boolean isNumeric = true;
    private boolean isRange = false;

    LabelComparator(String x) {
        ascending = true;
        target = x;
    }

    // Implementation of the Comparator interface
    public final int compare(Object o1, Object o2) {
        s1 = (String) o1;
        s2 = (String) o2;
        if (s1.equalsIgnoreCase(target) && s2.equalsIgnoreCase(target)) {
            return 0;
        }
        if (s1.equalsIgnoreCase(target)) {
            return 1;
        }
        if (s2.equalsIgnoreCase(target)) {
            return -1;
        }

        // These flags persist from the previous pair, so they must be reset here; otherwise an
        // earlier range pair would leave isRange true.
        isNumeric = true;
        isRange = false;
        // Both labels must parse. If only one does, as with "3" and "abc", the pair is compared as
        // strings.
        try {
            num1 = Double.valueOf(s1);
            num2 = Double.valueOf(s2);
        } catch (NumberFormatException nfe) {
            isNumeric = false;
        }
        if (ascending) {
            return compareAscending();
        } else {
            return compareDescending();
        }
    }

    /**
     * Mirrors compareAscending with the operands swapped, so the larger value or later string
     * comes first.
     */
    private int compareDescending() {
        if (isNumeric) {
            if (num2 < num1) {
                return -1;
            } else if (num2 > num1) {
                return 1;
            }
            return 0;
        } else {
            // Both labels must open with "<" and close with ")" or ">". A pair with only one range
            // label falls back to string order.
            if (s1.startsWith("<") && (s1.endsWith(")") || s1.endsWith(">")) &&
                    s2.startsWith("<") && (s2.endsWith(")") ||
                    s2.endsWith(">"))) {
                isRange = true;
            }

            if (isRange) {
                String r1 = extractRange(s2);
                String r2 = extractRange(s1);
                // The first "_"-separated token is taken as the range's lower bound; a token that
                // does not parse falls back to string order.
                StringTokenizer st = new StringTokenizer(r1, "_");
                double d1;
                try {
                    d1 = Double.parseDouble(st.nextToken());
                } catch (NumberFormatException nfe) {
                    return s2.compareTo(s1);
                }
                st = new StringTokenizer(r2, "_");
                double d2;
                try {
                    d2 = Double.parseDouble(st.nextToken());
                } catch (NumberFormatException nfe) {
                    return s2.compareTo(s1);
                }
                if (d1 < d2) {
                    return -1;
                } else if (d1 > d2) {
                    return 1;
                }
                return 0;
            }
            return s2.compareTo(s1);
        }
    }

    private int compareAscending() {
        if (isNumeric) {
            if (num1 < num2) {
                return -1;
            } else if (num1 > num2) {
                return 1;
            }
            return 0;
        } else {
            if (s1.startsWith("<") && (s1.endsWith(")") || s1.endsWith(">")) &&
                    s2.startsWith("<") && (s2.endsWith(")") ||
                    s2.endsWith(">"))) {
                isRange = true;
            }

            if (isRange) {
                // Example: "<10_20)" and "<5_10>" give "10_20" and "5_10". Their lower bounds are
                // 10 and 5, so the result is 1.
                String r1 = extractRange(s1);
                String r2 = extractRange(s2);
                StringTokenizer st = new StringTokenizer(r1, "_");
                double d1;
                try {
                    d1 = Double.parseDouble(st.nextToken());
                } catch (NumberFormatException nfe) {
                    return s1.compareTo(s2);
                }
                st = new StringTokenizer(r2, "_");
                double d2;
                try {
                    d2 = Double.parseDouble(st.nextToken());
                } catch (NumberFormatException nfe) {
                    return s1.compareTo(s2);
                }
                if (d1 < d2) {
                    return -1;
                } else if (d1 > d2) {
                    return 1;
                }
                return 0;
            }
            return s1.compareTo(s2);
        }
    }

    /**
     * Extracts the range predicted value limits from the label.
     *
     * @param s the label to extract the range from
     * @return the range extracted from the label
     */
    private static String extractRange(String s) {
        // Returns the text between the leading "<" and the final ")" or ">". It returns null if
        // the label does not have that shape.
        int iFrom, iTo;
        if (!s.startsWith("<")) {
            return null;
        }
        iFrom = s.indexOf("<");
        if (s.endsWith(")")) {
            iTo = s.lastIndexOf(")");
        } else if (s.endsWith(">")) {
            iTo = s.lastIndexOf(">");
        } else {
            return null;
        }
        return s.substring(iFrom + 1, iTo);
    }
}
