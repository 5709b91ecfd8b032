import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileFilter;

import org.apache.poi.hssf.usermodel.HSSFCell;

/**
 * Static helpers shared by the whole program: icons, colours, dialogs, file choosers and
 * filters, header writing, line skipping, quoting and splitting, and node look-ups along the
 * model graph.
 */
final class DataUtils {

	// ---------------------------------------------------------------- icons

	/** Application and window icon. */
	static final String APP_ICON = "icons/app.png";
	/** Help buttons. */
	static final String HELP_ICON = "icons/help.png";
	/** Next / forward arrow. */
	static final String FORWARD_ICON = "icons/forward.png";
	/** Back arrow. */
	static final String BACK_ICON = "icons/back.png";
	/** Print preview buttons. */
	static final String PRINT_ICON = "icons/print.png";
	/** Save as image buttons. */
	static final String IMAGE_ICON = "icons/save_image.png";
	/** Paging: first page. */
	static final String FIRST_PAGE_ICON = "icons/first_page.png";
	/** Paging: previous page. */
	static final String PREV_PAGE_ICON = "icons/prev_page.png";
	/** Paging: next page. */
	static final String NEXT_PAGE_ICON = "icons/next_page.png";
	/** Paging: last page. */
	static final String LAST_PAGE_ICON = "icons/last_page.png";
	/** Paging: go to a range. */
	static final String GO_ICON = "icons/go.png";
	/** Graph toolbar: stabilize. */
	static final String PLAY_ICON = "icons/play.png";
	/** Graph toolbar: center. */
	static final String CENTER_ICON = "icons/center.png";
	/** Graph toolbar: zoom in. */
	static final String ZOOM_IN_ICON = "icons/zoom_in.png";
	/** Graph toolbar: zoom out. */
	static final String ZOOM_OUT_ICON = "icons/zoom_out.png";
	/** Graph toolbar: node colour and shape. */
	static final String SHAPE_ICON = "icons/shape.png";
	/** Graph toolbar: split layout. */
	static final String SPLIT_ICON = "icons/split.png";
	/** Dependence tree window. */
	static final String TREE_ICON = "icons/tree.png";
	/** Diagram node badges. */
	static final String ICON_LEFT = "icons/badge_left.png";
	static final String ICON_RIGHT = "icons/badge_right.png";
	static final String ICON_RIGHT_ALT = "icons/badge_right_alt.png";
	static final String ICON_ALT = "icons/badge_alt.png";
	static final String ICON_EXTRA = "icons/badge_extra.png";
	/** Flow node status. */
	static final String GENERIC_ICON = "icons/node_status.png";
	/** Menu and node type icons, in the order of DataPreparator.menuKeys. */
	static final String ATTRIBUTES_ICON = "icons/attributes.png";
	static final String DELETE_ICON = "icons/delete.png";
	static final String DISCRETIZE_ICON = "icons/discretize.png";
	static final String MISSING_ICON = "icons/missing.png";
	static final String NUMERATE_ICON = "icons/numerate.png";
	static final String REDUCE_LABELS_ICON = "icons/reduce_labels.png";
	static final String SCALE_ICON = "icons/scale.png";
	static final String SELECT_ATTRIBUTES_ICON = "icons/select_attributes.png";
	static final String VISUALIZE_ICON = "icons/visualize.png";
	static final String RECORDS_ICON = "icons/records.png";
	static final String BALANCE_ICON = "icons/balance.png";
	static final String SAMPLE_ICON = "icons/sample.png";
	static final String SELECT_ROWS_ICON = "icons/select_rows.png";
	static final String TABLE_ICON = "icons/table.png";
	static final String STATISTICS_ICON = "icons/statistics.png";
	static final String UTILS_ICON = "icons/utils.png";
	static final String FILE_UTILS_ICON = "icons/file_utils.png";
	static final String OUTPUT_ICON = "icons/output.png";
	static final String FILE_ICON = "icons/file.png";
	static final String DATABASE_ICON = "icons/database.png";
	static final String EXCEL_ICON = "icons/excel.png";
	static final String EXIT_ICON = "icons/exit.png";

	// ---------------------------------------------------------------- colours and fonts

	/** Numeric attribute, all cases processed. */
	static final Color NUMERIC_COLOR = new Color(0, 0, 160);
	/** Nominal attribute, all cases processed. */
	static final Color NOMINAL_COLOR = new Color(0, 120, 0);
	/** Numeric attribute, only part of the cases processed. */
	static final Color NUMERIC_PARTIAL_COLOR = new Color(100, 140, 255);
	/** Nominal attribute, only part of the cases processed. */
	static final Color NOMINAL_PARTIAL_COLOR = new Color(100, 190, 100);
	/** Default header colour of flow nodes. */
	static final Color DEFAULT_COLOR = new Color(255, 200, 120);
	/** Background of the model diagram and of tinted table columns. */
	static final Color BACKGROUND_COLOR = new Color(240, 240, 250);
	/** Foreground of error labels. */
	static final Color ERROR_COLOR = Color.RED;
	/** Background of editable cells. */
	static final Color cellColor = new Color(255, 255, 210);
	/** Background of highlighted cells. */
	static final Color highlightColor = new Color(200, 225, 255);
	/** Table font. */
	static final Font defaultFont = new Font("SansSerif", Font.PLAIN, 12);
	/** Font of edge labels. */
	static final Font LABEL_FONT = new Font("SansSerif", Font.PLAIN, 10);

