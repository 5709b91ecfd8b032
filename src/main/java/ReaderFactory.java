import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Comparator;

/** This factory class creates delimited readers and writers. 
 */
public final class ReaderFactory { 

    /**
     * The static methods below never use this comparator; it is only stored and returned.
     */
    private Comparator comparator = null;

/**
 *  Constructor initializes the object with the given comparator.
 */
    public ReaderFactory(Comparator comparator) {
	this.comparator = comparator;
    }

/**
 *  Returns the comparator.
 */
    public final Comparator getComparator() {
	return this.comparator;
    }    

/**
 *  This method opens a file for reading data from a delimited text file.
 */
    public static DelimitedReader openDataReader(File file, 
	String format, int dataType) throws FileNotFoundException {

	// Static, so no factory instance or comparator is involved.
	return new DelimitedReader(file, format, dataType);
    }
    
/**
 *  This method opens a writer for a text file with the given charset.
 */
    public static DelimitedWriter openTextReader(File file, 
						 String charsetName) throws IOException {
        
	// Returns a DelimitedWriter for the file in the named charset.
	return new DelimitedWriter(file, charsetName);
    }
    
}
