import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The OUTPUT nodes, and replaying a saved model on test data. */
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
		int x = node.getPosX() + node.getWidth() / 2;
		int y = node.getPosY() + node.getHeaderHeight() + node.getHeaderPadding() + 15;
		model.dispatchEvent(new MouseEvent(model, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	static <T extends Window> T await(final Class<T> type) throws Exception {
		TestSupport.waitFor(() -> TestSupport.window(type) != null, 30);
		return TestSupport.window(type);
	}

	/** The Statistics node computes the numeric and nominal statistics of the Data node's file: sepal length mean 5.9, 10 setosa. */
	@Test
	public void statisticsNodeComputesTables() throws Exception {
		FlowNode data = TrainingData.loadTextFile(TrainingData.irisLikeFile());
		FlowNode stats = dropAndLink(data, "Statistics", 40, 150);
		open(stats);
		final StatisticsFrame frame = await(StatisticsFrame.class);
		TestSupport.onEdt(() -> { frame.calcButton.doClick(); return null; });
		TestSupport.waitFor(() -> frame.calcButton.isEnabled() && frame.numericTable.getRowCount() == 4, 30);
		assertEquals(1, frame.nominalTable.getRowCount());
		assertEquals(5.9, (Double) frame.numericTable.getValueAt(0, frame.numericTable.getColumnModel().getColumnIndex("Mean")), 1e-9);
		TestSupport.onEdt(() -> { frame.nominalTable.dispatchEvent(new MouseEvent(frame.nominalTable, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)); return null; });
		TestSupport.waitFor(() -> frame.previewTable.getRowCount() > 0 && "setosa".equals(frame.previewTable.getValueAt(0, 1)), 30);
		assertEquals("10", String.valueOf(frame.previewTable.getValueAt(0, 2)));
		TestSupport.onEdt(() -> { frame.dispose(); return null; });
	}

	/** Ten known values of x, 1.5 to 10.5, then five missing ones. */
	static File missingXFile() throws Exception {
		String[] lines = new String[16];
		lines[0] = "x,y";
		for (int i = 1; i <= 15; i++) lines[i] = (i <= 10 ? String.valueOf(i + 0.5) : "?") + "," + (i % 2 == 0 ? "a" : "b");
		return TestSupport.writeFile("missx", ".csv", lines);
	}

	/** The Statistics median of x counts its ten known values, not the five missing ones. */
	@Test
	public void statisticsMedianLeavesMissingOut() throws Exception {
		FlowNode data = TrainingData.loadTextFile(missingXFile());
		open(dropAndLink(data, "Statistics", 40, 150));
		final StatisticsFrame frame = await(StatisticsFrame.class);
		TestSupport.onEdt(() -> { frame.calcButton.doClick(); return null; });
		TestSupport.waitFor(() -> frame.calcButton.isEnabled() && frame.numericTable.getRowCount() == 1, 30);
		// Ten groups of width 0.9 hold one value each: the median is the top of the fifth, 1.5 + 5 * 0.9.
		assertEquals(6.0, (Double) frame.numericTable.getValueAt(0, frame.numericTable.getColumnModel().getColumnIndex("Median (*)")), 1e-9);
		TestSupport.onEdt(() -> { frame.dispose(); return null; });
	}

	/** Discretize, Equal Freq (Grp): the cut points of x split its ten known values, not the five missing ones. */
	@Test
	public void equalFreqGroupedCutsLeaveMissingOut() throws Exception {
		FlowNode data = TrainingData.loadTextFile(missingXFile());
		final FlowNode node = dropAndLink(data, "Discretize", 40, 150);
		open(node);
		final DiscretizeFrame frame = await(DiscretizeFrame.class);
		TestSupport.onEdt(() -> { frame.getTabs().setSelectedIndex(frame.getTabs().indexOfTab("Equal Freq (Grp)")); return null; });
		ToolsJobsTest.click(frame, "Calc Intervals");
		TestSupport.waitFor(() -> !node.isBusy() && frame.getCursor().getType() == java.awt.Cursor.DEFAULT_CURSOR
				&& TestSupport.component(frame, javax.swing.AbstractButton.class, "OK").isEnabled(), 30);
		ToolsJobsTest.click(frame, "OK");
		AttributeNodesJobsTest.waitProcessed(node, frame);
		ToolsJobsTest.dispose(frame);
		// 50 groups of width 0.18 hold one known value each; 4.5 and 5.5 are the 4th and 5th of ten, so 5.5 lies between their group tops.
		assertEquals("<4.56_5.64),b", AttributeNodesJobsTest.written(node).get(5));
	}

	/** The Table node pages through the Data node's file, 100 rows per page. */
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

	/** The File node writes the prepared data as ARFF, C4.5 (with its .names file), CSV and text, with and without a header line. */
	@Test
	public void fileNodeWritesEachFormat() throws Exception {
		FlowNode data = TrainingData.loadTextFile(TrainingData.irisLikeFile());
		open(dropAndLink(data, "File", 280, 150));
		final OutputStepPanel dialog = await(OutputStepPanel.class);
		File dir = Files.createTempDirectory("out").toFile();
		String[] names = {"s.arff", "s.data", "s.csv", "n.csv", "s.txt", "n.txt"};
		int[] formats = {0, 1, 2, 3, 4, 5};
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
			} else if (format == 1 || format == 3 || format == 5) {
				// the .names file: the class values, then one line per other column
				assertTrue(format != 1 || Files.readAllLines(new File(dir, "s.names").toPath()).size() == 5);
				assertEquals(30, lines.size());
				assertFalse(text, lines.get(0).contains("sepallength"));
			} else {
				assertEquals(text, "sepallength,sepalwidth,petallength,petalwidth,class", lines.get(0).replace('\t', ',').replace(' ', ','));
				assertEquals(31, lines.size());
			}
			assertTrue(text, text.contains("setosa"));
		}
		// C4.5 refuses the numeric sepallength as class, and Save stays usable.
		TestSupport.onEdt(() -> {
			dialog.formatBox.setSelectedIndex(1);
			dialog.classAttributeBox.setSelectedIndex(0);
			dialog.outputChooser.setFieldValue(new File(dir, "c.data").getPath());
			dialog.saveButton.doClick();
			return null;
		});
		assertTrue(dialog.saveButton.isEnabled());
		TestSupport.onEdt(() -> { dialog.dispose(); return null; });
	}

	/** C4.5 output in a folder whose name has a dot keeps its .data and .names files beside the chosen file. */
	@Test
	public void fileNodeWritesC45InDottedFolder() throws Exception {
		FlowNode data = TrainingData.loadTextFile(TrainingData.irisLikeFile());
		open(dropAndLink(data, "File", 280, 150));
		final OutputStepPanel dialog = await(OutputStepPanel.class);
		final File out = new File(Files.createTempDirectory("out.v").toFile(), "s.data");
		TestSupport.onEdt(() -> {
			dialog.formatBox.setSelectedIndex(1);
			dialog.outputChooser.setFieldValue(out.getPath());
			dialog.saveButton.doClick();
			return null;
		});
		TestSupport.waitFor(() -> dialog.saveButton.isEnabled(), 30);
		assertEquals(30, Files.readAllLines(out.toPath()).size());
		assertEquals(5, Files.readAllLines(new File(out.getParentFile(), "s.names").toPath()).size());
		TestSupport.onEdt(() -> { dialog.dispose(); return null; });
	}

	/** The Excel node writes an .xls workbook that POI reads back. */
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

	/** A Select Rows node (class = setosa) OK'd on a fresh training model, saved with Save Model on the model bar. */
	static File savedSelectionModel(File dir) throws Exception {
		final DataPreparator p = TestSupport.preparator();
		FlowNode data = TrainingData.loadTextFile(TrainingData.irisLikeFile());
		final FlowNode select = dropAndLink(data, "Select", 280, 150);
		open(select);
		final RowSelectionFrame frame = await(RowSelectionFrame.class);
		TestSupport.onEdt(() -> {
			List<javax.swing.JTable> t = RecordsAndUtilsJobsTest.tables(frame.getContentPane());
			int r = RecordsAndUtilsJobsTest.rowOf(t.get(0), "class");
			t.get(0).setRowSelectionInterval(r, r);
			r = RecordsAndUtilsJobsTest.rowOf(t.get(1), "setosa");
			t.get(1).setRowSelectionInterval(r, r);
			TestSupport.component(frame.getContentPane(), javax.swing.JButton.class, "New Selection").doClick();
			TestSupport.component(frame.getContentPane(), javax.swing.JButton.class, "OK").doClick();
			frame.dispose();
			return null;
		});
		assertTrue(select.isProcessed());
		final File model = new File(dir, "iris.mdl");
		TestSupport.onEdt(() -> { TestSupport.component(p.desktop, javax.swing.JButton.class, "Save Model").doClick(); return null; });
		final SaveCancelPanel save = await(SaveCancelPanel.class);
		TestSupport.onEdt(() -> { save.fileField.setText(model.getPath()); save.saveButton.doClick(); return null; });
		TestSupport.waitFor(() -> model.length() > 0, 30);
		return model;
	}

	/** Clicks the test-data menu item, answering the Close Model prompt with Close, and returns the window it opens. */
	static <T extends Window> T openTestData(String menu, Class<T> type) throws Exception {
		final DataPreparator p = TestSupport.preparator();
		SwingUtilities.invokeLater(() -> TrainingData.menuItem(p, "File", menu, "Test/Execution Data").doClick());
		TestSupport.waitFor(() -> TrainingData.closeModelDialog("Close") || TestSupport.window(type) != null, 30);
		return await(type);
	}

	/**
	 * Names the result file with the Table icon of the Model Tree's leaf (File Saver, text with
	 * header), presses Execute and returns the result file's lines once the run is done.
	 */
	static List<String> replay(final ModelTreeFrame tree, final File out) throws Exception {
		return replay(tree, out, false, 4);
	}

	/** As replay, in the File Saver's format of that index, leaving the Model Tree open when keepOpen is set. */
	static List<String> replay(final ModelTreeFrame tree, final File out, final boolean keepOpen, final int format) throws Exception {
		TestSupport.onEdt(() -> { clickLeafIcon(tree, 4, 2); return null; });
		final FileSaverDialog saver = await(FileSaverDialog.class);
		TestSupport.onEdt(() -> {
			saver.formatCombo.setSelectedIndex(format);
			saver.fileNamePanel.setFieldValue(out.getPath());
			TestSupport.component(saver.getContentPane(), javax.swing.JButton.class, "   OK   ").doClick();
			tree.executeButton.doClick();
			return null;
		});
		TestSupport.waitFor(() -> tree.closeButton.isEnabled() && "Done".equals(tree.toolbar.getText().trim()), 30);
		TestSupport.onEdt(() -> { saver.dispose(); if (!keepOpen) tree.dispose(); return null; });
		return Files.readAllLines(out.toPath());
	}

	/** Clicks the Model Tree's leaf node at the offset from the top right corner of its box, where its icons sit. */
	static void clickLeafIcon(ModelTreeFrame tree, int dx, int dy) {
		for (Object o : tree.modelTree.nodes) {
			DiagramNode n = (DiagramNode) o;
			if (n.getDataSet().isLeaf()) tree.modelTree.dispatchEvent(new MouseEvent(tree.modelTree, MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 0, n.x + n.getNodeX() + dx, n.y + dy, 1, false, MouseEvent.BUTTON1));
		}
	}

	/** File > Open File > Test/Execution Data with the test file and the saved model: the Model Tree it opens. */
	static ModelTreeFrame openModelTree(final File test, final File model) throws Exception {
		submitTestData(test, model);
		return await(ModelTreeFrame.class);
	}

	/** File > Open File > Test/Execution Data, with the test file and the saved model given and OK pressed: the window. */
	static FileInputFrame submitTestData(final File test, final File model) throws Exception {
		final FileInputFrame input = openTestData("Open File", FileInputFrame.class);
		TestSupport.onEdt(() -> {
			input.testFileField.setText(test.getPath());
			input.modelFileField.setText(model.getPath());
			input.okButton.doClick();
			return null;
		});
		return input;
	}

	static final List<String> SETOSA = java.util.Arrays.asList("sepallength,sepalwidth,petallength,petalwidth,class",
			"5.0,3.1,1.5,0.2,setosa", "4.9,3.0,1.4,0.2,setosa");

	/**
	 * File > Open File > Test/Execution Data with a test file and a saved model
	 * opens the Model Tree; with the leaf's result file named, Execute replays the model on the
	 * test file: the bad row goes to the error file, the setosa rows to the result file.
	 */
	@Test(timeout = 60000)
	public void savedModelReplaysOnTestFile() throws Exception {
		final File dir = Files.createTempDirectory("model").toFile();
		final File model = savedSelectionModel(dir);
		final File test = new File(dir, "test.txt");
		Files.write(test.toPath(), java.util.Arrays.asList("sepallength,sepalwidth,petallength,petalwidth,class",
				"5.0,3.1,1.5,0.2,setosa", "x,3.0,4.0,1.2,versicolor", "6.5,3.0,5.5,2.0,virginica", "4.9,3.0,1.4,0.2,setosa", "4.8,?,1.6,0.2,setosa"));
		// the row with the missing-value symbol in a numeric column is kept
		List<String> expected = new java.util.ArrayList<String>(SETOSA);
		expected.add("4.8,?,1.6,0.2,setosa");
		assertEquals(expected, replay(openModelTree(test, model), new File(dir, "out.txt")));
		assertEquals(java.util.Arrays.asList("Line 2 : Invalid numeric type in col 1 : x,3.0,4.0,1.2,versicolor"),
				Files.readAllLines(new File(dir, "testFileErrors.txt").toPath()));
	}

	/** A test file with a line of the wrong number of attributes before a good last line is refused as invalid, and no Model Tree opens. */
	@Test(timeout = 60000)
	public void testFileWithShortLineIsInvalid() throws Exception {
		final File dir = Files.createTempDirectory("model").toFile();
		final File model = savedSelectionModel(dir);
		final File test = new File(dir, "test.txt");
		Files.write(test.toPath(), java.util.Arrays.asList(SETOSA.get(0), SETOSA.get(1), "4.9,3.0,1.4", SETOSA.get(2)));
		final FileInputFrame input = submitTestData(test, model);
		TestSupport.waitFor(() -> "Done".equals(input.progressBar.getText().trim()) || TestSupport.window(ModelTreeFrame.class) != null, 30);
		assertEquals("Invalid file format.", input.infoPanel.label.getText());
		assertTrue(TestSupport.window(ModelTreeFrame.class) == null);
		TestSupport.onEdt(() -> { input.dispose(); return null; });
	}

	/** Browsing to a .csv test file keeps the text format with a header line that the window starts with. */
	@Test(timeout = 60000)
	public void testFileBrowseKeepsTextFormat() throws Exception {
		final File test = TrainingData.irisLikeFile();
		final FileInputFrame input = openTestData("Open File", FileInputFrame.class);
		TestSupport.chooserAnswer = test;
		SwingUtilities.invokeLater(() -> TestSupport.component(input.getContentPane(), javax.swing.JButton.class, "Browse").doClick());
		TestSupport.waitFor(() -> test.getPath().equals(input.testFileField.getText()), 30);
		assertEquals("Text file - with header line", input.formatBox.getSelectedItem());
		TestSupport.onEdt(() -> { input.dispose(); return null; });
	}

	/** The Model Tree's File Saver in C4.5 format writes a .names file whose class line leaves out the missing-value symbol. */
	@Test(timeout = 60000)
	public void modelTreeNamesFileLeavesOutMissingSymbol() throws Exception {
		final File dir = Files.createTempDirectory("model").toFile();
		final File model = savedSelectionModel(dir);
		final File test = new File(dir, "test.txt");
		Files.write(test.toPath(), SETOSA);
		replay(openModelTree(test, model), new File(dir, "out.data"), false, 1);
		assertEquals("setosa.", Files.readAllLines(new File(dir, "out.names").toPath()).get(0));
	}

	/** File > Open MS Excel > Test/Execution Data with an .xls sheet and the saved model replays it. */
	@Test(timeout = 60000)
	public void savedModelReplaysOnExcelSheet() throws Exception {
		final File dir = Files.createTempDirectory("model").toFile();
		final File model = savedSelectionModel(dir);
		org.apache.poi.hssf.usermodel.HSSFWorkbook book = new org.apache.poi.hssf.usermodel.HSSFWorkbook();
		org.apache.poi.ss.usermodel.Sheet sheet = book.createSheet("test");
		String[][] rows = {{"sepallength", "sepalwidth", "petallength", "petalwidth", "class"},
				{"5.0", "3.1", "1.5", "0.2", "setosa"}, {"6.5", "3.0", "5.5", "2.0", "virginica"}, {"4.9", "3.0", "1.4", "0.2", "setosa"}};
		for (int r = 0; r < rows.length; r++) {
			org.apache.poi.ss.usermodel.Row row = sheet.createRow(r);
			for (int c = 0; c < 5; c++) {
				if (r > 0 && c < 4) row.createCell(c).setCellValue(Double.parseDouble(rows[r][c]));
				else row.createCell(c).setCellValue(rows[r][c]);
			}
		}
		File xls = new File(dir, "test.xls");
		java.io.FileOutputStream stream = new java.io.FileOutputStream(xls);
		book.write(stream);
		stream.close();
		TestSupport.chooserAnswer = xls;
		final TestWorkbookViewDialog view = openTestData("Open MS Excel", TestWorkbookViewDialog.class);
		TestSupport.onEdt(() -> {
			view.worksheetTable.setRowSelectionInterval(0, 0);
			view.modelFileField.setText(model.getPath());
			view.okButton.doClick();
			return null;
		});
		// a whole number read from a cell loses its ".0"
		assertEquals(java.util.Arrays.asList(SETOSA.get(0), "5,3.1,1.5,0.2,setosa", "4.9,3,1.4,0.2,setosa"),
				replay(await(ModelTreeFrame.class), new File(dir, "out.txt")));
	}

	/**
	 * After Execute, the leaf's zoom icon shows the result file in the file viewer; the
	 * Model Tree's toolbar opens the print preview and saves the tree as a png image.
	 */
	@Test(timeout = 60000)
	public void modelTreeViewsPrintsAndSavesResults() throws Exception {
		final File dir = Files.createTempDirectory("model").toFile();
		final File model = savedSelectionModel(dir);
		final File test = new File(dir, "test.txt");
		Files.write(test.toPath(), SETOSA);
		final ModelTreeFrame tree = openModelTree(test, model);
		final File out = new File(dir, "out.txt");
		replay(tree, out, true, 4);
		final File image = new File(dir, "tree.png");
		TestSupport.chooserAnswer = image;
		TestSupport.onEdt(() -> {
			DiagramNode n = (DiagramNode) tree.modelTree.nodes.get(0);
			clickLeafIcon(tree, 5 + n.getIconLeft().getWidth(null), 2);
			toolbarButton(tree.getContentPane(), ViewerOpenAction.class).doClick();
			toolbarButton(tree.getContentPane(), ResizeAction.class).doClick();
			return null;
		});
		final FileViewerFrame viewer = await(FileViewerFrame.class);
		assertEquals("File: out.txt", viewer.getTitle());
		assertTrue(TestSupport.component(viewer.getContentPane(), javax.swing.JTextArea.class, null).getText().contains(SETOSA.get(2)));
		final PrintPreviewDialog preview = await(PrintPreviewDialog.class);
		final SaveImageDialog save = await(SaveImageDialog.class);
		SwingUtilities.invokeLater(() -> TestSupport.component(save.getContentPane(), javax.swing.JButton.class, "Save").doClick());
		TestSupport.waitFor(() -> image.length() > 0, 20);
		// the image size starts at half the tree's
		assertEquals(tree.modelTree.getWidth() / 2, javax.imageio.ImageIO.read(image).getWidth());
		TestSupport.onEdt(() -> { viewer.dispose(); preview.dispose(); save.dispose(); tree.dispose(); return null; });
	}

	/** The button in the container whose first listener is of the type, or null. */
	static javax.swing.JButton toolbarButton(java.awt.Container root, Class<?> listener) {
		for (java.awt.Component c : root.getComponents()) {
			if (c instanceof javax.swing.JButton && ((javax.swing.JButton) c).getActionListeners().length > 0
					&& listener.isInstance(((javax.swing.JButton) c).getActionListeners()[0])) return (javax.swing.JButton) c;
			javax.swing.JButton b = c instanceof java.awt.Container ? toolbarButton((java.awt.Container) c, listener) : null;
			if (b != null) return b;
		}
		return null;
	}
}
