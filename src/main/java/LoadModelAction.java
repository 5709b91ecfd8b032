import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

  /**
   * Checks the table selection and the model file path, then loads the model on a background
   * TestDataLoader.
   */
  final class LoadModelAction implements ActionListener
  {
     final TestDatabaseViewFrame panel;

     LoadModelAction(TestDatabaseViewFrame p) { panel = p; }

      public final void actionPerformed(ActionEvent e)
      {
          // Clear status messages
          panel.messageLabel.setMessage("");

          // Get selected row
          int selectedTableRow = panel.tablesTable.getSelectedRow();

          // Validate selected row
          if (selectedTableRow == -1)
          {
              panel.messageLabel.setMessage("Please select table name.");

              return;
          }

          else
          {
              // Convert view row to model
              selectedTableRow =
                  panel.tablesSorter.toModelRow(selectedTableRow);

              // Get db table name
              panel.selectedTable = panel.tableNames[selectedTableRow];
          }
          
          // Check db table name
          if (panel.selectedTable == null ||
              panel.selectedTable.length() == 0)
          {
              // The chosen model row may still hold a null or empty table name.
              panel.messageLabel.setMessage("Please select table name.");

              return;
          }

          // Check model file
          if (panel.modelPathField.getText().equals(""))
          {
              // This rejects an empty field. The trimmed check below also rejects a path made only
              // of spaces.
              panel.messageLabel.setMessage("Invalid model file name.");

              return;
          }

          // Read model file name
          String filePath =
              panel.modelPathField.getText().trim();

          if (filePath == null || filePath.equals(""))
          {
              panel.messageLabel.setMessage("Invalid model file name.");

              return;
          }

          // Create model file
          panel.modelFile = new File(filePath);

          // Validate model file
          if (panel.modelFile == null)
          {
              panel.messageLabel.setMessage("Model file does not exist.");
              
              return;
          }

          // Only existence is checked here, so a directory path also passes.
          if (!panel.modelFile.exists())
          {
              panel.messageLabel.setMessage("Model file does not exist.");
              
              return;
          }

          // Enable progress indicators
          panel.leftPanel.setIndeterminate(true);
          panel.statusBar.setMessage("Loading model, please wait ...");

          // Run processing in the background
          if (panel.worker != null) panel.worker = null;
          // A new worker is made for every click, since a SwingWorker runs only once.
          panel.worker = new TestDataLoader(panel);

          // Enable progress updates
          panel.worker.addPropertyChangeListener(
              new ProgressListener13(this));

          // execute() returns at once. Loading runs off the event dispatch thread.
          panel.worker.execute();
      } // End actionPerformed
  } // End LoadModelAction
