import javax.help.CSH;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to changes in the outlier attribute screening
 * tab panels. The owner class is OutlierFilterFrame and
 * the source object is the tabbed pane that holds
 * the outlier panels.
 */

final class OutlierMethodListener implements ChangeListener {

   /**
    * The outlier filtering dialog.
    */

   private OutlierFilterFrame owner;

   /**
    * Constructs a tab change handler with the outlier
    * filtering dialog object.
    * @param owner The outlier filtering dialog.
    */

   OutlierMethodListener(OutlierFilterFrame owner) {
      this.owner = owner;
   }

   /**
    * Sets the help topic and clears the parameters
    * of the selected outlier detection method.
    * @param event Change event for the selection.
    */

   final public void stateChanged(ChangeEvent event) {

      if (owner.logger != null) {
         owner.logger.setMessage("");
      }

      // The current tab is updated before the selected index is read.
      owner.updateCurrentTab();

      int tabIndex = owner.tabbedPane.getSelectedIndex();

      // Tab 0 is z-score and tab 1 is box plot. Other indices change neither the help topic nor
      // any parameters.
      if (tabIndex == 0) {
         CSH.setHelpIDString(owner.helpButton, "attribs.outliers.zscore");
      }
      else if (tabIndex == 1) {
         CSH.setHelpIDString(owner.helpButton, "attribs.outliers.boxplot");
      }

      // Clear the parameters to force a rebuild.

      if (tabIndex == 0) {
         owner.zScoreTab.rebuild();
      }

      if (tabIndex == 1) {
         owner.boxPlotTab.rebuild();
      }

      // Mark the settings as changed.

      owner.context.setVisible(true);
      owner.context.setProcessed(false);
   }
}
