import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * Loads the drivers and establishes the connection to the user-specified data 
 * source. To resolve database access, this class loads the JDBC driver class 
 * into the JVM using the forName method of the Class class.
 */
public class DatabaseConnector {

	// data members    

	/**
	 * The connection to the database.
	 */
	protected Connection connection = null;
	/**
	 * A class for executing queries.
	 */
	protected Statement statement = null;
	/**
	 * A reference to the DatabaseConnectionDialog dialog for errors messages.
	 */
	protected DatabaseConnectionDialog2 log = null;

	/**
	 * Gets the Connection to the database. 
	 *
	 * @return            The Connection to the database.
	 */
	public Connection getConnection() {
		return connection;
	}
	/**
	 * Closes the statement and the connection to the database.
	 */
	public void close() {
		try {
			// The statement is closed before its connection. Any exception is reported to the
			// dialog instead of thrown, and the connection is closed even if closing the
			// statement fails.
			try {
				if (statement != null) {
					statement.close();
				}
			}
			finally {
				connection.close(); 
			}
		}
		catch (Exception ex){
			log.getMessages().showError(ex.getMessage());
		}
	}
	/**
	 * Constructor connects to the database.
	 *
	 * @param driver     The driver that supports a connection to the data source.
	 * @param dbUrl      The URL of the data source.
	 * @param dbUser     The user name for the database.
	 * @param dbPassword The password for the database.
	 * @param dialog     The dialog that reports errors and the connection state.
	 */
	public DatabaseConnector(String driver, String dbUrl, String dbUser, 
			String dbPassword, DatabaseConnectionDialog2 dialog) {
		log = dialog;
		// The connection is opened during construction. Failures are reported to the dialog, not
		// thrown, and leave connection null.
		connect (driver, dbUrl, dbUser, dbPassword);
	}
	/**
	 * Creates a connection to the database.
	 * 
	 * @param driver        Name of the JDBC database driver.
	 * @param dbURL        URL of the JDBC database to access.
	 * @param dbName      Name of the user logging into the database.
	 * @param dbPassword Password of the person logging into the database.
	 */
	public void connect(String driver, String dbURL, String dbName, String dbPassword) {
		try {
			// load JDBC driver class
			Class.forName(driver).newInstance(); 
			// get a connection to the database
			connection = DriverManager.getConnection(dbURL, dbName, dbPassword); 
			if(connection==null){                                     
				log.getMessages().showError("Failed to connect to the database.");
				return;
			}
			else{
				// The dialog is marked connected only after getConnection succeeds.
				log.setConnected(true);
				// get a statement for an SQL statement
				statement = connection.createStatement();                
			}
		} catch (Exception ex) {
			// Every exception in connect is reported with this same message, including a failed
			// login or a bad URL.
			log.getMessages().showError("Failed to load driver.");
		} 
	}
}
