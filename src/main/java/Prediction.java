/*
 * Holds one prediction's scores, one per class name in a parallel array, along with three lists of
 * Integer class indices for the top, second and all ranked classes. getBestName and getBestIndex
 * pick the highest-scoring class that is not the actual class.
 */
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

public final class Prediction implements Serializable {
    private int size = 0;
    private ArrayList names = null;
    private int current = 0;
    private LinkedList topRanked = null, secondRanked = null, ranked = null;
    private double[][] matrix = null;
    private double[] values = null;
    private String actualClass;

    /**
     * The score array is sized from names, so names must be non-null.
     */
    Prediction(String id, ArrayList names, int size, String actualClass) {
        this.names = names;
        this.size = this.names.size();
        topRanked = new LinkedList();
        secondRanked = new LinkedList();
        ranked = new LinkedList();
        this.actualClass = actualClass;
        values = new double[this.size];
    }

    public final int getSize() {
        return size;
    }

    final double getValue(int index) {
        return values[index];
    }

    final void setValue(int index, double val) {
        values[index] = val;
    }

    /**
     * Matches trimmed names ignoring case and returns the first match, or -1 if there is none.
     */
    final int indexOf(String className) {
        int index = -1;
        for (int i = 0; i < names.size(); i++) {
            String classname = ((String) names.get(i)).trim(), label = (className.trim());
            if (label.equalsIgnoreCase(classname)) {
                index = i;
                break;
            }
        }
        return index;
    }

    final int getTopCount() {
        return topRanked.size();
    }

    final String getName(int index) {
        return ((String) names.get(index));
    }

    final int getCurrent() {
        return current;
    }

    final void setCurrent(int i) {
        current = i;
    }

    final LinkedList getTopRanked() {
        return topRanked;
    }

    final LinkedList getSecondRanked() {
        return secondRanked;
    }

    /**
     * Find the last value in the list of top ranked entries
     *
     * @return last top value
     */
    final int findLastTop(int size) {
        Iterator it = topRanked.listIterator();
        Integer last = null;
        while (it.hasNext())
            last = (Integer) it.next();
        // An empty topRanked yields -1.
        if (last == null)
            return -1;
        else
            return last.intValue();
    }

    final void sortSecondRanked() {
        Collections.sort(secondRanked, new IntegerComparator(this));
    }

    final void addRanked(int i) {
        ranked.add(new Integer(i));
    }

    final LinkedList getRanked() {
        return ranked;
    }

    final void addSecondRanked(int i) {
        secondRanked.add(new Integer(i));
    }

    final void addTopRanked(int i) {
        topRanked.add(new Integer(i));
    }

    /**
     * Replaces the array with a new zeroed one sized to the names, while clearValues zeroes the
     * current array in place.
     */
    final void resetValues() {
        int size = this.size;
        values = new double[size];
        for (int i = 0; i < size; i++)
            values[i] = 0;
    }

    final void clearValues() {
        for (int i = 0; i < values.length; i++)
            values[i] = 0;
    }

    final double[][] getMatrix() {
        return matrix;
    }

    final void setMatrix(double[][] m) {
        matrix = m;
    }

    /**
     * Only scores strictly above the running maximum, which starts at 0.0, are counted. Names
     * equal to actualClass, case-sensitive unlike indexOf, are skipped, and ties keep the earlier
     * index. If no score qualifies, index 0 is returned even when it is the actual class. For
     * example, scores 0.2, 0.7, 0.5 with index 1 as the actual class give index 2.
     */
    public final String getBestName() {
        double max = 0.0d;
        int index = 0;
        for (int j = 0; j < values.length; j++)
            if (max < values[j] && !getName(j).equals(actualClass)) {
                max = values[j];
                index = j;
            }
        return getName(index);
    }

    /**
     * Applies the same rule as getBestName but returns the position instead of the name.
     */
    public final int getBestIndex() {
        double max = 0.0d;
        int index = 0;
        for (int j = 0; j < values.length; j++)
            if (max < values[j] && !getName(j).equals(actualClass)) {
                max = values[j];
                index = j;
            }
        return index;
    }
}
