/*
 * Lets the user pick a column file through a filter chosen by the column combo index, rejects
 * empty files, and starts an ArffFileLoader with the file, that index, the chosen delimiter and
 * the panel's dataset. Along the way it updates the panel fields headerEnabled, columnFile and
 * columnFormat, and a WorkerProgressListener5 is attached to the loader before it starts.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

final class OpenFileListener4
  implements ActionListener
{
  final ColumnFileAddPanel panel;
  
  OpenFileListener4(ColumnFileAddPanel panel)
  {
    this.panel = panel;
  }
  
  public final void actionPerformed(ActionEvent e)
  {
    int index = panel.columnComboBox.getSelectedIndex();
    ExtensionFileFilter filter = DataUtils.getFileFilter(index);
    
    panel.messageHandler.showError("");
    // headerEnabled stays false unless a freshly chosen, non-empty file gets as far as the loader
    // setup.
    panel.headerEnabled = false;
    
    File selectedFile = DataUtils.chooseFile(filter);
    if (selectedFile != null) {
      panel.columnFile = selectedFile;
    }
    if (panel.columnFile != null)
    {
      // Only a file chosen just now proceeds; cancelling the chooser keeps the earlier columnFile
      // but loads nothing and shows no error.
      if (panel.columnFile == selectedFile)
      {
        try
        {
          if (panel.columnFile.length() == 0L)
          {
            panel.messageHandler.showError(panel.itemLabel + " file is empty!");
            return;
          }
          
          panel.headerEnabled = true;
          panel.statusBar.setMessage("Opened File: " + panel.columnFile.getName());
          
          if (panel.previewArea != null) {
            panel.previewArea.setText("");
          }
          panel.progressPanel.reset();
          panel.statusBar.setMessage("Getting names from column file ...");
          

          panel.columnFormat = panel.columnOptions.formatCodeOf(panel.columnComboBox);
          
          String columnDelimiter = DataUtils.getDelimiter(panel.delimiterComboBox);
          


          // read the column names in the background
          ArffFileLoader namesThread = new ArffFileLoader(panel.columnFile, index, columnDelimiter, panel.datasetName, panel.messageHandler, panel.statusBar, panel.dataset, panel);
          
          // The progress listener is attached before execute so no property change from the loader
          // is missed.
          namesThread.addPropertyChangeListener(new WorkerProgressListener5(this, namesThread));
          
          namesThread.execute();
        }
        catch (IOException ie) {
          // An IOException raised while preparing the loader ends the action with its message
          // shown as the error.
          panel.messageHandler.showError(ie.getMessage());
        }
        

      }
      
    }
    else {
      panel.messageHandler.showError(panel.itemLabel + " file is null!");
    }
  }
}
