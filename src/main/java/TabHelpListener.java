import javax.help.CSH;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * When the tab changes, clears old messages and resets the limit. It then points the help button
 * at the split or combine topic.
 */
final class TabHelpListener implements ChangeListener {
   private JTabbedPane tabs;
   private SplitCombineDialog owner;

   /**
    * Creates a new <code>TabHelpListener</code> instance.
    *
    * @param dialog the object's owner
    * @param pane the object being associated with
    */
   TabHelpListener(SplitCombineDialog dialog, JTabbedPane pane) {
      owner = dialog;
      tabs = pane;
   }

   /**
    * ChangeListener implementation.
    *
    * @param event a <code>ChangeEvent</code> value
    */
   public final void stateChanged(ChangeEvent event) {
      if (owner.sourcePanel != null)
         owner.sourcePanel.setMessage("");
      if (owner.statusBar != null)
         owner.statusBar.setMessage("");
      if (owner.leftPanel != null)
         owner.leftPanel.setProgress(0);

      int index = tabs.getSelectedIndex();
      // Tabs other than 0 and 1 keep the previous help topic.
      if (index == 0)
         CSH.setHelpIDString(owner.helpButton, "tools.split");
      else if (index == 1)
         CSH.setHelpIDString(owner.helpButton, "tools.combine");
   }
}
