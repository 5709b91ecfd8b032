/*
 * Loads column definitions from a data file on a SwingWorker background thread and hands them to a
 * ResultConsumer on the event thread. doInBackground calls runLoad, which picks a reader by mode.
 * Delimited files (modes 2 to 5) have each column's type inferred by scanning a limited number of
 * rows. Mode 0 parses the @attribute lines of an ARFF header, and mode 1 reads a .names file next
 * to the data file. Any exception is stored in failed and errorMessage, which done() reads to
 * choose between delivering result and showing the error.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;

import javax.swing.SwingWorker;

/**
 * A SwingWorker can run only once, so each load needs a new instance; result, failed and
 * errorMessage are written on the worker thread and read back in done().
 */
final class ArffFileLoader extends SwingWorker {
   private int mode;
   private File file;
   private ProjectSettings settings;
   private int attributeCount;				// Maximum number of data lines scanned in a delimited file.
   /**
    * The first character is used as the column delimiter when counting columns in runLoad; the
    * whole string is the delimiter set that readInstances passes to DataUtils.split.
    */
   private String quoteChars;
   /**
    * Passed to DataUtils.split with the delimiters, and also used by readInstances as the
    * missing-value marker that never changes a column's type.
    */
   private String quoteSet;
   /**
    * Stays null if mode is outside 0 to 5, in which case null is still handed to resultHandler.
    */
   private ArrayList result;
   private ResultConsumer resultHandler;
   private MessagePanel errorHandler;
   private StatusLabel outputArea;
   private boolean failed = false;
   private String errorMessage = "";

   ArffFileLoader(File file, int mode, String quoteChars, String quoteSet, MessagePanel errorHandler, StatusLabel outputArea, ProjectSettings settings, ResultConsumer resultHandler) {
      super();
      this.file = file;
      this.settings = settings;
      // The start-row setting caps how many non-blank data lines readInstances scans.
      this.attributeCount = this.settings.getStartRow();
      this.mode = mode;
      this.quoteChars = quoteChars;
      this.quoteSet = quoteSet;
      this.errorHandler = errorHandler;
      this.outputArea = outputArea;
      this.resultHandler = resultHandler;
   }

   /**
    * Always returns null; the loaded attributes go through result, and any error goes through
    * failed and errorMessage.
    */
   private Void runLoad() {
      setProgress(0);

      try {
         // Modes 2 and 4 treat the first line as a header of column names; modes 3 and 5 treat
         // every line as data.
         if (mode == 2 || mode == 4 || mode == 3 || mode == 5) {
            boolean containsNames = (mode == 2 || mode == 4);
            String delimiter = Character.toString(this.quoteChars.charAt(0));
            // Only the first line is read here, to count the columns, and the reader is closed at
            // once; readInstances opens the file again from the start.
            LineNumberReader reader = new LineNumberReader(new FileReader(this.file));
            String firstLine = reader.readLine();
            reader.close();
            if (firstLine == null || firstLine.length() == 0) {
               throw new IOException("The file is empty");
            }

            // The column count comes from splitting the trimmed first line on the single delimiter
            // character. For example, "a,b,c" with ',' gives 3 columns.
            this.result = this.readInstances(this.file, this.attributeCount, DataUtils.split(firstLine.trim(), delimiter, this.quoteSet).length, this.quoteSet, containsNames);
         } else if (mode == 0) {
            this.result = this.readAttributes(this.file);
         } else if (mode == 1) {
            this.result = this.readNamesFile(this.file);
         }
      } catch (Exception e) {
         this.failed = true;
         this.errorMessage = e.getMessage();
      }

      return null;
   }

   @Override
   public final void done() {
      if (!this.isCancelled() && !this.failed) {
         this.resultHandler.accept(this.result);
         setProgress(0);
      } else {
         this.errorHandler.showError(this.errorMessage);
         this.outputArea.setText("");
         setProgress(0);
      }

   }

