/*
 * Reads the serialized NodeTree from the owner's model file and takes the input settings stored at
 * its root. It then queries the owner's selected table and passes the first row through the
 * cleaning and expansion steps those settings describe. Any SQL, IO or class error is stored in
 * failed and errorMessage instead of being thrown. done() then runs on the event thread. On
 * failure or cancellation it shows the error and resets the UI; otherwise it reads the model file
 * again, opens a ModelTreeFrame on it, registers the tree and view with the owner's
 * dataPreparator, and hides the owner.
 */
import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.SwingWorker;

final class TestDataLoader extends SwingWorker {
	/**
	 * Written by the background work and read in done(), which SwingWorker calls after
	 * doInBackground finishes.
	 */
	private boolean failed = false;
	private String errorMessage = "";
	/**
	 * Kept as fields so that loadData's finally block can close them even when readTestRows throws
	 * midway.
	 */
	private PreparedStatement statement;
	private ResultSet resultSet = null;
	private TestDatabaseViewFrame owner;

	TestDataLoader(TestDatabaseViewFrame owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Dohvaca model iz datoteke i obradjuje ga
	 */
	private Void loadData() {
		setProgress(0);

		try {
			NodeTree tree;
			// try-with-resources closes the file stream even if readObject fails.
			try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(this.owner.modelFile))) {
				tree = (NodeTree) ois.readObject();
			}

			ProjectSettings modelSettings = tree.getRoot().getOperation().getInput();
			// The selected table name is passed on as the query template for StatementFactory.
			readTestRows(this.owner.connection, this.owner.selectedTable, modelSettings);
		} catch (SQLException e) {
			failed = true;
			errorMessage = e.getMessage();
		} catch (IOException e) {
			failed = true;
			errorMessage = e.getMessage();
		} catch (ClassNotFoundException e) {
			failed = true;
			errorMessage = e.getMessage();
		} finally {
			// Zatvaranje result seta i pripremljenog iskaza
			if (resultSet != null) {
				try {
					// A close failure is also reported as a failure and overwrites any earlier
					// message.
					resultSet.close();
				} catch (SQLException e) {
					failed = true;
					errorMessage = e.getMessage();
				}
			}
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e) {
					failed = true;
					errorMessage = e.getMessage();
				}
			}
		}
		return null;
	}

	@Override
	public final void done() {
		// Both cases hide the left panel, clear the status bar and restore the default cursor.
		if (isCancelled() || failed) {
			if (this.owner.messageLabel != null)
				this.owner.messageLabel.showError(this.errorMessage);
			this.owner.leftPanel.setVisible(false);
			this.owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			this.owner.statusBar.setText("");
		} else {
			try {
				Connection connection = this.owner.connection;
				String selectedTable = this.owner.selectedTable;
				File modelFile = this.owner.modelFile;
				TestDatabaseViewFrame frame = this.owner;

				NodeTree tree;
				// The model is read a second time here, on the event thread, to get the tree the
				// view will show.
				try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(modelFile))) {
					tree = (NodeTree) ois.readObject();
				}

				// Any previous result view is released before it is replaced.
				if (this.owner.dataView != null)
					this.owner.dataView.release();

				this.owner.dataView = null;

				this.owner.dataView = new ModelTreeFrame(connection, selectedTable, tree, this.owner.dataPreparator,
						frame);
				this.owner.dataView.setVisible(true);

				// Uklanja podesavanje baze iz korena stabla
				tree.getRoot().setLabels("database", (String) null);
				// The frame already holds this same tree object, so clearing the root's database
				// label above also affects the frame. The cleared tree is then stored as the saved
				// model.
				this.owner.dataPreparator.setSavedModel(tree);
				this.owner.dataPreparator.setResultsView(this.owner.dataView);
			} catch (ClassNotFoundException e) {
				// On a read error the owner stays visible, and the error text goes to the message
				// label.
				this.owner.messageLabel.setMessage(e.getMessage());
				this.owner.leftPanel.setVisible(false);
				this.owner.statusBar.setText("");
				this.owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			} catch (IOException e) {
				this.owner.messageLabel.setMessage(e.getMessage());
				this.owner.leftPanel.setVisible(false);
				this.owner.statusBar.setText("");
				this.owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}
			setProgress(0);
			this.owner.leftPanel.setVisible(false);
			this.owner.messageLabel.setMessage("");
			this.owner.statusBar.setText("");
			this.owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// The status ends as Ready and the owner frame is hidden, leaving the model view open.
			this.owner.statusBar.setText("Ready");
			this.owner.setVisible(false);
		}
	}

	/**
	 * Ucitava prvi red iz baze pomocu SQL upita iz podesavanja i proverava ga
	 * prema ulaznom data setu modela
	 */
	private boolean readTestRows(Connection connection, String queryTemplate, ProjectSettings modelSettings)
			throws IOException, SQLException {

		// Checks the owner's connection, which is the same object that loadData passes in.
		if (this.owner.connection == null) {
			throw new SQLException("Not connected to database.");
		}

		String query;
		// The session's database type is what StatementFactory receives as its query argument,
		// alongside the table name.
		query = this.owner.dataPreparator.getDbSessionAlt().getDatabaseType();

		StatementFactory stmFac = new StatementFactory();
		statement = stmFac.prepare(query, connection, queryTemplate);
		resultSet = statement.executeQuery();

		ResultSetMetaData meta = resultSet.getMetaData();

		int colCount = meta.getColumnCount();
		Attribute[] attributes;
		String prefix;
		int level;
		AttributeMapping mapper;
		int i;
		String value;
		NominalExpander limits;

		attributes = modelSettings.getEntries();
		prefix = modelSettings.getPrefix();
		level = modelSettings.getLevel();
		mapper = modelSettings.getOptions();
		limits = modelSettings.getLimits();

		// The table must have exactly as many columns as the training set; e.g. 5 columns against
		// a level of 6 throws IOException with [5] in the message.
		if (colCount != level) {
			throw new IOException("Invalid number of attributes in the test file [" + colCount + "]. "
					+ "The training data set contained " + level + " attributes.");
		}

		int[] columnIndices;

		ArrayList<Integer> headers = modelSettings.getHeaders();
		columnIndices = new int[headers.size()];

		for (i = 0; i < headers.size(); i++) {
			Integer par = headers.get(i);
			int t = par.intValue();
			columnIndices[i] = t;
		}

		// Ucitavanje podataka u memoriju
		String[] record;
		record = new String[colCount];

		ValueCleaner2 cleaner = new ValueCleaner2(modelSettings);

		// Only the first row is read, and the cursor must be moved onto it before getString.
		resultSet.next();

		for (i = 0; i < colCount; i++) {
			// JDBC columns are 1-based, hence i + 1.
			value = resultSet.getString(i + 1);
			if (value != null) {
				value = value.trim();
			} else {
				// A SQL NULL becomes the model's prefix string, which the final loop skips as a
				// missing value.
				value = prefix;
			}

			if (modelSettings.isStripQuotes()) {
				value = DataUtils.stripQuotes(value);
			}
			value = cleaner.cleanValue(value).trim();
			record[i] = value;
		}

		ArrayList<String> values;
		String[] trs;
		
		if (mapper != null) {
			// The option mapper may change the record's length; a null result is reported as a
			// date format error.
			values = mapper.expandValues(record);
			if (values == null) {
				throw new IOException("Invalid date format.");
			}
			record = values.toArray(new String[values.size()]);
			if (record == null) {
				throw new IOException("Invalid date format.");
			}
		}

		if (limits != null) {
			// A null result from applyValues leaves the record unchanged.
			trs = limits.applyValues(record);
			if (trs != null) {
				record = trs;
			}
		}

		// headers holds one record position per model attribute, so attributes[i] describes
		// record[columnIndices[i]].
		for (i = 0; i < columnIndices.length; i++) {
			int index = columnIndices[i];
			if (record[index].equalsIgnoreCase(prefix)) {
			} else {
				if (attributes[i].isNumeric()) {
					try {
						Double.parseDouble(record[index]);
					} catch (NumberFormatException nfe) {
					}
				}
			}
		}
		return true;
	}

	@Override
	public final Object doInBackground() {
		return loadData();
	}

}
