/*
 * Orders objects by the first one's own compareTo; objects that are not Comparable raise
 * ClassCastException.
 */
import java.util.Comparator;

final class NaturalOrderComparator implements Comparator {
    public final int compare(Object o1, Object o2) {
        return ((Comparable<Object>) o1).compareTo(o2);
    }
}
