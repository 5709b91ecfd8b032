/*
 * Drives the data-preparation program through its Swing windows as a user would, then checks the
 * nodes, cleaned output files and windows that result. The tests cover loading text, C4.5 and
 * Excel training files, cleaning values with string and date settings, dropping tree labels onto
 * the model panel, and pressing menu, model-bar and viewer buttons. Swing work runs on the event
 * thread through TestSupport.onEdt, or through invokeLater when the click may open a dialog. A
 * TestSupport.waitFor condition then polls for that dialog and answers it. Tests set
 * TestSupport.chooserAnswer or TestSupport.answer before the click whose chooser or prompt needs
 * them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JOptionPane;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** Input of training data, the model panel and its nodes. */
public class InputAndModelJobsTest {

	/** File ▸ Open File ▸ Training Data makes a processed Data node and a cleaned copy with the header's names. */
	@Test
	public void openTrainingFileMakesDataNode() throws Exception {
		// The file loads straight to a Data node. Its cleaned copy is expected to hold the header
		// line plus 30 data rows, 31 lines in all.
		FlowNode node = TrainingData.loadTextFile(TrainingData.irisLikeFile());
		assertTrue(node.isProcessed());
		ProjectSettings settings = node.getInParams();
		// Entries follow column order: index 1 is the second column, index 0 is numeric, and index
		// 4, the class column, is not.
		assertEquals("sepalwidth", settings.getEntries()[1].getName());
		assertTrue(settings.getEntries()[0].isNumeric());
		assertFalse(settings.getEntries()[4].isNumeric());
		// The output file is the cleaned copy; its first line must be the header names joined by
		// commas.
		List<String> lines = Files.readAllLines(settings.getOutputFile().toPath());
		assertEquals("sepallength,sepalwidth,petallength,petalwidth,class", lines.get(0));
		assertEquals(31, lines.size());
	}

	/** A C4.5 .data file in a folder whose name has a dot loads with the .names file beside it. */
	@Test
	public void openC45FileInDottedFolder() throws Exception {
		// The prefix puts a dot in the folder's name, so finding s.names beside s.data must depend
		// only on the file's own name and not on the first dot in the path.
		File dir = Files.createTempDirectory("in.v").toFile();
		// The first line of the .names file lists the class values, then one line per attribute.
		// s.data has no header, so the name b of the second entry can only come from here.
		Files.write(new File(dir, "s.names").toPath(), java.util.Arrays.asList("yes, no.", "a: continuous.", "b: continuous."));
		Files.write(new File(dir, "s.data").toPath(), java.util.Arrays.asList("1.5,2,yes", "2.5,3,no", "3.5,4,yes"));
		FlowNode node = TrainingData.loadTextFile(new File(dir, "s.data"));
		assertNotNull(node);
		assertEquals("b", node.getInParams().getEntries()[1].getName());
	}

	/** A row refused for a non-numeric value adds nothing to the statistics of its other columns. */
	@Test
	public void refusedRowLeavesStatisticsAlone() throws Exception {
		// Column a holds 1.5, 99.5, 3.5 and 5.5. The row 99.5,x is refused for the x in column b,
		// so the maximum of a must be 5.5, not 99.5.
		FlowNode node = TrainingData.loadTextFile(TestSupport.writeFile("bad", ".csv", "a,b", "1.5,2.5", "99.5,x", "3.5,4.5", "5.5,6.5"));
		// A delta of 0.0 demands the exact maximum.
		assertEquals(5.5, node.getInParams().getEntries()[0].getMax(), 0.0);
	}

