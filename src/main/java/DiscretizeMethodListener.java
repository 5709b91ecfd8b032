/*
 * Reacts to tab changes on the discretize frame. It clears the message panel and warns when there
 * are no numeric attributes. It then shows or hides the filter panel and slider, and enables or
 * disables OK from the selected tab and the frame's calculating or stopRequested fields. Finally
 * it points the help button at that tab's help ID and marks the project visible and unprocessed.
 */
import javax.help.CSH;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class DiscretizeMethodListener implements ChangeListener
{
   private DiscretizeFrame owner;

   DiscretizeMethodListener(DiscretizeFrame owner)
   {
      this.owner = owner;
   }

   public final void stateChanged(ChangeEvent e) 
   {
      if (owner.messagePanel != null)
      {
         // Cleared first so a message from the previous tab never carries over.
         owner.messagePanel.showError("");
      }
      if (owner.numericCount == 0 && owner.messagePanel != null)
      {
         // On tabs 0 to 2 this warning is then replaced by the "Calc Intervals" prompt, so it
         // stays visible only on tab 3.
         owner.messagePanel.showError
         ("There are no numeric attributes in the data set.");
      }
      owner.updateCurrentPanel();

      // equal frequency
      if (owner.tabs.getSelectedIndex() == 1)
      {
         if (owner.messagePanel != null)
         {
            owner.messagePanel.showError("Please click Calc Intervals.");
         }
         owner.filterPanel.setVisible(true);
         owner.slider.setVisible(true);
         // On tab 1, OK is enabled only while calculating is true; otherwise OK is disabled and
         // the status text is cleared.
         if (owner.calculating == false)
         {
            owner.disableOk();
            owner.statusBar.setMessage("");
         }
         else
         {
            owner.enableOk();
         }
      }
      // equal frequency (GD)
      else if (owner.tabs.getSelectedIndex() == 2)
      {
         if (owner.messagePanel != null)
         {
            owner.messagePanel.showError("Please click Calc Intervals.");
         }
         owner.filterPanel.setVisible(true);
         owner.slider.setVisible(true);
         // Tab 2 uses stopRequested rather than calculating to choose between the two states.
         if (owner.stopRequested == false)
         {
            owner.disableOk();
            owner.statusBar.setMessage("");
         }
         else
         {
            owner.enableOk();
         }
      }
      // defined cut points
      else if (owner.tabs.getSelectedIndex() == 3)
      {
         // The defined cut points tab needs no calculation, so its filter controls are hidden and
         // OK is available at once.
         owner.filterPanel.setVisible(false);
         owner.slider.setVisible(false);
         owner.enableOk();
      }
      // equal width
      else
      {
         if (owner.messagePanel != null)
         {
            owner.messagePanel.showError("Please click Calc Intervals.");
         }
         owner.filterPanel.setVisible(true);
         owner.slider.setVisible(true);
         owner.enableOk();
         owner.statusBar.setMessage("");
         // Resetting both fields means that after visiting tab 0, switching to tab 1 or 2 leaves
         // OK disabled until intervals are calculated again.
         owner.setCalculating(false);
         owner.setStopRequested(false);
      }

      int index;
      // An index outside 0 to 3 leaves the help ID unchanged.
      if ((index = owner.tabs.getSelectedIndex()) == 0)
      {
         CSH.setHelpIDString
         (owner.helpButton, "attribs.discretize.eqwidth");
      }
      else if (index == 1)
      {
         CSH.setHelpIDString
         (owner.helpButton, "attribs.discretize.eqfreq");
      }
      else if (index == 2)
      {
         CSH.setHelpIDString
         (owner.helpButton, "attribs.discretize.eqfreqGD");
      }
      else if (index == 3)
      {
         CSH.setHelpIDString
         (owner.helpButton, "attribs.discretize.defCutPoints");
      }

      owner.project.setVisible(true);
      owner.project.setProcessed(false);
   }
}
