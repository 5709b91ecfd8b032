/*
 * Loads the table names of a connected database and hides the dialog once at least one table is
 * found, showing a message otherwise.
 */
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenDatabaseListener implements ActionListener {
	private DatabaseConnectionDialog owner;

	OpenDatabaseListener(DatabaseConnectionDialog parent) {
		this.owner = parent;
	}

	public final void actionPerformed(ActionEvent evt) {
		if (owner.connected) {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			DatabaseMetadataReader reader = new DatabaseMetadataReader(owner.connection);
			try {
				reader.loadTables();
			} catch (Exception exc) {
				owner.messages.setMessage("Open failed: " + exc.getMessage());
				// The cursor is restored before returning on failure, so a load error does not
				// leave the wait cursor showing.
				owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			String[] tables;
			// A null or empty list of table names is treated as an empty database, and the dialog
			// stays open.
			if ((tables = reader.tableNames) == null || tables.length == 0) {
				owner.messages.setMessage("<html>Cannot read from the database.<br>The database is empty!</html>");
				return;
			}
			owner.setVisible(false);
		} else
			owner.messages.setMessage("Not connected to database.");
	}
}