	/** A tree label dropped on the model becomes a node; mouse gestures link, open and delete it. */
	@Test
	public void dropLinkOpenAndDeleteNode() throws Exception {
		// A Data node is loaded first so the Sample node dropped next has a source to link to.
		final FlowNode data = TrainingData.loadTextFile(TrainingData.irisLikeFile());
		final DataPreparator preparator = TestSupport.preparator();
		final FlowNode sample = drop(preparator, "Sample", new Point(300, 250));
		assertEquals("Sample", sample.getTitle());
		// Dragging from the Data node to the Sample node links them, and the Sample node's chained
		// node becomes the Data node.
		RecordsAndUtilsJobsTest.drag(data, sample);
		assertEquals(data, sample.getChainedNode());
		// Dragging a node onto itself is expected to open its window. The test waits for a
		// SampleFrame within waitFor's limit of 20.
		RecordsAndUtilsJobsTest.drag(sample, sample);
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return TestSupport.window(SampleFrame.class) != null;
			}
		}, 20);
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				// The frame is closed first so it does not stay open after the test.
				TestSupport.window(SampleFrame.class).dispose();
				// The click point lies two pixels inside the Sample node's top-right corner. A
				// click there is expected to delete that node while the Data node stays.
				Point corner = new Point(sample.getPosX() + sample.getWidth() - 2, sample.getPosY() + 2);
				// A single MOUSE_CLICKED event is sent straight to the model panel, so no real
				// mouse press and release are needed.
				preparator.model.dispatchEvent(new MouseEvent(preparator.model, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
						MouseEvent.BUTTON1_DOWN_MASK, corner.x, corner.y, 1, false, MouseEvent.BUTTON1));
				return null;
			}
		});
		assertFalse(preparator.model.nodes.contains(sample));
		assertTrue(preparator.model.nodes.contains(data));
	}

	/** A dropped text that names no node of the tree is refused before a node is begun (no wait cursor left behind). */
	@Test
	public void dropOfAnUnknownLabelIsRefused() throws Exception {
		// Loading a file first gives the preparator a model to drop onto.
		TrainingData.loadTextFile(TrainingData.irisLikeFile());
		GraphPanel model = TestSupport.preparator().model;
		// A StringSelection offers only plain text. "Nonsense" names no tree label, so the node
		// count stays the same and drop returns null.
		assertNull(drop(TestSupport.preparator(), new java.awt.datatransfer.StringSelection("Nonsense"), new Point(300, 250)));
		// A default cursor shows the drop was refused before a wait cursor was set.
		assertEquals(java.awt.Cursor.DEFAULT_CURSOR, model.getCursor().getType());
	}

	/** The Start dialog's File radio and Training Data button open the File Input dialog. */
	@Test
	public void startDialogOpensFileInput() throws Exception {
		final DataPreparator preparator = TrainingData.start();
		final File file = TrainingData.irisLikeFile();
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				// showWaitDialog runs on the event thread. Its dialog is then read as a
				// StartDialog.
				preparator.showWaitDialog();
				return null;
			}
		});
		final StartDialog start = (StartDialog) preparator.waitDialog;
		// The chooser answer is set before the clicks, so the file chooser opened by Training Data
		// yields this file.
		TestSupport.chooserAnswer = file;
		// The clicks are queued with invokeLater rather than run through onEdt, so the test thread
		// is not held if they open a modal dialog.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				start.fileRadio.doClick();
				TestSupport.component(start.getContentPane(), JButton.class, "Training Data").doClick();
			}
		});
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				// closeModelDialog is called on every poll, before the check, so its Close answer
				// is given whenever such a dialog appears during the wait.
				TrainingData.closeModelDialog("Close");
				return preparator.fileView != null && preparator.fileView.isShowing();
			}
		}, 20);
		// Once the File Input window shows, the Start dialog must be gone and the source type
		// recorded as "file".
		assertFalse(start.isShowing());
		assertEquals("file", preparator.dataSourceType);
		ToolsJobsTest.dispose(preparator.fileView);
	}

	/** File ▸ Open MS Excel ▸ Training Data, the Workbook View and the Excel Input dialog make a Data node. */
	@Test
	public void openExcelTrainingMakesDataNode() throws Exception {
		final DataPreparator preparator = TrainingData.start();
		// HSSFWorkbook writes the .xls format, which matches the temp file's suffix.
		org.apache.poi.hssf.usermodel.HSSFWorkbook book = new org.apache.poi.hssf.usermodel.HSSFWorkbook();
		org.apache.poi.ss.usermodel.Sheet sheet = book.createSheet("flowers");
		String[] classes = {"a", "b", "c"};
		org.apache.poi.ss.usermodel.Row header = sheet.createRow(0);
		header.createCell(0).setCellValue("width");
		header.createCell(1).setCellValue("kind");
		// This builds 12 data rows under the header. width is r times 0.5 (0.5 up to 6.0). kind
		// cycles through classes[r % 3], so rows 1, 2 and 3 get b, c and a.
		for (int r = 1; r <= 12; r++) {
			org.apache.poi.ss.usermodel.Row row = sheet.createRow(r);
			row.createCell(0).setCellValue(r * 0.5);
			row.createCell(1).setCellValue(classes[r % 3]);
		}
		File file = File.createTempFile("book", ".xls");
		file.deleteOnExit();
		final WorkbookViewFrame view = openWorkbook(preparator, book, file);
		// flowers is the workbook's only sheet, so it is the one selected.
		assertEquals("flowers", view.selectedSheet);
		// OK is expected to open the Excel Input dialog as view.session.
		TrainingData.press(view.okButton, new TestSupport.Condition() {
			public boolean holds() {
				return view.session != null && view.session.isShowing();
			}
		});
		final ControlPanel input = view.session;
		// The bottom Execute is pressed only after the top one's worker is done and its button is
		// enabled again.
		TrainingData.press(input.topExecuteButton, new TestSupport.Condition() {
			public boolean holds() {
				return input.firstWorker != null && input.firstWorker.isDone() && input.topExecuteButton.isEnabled();
			}
		});
		TrainingData.press(input.bottomExecuteButton, new TestSupport.Condition() {
			public boolean holds() {
				return input.dataSource != null && input.dataSource.isProcessed();
			}
		});
		assertEquals("width", input.settings.getEntries()[0].getName());
		assertTrue(preparator.model.nodes.contains(input.dataSource));
		// The cleaned copy is named after the sheet: t_ + flowers + .tmp.
		assertEquals("t_flowers.tmp", input.settings.getOutputFile().getName());
		ToolsJobsTest.dispose(input);
		ToolsJobsTest.dispose(view);
		file.delete();
	}

	/** Writes the workbook to the file, opens it with File ▸ Open MS Excel ▸ Training Data and returns the Workbook View. */
	static WorkbookViewFrame openWorkbook(final DataPreparator preparator, org.apache.poi.hssf.usermodel.HSSFWorkbook book, File file) throws Exception {
		// The stream is closed before the menu click, so the whole workbook is on disk when the
		// program opens the file.
		java.io.FileOutputStream out = new java.io.FileOutputStream(file);
		book.write(out);
		out.close();
		// This file is what the file chooser opened by the menu item returns.
		TestSupport.chooserAnswer = file;
		// The menu click is queued with invokeLater so the test thread can keep polling while the
		// click's dialogs are open.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				TrainingData.menuItem(preparator, "File", "Open MS Excel", "Training Data").doClick();
			}
		});
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				// Any model dialog that appears is answered with Close on each poll, before the
				// Workbook View is checked.
				TrainingData.closeModelDialog("Close");
				return preparator.excelSession != null && preparator.excelSession.isShowing();
			}
		}, 20);
		return preparator.excelSession;
	}

	/** A workbook whose first sheet is empty still lists its sheets; the next sheet shows its columns, and a boolean column previews as true. */
	@Test
	public void openExcelWithEmptyFirstSheet() throws Exception {
		org.apache.poi.hssf.usermodel.HSSFWorkbook book = new org.apache.poi.hssf.usermodel.HSSFWorkbook();
		// The cover sheet gets no rows at all, so it is the empty first sheet.
		book.createSheet("cover");
		org.apache.poi.ss.usermodel.Sheet sheet = book.createSheet("flowers");
		sheet.createRow(0).createCell(0).setCellValue("fresh");
		// A boolean cell, which the preview is expected to show as the text true.
		sheet.createRow(1).createCell(0).setCellValue(true);
		File file = File.createTempFile("book", ".xls");
		file.deleteOnExit();
		final WorkbookViewFrame view = openWorkbook(TrainingData.start(), book, file);
		final List<javax.swing.JTable> tables = RecordsAndUtilsJobsTest.tables(view.getContentPane());
		// The Workbook View is expected to hold three tables.
		assertEquals(3, tables.size());
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				// Row 1 of the first table picks the second sheet, flowers. Row 0 of the second
				// table picks its only column, fresh.
				tables.get(0).setRowSelectionInterval(1, 1);
				tables.get(1).setRowSelectionInterval(0, 0);
				return null;
			}
		});
		assertEquals("flowers", view.selectedSheet);
		assertEquals("true", view.previewTable.getValueAt(0, 0));
		ToolsJobsTest.dispose(view);
	}

	/** Text that is not a number in the Workbook View's max rows field is shown in its log when a column is selected. */
	@Test
	public void workbookMaxRowsNotANumberIsLogged() throws Exception {
		org.apache.poi.hssf.usermodel.HSSFWorkbook book = new org.apache.poi.hssf.usermodel.HSSFWorkbook();
		org.apache.poi.ss.usermodel.Sheet sheet = book.createSheet("flowers");
		sheet.createRow(0).createCell(0).setCellValue("width");
		sheet.getRow(0).createCell(1).setCellValue("kind");
		sheet.createRow(1).createCell(0).setCellValue(1.5);
		sheet.getRow(1).createCell(1).setCellValue("a");
		File file = File.createTempFile("book", ".xls");
		file.deleteOnExit();
		final WorkbookViewFrame view = openWorkbook(TrainingData.start(), book, file);
		final List<javax.swing.JTable> tables = RecordsAndUtilsJobsTest.tables(view.getContentPane());
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				// The text is set before a column is selected, so the selection is what reads the
				// bad value.
				view.maxRowsField.setText("abc");
				// Row 1 of the second table is the kind column.
				tables.get(1).setRowSelectionInterval(1, 1);
				return null;
			}
		});
		// The label's text doubles as the failure message, so a miss shows what was logged.
		assertTrue(view.log.label.getText(), view.log.label.getText().contains("abc"));
		ToolsJobsTest.dispose(view);
	}

	/** String replacements set with Replace ▸ Strings in the File Input dialog are applied to the cleaned copy; *original* keeps the text around each inner match. */
	@Test
	public void stringReplacementCleansValues() throws Exception {
		final MainFrame frame = TrainingData.openFileInput(TrainingData.irisLikeFile());
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				// Ticking Replace comes before the Strings button is pressed.
				TestSupport.component(frame.getContentPane(), javax.swing.JCheckBox.class, "Replace").doClick();
				TestSupport.component(frame.getContentPane(), JButton.class, "Strings").doClick();
				StringReplacementDialog strings = TestSupport.window(StringReplacementDialog.class);
				// The first pair replaces the whole value setosa with flower, in the dialog's
				// default mode.
				strings.originalStringField.setText("setosa");
				strings.newStringField.setText("flower");
				TestSupport.component(strings.getContentPane(), JButton.class, "Add to List").doClick();
				// In the *original* mode the next pair, i to 1, changes each inner match and keeps
				// the text around it, so virginica becomes v1rg1n1ca.
				TestSupport.component(strings.getContentPane(), javax.swing.JComboBox.class, null).setSelectedItem("*original*");
				strings.originalStringField.setText("i");
				strings.newStringField.setText("1");
				TestSupport.component(strings.getContentPane(), JButton.class, "Add to List").doClick();
				TestSupport.component(strings.getContentPane(), JButton.class, "OK").doClick();
				assertFalse(strings.isShowing());
				return null;
			}
		});
		// execute runs the File Input dialog and returns the processed node whose cleaned copy is
		// read below.
		FlowNode node = TrainingData.execute(frame);
		String text = new String(Files.readAllBytes(node.getInParams().getOutputFile().toPath()), "UTF-8");
		// The \n after each value proves it ended its line, so a match is not just part of a
		// longer value.
		assertTrue(text, text.contains(",flower\n"));
		assertFalse(text.contains("setosa"));
		assertTrue(text, text.contains(",v1rg1n1ca\n"));
	}

	/** A row's Format button in the Date Format dialog sets the date settings of that row's attribute only, and Execute splits it. */
	@Test
	public void dateFormatButtonSplitsItsOwnRow() throws Exception {
		// Writes a header and 10 rows. For i = 1 the row is 21,2024-01-11,no, since 1 is odd.
		String[] lines = new String[11];
		lines[0] = "age,when,buys";
		for (int i = 1; i < lines.length; i++) lines[i] = (20 + i) + ",2024-01-" + (10 + i) + "," + (i % 2 == 0 ? "yes" : "no");
		final MainFrame frame = TrainingData.openFileInput(TestSupport.writeFile("dates", ".csv", lines));
		final DateFormatDialog dates = openDateFormat(frame);
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The model row is turned into its view row, and column 2 holds that row's Format
				// button. The press is queued with invokeLater because the Format dialog it opens
				// may block.
				java.awt.Rectangle cell = dates.table.getCellRect(dates.table.convertRowIndexToView(1), 2, true);
				dates.table.dispatchEvent(new MouseEvent(dates.table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
						cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
			}
		});
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				// The poll returns false until the Format dialog shows, then fills it in, presses
				// OK and returns true.
				MainDialog format = TestSupport.window(MainDialog.class);
				if (format == null) return false;
				// YYYY/MM/DD with the separator "-" matches values such as 2024-01-11.
				format.dateFormatBox.setSelectedItem("YYYY/MM/DD");
				format.dateSeparatorBox.setSelectedItem("-");
				format.ageBox.doClick();
				TestSupport.component(format.getContentPane(), JButton.class, "OK").doClick();
				return true;
			}
		}, 20);
		// Only attribute 1, the when column, may get a filter. The age and buys columns stay
		// without one.
		assertNull(dates.attributes[0].getFilter());
		assertNotNull(dates.attributes[1].getFilter());
		assertNull(dates.attributes[2].getFilter());
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				// Execute in the Date Format dialog applies the settings before the main window's
				// own Execute runs.
				TestSupport.component(dates.getContentPane(), JButton.class, "Execute").doClick();
				return null;
			}
		});
		FlowNode node = TrainingData.execute(frame);
		List<String> out = Files.readAllLines(node.getInParams().getOutputFile().toPath());
		assertEquals("age,when_Day,when_Month,when_Year,buys", out.get(0));
		// Row 21,2024-01-11,no splits into day 11, month 01 and year 2024, in that order.
		assertEquals("21,11,01,2024,no", out.get(1));
	}

	/** With the Date Format table sorted by Attribute Name, two date rows set through their Format buttons split each row in file order. */
	@Test
	public void sortedDateFormatTableSplitsTwoDateRows() throws Exception {
		final MainFrame frame = TrainingData.openFileInput(TestSupport.writeFile("twodates", ".csv",
				"id,when,born,amount", "1,2024-01-15,03/07/1980,10.5", "2,2024-01-16,04/07/1980,11.5"));
		final DateFormatDialog dates = openDateFormat(frame);
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				javax.swing.table.JTableHeader header = dates.table.getTableHeader();
				// Header column 1 is Attribute Name. Clicking it sorts the rows alphabetically as
				// amount, born, id and when, so view row 0 is model row 3.
				java.awt.Rectangle r = header.getHeaderRect(1);
				header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
						r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
				assertEquals(3, dates.table.convertRowIndexToModel(0));
				return null;
			}
		});
		// Rows are given as model indexes, so the sort does not change which attribute each call
		// formats.
		formatRow(dates, 1, "YYYY/MM/DD", "-");
		formatRow(dates, 2, "DD/MM/YYYY", "/");
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				TestSupport.component(dates.getContentPane(), JButton.class, "Execute").doClick();
				return null;
			}
		});
		FlowNode node = TrainingData.execute(frame);
		List<String> out = Files.readAllLines(node.getInParams().getOutputFile().toPath());
		// The split columns stay in file order (when before born) even though the table is sorted.
		assertEquals("id,when_Day,when_Month,when_Year,born_Day,born_Month,born_Year,amount", out.get(0));
		assertEquals("1,15,01,2024,03,07,1980,10.5", out.get(1));
		assertEquals(3, out.size());
	}

	/** The YYMMDD layout gives a two-digit year the century near today, so 990115 is a day of 1999. */
	@Test
	public void yymmddDateTakesItsCentury() throws Exception {
		final MainFrame frame = TrainingData.openFileInput(TestSupport.writeFile("yymmdd", ".csv", "id,when", "1,990115", "2,990116"));
		final DateFormatDialog dates = openDateFormat(frame);
		// The value has no separator, but the dialog is still given "/".
		formatRow(dates, 1, "YYMMDD", "/");
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				TestSupport.component(dates.getContentPane(), JButton.class, "Execute").doClick();
				return null;
			}
		});
		List<String> out = Files.readAllLines(TrainingData.execute(frame).getInParams().getOutputFile().toPath());
		assertEquals("id,when_Day,when_Month,when_Year", out.get(0));
		// 990115 splits into day 15, month 01 and year 99, which is placed in 1999.
		assertEquals("1,15,01,1999", out.get(1));
	}

	/** Ticks Transform Date in the main window, presses Date Format and returns the Date Format dialog. */
	private static DateFormatDialog openDateFormat(final MainFrame frame) throws Exception {
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				// Transform Date is ticked before Date Format is pressed.
				TestSupport.component(frame.getContentPane(), javax.swing.JCheckBox.class, "Transform Date").doClick();
				TestSupport.component(frame.getContentPane(), JButton.class, "Date Format").doClick();
				return null;
			}
		});
		// The dialog is awaited before it is returned, so callers never get null while it is still
		// opening.
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return TestSupport.window(DateFormatDialog.class) != null;
			}
		}, 20);
		return TestSupport.window(DateFormatDialog.class);
	}

	/** Presses the Format button of the model row in the Date Format dialog and sets Day, Month and Year from the format and separator. */
	private static void formatRow(final DateFormatDialog dates, final int modelRow, final String format, final String separator) throws Exception {
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Maps the model row to its current view row, so this works on a sorted table, and
				// presses that row's Format cell in column 2.
				java.awt.Rectangle cell = dates.table.getCellRect(dates.table.convertRowIndexToView(modelRow), 2, true);
				dates.table.dispatchEvent(new MouseEvent(dates.table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
						cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
			}
		});
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				MainDialog dialog = TestSupport.window(MainDialog.class);
				// Waiting for a dialog whose columnIndex equals this model row means a dialog for
				// another row is never filled in.
				if (dialog == null || dialog.columnIndex != modelRow) return false;
				dialog.dateFormatBox.setSelectedItem(format);
				dialog.dateSeparatorBox.setSelectedItem(separator);
				dialog.ageBox.doClick();
				TestSupport.component(dialog.getContentPane(), JButton.class, "OK").doClick();
				return true;
			}
		}, 20);
	}

	/** The + and - buttons on the menu bar change the font size shown in the field and in the open main window. */
	@Test
	public void fontSizeButtons() throws Exception {
		final DataPreparator preparator = TrainingData.start();
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				// The menu bar's text field shows the current font size as a number.
				JTextField field = TestSupport.component(preparator.getJMenuBar(), JTextField.class, null);
				int size = Integer.parseInt(field.getText());
				int treeSize = preparator.navTree.getFont().getSize();
				// + must raise the field, the UIManager Label.font and the open window's tree font
				// by 1 each.
				TestSupport.component(preparator.getJMenuBar(), JButton.class, "<html><b>+</b></html>").doClick();
				assertEquals(size + 1, Integer.parseInt(field.getText()));
				assertEquals(size + 1, javax.swing.UIManager.getFont("Label.font").getSize());
				assertEquals("the open main window's tree", treeSize + 1, preparator.navTree.getFont().getSize());
				// - must bring the field back to the starting size.
				TestSupport.component(preparator.getJMenuBar(), JButton.class, "<html><b>-</b></html>").doClick();
				assertEquals(size, Integer.parseInt(field.getText()));
				return null;
			}
		});
	}

	/** Collect Garbage, print preview, save as image, Save Model and Close on the model bar. */
	@Test
	public void modelBarButtons() throws Exception {
		TrainingData.loadTextFile(TrainingData.irisLikeFile());
		final DataPreparator preparator = TestSupport.preparator();
		// A Sample node is dropped so the model holds a node when the bar buttons run.
		drop(preparator, "Sample", new Point(300, 250));
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				javax.swing.JProgressBar heapBar = TestSupport.component(preparator.desktop, javax.swing.JProgressBar.class, null);
				// The bar is set to 0 first, so a value above 0 afterwards shows Collect Garbage
				// refreshed it.
				heapBar.setValue(0);
				TestSupport.component(preparator.desktop, JButton.class, "Collect Garbage").doClick();
				assertTrue(heapBar.getValue() > 0);
				// The button with a ShowDialogAction2 listener is expected to open the print
				// preview.
				barButton(preparator, ShowDialogAction2.class).doClick();
				return null;
			}
		});
		PrintPreviewDialog preview = TestSupport.window(PrintPreviewDialog.class);
		assertNotNull(preview);
		ToolsJobsTest.dispose(preview);

		// The temp file is deleted at once, leaving a unique name with no file behind it.
		// File.length returns 0 until the save writes the image.
		final File image = File.createTempFile("model", ".png");
		image.delete();
		image.deleteOnExit();
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				// The button with a ChartOpenListener is expected to open the Save Image dialog.
				barButton(preparator, ChartOpenListener.class).doClick();
				return null;
			}
		});
		final SaveImageDialog dialog = TestSupport.window(SaveImageDialog.class);
		TestSupport.chooserAnswer = image;
		// Save is queued with invokeLater because it opens a chooser, which answers with the image
		// path set just above.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				TestSupport.component(dialog.getContentPane(), JButton.class, "Save").doClick();
			}
		});
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return image.length() > 0;
			}
		}, 20);
		ToolsJobsTest.dispose(dialog);
		image.delete();

		File input = preparator.getDataset().getInputFile();
		// The model is saved next to the input file, under the input's name without its extension
		// plus MODEL_EXTENSION.
		File modelFile = new File(input.getParent(), DataUtils.removeExtension(input.getName()) + DataUtils.MODEL_EXTENSION);
		modelFile.deleteOnExit();
		clickAndAnswer(preparator, "Save Model", SaveCancelPanel.class, "Save");
		assertTrue(modelFile.length() > 0);
		// Reading the first object back checks that the saved file holds a serialized NodeTree.
		java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.FileInputStream(modelFile));
		assertTrue(in.readObject() instanceof NodeTree);
		in.close();
		modelFile.delete();

		// Close on the bar, answered with Close in its dialog, must drop the model.
		clickAndAnswer(preparator, "Close", DataPreparatorButtons.class, "Close");
		assertNull(preparator.model);
	}

	/** File ▸ Exit asks to save the model first, then "Really Exit?"; No keeps the program running. */
	@Test
	public void exitAsksBeforeClosing() throws Exception {
		TrainingData.loadTextFile(TrainingData.irisLikeFile());
		final DataPreparator preparator = TestSupport.preparator();
		// No is given to the Really Exit? prompt. The finally block restores YES_OPTION so later
		// tests get the usual answer.
		TestSupport.answer = JOptionPane.NO_OPTION;
		try {
			// Messages are cleared under the list's lock, so a "Really Exit?" left by an earlier
			// test cannot end the wait too soon.
			synchronized (TestSupport.messages) {
				TestSupport.messages.clear();
			}
			javax.swing.SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					TrainingData.menuItem(preparator, "File", "Exit").doClick();
				}
			});
			TestSupport.waitFor(new TestSupport.Condition() {
				public boolean holds() {
					// The save-the-model prompt that comes first is answered with Close on each
					// poll.
					TrainingData.closeModelDialog("Close");
					return TestSupport.messages.contains("Really Exit?");
				}
			}, 20);
		} finally {
			TestSupport.answer = JOptionPane.YES_OPTION;
		}
		// The model is closed by the first answer, yet the window stays because Really Exit? was
		// answered No.
		assertNull(preparator.model);
		assertTrue(preparator.isShowing());
	}

	/** The window's close box asks to save the model first, as File ▸ Exit does; Cancel keeps the program and its model. */
	@Test
	public void closeBoxAsksToSaveTheModel() throws Exception {
		TrainingData.loadTextFile(TrainingData.irisLikeFile());
		final DataPreparator preparator = TestSupport.preparator();
		TestSupport.answer = JOptionPane.NO_OPTION;
		try {
			javax.swing.SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// A WINDOW_CLOSING event acts like a click on the window's close box.
					preparator.dispatchEvent(new java.awt.event.WindowEvent(preparator, java.awt.event.WindowEvent.WINDOW_CLOSING));
				}
			});
			TestSupport.waitFor(new TestSupport.Condition() {
				public boolean holds() {
					// The wait ends as soon as closeModelDialog reports it answered a dialog with
					// Cancel.
					return TrainingData.closeModelDialog("Cancel");
				}
			}, 20);
		} finally {
			TestSupport.answer = JOptionPane.YES_OPTION;
		}
		// Cancel must leave both the model and the window in place.
		assertNotNull(preparator.model);
		assertTrue(preparator.isShowing());
	}

	/** The file viewer behind every View button: first, next, last, go-to-line and previous page over a 250-line file. */
	@Test
	public void fileViewerPagesThroughALongFile() throws Exception {
		// Lines read line1 to line250, so the viewer's 100-line pages are 1-100, 101-200 and
		// 201-250.
		String[] lines = new String[250];
		for (int i = 0; i < lines.length; i++) lines[i] = "line" + (i + 1);
		final File file = TestSupport.writeFile("view", ".txt", lines);
		final FileViewerFrame viewer = TestSupport.onEdt(new Callable<FileViewerFrame>() {
			public FileViewerFrame call() throws Exception {
				return new FileViewerFrame(file);
			}
		});
		try {
			page(viewer, null, "1-100");
			page(viewer, viewer.nextButton, "101-200");
			page(viewer, viewer.lastButton, "201-250");
			page(viewer, viewer.firstButton, "1-100");
			TestSupport.onEdt(new Callable<Void>() {
				public Void call() {
					viewer.lineSpinner.setValue(Long.valueOf(150));
					return null;
				}
			});
			page(viewer, viewer.gotoButton, "101-200");
			page(viewer, viewer.prevButton, "1-100");
			page(viewer, viewer.lastButton, "201-250");
		} finally {
			// The viewer is closed in finally so a failed step does not leave it open.
			TestSupport.onEdt(new Callable<Void>() {
				public Void call() {
					viewer.closeViewer();
					return null;
				}
			});
		}
	}

	/** Presses the viewer's button (none: the page shown now) and waits for the page of the lines "from-to", its first line on top. */
	static void page(final FileViewerFrame viewer, final JButton button, final String range) throws Exception {
		TestSupport.Condition shown = new TestSupport.Condition() {
			public boolean holds() {
				String text = TestSupport.component(viewer.getContentPane(), javax.swing.JTextArea.class, null).getText();
				// For "101-200" the range must match the from and to fields, and the text must
				// start with line101\n and end with line200\n. An enabled Last button is also
				// required.
				return range.equals(viewer.fromField.getText() + "-" + viewer.toField.getText()) && viewer.lastButton.isEnabled()
						&& text.startsWith("line" + range.split("-")[0] + "\n") && text.endsWith("line" + range.split("-")[1] + "\n");
			}
		};
		// With no button, this only waits for the page already being shown.
		if (button == null) TestSupport.waitFor(shown, 20);
		else TrainingData.press(button, shown);
	}

	/** The model bar button whose listener is of the given type. */
	static JButton barButton(DataPreparator preparator, Class<?> listener) {
		// Gathers every button under the desktop and returns the first one with a listener of the
		// given type, or null if none has one.
		java.util.List<JButton> buttons = new java.util.ArrayList<JButton>();
		collect(preparator.desktop, buttons);
		for (JButton b : buttons) {
			for (java.awt.event.ActionListener l : b.getActionListeners()) {
				if (listener.isInstance(l)) return b;
			}
		}
		return null;
	}

	/**
	 * A JButton is itself a Container, so the walk continues inside buttons as well.
	 */
	private static void collect(java.awt.Container c, java.util.List<JButton> buttons) {
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof JButton) buttons.add((JButton) child);
			if (child instanceof java.awt.Container) collect((java.awt.Container) child, buttons);
		}
	}

	/** Clicks the model bar button, then the given button of the modal dialog it opens, and waits for the dialog to go. */
	static void clickAndAnswer(final DataPreparator preparator, final String button, final Class<? extends javax.swing.JDialog> type, final String answer) throws Exception {
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				// Opens the dialog by clicking the named button on the desktop.
				TestSupport.component(preparator.desktop, JButton.class, button).doClick();
				return null;
			}
		});
		// The first wait presses the answer button once the dialog appears. The second wait holds
		// until the dialog is gone, so the caller sees the effect of the answer.
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				javax.swing.JDialog d = TestSupport.window(type);
				if (d != null) TestSupport.component(d.getContentPane(), JButton.class, answer).doClick();
				return d != null;
			}
		}, 20);
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return TestSupport.window(type) == null;
			}
		}, 20);
	}

	/** Drops the tree's own export of the label onto the model at the point, as a drag from the tree does, and returns the new node. */
	static FlowNode drop(final DataPreparator preparator, final String label, final Point point) throws Exception {
		Transferable data = TestSupport.onEdt(new Callable<Transferable>() {
			public Transferable call() throws Exception {
				// Walks the tree depth first and selects each node whose label matches. Each
				// selection replaces the last, so the last match in that order stays selected.
				DefaultMutableTreeNode root = (DefaultMutableTreeNode) preparator.navTree.getModel().getRoot();
				for (java.util.Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
					DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
					if (label.equals(n.getUserObject())) preparator.navTree.setSelectionPath(new TreePath(n.getPath()));
				}
				// A private Clipboard keeps the system clipboard untouched. Exporting with COPY
				// yields the same Transferable the tree hands to a drag.
				Clipboard clipboard = new Clipboard("drag");
				preparator.navTree.getTransferHandler().exportToClipboard(preparator.navTree, clipboard, TransferHandler.COPY);
				return clipboard.getContents(null);
			}
		});
		FlowNode node = drop(preparator, data, point);
		// The label is the failure message if nothing was added.
		assertNotNull(label, node);
		return node;
	}

	/** Drops the data onto the model at the point through its drop target; returns the node added, or null. */
	static FlowNode drop(final DataPreparator preparator, final Transferable data, final Point point) throws Exception {
		return TestSupport.onEdt(new Callable<FlowNode>() {
			public FlowNode call() throws Exception {
				// The node count before the drop tells whether the drop added a node.
				int before = preparator.model.nodes.size();
				// The event's overrides answer from data directly, since no native drag is under
				// way for the drop context to read from. acceptDrag and rejectDrag do nothing for
				// the same reason.
				preparator.model.getDropTarget().dragEnter(new DropTargetDragEvent(preparator.model.getDropTarget().getDropTargetContext(),
						point, DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE) {
					public Transferable getTransferable() {
						return data;
					}
					public DataFlavor[] getCurrentDataFlavors() {
						return data.getTransferDataFlavors();
					}
					public boolean isDataFlavorSupported(DataFlavor flavor) {
						return data.isDataFlavorSupported(flavor);
					}
					public void acceptDrag(int action) {
					}
					public void rejectDrag() {
					}
				});
				// The drop event is built the same way. acceptDrop, rejectDrop and dropComplete
				// are empty because there is no drag session to report to.
				preparator.model.getDropTarget().drop(new DropTargetDropEvent(preparator.model.getDropTarget().getDropTargetContext(),
						point, DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE) {
					public Transferable getTransferable() {
						return data;
					}
					public DataFlavor[] getCurrentDataFlavors() {
						return data.getTransferDataFlavors();
					}
					public boolean isDataFlavorSupported(DataFlavor flavor) {
						return data.isDataFlavorSupported(flavor);
					}
					public void acceptDrop(int action) {
					}
					public void rejectDrop() {
					}
					public void dropComplete(boolean success) {
					}
				});
				// A new node is taken to be appended at index before. An unchanged count gives
				// null.
				return preparator.model.nodes.size() == before ? null : (FlowNode) preparator.model.nodes.get(before);
			}
		});
	}
}
