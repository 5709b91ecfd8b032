import java.awt.Cursor;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;

import javax.swing.SwingWorker;

/**
 * The SwingWorker that takes care of checking the
 * test file.
 */
final class FileValidationWorker extends SwingWorker {

    // Auxiliary attributes
    private boolean failed = false;
    private String errorMessage = "";
    private PrintWriter outputWriter;
    private LineNumberReader reader;

    // Point to outer class
    private FileInputFrame owner;

    /**
     * Creates a threaded swing worker.
     */
    FileValidationWorker(FileInputFrame parent) {
        super();
        owner = parent;
    }

	/** Checks that all lines of the test file have the
	 *  expected number of attributes.
	 */
	private Void validateFile() throws IOException {
 		// Problem lines go to errorLogFile. The finally block closes the writer and the reader on
 		// every path.
 		try {
			outputWriter = new PrintWriter(new FileWriter(owner.errorLogFile));

            String line; // Line read
            int counter = 0;
            int maxLines;
            // The first data line is checked strictly, and a mismatch aborts the whole check;
            // later mismatches are only logged.
            int expectedAttributes = owner.numAttributes;

            // Loop through file to see if all lines are formatted correctly.

            // -------------------------------------------------------------
            // First check file for errors
            reader = new LineNumberReader(new FileReader(owner.testFile));

            // Skip header
			DataUtils.skipHeader(reader, owner.dataset.getSuffix(),
					 owner.headerLine);
            // Get the first line in file to determine format.
            line = reader.readLine();
            // Skip empty lines
            while ((line != null) && (line.length() == 0)) {
            	// Blank lines before the first data line are skipped, so a file with only a header
            	// and blank lines counts as empty.
            	line = reader.readLine();
			}

            // Now check that the file is not empty
            if (line == null) {
            	throw new IOException("File is empty");
            }

            // filter
            line = line.trim();

 		   // Cut off doubled delimiters from end of line.
 		   if (owner.dataset.isUseSpaces()) {
 			  line = ProjectSettings.stripTrailingChar(line, owner.dataset.getEncoding().trim());
 		   }

			// Finally, we have the line with which we can check
			// the format...
			int numAttributesLine = DataUtils.split(line,
                        			owner.delimiter, owner.classAttr).length;
			// Check the number of attributes.
			if (numAttributesLine != owner.numAttributes) {
				throw new IOException("Invalid number of attributes in Test/Execution file "
					+ "(" + numAttributesLine + ")." + " Must be the same as in the "
					+ "corresponding training file"
					+ " (" + owner.numAttributes + ")."
				);
			}

			reader.close();
			// The scan stops at the smaller of scanLines and the dataset's count; 1000 and 400
			// checks 400 non-empty lines.
			maxLines = Math.min(owner.scanLines, (int) owner.dataset.getLastModified());
			// Reopened so the full scan starts again at the beginning of the file.
			reader = new LineNumberReader(new FileReader(owner.testFile));
   			DataUtils.skipHeader(reader, owner.formatChoice,
							 owner.headerLine);
            owner.busy = false;
            while (((line = reader.readLine()) != null) && (counter < maxLines)) {
                if (isCancelled())
                    throw (new InterruptedException());
                // filter
                line = line.trim();
                // Check that line is not empty.
                if (line.length() == 0) {
                    // Blank lines are neither counted toward maxLines nor checked.
                    continue;
                }

                counter++;
                if ((counter % 100) == 0) {
                    // For example, 200 of 400 lines gives 50 percent.
                    setProgress((int) (((double) counter
                                        / (double) maxLines) * 100));
                }

                // --- Check if number of attributes in line differs from numAttributes:
                String[] tokens = DataUtils.split(line,
                                        owner.delimiter, owner.classAttr);
                numAttributesLine = tokens.length;
                // Un-quote values if trimming.
                if (owner.dataset.isTrimValues()) {
                   // numAttributesLine was taken before unquoting, so unquoting does not change
                   // the count check.
                   tokens = DataUtils.stripQuotes(tokens, owner.quoteChar,
								 owner.delimiter);
                }
                if (owner.dataset.isHeader()) {
                   DataUtils.stripQuotes(tokens, owner.altQuoteChar,
								 owner.delimiter);
                }
                // Once a line mismatches, busy stays set for the rest of the file. Every
                // mismatching line is logged.
                if (numAttributesLine != expectedAttributes) {
                    owner.busy = true;
                    // getLineNumber counts physical lines, including the header and blank lines,
                    // unlike counter.
                    outputWriter.println("Line: " + reader.getLineNumber()
                                           + " : "
                                           + "Invalid num attribs : "
                                           + numAttributesLine
                                           + " instead of " + expectedAttributes
                                           + " : " + line);
                }
            }
        } catch (FileNotFoundException fnf) {
            failed = true;
            errorMessage = fnf.getMessage();
            return null;
        } catch (Exception ex) {
            failed = true;
            errorMessage = ex.getMessage();
            return null;
        } finally {
            if (outputWriter != null) {
                outputWriter.close();
            }
            if (reader != null) {
                reader.close();
            }
        }
        return null;
    }

    /**
     * Executed on the SwingUtilities event thread after all background thread
     * processing has finished for the activity specified in the
     * validateFile routine.
     */
    @Override
    public final void done() {
        // The cursor is restored whatever the outcome.
        owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        if (isCancelled() || failed) {
            // Display the error message.
            owner.infoPanel.setMessage(errorMessage);
            owner.closeButton.setEnabled(true);
            owner.okButton.setEnabled(true);
			owner.iconButton.setEnabled(true);
            owner.progressBar.setMessage("Stopped");
        } else {
		    try {
                if (owner.busy) {
			        owner.infoPanel.setMessage("Invalid file format.");
			    } else {
					owner.showResults(owner.testFile, owner.modelFile,
	                		           owner.formatChoice, owner);
	            	owner.setVisible(false);
			    }
			} catch (FileNotFoundException fnf) {
				owner.infoPanel.setMessage(fnf.getMessage());
            } catch (ClassNotFoundException cnf) {
				owner.infoPanel.setMessage(cnf.getMessage());
			} catch (IOException ioe) {
				owner.infoPanel.setMessage(ioe.getMessage());
			}
            owner.closeButton.setEnabled(true);
            owner.okButton.setEnabled(true);
			owner.iconButton.setEnabled(true);
            setProgress(0);
            owner.progressBar.setMessage("Done");
        }
        // Runs on both paths, so the busy indicator is always cleared.
        owner.messagePanel.setIndeterminate(false);
    }

    @Override
    public final Object doInBackground() throws IOException {
        return validateFile();
    }
}
