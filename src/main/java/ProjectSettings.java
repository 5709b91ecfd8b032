/*
 * Stores parsing flags, the separator and encoding, attribute entries, header, rule and label
 * lists, row window values, display values and three helper objects, filled either by the long
 * constructor or by setters. Most members only read or write one field. The less obvious parts are
 * the static stripTrailingChar helper and clone, which builds a copy with its own file, strings,
 * attributes and lists but returns null when the input file or the attributes are missing. Getters
 * hand out the stored references, so changing a returned list or array changes these settings.
 */
import java.awt.Color;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class acts as a holding object for the project settings of a given input file.
 */
final class ProjectSettings implements Serializable, Cloneable {
    /**
     * The input file and the attribute entries are the two fields clone requires; if either is
     * null it returns null instead of a copy.
     */
    private File inputFile;
    private File outputFile;
    private String title;
    private Attribute[] entries;
    private String description;
    private String prefix;
    private String suffix;
    private boolean isHeader;
    private boolean isTrimValues;
    private boolean isSkipEmpty;
    private boolean isIgnoreCase;
    private boolean isEscapeValues;
    private boolean isUseSpaces;
    private String separator;
    private boolean keepEmpty;
    private String comment;
    /**
     * The column and row lists are stored and returned as given, and clone does not reassign them,
     * so a clone shares both lists with this object.
     */
    private ArrayList columns;
    private ArrayList rows;
    private boolean isSortable;
    private String nullValue;
    private int version;
    private boolean isStripQuotes;
    private int columnCount;
    /**
     * Headers, rules and labels must be non-null before clone is called, because clone iterates
     * over each of them.
     */
    private ArrayList headers;
    private ArrayList rules;
    private ArrayList labels;
    private String encoding;
    /**
     * These defaults apply to objects made with the no-argument constructor: maxRows starts at 10
     * and selectedIndex at -1, while the other fields here start at zero or false.
     */
    private long lastModified = 0L;
    private int startRow = 0;
    private int maxRows = 10;
    private int firstRow = 0;
    private int offset = 0;
    private boolean modified = false;
    private long savedAt = 0L;
    private int retries = 0;
    private int selectedIndex = -1;
    /**
     * The selection list is shared by reference with every clone, not copied.
     */
    private ArrayList selection;
    private Color foreground;
    private Color background;
    private int gap;
    private int margin;
    private boolean flagged;
    private int level;
    private int position;
    private boolean locked;
    /**
     * Clone leaves viewSettings alone, so a copy holds the same object, while options and limits
     * each get their own clone.
     */
    private DateAttributeConfig viewSettings;
    private AttributeMapping options;
    private NominalExpander limits;
    /**
     * The quote and escape characters have no setter or constructor parameter and are set only
     * here.
     */
    private char quoteChar = '"';
    private char escapeChar = '\'';

    public final File getInputFile() {
        return this.inputFile;
    }

    public final Attribute[] getEntries() {
        return this.entries;
    }