	// ---------------------------------------------------------------- file formats

	/** Extension key of saved model files. */
	static final String MODEL_TYPE = "mdl";
	/** Extension appended to saved model files. */
	static final String MODEL_EXTENSION = "." + MODEL_TYPE;
	/** Extension key of Excel files. */
	static final String EXCEL_EXTENSIONS = "xls";
	/** Suffix of Excel file names. */
	static final String EXCEL_SUFFIX = "." + EXCEL_EXTENSIONS;
	/** Extension key of the generic browse buttons. */
	static final String defaultFilter = MODEL_TYPE;
	/** Items of the input format combo; see getFormatName and getFileFilter. */
	static final String[] FORMAT_NAMES = {"ARFF - arff file", "C45 - .data and .names files", "CSV - with header line",
			"CSV - no header", "Text file - with header line", "Text file - no header"};
	/** Format codes of the FORMAT_NAMES entries. */
	private static final String[] FORMAT_CODES = {"arff", "C45", "header", "auto", "header", "auto"};
	/** Extension keys of the FORMAT_NAMES entries. */
	private static final String[] FORMAT_EXTENSIONS = {"arff", "data", "csv", "csv", "txt", "txt"};
	/** Items of the delimiter combos; entry 0 is the default. */
	static final String[] delimiterSymbols = {"comma", "tab", "space", "semicolon (;)", "colon (:)"};
	/** Delimiters of the delimiterSymbols entries. */
	private static final String[] DELIMITER_VALUES = {",", "\t", " ", ";", ":"};
	/** Known extension keys and their descriptions. */
	private static final String[][] FILTER_DESCRIPTIONS = {{"arff", "ARFF files"}, {"data", "C4.5 data files"},
			{"names", "C4.5 names files"}, {"csv", "CSV files"}, {"txt", "Text files"}, {"xls", "MS Excel files"},
			{MODEL_TYPE, "Model files"}};

	// ---------------------------------------------------------------- other fields

	/** Mode of the test/execution view frames. */
	static final int MODE_TEST = 1;
	/** Status text shown while the main frame loads. */
	static final String MESSAGE_LOADING = "Loading data, please wait ...";
	/** Date settings given to a newly written dataset (none). */
	static DateAttributeConfig defaultViewSettings;
	/** Attribute mapping given to a newly written dataset (none). */
	static AttributeMapping options;
	/** Description given to a newly written dataset. */
	static String defaultDescription;
	/** Current frame mode, 0 or MODE_TEST. */
	private static int frameMode = 0;

	private DataUtils() {
	}

	// ---------------------------------------------------------------- icons and images

	/**
	 * Loads an icon resource. A missing resource gives null.
	 */
	static ImageIcon getIcon(String path) {
		URL url = (path == null) ? null : DataUtils.class.getResource(path);
		if (url == null) return null;
		return new ImageIcon(url);
	}

	/**
	 * Loads an image resource, as getIcon(path).getImage().
	 */
	static Image getImage(String path) {
		return getIcon(path).getImage();
	}

	// ---------------------------------------------------------------- dialogs and messages

