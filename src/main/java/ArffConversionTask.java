/*
 * Converts an ARFF or delimited input file on a SwingWorker thread into up to four outputs: train,
 * test and validation files that receive the header plus a random share of the data rows, and an
 * exec file whose rows carry a placeholder in the class column. convert() does all reading and
 * writing inside doInBackground and records any failure in fields that done() later reads on the
 * event thread to report results and re-enable the dialog's buttons. The readers and writers are
 * fields so that the finally block can close whichever ones were opened. Progress is published
 * through setProgress for a listener to display.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.SwingWorker;

final class ArffConversionTask extends SwingWorker {
    /**
     * Writer for the exec file despite its name; it stays null unless execSelected is true.
     */
    private PrintWriter headerWriter;
    /**
     * Test-file writer; the first and third split writers hold the train and validation files, and
     * all three are opened together only when trainSelected is true.
     */
    private PrintWriter secondSplitWriter;
    private BufferedReader reader;
    private CreateDataSetsDialog settings;
    /**
     * Set by convert() on any exception or reader close failure; done() then reports errorMessage
     * instead of success.
     */
    private boolean failed = false;
    /**
     * Shown in the status line when a run stops early.
     */
    private long processedCount = 0; // number of non-empty data lines processed
    private String errorMessage = "";
    private PrintWriter firstSplitWriter = null;
    private PrintWriter thirdSplitWriter = null;

    ArffConversionTask(CreateDataSetsDialog dialog) {
        settings = dialog;
    }

    /**
     * Always returns null, and exceptions never escape: they set failed and errorMessage instead.
     * The header or ARFF preamble must be consumed first, so that the final loop sees only data
     * rows.
     */
    private Void convert() {

        try {
            File inputFile = settings.inputFile;
            File trainFile = settings.trainFile;
            File testFile = settings.testFile;
            File validationFile = settings.validationFile;
            File execFile = settings.execFile;
            // The split files are created or truncated only here, and the CSV branch, the generic
            // branch and the data loop write to them whenever trainSelected is true.
            if (settings.trainSelected == true) {
                firstSplitWriter = new PrintWriter(new FileWriter(trainFile));
                secondSplitWriter = new PrintWriter(new FileWriter(testFile));
                thirdSplitWriter = new PrintWriter(new FileWriter(validationFile));
            }
            if (settings.execSelected == true) {
                headerWriter = new PrintWriter(new FileWriter(execFile));
            }
            reader = new BufferedReader(new FileReader(inputFile));
            String extension;
            // The extension is compared case-insensitively with FileFormats.extensions[1] minus
            // its first character. A match takes the ARFF path, extensions[0] takes the CSV path,
            // and anything else takes the generic delimited path.
            if ((extension = DataUtils.getExtension(settings.inputFile.getName())).equalsIgnoreCase(FileFormats.extensions[1].substring(1))) {
                /**
                 * ARFF format
                 */
                String line = "";
                while ((line = reader.readLine()) != null && (line.length() == 0 || line.startsWith("%")));
                // header keeps the keyword as spelled in the input, for example lower case, and is
                // reused as the exec file's first line. A file with only blank or % lines leaves
                // line null and fails this check too.
                String header;
                // The first non-empty, non-comment line must begin with @RELATION in any case. The exec header
                // gets the keyword followed by the exec file name instead of the original relation
                // name.
                if (line != null && line.length() >= 9 && (header = line.substring(0,9)).equalsIgnoreCase("@RELATION")) {
                    if (headerWriter != null) {
                        headerWriter.println(header + " " + settings.execFile.getName());
                    }
                } else {
                    throw new IOException("Invalid Input File. " +
                            "The file is not a valid arff file. Please change the file suffix.");
                }
                // attCount counts header lines starting with @A or @a up to @data. It drives both
                // the placement of the dummy Class attribute and the class index range check after
                // the loop.
                boolean eof = false;
                int attCount = 0;
                while (!eof) {
                    // Blank lines are skipped without being copied, and a null line means the
                    // input ended before @data, which fails the conversion.
                    if ((line=reader.readLine()) != null && line.length() != 0) {
                        if (line.startsWith("@A") || line.startsWith("@a")) {
                            attCount++;
                        }
                        // The @data line ends the header and is not copied inside this loop.
                        if (line.startsWith("@data") || line.startsWith("@DATA")) {
                            eof = true;
                        }
                        if ( eof == false ) {
                            if (settings.trainSelected == true) {
                                if (firstSplitWriter != null) {
                                    firstSplitWriter.println(line);
                                }
                                if (secondSplitWriter != null) {
                                    secondSplitWriter.println(line);
                                }
                                if (thirdSplitWriter != null) {
                                    thirdSplitWriter.println(line);
                                }
                            }
                            if (settings.execSelected == true && headerWriter != null) {
                                if ( settings.addDummySelected == true ) {
                                    // attCount has already counted this line, so attCount - 1 is
                                    // its zero-based position. With classIndex 0, the dummy Class
                                    // attribute is written before the first attribute line,
                                    // shifting the real attributes right by one.
                                    if (attCount - 1 == settings.classIndex && (line.startsWith("@A") || line.startsWith("@a"))) {
                                        headerWriter.println("@ATTRIBUTE Class {?}");
                                        headerWriter.println(line);
                                    } else {
                                        headerWriter.println(line);
                                    }
                                } else {
                                    headerWriter.println(line);
                                }
                            }
                        }
                    } else if (line == null) {
                        throw new IOException("Invalid Input File. " +
                                "The file has no @data line.");
                    }
                }
                if (settings.execSelected == true && headerWriter != null) {
                    if (settings.addDummySelected == true) {
                        // A classIndex equal to the attribute count puts the dummy Class attribute
                        // after the last attribute; for example, 4 attributes with classIndex 4.
                        if ( settings.classIndex == attCount ) {
                            headerWriter.println("@ATTRIBUTE Class {?}");
                        }
                    }
                }
                // The @data line read last in the loop goes only to the exec file, after any
                // appended Class attribute.
                if (headerWriter != null) {
                    headerWriter.println(line);
                }
                // With a dummy class the index may also equal attCount, meaning appended; without
                // one it must name an existing attribute. These checks run only after the header
                // is written, because attCount is known only then.
                if (settings.addDummySelected == true) {
                    if (settings.classIndex > attCount) {
                        throw new IOException("Class index is out of range." +
                            "Must be between 0 and " + attCount);
                    }
                } else {
                    if (settings.classIndex > attCount-1) {
                        throw new IOException("Class index is out of range." +
                            "Must be between 0 and " + (attCount-1));
                    }
                }
            } else if (extension.equalsIgnoreCase(FileFormats.extensions[0].substring(1))){
                // CSV format
                String line = reader.readLine(); // read a line
                // The first line is taken as the column-name row and copied unchanged to all three
                // split files.
                if (settings.trainSelected == true) {
                    firstSplitWriter.println(line);
                    secondSplitWriter.println(line);
                    thirdSplitWriter.println(line);
                }
                if (settings.execSelected == true) {
                    // The exec header row is rebuilt from tokens joined by commas, whatever the
                    // input delimiter. With the dummy on, "Class" goes before the column at
                    // classIndex, or is appended when classIndex equals the token count: names
                    // a,b,c give a,Class,b,c for classIndex 1 and a,b,c,Class for classIndex 3.
                    Vector<String> tokens = CreateDataSetsDialog.tokenize(line, settings.delimiter);
                    int count = tokens.size();
                    if (settings.addDummySelected == true) {
                        if (settings.classIndex > count) {
                            throw new IOException("Class index is out of range." +
                                    "Must be between 0 and " + count);
                        }
                    } else {
                        if (settings.classIndex > count-1) {
                            throw new IOException("Class index is out of range." +
                                    "Must be between 0 and " + (count-1));
                        }
                    }
                    for (int k=0; k<count; k++) {
                        String token = tokens.get(k);
                        if (settings.addDummySelected == true) {
                            if (k == settings.classIndex) {
                                if (k < count-1) {
                                    headerWriter.print("Class"+","+token+",");
                                } else {
                                    headerWriter.println("Class"+","+token);
                                }
                            } else if (k == count-1 && settings.classIndex == count) {
                                headerWriter.println(token+","+"Class");
                            } else if (k < count-1) {
                                headerWriter.print(token + ",");
                            } else {
                                headerWriter.println(token);
                            }
                        } else {
                            if (k < count-1) {
                                headerWriter.print(token + ",");
                            } else {
                                headerWriter.println(token);
                            }
                        }
                    }
                }
            } else {
                // other formats
                String line = reader.readLine(); // read a line
                // The first row is handled exactly as in the CSV branch, including the range check
                // and the rebuilt exec header.
                if (settings.trainSelected == true) {
                    firstSplitWriter.println(line);
                    secondSplitWriter.println(line);
                    thirdSplitWriter.println(line);
                }
                if (settings.execSelected == true) {
                    Vector<String> tokens = CreateDataSetsDialog.tokenize(line, settings.delimiter);
                    int count = tokens.size();
                    if (settings.addDummySelected == true) {
                        if (settings.classIndex > count) {
                            throw new IOException("Class index is out of range." +
                                    "Must be between 0 and " + count);
                        }
                    } else {
                        if (settings.classIndex > count-1) {
                            throw new IOException("Class index is out of range." +
                                    "Must be between 0 and " + (count-1));
                        }
                    }
                    for (int k=0; k<count; k++) {
                        String token = tokens.get(k);
                        if (settings.addDummySelected == true) {
                            if (k == settings.classIndex) {
                                if (k < count-1) {
                                    headerWriter.print("Class"+","+token+",");
                                } else {
                                    headerWriter.println("Class"+","+token);
                                }
                            } else if (k == count-1 && settings.classIndex == count) {
                                headerWriter.println(token+","+"Class");
                            } else if (k < count-1) {
                                headerWriter.print(token + ",");
                            } else {
                                headerWriter.println(token);
                            }
                        } else {
                            if (k < count-1) {
                                headerWriter.print(token + ",");
                            } else {
                                headerWriter.println(token);
                            }
                        }
                    }
                }
            }
            // lineNum counts every line read, blank ones included, while numChars counts only
            // trimmed non-blank text, so the reported progress stays below the true share of the
            // file's bytes.
            int lineNum = 0;
            long numChars = 0;
            long length = inputFile.length();
            processedCount = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                lineNum++;
                // Cancellation is checked once per line. The thrown InterruptedException is caught
                // below, so a cancelled run ends with failed set and the message "Cancelled".
                if (isCancelled()) throw new InterruptedException("Cancelled");
                line = line.trim();
                if (line.length() != 0) {
                    numChars += line.length();
                    // Progress is sent only on every 100th line. For example, 5,000 characters of
                    // a 20,000-byte file reports 25.
                    if (lineNum % 100 == 0) {
                        this.setProgress((int) (numChars / (double) length * 100));
                    }
                    if (settings.trainSelected == true) {
                        int index = 0;
                        double trainPct = settings.trainPct;
                        double testPct = settings.testPct;
                        double dval, first = trainPct, second = testPct;
                        // Each row goes independently to one split. With trainPct 60 and testPct
                        // 20, a draw of 0.5 goes to train, 0.7 to test and 0.9 to validation.
                        // Validation gets the remaining 20% on average, and split sizes vary from
                        // run to run.
                        dval = Math.random();
                        if (dval <= first/100.0) {
                            index = 1;
                        } else if (dval <= (first+second)/100.0) {
                            index = 2;
                        } else {
                            index = 3;
                        }
                        if (index == 1) {
                            firstSplitWriter.println(line);
                        } else if (index == 2) {
                            secondSplitWriter.println(line);
                        } else {
                            thirdSplitWriter.println(line);
                        }
                    }
                    if (settings.execSelected == true) {
                        // Exec rows are rejoined with commas. With the dummy on, the placeholder
                        // is inserted at classIndex; otherwise it overwrites that column, so
                        // 5,3,yes with classIndex 2 becomes 5,3 followed by the placeholder.
                        Vector<String> tokens = CreateDataSetsDialog.tokenize(line, settings.delimiter);
                        int count = tokens.size();
                        for (int k=0; k<count; k++) {
                            String token = tokens.get(k);
                            if (settings.addDummySelected == true) {
                                if (k == settings.classIndex) {
                                    if (k < count - 1) {
                                        headerWriter.print(settings.placeholder + "," + token + ",");
                                    } else {
                                        headerWriter.println(settings.placeholder + "," + token);
                                    }
                                } else if (k == count - 1 && settings.classIndex == count) {
                                    headerWriter.println(token+","+settings.placeholder);
                                } else {
                                    if (k < count - 1) {
                                        headerWriter.print(token + ",");
                                    } else {
                                        headerWriter.println(token);
                                    }
                                }
                            } else {
                                if (k == settings.classIndex) {
                                    token = settings.placeholder;
                                }
                                if (k < count - 1) {
                                    headerWriter.print(token + ",");
                                } else {
                                    headerWriter.println(token);
                                }
                            }
                        }
                    }
                    processedCount++;
                }
            }
        } catch (Exception exc) {
            // Every exception ends here, including cancellation and the header checks above;
            // returning null still runs the finally block.
            failed = true;
            errorMessage = exc.getMessage();
            return null;
        } finally {
            // Everything opened is closed whether the conversion succeeded or not, and a failure
            // while closing the reader also marks the run as failed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException exc) {
                    failed = true;
                    errorMessage = exc.getMessage();
                }
            }
            if (firstSplitWriter != null) {
                firstSplitWriter.close();
            }
            if (secondSplitWriter != null) {
                secondSplitWriter.close();
            }
            if (thirdSplitWriter != null) {
                thirdSplitWriter.close();
            }
            if (headerWriter != null) {
                headerWriter.close();
            }
        }
        return null;
    }

    @Override
    public final void done() {
        // Runs on the event thread after convert() returns. Created files are logged whenever
        // their File objects are set, regardless of which outputs were selected.
        if (!isCancelled() && !failed) {
            if (settings.trainFile != null && settings.testFile != null &&
                    settings.validationFile != null) {
                DataPreparator.logArea.append("\nCreated: " + settings.trainFile.getPath() +
                    ", " + settings.testFile.getPath() + ", " + settings.validationFile.getPath());
            }
            if (settings.execFile != null) {
                DataPreparator.logArea.append("\nCreated: " + settings.execFile.getPath());
            }
            setProgress(0);
            settings.statusPanel.setMessage("Done");
        } else {
            // On cancellation or failure, the error text and the number of data rows written so
            // far are shown; output already written stays on disk.
            settings.messageArea.showError(errorMessage);
            settings.progressPanel.reset();
            settings.statusPanel.setMessage("Stopped. Num cases processed = " + processedCount);
        }
        // Both buttons are re-enabled in every case, so the user can run again or close the
        // dialog.
        settings.executeButton.setEnabled(true);
        settings.closeButton.setEnabled(true);
    }

    @Override
    public final Object doInBackground() {
        // SwingWorker calls this on its background thread and calls done() once it returns.
        return convert();
    }
}
