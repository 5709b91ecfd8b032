/*
 * Prepares a statement that selects every row and column of the named table; the driver name is
 * matched ignoring case.
 */
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class StatementFactory
{
  public static PreparedStatement prepare(String driver, Connection connection, String tableName)
    throws SQLException
  {
    PreparedStatement statement;
    if (driver.equalsIgnoreCase("MySQL"))
    {
      statement = connection.prepareStatement("SELECT * FROM "+tableName,
        ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
      // With MySQL's JDBC driver, a forward-only read-only statement with fetch size
      // Integer.MIN_VALUE streams rows one at a time instead of loading the whole result into
      // memory.
      statement.setFetchSize(Integer.MIN_VALUE);
    }
    else
      statement = connection.prepareStatement("SELECT * FROM "+tableName);
    return statement;
  }
}
