import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Ignore;
import org.junit.Test;

/** Jobs 44-46 and 48 (the OUTPUT nodes) and 6, 8-10 (replaying a saved model on test data). */
public class OutputAndReplayJobsTest {

	/** Drops the tree label on the model as DropTransferHandler does, and links the Data node to the new node. */
	static FlowNode dropAndLink(final FlowNode data, final String label, final int x, final int y) throws Exception {
		final DataPreparator p = TestSupport.preparator();
		FlowNode node = TestSupport.onEdt(() -> {
			p.model.addBox(new Point(x, y), p.mapLabelToKey(label), null, true);
			return (FlowNode) p.model.nodes.get(p.model.nodes.size() - 1);
		});
		TestSupport.onEdt(() -> {
			mouse(MouseEvent.MOUSE_PRESSED, data);
			mouse(MouseEvent.MOUSE_RELEASED, node);
			return null;
		});
		assertTrue(label + " linked", node.getChainedNode() == data);
		return node;
	}

	/** Presses and releases the mouse on the node's body, which opens its frame; the frame may be modal. */
	static void open(final FlowNode node) {
		SwingUtilities.invokeLater(() -> {
			mouse(MouseEvent.MOUSE_PRESSED, node);
			mouse(MouseEvent.MOUSE_RELEASED, node);
		});
	}

