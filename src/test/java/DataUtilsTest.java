/*
 * Checks the DataUtils and BinLabelBuilder helpers directly, with no windows or nodes: splitting
 * and quoting fields, skipping headers, cutting numeric ranges into labelled bins, naming output
 * files, writing ARFF, CSV, text and names headers, and reading delimiters from a combo box.
 * Readers and writers are built in memory, so the tests share no state and need no files on disk.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComboBox;

import org.junit.Test;

/** The line rules every reading and writing job rests on. */
public class DataUtilsTest {

	@Test
	public void splitKeepsQuotedDelimitersAndMarksEmptyFieldsMissing() throws Exception {
		// The quoted "b,c" stays one field with its quotes, and the empty field between two commas
		// becomes the missing mark "?".
		assertArrayEquals(new String[] {"a", "\"b,c\"", "?", "d"}, DataUtils.split("a,\"b,c\",,d", ",", "?"));
		// The delimiter argument is a set of characters, so a space and a tab both separate
		// fields.
		assertArrayEquals(new String[] {"1", "2", "3"}, DataUtils.split("1 2\t3", " \t", "?"));
		String[] quoted = DataUtils.quoteFields(new String[] {"x,y", "z"}, '"', ",");
		assertArrayEquals(new String[] {"\"x,y\"", "z"}, quoted);
		// Given the same quote and delimiter, stripQuotes undoes quoteFields.
		assertArrayEquals(new String[] {"x,y", "z"}, DataUtils.stripQuotes(quoted, '"', ","));
		// The one-argument form drops only the outer quotes and keeps the inner apostrophe.
		assertEquals("it's", DataUtils.stripQuotes("'it's'"));
	}

	@Test
	public void skipHeaderStopsOnTheFirstDataLineOfEachFormat() throws Exception {
		String arff = "@relation r\n@attribute a numeric\n@data\n1\n";
		BufferedReader reader = new BufferedReader(new StringReader(arff));
		// For "arff" the reader stops just after the @data line.
		DataUtils.skipHeader(reader, "arff");
		assertEquals("1", reader.readLine());
		reader = new BufferedReader(new StringReader("a,b\n1,2\n"));
		DataUtils.skipHeader(reader, "header");
		assertEquals("1,2", reader.readLine());
		reader = new BufferedReader(new StringReader("1,2\n"));
		// For "auto" a first line of numbers is kept as data.
		DataUtils.skipHeader(reader, "auto");
		assertEquals("1,2", reader.readLine());
		reader = new BufferedReader(new StringReader("junk\nx,y\n3,4\n"));
		// A count of 2 skips two lines before reading on.
		DataUtils.skipHeader(reader, "header", 2);
		assertEquals("3,4", reader.readLine());
	}

	@Test
	public void numericRangeIsCutIntoEqualBinsWithTheirLabels() {
		// Four bins over 0 to 10 have width 10 / 4 = 2.5, giving five edges that include both
		// ends.
		assertArrayEquals(new double[] {0, 2.5, 5, 7.5, 10}, DataUtils.splitRange(4, 0, 10), 1e-9);
		Attribute attribute = new Attribute("x", "numeric");
		attribute.setMin(0);
		attribute.setMax(10);
		// Two bins give a half-open first label, a closed last label, and the missing mark added
		// as a third label.
		new BinLabelBuilder().labelBins(new Attribute[] {attribute}, 2, "?");
		assertArrayEquals(new String[] {"<0_5)", "<5_10>", "?"}, attribute.getLabels());
	}

	@Test
	public void outputNamesFollowTheInputFile() {
		File input = new File(new File("data"), "iris.data");
		// The prefix goes before the input's base name and the extension replaces ".data", in the
		// input's absolute parent directory.
		assertEquals(new File(input.getAbsoluteFile().getParentFile(), "c_iris.arff"),
				DataUtils.buildOutputFile("c_", ".arff", input));
		assertEquals("a/b.c", DataUtils.removeExtension("a/b.c.txt"));
		// A dot in a directory name is not taken as an extension.
		assertEquals("a.d/b", DataUtils.removeExtension("a.d/b"));
	}

	/** The header writers of the output jobs: ARFF types and quoting, name lines and the C4.5 names file. */
	@Test
	public void headerWritersListNamesTypesAndQuoteSpecialNames() throws Exception {
		Attribute length = new Attribute("len", "numeric");
		Attribute kind = new Attribute("my class", "nominal");
		for (String v : new String[] {"c", "a b", "?"}) kind.addValue(v);
		ArrayList attributes = new ArrayList(Arrays.asList(length, kind));
		StringWriter text = new StringWriter();
		DataUtils.writeArff("rel x", new PrintWriter(text, true), attributes, true, ";", '"', "?");
		// The expected text quotes names containing spaces, leaves "?" out of the nominal list and
		// ends with a name line using ";"; removing "\r" makes the check independent of platform
		// line ends.
		assertEquals("@relation \"rel x\"\n\n@attribute len numeric\n@attribute \"my class\" {\"a b\",c}\n\n@data\nlen;my class\n",
				text.toString().replace("\r", ""));
		text = new StringWriter();
		DataUtils.writeCsv(new PrintWriter(text, true), attributes);
		DataUtils.writeText(new PrintWriter(text, true), attributes, "\t");
		assertEquals("len,my class\nlen\tmy class\n", text.toString().replace("\r", ""));
		text = new StringWriter();
		DataUtils.writeNamesFile(new PrintWriter(text), attributes, true, '"', "rel", 1, "?");
		// The expected names file lists the nominal values without "?" first, then each numeric
		// attribute as continuous.
		assertEquals("| rel\na b, c.\nlen: continuous.\n", text.toString().replace("\r", ""));
	}

	/** The delimiter combos of the input and output dialogs: named, typed and empty entries. */
	@Test
	public void delimiterComesFromItsNameOrTheTypedText() throws Exception {
		JComboBox box = new JComboBox(DataUtils.delimiterSymbols);
		box.setSelectedItem("tab");
		assertEquals("\t", DataUtils.getDelimiter(box));
		box.setEditable(true);
		// Surrounding spaces are trimmed and a named entry typed as text gives its symbol.
		box.getEditor().setItem(" Semicolon (;) ");
		assertEquals(";", DataUtils.getDelimiter(box));
		box.getEditor().setItem(" | ");
		assertEquals("|", DataUtils.getDelimiter(box));
		box.getEditor().setItem(" ");
		// A lone space is not trimmed away but kept as the delimiter.
		assertEquals(" ", DataUtils.getDelimiter(box));
		box.getEditor().setItem("");
		// Empty text must raise an IOException instead of returning a delimiter.
		try {
			DataUtils.getDelimiter(box);
			throw new AssertionError("empty delimiter accepted");
		} catch (IOException e) {
			assertEquals("Invalid delimiter.", e.getMessage());
		}
	}
}
