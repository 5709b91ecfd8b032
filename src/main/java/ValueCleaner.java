/*
 * Replaces the mapped cells of a row whose values an Attribute does not recognise. All settings
 * come from a DataSetSnapshot: the attributes, the marker string that is always accepted, the
 * column mapping and the replacement text.
 */
import java.util.ArrayList;

final class ValueCleaner
{
	private Object mapping[][] = null;
    private String expected = null, replacement;
    private ArrayList validators;
    
    ValueCleaner(DataSetSnapshot baseInput)
    {
    	this.validators = baseInput.getChildren();
    	this.expected = baseInput.getInput().getPrefix().trim();
    	this.mapping = baseInput.getData();
        this.replacement = baseInput.getSource();
    }
    
    
	public final String[] cleanRow(String row[])
	{
		Attribute validator;
		String cleaned[] = new String[row.length];
		String value;
    	boolean valued;
        
		// Works on a copy, so the caller's row is never changed and unmapped columns pass through
		// as they are.
		for(int i = 0; i < cleaned.length; i++)
			cleaned[i] = row[i];
		int index;
        for(int i = 0; i < mapping.length; i++) { 
            // The first element of each mapping row is the column index to check.
            index = ((Integer) mapping[i][0]).intValue();
            value = row[index];
            value = value.trim();
            // Values equal to the marker, ignoring case and surrounding spaces, are kept. Any
            // other value the attribute at that index does not have is replaced. Accepted values
            // keep their original spacing, because the copy holds the untrimmed text.
            if(! value.equalsIgnoreCase(expected)) {
                validator = (Attribute) validators.get(index);
                valued = validator.hasValue(value);
                if(! valued) { 
                    cleaned[index] = replacement;
                }
            }
        }		

		return cleaned;
	}
}
