/*
 * Receives a result list, either without checked exceptions or with permission to throw
 * SQLException.
 */
import java.sql.SQLException;
import java.util.ArrayList;

public interface ResultConsumer {
    public void accept(ArrayList result);

    public void acceptOrThrow(ArrayList result) throws SQLException;
}