    public final void setEntries(Attribute[] entries) {
        this.entries = entries;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getPrefix() {
        return this.prefix;
    }

    public final String getSuffix() {
        return this.suffix;
    }

    public final void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public final int getColumnCount() {
        return this.columnCount;
    }

    /**
     * Returns the stored list itself, so anything the caller adds shows up in these settings and
     * is carried into the next clone.
     */
    public final ArrayList getHeaders() {
        return this.headers;
    }

    public final void setHeaders(ArrayList headers) {
        this.headers = headers;
    }

    public final ArrayList getRules() {
        return this.rules;
    }

    public final void setRules(ArrayList rules) {
        this.rules = rules;
    }

    public final ArrayList getLabels() {
        return this.labels;
    }

    public final void setLabels(ArrayList labels) {
        this.labels = labels;
    }

    public final char getQuoteChar() {
        return this.quoteChar;
    }

    public final char getEscapeChar() {
        return this.escapeChar;
    }

    public final String getEncoding() {
        return this.encoding;
    }

    public final long getLastModified() {
        return this.lastModified;
    }

    public final void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public final boolean isHeader() {
        return this.isHeader;
    }

    public final boolean isTrimValues() {
        return this.isTrimValues;
    }

    public final boolean isSkipEmpty() {
        return this.isSkipEmpty;
    }

    public final boolean isIgnoreCase() {
        return this.isIgnoreCase;
    }

    public final boolean isEscapeValues() {
        return this.isEscapeValues;
    }

    public final boolean isUseSpaces() {
        return this.isUseSpaces;
    }

    public final String getSeparator() {
        return this.separator;
    }

    public final boolean isStripQuotes() {
        return this.isStripQuotes;
    }

    public final ArrayList getColumns() {
        return this.columns;
    }

    public final void setColumns(ArrayList columns) {
        this.columns = columns;
    }

    public final ArrayList getRows() {
        return this.rows;
    }

    public final void setRows(ArrayList rows) {
        this.rows = rows;
    }

    public final boolean isSortable() {
        return this.isSortable;
    }

    public final void setSortable(boolean sortable) {
        this.isSortable = sortable;
    }

    public final void setInputFile(File file) {
        this.inputFile = file;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getMaxRows() {
        return this.maxRows;
    }

    public final void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    public final long getSavedAt() {
        return this.savedAt;
    }

    public final void setSavedAt(long savedAt) {
        this.savedAt = savedAt;
    }

    public final void setRetries(int retries) {
        this.retries = retries;
    }

    public final int getStartRow() {
        return this.startRow;
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public final void setSelection(ArrayList selection) {
        this.selection = selection;
    }

    public final ArrayList getSelection() {
        return this.selection;
    }

    public final void setFirstRow(int firstRow) {
        this.firstRow = firstRow;
    }

    public final int getFirstRow() {
        return this.firstRow;
    }

    public final void setForeground(Color color) {
        this.foreground = color;
    }

    public final Color getForeground() {
        return this.foreground;
    }

    public final void setBackground(Color color) {
        this.background = color;
    }

    public final Color getBackground() {
        return this.background;
    }

    public final void setGap(int gap) {
        this.gap = gap;
    }

    // The argument is ignored; the flag is always set.
    public final void markFlagged(boolean flag) {
        this.flagged = true;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    // The argument is ignored; the flag is always set.
    public final void markModified(boolean flag) {
        this.modified = true;
    }

    public final boolean isModified() {
        return this.modified;
    }

    public final int getMargin() {
        return this.margin;
    }

    public final void setMargin(int margin) {
        this.margin = margin;
    }

    public final DateAttributeConfig getViewSettings() {
        return this.viewSettings;
    }

    public final void setViewSettings(DateAttributeConfig viewSettings) {
        this.viewSettings = viewSettings;
    }

    public final AttributeMapping getOptions() {
        return this.options;
    }

    public final void setOptions(AttributeMapping options) {
        this.options = options;
    }

    public final NominalExpander getLimits() {
        return this.limits;
    }

    public final void setLimits(NominalExpander limits) {
        this.limits = limits;
    }

    /**
     * Basic ProjectSettings constructor.
     */
    public ProjectSettings() {
    }

    /**
     * Creates the settings for the given input file.
     * The ignore-case flag, the version and the offset always start at their defaults;
     * ignoreCase, fileFormatVersion and initialOffset are not used.
     */
    @SuppressWarnings("unchecked")
    public ProjectSettings(File file, String title, Attribute[] entries, String desc, String prefix, String suffix,
                       boolean enableHeader, boolean trimEnabled, boolean skipEmpty, boolean ignoreCase,
                       boolean escValues, boolean spaces, String enc, String delim, boolean keepEmpty, String commentStr, String naStr,
                       int fileFormatVersion, int attrCount, ArrayList colRefs, ArrayList rowRefs, ArrayList nomLabels, long parseTimestamp, int startRow, int maxRows, int firstRow, int initialOffset, boolean isStripQuotes) {
        // The parameters are stored as given, without copying, so the File, the array and the
        // lists remain the caller's objects.
        inputFile = file;
        this.title = title;
        this.entries = entries;
        this.description = desc;
        this.prefix = prefix;
        this.suffix = suffix;
        isHeader = enableHeader;
        isTrimValues = trimEnabled;
        isSkipEmpty = skipEmpty;
        isIgnoreCase = false;
        isEscapeValues = escValues;
        separator = delim;
        isUseSpaces = spaces;
        this.encoding = enc;
        this.keepEmpty = keepEmpty;
        comment = commentStr;
        nullValue = naStr;
        version = 0;
        columnCount = attrCount;
        // colRefs, rowRefs and nomLabels become headers, rules and labels, and parseTimestamp
        // becomes lastModified.
        headers = colRefs;
        rules = rowRefs;
        labels = nomLabels;
        lastModified = parseTimestamp;
        this.startRow = startRow;
        this.maxRows = maxRows;
        this.firstRow = firstRow;
        offset = 0;
        this.isStripQuotes = isStripQuotes;
    }

    /**
     * Sets the output file.
     * @param file the output file
     */
    public final void setOutputFile(File file) {
        this.outputFile = file;
    }

    /**
     * This method returns the output file.
     */
    public final File getOutputFile() {
        return this.outputFile;
    }

    /**
     * Trims the text and removes one trailing occurrence of the first character of trailing, but
     * only when the text's very last character is that character. The test runs before trimming,
     * so "a,b;" with ";" gives "a,b", while "a,b; " gives "a,b;" because the space comes last.
     */
    public static String stripTrailingChar(String text, String trailing) {
        // An empty text returns at once; without this check, charAt(-1) would throw.
        if (text.length() == 0) {
            return "";
        }
        int last = text.length() - 1;
        if (text.charAt(last) == trailing.charAt(0)) {
            // Trimming after the cut also drops spaces that stood before the removed character, so
            // "x ;" becomes "x".
            text = text.substring(0, last).trim();
        }
        return text.trim();
    }

   /**
    * Returns a copy with its own file, strings, attributes and lists,
    * or null when the input file or the attributes are missing.
    */
    @Override
    @SuppressWarnings("unchecked")
    public final Object clone() {
        try {
            // Object.clone first copies every field shallowly, so fields this method does not
            // reassign, such as outputFile, background, margin, modified, columns, rows and
            // viewSettings, keep the same values and shared objects.
            ProjectSettings copy = (ProjectSettings)super.clone();
            if (this.inputFile != null) {
                // The copy gets a new File built from the absolute path, so a relative input file
                // becomes absolute in the copy.
                copy.inputFile = new File(this.inputFile.getAbsolutePath());
            } else {
                // A missing input file makes the whole clone return null rather than a partial
                // copy.
                copy = null;
                return copy;
            }

            if (this.title != null) {
                copy.title = new String(this.title);
            }

            if (this.entries != null) {
                copy.entries = new Attribute[this.entries.length];

                for(int i = 0; i < this.entries.length; ++i) {
                    // Each Attribute is cloned separately, so edits to the copied attributes do
                    // not reach the original array.
                    copy.entries[i] = (Attribute)this.entries[i].clone();
                }
            } else {
                copy = null;
                return copy;
            }

            if (this.description != null) {
                copy.description = new String(this.description);
            }

            if (this.prefix != null) {
                copy.prefix = new String(this.prefix);
            }

            if (this.suffix != null) {
                copy.suffix = new String(this.suffix);
            }

            copy.isHeader = this.isHeader;
            copy.isTrimValues = this.isTrimValues;
            copy.isSkipEmpty = this.isSkipEmpty;
            copy.isIgnoreCase = this.isIgnoreCase;
            copy.isEscapeValues = this.isEscapeValues;
            copy.separator = this.separator;
            copy.isUseSpaces = this.isUseSpaces;
            if (this.encoding != null) {
                copy.encoding = new String(this.encoding);
            }

            if (this.comment != null) {
                copy.comment = new String(this.comment);
            }

            if (this.nullValue != null) {
                copy.nullValue = new String(this.nullValue);
            }

            copy.keepEmpty = this.keepEmpty;
            copy.version = this.version;
            copy.columnCount = this.columnCount;
            // The three lists are rebuilt element by element: the copy owns new lists, but their
            // elements are the same objects as in the original.
            copy.headers = new ArrayList();

            int i;
            for(i = 0; i < this.headers.size(); ++i) {
                copy.headers.add(this.headers.get(i));
            }

            copy.rules = new ArrayList();

            for(i = 0; i < this.rules.size(); ++i) {
                copy.rules.add(this.rules.get(i));
            }

            copy.labels = new ArrayList();

            for(i = 0; i < this.labels.size(); ++i) {
                copy.labels.add(this.labels.get(i));
            }

            copy.lastModified = this.lastModified;
            copy.savedAt = this.savedAt;
            copy.retries = this.retries;
            copy.startRow = this.startRow;
            copy.maxRows = this.maxRows;
            copy.firstRow = this.firstRow;
            copy.offset = this.offset;
            copy.foreground = this.foreground;
            copy.gap = this.gap;
            copy.isStripQuotes = this.isStripQuotes;
            copy.selectedIndex = this.selectedIndex;
            copy.position = this.position;
            copy.level = this.level;
            // Selection is copied as a reference, just like foreground above, and is not
            // duplicated.
            copy.selection = this.selection;
            copy.flagged = this.flagged;
            copy.locked = this.locked;
            // Options and limits are cloned only when set; when they are null, the copy already
            // holds null from Object.clone.
            if (this.options != null) {
                copy.options = (AttributeMapping)this.options.clone();
            }

            if (this.limits != null) {
                copy.limits = (NominalExpander)this.limits.clone();
            }

            return copy;
        } catch (CloneNotSupportedException e) {
            // This class implements Cloneable, so super.clone does not throw here. The checked
            // exception must still be caught, and it is turned into an InternalError.
            throw new InternalError(e.toString());
        } catch (OutOfMemoryError e) {
            // Running out of memory while copying is also reported as an InternalError, carrying
            // the original message.
            throw new InternalError(e.getMessage());
        }
    }
}
