import javax.help.CSH;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to tab changes for the GUI operators and
 * sets the help topic for the currently selected
 * tab. The owner class is FileUtilsFrame and the source
 * object is the tabbed pane that holds the GUI operators.
 */

final class OperatorTabListener implements ChangeListener {

   /**
    * The source tabbed pane from which events are generated.
    */

   private JTabbedPane pane;

   /**
    * The parent data file manipulation panel.
    */

   private FileUtilsFrame owner;

   /**
    * Constructs a handler for changes in the selected data
    * set operator with the data file manipulation parent panel
    * and the source tabbed pane.
    * @param owner The data file manipulation parent panel.
    * @param pane The source tabbed pane from which events are generated.
    */

   OperatorTabListener(FileUtilsFrame owner, JTabbedPane pane) {
      this.owner = owner;
      this.pane = pane;
   }

   /**
    * Clears the messages and sets the help topic
    * for the selected operator tab.
    * @param event Change event for the operator tab selection.
    */

   final public void stateChanged(ChangeEvent event) {

      // Clears both message areas and resets the action bar to 0 before choosing the help topic.
      if (owner.tablePanel != null) {
         owner.tablePanel.setMessage("");
      }

      if (owner.statusBar != null) {
         owner.statusBar.setMessage("");
      }

      if (owner.actionBar != null) {
         owner.actionBar.setProgress(0);
      }
      
      // Stores the selected top-level tab in the owner for use elsewhere.
      owner.tabIndex = pane.getSelectedIndex();
      
      // Tab 2 holds the data set operators. Its help mapping matches DataSetTabListener, so change
      // both together.
      if (owner.tabIndex == 2) { 
          
         int tabIndex = owner.dataSetTabs.getSelectedIndex();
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
      else if (owner.tabIndex == 0) { 
          // Tab 0 holds the column operators. An index not listed leaves the help topic unchanged.
          int tabIndex = owner.columnTabs.getSelectedIndex();
          if (tabIndex == 0) {
            CSH.setHelpIDString(owner.helpButton, "files.addCols");
         }
          else if (tabIndex == 1) {
             CSH.setHelpIDString(owner.helpButton, "files.changeNames");
          }
          else if (tabIndex == 2) {
             CSH.setHelpIDString(owner.helpButton, "files.encode");
             // The encode tab still opens with no nominal attributes. Only an error message is
             // shown.
             boolean hasNominals = hasNominal(owner.fileSpec);
             
             if (!hasNominals) { 
                String message = "This operator transforms only nominal attributes." + 
                " There are no nominal attributes in the data set.";
                owner.tablePanel.showError(message);
             }             
          }
          else if (tabIndex == 3) {
             CSH.setHelpIDString(owner.helpButton, "files.join");
          }
          else if (tabIndex == 4) {
             CSH.setHelpIDString(owner.helpButton, "files.splitColumns");
          }
      } 
      else if (owner.tabIndex == 1) { 
         // Tab 1 holds the row operators. Balancing also needs nominal attributes and reports
         // their absence without blocking the tab.
         int tabIndex = owner.rowTabs.getSelectedIndex();
         if (tabIndex == 0) {
            CSH.setHelpIDString(owner.helpButton, "files.append");
            return;
         }  
         if (tabIndex == 1) {
            CSH.setHelpIDString(owner.helpButton, "files.balanceFile");
            boolean hasNominals = hasNominal(owner.fileSpec);
            
            if (!hasNominals) { 
               String message = "Cannot balance." + 
               " There are no nominal attributes in the data set.";
               owner.tablePanel.showError(message);
            }  
            
            return;
         }  
         if (tabIndex == 2) {
            CSH.setHelpIDString(owner.helpButton, "files.merge");
            return;
         }  
         if (tabIndex == 3) {
            CSH.setHelpIDString(owner.helpButton, "files.sort");
            return;
         }  
         if (tabIndex == 4) { 
            CSH.setHelpIDString(owner.helpButton, "files.splitRows");
            return;
         }         
         
      } 
   }

   /**
    * True when the data set has at least one nominal attribute.
    */
   private static boolean hasNominal(ProjectSettings spec) {
      Attribute[] entries = spec.getEntries();
      for (int i = 0; i < entries.length; i++) {
         if (entries[i].isNominal()) {
            return true;
         }
      }
      return false;
   }
}
