/*
 * Opens a database connection when the button is pressed, keeps the connection and the connector's
 * table name on the shared add panel, and shows a table-picking dialog. It then counts the chosen
 * table's rows, clears the progress and preview areas, and starts a ColumnTypeDetector worker with
 * a WorkerProgressListener10 attached. Any exception along the way is shown as an error through
 * the panel's message handler.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.sql.SQLException;

import javax.swing.SwingWorker;

/**
 * Handles the button that initiates connection to the database.
 */
final class DatabaseNamesAction implements ActionListener {
  final ColumnFileAddPanel addPanel;

  DatabaseNamesAction(final ColumnFileAddPanel addPanel) {
    this.addPanel = addPanel;
  }

  public final void actionPerformed(final ActionEvent event) {
    try {
    	final DataSplitter connector = new DataSplitter(addPanel.logger);
      // A null connection skips everything else, leaving only the cleared message.
      addPanel.connection = connector.connect();
      addPanel.sqlQuery = connector.getTableName();
      addPanel.messageHandler.setMessage("");

      if (addPanel.connection != null) {
        // Any dialog from an earlier press is disposed before a new one replaces it.
        if (addPanel.jobState != null) {
          addPanel.jobState.dispose();
          addPanel.jobState = null;
        }

        addPanel.jobState = new DatabaseViewDialog(
                (FileUtilsFrame)addPanel.logger.getDialog(),
                                         addPanel.connection);

        if (addPanel.jobState != null) {
          addPanel.jobState.setVisible(true);
        }
        // The table choice is read as soon as setVisible returns, and its row count is stored in
        // timestamp.
        addPanel.tableName = addPanel.jobState.getSelectedTable();
        addPanel.timestamp = DataSplitter.countRows(addPanel.connection,
                                                    addPanel.tableName);
        addPanel.progressPanel.reset();

        if (addPanel.previewArea != null) {
          addPanel.previewArea.setText("");
        }
        addPanel.statusBar.setMessage("Getting names from database ...");
        final SwingWorker worker =
                new ColumnTypeDetector(addPanel.connection,
                                       addPanel.sqlQuery,
                                       addPanel.tableName,
                                       addPanel.messageHandler,
                                       addPanel.statusBar,
                                       addPanel.dataset,
                                       addPanel);

        // The listener gets both this action and the worker before execute starts it.
        worker.addPropertyChangeListener(new WorkerProgressListener10(this, worker));
        worker.execute();
      }
    }
    catch (IOException e) {
      addPanel.messageHandler.showError(e.getMessage());
    }
    catch (SQLException se) {
      addPanel.messageHandler.showError(se.getMessage());
    }
    catch (Exception e) {
      addPanel.messageHandler.showError(e.getMessage());
    }
  } // End of actionPerformed().
}