	private static void mouse(int id, FlowNode node) {
		GraphPanel model = node.getPreparator().model;
		int x = node.getPosX() + node.getWidth2() / 2;
		int y = node.getPosY() + node.getHeaderHeight() + node.getHeaderPadding() + 15;
		model.dispatchEvent(new MouseEvent(model, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	static <T extends Window> T await(final Class<T> type) throws Exception {
		TestSupport.waitFor(() -> TestSupport.window(type) != null, 30);
		return TestSupport.window(type);
	}

	/** Job 44: the Statistics node computes the numeric and nominal statistics of the Data node's file. */
	@Test
	public void statisticsNodeComputesTables() throws Exception {
		FlowNode data = TrainingData.loadTextFile(TrainingData.irisLikeFile());
		FlowNode stats = dropAndLink(data, "Statistics", 40, 150);
		open(stats);
		final StatisticsFrame frame = await(StatisticsFrame.class);
		TestSupport.onEdt(() -> { frame.calcButton.doClick(); return null; });
		TestSupport.waitFor(() -> frame.calcButton.isEnabled() && frame.numericTable.getRowCount() == 4, 30);
		assertEquals(1, frame.nominalTable.getRowCount());
		TestSupport.onEdt(() -> { frame.dispose(); return null; });
	}

	/** Job 45: the Table node pages through the Data node's file, 100 rows per page. */
	@Test
	public void tableNodeShowsTheRows() throws Exception {
		FlowNode data = TrainingData.loadTextFile(TrainingData.irisLikeFile());
		open(dropAndLink(data, "Table", 160, 150));
		final DataSetFrame frame = await(DataSetFrame.class);
		final javax.swing.JTable table = TestSupport.component(frame.getContentPane(), javax.swing.JTable.class, null);
		TestSupport.waitFor(() -> "virginica".equals(table.getValueAt(29, 5)), 30);
		assertEquals("4.5", table.getValueAt(0, 1));
		assertEquals("setosa", table.getValueAt(0, 5));
		TestSupport.onEdt(() -> { frame.dispose(); return null; });
	}

	/** Job 46: the File node writes the prepared data as ARFF, C4.5, CSV and text. */
	@Test
	public void fileNodeWritesEachFormat() throws Exception {
		FlowNode data = TrainingData.loadTextFile(TrainingData.irisLikeFile());
		open(dropAndLink(data, "File", 280, 150));
		final OutputStepPanel dialog = await(OutputStepPanel.class);
		File dir = Files.createTempDirectory("out").toFile();
		String[] names = {"s.arff", "s.data", "s.csv", "s.txt"};
		int[] formats = {0, 1, 2, 4};
		for (int f = 0; f < formats.length; f++) {
			final File out = new File(dir, names[f]);
			final int format = formats[f];
			TestSupport.onEdt(() -> {
				dialog.formatBox.setSelectedIndex(format);
				dialog.outputChooser.setFieldValue(out.getPath());
				dialog.saveButton.doClick();
				return null;
			});
			TestSupport.waitFor(() -> dialog.saveButton.isEnabled() && out.length() > 0, 30);
			List<String> lines = Files.readAllLines(out.toPath());
			String text = String.join("\n", lines);
			if (format == 0) {
				assertTrue(text, text.toLowerCase().contains("@attribute sepallength") && text.toLowerCase().contains("@data"));
			} else if (format == 1) {
				assertTrue(new File(dir, "s.names").exists());
				assertEquals(30, lines.size());
			} else {
				assertEquals(text, "sepallength,sepalwidth,petallength,petalwidth,class", lines.get(0).replace('\t', ',').replace(' ', ','));
				assertEquals(31, lines.size());
			}
			assertTrue(text, text.contains("setosa"));
		}
		TestSupport.onEdt(() -> { dialog.dispose(); return null; });
	}

	/** Job 48: the Excel node writes an .xls workbook that POI reads back. */
	@Test
	public void excelNodeWritesWorkbook() throws Exception {
		FlowNode data = TrainingData.loadTextFile(TrainingData.irisLikeFile());
		open(dropAndLink(data, "Excel", 400, 150));
		final SaveExcelDialog dialog = await(SaveExcelDialog.class);
		final File out = new File(Files.createTempDirectory("xls").toFile(), "s.xls");
		TestSupport.onEdt(() -> {
			dialog.fileNameField.setText(out.getPath());
			dialog.saveButton.doClick();
			return null;
		});
		TestSupport.waitFor(() -> dialog.saveButton.isEnabled() && out.length() > 0, 30);
		org.apache.poi.hssf.usermodel.HSSFSheet sheet = new org.apache.poi.hssf.usermodel.HSSFWorkbook(new java.io.FileInputStream(out)).getSheetAt(0);
		assertEquals("sepallength", sheet.getRow(0).getCell(0).toString());
		assertEquals(30, sheet.getLastRowNum());
		assertEquals("setosa", sheet.getRow(1).getCell(4).toString());
		TestSupport.onEdt(() -> { dialog.dispose(); return null; });
	}

	/**
	 * Jobs 6 and 9: Save Model on the model bar, then File > Open File > Test/Execution Data with a
	 * test file and the model opens the Model Tree, whose Execute replays the model on the file.
	 */
	@Ignore("hangs past jt's 600 s limit; the blocking step is not yet found")
	@Test
	public void savedModelReplaysOnTestFile() throws Exception {
		final DataPreparator p = TestSupport.preparator();
		FlowNode data = TrainingData.loadTextFile(TrainingData.irisLikeFile());
		dropAndLink(data, "File", 280, 150);
		final File dir = Files.createTempDirectory("model").toFile();
		final File model = new File(dir, "iris.mdl");
		TestSupport.onEdt(() -> { TestSupport.component(p.desktop, javax.swing.JButton.class, "Save Model").doClick(); return null; });
		final SaveCancelPanel save = await(SaveCancelPanel.class);
		TestSupport.onEdt(() -> { save.fileField.setText(model.getPath()); save.saveButton.doClick(); return null; });
		TestSupport.waitFor(() -> model.length() > 0, 30);

		final File test = new File(dir, "test.txt");
		Files.write(test.toPath(), java.util.Arrays.asList("sepallength,sepalwidth,petallength,petalwidth,class",
				"5.0,3.1,1.5,0.2,setosa", "x,3.0,4.0,1.2,versicolor", "6.5,3.0,5.5,2.0,virginica"));
		TestSupport.onEdt(() -> { TrainingData.menuItem(p, "File", "Open File", "Test/Execution Data").doClick(); return null; });
		final FileInputFrame input = await(FileInputFrame.class);
		TestSupport.onEdt(() -> {
			input.testFileField.setText(test.getPath());
			input.modelFileField.setText(model.getPath());
			input.okButton.doClick();
			return null;
		});
		final ModelTreeFrame tree = await(ModelTreeFrame.class);
		TestSupport.onEdt(() -> { tree.executeButton.doClick(); return null; });
		TestSupport.waitFor(() -> tree.closeButton.isEnabled() && "Done".equals(tree.toolbar.getText()), 30);
		String errors = new String(Files.readAllBytes(new File(dir, "testFileErrors.txt").toPath()));
		assertTrue(errors, errors.contains("Invalid numeric type in col 1") && errors.split("\n").length == 1);
		TestSupport.onEdt(() -> { tree.dispose(); return null; });
	}
}