   /**
    * Builds one Attribute per column and infers its type from the data. Every column starts as
    * "integer". Each value is classified by DataUtils.inferType and added to the column's values,
    * with the column switching to nominal or numeric as values arrive. After the scan, columns are
    * settled by the per-column tallies and by whether their value count exceeds the nominal limit.
    */
   private ArrayList readInstances(File file, int attributeCount, int numColumns, String missingValue, boolean containsNames) throws IOException, InterruptedException {
      ArrayList result = new ArrayList();
      LinkedList attribtues = new LinkedList();
      BufferedReader fileReader = new BufferedReader(new FileReader(file));
      try {
      if (this.settings == null) {
         throw new IOException("No parameters created!");
      } else {
         ValueCleaner2 vCleaner = new ValueCleaner2(this.settings);
         boolean trimwhitespace = this.settings.isTrimValues();
         boolean stripquotes = this.settings.isHeader();
         char q = this.settings.getQuoteChar();
         char escape = this.settings.getEscapeChar();
         // The column-count setting is used here as the limit on values: above it, an integer or
         // mostly numeric column becomes numeric instead of nominal.
         int maxNominalValues = this.settings.getColumnCount();
         String[] lineTokens;
         // With a header, the line just read supplies the names and is not scanned again as data.
         if (containsNames) {
            String tempLine;
            for(; (tempLine = fileReader.readLine()) == null; tempLine = tempLine) {
            }

            if (tempLine == null || tempLine.length() == 0) {
               throw new IOException("The file is empty!");
            }

            lineTokens = DataUtils.split(tempLine.trim(), this.quoteChars, this.quoteSet);
         } else {
            String tempLine;
            for(; (tempLine = fileReader.readLine()) == null; tempLine = tempLine) {
            }

            if (tempLine == null || tempLine.length() == 0) {
               throw new IOException("The file is empty!");
            }

            lineTokens = DataUtils.split(tempLine.trim(), this.quoteChars, this.quoteSet);
            // Without a header, the first line is only checked for content, and the reader is
            // reopened so that this line is scanned as data.
            fileReader.close();
            fileReader = new BufferedReader(new FileReader(file));
         }

         // Generated names are A0, A1, and so on, one per counted column.
         if (!containsNames) {
            for(int i = 0; i < numColumns; ++i) {
               Attribute att = new Attribute();
               att.setName("A" + i);
               attribtues.add(att);
            }
         } else {
            for(int i = 0; i < numColumns; ++i) {
               Attribute att = new Attribute();
               att.setName(lineTokens[i]);
               attribtues.add(att);
            }
         }

         // Every column starts as "integer"; this is the only type the main loop treats as still
         // undecided.
         Iterator tempAtt = attribtues.iterator();

         while(tempAtt.hasNext()) {
            Attribute currAtt = (Attribute)tempAtt.next();
            currAtt.setType("integer");
         }

         this.setProgress(0);
         String nextLine;

         int lineNum = 0;
         // Per-column tallies of nominal and numeric values, used after the scan to decide which
         // kind dominates.
         int[] numericCount = new int[numColumns];
         int[] nominalCount = new int[numColumns];

         for(int i = 0; i < numColumns; ++i) {
            numericCount[i] = 0;
            nominalCount[i] = 0;
         }

         // Stops at end of file or once attributeCount non-blank lines have been counted; blank
         // lines are skipped and not counted.
         while((nextLine = fileReader.readLine()) != null && lineNum < attributeCount) {
            if (this.isCancelled()) {
               this.cancel(true);
               throw new InterruptedException();
            }

            if ((nextLine = nextLine.trim()).length() != 0) {
               ++lineNum;
               if (lineNum % 100 == 0) {
                  // Progress is the share of the row limit already scanned. For example, 500 lines
                  // with a limit of 2000 reports 25.
                  this.setProgress((int) ((double) lineNum / (double) attributeCount * 100.0D));
               }

               String[] tokens = DataUtils.split(nextLine, this.quoteChars, this.quoteSet);
               int numColumnRead = tokens.length;
               // With the trim setting on, tokens go through stripQuotes with the quote character;
               // with the header setting on, a second pass uses the escape character.
               if (trimwhitespace) {
                  tokens = DataUtils.stripQuotes(tokens, q, this.quoteChars);
               }

               if (stripquotes) {
                  tokens = DataUtils.stripQuotes(tokens, escape, this.quoteChars);
               }

               int col = 0;
               Iterator attIterator = attribtues.iterator();
               // Stops at whichever is shorter, the line's tokens or the attribute list, so
               // surplus tokens are ignored and short lines leave the last columns untouched.
               while (col < numColumnRead && attIterator.hasNext()) {
                  String currValue;
                  // Empty or null tokens still advance the attribute iterator (see the else
                  // branch), which keeps later tokens matched to the right columns.
                  if ((currValue = tokens[col]) != null && currValue.length() != 0) {
                     if ((currValue = vCleaner.cleanValue(currValue)) != null) {
                        currValue = currValue.trim();
                     }

                     String currType = DataUtils.inferType(currValue, missingValue);
                     if (currType != null) {
                        if (currType.equals("nominal")) {
                           ++nominalCount[col];
                        } else if (currType.equals("numeric") || currType.equals("integer")) {
                           ++numericCount[col];
                        }
                     }

                     Attribute currAtt = (Attribute)attIterator.next();
                     if (currType != null && currAtt != null) {
                        currType = currType.toLowerCase();
                        String attrType = currAtt.getType();
                        // The type is left alone only while both the column and the value are
                        // integer and the column holds fewer values than the limit. For example,
                        // with a limit of 10, a column of small integers stays "integer", but once
                        // it holds 10 values an integer value turns it numeric.
                        if (!attrType.equalsIgnoreCase("integer") || !currType.equalsIgnoreCase("integer") || currAtt.getNumValues() >= maxNominalValues) {
                           if (currType.equalsIgnoreCase("nominal")) {
                              // A value equal to the missing-value marker never changes the type.
                              if (!currValue.equals(missingValue)) {
                                 currAtt.setType("nominal");
                              }
                           } else if (!currValue.equals(missingValue)) {
                              currAtt.setType("numeric");
                           }
                        }
                     }

                     // Nominal columns record every value; other columns stop recording once their
                     // count passes maxNominalValues.
                     if (currAtt != null) {
                        if (currAtt.isNominal()) {
                           currAtt.addValue(currValue.trim());
                        } else if (currAtt.getNumValues() <= maxNominalValues) {
                           currAtt.addValue(currValue.trim());
                        }
                     }

                     ++col;
                  } else {
                     attIterator.next();
                     ++col;
                  }
               }
            }
         }

         Iterator attributeIterator = attribtues.iterator();

         // Final pass: a column with at least as many numeric as nominal values and more values
         // than the limit becomes numeric, whatever type the scan left it with.
         for(int n = 0; n < numColumns; ++n) {
            Attribute currAtt;
            if ((currAtt = (Attribute)attributeIterator.next()) != null && numericCount[n] >= nominalCount[n] && currAtt.getNumValues() > maxNominalValues) {
               currAtt.setType("numeric");
            }
         }

         fileReader.close();

         // Columns still marked "integer" are resolved here: more values than the limit makes them
         // numeric, otherwise nominal. For example, a column of 3 distinct codes with a limit of
         // 10 ends up nominal.
         for(int i = 0; i < attribtues.size(); ++i) {
            Attribute currAtt = (Attribute)attribtues.get(i);
            String attrType;
            if ((attrType = currAtt.getType()).equalsIgnoreCase("integer")) {
               if (currAtt.getNumValues() > maxNominalValues) {
                  currAtt.setType("numeric");
               } else {
                  currAtt.setType("nominal");
               }
            }

            result.add(currAtt);
         }

         return result;
      }
      } finally {
         fileReader.close();
      }
   }

