import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

/** The RECORDS nodes (Balance, Sample, Select Rows) and the File Utils node's tabs. */
public class RecordsAndUtilsJobsTest {

	private static File dataFile;
	private static FlowNode data;
	private static int placed;

	@BeforeClass
	public static void loadData() throws Exception {
		dataFile = TrainingData.irisLikeFile();
		data = TrainingData.loadTextFile(dataFile);
		assertNotNull(data);
	}

	/** Puts the node of the tree label on the model as a drop does, under the key the label maps to. */
	static FlowNode place(final String label) throws Exception {
		final DataPreparator preparator = TestSupport.preparator();
		return TestSupport.onEdt(new Callable<FlowNode>() {
			public FlowNode call() {
				int before = preparator.model.nodes.size();
				preparator.model.addBox(new Point(20 + 110 * (placed % 7), 120 + 90 * (placed++ / 7 % 5)),
						preparator.mapLabelToKey(label), null, true);
				return (FlowNode) preparator.model.nodes.get(before);
			}
		});
	}

	/** A press on the body of the first node and a release on the second: a link, or a click when both are the same. */
	static void drag(final FlowNode from, final FlowNode to) throws Exception {
		final GraphPanel panel = TestSupport.preparator().model;
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				press(panel, from, MouseEvent.MOUSE_PRESSED);
				press(panel, to, MouseEvent.MOUSE_RELEASED);
				return null;
			}
		});
	}

	/** Places the node, links it from the Data node and clicks it; returns it with its frame open. */
	static FlowNode openNode(String label) throws Exception {
		return openNode(data, label);
	}

	/** Places the node, links it from the parent and clicks it; returns it with its frame open. */
	static FlowNode openNode(FlowNode parent, String label) throws Exception {
		final FlowNode node = place(label);
		drag(parent, node);
		assertTrue(parent.getChildren().contains(node));
		drag(node, node);
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return node.getDialog() != null && node.getDialog().isVisible();
			}
		}, 20);
		return node;
	}

	/** The text of the frame's message panel. */
	static String message(final java.awt.Container root) throws Exception {
		return TestSupport.onEdt(new Callable<String>() {
			public String call() {
				return TestSupport.component(TestSupport.component(root, MessagePanel.class, null), javax.swing.JLabel.class, null).getText();
			}
		});
	}

	/** Sends a mouse event to the model panel at the body of the node, below its header. */
	static void press(GraphPanel panel, FlowNode node, int id) {
		int x = node.getPosX() + node.getWidth() / 2;
		int y = node.getPosY() + node.getHeight() - 5;
		panel.dispatchEvent(new MouseEvent(panel, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/** The data rows of the file (header skipped) that the node's filter keeps. */
	static List<String[]> kept(final FlowNode node, File file) throws Exception {
		final List<String> lines = Files.readAllLines(file.toPath());
		return TestSupport.onEdt(new Callable<List<String[]>>() {
			public List<String[]> call() {
				List<String[]> out = new ArrayList<String[]>();
				for (String line : lines.subList(1, lines.size())) {
					String[] row = node.applyFilter(line.split(","));
					if (row != null) out.add(row);
				}
				return out;
			}
		});
	}

	/** Sample, One In k = 3, OK; the node's filter keeps every third row. */
	@Test
	public void sampleKeepsOneInK() throws Exception {
		final FlowNode node = openNode("Sample");
		final SampleFrame frame = (SampleFrame) node.getDialog();
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				frame.sampleView.oneInKButton.doClick();
				frame.sampleView.oneInKSpinner.setValue(Integer.valueOf(3));
				return null;
			}
		});
		ToolsJobsTest.click(frame.getContentPane(), "OK");
		assertTrue(!frame.isVisible());
		assertEquals("OneInK", node.getSubtitle());
		List<String[]> rows = kept(node, dataFile);
		assertEquals(10, rows.size());
		assertEquals(Files.readAllLines(dataFile.toPath()).get(3), String.join(",", rows.get(0)));
		ToolsJobsTest.dispose(frame);
	}

	/** All tables under the container, in layout order. */
	static List<JTable> tables(java.awt.Container root) {
		List<JTable> out = new ArrayList<JTable>();
		for (java.awt.Component c : root.getComponents()) {
			if (c instanceof JTable) out.add((JTable) c);
			else if (c instanceof java.awt.Container) out.addAll(tables((java.awt.Container) c));
		}
		return out;
	}

	/** The view row of the table whose cell in any column shows the value. */
	static int rowOf(JTable table, Object value) {
		for (int r = 0; r < table.getRowCount(); r++) {
			for (int c = 0; c < table.getColumnCount(); c++) {
				if (value.equals(table.getValueAt(r, c))) return r;
			}
		}
		throw new AssertionError(value + " not in table");
	}

	/** Clicks the column's row in the Balance frame, presses Calc Frequencies and waits for the result. */
	static void calcFrequencies(final BalanceWindow frame, final String column) throws Exception {
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				JTable table = frame.attributeTable;
				java.awt.Rectangle cell = table.getCellRect(rowOf(table, column), 2, true);
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
						cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
				return null;
			}
		});
		ToolsJobsTest.click(frame.getContentPane(), "Calc Frequencies");
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return frame.getResult() != null;
			}
		}, 20);
	}

	/** The number of rows the node's filter keeps whose second column holds the label. */
	static int keptWith(FlowNode node, File file, String label) throws Exception {
		int count = 0;
		for (String[] row : kept(node, file)) {
			if (row[1].equals(label)) count++;
		}
		return count;
	}

	/** Balance on the class column, Calc Frequencies and OK; 1800 "a" and 200 "b" rows come out about even. */
	@Test
	public void balanceOnClassColumn() throws Exception {
		String[] lines = new String[2001];
		lines[0] = "x,class";
		for (int i = 1; i < lines.length; i++) lines[i] = i + (i % 10 == 0 ? ",b" : ",a");
		File file = TestSupport.writeFile("unbalanced", ".csv", lines);
		data = TrainingData.loadTextFile(file);
		final FlowNode node = openNode("Balance");
		final BalanceWindow frame = (BalanceWindow) node.getDialog();
		calcFrequencies(frame, "class");
		ToolsJobsTest.click(frame.getContentPane(), "OK");
		assertTrue(node.isProcessed());
		assertTrue(!frame.isVisible());
		assertEquals(200, keptWith(node, file, "b"));
		int a = keptWith(node, file, "a");
		assertTrue("a kept: " + a, a > 100 && a < 300);
		ToolsJobsTest.dispose(frame);
		data = TrainingData.loadTextFile(dataFile);
	}

	/** With the attribute table sorted by name, the buys row clicked is the one named and balanced: all 10 "yes" rows kept, fewer of the 30 "no". */
	@Test
	public void balanceSortedTableBalancesClickedAttribute() throws Exception {
		String[] lines = new String[41];
		lines[0] = "colour,buys";
		for (int i = 1; i < lines.length; i++) lines[i] = (i % 2 == 0 ? "red" : "blue") + (i > 10 ? ",no" : ",yes");
		File file = TestSupport.writeFile("sorted", ".csv", lines);
		data = TrainingData.loadTextFile(file);
		final FlowNode node = openNode("Balance");
		final BalanceWindow frame = (BalanceWindow) node.getDialog();
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				javax.swing.table.JTableHeader header = frame.attributeTable.getTableHeader();
				java.awt.Rectangle cell = header.getHeaderRect(2);
				header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
						cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
				return null;
			}
		});
		calcFrequencies(frame, "buys");
		assertEquals("buys", frame.attributeNameField.getText());
		ToolsJobsTest.click(frame.getContentPane(), "OK");
		assertEquals(10, keptWith(node, file, "yes"));
		int no = keptWith(node, file, "no");
		assertTrue("no kept: " + no, no < 30);
		ToolsJobsTest.dispose(frame);
		data = TrainingData.loadTextFile(dataFile);
	}

	/** Num Cases to Filter 20, Min Label Frequency 20, Calc Frequencies; the preview counts the first 20 rows alone (no 5, yes 15 of no 25, yes 15) and the minimum is too large. */
	@Test
	public void balanceCountsChosenCases() throws Exception {
		String[] lines = new String[41];
		lines[0] = "x,buys";
		for (int i = 1; i < lines.length; i++) lines[i] = i + (i > 20 || i % 4 == 0 ? ",no" : ",yes");
		data = TrainingData.loadTextFile(TestSupport.writeFile("people", ".csv", lines));
		final BalanceWindow frame = (BalanceWindow) openNode("Balance").getDialog();
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				frame.caseCountSpinner.setValue(Integer.valueOf(20));
				java.awt.Container minimum = TestSupport.component(frame.getContentPane(), javax.swing.JLabel.class, "Min Label Frequency:").getParent();
				TestSupport.component(minimum, javax.swing.JSpinner.class, null).setValue(Integer.valueOf(20));
				return null;
			}
		});
		calcFrequencies(frame, "buys");
		assertEquals("Minimum frequency is too large!", message(frame.getContentPane()));
		int[] counts = TestSupport.onEdt(new Callable<int[]>() {
			public int[] call() {
				JTable preview = tables(frame.getContentPane()).get(1);
				return new int[] { (Integer) preview.getValueAt(rowOf(preview, "no"), 2), (Integer) preview.getValueAt(rowOf(preview, "yes"), 2) };
			}
		});
		assertEquals("no", 5, counts[0]);
		assertEquals("yes", 15, counts[1]);
		ToolsJobsTest.dispose(frame);
		data = TrainingData.loadTextFile(dataFile);
	}

	/** Num Cases 20, Min Label Frequency 0, with "maybe" only after row 20; the 5 "no" rows, the rarest counted, are all kept. */
	@Test
	public void balanceSkipsUncountedLabel() throws Exception {
		String[] lines = new String[41];
		lines[0] = "x,buys";
		for (int i = 1; i < lines.length; i++) lines[i] = i + (i > 20 ? ",maybe" : i % 4 == 0 ? ",no" : ",yes");
		File file = TestSupport.writeFile("uncounted", ".csv", lines);
		data = TrainingData.loadTextFile(file);
		final FlowNode node = openNode("Balance");
		final BalanceWindow frame = (BalanceWindow) node.getDialog();
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				frame.caseCountSpinner.setValue(Integer.valueOf(20));
				java.awt.Container minimum = TestSupport.component(frame.getContentPane(), javax.swing.JLabel.class, "Min Label Frequency:").getParent();
				TestSupport.component(minimum, javax.swing.JSpinner.class, null).setValue(Integer.valueOf(0));
				return null;
			}
		});
		calcFrequencies(frame, "buys");
		ToolsJobsTest.click(frame.getContentPane(), "OK");
		assertEquals(5, keptWith(node, file, "no"));
		ToolsJobsTest.dispose(frame);
		data = TrainingData.loadTextFile(dataFile);
	}

	/** Select Rows, key "class" = setosa, New Selection, OK; only setosa rows pass. */
	@Test
	public void selectRowsByLabel() throws Exception {
		final FlowNode node = openNode("Select");
		final RowSelectionFrame frame = (RowSelectionFrame) node.getDialog();
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				List<JTable> t = tables(frame.getContentPane());
				int r = rowOf(t.get(0), "class");
				t.get(0).setRowSelectionInterval(r, r);
				r = rowOf(t.get(1), "setosa");
				t.get(1).setRowSelectionInterval(r, r);
				return null;
			}
		});
		ToolsJobsTest.click(frame.getContentPane(), "New Selection");
		ToolsJobsTest.click(frame.getContentPane(), "OK");
		assertTrue(node.isProcessed());
		List<String[]> rows = kept(node, dataFile);
		assertEquals(10, rows.size());
		for (String[] row : rows) assertEquals("setosa", row[4]);
		ToolsJobsTest.dispose(frame);
	}

	/** Opens the File Utils node on the given main tab and sub-tab; returns its frame. */
	static FileUtilsFrame fileUtils(final int mainTab, final String subTab) throws Exception {
		return fileUtils(data, mainTab, subTab);
	}

	/** Opens a File Utils node under the parent on the given main tab and sub-tab; returns its frame. */
	static FileUtilsFrame fileUtils(FlowNode parent, final int mainTab, final String subTab) throws Exception {
		final FileUtilsFrame frame = (FileUtilsFrame) openNode(parent, "File Utils").getDialog();
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				frame.mainTabs.setSelectedIndex(mainTab);
				javax.swing.JTabbedPane sub = (javax.swing.JTabbedPane) frame.mainTabs.getSelectedComponent();
				sub.setSelectedIndex(sub.indexOfTab(subTab));
				return null;
			}
		});
		return frame;
	}

	/** Selects the table row showing the value in the selected sub-tab of the File Utils frame. */
	static void selectRow(final FileUtilsFrame frame, final Object value) throws Exception {
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				javax.swing.JTabbedPane sub = (javax.swing.JTabbedPane) frame.mainTabs.getSelectedComponent();
				JTable table = tables((java.awt.Container) sub.getSelectedComponent()).get(0);
				int r = rowOf(table, value);
				table.setRowSelectionInterval(r, r);
				return null;
			}
		});
	}

	/** Presses Execute and waits until the File Utils node is processed. */
	static void execute(final FileUtilsFrame frame) throws Exception {
		ToolsJobsTest.click(frame.getContentPane(), "Execute");
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return frame.project.isProcessed();
			}
		}, 30);
	}

	/** File Utils ▸ Columns ▸ Split Cols writes the first columns and the rest to two files. */
	@Test
	public void fileUtilsSplitColumns() throws Exception {
		final FileUtilsFrame frame = fileUtils(0, "Split Cols");
		selectRow(frame, "petallength");
		execute(frame);
		List<String> first = Files.readAllLines(frame.splitColsPanel.outputFile1.toPath());
		List<String> second = Files.readAllLines(frame.splitColsPanel.outputFile2.toPath());
		List<String> input = Files.readAllLines(dataFile.toPath());
		assertEquals(31, first.size());
		assertEquals("sepallength,sepalwidth", first.get(0));
		assertEquals("petallength,petalwidth,class", second.get(0));
		for (int i = 1; i < 31; i++) assertEquals(input.get(i), first.get(i) + "," + second.get(i));
		frame.splitColsPanel.outputFile1.delete();
		frame.splitColsPanel.outputFile2.delete();
		ToolsJobsTest.dispose(frame);
	}

	/** File Utils ▸ Columns ▸ Encode run twice in one frame writes one code column per encoded column. */
	@Test
	public void fileUtilsEncodeTwice() throws Exception {
		final FileUtilsFrame frame = fileUtils(0, "Encode");
		ToolsJobsTest.click(frame.getContentPane(), "Select All");
		execute(frame);
		ToolsJobsTest.click(frame.getContentPane(), "Execute");
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return frame.statusBar.getText().equals(" Done");
			}
		}, 30);
		List<String> out = Files.readAllLines(frame.encodePanel.outputFile.toPath());
		frame.encodePanel.outputFile.delete();
		assertEquals("sepallength,sepalwidth,petallength,petalwidth,class,classCode", out.get(0));
		ToolsJobsTest.dispose(frame);
	}

	/** File Utils ▸ Rows ▸ Split Rows asks before it replaces an existing later output file; No keeps it. */
	@Test
	public void fileUtilsSplitRowsAsksBeforeReplacingLaterFile() throws Exception {
		final FileUtilsFrame frame = fileUtils(1, "Split Rows");
		final File dir = Files.createTempDirectory("split").toFile();
		String ext = TestSupport.onEdt(new Callable<String>() {
			public String call() {
				frame.splitRowsPanel.outputNamer.setFieldText(new File(dir, "part").getPath());
				return frame.splitRowsPanel.columnSelector.extensionFor(frame.splitRowsPanel.columnSelector.getFormatCombo().getSelectedIndex());
			}
		});
		final File later = new File(dir, "part-1" + ext);
		Files.write(later.toPath(), java.util.Arrays.asList("keep"));
		TestSupport.answer = javax.swing.JOptionPane.NO_OPTION;
		try {
			ToolsJobsTest.click(frame.getContentPane(), "Execute");
			TestSupport.waitFor(new TestSupport.Condition() {
				public boolean holds() {
					return TestSupport.messages.toString().contains(later.getName());
				}
			}, 10);
		} finally {
			TestSupport.answer = javax.swing.JOptionPane.YES_OPTION;
		}
		assertEquals(java.util.Arrays.asList("keep"), Files.readAllLines(later.toPath()));
		ToolsJobsTest.dispose(frame);
	}

	/** A File Utils node that sorted the Data node's rows on the class column (Sort, Execute, Close). */
	static FlowNode sortedOnClass() throws Exception {
		FileUtilsFrame sort = fileUtils(1, "Sort");
		selectRow(sort, "class");
		execute(sort);
		sort.sortPanel.getOutputFile().deleteOnExit();
		ToolsJobsTest.click(sort.getContentPane(), "Close");
		return sort.project;
	}

	/** File Utils ▸ Columns ▸ Add reads the column names of a file whose rows have empty quoted fields. */
	@Test
	public void fileUtilsAddOpensFileWithEmptyFields() throws Exception {
		final FileUtilsFrame frame = fileUtils(0, "Add");
		TestSupport.chooserAnswer = TestSupport.writeFile("more", ".csv", "a,b,c", "1,\"\",x", "2,5,\"\"");
		ToolsJobsTest.click((java.awt.Container) frame.columnTabs.getSelectedComponent(), "Open File");
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return frame.addPanel.columnNames != null;
			}
		}, 20);
		assertEquals(3, frame.addPanel.columnNames.size());
		ToolsJobsTest.dispose(frame);
	}

	/** Add with a column file leaves out a key line that a quoted comma splits into an extra field, and the next line still gets its own column value. */
	@Test
	public void fileUtilsAddSkipsKeyLineWithExtraField() throws Exception {
		data = TrainingData.loadTextFile(TestSupport.writeFile("quoted", ".csv", "x,name", "1,a", "2,\"b,c\"", "3,d"));
		final FileUtilsFrame frame = fileUtils(0, "Add");
		TestSupport.chooserAnswer = TestSupport.writeFile("codes", ".csv", "code", "10", "20", "30");
		ToolsJobsTest.click((java.awt.Container) frame.columnTabs.getSelectedComponent(), "Open File");
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return frame.addPanel.columnNames != null;
			}
		}, 20);
		ToolsJobsTest.click((java.awt.Container) frame.columnTabs.getSelectedComponent(), "Select All");
		ToolsJobsTest.click(frame.getContentPane(), "Execute");
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return frame.addPanel.runButton.isEnabled();
			}
		}, 30);
		List<String> out = Files.readAllLines(frame.addPanel.outputFile.toPath());
		assertEquals(java.util.Arrays.asList("x,name,code", "1,a,10", "3,d,30"), out);
		assertEquals(java.util.Arrays.asList("Line 2 : Invalid number of attributes, 3 instead of 2"), Files.readAllLines(frame.errorsFile.toPath()));
		frame.errorsFile.delete();
		frame.addPanel.outputFile.delete();
		ToolsJobsTest.dispose(frame);
		data = TrainingData.loadTextFile(dataFile);
	}

	/** File Utils ▸ Columns ▸ Join of the parent's rows with a file class → code of the given lines, keyed on class; returns the frame before Execute. */
	static FileUtilsFrame joinCodes(FlowNode parent, String... codes) throws Exception {
		final FileUtilsFrame frame = fileUtils(parent, 0, "Join");
		List<String> lines = new ArrayList<String>(java.util.Arrays.asList(codes));
		lines.add(0, "class,code");
		TestSupport.chooserAnswer = TestSupport.writeFile("codes", ".csv", lines.toArray(new String[0]));
		ToolsJobsTest.click((java.awt.Container) frame.columnTabs.getSelectedComponent(), "Open File");
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return frame.joinPanel.columnNames != null;
			}
		}, 20);
		selectRow(frame, "class");
		return frame;
	}

	/** File Utils ▸ Columns ▸ Join of the rows sorted on class with a file class → code keeps every row. */
	@Test
	public void fileUtilsJoinManyToOne() throws Exception {
		final FileUtilsFrame frame = joinCodes(sortedOnClass(), "setosa,1", "versicolor,2", "virginica,3");
		execute(frame);
		List<String> out = Files.readAllLines(frame.joinPanel.outputFile.toPath());
		frame.joinPanel.outputFile.delete();
		assertEquals(out.toString(), 31, out.size());
		for (String line : out.subList(1, 31)) assertTrue(line, line.matches(".*(setosa,1|versicolor,2|virginica,3)"));
		ToolsJobsTest.dispose(frame);
	}

	/** File Utils ▸ Columns ▸ Join of rows not sorted on class stops with the sort error instead of dropping rows. */
	@Test
	public void fileUtilsJoinUnsortedStops() throws Exception {
		final FileUtilsFrame frame = joinCodes(data, "setosa,1", "versicolor,2", "virginica,3");
		ToolsJobsTest.click(frame.getContentPane(), "Execute");
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return frame.joinPanel.runButton.isEnabled();
			}
		}, 30);
		assertEquals("The current file is not sorted in ascending order of the selected key (class).", frame.joinPanel.messageHandler.label.getText());
		ToolsJobsTest.dispose(frame);
	}

	/** File Utils ▸ Rows ▸ Merge of the rows sorted on class with a second file of the given lines sorted on class; returns the frame after Execute. */
	static FileUtilsFrame mergeSortedOnClass(String... more) throws Exception {
		final FileUtilsFrame frame = fileUtils(sortedOnClass(), 1, "Merge");
		List<String> lines = new ArrayList<String>(java.util.Arrays.asList(more));
		lines.add(0, "sepallength,sepalwidth,petallength,petalwidth,class");
		TestSupport.chooserAnswer = TestSupport.writeFile("more", ".csv", lines.toArray(new String[0]));
		ToolsJobsTest.click((java.awt.Container) frame.rowTabs.getSelectedComponent(), "Open File");
		selectRow(frame, "class");
		execute(frame);
		return frame;
	}

	/** File Utils ▸ Rows ▸ Merge of the rows sorted on class with a second sorted file writes all rows in key order. */
	@Test
	public void fileUtilsMergeSortedFiles() throws Exception {
		final FileUtilsFrame frame = mergeSortedOnClass("5.0,3.0,1.5,0.2,setosa", "6.8,3.0,5.5,2.1,virginica");
		List<String> out = Files.readAllLines(frame.mergePanel.outputFile.toPath());
		frame.mergePanel.outputFile.delete();
		assertEquals(out.toString(), 33, out.size());
		assertEquals("5.0,3.0,1.5,0.2,setosa", out.get(11));
		assertEquals("6.8,3.0,5.5,2.1,virginica", out.get(32));
		ToolsJobsTest.dispose(frame);
	}

	/** Merge with a longer second file that ends in a comment line writes every row of both files. */
	@Test
	public void fileUtilsMergeLongerFileEndingInComment() throws Exception {
		String[] more = new String[401];
		java.util.Arrays.fill(more, "1.0,1.0,1.0,1.0,setosa");
		more[400] = "% end";
		final FileUtilsFrame frame = mergeSortedOnClass(more);
		List<String> out = Files.readAllLines(frame.mergePanel.outputFile.toPath());
		frame.mergePanel.outputFile.delete();
		assertEquals(431, out.size());
		ToolsJobsTest.dispose(frame);
	}

	/** A File Utils node under a Merge result writes its output beside the merged file, not inside it. */
	@Test
	public void fileUtilsUnderMergeResult() throws Exception {
		final FileUtilsFrame merge = mergeSortedOnClass("5.0,3.0,1.5,0.2,setosa", "6.8,3.0,5.5,2.1,virginica");
		ToolsJobsTest.click(merge.getContentPane(), "Close");
		final FileUtilsFrame sort = fileUtils(merge.project, 1, "Sort");
		selectRow(sort, "petalwidth");
		execute(sort);
		assertEquals(merge.mergePanel.outputFile.getParentFile(), sort.sortPanel.getOutputFile().getParentFile());
		merge.mergePanel.outputFile.delete();
		sort.sortPanel.getOutputFile().delete();
		ToolsJobsTest.dispose(merge);
		ToolsJobsTest.dispose(sort);
	}

	/** A Table node under a File Utils node that appended a file shows the rows it wrote. */
	@Test
	public void tableUnderAppendResult() throws Exception {
		final FileUtilsFrame frame = fileUtils(1, "Append");
		TestSupport.chooserAnswer = TestSupport.writeFile("more", ".csv", "sepallength,sepalwidth,petallength,petalwidth,class",
				"5.0,3.0,1.5,0.2,setosa");
		ToolsJobsTest.click((java.awt.Container) frame.rowTabs.getSelectedComponent(), "Open File");
		execute(frame);
		ToolsJobsTest.click(frame.getContentPane(), "Close");
		final DataSetFrame table = (DataSetFrame) openNode(frame.project, "Table").getDialog();
		final JTable rows = TestSupport.component(table.getContentPane(), JTable.class, null);
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return rows.getRowCount() > 30 && "setosa".equals(rows.getValueAt(30, 5));
			}
		}, 20);
		assertEquals("5.0", rows.getValueAt(30, 1));
		frame.appendPanel.outputFile.delete();
		ToolsJobsTest.dispose(table);
		ToolsJobsTest.dispose(frame);
	}

	/** File Utils ▸ Rows ▸ Sort writes the rows ordered by the chosen column. */
	@Test
	public void fileUtilsSortRows() throws Exception {
		final FileUtilsFrame frame = fileUtils(1, "Sort");
		selectRow(frame, "petalwidth");
		execute(frame);
		List<String> out = Files.readAllLines(frame.sortPanel.getOutputFile().toPath());
		frame.sortPanel.getOutputFile().delete();
		List<Double> keys = new ArrayList<Double>();
		for (String line : out) {
			String[] f = line.split(",");
			if (f.length == 5 && !"?".equals(f[3]) && f[3].matches("[0-9.]+")) keys.add(Double.valueOf(f[3]));
		}
		assertEquals(out.toString(), 29, keys.size());
		List<Double> sorted = new ArrayList<Double>(keys);
		java.util.Collections.sort(sorted);
		assertEquals(sorted, keys);
		assertTrue(out.get(out.size() - 1), out.get(out.size() - 1).contains(",?,"));
		ToolsJobsTest.dispose(frame);
	}

	/** Sort of a column that holds a word and numbers puts the numbers in numeric order, after the word has been compared. */
	@Test
	public void fileUtilsSortMixedColumn() throws Exception {
		final FileUtilsFrame join = joinCodes(sortedOnClass(), "setosa,x", "versicolor,9", "virginica,10");
		execute(join);
		ToolsJobsTest.click(join.getContentPane(), "Close");
		final FileUtilsFrame sort = fileUtils(join.project, 1, "Sort");
		selectRow(sort, "code");
		execute(sort);
		List<String> codes = new ArrayList<String>();
		for (String line : Files.readAllLines(sort.sortPanel.getOutputFile().toPath())) if (line.matches(".*,(x|9|10)")) codes.add(line.substring(line.lastIndexOf(',') + 1));
		join.joinPanel.outputFile.delete();
		sort.sortPanel.getOutputFile().delete();
		assertEquals(30, codes.size());
		assertEquals("9", codes.get(0));
		assertEquals("10", codes.get(10));
		assertEquals("x", codes.get(29));
		ToolsJobsTest.dispose(join);
		ToolsJobsTest.dispose(sort);
	}

	/** Sort with run size 2 and merge order 3 still writes the rows ordered by the chosen column. */
	@Test
	public void fileUtilsSortRowsWithMergeOrderThree() throws Exception {
		final FileUtilsFrame frame = fileUtils(1, "Sort");
		selectRow(frame, "petalwidth");
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				java.awt.Container spinners = TestSupport.component(frame.getContentPane(), javax.swing.JLabel.class, "Merge Order (k): ").getParent();
				((javax.swing.JSpinner) spinners.getComponent(1)).setValue(2);
				((javax.swing.JSpinner) spinners.getComponent(3)).setValue(3);
				return null;
			}
		});
		execute(frame);
		List<String> out = Files.readAllLines(frame.sortPanel.getOutputFile().toPath());
		frame.sortPanel.getOutputFile().delete();
		List<Double> keys = new ArrayList<Double>();
		for (String line : out) if (line.matches("[^,]*,[^,]*,[^,]*,[0-9.]+,[a-z]+")) keys.add(Double.valueOf(line.split(",")[3]));
		assertEquals(out.toString(), 29, keys.size());
		List<Double> sorted = new ArrayList<Double>(keys);
		java.util.Collections.sort(sorted);
		assertEquals(sorted, keys);
		ToolsJobsTest.dispose(frame);
	}

	/** File Utils ▸ Data Sets ▸ Create Data Sets splits the rows 50/50 into training and test files. */
	@Test
	public void fileUtilsCreateDataSets() throws Exception {
		final FileUtilsFrame frame = fileUtils(2, "Create Data Sets");
		execute(frame);
		List<String> train = Files.readAllLines(frame.createDataSetsPanel.trainingFile.toPath());
		List<String> test = Files.readAllLines(frame.createDataSetsPanel.testFile.toPath());
		frame.createDataSetsPanel.trainingFile.delete();
		frame.createDataSetsPanel.testFile.delete();
		java.util.Set<String> rows = new java.util.TreeSet<String>(train);
		rows.addAll(test);
		assertTrue(rows.containsAll(Files.readAllLines(dataFile.toPath()).subList(1, 31)));
		assertEquals(32, train.size() + test.size());
		assertTrue(train.toString(), train.size() > 5 && test.size() > 5);
		ToolsJobsTest.dispose(frame);
	}

	/**
	 * Link rules: File Utils takes links only from Data or File Utils, and a node below
	 * a Sample opens only once the Sample's OK has been pressed.
	 */
	@Test
	public void linkRulesForSampleAndFileUtils() throws Exception {
		FlowNode sample = place("Sample");
		drag(data, sample);
		FlowNode utils = place("File Utils");
		TestSupport.messages.clear();
		drag(sample, utils);
		assertNull(utils.getChainedNode());
		assertTrue(TestSupport.messages.toString(), TestSupport.messages.get(0).contains("<em>File Utils</em> node can be connected"));
		drag(data, utils);
		FlowNode utils2 = place("File Utils");
		drag(utils, utils2);
		assertEquals(utils, utils2.getChainedNode());

		FlowNode select = place("Select");
		drag(sample, select);
		TestSupport.messages.clear();
		drag(select, select);
		assertNull(select.getDialog());
		assertTrue(TestSupport.messages.toString(), TestSupport.messages.get(0).contains("parent node not processed"));
		drag(sample, sample);
		SampleFrame frame = (SampleFrame) sample.getDialog();
		ToolsJobsTest.click(frame.getContentPane(), "OK");
		drag(select, select);
		assertTrue(select.getDialog().isVisible());
		ToolsJobsTest.dispose(frame);
		ToolsJobsTest.dispose((java.awt.Window) select.getDialog());
	}

	/** Error paths: invalid settings leave the frame open with a message and the node unprocessed. */
	@Test
	public void invalidSettingsAreRefused() throws Exception {
		FlowNode sample = openNode("Sample");
		final SampleFrame frame = (SampleFrame) sample.getDialog();
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				frame.sampleView.randomPercentSpinner.setValue(Integer.valueOf(200));
				return null;
			}
		});
		ToolsJobsTest.click(frame.getContentPane(), "OK");
		assertEquals("Sample size is greater than the maximum size allowed.", message(frame.getContentPane()));
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				frame.sampleView.oneInKButton.doClick();
				frame.sampleView.oneInKSpinner.setValue(Integer.valueOf(0));
				return null;
			}
		});
		ToolsJobsTest.click(frame.getContentPane(), "OK");
		assertEquals("Invalid value of k = 0.", message(frame.getContentPane()));
		assertTrue(frame.isVisible() && !sample.isProcessed());
		ToolsJobsTest.dispose(frame);

		FlowNode select = openNode("Select");
		RowSelectionFrame rows = (RowSelectionFrame) select.getDialog();
		ToolsJobsTest.click(rows.getContentPane(), "OK");
		assertEquals("Please select an attribute to be used as the key.", message(rows.getContentPane()));
		assertTrue(rows.isVisible() && !select.isProcessed());
		ToolsJobsTest.dispose(rows);

		FileUtilsFrame utils = fileUtils(0, "Split Cols");
		ToolsJobsTest.click(utils.getContentPane(), "Execute");
		assertEquals("Please select the attribute on which to split.", message(utils.getContentPane()));
		assertTrue(!utils.project.isProcessed());
		ToolsJobsTest.dispose(utils);
	}
}
