/*
 * A string value with an occurrence count and a numeric field, ordered by compareTo. When both
 * trimmed strings parse as doubles they compare numerically. When both look like bracketed labels
 * starting with "<" and ending with ")" or ">", they compare by the number before the first "_"
 * inside the brackets. Everything else compares as plain strings.
 */
import java.io.Serializable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

final class SortableValue
implements Serializable, Cloneable, Comparable
{
	private String value;
	/**
	 * Raised by increment; every constructor starts it at zero.
	 */
	private int count; // count of occurance of this value;
	private double number;
	
	SortableValue()
	{
		value = null;
		count = 0;
		number = 0.00;
	}
	
    public final String getValue()
    {
        return value;
    }
    
	public final void setValue(String value)
	{
		this.value = value;
	}
	
	public final int getCount()
	{
		return count;
	}
	
	public final void resetCount(int c)
	{
		count = 0;
	}
	
	public final double getNumber()
	{
		return number;
	}
	
	public final void setNumber(double number)
	{
		this.number = number;
	}
	
	SortableValue(String value, int count)
	{
		this.value = value;
		this.count = 0;
	}
	
	SortableValue(String value)
	{
		this.value = value;
		this.count = 0;
	}
	
	final void increment()
	{
		count++;
	}
	
	/**
	 * Ascending order. For example "2" sorts before "10" because both parse as numbers. Comparing
	 * also trims this object's stored value in place.
	 */
	public final int compareTo(Object o)
	{
		SortableValue value = (SortableValue) o;
		String value1 = value.value, value2 = this.value;
		if(value1 != null)
			value1 = value1.trim();
		value2 = this.value = this.value.trim();
		Double num1 = null, num2 = null;
		boolean isNum = true, isLabel = false;
		try { 
			num1 = Double.valueOf(value1);
			num2 = Double.valueOf(value2);
		}
		catch(NumberFormatException err) {
			isNum = false;
		}		
		if(isNum) {
			if(num2.doubleValue() < num1.doubleValue())
				return -1;
			else if(num2.doubleValue() > num1.doubleValue())
				return 1;
			else
				return 0;
		}
		else {
			// Both values must look like labels; if only one does, the plain string order is used.
			isLabel = (value1.startsWith("<") && 
					(value1.endsWith(")") || value1.endsWith(">")) &&
					(value2.startsWith("<") && 
							(value2.endsWith(")") || value2.endsWith(">"))));
			if(isLabel) {
				// For "<1.5_3)" the bracket content is "1.5_3" and its first "_" token is 1.5,
				// which is compared with the other label's first token.
				String s1 = extractBracketedContent(value2);
				String s2 = extractBracketedContent(value1);
				StringTokenizer st = new StringTokenizer(s1, "_");
				double x = 0.00, y = 0.00;
				try {
					x = Double.parseDouble(st.nextToken());			
				}
				catch(NumberFormatException nfe) {
					// A first token that is not a number, or empty bracket content, falls back to
					// string order.
					return value2.compareTo(value1);
				}
				catch(NoSuchElementException nse) {
					return value2.compareTo(value1);
				}
				st = new StringTokenizer(s2, "_");
				try { 
					y = Double.parseDouble(st.nextToken());	
				}
				catch(NumberFormatException nfe) {
					return value2.compareTo(value1);
				}
				catch(NoSuchElementException nse) {
					return value2.compareTo(value1);
				}
				if(x < y) 
					return -1;
				else if(x > y)
					return 1;
				else
					return 0;
			}
			else
				return value2.compareTo(value1);
		}	
	}


	/**
	 * Returns the text between the first "<" and the closing ")" or ">", for example "a_b" from
	 * "<a_b>". It returns null when the string does not start with "<" or ends with any other
	 * character.
	 */
	private static String extractBracketedContent(String s)
	{
		if (!s.startsWith("<")) {
			return null;
		} else {
			int c1 = s.indexOf("<");
			int c2;
			if (s.endsWith(")"))
				c2 = s.lastIndexOf(")");
			else if (s.endsWith(">"))
				c2 = s.lastIndexOf(">");
			else
				return null;
			return s.substring(c1 + 1, c2);
		}
	}

	public final Object clone()
	{
		try {
			// A field-by-field copy; the String value is shared with the original, and Strings
			// cannot be changed.
			SortableValue v = (SortableValue) super.clone();
			v.value = value;
			v.count = count;
			v.number = number;
			return v;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
