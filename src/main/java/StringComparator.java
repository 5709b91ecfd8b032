/*
 * Compares objects by their toString text in char order, so "10" sorts before "9" and upper case
 * before lower case.
 */
import java.util.Comparator;

final class StringComparator implements Comparator {
    public final int compare(Object o1, Object o2) {
        String s1 = o1.toString(), s2 = o2.toString();
        return s1.compareTo(s2);
    }
}
