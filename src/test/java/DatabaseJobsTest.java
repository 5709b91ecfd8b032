import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Open Database (training and test data) and the OUTPUT Database node, against
 * a PostgreSQL server. The connection is read from -Ddb.url, -Ddb.user, -Ddb.password or
 * DATAPREP_DB_URL, DATAPREP_DB_USER, DATAPREP_DB_PASSWORD; the tests are skipped when no server
 * answers there.
 */
public class DatabaseJobsTest {

	static final String URL = setting("db.url", "DATAPREP_DB_URL", "jdbc:postgresql://localhost:5432/dataprep");
	static final String USER = setting("db.user", "DATAPREP_DB_USER", "dataprep");
	static final String PASSWORD = setting("db.password", "DATAPREP_DB_PASSWORD", "dataprep");
	static final String TABLE = "dbjobs_iris";
	/** A test table with the five columns of TrainingData.irisLikeFile. */
	static final String FIVE_COLUMNS = "dbjobs_test";

	private static String setting(String property, String variable, String fallback) {
		String value = System.getProperty(property);
		if (value == null) value = System.getenv(variable);
		return value == null ? fallback : value;
	}

	static Connection connect() throws SQLException {
		return DriverManager.getConnection(URL, USER, PASSWORD);
	}

	/** Skips the tests when no server answers (any other failure, a missing driver or a refused login, fails them); otherwise fills the source table with 9 rows. */
	@BeforeClass
	public static void createSourceTable() throws Exception {
		Connection c;
		try {
			c = connect();
		} catch (SQLException e) {
			if (!(e.getCause() instanceof java.net.ConnectException || e.getCause() instanceof java.net.SocketTimeoutException)) throw e;
			Assume.assumeNoException("no database server at " + URL, e);
			return;
		}
		try {
			Statement s = c.createStatement();
			s.executeUpdate("DROP TABLE IF EXISTS " + TABLE);
			s.executeUpdate("CREATE TABLE " + TABLE + " (sepallength DOUBLE PRECISION, petallength DOUBLE PRECISION, kind VARCHAR(20))");
			s.close();
			PreparedStatement insert = c.prepareStatement("INSERT INTO " + TABLE + " VALUES (?, ?, ?)");
			String[] kinds = {"setosa", "versicolor", "virginica"};
			for (int i = 0; i < 9; i++) {
				insert.setDouble(1, 4.5 + i % 3 + i * 0.1);
				insert.setDouble(2, 1.4 + (i % 3) * 2);
				insert.setString(3, kinds[i % 3]);
				insert.executeUpdate();
			}
			insert.close();
			s = c.createStatement();
			s.executeUpdate("DROP TABLE IF EXISTS " + FIVE_COLUMNS);
			s.executeUpdate("CREATE TABLE " + FIVE_COLUMNS + " (sepallength DOUBLE PRECISION, sepalwidth DOUBLE PRECISION, petallength DOUBLE PRECISION, petalwidth DOUBLE PRECISION, class VARCHAR(20))");
			s.close();
			insert = c.prepareStatement("INSERT INTO " + FIVE_COLUMNS + " VALUES (?, ?, ?, ?, ?)");
			for (int i = 0; i < 3; i++) {
				insert.setDouble(1, 5.0 + i);
				insert.setDouble(2, 3.1);
				insert.setDouble(3, 1.4 + i * 2);
				insert.setDouble(4, 0.2 + i * 0.8);
				insert.setString(5, kinds[i]);
				insert.executeUpdate();
			}
			insert.close();
		} finally {
			c.close();
		}
	}

