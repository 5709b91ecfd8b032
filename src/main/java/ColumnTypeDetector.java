/*
 * Infers a type for each column of a query result on a SwingWorker background thread, then hands
 * the columns to a ResultConsumer on the event thread. doInBackground calls detectTypes, which
 * runs the prepared statement and scans up to startRow rows. Each column starts as "integer" and
 * moves to nominal or numeric as cleaned cell values are seen; a vote over the counts and the
 * number of distinct values settles the rest. The fields columns, failed and errorMessage are
 * written by the background pass and read by done, which either reports the error or delivers the
 * columns.
 */
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.SwingWorker;

final class ColumnTypeDetector extends SwingWorker {
	private Connection connection;
	private String tableName;
	private String sql;
	private MessagePanel log;
	private StatusLabel statusLabel;
	private ProjectSettings settings;
	private ArrayList columns;
	private ResultConsumer consumer;
	/**
	 * Set by detectTypes on the worker thread and read by done to choose between reporting an
	 * error and delivering the columns.
	 */
	private boolean failed = false;
	private String errorMessage = "";

	ColumnTypeDetector(Connection conn, String tblName, String qry, 
			MessagePanel status, StatusLabel statusLabel, ProjectSettings settings, ResultConsumer consumer) {
		this.connection = conn;
		this.tableName = tblName;
		this.sql = qry;
		this.log = status;
		this.statusLabel = statusLabel;
		this.settings = settings;
		this.consumer = consumer;
	}

