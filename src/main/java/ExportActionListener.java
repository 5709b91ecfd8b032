/*
 * Opens test data for the start dialog from the source picked by its radios: a file, a database,
 * or Excel when neither of the first two is selected. The dialog's message area is cleared before
 * opening, and the message of any exception thrown replaces it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

final class ExportActionListener implements ActionListener {
      private StartDialog panel;

      ExportActionListener(StartDialog panel) {
        this.panel = panel;
      }

      public void actionPerformed(ActionEvent e)  {
        try {
          if (panel.fileRadio.isSelected()) {
           panel.dataPanel.setMessage("");
           panel.preparator.openTestFile();
          } else
          if (panel.databaseRadio.isSelected()) {
           panel.dataPanel.setMessage("");
           panel.preparator.openTestDatabase();
          } else {
           panel.dataPanel.setMessage("");
           panel.preparator.openTestExcel();
          }
        } 
        catch (IOException io) {
         panel.dataPanel.setMessage(io.getMessage());
        } 
        catch (Exception ex) {
         panel.dataPanel.setMessage(ex.getMessage());
        }
    }
  }
