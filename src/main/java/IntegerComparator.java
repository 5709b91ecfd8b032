/*
 * Orders Integer objects ascending by value. The owner argument is ignored, and non-Integer
 * arguments fail with ClassCastException.
 */
import java.util.Comparator;

final class IntegerComparator implements Comparator 
{
	IntegerComparator(Prediction owner)
    {
    }
	
	public final int compare (Object first, Object second) 
    {
        int x = ((Integer) first).intValue();
        int y = ((Integer) second).intValue();
        if (x < y)
            return -1;
        else if (x > y)
            return 1;
        else
            return 0;
	}
}