	/** Clicks the menu item later on the event thread, since it opens a modal dialog. */
	static void clickLater(final String... path) throws Exception {
		final DataPreparator preparator = TestSupport.preparator();
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (preparator.waitDialog == null) preparator.showWaitDialog();
				TrainingData.menuItem(preparator, path).doClick();
			}
		});
	}

	/**
	 * Opens File ▸ Open Database ▸ the item and returns the connection dialog; a model left on the
	 * desktop brings up the save prompt first, which is answered with Close (drop the model).
	 */
	static DatabaseConnectionDialog openDatabase(String item) throws Exception {
		clickLater("File", "Open Database", item);
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				ModelSaveDialog prompt = TestSupport.window(ModelSaveDialog.class);
				if (prompt != null) TestSupport.component(prompt.getContentPane(), JButton.class, "Close").doClick();
				return TestSupport.window(DatabaseConnectionDialog.class) != null;
			}
		}, 30);
		return TestSupport.window(DatabaseConnectionDialog.class);
	}

	/** Fills the Other tab of the showing connection dialog with the test server and presses Connect. */
	static void connectDialog(final DatabaseConnectionDialog2 dialog) throws Exception {
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				dialog.tabbedPane.setSelectedIndex(1);
				dialog.driverCombo.setSelectedItem("org.postgresql.Driver");
				dialog.urlCombo.setSelectedItem(URL);
				dialog.userNameField.setText(USER);
				dialog.passwordField.setText(PASSWORD);
				TestSupport.component(dialog.getContentPane(), JButton.class, "Connect").doClick();
				return null;
			}
		});
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return dialog.isConnected();
			}
		}, 20);
	}

	/** Waits for the showing window of the type. */
	static <T extends java.awt.Window> T showing(final Class<T> type) throws Exception {
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return TestSupport.window(type) != null;
			}
		}, 30);
		return TestSupport.window(type);
	}

	/** Presses the button with the text in the window, on the event thread. */
	static void press(final java.awt.Window w, final String text) throws Exception {
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				JButton b = TestSupport.component(((javax.swing.RootPaneContainer) w).getContentPane(), JButton.class, text);
				assertNotNull("no button " + text, b);
				b.doClick();
				return null;
			}
		});
	}

	/**
	 * File ▸ Open Database ▸ Training Data, connect, Open, pick the table in Database View,
	 * OK, Execute on both tabs of Database Input and OK make a processed Data node whose file
	 * holds the table's rows.
	 */
	@Test
	public void openTrainingDatabaseMakesDataNode() throws Exception {
		final DataPreparator preparator = TestSupport.preparator();
		DatabaseConnectionDialog dialog = openDatabase("Training Data");
		connectDialog(dialog);
		press(dialog, "Open");
		final DatabaseViewFrame view = showing(DatabaseViewFrame.class);
		selectTable(view);
		press(view, "   OK   ");
		final DatabaseInputDialog input = showing(DatabaseInputDialog.class);
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				input.executeButton.doClick();
				return null;
			}
		});
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return input.firstWorker != null && input.firstWorker.isDone() && input.executeButton.isEnabled();
			}
		}, 30);
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				input.executeButtonAttributes.doClick();
				return null;
			}
		});
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return input.secondWorker != null && input.secondWorker.isDone() && input.executeButtonAttributes.isEnabled();
			}
		}, 30);
		FlowNode node = TestSupport.onEdt(new Callable<FlowNode>() {
			public FlowNode call() {
				input.okButton.doClick();
				for (Object n : preparator.model.nodes) {
					if ("Data".equals(((FlowNode) n).getTitle())) return (FlowNode) n;
				}
				return null;
			}
		});
		assertNotNull("no Data node; messages " + TestSupport.messages, node);
		assertTrue(node.isProcessed());
		List<String> lines = Files.readAllLines(input.dataFile.toPath(), StandardCharsets.UTF_8);
		assertEquals("t_" + TABLE + ".tmp", input.dataFile.getName());
		assertEquals(10, lines.size());
		assertEquals("sepallength\tpetallength\tkind", lines.get(0));
		assertEquals("6.7\t5.4\tvirginica", lines.get(3));
		disposeAll();
	}

	/** Selects the row of the source table in the frame's table list. */
	static void selectTable(final DatabaseViewFrame view) throws Exception {
		selectTable(view, TABLE);
	}

	/** Selects the row of the named table in the frame's table list. */
	static void selectTable(final DatabaseViewFrame view, final String table) throws Exception {
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				JTable tables = view.tablesTable;
				for (int r = 0; r < tables.getRowCount(); r++) {
					if (table.equals(tables.getValueAt(r, 0))) tables.setRowSelectionInterval(r, r);
				}
				return null;
			}
		});
		assertEquals(table, view.selectedTable);
	}

	/** Disposes the database windows the job left open. */
	static void disposeAll() throws Exception {
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				for (java.awt.Window w : java.awt.Window.getWindows()) {
					if (w instanceof DatabaseViewFrame || w instanceof DatabaseConnectionDialog2 || w instanceof DatabaseInputDialog) w.dispose();
				}
				return null;
			}
		});
	}

	/**
	 * File ▸ Open Database ▸ Test/Execution Data connects and shows the Test/Execution
	 * Database View with the server's tables; OK asks for a model file that exists before it loads.
	 */
	@Test
	public void openTestDatabaseShowsTablesAndWantsModel() throws Exception {
		DatabaseConnectionDialog dialog = openDatabase("Test/Execution Data");
		connectDialog(dialog);
		press(dialog, "Open");
		final TestDatabaseViewFrame view = showing(TestDatabaseViewFrame.class);
		assertEquals("Test/Execution Database View", view.getTitle());
		selectTable(view);
		press(view, "   OK   ");
		assertEquals("Invalid model file name.", view.messageLabel.label.getText());
		final File missing = new File(System.getProperty("java.io.tmpdir"), "dbjobs-missing.mdl");
		missing.delete();
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				view.modelPathField.setText(missing.getPath());
				return null;
			}
		});
		press(view, "   OK   ");
		assertEquals("Model file does not exist.", view.messageLabel.label.getText());
		disposeAll();
	}

	/** Sends a press and a release of the left button at the two points of the model panel; the release goes later. */
	static void drag(final GraphPanel panel, final int x1, final int y1, final int x2, final int y2) throws Exception {
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				panel.dispatchEvent(new java.awt.event.MouseEvent(panel, java.awt.event.MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x1, y1, 1, false, java.awt.event.MouseEvent.BUTTON1));
				return null;
			}
		});
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				panel.dispatchEvent(new java.awt.event.MouseEvent(panel, java.awt.event.MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, x2, y2, 1, false, java.awt.event.MouseEvent.BUTTON1));
			}
		});
	}

	/** A point in the body of the node, below its header. */
	static java.awt.Point body(FlowNode node) {
		return new java.awt.Point(node.getPosX() + node.getWidth() / 2, node.getPosY() + (node.getHeight() + node.getHeaderHeight() + node.getHeaderPadding()) / 2 + 2);
	}

	/**
	 * A Database node dropped on the model and linked to the Data node opens Save to
	 * Database; Connect and Save write the node's 30 rows into a new table.
	 */
	@Test
	public void outputDatabaseNodeWritesTable() throws Exception {
		FlowNode output = databaseNodeOnTrainingFile();
		java.awt.Point to = body(output);
		drag(TestSupport.preparator().model, to.x, to.y, to.x, to.y);
		final TableBuildTask dialog = showing(TableBuildTask.class);
		connectDialog(dialog);
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				dialog.suggestionCombo.setSelectedItem("dbjobs_out");
				return null;
			}
		});
		TestSupport.answer = javax.swing.JOptionPane.YES_OPTION;
		press(dialog, "Save");
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return dialog.importWorker != null && dialog.importWorker.isDone() && dialog.browseButton.isEnabled();
			}
		}, 30);
		assertEquals("Done", dialog.statusLabel.getText().trim());
		Connection c = connect();
		try {
			Statement s = c.createStatement();
			java.sql.ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM dbjobs_out");
			rs.next();
			assertEquals(30, rs.getInt(1));
			s.close();
		} finally {
			c.close();
		}
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				dialog.dispose();
				return null;
			}
		});
	}

	/** Loads the iris-like training file and links a Database node dropped on the model to its Data node. */
	static FlowNode databaseNodeOnTrainingFile() throws Exception {
		final FlowNode data = TrainingData.loadTextFile(TrainingData.irisLikeFile());
		final DataPreparator preparator = TestSupport.preparator();
		final GraphPanel panel = preparator.model;
		final FlowNode output = TestSupport.onEdt(new Callable<FlowNode>() {
			public FlowNode call() {
				panel.addBox(new java.awt.Point(data.getPosX() + 250, data.getPosY()), preparator.mapLabelToKey("Database"), null, true);
				return (FlowNode) panel.nodes.get(panel.nodes.size() - 1);
			}
		});
		java.awt.Point from = body(data);
		java.awt.Point to = body(output);
		drag(panel, from.x, from.y, to.x, to.y);
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return data.getChildren() != null && data.getChildren().contains(output) && output.getChainedNode() == data;
			}
		}, 10);
		return output;
	}

	/**
	 * End to end: the saved Select Rows model (class = setosa) opened with File ▸ Open
	 * Database ▸ Test/Execution Data on the five-column table; the leaf's Properties icon names a
	 * result table (Save to Database) and Execute writes the setosa row into it.
	 */
	@Test(timeout = 60000)
	public void savedModelReplaysOnDatabaseTable() throws Exception {
		Connection c = connect();
		c.createStatement().executeUpdate("DROP TABLE IF EXISTS dbjobs_result");
		final DatabaseSaveDialog save = replayIntoTable("dbjobs_result");
		final ModelTreeFrame tree = showing(ModelTreeFrame.class);
		TestSupport.onEdt(() -> { tree.executeButton.doClick(); return null; });
		TestSupport.waitFor(() -> tree.closeButton.isEnabled() && "Done".equals(tree.toolbar.getText().trim()), 30);
		java.sql.ResultSet rs = c.createStatement().executeQuery("SELECT * FROM dbjobs_result");
		assertTrue(rs.next());
		assertEquals("setosa", rs.getString(5));
		assertEquals(5.0, Double.parseDouble(rs.getString(1)), 1e-9);
		assertTrue(!rs.next());
		c.close();
		TestSupport.onEdt(() -> { save.dispose(); tree.dispose(); return null; });
		disposeAll();
	}

	/**
	 * Opens the saved Select Rows model (class = setosa) with File ▸ Open Database ▸ Test/Execution
	 * Data on the five-column table and names the table as the leaf's result table with its
	 * Properties icon (Save to Database); returns that dialog, hidden by its OK.
	 */
	static DatabaseSaveDialog replayIntoTable(final String table) throws Exception {
		final File model = OutputAndReplayJobsTest.savedSelectionModel(Files.createTempDirectory("dbmodel").toFile());
		DatabaseConnectionDialog dialog = openDatabase("Test/Execution Data");
		connectDialog(dialog);
		press(dialog, "Open");
		final TestDatabaseViewFrame view = showing(TestDatabaseViewFrame.class);
		selectTable(view, FIVE_COLUMNS);
		TestSupport.onEdt(() -> { view.modelPathField.setText(model.getPath()); return null; });
		press(view, "   OK   ");
		final ModelTreeFrame tree = showing(ModelTreeFrame.class);
		final int lowerRow = ((DiagramNode) tree.modelTree.nodes.get(0)).getNodeY() / 2 + 2;
		javax.swing.SwingUtilities.invokeLater(() -> OutputAndReplayJobsTest.clickLeafIcon(tree, 4, lowerRow));
		final DatabaseSaveDialog save = showing(DatabaseSaveDialog.class);
		connectDialog(save);
		TestSupport.onEdt(() -> { save.suggestionCombo.setSelectedItem(table); return null; });
		press(save, "  OK  ");
		assertTrue(save.messages.label.getText(), !save.isVisible());
		return save;
	}

	/** A row the result table refuses stops the replay with its count so far instead of reporting Done. */
	@Test(timeout = 60000)
	public void replayStopsWhenResultTableRefusesRow() throws Exception {
		Connection c = connect();
		c.createStatement().executeUpdate("DROP TABLE IF EXISTS dbjobs_refused");
		final DatabaseSaveDialog save = replayIntoTable("dbjobs_refused");
		final ModelTreeFrame tree = showing(ModelTreeFrame.class);
		c.createStatement().executeUpdate("ALTER TABLE dbjobs_refused ADD CHECK (false)");
		c.close();
		TestSupport.onEdt(() -> { tree.executeButton.doClick(); return null; });
		TestSupport.waitFor(() -> !tree.toolbar.getText().contains("Processing"), 30);
		assertEquals("Stopped. Num cases processed = 0", tree.toolbar.getText().trim());
		TestSupport.onEdt(() -> { save.dispose(); tree.dispose(); return null; });
		disposeAll();
	}

	/** A table with the five columns of TrainingData.irisLikeFile whose setosa row lacks a number and whose other row lacks its class. */
	static final String NULLS = "dbjobs_nulls";

	/** Makes the NULLS table anew. */
	static void nullsTable() throws Exception {
		Connection c = connect();
		c.createStatement().executeUpdate("DROP TABLE IF EXISTS " + NULLS);
		c.createStatement().executeUpdate("CREATE TABLE " + NULLS + " (sepallength DOUBLE PRECISION, sepalwidth DOUBLE PRECISION, petallength DOUBLE PRECISION, petalwidth DOUBLE PRECISION, class VARCHAR(20))");
		PreparedStatement insert = c.prepareStatement("INSERT INTO " + NULLS + " VALUES (?, ?, ?, ?, ?)");
		Object[][] rows = {{5.0, null, 1.5, 0.2, "setosa"}, {6.0, 3.0, 3.4, 1.0, null}};
		for (Object[] row : rows) {
			for (int i = 0; i < 5; i++) insert.setObject(i + 1, row[i], i < 4 ? java.sql.Types.DOUBLE : java.sql.Types.VARCHAR);
			insert.executeUpdate();
		}
		c.close();
	}

	/** With a NULL number: the saved Select Rows model replayed on the NULLS table keeps the setosa row, its NULL read as missing. */
	@Test(timeout = 60000)
	public void replayKeepsRowWithNullNumber() throws Exception {
		final File dir = Files.createTempDirectory("dbnulls").toFile();
		final File model = OutputAndReplayJobsTest.savedSelectionModel(dir);
		nullsTable();
		DatabaseConnectionDialog dialog = openDatabase("Test/Execution Data");
		connectDialog(dialog);
		press(dialog, "Open");
		final TestDatabaseViewFrame view = showing(TestDatabaseViewFrame.class);
		selectTable(view, NULLS);
		TestSupport.onEdt(() -> { view.modelPathField.setText(model.getPath()); return null; });
		press(view, "   OK   ");
		List<String> lines = OutputAndReplayJobsTest.replay(showing(ModelTreeFrame.class), new File(dir, "out.txt"));
		assertEquals(java.util.Arrays.asList(OutputAndReplayJobsTest.SETOSA.get(0), "5,?,1.5,0.2,setosa"), lines);
		disposeAll();
	}

	/**
	 * Opens a File Utils node on a new training model at the main tab and sub-tab, chooses the
	 * Database source, presses Open Database, connects with the table's name and picks the table in
	 * Database View.
	 */
	static FileUtilsFrame fileUtilsOnTable(final int mainTab, final String subTab, final String table) throws Exception {
		return fileUtilsOnTable(TrainingData.irisLikeFile(), mainTab, subTab, table);
	}

	/** As above, on a training model of the given file. */
	static FileUtilsFrame fileUtilsOnTable(File file, final int mainTab, final String subTab, final String table) throws Exception {
		final FileUtilsFrame frame = fileUtilsConnected(file, mainTab, subTab, table);
		final DatabaseViewDialog view = showing(DatabaseViewDialog.class);
		TestSupport.onEdt(() -> {
			JTable tables = TestSupport.component(view.getContentPane(), JTable.class, null);
			int r = RecordsAndUtilsJobsTest.rowOf(tables, table);
			tables.setRowSelectionInterval(r, r);
			return null;
		});
		press(view, "   OK   ");
		return frame;
	}

	/** As above, up to the Open of the connection dialog, which shows Database View. */
	static FileUtilsFrame fileUtilsConnected(File file, final int mainTab, final String subTab, final String table) throws Exception {
		FlowNode data = TrainingData.loadTextFile(file);
		OutputAndReplayJobsTest.open(OutputAndReplayJobsTest.dropAndLink(data, "File Utils", 280, 150));
		final FileUtilsFrame frame = showing(FileUtilsFrame.class);
		javax.swing.SwingUtilities.invokeLater(() -> {
			frame.mainTabs.setSelectedIndex(mainTab);
			javax.swing.JTabbedPane sub = (javax.swing.JTabbedPane) frame.mainTabs.getSelectedComponent();
			sub.setSelectedIndex(sub.indexOfTab(subTab));
			java.awt.Container tab = (java.awt.Container) sub.getSelectedComponent();
			TestSupport.component(tab, javax.swing.JRadioButton.class, "Database").doClick();
			TestSupport.component(tab, JButton.class, "Open Database").doClick();
		});
		final DatabaseConnectionDialog dialog = showing(DatabaseConnectionDialog.class);
		connectDialog(dialog);
		TestSupport.onEdt(() -> { dialog.suggestionCombo.setSelectedItem(table); return null; });
		press(dialog, "Open");
		return frame;
	}

	/**
	 * Text that is not a number as the max rows, then a column picked, shows the parse error in the
	 * Database View of File ▸ Open Database and of File Utils; with a number the preview fills again.
	 */
	@Test(timeout = 60000)
	public void maxRowsNotANumberShowsMessage() throws Exception {
		DatabaseConnectionDialog dialog = openDatabase("Training Data");
		connectDialog(dialog);
		press(dialog, "Open");
		final DatabaseViewFrame view = showing(DatabaseViewFrame.class);
		selectTable(view);
		assertEquals(9, previewAfterNotANumber(view, view.maxRowsField, view.messageLabel));
		disposeAll();
		final FileUtilsFrame frame = fileUtilsConnected(TrainingData.irisLikeFile(), 1, "Append", TABLE);
		final DatabaseViewDialog utilsView = showing(DatabaseViewDialog.class);
		TestSupport.onEdt(() -> {
			JTable tables = RecordsAndUtilsJobsTest.tables(utilsView.getContentPane()).get(0);
			int r = RecordsAndUtilsJobsTest.rowOf(tables, TABLE);
			tables.setRowSelectionInterval(r, r);
			return null;
		});
		assertEquals(9, previewAfterNotANumber(utilsView, utilsView.maxRowsField, utilsView.messageLabel));
		press(utilsView, "   OK   ");
		ToolsJobsTest.dispose(frame);
	}

	/** Types abc as the max rows and picks the first column, whose parse error must show; then types 100, picks the second column and counts the preview rows. */
	private static int previewAfterNotANumber(final java.awt.Window view, final javax.swing.JTextField maxRows, final MessagePanel message) throws Exception {
		return TestSupport.onEdt(() -> {
			List<JTable> tables = RecordsAndUtilsJobsTest.tables(((javax.swing.RootPaneContainer) view).getContentPane());
			maxRows.setText("abc");
			tables.get(1).setRowSelectionInterval(0, 0);
			assertEquals("For input string: \"abc\"", message.label.getText());
			maxRows.setText("100");
			tables.get(1).setRowSelectionInterval(1, 1);
			return tables.get(2).getRowCount();
		});
	}

	/** A view opened on a connection whose first table's columns cannot be read is still built and shows why in its message line. */
	@Test
	public void viewsShowUnreadableColumns() throws Exception {
		final DataPreparator preparator = TestSupport.preparator();
		TestSupport.onEdt(() -> {
			DatabaseViewFrame frame = new DatabaseViewFrame(unreadableColumns(), preparator);
			assertEquals("columns unreadable", frame.messageLabel.label.getText());
			frame.dispose();
			DatabaseViewDialog dialog = new DatabaseViewDialog(preparator, unreadableColumns());
			assertEquals("columns unreadable", dialog.messageLabel.label.getText());
			dialog.dispose();
			return null;
		});
	}

	/** A connection listing the one table flowers, whose column names fail to read. */
	private static Connection unreadableColumns() {
		final int[] rows = {1};
		return (Connection) java.lang.reflect.Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] {Connection.class}, new java.lang.reflect.InvocationHandler() {
			public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws SQLException {
				Class<?> type = method.getReturnType();
				if (method.getName().equals("getColumns")) throw new SQLException("columns unreadable");
				if (method.getName().equals("next")) return rows[0]-- > 0;
				if (method.getName().equals("getString")) return "flowers";
				if (type.isInterface()) return java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this);
				if (type == boolean.class) return false;
				return type == int.class ? 1 : null;
			}
		});
	}

	/** File Utils ▸ Rows ▸ Append from the NULLS table writes both its rows after the 30 of the file, NULLs as "?". */
	@Test(timeout = 60000)
	public void appendFromTableKeepsRowsWithNulls() throws Exception {
		nullsTable();
		final FileUtilsFrame frame = fileUtilsOnTable(1, "Append", NULLS);
		RecordsAndUtilsJobsTest.execute(frame);
		List<String> lines = Files.readAllLines(frame.appendPanel.outputFile.toPath());
		assertEquals(lines.toString(), 33, lines.size());
		assertEquals(java.util.Arrays.asList("5,?,1.5,0.2,setosa", "6,3,3.4,1,?"), lines.subList(31, 33));
		ToolsJobsTest.dispose(frame);
	}

	/** File Utils ▸ Columns ▸ Add from a table lists the table's two columns and writes them after the file's five. */
	@Test(timeout = 60000)
	public void addColumnsFromTable() throws Exception {
		Connection c = connect();
		c.createStatement().executeUpdate("DROP TABLE IF EXISTS dbjobs_extra");
		c.createStatement().executeUpdate("CREATE TABLE dbjobs_extra (id INTEGER, colour VARCHAR(20))");
		PreparedStatement insert = c.prepareStatement("INSERT INTO dbjobs_extra VALUES (?, ?)");
		for (int i = 0; i < 30; i++) {
			insert.setInt(1, i);
			insert.setString(2, i == 29 ? null : i % 2 == 0 ? "red" : "blue");
			insert.executeUpdate();
		}
		c.close();
		final FileUtilsFrame frame = fileUtilsOnTable(0, "Add", "dbjobs_extra");
		TestSupport.waitFor(() -> frame.addPanel.columnTable.getRowCount() == 2, 20);
		RecordsAndUtilsJobsTest.execute(frame);
		List<String> lines = Files.readAllLines(frame.addPanel.outputFile.toPath());
		assertEquals(31, lines.size());
		assertEquals("4.5,3.0,1.4,0.2,setosa,0,red", lines.get(1));
		assertEquals("7.3,3.1,5.6,1.9,virginica,29,?", lines.get(30));
		ToolsJobsTest.dispose(frame);
	}

	/** File Utils ▸ Columns ▸ Add from the NULLS table logs a key line that a quoted comma splits into too many fields and skips it with its row. */
	@Test(timeout = 60000)
	public void addColumnsFromTableSkipsLineWithTooManyFields() throws Exception {
		nullsTable();
		final FileUtilsFrame frame = fileUtilsOnTable(TestSupport.writeFile("quoted", ".csv", "id,name", "1,\"b,c\"", "2,d"), 0, "Add", NULLS);
		TestSupport.waitFor(() -> frame.addPanel.columnTable.getRowCount() == 5, 20);
		RecordsAndUtilsJobsTest.execute(frame);
		List<String> lines = Files.readAllLines(frame.addPanel.outputFile.toPath());
		assertEquals(java.util.Arrays.asList("2,d,6,3,3.4,1,?"), lines.subList(1, lines.size()));
		assertEquals(java.util.Arrays.asList("Line 1 : Invalid number of attributes, 3 instead of 2"), Files.readAllLines(frame.addPanel.sourceFile.toPath()));
		ToolsJobsTest.dispose(frame);
	}

	/** File Utils ▸ Columns ▸ Join of a file with repeated keys and a table of unique keys on id writes each row once with its match. */
	@Test(timeout = 60000)
	public void joinWithTableManyToOne() throws Exception {
		Connection c = connect();
		c.createStatement().executeUpdate("DROP TABLE IF EXISTS dbjobs_codes");
		c.createStatement().executeUpdate("CREATE TABLE dbjobs_codes (id INTEGER, colour VARCHAR(20))");
		PreparedStatement insert = c.prepareStatement("INSERT INTO dbjobs_codes VALUES (?, ?)");
		for (int i = 1; i <= 3; i++) {
			insert.setInt(1, i);
			insert.setString(2, "c" + i);
			insert.executeUpdate();
		}
		c.close();
		final FileUtilsFrame frame = fileUtilsOnTable(TestSupport.writeFile("keys", ".csv", "id,name", "1,a", "1,b", "2,c", "3,d", "3,e"), 0, "Join", "dbjobs_codes");
		TestSupport.waitFor(() -> frame.joinPanel.columnNames != null, 20);
		RecordsAndUtilsJobsTest.selectRow(frame, "id");
		RecordsAndUtilsJobsTest.execute(frame);
		List<String> lines = Files.readAllLines(frame.joinPanel.outputFile.toPath());
		assertEquals(java.util.Arrays.asList("1,a,c1", "1,b,c1", "2,c,c2", "3,d,c3", "3,e,c3"), lines.subList(1, lines.size()));
		ToolsJobsTest.dispose(frame);
	}

	/** File Utils ▸ Columns ▸ Join with the NULLS table on sepallength writes each NULL as "?". */
	@Test(timeout = 60000)
	public void joinWithTableWritesNullAsMissing() throws Exception {
		nullsTable();
		final FileUtilsFrame frame = fileUtilsOnTable(TestSupport.writeFile("lengths", ".csv", "sepallength,name", "5,a", "6,b"), 0, "Join", NULLS);
		TestSupport.waitFor(() -> frame.joinPanel.columnNames != null, 20);
		RecordsAndUtilsJobsTest.selectRow(frame, "sepallength");
		RecordsAndUtilsJobsTest.execute(frame);
		List<String> lines = Files.readAllLines(frame.joinPanel.outputFile.toPath());
		assertEquals(java.util.Arrays.asList("5,a,?,1.5,0.2,setosa", "6,b,3,3.4,1,?"), lines.subList(1, lines.size()));
		ToolsJobsTest.dispose(frame);
	}

	/** File Utils ▸ Rows ▸ Merge of a file sorted on sepallength with the NULLS table writes each NULL as "?" and logs no invalid number. */
	@Test(timeout = 60000)
	public void mergeWithTableWritesNullAsMissing() throws Exception {
		nullsTable();
		final FileUtilsFrame frame = fileUtilsOnTable(TestSupport.writeFile("sorted", ".csv", "sepallength,sepalwidth,petallength,petalwidth,class",
				"4.5,3.0,1.4,0.2,setosa", "5.5,2.5,4.0,1.3,versicolor", "6.5,3.0,5.5,1.8,virginica"), 1, "Merge", NULLS);
		RecordsAndUtilsJobsTest.selectRow(frame, "sepallength");
		RecordsAndUtilsJobsTest.execute(frame);
		List<String> lines = Files.readAllLines(frame.mergePanel.outputFile.toPath());
		assertEquals(java.util.Arrays.asList("4.5,3.0,1.4,0.2,setosa", "5,?,1.5,0.2,setosa", "5.5,2.5,4.0,1.3,versicolor", "6,3,3.4,1,?", "6.5,3.0,5.5,1.8,virginica"), lines.subList(1, lines.size()));
		assertEquals(0, frame.mergePanel.mergeCount);
		ToolsJobsTest.dispose(frame);
	}
}
