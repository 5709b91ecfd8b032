/*
 * Loads a database table as the append source. A DataSplitter built from the project opens the
 * connection, and a DatabaseViewDialog lets the user pick a table. The table's row count and query
 * results then go to the owner. Any exception only puts its message in the status panel.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.sql.SQLException;

final class LoadDataListener
        implements ActionListener {

    private AppendPanel owner;

    LoadDataListener(AppendPanel owner){
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event){
       try {
            DataSplitter splitter = new DataSplitter(owner.project);
            owner.dbConnection = splitter.connect();
            owner.sqlQuery = splitter.getTableName();
            owner.statusPanel.setMessage("");
            if (owner.dbConnection != null) {
                // An earlier dialog is disposed before a new one is created.
                if (owner.tableFormat != null) {
                    owner.tableFormat.dispose();
                    owner.tableFormat = null;
                }
                owner.tableFormat = new DatabaseViewDialog((FileUtilsFrame)owner.project.getDialog(), owner.dbConnection);
                if (owner.tableFormat != null) {
                    owner.tableFormat.setVisible(true);
                }
                owner.dbUser = owner.tableFormat.getSelectedTable();
                // The row count of the selected table is stored in owner.elapsedTime.
                owner.elapsedTime = DataSplitter.countRows(owner.dbConnection, owner.dbUser);
                owner.appendPreview.setText(AppendPanel.readQueryResults(owner));
            }
        } catch (IOException ex) {
            owner.statusPanel.showError(ex.getMessage());
        } catch (SQLException ex) {
            owner.statusPanel.showError(ex.getMessage());
        } catch (Exception ex) {
            owner.statusPanel.showError(ex.getMessage());
        }
    }
}
