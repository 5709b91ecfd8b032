/*
 * Runs on a SwingWorker background thread, reads a data file and builds the attribute definitions
 * (name, type and observed or declared values) for a MainFrame. It reads the file in one of three
 * ways: delimited text whose names come from a header line, are generated, or come from a list; an
 * ARFF file; or a C4.5 data file with its .names file. Each loader writes its results into the
 * model (attributes, attributeCount and, for text, overLimitIndices) and passes the list through
 * the model's optional date mapping and nominal expander first. The loaders share the reader
 * field, and loadData closes whatever reader is open last. Errors are stored in failed and
 * errorMessage, and done() reads them on the event thread to either show the attribute table or
 * show the error.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.SwingWorker;

/**
 * Worker thread for loading data.
 * This worker loads data from the file using the class settings.
 * If at any point it encounters an error, it stops and reports
 * the error.
 */
class DataLoadWorker4 extends SwingWorker {

    /**
     * Set by loadData when any loader throws or the final close fails; done() checks it to choose
     * between its success and error branches.
     */
    protected boolean failed = false;

    /**
     * Holds the caught exception's message for done() to show; it is null when the exception was
     * built without a message, as the cancellation paths here do.
     */
    protected String errorMessage = "";

    /**
     * Shared by all loaders: each one replaces it with its own reader, and loadData's finally
     * block closes whichever is current.
     */
    private BufferedReader reader;

    /**
     * Supplies every setting the loaders read and receives their results; done() also enables and
     * disables its widgets.
     */
    private MainFrame model;

    DataLoadWorker4(MainFrame model) {
        this.model = model;
    }

