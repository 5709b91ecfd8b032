import javax.help.CSH;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to tab changes for the data set creation
 * operators and sets the help topic for the currently
 * selected tab. The owner class is FileUtilsFrame and
 * the source object is the tabbed pane that holds the
 * data set creation, missing value and time series tabs.
 */

final class DataSetTabListener implements ChangeListener {

   /**
    * The source tabbed pane from which events are generated.
    */

   private JTabbedPane pane;

   /**
    * The parent data file manipulation panel.
    */

   private FileUtilsFrame owner;

   /**
    * Constructs the data set creation handler with the
    * data file manipulation parent panel and the source tabbed pane.
    * @param owner The data file manipulation parent panel.
    * @param pane The source tabbed pane from which events are generated.
    */

   DataSetTabListener(FileUtilsFrame owner, JTabbedPane pane) {
      this.owner = owner;
      this.pane = pane;
   }

   /**
    * Clears the messages and sets the help topic
    * for the selected data set tab.
    * @param event Change event for the data set tab selection.
    */

   final public void stateChanged(ChangeEvent event) {


      // Clears the messages and resets the action bar on every data set tab change.
      if (owner.tablePanel != null) {
         owner.tablePanel.setMessage("");
      }

      if (owner.statusBar != null) {
         owner.statusBar.setMessage("");
      }

      if (owner.actionBar != null) {
         owner.actionBar.setProgress(0);
      }

      // Tab 0 is data set creation, 1 is missing values and 2 is time series. This matches the tab
      // 2 branch of OperatorTabListener.
      int tabIndex = pane.getSelectedIndex();
      
      if (tabIndex == 1) {
         CSH.setHelpIDString(owner.helpButton, "files.createMissing");
      }
      else if (tabIndex == 0) {
         CSH.setHelpIDString(owner.helpButton, "files.createDataSets");
      }
      else if (tabIndex == 2) {
         CSH.setHelpIDString(owner.helpButton, "files.timeSeries");
      }
   }
}
