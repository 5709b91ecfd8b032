import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

// Reads the records of a delimited text file, the reading twin of DelimitedWriter.

public final class DelimitedReader extends BufferedReader {

   private String separator;
   private Pattern splitter;
   private int keyIndex;

//--------------------------------------------------------------
// DelimitedReader constructor.
//--------------------------------------------------------------

   public DelimitedReader(final File file, final String separator, final int keyIndex)
       throws FileNotFoundException {

      super(new FileReader(file));
      this.separator = separator;
      this.splitter = Pattern.compile(Pattern.quote(separator));
      this.keyIndex = keyIndex;

   } // End of DelimitedReader constructor.

//--------------------------------------------------------------
// readRow method.
//--------------------------------------------------------------

   // Returns null at the end of the file. Empty fields are kept, and the quotes that
   // DelimitedWriter puts around fields are removed.

   final SeparatedStringArray readRow() throws IOException {

      String line = readLine();
      if (line == null) {
         return null;
      }
      String[] parts = DataUtils.stripQuotes(splitter.split(line, -1), '"', separator);
      return new SeparatedStringArray(parts, keyIndex, separator.charAt(0));

   } // End of readRow method.

} // End of DelimitedReader class.
