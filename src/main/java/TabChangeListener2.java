/*
 * Handles tab changes in the reduce-labels frame. It clears the status message, sets help only for
 * the first tab, and reopens the experiment as not yet processed.
 */
import javax.help.CSH;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabChangeListener2 implements ChangeListener {

  private ReduceLabelsFrame owner;

  TabChangeListener2(final ReduceLabelsFrame owner) {
    this.owner = owner;
  }

  public final void stateChanged(final ChangeEvent event) {
    if (owner.statusPanel != null) {
      owner.statusPanel.setMessage("");
    }
    final int index = owner.tabs.getSelectedIndex();
    // Other tabs keep whatever help ID was set before.
    if (index == 0) {
      CSH.setHelpIDString(owner.helpButton, "attribs.reduceLabels");
    }
    // This runs for every tab, so switching tabs always marks the experiment unprocessed.
    owner.experiment.setVisible(true);
    owner.experiment.setProcessed(false);
  }

}