    /**
     * Picks a loader from the mode flags in this order: the three delimited-text modes, then ARFF,
     * then C4.5. If no flag is set, nothing is read and done() still takes its success branch.
     * Checked exceptions are caught here so the worker always finishes normally.
     */
    private Void loadData() {
        setProgress(0);
        try {
            if (model.headerMode || model.autoNamesMode || model.singleColumnMode) {
                File file = model.inputFile;
                String delim = model.parseDelimiter();
                boolean clean = model.lineTerminatorSet;
                // Only the first character of the delimiter is used to count columns here, while
                // readDataFile splits on the full parsed delimiter string.
                String d = Character.toString(delim.charAt(0));
                // This reader only serves to count columns; readDataFile closes it and opens its
                // own.
                reader = new LineNumberReader(new FileReader(file));
                String line = null;
                int numAtts = 0;
                // In single-column mode the column count is the size of the names list, and no
                // sample line is read.
                if (model.singleColumnMode)
                    numAtts = model.namesList.size();
                else {
                    // The last line read is the one counted. For example, skipCount 2 and lineNum
                    // 1 count the fields of the third line. If both are zero, line stays null and
                    // the file is reported empty.
                    if (model.autoNamesMode)
                        for (int i = 0; i < model.skipCount; i++)
                            line = reader.readLine();
                    for (int i = 0; i < model.lineNum; i++)
                        line = reader.readLine();
                    if (line == null || line.length() == 0)
                        throw new IOException("The file is empty");
                    // numAtts is the number of fields on that sample line and fixes how many
                    // attributes readDataFile creates in header and auto-names modes.
                    numAtts = DataUtils.split(line.trim(), d,
                        model.missingSymbol).length;
                }
                // linesToScan caps how many data records are sampled to infer types.
                readDataFile(file, model.linesToScan, clean, numAtts, model.missingSymbol);

            } else if (model.arffMode)
                loadArffFile(model.inputFile);
            else if (model.c45Mode)
                loadC45File(model.inputFile);
        } catch (InterruptedException e) {
            failed = true;
            errorMessage = e.getMessage();
        } catch (FileNotFoundException e) {
            failed = true;
            errorMessage = e.getMessage();
        } catch (IOException e) {
            failed = true;
            errorMessage = e.getMessage();
         } finally {
            // Closes whichever reader the loader left open; a failing close marks the load as
            // failed even if parsing succeeded.
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e) {
                    failed = true;
                    errorMessage = e.getMessage();
                }
        }
        return null;
    }

    // executed when the thread is done
    @Override
    public void done() {
        // Runs on the event thread after doInBackground returns. A cancelled worker also takes the
        // else branch and shows errorMessage.
        if (!isCancelled() && !failed) {
            model.showAttributeTable();
            model.executeButton.setEnabled(true);
            model.okButton.setEnabled(false);
            model.namesIconButton.setEnabled(true);
            model.namesMessagePanel.setMessage("");
            // The second tab only becomes reachable once attributes exist.
            model.tabPane.setEnabledAt(1, true);
            model.tabPane.setSelectedIndex(1);
            // overLimitIndices is rebuilt only by readDataFile, so for ARFF and C4.5 loads this
            // test sees whatever the model already held.
            if (model.overLimitIndices == null || model.overLimitIndices.size() == 0)
                model.errorPanel.showError("<html>Please click <em>Execute</em> to continue.</html>");
            setProgress(0);
            model.statusLabel.setMessage("Done");
        } else {
            model.namesMessagePanel.showError(errorMessage);
        }
        // These run in both branches, so the dialog's controls are usable again and the stop
        // button is disabled after any outcome.
        model.helpButton.setEnabled(true);
        model.namesExecuteButton.setEnabled(true);
        model.closeButton.setEnabled(true);
        model.namesProgressPanel.getStopButton().setEnabled(false);
    }

      /**
       * Builds one Attribute per column, infers each column's type from up to maxRecords non-blank
       * lines, applies the optional transformations and stores the result in model.attributes and
       * model.overLimitIndices.
       */
      @SuppressWarnings("unchecked")
      private void readDataFile(File file, int maxRecords, boolean clean, int numAtts,
                String missingValue) throws IOException, InterruptedException {
            String line = null;
            // model.delimiter is set here from the same parse loadData used, and the full string
            // is then used to split every line.
            model.delimiter = model.parseDelimiter();
            // Closes the counting reader from loadData so the file can be read again from its
            // start.
            if (reader != null)
                reader.close();
            reader = new BufferedReader(new FileReader(file));
            // The value cleaner needs inputParams; without them the load fails with this message.
            if (model.inputParams == null)
                throw new IOException("No parameters created!");
            ValueCleaner2 cleaner = new ValueCleaner2(model.inputParams);
            String d = model.delimiter;
            String[] attNames = null;
            // The header is the lineNum-th line, and the reader stays positioned after it, so data
            // records start on the following line.
            if (model.headerMode) {
                for (int i = 0; i < model.lineNum; i++)
                    line = reader.readLine();
                if (line == null || line.length() == 0)
                    throw new IOException("The file is empty!");
                String[] headerValues = DataUtils.split(line.trim(), d,
                        model.missingSymbol);
                attNames = DataUtils.stripQuotes(headerValues,
                        model.quoteChar, d);
                model.attributeCount = numAtts;
            }
            // Reads line lineNum+1 to take its field count, then reopens the file so the record
            // scan starts again from the first line.
            if (model.autoNamesMode || model.singleColumnMode) {
                for (int i = 0; i < model.lineNum; i++)
                    line = reader.readLine();
                line = reader.readLine();
                if (line == null || line.length() == 0)
                    throw new IOException("The file is empty!");
                attNames = DataUtils.split(line.trim(), d,
                        model.missingSymbol);
                reader.close();
                reader = new BufferedReader(new FileReader(file));
                model.attributeCount = attNames.length;
            }
            ArrayList attributeList = new ArrayList();
            Attribute att = null;
            // numAtts equals the names list size in this mode, so the index guard holds for every
            // i.
            if (model.singleColumnMode)
                for (int i = 0; i < numAtts; i++) {
                    if (i < model.namesList.size()) {
                        att = new Attribute();
                        att.setName(((String)model.namesList.get(i)).trim());
                        attributeList.add(att);
                    }                            
                }
            else if (model.autoNamesMode)
                for (int i = 0; i < numAtts; i++) {
                        att = new Attribute();
                        att.setName("A"+i);
                        attributeList.add(att);
                }
            else
                for (int i = 0; i < numAtts; i++) {
                    att = new Attribute();
                    // Assumes the header yields at least numAtts names; both counts come from the
                    // same header line.
                    att.setName(attNames[i]);
                    attributeList.add(att);
                }
            // Every attribute starts as integer; the scan below demotes it to nominal or promotes
            // it to numeric.
            Iterator iterator = attributeList.iterator();
            while (iterator.hasNext()) {
                Attribute attribute = (Attribute) iterator.next();
                attribute.setType("integer");
            }

            setProgress(0);
            int count = 0;
            int records = 0;
            // Only auto-names mode skips leading lines here; header mode is already past its
            // header line.
            if (model.autoNamesMode)
                while (count < model.skipCount) {
                    line = reader.readLine();
                    count++;
                }            
            // Per-column tallies of how detectType classified each value, used after the scan to
            // override the last-seen type.
            int[] numericCount = new int[numAtts];
            int[] nominalCount = new int[numAtts];
            for (int i = 0; i < numAtts; i++) {
                numericCount[i] = 0;
                nominalCount[i] = 0;
            }
            // Stops at end of file, at maxRecords, or at model.limit when that is positive. For
            // example, maxRecords 1000 with limit 200 reads at most 200 records.
            while ((line = reader.readLine()) != null
                    && records < maxRecords && (model.limit <=0 || records < model.limit)) {
                // Checked once per line so the stop button takes effect mid-scan; loadData catches
                // the exception and marks the load failed.
                if (isCancelled())
                    throw new InterruptedException();
                line = line.trim();
                // Blank lines are skipped before records is incremented, so they do not count
                // toward either cap.
                if (line.length() == 0)
                    continue;
                if (clean)
                    line = MainFrame.stripTrailingChar(line, model.terminator);
                records++;
                // Progress is a percentage of maxRecords updated every 100 records: 300 of 1000
                // records gives 30.
                if (records % 100 == 0)
                    setProgress((int)(((double) records/(double) maxRecords) * 100));
                int current = 0;
                String[] entries = DataUtils.split(line, d, missingValue);
                // The field count is taken before quote stripping and bounds the column loop.
                int length = entries.length;
                if (model.doubleQuotes)
                    entries = DataUtils.stripQuotes(entries, model.quoteChar, d);
                if (model.singleQuotes)
                    entries = DataUtils.stripQuotes(entries, model.apostropheChar, d);
                iterator = attributeList.iterator();
                // Fields and attributes advance together. Extra fields beyond the attribute count
                // are ignored, and a short line leaves the trailing attributes untouched.
                while (current < length && iterator.hasNext()) {
                    String value = entries[current];
                    // An empty field still consumes its attribute so later fields stay aligned
                    // with their columns.
                    if (value == null || value.length() == 0) {
                        iterator.next();
                        current++;
                        continue;
                    }
                    // The cleaned value can be null, in which case detectType receives null.
                    value = cleaner.cleanValue(value);
                    if (value != null) value = value.trim();
                    String current_type = model.detectType(value);              
                    // adding to count of types
                    if (current_type != null) {
                        if (current_type.equals("nominal"))
                            nominalCount[current]++;
                        else if (current_type.equals("numeric") || current_type.equals("integer"))
                            numericCount[current]++;
                    }
                    att = (Attribute) iterator.next();
                        if (current_type != null && att != null) {
                            String type = current_type.toLowerCase();
                            String curAttType = att.getType();
                            // Type follows the last non-missing value rather than sticking. It
                            // stays integer while values are integers and fewer than
                            // maxIntegerLabels are held; a nominal value makes it nominal;
                            // anything else makes it numeric. For example, a column reading "a"
                            // then "5" ends this loop as numeric.
                            if (curAttType.equalsIgnoreCase("integer") && type.equalsIgnoreCase("integer")
                                    && att.getNumValues() < model.maxIntegerLabels) {
                                    // do nothing
                            } else if (type.equalsIgnoreCase("nominal")) {
                                if (!value.equals(missingValue))
                                    att.setType("nominal");
                            } else if (!value.equals(missingValue))
                                att.setType("numeric");
                        }                    
                    if(att != null) {
                        // Nominal columns record every value. Other columns stop recording once
                        // they hold more than maxIntegerLabels, which is enough for the later
                        // limit checks to see an over-limit count.
                        if (att.isNominal()) {
                            att.addValue(value.trim());
                            } else {
                            if (att.getNumValues() <= model.maxIntegerLabels)
                                att.addValue(value.trim());
                        }
                    }
                    current++;
                }
            }
            iterator = attributeList.iterator();
            int index = 0;
            // A column with at least as many numeric as nominal values and more than
            // maxIntegerLabels values is forced to numeric. For example, 80 numeric against 20
            // nominal values overrides a last-seen nominal type.
            for (int i = 0; i < numAtts; i++) {
                att = (Attribute) iterator.next();
                if (att != null && numericCount[i] >= nominalCount[i] && att.getNumValues() > model.maxIntegerLabels)
                    att.setType("numeric");
            }

            ArrayList transformedList = null;
            // The date mapping runs first and the expander then works on its output. A null result
            // leaves the list unchanged but is still handed to the setter.
            if (model.dateTransformEnabled && model.attributeMapping != null) {
                transformedList = model.attributeMapping.selectAttributes(attributeList);
                model.attributeMapping.setRenamedAttributes(transformedList);
                if (transformedList != null) attributeList = transformedList;
            }

            if (model.splitEnabled && model.nominalExpander != null) {
                transformedList = model.nominalExpander.expandAttributes(attributeList);
                model.nominalExpander.setTargets(transformedList);
                if (transformedList != null) attributeList = transformedList;
            }

            int len = attributeList.size();
            // The model's array is replaced, not merged, so attributes from a previous load are
            // discarded.
            model.attributes = new Attribute[len];
            index = 0;
            iterator = attributeList.iterator();
            while (index < len && iterator.hasNext()) {
                model.attributes[index] = (Attribute) iterator.next();
                index++;
            }

            String type = null;
            // Resolves any column still typed integer. With maxIntegerLabels 10, a column holding
            // 4 values becomes nominal and one holding 11 becomes numeric.
            for (int i=0; i< model.attributes.length; i++) {
                type = model.attributes[i].getType();
                if (type.equalsIgnoreCase("integer")) {
                    if (model.attributes[i].getNumValues() <= model.maxIntegerLabels)
                        model.attributes[i].setType("nominal");
                    else
                        model.attributes[i].setType("numeric");
                }
            }
            // Lists the positions of nominal attributes holding more than maxNominalLabels values;
            // done() shows the Execute hint only when this list is empty.
            model.overLimitIndices = null;
            model.overLimitIndices = new ArrayList();
            for (int i = 0; i < model.attributes.length; i++) {
                if (model.attributes[i].isNominal()) {
                    if (model.attributes[i].getNumValues() > model.maxNominalLabels) {
                        model.overLimitIndices.add(new Integer(i));
                    }
                }
            }
        }

    // loads arff file
    private void loadArffFile(File file) throws IOException, InterruptedException {
        // Reads the header until @data, creating one attribute per @attribute line, then samples
        // data lines and records values for numeric attributes only, since nominal ones keep their
        // declared values.
        ArrayList attributeList = new ArrayList();
        Iterator iterator;
        ValueCleaner2 parameters = new ValueCleaner2(model.inputParams);
        // A null file returns without error, so done() reports success with the model's attributes
        // unchanged.
        if (file == null) return;
        if (file.exists()) {
            reader = new BufferedReader(new FileReader(file));
            String line;
            // Header progress is the count of trimmed characters read over the file length, so it
            // is approximate.
            long progress = 0;
            long length = file.length();
            int index = 0;
            boolean found = false;
            int lineNumber = 0;
            // The loop ends only at @data; reaching end of file first raises the IOException
            // below.
            while (!found) {
                if (isCancelled()) {
                    cancel(true);
                    throw new InterruptedException();
                }
                if ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.length() == 0) continue;
                    lineNumber++;
                    progress += line.length();
                    if (lineNumber % 100 == 0)
                        setProgress((int)(((double)progress/(double)length) * 100));
                    // Splits on tab, quote, braces, newline and space so the first token is the
                    // keyword and names and types come out unquoted.
                    StringTokenizer tokenizer = new StringTokenizer(line, "\t\"{}\n ");
                    if (tokenizer.countTokens() != 0) {
                        String token = tokenizer.nextToken().trim();
                        if (token.equalsIgnoreCase("@attribute")) {
                            index++;
                            Attribute attribute = new Attribute();
                            // substring(10) drops the ten-character @attribute keyword to test
                            // whether the name is quoted.
                            String name = line.substring(10).trim();
                         // For @attribute "my col" real, the first quote-delimited token is the
                         // space before the quote and the second is my col. The quote stays the
                         // delimiter, so the type token is " real", which trims to real.
                         if (name.charAt(0) == '"') {
                                tokenizer.nextToken("\"");
                                name = tokenizer.nextToken("\"").trim();
                            } else
                                name = tokenizer.nextToken().trim();
                                attribute.setName(name);
                                String valueType = tokenizer.nextToken().trim();
                                // real, numeric and integer become numeric; date and string become
                                // nominal with no declared values; any other type is read as a
                                // braced value list.
                                if (valueType.equalsIgnoreCase("real") || 
                                        valueType.equalsIgnoreCase("numeric") || valueType.equalsIgnoreCase("integer"))
                                    attribute.setType("numeric");
                                else if (valueType.equalsIgnoreCase("date"))
                                    attribute.setType("nominal");
                                else if (valueType.equalsIgnoreCase("string"))
                                    attribute.setType("nominal");
                                else {
                                    // The second token between braces is the list: for @attribute
                                    // color {red, green} it is "red, green", which yields the
                                    // values red and green after cleaning.
                                    tokenizer = new StringTokenizer(line, "{}");
                                    tokenizer.nextToken();
                                    String t = tokenizer.nextToken();
                                    StringTokenizer t2 = new StringTokenizer(t, ",");
                                    while (t2.hasMoreTokens()) {
                                        attribute.ensureValue(parameters.cleanValue(t2.nextToken().trim()));
                                    }
                                    attribute.setType("nominal");
                                    if (t == null || t.length() == 0)
                                        throw new IOException("Invalid ARFF format in line" + index + ".");
                                }
                            attributeList.add(attribute);
                        }
                        // Compared case-insensitively on the first token; this ends the header
                        // loop.
                        if (token.toLowerCase().equals("@data"))
                            found = true;
                    }
                } else
                    throw new IOException("Invalid ARFF format. No @data section found.");
            }
            // attributeCount counts @attribute lines, before any transformation.
            model.attributeCount = index;
            int counter = 0;
            int len = 0;
            long records = 0;
            int maxRecords = model.linesToScan;
            // records is incremented before blank lines are skipped, so blank lines count toward
            // linesToScan.
            while ((line = reader.readLine()) != null && records < model.linesToScan) {
                if (isCancelled())
                    throw new InterruptedException("Stopped");
                records++;
                line = line.trim();
                if (line == null) continue;
                if (records % 100 == 0)
                    setProgress((int)(((double)records/(double)maxRecords) * 100));
                if (model.isTerminatorSet())
                    line = MainFrame.stripTrailingChar(line, model.terminator);
                StringTokenizer tokenizer = new StringTokenizer(line, model.delimiter);
                len = tokenizer.countTokens();
                if (len == 0) continue;
                // lines whose field count differs from the attribute count are skipped
                if (len != index) continue;
                    // Field i maps to attribute i, which the length check above keeps in range.
                    counter = 0;
                    while (counter < len) {
                        String value = parameters.cleanValue(tokenizer.nextToken().trim());
                        Attribute attribute = (Attribute) attributeList.get(counter);
                        // Nominal attributes keep only the values declared in the header.
                        if (attribute.isNumeric()) 
                            attribute.addValue(value);
                        counter++;
                    }
                }
                // A copy is passed on so the transformations work on a list separate from the
                // parsed one.
                ArrayList transformedList = new ArrayList();
                for (int i=0; i< attributeList.size(); i++) {
                    transformedList.add((Attribute) attributeList.get(i));
                }
                index = 0;
                if (model.dateTransformEnabled && model.attributeMapping != null) {
                    ArrayList filtered = model.attributeMapping.selectAttributes(transformedList);
                    model.attributeMapping.setRenamedAttributes(filtered);
                    if (filtered != null) transformedList = filtered;
                }

                if (model.splitEnabled && model.nominalExpander != null) {
                    ArrayList filtered = model.nominalExpander.expandAttributes(transformedList);
                    model.nominalExpander.setTargets(filtered);
                    if (filtered != null) transformedList = filtered;
                }

                len = transformedList.size();
                // Only attributes are replaced; overLimitIndices keeps whatever value the model
                // already held.
                model.attributes = new Attribute[len];
                iterator = transformedList.iterator();
                while (index < len && iterator.hasNext()) {
                    model.attributes[index] = (Attribute) iterator.next();
                    index++;
                }
            } else
        throw new IOException("File " + file.getPath() + " does not exist");
    }

    // loads a C4.5 data file together with its .names file
    @SuppressWarnings("unchecked")
    private void loadC45File(File file) throws IOException, InterruptedException {
        // First parses the .names file into attributes with the class attribute placed last, then
        // checks up to linesToScan data lines against it, recording numeric values and rejecting
        // unknown nominal ones, and finally applies the transformations.
        String fileName = file.getPath();
        // The names file is the path without its file extension plus ".names". For example, "set.data"
        // becomes "set.names".
        fileName = DataUtils.removeExtension(fileName);
        fileName = fileName.trim() + ".names";
        File namesFile = new File(fileName);
        ArrayList attributeList = new ArrayList();
        ValueCleaner2 parameters = new ValueCleaner2(model.inputParams);
        if (file == null) throw new FileNotFoundException();
        // A missing names file fails the load with this message.
        if (!namesFile.exists()) throw new FileNotFoundException("Invalid Names File.");
            reader = new BufferedReader(new FileReader(namesFile));
            String line;
            int numOfAtt = 0;
            Attribute att = null;
            long progress = 0;
            // Names-file progress is characters read over the file's length.
            long length = namesFile.length();
            Attribute classAttribute = null;
            boolean first = true;
            double lineNumber = 0;
            while ((line = reader.readLine()) != null) {
                if (isCancelled()) {
                    cancel(true);
                    throw new InterruptedException();
                }
                line = line.trim();
                if (line.length() == 0)
                    continue;
                lineNumber++;
                progress += line.length();
                    if ((lineNumber % 100) == 0)
                        setProgress((int)(((double)progress/(double)length) * 100));
                    // A vertical bar starts a comment: whole comment lines are skipped and
                    // trailing comments are cut off.
                    if (line.startsWith("|"))
                        continue;
                    int input = -1;
                    if ((input = line.indexOf("|")) != -1) {
                        line = line.substring(0, input).trim();
                        if (line.length() == 0) continue;
                    }
                    // A single "." line is left as it is, since only longer lines lose their
                    // period.
                    if (line.endsWith(".") && line.length() > 1)
                        line = line.substring(0, line.length() - 1).trim();
                    int comma = -1;                    
                    // comma holds the colon position. The first line without a colon defines the
                    // class: a single token names it, while several comma-separated tokens become
                    // its values under the name Class. For example, yes, no. gives the values yes
                    // and no.
                    if ((comma = line.indexOf(":")) == -1 && first) {
                        att = new Attribute();
                        numOfAtt++;
                        att.setName("Class");
                        att.setType("nominal");
                        classAttribute = att;
                        first = false;
                        StringTokenizer states = new StringTokenizer(line, ",\n|");
                        if(states.countTokens() == 1) {
                            classAttribute.setName(states.nextToken().trim());
                        } else {
                            while (states.hasMoreTokens()) {
                                String token = states.nextToken().trim();
                                if (token.endsWith("."))
                                    token = token.substring(0, token.length() - 1);
                                att.addValue(parameters.cleanValue(token));
                            }
                        }
                    } else if (comma > 0) {
                        // A name: spec line. If the name matches the class attribute, the spec
                        // applies to it; otherwise a new attribute is appended in declaration
                        // order.
                        first = false;
                        String description = line.substring(0, comma).trim();
                        // The class line must come before any attribute line; this is reported
                        // through the same failure path as other errors.
                        if (classAttribute == null)
                            throw new InterruptedException("Invalid names file. No class attribute specified.");
                        if (!description.equals(classAttribute.getName())) {
                            att = new Attribute();
                            numOfAtt++;
                            attributeList.add(att);
                            att.setName(description);
                        } else
                            att = classAttribute;
                        description = line.substring(comma + 1).trim();
                        // continuous gives numeric, while ignore and discrete give nominal without
                        // listed values. Any other spec is a comma list: color: red, green, blue
                        // adds three values.
                        if (description.startsWith("continuous")) {
                            att.setType("numeric");
                        } else if (description.startsWith("ignore"))
                            att.setType("nominal");
                        else if (description.startsWith("discrete")) {
                            att.setType("nominal");
                            StringTokenizer states = new StringTokenizer(description, " \n|");
                            // The keyword and the token after it are read past without being
                            // stored.
                            states.nextToken();
                            states.nextToken();
                        } else {
                            att.setType("nominal");
                            StringTokenizer states = new StringTokenizer(description, ",\n|");
                            while (states.hasMoreTokens()) {
                                String token = states.nextToken().trim();
                                if (token.endsWith("."))
                                    token = token.substring(0, token.length() - 1);
                                att.addValue(parameters.cleanValue(token));
                            }
                        }
                    } else {
                        // A colon-free line after the first adds its values to the most recently
                        // defined attribute, which lets value lists continue across lines.
                        if (comma == -1 && !first) {
                            StringTokenizer states = new StringTokenizer(line, ",\n|");
                            while (states.hasMoreTokens()) {
                                String token = states.nextToken().trim();
                                if (token.endsWith("."))
                                    token = token.substring(0, token.length() - 1);
                                att.addValue(parameters.cleanValue(token));
                            }
                        }
                }
                // After every processed line the missing symbol is added to the current attribute,
                // so data values equal to it pass the nominal check below.
                att.addValue(model.missingSymbol);
            }
            // The class attribute is appended last so it lines up with the last column of each
            // data row.
            if (classAttribute != null)
                attributeList.add(classAttribute);
            // numOfAtt counts the class and each new attribute; a colon line naming the class adds
            // nothing.
            model.attributeCount = numOfAtt;
            reader.close();
            if (file == null)
                throw new FileNotFoundException();
            else if (!file.exists())
                throw new FileNotFoundException();
            reader = new BufferedReader(new FileReader(file));
            int records = 0;
            int counter = 0;
            int maxRecords = model.linesToScan;
            // records is incremented before blank lines are skipped, so blank lines count toward
            // linesToScan.
            while ((line = reader.readLine()) != null && records < maxRecords) {
                if (isCancelled()) {
                    cancel(true);
                    throw new InterruptedException();
                }
                records++;
                line = line.trim();
                if (line.length() == 0) continue;
                if ((records % 100) == 0)
                        setProgress((int)(((double)records/(double)maxRecords) * 100));
                // Comment handling and the trailing-period strip mirror the names-file rules.
                if (line.startsWith("|")) continue;
                    int len = 0;
                    int index = line.indexOf("|");
                    if(index != -1)
                        line = line.substring(0, index).trim();
                    if(line.endsWith("."))
                        line = line.substring(0, line.length() - 1).trim();
                    // Fields are split on model.delimiter characters; consecutive delimiters
                    // produce no empty field.
                    StringTokenizer tokenizer = new StringTokenizer(line, model.delimiter);
                    len = tokenizer.countTokens();
                    if (len == 0) continue;
                    counter = 0;
                    while (counter < len) {
                        String item = tokenizer.nextToken().trim();
                        item = parameters.cleanValue(item);
                        // A row with more fields than attributes fails the load; shorter rows are
                        // accepted.
                        if (counter >= attributeList.size())
                            throw new IOException("Invalid line.");
                        else {
                            att = (Attribute) attributeList.get(counter);
                            // Nominal fields must match a value from the names file or the missing
                            // symbol, otherwise the load fails; numeric fields are recorded.
                            if (att.isNominal()) {
                                if (!att.hasValue(item))
                                    throw new InterruptedException("Invalid C45 names file. The input file does not correspond to the names file.");
                            } else if (att.isNumeric())
                                att.addValue(item);
                            counter++;
                        }
                    }
                }
                
                ArrayList transformedList = new ArrayList();
            for (int i=0; i< attributeList.size(); i++) {
                transformedList.add((Attribute) attributeList.get(i));
                }
                // counter is reused as the index for copying the transformed list into the model.
                counter = 0;

                if (model.dateTransformEnabled && model.attributeMapping != null) {
                    ArrayList filtered = model.attributeMapping.selectAttributes(transformedList);
                    model.attributeMapping.setRenamedAttributes(filtered);
                    if (filtered != null) transformedList = filtered;
                }

                if (model.splitEnabled && model.nominalExpander != null) {
                    ArrayList filtered = model.nominalExpander.expandAttributes(transformedList);
                    model.nominalExpander.setTargets(filtered);
                    if (filtered != null) transformedList = filtered;
                }

                int len = transformedList.size();
                // The model's array is replaced, and overLimitIndices is left as it was.
                model.attributes = new Attribute[len];

                Iterator iterator = transformedList.iterator();
                while (counter < len && iterator.hasNext()) {
                    model.attributes[counter] = (Attribute) iterator.next();
                    counter++;
                }
    }

    // runs the loading in the background
    @Override
    public Object doInBackground() {
        // Runs on the worker thread. loadData turns checked exceptions into failed and
        // errorMessage, so done() decides what the user sees.
        return loadData();
    }
}
