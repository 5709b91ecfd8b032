/*
 * Runs a phonetic encoding job in the background. It copies the input file to the output file and
 * replaces the selected columns with their Soundex or Metaphone codes, or appends the codes as
 * extra columns. Settings come from the dialog and the constructor flags. Lines with the wrong
 * number of fields are logged to EncodeLog.txt and skipped. encode runs off the event thread, and
 * done then updates the dialog's status and buttons on the event thread.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

final class EncodeWorker extends SwingWorker
{
  private PhoneticEncodingDialog config;

  /**
   * True selects the Soundex encoder; false selects Metaphone.
   */
  private boolean alternateEncoding;
  private int encodeValue;
  /**
   * True appends one code column per selected column; false overwrites the selected columns in
   * place.
   */
  private boolean appendCodes;
  private boolean optionFlag;
  private boolean failed = false;

  private BufferedReader dataReader;
  private BufferedReader headerReader;
  private PrintWriter outputWriter;
  private PrintWriter logWriter;
  // rows successfully output
  private long processedCount;

  private String errorMessage = "";

  EncodeWorker(PhoneticEncodingDialog config, boolean alternateEncoding,
               int encodeValue, boolean appendCodes, boolean optionFlag)
  {
    this.config = config;
    this.alternateEncoding = alternateEncoding;
    this.encodeValue = encodeValue;
    this.appendCodes = appendCodes;
    this.optionFlag = optionFlag;
  }

  private Void encode()
  {
    try
    {
      File inFI = config.inputFile;
      File outFI = config.outputFile;
      boolean alternateEncoding = this.alternateEncoding;
      int encodeValue = this.encodeValue;
      boolean appendCodes = this.appendCodes;
      boolean optionFlag = this.optionFlag;

      boolean tempBoolean = appendCodes;
      int tempTypeOfEncode = encodeValue;
      boolean tempIsSoundex = alternateEncoding;
      File outputFI = outFI;
      File inputFI = inFI;

      long cumulativeFileLength = 0;
      long fileLength = inputFI.length();

      String[] fields = new String[this.config.columnNames.length];
      String[] fullList;
      if (tempBoolean) {
        // With appended codes the row holds the original columns followed by one code column per
        // selected column.
        fullList = new String[this.config.columnNames.length +
                   this.config.selectedColumns.length];
      }
      else {
        fullList = new String[this.config.columnNames.length];
      }

      // A relative path, so the log is written to the current working directory.
      String sInitialFile = "EncodeLog.txt";

      this.outputWriter = new PrintWriter(new FileWriter(outputFI));
      this.logWriter = new PrintWriter(new FileWriter(sInitialFile));
      // Two readers on the same file: one reads only the first line for the header, and the other
      // streams the data.
      this.headerReader = new BufferedReader(new FileReader(inputFI));
      this.dataReader = new BufferedReader(new FileReader(inputFI));

      this.processedCount = 0;
      // The delimiter is quoted, so it always matches as a literal character.
      Pattern delimPattern = Pattern.compile(Pattern.quote(this.config.delimiter));
      String line;
      if ( (line = this.headerReader.readLine()) != null) {
        String[] tokens = delimPattern.split(line);

        // A header line supplies the names, so selected column 2 of "a,b,c" gives "a,b,c,cCode".
        // Without one, generated names are used and the same case gives "A0,A1,A2,A2Code".
        if (this.config.useHeader) {
          for (int i = 0; i < tokens.length; i++) {
            fullList[i] = tokens[i].trim();
          }
          if (tempBoolean) {
            for (int i = 0; i < this.config.selectedColumns.length; i++) {
              fullList[tokens.length + i] = tokens[this.config.
                  selectedColumns[i]].trim() + "Code";
            }
          }
        }  // end if
        else {
          for (int i = 0; i < tokens.length; i++) {
            fullList[i] = "A" + i;
          }
          if (tempBoolean) {
            for (int i = 0; i < this.config.selectedColumns.length; i++) {
              fullList[tokens.length + i] = "A" +
                  this.config.selectedColumns[i] + "Code";
            }
          }
        } // end else

        for (int i = 0; i < fullList.length - 1; i++) {
          this.outputWriter.print(fullList[i] + this.config.delimiter);
        }
        this.outputWriter.println(fullList[fullList.length - 1]);

      }  // end if line header

      StringMapper aStringMapper = null;
      if (tempIsSoundex) {
        aStringMapper = new SoundexEncoder(tempTypeOfEncode, optionFlag);
      }
      else {
        aStringMapper = new MetaphoneEncoder(tempTypeOfEncode);
      }

      // skip over header
      if (this.config.useHeader) {
        this.dataReader.readLine();
      }
      while ( (line = this.dataReader.readLine()) != null) {

        // first check whether the user has requested a stop
        if (isCancelled()) {
          throw new InterruptedException("Cancelled");
        }

        line = line.trim();
        // Progress counts trimmed characters against the file size in bytes, so line breaks and
        // trimmed spaces are left out: 250 characters of a 1000-byte file gives 25.
        cumulativeFileLength += line.length();

        // generate progress update
        int progress = (int) ( ( (double) cumulativeFileLength / (double)
                   fileLength) * 100.0);
        setProgress(progress);
        if (line.length() == 0) {
          continue;
        }
        String[] tokens = delimPattern.split(line);
        int tokenCount = tokens.length;

        // A rejected line is logged with the number of rows written so far, not with its position
        // in the file.
        if (tokenCount != this.config.columnNames.length) {
          this.logWriter.println("Invalid line " + this.processedCount +
                                   " :: " + line);
          continue;
        }
        else {
          for (int i = 0; i < tokenCount; i++) {
            fields[i] = tokens[i].trim();
            fullList[i] = tokens[i].trim();
          }

          // process fields of interest
          String key;
          for (int i = 0; i < this.config.selectedColumns.length; i++) {
            key = aStringMapper.convert(fields[this.config.selectedColumns[i]]);
            // A value that encodes to an empty string keeps its original text.
            if (key.length() == 0) {
              // fall back to the original value
              key = fields[this.config.selectedColumns[i]];
            }

            if (tempBoolean) {
              fullList[this.config.columnNames.length + i] = key;
            }
            else {
              fullList[this.config.selectedColumns[i]] = key;
            }
          }

          for (int i = 0; i < fullList.length - 1; i++) {
            this.outputWriter.print(fullList[i] + this.config.delimiter);
          }
          this.outputWriter.println(fullList[fullList.length - 1]);
          this.processedCount++;
        } // end else
      }  // end while
    } // end try
    catch (Exception e) {
      failed = true;
      errorMessage = e.getMessage();
    }
    finally {
      try {
        if (this.dataReader != null) {
          this.dataReader.close();
        }
      }
      catch (IOException e) {
        failed = true;
        errorMessage = e.getMessage();
      }
      try {
        if (this.headerReader != null) {
          this.headerReader.close();
        }
      }
      catch (IOException e) {
        failed = true;
        errorMessage = e.getMessage();
      }
      if (this.outputWriter != null) {
        this.outputWriter.close();
      }
      if (this.logWriter != null) {
        this.logWriter.close();
      }
    }

    return null;
  }

  @Override
  public final void done()
  {
    // After a cancel or an error the message area shows the error and the status shows how many
    // rows were written. In both cases the buttons are enabled again and the output can be viewed.
    if (!isCancelled() && !failed) {
      setProgress(0);
      config.statusBar.setMessage("Done");
    }
    else {
      config.messageArea.setMessage(errorMessage);
      config.messageArea.repaint();
      config.statusBar.setMessage("Stopped. Num cases processed = " + processedCount);
    }
    config.executeButton.setEnabled(true);
    config.closeButton.setEnabled(true);
    config.viewOutputButton.setVisible(true);
  } // end done

  @Override
  public final Object doInBackground()
  {
    return encode();
  }
}
