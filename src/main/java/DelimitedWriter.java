import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

// Writes records to a text file, separating fields with the given delimiter.

public final class DelimitedWriter extends PrintWriter {

   private String delimiter;

//--------------------------------------------------------------
// DelimitedWriter constructor.
//--------------------------------------------------------------

   public DelimitedWriter(final File file, final String delimit) 
       throws IOException  {

      // FileWriter truncates an existing file rather than appending.
      super(new FileWriter(file));
      delimiter = delimit;
      
   } // End of DelimitedWriter constructor.

//--------------------------------------------------------------
// writeRecord method.
//--------------------------------------------------------------

   final void writeRecord(final SeparatedStringArray input) { 

      String[] outputRecord = input.getParts();
      // Fields are quoted with '"' through DataUtils.quoteFields, which is also given the
      // delimiter.
      String[] quotedRecord = DataUtils.quoteFields(outputRecord, '"', delimiter);

      // Print the string array one field at a time with trailing delimiter.
            
      for (int i = 0; i < quotedRecord.length - 1; i++) {
         print(quotedRecord[i] + delimiter);
      }
      
      println(quotedRecord[quotedRecord.length - 1]);

   } // End of writeRecord method.



//--------------------------------------------------------------
// finalize method.
//--------------------------------------------------------------

   @Override
   public final void finalize() {
      // Closes the writer if it is still open when the object is finalized; close() does nothing
      // once already closed.
      close();
   }

} // End of DelimitedWriter class.