   private ArrayList readAttributes(File file) throws IOException, InterruptedException {
      ArrayList arrayList = new ArrayList();
      ValueCleaner2 vCleaner = new ValueCleaner2(this.settings);
      if (file == null) {
         throw new IOException("File " + file.getName() + " is null.");
      } else if (!hasArffHeader(file)) {
         throw new IOException("Invalid ARFF file header. Can't get column names.");
      } else {
         if (file.exists()) {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
            // fileSize sums the trimmed lengths of non-blank lines and bytesRead holds the file's
            // total length; their ratio drives progress. For example, 40000 of 50000 characters
            // reports 80.
            long fileSize = 0L;
            long bytesRead = file.length();
            int attributeNumber = 0;
            boolean atData = false;
            int lineNumber = 0;

            // Ends at the @data line or at end of file, whichever comes first.
            while(!atData) {
               if (this.isCancelled()) {
                  this.cancel(true);
                  throw new InterruptedException();
               }

               String line;
               if ((line = reader.readLine()) == null) {
                  break;
               }

               if ((line = line.trim()).length() != 0) {
                  ++lineNumber;
                  fileSize += (long)line.length();
                  if (lineNumber % 100 == 0) {
                     this.setProgress((int) ((double) fileSize / (double) bytesRead * 100.0D));
                  }

                  StringTokenizer st;
                  // Splitting on tabs, spaces, quotes, braces and newlines makes the first token
                  // the keyword.
                  if ((st = new StringTokenizer(line, "\t\"{}\n ")).countTokens() != 0) {
                     String s = st.nextToken().trim();
                     if (s.equalsIgnoreCase("@attribute")) {
                        ++attributeNumber;
                        Attribute att = new Attribute();
                        // Dropping the 10 characters of "@attribute" leaves the name and type, and
                        // the first remaining character shows whether the name is quoted (34 is
                        // the double quote).
                        String remaining = line.substring(10).trim();
                        char check = remaining.charAt(0);
                        String name;
                        if (check == 34) {
                           // For the line @attribute "my name" real, the first call returns the
                           // space before the opening quote and the second returns my name, spaces
                           // included. The tokenizer keeps the quote as its delimiter afterwards,
                           // so the type token below is " real", which is then trimmed.
                           name = st.nextToken("\"");
                           name = st.nextToken("\"").trim();
                        } else {
                           name = st.nextToken().trim();
                        }

                        att.setName(name);
                        String type = st.nextToken().trim();
                        if (type.equalsIgnoreCase("real") || type.equalsIgnoreCase("numeric") || type.equalsIgnoreCase("integer")) {
                           att.setType("numeric");
                        } else if (type.equalsIgnoreCase("date")) {
                           att.setType("nominal");
                        } else if (type.equalsIgnoreCase("string")) {
                           att.setType("nominal");
                        } else {
                           // The second brace-delimited token is the text inside { }. For example,
                           // {red, green} gives the values red and green, each cleaned by
                           // ValueCleaner2.
                           StringTokenizer st2;
                           (st2 = new StringTokenizer(line, "{}")).nextToken();
                           String nValues = st2.nextToken();
                           StringTokenizer st3 = new StringTokenizer(nValues, ",");

                           while(st3.hasMoreTokens()) {
                              String value = vCleaner.cleanValue(st3.nextToken().trim());
                              // ensureValue is used for declared values, whereas readInstances
                              // uses addValue.
                              att.ensureValue(value);
                           }

                           att.setType("nominal");
                           if (nValues == null || nValues.length() == 0) {
                              throw new IOException("Invalid ARFF format in line" + attributeNumber + ".");
                           }
                        }

                        arrayList.add(att);
                     }

                     // The @data line itself is never turned into an attribute.
                     if (s.toLowerCase().equals("@data")) {
                        atData = true;
                     }
                  }
               }
            }

            this.setProgress(0);
            return arrayList;
            } finally {
               reader.close();
            }
         } else {
            throw new IOException("File " + file.getPath() + " does not exist");
         }
      }
   }

   private static boolean hasArffHeader(File file) throws IOException {
      boolean hasHeader = false;
      if (file != null && file.exists()) {
         BufferedReader reader = new BufferedReader(new FileReader(file));

         String line;
         while((line = reader.readLine()) != null) {
            StringTokenizer st;
            if ((st = new StringTokenizer(line, " \t{}")).countTokens() != 0) {
               String s = st.nextToken().trim();
               if (s.charAt(0) != '%') {
                  if (s.equalsIgnoreCase("@relation")) {
                     hasHeader = true;
                  } else {
                     hasHeader = false;
                  }
                  break;
               }
            }
         }

         reader.close();
      }

      return hasHeader;
   }

   /**
    * Reads the attribute list from a .names file next to the data file. Lines starting with '|'
    * are skipped, and text after a '|' is dropped. The first line without a colon defines the
    * class attribute: it is either the class name or its list of values. Each "name: spec" line
    * then adds an attribute, or fills the class attribute when the name matches it. The class
    * attribute is added last.
    */
   private ArrayList readNamesFile(File file) throws IOException, InterruptedException {
      String path = file.getPath();
      // The path without its file extension. For example, data/iris.data becomes data/iris.names.
      String base = DataUtils.removeExtension(path).trim();
      String namesPathname = base + ".names";
      File namesfile = new File(namesPathname);
      ArrayList attributes = new ArrayList();
      int i;
      if (file == null) {
         throw new FileNotFoundException();
      } else if (!namesfile.exists()) {
         throw new FileNotFoundException("Invalid Names File.");
      } else {
         BufferedReader reader = new BufferedReader(new FileReader(namesfile));
         try {
         Attribute aux = null;
         long fileSize = 0L;
         long bytesRead = namesfile.length();
         Attribute classAttribute = null;
         // True until the first definition line (class line or colon line) is read; afterwards a
         // line without a colon is taken as more values for the last attribute.
         boolean attType = true;
         double lineCount = 0.0D;

         String line;
         while ((line = reader.readLine()) != null) {
            if (this.isCancelled()) {
               this.cancel(true);
               throw new InterruptedException();
            }

            if ((line = line.trim()).length() != 0) {
               ++lineCount;
               fileSize += (long)line.length();
               // Progress is updated every 100 non-blank lines, as the share of the file's
               // characters counted so far.
               if (lineCount % 100.0D == 0.0D) {
                  this.setProgress((int) ((double) fileSize / (double) bytesRead * 100.0D));
               }

               // Lines that are empty once the '|' remark is cut off are skipped entirely.
               if (!line.startsWith("|") && ((i = line.indexOf("|")) == -1 || (line = line.substring(0, i).trim()).length() != 0)) {
                  // Trailing periods end statements, so one is removed before parsing. For
                  // example, "age: continuous." becomes "age: continuous".
                  if (line.endsWith(".") && line.length() > 1) {
                     line = line.substring(0, line.length() - 1).trim();
                  }

                  int j;
                  if ((j = line.indexOf(":")) == -1 && attType) {
                     aux = new Attribute();
                     aux.setName("Class");
                     aux.setType("nominal");
                     classAttribute = aux;
                     attType = false;
                     StringTokenizer st;
                     // A lone token names the class, such as "outcome"; several comma-separated
                     // tokens, such as "yes, no", become the class's values and it keeps the name
                     // "Class".
                     if ((st = new StringTokenizer(line, ",\n|")).countTokens() == 1) {
                        classAttribute.setName(st.nextToken().trim());
                     } else {
                        while(st.hasMoreTokens()) {
                           String value;
                           if ((value = st.nextToken().trim()).endsWith(".")) {
                              value = value.substring(0, value.length() - 1);
                           }

                           aux.addValue(value);
                        }
                     }
                  } else if (j > 0) {
                     attType = false;
                     String attName = line.substring(0, j).trim();
                     // A colon line is rejected unless a class line came before it.
                     if (classAttribute == null) {
                        throw new InterruptedException("Invalid names file. No class attribute specified.");
                     }

                     // A colon line whose name equals the class name fills the class attribute
                     // instead of adding a new entry.
                     if (!attName.equals(classAttribute.getName())) {
                        aux = new Attribute();
                        attributes.add(aux);
                        aux.setName(attName);
                     } else {
                        aux = classAttribute;
                     }

                     String nValues = line.substring(j + 1).trim();
                     if (nValues.startsWith("continuous")) {
                        aux.setType("numeric");
                     } else if (nValues.startsWith("ignore")) {
                        aux.setType("nominal");
                     } else if (nValues.startsWith("discrete")) {
                        aux.setType("nominal");
                        StringTokenizer st;
                        (st = new StringTokenizer(nValues, " \n|")).nextToken();
                        st.nextToken();
                     } else {
                        aux.setType("nominal");
                        StringTokenizer st = new StringTokenizer(nValues, ",\n|");

                        while(st.hasMoreTokens()) {
                           String value;
                           if ((value = st.nextToken().trim()).endsWith(".")) {
                              value = value.substring(0, value.length() - 1);
                           }

                           aux.addValue(value);
                        }
                     }
                  } else if (j == -1 && !attType) {
                     StringTokenizer st = new StringTokenizer(line, ",\n|");

                     while(st.hasMoreTokens()) {
                        String value;
                        if ((value = st.nextToken().trim()).endsWith(".")) {
                           value = value.substring(0, value.length() - 1);
                        }

                        aux.addValue(value);
                     }
                  }

                  aux.addValue(quoteSet);
               }
            }
         }

         // The class attribute goes last, after every attribute defined by a colon line.
         if (classAttribute != null) {
            attributes.add(classAttribute);
         }

         String[] attNames = new String[attributes.size()];

         for(i = 0; i < attributes.size(); ++i) {
            aux = (Attribute)attributes.get(i);
            attNames[i] = aux.getName();
         }

         reader.close();
         return attributes;
         } finally {
            reader.close();
         }
      }
   }

   @Override
   public final Object doInBackground() {
      return this.runLoad();
   }
}