	/**
	 * Returns the main window if one is shown, else null.
	 */
	private static DataPreparator mainWindow() {
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] instanceof DataPreparator && frames[i].isDisplayable()) return (DataPreparator) frames[i];
		}
		return null;
	}

	/**
	 * Shows a modal error dialog over the main window.
	 */
	static void showError(String message) {
		showError(message, mainWindow());
	}

	/**
	 * Shows a modal error dialog over the given window.
	 */
	static void showError(String message, Component parent) {
		JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Shows a modal information dialog over the main window.
	 */
	static void showMessage(String message) {
		JOptionPane.showMessageDialog(mainWindow(), message, "Message", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Asks a yes/no question; returns the JOptionPane option chosen.
	 */
	static int confirm(String message) {
		return JOptionPane.showConfirmDialog(mainWindow(), message, "Confirm", JOptionPane.YES_NO_OPTION);
	}

	/**
	 * Shows a text in the status bar of the main window.
	 */
	static void showStatus(String message) throws IOException {
		DataPreparator main = mainWindow();
		if (main != null && main.statusBar != null) main.statusBar.setMessage(message);
	}

	/**
	 * Loads the first lines of a text file into the preview area; problems go to the message panel.
	 */
	static void previewFile(File file, JTextArea area, MessagePanel messages) {
		area.setText("");
		if (file == null || !file.isFile()) {
			messages.showError("File not found.");
			return;
		}
		if (file.length() == 0L) {
			messages.showError("File is empty!");
			return;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			StringBuilder text = new StringBuilder();
			String line;
			int count = 0;
			while (count < PREVIEW_LINES && (line = reader.readLine()) != null) {
				text.append(line).append('\n');
				count++;
			}
			area.setText(text.toString());
			area.setCaretPosition(0);
		} catch (IOException e) {
			messages.showError("Can't read " + file.getName() + ": " + e.getMessage());
		} finally {
			try {
				if (reader != null) reader.close();
			} catch (IOException e) {
				messages.showError(e.getMessage());
			}
		}
	}

	/** Number of lines shown by previewFile. */
	private static final int PREVIEW_LINES = 50;

	// ---------------------------------------------------------------- file choosers and filters

	/**
	 * Builds the shared file chooser, opened in the last directory.
	 */
	static JFileChooser createFileChooser() {
		JFileChooser chooser = new JFileChooser();
		if (DataPreparator.lastDirectory != null) chooser.setCurrentDirectory(DataPreparator.lastDirectory);
		return chooser;
	}

	/**
	 * Returns the shared chooser, made ready for one dialog with the given filter (null: all files).
	 */
	private static JFileChooser sharedChooser(FileFilter filter, int mode) {
		if (DataPreparator.fileChooser == null) DataPreparator.fileChooser = createFileChooser();
		JFileChooser chooser = DataPreparator.fileChooser;
		chooser.resetChoosableFileFilters();
		chooser.setAcceptAllFileFilterUsed(true);
		if (filter != null) {
			chooser.addChoosableFileFilter(filter);
			chooser.setFileFilter(filter);
		}
		chooser.setFileSelectionMode(mode);
		chooser.setSelectedFile(null);
		if (DataPreparator.lastDirectory != null) chooser.setCurrentDirectory(DataPreparator.lastDirectory);
		return chooser;
	}

	/**
	 * Shows the chooser; returns the chosen file, or null on cancel, and remembers its directory.
	 */
	private static File showChooser(JFileChooser chooser) {
		if (chooser.showOpenDialog(mainWindow()) != JFileChooser.APPROVE_OPTION) return null;
		File file = chooser.getSelectedFile();
		if (file != null) {
			File dir = file.isDirectory() ? file : file.getParentFile();
			if (dir != null) DataPreparator.lastDirectory = dir;
		}
		return file;
	}

	/**
	 * Open chooser for any file; null on cancel.
	 */
	static File chooseFile() {
		return showChooser(sharedChooser(null, JFileChooser.FILES_ONLY));
	}

	/**
	 * Open chooser with a filter; null on cancel.
	 */
	static File chooseFile(FileFilter filter) {
		return showChooser(sharedChooser(filter, JFileChooser.FILES_ONLY));
	}

	/**
	 * Open chooser for one extension; null on cancel.
	 */
	static File chooseFile(String extension, String description) {
		return chooseFile(new ExtensionFileFilter(extension, description));
	}

	/**
	 * Chooser opened in a directory with a file pre-selected; null on cancel.
	 */
	static File chooseFile(File directory, File selected, FileFilter filter) {
		JFileChooser chooser = sharedChooser(filter, JFileChooser.FILES_ONLY);
		if (directory != null) chooser.setCurrentDirectory(directory);
		if (selected != null) chooser.setSelectedFile(selected);
		return showChooser(chooser);
	}

	/**
	 * Chooser starting at the typed file, filtered by an extension key; null on cancel.
	 */
	static File validateFile(File current, String extension) {
		JFileChooser chooser = sharedChooser(createFileFilter(extension), JFileChooser.FILES_ONLY);
		if (current != null) {
			File dir = current.getAbsoluteFile().getParentFile();
			if (dir != null && dir.isDirectory()) chooser.setCurrentDirectory(dir);
			chooser.setSelectedFile(current.getAbsoluteFile());
		}
		return showChooser(chooser);
	}

	/**
	 * Directory chooser; null on cancel.
	 */
	static File chooseDirectory() {
		return showChooser(sharedChooser(null, JFileChooser.DIRECTORIES_ONLY));
	}

	/**
	 * Filter for an extension key; an empty key gives null (all files).
	 */
	static ExtensionFileFilter createFileFilter(String extension) {
		if (extension == null || extension.trim().length() == 0) return null;
		String key = extension.trim().toLowerCase();
		if (key.startsWith(".")) key = key.substring(1);
		String description = key.toUpperCase() + " files";
		for (int i = 0; i < FILTER_DESCRIPTIONS.length; i++) {
			if (FILTER_DESCRIPTIONS[i][0].equals(key)) description = FILTER_DESCRIPTIONS[i][1];
		}
		return new ExtensionFileFilter(key, description);
	}

	/**
	 * Filter for an index of the format combo: 0 arff, 1 data, 2-3 csv, 4-5 txt; else null.
	 */
	static ExtensionFileFilter getFileFilter(int formatIndex) {
		if (formatIndex < 0 || formatIndex >= FORMAT_EXTENSIONS.length) return null;
		return createFileFilter(FORMAT_EXTENSIONS[formatIndex]);
	}

	/**
	 * Format code of a FORMAT_NAMES index: "arff", "C45", "header" or "auto"; else null.
	 */
	static String getFormatName(int formatIndex) {
		if (formatIndex < 0 || formatIndex >= FORMAT_CODES.length) return null;
		return FORMAT_CODES[formatIndex];
	}

	/**
	 * Delimiter of the selected or typed item of a delimiter combo.
	 */
	static String getDelimiter(JComboBox box) throws IOException {
		Object item = box.isEditable() ? box.getEditor().getItem() : box.getSelectedItem();
		if (item == null) item = box.getSelectedItem();
		String text = (item == null) ? "" : item.toString();
		for (int i = 0; i < delimiterSymbols.length; i++) {
			if (delimiterSymbols[i].equalsIgnoreCase(text.trim())) return DELIMITER_VALUES[i];
		}
		if (text.length() == 0) throw new IOException("Invalid delimiter.");
		if (text.trim().length() > 0) text = text.trim();
		return text;
	}

	// ---------------------------------------------------------------- skipping lines

	/**
	 * Positions a reader on the first data line: "header" skips one line, "arff" skips through
	 * the @data line, other formats skip nothing.
	 */
	static void skipHeader(BufferedReader reader, String format) throws IOException {
		if (format == null) return;
		String code = format.trim();
		if (code.equalsIgnoreCase("header")) {
			reader.readLine();
		} else if (code.equalsIgnoreCase("arff")) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().toLowerCase().startsWith("@data")) break;
			}
		}
	}

	/**
	 * Skips to the given header line (counted from 1), then as skipHeader(reader, format).
	 */
	static void skipHeader(BufferedReader reader, String format, int headerLine) throws IOException {
		for (int i = 1; i < headerLine; i++) {
			if (reader.readLine() == null) return;
		}
		skipHeader(reader, format);
	}

	/**
	 * skipHeader for a ChunkedFileReader.
	 */
	static void skipHeader(ChunkedFileReader reader, String format) throws IOException {
		if (format == null) return;
		String code = format.trim();
		if (code.equalsIgnoreCase("header")) {
			reader.readLine();
		} else if (code.equalsIgnoreCase("arff")) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().toLowerCase().startsWith("@data")) break;
			}
		}
	}

	// ---------------------------------------------------------------- headers

	/**
	 * Writes the output header in the format code chosen on the options panel: "arff" an ARFF
	 * header, "C45" a .names file beside outputFile, "header" a line of names, else nothing.
	 */
	static void writeHeader(String relationName, PrintWriter out, ProjectSettings data, String delimiter,
			char quoteChar, OutputOptionsPanel options, String format, File outputFile) throws IOException {
		if (format == null) return;
		String code = format.trim();
		ArrayList attributes = toList(data.getEntries());
		if (code.equalsIgnoreCase("arff")) {
			writeArff(relationName, out, attributes, false, delimiter, quoteChar, data.getPrefix());
		} else if (code.equalsIgnoreCase("C45")) {
			options.writeNamesFile(data, outputFile);
		} else if (code.equalsIgnoreCase("header")) {
			for (int i = 0; i < attributes.size(); i++) {
				String name = ((Attribute) attributes.get(i)).getName();
				if (containsAny(name, delimiter)) name = quote(name, quoteChar);
				if (i < attributes.size() - 1) out.print(name + delimiter);
				else out.println(name);
			}
		}
	}

	/**
	 * Writes an ARFF header for a list of attributes. The label is the missing-value label, left
	 * out of the nominal value lists; with header set, the names follow @data as a header line.
	 */
	static void writeArff(String relationName, PrintWriter out, ArrayList attributes, boolean header,
			String delimiter, char quoteChar, String label) throws IOException {
		out.println("@relation " + arffName(relationName, quoteChar));
		out.println();
		for (int i = 0; i < attributes.size(); i++) {
			Attribute attribute = (Attribute) attributes.get(i);
			out.println("@attribute " + arffName(attribute.getName(), quoteChar) + " " + arffType(attribute, label, quoteChar));
		}
		out.println();
		out.println("@data");
		if (header) writeText(out, attributes, delimiter);
	}

	/**
	 * Writes a comma-separated line of attribute names.
	 */
	static void writeCsv(PrintWriter out, ArrayList attributes) throws IOException {
		writeText(out, attributes, ",");
	}

	/**
	 * Writes a line of attribute names joined by the delimiter.
	 */
	static void writeText(PrintWriter out, ArrayList attributes, String delimiter) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < attributes.size(); i++) {
			if (i > 0) line.append(delimiter);
			line.append(((Attribute) attributes.get(i)).getName());
		}
		out.println(line.toString());
	}

	/**
	 * Writes a C4.5 .names file for a dataset and closes the writer.
	 */
	static void writeNames(ProjectSettings data, PrintWriter out, int classIndex) throws IOException {
		writeNamesFile(out, toList(data.getEntries()), false, '\0', null, classIndex, data.getPrefix());
	}

	/**
	 * Writes a C4.5 .names file for a list of attributes and closes the writer: the class values,
	 * then one line per other attribute. With header set, a comment line names the relation. The
	 * label is the missing-value label, left out of the nominal value lists.
	 */
	static void writeNamesFile(PrintWriter out, ArrayList attributes, boolean header, char quoteChar, String relation,
			int classIndex, String label) throws IOException {
		if (header && relation != null) out.println("| " + relation);
		if (classIndex >= 0 && classIndex < attributes.size()) {
			out.println(namesValues((Attribute) attributes.get(classIndex), label, quoteChar) + ".");
		}
		for (int i = 0; i < attributes.size(); i++) {
			if (i == classIndex) continue;
			Attribute attribute = (Attribute) attributes.get(i);
			String values = attribute.isNominal() ? namesValues(attribute, label, quoteChar) : "continuous";
			out.println(attribute.getName() + ": " + values + ".");
		}
		out.flush();
		out.close();
	}

	/** ArrayList of the attributes, empty for null. */
	private static ArrayList toList(Attribute[] attributes) {
		ArrayList list = new ArrayList();
		if (attributes != null) {
			for (int i = 0; i < attributes.length; i++) list.add(attributes[i]);
		}
		return list;
	}

	/** A name quoted for ARFF when it holds spaces or special characters. */
	private static String arffName(String name, char quoteChar) {
		if (name == null) name = "";
		if (name.length() == 0 || containsAny(name, " \t,{}%'\"")) return quote(name, quoteChar == '\0' ? '\'' : quoteChar);
		return name;
	}

	/** ARFF type of an attribute; nominal values are listed without the missing label. */
	private static String arffType(Attribute attribute, String missing, char quoteChar) {
		String type = attribute.getType();
		if (type == null) return "string";
		if (attribute.isNumeric() || type.equalsIgnoreCase("integer")) return "numeric";
		if (!attribute.isNominal()) return type.toLowerCase();
		StringBuilder list = new StringBuilder("{");
		Vector values = attribute.getLabelList();
		boolean first = true;
		for (int i = 0; values != null && i < values.size(); i++) {
			String value = (String) values.get(i);
			if (missing != null && value.equals(missing.trim())) continue;
			if (!first) list.append(',');
			list.append(arffName(value, quoteChar));
			first = false;
		}
		return list.append('}').toString();
	}

	/** Comma-separated values of a nominal attribute for a .names file, without the missing label. */
	private static String namesValues(Attribute attribute, String missing, char quoteChar) {
		StringBuilder list = new StringBuilder();
		Vector values = attribute.getLabelList();
		for (int i = 0; values != null && i < values.size(); i++) {
			String value = (String) values.get(i);
			if (missing != null && value.equals(missing.trim())) continue;
			if (quoteChar != '\0' && containsAny(value, ",:|")) value = quote(value, quoteChar);
			if (list.length() > 0) list.append(", ");
			list.append(value);
		}
		return list.toString();
	}

	// ---------------------------------------------------------------- quoting and splitting

	/** True if text holds any character of chars. */
	private static boolean containsAny(String text, String chars) {
		if (text == null || chars == null) return false;
		for (int i = 0; i < chars.length(); i++) {
			if (text.indexOf(chars.charAt(i)) >= 0) return true;
		}
		return false;
	}

	/**
	 * Encloses a value in the quote character, doubling quote characters inside it.
	 */
	static String quote(String value, char quoteChar) {
		String q = String.valueOf(quoteChar);
		return q + value.replace(q, q + q) + q;
	}

	/**
	 * Returns the row with each field that holds a delimiter character quoted.
	 */
	static String[] quoteFields(String[] fields, char quoteChar, String delimiter) {
		String[] result = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			String field = fields[i];
			if (field != null && containsAny(field, delimiter) && !isQuoted(field, quoteChar)) field = quote(field, quoteChar);
			result[i] = field;
		}
		return result;
	}

	/** True if the text starts and ends with the quote character. */
	private static boolean isQuoted(String text, char quoteChar) {
		return text.length() >= 2 && text.charAt(0) == quoteChar && text.charAt(text.length() - 1) == quoteChar;
	}

	/**
	 * Removes the enclosing quote character from each token; doubled quotes become single.
	 */
	static String[] stripQuotes(String[] tokens, char quoteChar, String delimiter) throws IOException {
		String[] result = new String[tokens.length];
		String q = String.valueOf(quoteChar);
		for (int i = 0; i < tokens.length; i++) {
			String token = tokens[i];
			if (token != null) {
				String trimmed = token.trim();
				if (isQuoted(trimmed, quoteChar)) token = trimmed.substring(1, trimmed.length() - 1).replace(q + q, q);
			}
			result[i] = token;
		}
		return result;
	}

	/**
	 * Removes surrounding double or single quotes from one value.
	 */
	static String stripQuotes(String value) {
		if (value == null) return null;
		String trimmed = value.trim();
		if (isQuoted(trimmed, '"') || isQuoted(trimmed, '\'')) return trimmed.substring(1, trimmed.length() - 1);
		return value;
	}

	/**
	 * Splits a line on any character of delimiters, keeping double-quoted fields whole; empty
	 * fields become missingValue.
	 */
	static String[] split(String line, String delimiters, String missingValue) throws IOException {
		ArrayList tokens = new ArrayList();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '"') quoted = !quoted;
			if (!quoted && delimiters.indexOf(c) >= 0) {
				tokens.add(field.toString());
				field.setLength(0);
			} else {
				field.append(c);
			}
		}
		tokens.add(field.toString());
		return fillMissing((String[]) tokens.toArray(new String[tokens.size()]), missingValue);
	}

	/**
	 * Splits a line with a delimiter pattern; empty fields become missingValue.
	 */
	static String[] split(String line, Pattern pattern, String missingValue) throws IOException {
		return fillMissing(pattern.split(line, -1), missingValue);
	}

	/** Trims the tokens and puts missingValue in the empty ones. */
	private static String[] fillMissing(String[] tokens, String missingValue) {
		for (int i = 0; i < tokens.length; i++) {
			tokens[i] = tokens[i].trim();
			if (tokens[i].length() == 0 && missingValue != null) tokens[i] = missingValue;
		}
		return tokens;
	}

	// ---------------------------------------------------------------- spreadsheet cells

	/**
	 * String value of an Excel cell by its type; blank, error or null cells give missingValue.
	 */
	static String getCellValue(HSSFCell cell, String missingValue) throws IOException {
		if (cell == null) return missingValue;
		int type = cell.getCellType();
		if (type == HSSFCell.CELL_TYPE_FORMULA) type = cell.getCachedFormulaResultType();
		String value;
		if (type == HSSFCell.CELL_TYPE_NUMERIC) {
			value = String.valueOf(cell.getNumericCellValue());
		} else if (type == HSSFCell.CELL_TYPE_STRING) {
			value = cell.getRichStringCellValue().getString();
		} else if (type == HSSFCell.CELL_TYPE_BOOLEAN) {
			value = String.valueOf(cell.getBooleanCellValue());
		} else {
			value = null;
		}
		value = cleanValue(value);
		if (value == null || value.length() == 0) return missingValue;
		return value;
	}

	/**
	 * Cleans a spreadsheet cell string: line breaks and tabs become spaces, the text is trimmed
	 * and a whole number loses its ".0".
	 */
	static String cleanValue(String text) {
		if (text == null) return null;
		String value = text.replace('\r', ' ').replace('\n', ' ').replace('\t', ' ').trim();
		if (value.matches("-?\\d+\\.0")) value = value.substring(0, value.length() - 2);
		return value;
	}

	// ---------------------------------------------------------------- file names

	/**
	 * Drops the last ".ext" of a file name or path.
	 */
	static String removeExtension(String name) {
		if (name == null) return null;
		int dot = name.lastIndexOf('.');
		int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf(File.separatorChar));
		if (dot > sep + 1) return name.substring(0, dot);
		return name;
	}

	/**
	 * Extension of a file name without the dot; "" if there is none.
	 */
	static String getExtension(String fileName) {
		int dot = fileName.lastIndexOf('.');
		int sep = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf(File.separatorChar));
		if (dot > sep + 1 && dot < fileName.length() - 1) return fileName.substring(dot + 1);
		return "";
	}

	/**
	 * Suffix of model files.
	 */
	static String getSuffix() {
		return MODEL_EXTENSION;
	}

	/**
	 * Default output path: the input file's directory, prefix, input base name and extension.
	 */
	static String buildFileName(String prefix, String extension, File inputFile) {
		return buildOutputFile(prefix, extension, inputFile).getPath();
	}

	/**
	 * Default output file: the input file's directory, prefix, input base name and extension.
	 */
	static File buildOutputFile(String prefix, String extension, File inputFile) {
		String name = (prefix == null ? "" : prefix) + removeExtension(inputFile.getName())
				+ (extension == null ? "" : extension);
		return new File(inputFile.getAbsoluteFile().getParentFile(), name);
	}

	/**
	 * Turns a column name into a valid attribute name: trimmed, with spaces, quotes and
	 * delimiter characters replaced by '_'.
	 */
	static String toAttributeName(String name) {
		if (name == null) return null;
		String text = name.trim();
		StringBuilder result = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (Character.isWhitespace(c) || ",;:|'\"{}%".indexOf(c) >= 0) result.append('_');
			else result.append(c);
		}
		return result.toString();
	}

	/**
	 * Cleans a formatted bin bound for a label: no grouping separators or spaces, and no '_'
	 * (the label separator).
	 */
	static String formatLabel(String number) {
		char grouping = new DecimalFormatSymbols().getGroupingSeparator();
		StringBuilder result = new StringBuilder(number.length());
		for (int i = 0; i < number.length(); i++) {
			char c = number.charAt(i);
			if (c == grouping || c == '_' || Character.isWhitespace(c) || c == '\u00a0') continue;
			result.append(c);
		}
		return result.toString();
	}

	/**
	 * Encloses a database name in braces for an ODBC URL when it holds special characters.
	 */
	static String quoteName(String databaseName) {
		if (databaseName == null) return null;
		if (containsAny(databaseName, ";{}= ")) return "{" + databaseName.replace("}", "}}") + "}";
		return databaseName;
	}

	/**
	 * True if the file starts, after blank and comment lines, with an ARFF @relation line.
	 */
	static boolean isArffFile(File file) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(file));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("%")) continue;
				return line.toLowerCase().startsWith("@relation");
			}
			return false;
		} finally {
			reader.close();
		}
	}

	/**
	 * True if the first non-blank line of the file is a delimited text line: printable text that
	 * is not an ARFF line.
	 */
	static boolean isTextFile(File file) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(file));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() == 0) continue;
				if (line.trim().startsWith("@") || line.trim().startsWith("%")) return false;
				for (int i = 0; i < line.length(); i++) {
					char c = line.charAt(i);
					if (Character.isISOControl(c) && c != '\t') return false;
				}
				return true;
			}
			return false;
		} finally {
			reader.close();
		}
	}

	/**
	 * True when the file is null or does not exist.
	 */
	static boolean isMissingFile(File file) {
		return file == null || !file.exists();
	}

	// ---------------------------------------------------------------- model look-ups

	/**
	 * Finds the node whose output feeds the given node: the first ancestor titled "Data" or
	 * "File Utils"; null if there is none.
	 */
	static FlowNode findSourceNode(FlowNode node) {
		FlowNode chainedNode = node;
		while (true) {
			// The start node itself is never matched. The walk begins at its parent and ends at
			// the first ancestor titled "Data" or menu key 17, ignoring case, or returns null at
			// the top of the chain.
			if (chainedNode == null) return null;
			chainedNode = chainedNode.getChainedNode();
			if (chainedNode == null) return null;
			if (chainedNode.getTitle().equalsIgnoreCase(DataPreparator.getMenuKeys()[17]) || chainedNode.getTitle().equalsIgnoreCase("Data")) break;
		}
		return chainedNode;
	}

	/**
	 * The chain of ancestors from the parent of node up to source, topmost first.
	 */
	static ArrayList buildFilterList(FlowNode node, FlowNode source) {
		ArrayList path = new ArrayList();
		Stack stack = new Stack();

		// With C under B and B under A, buildFilterList(C, A) gives [A, B]. The walk stops at
		// source or the top of the chain. If node has no parent, the result holds a single null.
		FlowNode current = node.getChainedNode();
		stack.push(current);
		while (current != null && current.getChainedNode() != null) {
			current = current.getChainedNode();
			if (current != null) stack.push(current);
			if (current == source) break;
		}

		while (true) {
			if (stack.empty()) break;
			else path.add(stack.pop());
		}

		return path;
	}

	/**
	 * Runs one input row through the filter chain; null or empty means the row is dropped.
	 */
	static String[] applyFilters(String[] row, ArrayList chain) throws IOException {
		if (row == null) return null;
		// chain is never empty here, since buildFilterList always returns at least one element.
		// The first node is not applied as a filter. Unless it is titled "Data" or "File Utils",
		// the next filter gets an array of nulls.
		String[] outputLine = new String[row.length];

		// input is copied only when the first node is a data source
		FlowNode activeNode = (FlowNode) chain.get(0);
		boolean dataParent = activeNode.getTitle().equalsIgnoreCase("Data") || activeNode.getTitle().equalsIgnoreCase("File Utils");

		if (dataParent) {
			for (int i = 0; i < row.length; i++) outputLine[i] = row[i];
		}

		// the first node is skipped
		for (int i = 1; i < chain.size(); i++) {
			if (outputLine == null) return null;
			// Each filter gets a fresh copy, so changes it makes to its argument do not touch
			// outputLine. A null result ends the chain with null.
			String[] lineCopy = new String[outputLine.length];
			for (int j = 0; j < outputLine.length; j++) lineCopy[j] = outputLine[j];
			activeNode = (FlowNode) chain.get(i);
			outputLine = activeNode.applyFilter(lineCopy);
		}

		return outputLine;
	}

	// ---------------------------------------------------------------- attributes and statistics

	/**
	 * Transfers the data set's entries to the attributes: each attribute takes the type of the
	 * entry of the same name and keeps its known values at a count of zero. Numeric attributes get
	 * their interval labels and bins, the missing-value label last, for the loader to count into.
	 */
	static void prepareAttributes(Attribute[] attributes, ProjectSettings data) {
		Attribute[] entries = data.getEntries();
		if (entries == null) return;
		for (int i = 0; i < attributes.length; i++) {
			for (int j = 0; j < entries.length; j++) {
				Attribute entry = entries[j];
				if (entry == null || entry == attributes[i] || entry.getName() == null
						|| !entry.getName().equals(attributes[i].getName())) continue;
				if (entry.getType() != null) attributes[i].setType(entry.getType());
				if (entry.getValues() != null) {
					for (Iterator keys = entry.getValues().keySet().iterator(); keys.hasNext();) {
						attributes[i].ensureValue((String) keys.next());
					}
				}
				break;
			}
			if (attributes[i].isNumeric()) {
				new BinLabelBuilder().labelBins(new Attribute[] {attributes[i]}, attributes[i].getMaxLabels(), data.getPrefix());
			}
		}
	}

	/**
	 * Adds one row to the statistics of its first columns: missing count, sums and bounds of
	 * numeric values, value counts of the others. Returns -1 if the row width differs from the
	 * attributes, 1 if it holds a missing value, else 0.
	 */
	static int updateCounts(Attribute[] attributes, String[] row, String missingValue, int classIndex) {
		int columns = Math.min(Math.min(attributes.length, row.length), classIndex);
		boolean missing = false;
		for (int i = 0; i < columns; i++) {
			Attribute attribute = attributes[i];
			String value = row[i];
			if (value == null || value.trim().length() == 0 || (missingValue != null && value.trim().equals(missingValue.trim()))) {
				attribute.incrementMissing();
				missing = true;
			} else if (attribute.isNumeric()) {
				double number;
				try {
					number = Double.parseDouble(value.trim());
				} catch (NumberFormatException e) {
					attribute.incrementMissing();
					missing = true;
					continue;
				}
				attribute.addToSum(number);
				attribute.addToSumSquares(number);
				if (number < attribute.getMin()) attribute.setMin(number);
				if (number > attribute.getMax()) attribute.setMax(number);
			} else {
				attribute.addValue(value);
			}
		}
		if (row.length != attributes.length) return -1;
		return missing ? 1 : 0;
	}

	/**
	 * updateCounts over all columns of the row.
	 */
	static int updateCounts(Attribute[] attributes, String[] row, String missingValue) throws IOException {
		return updateCounts(attributes, row, missingValue, attributes.length);
	}

	/**
	 * Equally spaced bounds min + i*(max-min)/parts, i = 0..parts.
	 */
	static double[] splitRange(int parts, double min, double max) {
		// One boundary more than parts. For example, 4 parts need 5 boundaries.
		int values = parts + 1;
		// This is double division, so zero parts give a non-finite step rather than an exception.
		double step = (max - min) / (double) parts;
		double[] bounds = new double[values];
		for (int i = 0; i < values; i++) {
			bounds[i] = (min + i * step);
		}
		return bounds;
	}

	/**
	 * Sets the group count of the numeric attributes: their range split into that many groups.
	 */
	static void setGroups(Attribute[] attributes, int groups) {
		for (int i = 0; i < attributes.length; i++) {
			if (attributes[i].isNumeric()) attributes[i].setMaxLabels(groups);
		}
	}

	/**
	 * Type vote for one value: "integer", "numeric" or "nominal"; null for a missing value.
	 */
	static String inferType(String value, String missingValue) throws IOException {
		if (value == null) return null;
		String text = value.trim();
		if (text.length() == 0 || (missingValue != null && text.equals(missingValue.trim()))) return null;
		if (text.matches("[-+]?\\d+")) return "integer";
		if (isNumber(text)) return "numeric";
		return "nominal";
	}

	/**
	 * True if the string parses as a finite double.
	 */
	static boolean isNumber(String s) throws IOException {
		if (s == null) return false;
		try {
			double d = Double.parseDouble(s.trim());
			return !Double.isNaN(d) && !Double.isInfinite(d);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * True if every value of the row is missing or lies in one of its attribute's bins
	 * [minValues[i][k], maxValues[i][k]]; numeric values must parse and are replaced by their bin
	 * index k, the label the model counts them under.
	 */
	static boolean validateRow(String[] row, Attribute[] attributes, String missingValue, double[][] maxValues,
			double[][] minValues) throws IOException {
		if (row.length != attributes.length) return false;
		for (int i = 0; i < row.length; i++) {
			String value = (row[i] == null) ? "" : row[i].trim();
			if (value.length() == 0 || (missingValue != null && value.equals(missingValue.trim()))) continue;
			if (!attributes[i].isNumeric()) continue;
			if (!isNumber(value)) return false;
			if (minValues == null || maxValues == null || minValues[i] == null || maxValues[i] == null) continue;
			double number = Double.parseDouble(value);
			boolean inside = false;
			for (int k = 0; k < minValues[i].length && k < maxValues[i].length; k++) {
				if (number >= minValues[i][k] && number <= maxValues[i][k]) {
					row[i] = Integer.toString(k);
					inside = true;
					break;
				}
			}
			if (!inside) return false;
		}
		return true;
	}

	/**
	 * True if both lists hold equal elements in the same order (two nulls are equal).
	 */
	static boolean sameContents(ArrayList a, ArrayList b) {
		if (a == null || b == null) return a == b;
		return a.equals(b);
	}

	// ---------------------------------------------------------------- frame mode

	/**
	 * Switches the shared frame mode (0 or MODE_TEST).
	 */
	static void setFrameMode(int mode) {
		frameMode = mode;
	}
}
