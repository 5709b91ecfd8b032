import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;

import org.junit.Test;

/** The line rules every reading and writing job rests on. */
public class DataUtilsTest {

	@Test
	public void splitKeepsQuotedDelimitersAndMarksEmptyFieldsMissing() throws Exception {
		assertArrayEquals(new String[] {"a", "\"b,c\"", "?", "d"}, DataUtils.split("a,\"b,c\",,d", ",", "?"));
		assertArrayEquals(new String[] {"1", "2", "3"}, DataUtils.split("1 2\t3", " \t", "?"));
		String[] quoted = DataUtils.quoteFields(new String[] {"x,y", "z"}, '"', ",");
		assertArrayEquals(new String[] {"\"x,y\"", "z"}, quoted);
		assertArrayEquals(new String[] {"x,y", "z"}, DataUtils.stripQuotes(quoted, '"', ","));
		assertEquals("it's", DataUtils.stripQuotes("'it's'"));
	}

	@Test
	public void skipHeaderStopsOnTheFirstDataLineOfEachFormat() throws Exception {
		String arff = "@relation r\n@attribute a numeric\n@data\n1\n";
		BufferedReader reader = new BufferedReader(new StringReader(arff));
		DataUtils.skipHeader(reader, "arff");
		assertEquals("1", reader.readLine());
		reader = new BufferedReader(new StringReader("a,b\n1,2\n"));
		DataUtils.skipHeader(reader, "header");
		assertEquals("1,2", reader.readLine());
		reader = new BufferedReader(new StringReader("1,2\n"));
		DataUtils.skipHeader(reader, "auto");
		assertEquals("1,2", reader.readLine());
		reader = new BufferedReader(new StringReader("junk\nx,y\n3,4\n"));
		DataUtils.skipHeader(reader, "header", 2);
		assertEquals("3,4", reader.readLine());
	}

	@Test
	public void numericRangeIsCutIntoEqualBinsWithTheirLabels() {
		assertArrayEquals(new double[] {0, 2.5, 5, 7.5, 10}, DataUtils.splitRange(4, 0, 10), 1e-9);
		Attribute attribute = new Attribute("x", "numeric");
		attribute.setMin(0);
		attribute.setMax(10);
		new BinLabelBuilder().labelBins(new Attribute[] {attribute}, 2, "?");
		assertArrayEquals(new String[] {"<0_5)", "<5_10>", "?"}, attribute.getLabels());
	}

	@Test
	public void outputNamesFollowTheInputFile() {
		File input = new File(new File("data"), "iris.data");
		assertEquals(new File(input.getAbsoluteFile().getParentFile(), "c_iris.arff"),
				DataUtils.buildOutputFile("c_", ".arff", input));
		assertEquals("a/b.c", DataUtils.removeExtension("a/b.c.txt"));
		assertEquals("a.d/b", DataUtils.removeExtension("a.d/b"));
	}
}