	private Void detectTypes() {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			setProgress(0);
			Connection conn = this.connection;
			String tblName = this.tableName;
			String qry = this.sql;
			ProjectSettings settings = this.settings;
			String qry2 = qry;
			String tblName2 = tblName;
			Connection conn2 = conn;
			ArrayList<Attribute> columns = new ArrayList<Attribute>();
			ValueCleaner2 cleaner = new ValueCleaner2(settings);
			int startRow = settings.getStartRow();
			int maxValues = settings.getColumnCount();
			String missing = settings.getPrefix();
			new StatementFactory();
			rs = (stmt = StatementFactory.prepare(tblName2, 
					conn2, qry2)).executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			int colCount = rsmd.getColumnCount();
			LinkedList<Attribute> attributeList = new LinkedList<Attribute>();
			for (int i = 0; i < colCount; i++) {
				String colName = rsmd.getColumnName(i + 1);
				colName = DataUtils.toAttributeName(colName);
				Attribute attribute;
				(attribute = new Attribute()).setName(colName);
				attributeList.add(attribute);
			}
			// Every column starts as the provisional type "integer"; columns still integer after
			// the scan are settled to nominal or numeric at the end.
			for (Attribute attribute : attributeList) {
				attribute.setType("integer");
			}
			int rowNo = 0;
			int[] numCounts = new int[colCount];
			int[] nomCounts = new int[colCount];
			for (int i = 0; i < colCount; i++) {
				numCounts[i] = 0;
				nomCounts[i] = 0;
			}
			// rs.next() runs before the row limit is tested, so at most startRow rows are scanned.
			// Progress is updated every tenth row, for example row 50 of 200 gives 25.
			while (rs.next() && rowNo < startRow) {
				if (rowNo % 10 == 0) {
					this.setProgress((int) ((rowNo + 0.0) / startRow * 100));
				}
				// Cancelling closes the cursor and statement and throws InterruptedException,
				// which the catch below turns into a failed run.
				if (this.isCancelled()) {
					this.cancel(true);
					rs.close();
					stmt.close();
					throw new InterruptedException();
				}
				int colNo = 0;
				Iterator<Attribute> iter = attributeList.iterator();
				while (iter.hasNext() && colNo < colCount) {
					String value;
					// A SQL NULL is replaced by the missing-value marker before trimming and
					// cleaning, so it reaches inferType as that marker.
					if ((value = rs.getString(colNo + 1)) == null)
						value = missing;
					value = value.trim();
					value = cleaner.cleanValue(value);
					String type;
					// Per-column tallies of cells that looked nominal versus numeric or integer;
					// the vote after the scan uses them.
					if ((type = DataUtils.inferType(value, missing)) != null) {
						if (type.equals("nominal"))
							nomCounts[colNo]++;
						else if (type.equals("numeric") || type.equals("integer"))
							numCounts[colNo]++;
					}
					Attribute attribute = iter.next();
					if (type != null && attribute != null) {
						String lowerType = type.toLowerCase();
						String existingType;
						// an integer column stays integer while it has few distinct values
						if (!(existingType = attribute.getType()).equalsIgnoreCase("integer")
								|| !lowerType.equalsIgnoreCase("integer")
								|| attribute.getNumValues() >= maxValues) {
							// Outside the kept-integer case, the type follows the latest
							// non-missing cell: a nominal cell sets nominal, and any other
							// inferred type sets numeric.
							if (lowerType.equalsIgnoreCase("nominal")) {
								if (!value.equals(missing))
									attribute.setType("nominal");
							} else if (!value.equals(missing)) {
								attribute.setType("numeric");
							}
						}
					}
					// Nominal columns record every value. Other columns keep recording values while
					// the count is at most maxValues, so it can reach maxValues + 1 and trip the
					// later > maxValues test.
					if (attribute != null) {
						if (attribute.isNominal()) {
							attribute.addValue(value);
						} else if (attribute.getNumValues() <= maxValues) {
							attribute.addValue(value);
						}
					}
					colNo++;
				}
				rowNo++;
			}
			// After the scan, a column becomes numeric when its numeric cells are at least as many
			// as its nominal cells and it recorded more than maxValues values. For example, with
			// maxValues 20, 21 recorded values and counts of 90 to 10, it becomes numeric.
			Iterator<Attribute> iter = attributeList.iterator();
			for (int i = 0; i < colCount; i++) {
				Attribute attribute;
				if ((attribute = iter.next()) != null && numCounts[i] >= nomCounts[i]
						&& attribute.getNumValues() > maxValues) {
					attribute.setType("numeric");
				}
			}
			// The success path closes the cursor and statement here; the failure path uses
			// closeQuietly instead.
			rs.close();
			stmt.close();

			// Columns still typed integer become nominal with at most maxValues recorded values,
			// otherwise numeric.
			for (int j = 0; j < attributeList.size(); j++) {
				Attribute attribute;
				String type;
				if ((type = (attribute = attributeList.get(j)).getType()).equalsIgnoreCase("integer")) {
					if (attribute.getNumValues() <= maxValues) {
						attribute.setType("nominal");
						
					} else {
						attribute.setType("numeric");
					}
				}
				columns.add(attribute);
			}
			// columns is published only on success; after a failure it stays unset and done does
			// not pass it on.
			this.columns = columns;
		} catch (Exception exc) {
			this.failed = true;
			errorMessage = exc.getMessage();
			closeQuietly(rs, stmt);
		}
		// The return value is always null; the outcome reaches done through the fields.
		return null;
	}

	/**
	 * Closes the result set and statement left open by a failed run; errors on close are ignored.
	 */
	private static void closeQuietly(ResultSet rs, PreparedStatement stmt) {
		try {
			if (rs != null)
				rs.close();
		} catch (SQLException ignored) {
		}
		try {
			if (stmt != null)
				stmt.close();
		} catch (SQLException ignored) {
		}
	}

	@Override
	public final void done() {
		// done runs on the event thread. A cancelled or failed run shows errorMessage, clears the
		// status label and resets progress.
		if (isCancelled() || failed) {
			log.showError(errorMessage);
			this.statusLabel.setText("");
			setProgress(0);
		} else {

			try {
				// On success the inferred columns go to the consumer, and a SQLException it throws
				// is shown in the message panel.
				consumer.acceptOrThrow(this.columns);
			} catch (SQLException exc) {
				
				log.showError(exc.getMessage());
			}
			setProgress(0);
		}
	}

	@Override
	public final Object doInBackground() {
		return detectTypes();
	}
}
