/*
 * Checks each line of a task node's output file in the background and highlights the owner's tree
 * path for each line that passes. Lines are split and cleaned, optionally expanded and limited,
 * then checked so that every required column is present and numeric where its attribute is
 * numeric. Rejected lines are counted and, when the owner has an output file, written to it with a
 * reason. done then reports the outcome on the event thread through the owner's message, status
 * and button fields.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.SwingWorker;

final class TestDataWorker extends SwingWorker {
   /**
    * Set in the background thread and read in done to choose between the success and stopped
    * reports.
    */
   private boolean failed = false;
   private String errorMessage = "";
   private int invalidCount = 0;
   private TaskNode source;
   private BufferedReader reader;
   private PrintWriter errorWriter = null;
   private long processedCount = 0L;
   private NodeTree owner;

   TestDataWorker(NodeTree owner, TaskNode source) {
      super();
      this.owner = owner;
      this.source = source;
   }

   /**
    * Always returns null; results are the highlights, the counters and the optional error file.
    */
   private Void generate() {
      try {
         TaskNode node = this.source;
         if(node == null) {
            return null;
         } else {
            // The owner is notified before any line is read. The matching highlightSuccess call sits in
            // the finally block, so it runs on success, failure and cancellation alike.
            this.owner.executeNode(node);
            ProjectSettings settings = node.getOperation().getInput();
            String prefix = node.getSecondLabel();
            boolean trimValues = settings.isTrimValues();
            AttributeMapping options = settings.getOptions();
            NominalExpander limits = settings.getLimits();
            File inputFile = node.getOutputFile();
            this.reader = new BufferedReader(new FileReader(inputFile));
            if(this.owner.outputFile != null) {
               this.errorWriter = new PrintWriter(new FileWriter(this.owner.outputFile));
            }

            // This value is both the split argument and the missing-value symbol exempted from the
            // numeric check below.
            String separator = settings.getPrefix().trim();
            this.invalidCount = 0;
            DataUtils.skipHeader(this.reader, settings.getSuffix());
            int lineNumber = 0;
            long fileLength = inputFile.length();
            long bytesRead = 0L;
            ValueCleaner2 cleaner = new ValueCleaner2(settings);
            Attribute[] attributes = settings.getEntries();
            ArrayList columnList;
            // columns[i] is the position in a split line of the value for attributes[i]; the two
            // arrays are read in parallel below.
            int[] columns = new int[(columnList = settings.getColumns()).size()];

            for(int i = 0; i < columns.length; ++i) {
               columns[i] = ((Integer)columnList.get(i)).intValue();
            }

            this.processedCount = 0L;

            String line;
            while((line = this.reader.readLine()) != null) {
               if(this.isCancelled()) {
                  throw new InterruptedException("Stopped");
               }

               String trimmed;
               if((trimmed = line.trim()).length() == 0) {
                  continue;
               }

               // Counts characters of the trimmed line, not bytes with line endings, so progress
               // stays below the byte share. A 1000-byte file with 950 trimmed characters ends at
               // 95.
               bytesRead += (long)trimmed.length();
               ++lineNumber;
               if(lineNumber % 100 == 0) {
                  this.setProgress((int)((double)bytesRead / (double)fileLength * 100.0D));
               }

               // Each of these optional steps is switched on by its own settings flag and applied
               // in this order.
               if(settings.isEscapeValues()) {
                  trimmed = ProjectSettings.stripTrailingChar(trimmed, settings.getEncoding().trim());
               }

               String[] values;
               if((values = DataUtils.split(trimmed, prefix, separator)) == null) {
                  continue;
               }

               if(settings.isIgnoreCase()) {
                  values = DataUtils.stripQuotes(values, this.owner.quoteChar, prefix);
               }

               if(settings.isSkipEmpty()) {
                  values = DataUtils.stripQuotes(values, this.owner.altQuoteChar, prefix);
               }

               // Every value is trimmed and cleaned before expansion, limits or type checks see
               // it.
               for(int i = 0; i < values.length; ++i) {
                  values[i] = values[i].trim();
                  values[i] = cleaner.cleanValue(values[i]);
                  if(trimValues) {
                     values[i] = DataUtils.stripQuotes(values[i]);
                  }
               }

               // A null expansion rejects the line as a date format error; otherwise the expanded
               // list replaces the values.
               if(options != null) {
                  ArrayList expanded = options.expandValues(values);
                  if(expanded == null) {
                     if(this.errorWriter != null) {
                        this.errorWriter.println(lineNumber + " : " + "Invalid Date Format. " + trimmed);
                     }
                     ++this.invalidCount;
                     continue;
                  }
                  values = (String[])expanded.toArray(new String[expanded.size()]);
               }

               // A null result rejects the line; otherwise the limited values replace the split
               // ones.
               if(limits != null) {
                  String[] limited;
                  if((limited = limits.applyValues(values)) == null) {
                     if(this.errorWriter != null) {
                        this.errorWriter.println(lineNumber + " : " + "Invalid Format. " + trimmed);
                     }
                     ++this.invalidCount;
                     continue;
                  }
                  values = limited;
               }

               boolean invalid = false;
               int index = 0;

               // Stops at the first missing or non-numeric column, so a line adds at most one to
               // invalidCount.
               while(index < columns.length) {
                  int column = columns[index];
                  if(values.length > column) {
                     // A value equal to the missing-value symbol, ignoring case, is exempt from
                     // the numeric check.
                     if(attributes[index].isNumeric() && !values[column].equalsIgnoreCase(separator)) {
                        try {
                           Double.parseDouble(values[column]);
                        } catch (NumberFormatException e) {
                           if(this.errorWriter != null) {
                              this.errorWriter.println("Line " + lineNumber + " : " + "Invalid numeric type in col " + (column + 1) + " : " + trimmed);
                           }

                           invalid = true;
                           ++this.invalidCount;
                           break;
                        }
                     }

                     ++index;
                  } else {
                     if(this.errorWriter != null) {
                        this.errorWriter.println("Line " + lineNumber + " : " + "Invalid number of attributes, " + columns.length + " instead of " + attributes.length);
                     }

                     ++this.invalidCount;
                     invalid = true;
                     break;
                  }
               }

               // Only lines that pass every check are highlighted and counted as processed.
               if(!invalid) {
                  this.owner.highlightPath(node, values);
                  ++this.processedCount;
               }
            }
         }
      } catch (InterruptedException e) {
         this.failed = true;
         this.errorMessage = e.getMessage();
         return null;
      } catch (FileNotFoundException e) {
         this.failed = true;
         this.errorMessage = e.getMessage();
         return null;
      } catch (IOException e) {
         this.failed = true;
         this.errorMessage = e.getMessage();
         return null;
      } finally {
         // A close failure marks the run failed even after all lines were read.
         try {
            if(this.reader != null) {
               this.reader.close();
            }
         } catch (IOException e) {
            this.failed = true;
            this.errorMessage = e.getMessage();
         }

         this.owner.highlightSuccess(this.source);
         // The error file is closed last, after highlightSuccess.
         if(this.errorWriter != null) {
            this.errorWriter.close();
         }

      }

      return null;
   }

   @Override
   public final void done() {
      if(!this.isCancelled() && !this.failed) {
         int invalid;
         if((invalid = this.invalidCount) > 0) {
            if(this.owner.outputFile != null) {
               if(this.owner.messagePanel != null) {
                  this.owner.messagePanel.setMessage("<html>" + invalid + " cases were invalid." + " They were written to file: " + this.owner.outputFile.getPath() + "</html>");
               }

               this.owner.okButton.setVisible(true);
               DataPreparator.logArea.append("\nCreated error file: " + this.owner.outputFile.getPath());
            }
         } else {
            if(this.owner.messagePanel != null) {
               this.owner.messagePanel.setMessage("");
            }

            DataPreparator.logArea.append("\nFinished creating test data.");
         }

         this.setProgress(0);
         this.owner.statusPanel.setMessage("Done");
      } else {
         if(this.owner.messagePanel != null) {
            this.owner.messagePanel.setMessage(this.errorMessage);
         }
         this.owner.statusPanel.setMessage("Stopped. Num cases processed = " + this.processedCount);
      }

      // Both buttons are re-enabled whatever the outcome.
      this.owner.viewButton.setEnabled(true);
      this.owner.saveButton.setEnabled(true);
   }

   @Override
   public final Object doInBackground() {
      return this.generate();
   }
}
