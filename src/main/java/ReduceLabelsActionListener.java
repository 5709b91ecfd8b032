import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReduceLabelsActionListener implements ActionListener {

  private ReduceLabelsFrame owner;

  ReduceLabelsActionListener(final ReduceLabelsFrame owner) {
    this.owner = owner;
  }

  /**
   * Acts only when the selected tab's title exactly matches "Reduce Num Labels". The experiment
   * reloads only if it changed, then label reduction is turned on and the frame hides.
   */
  public final void actionPerformed(final ActionEvent event) {
    final int selectedTab = owner.tabs.getSelectedIndex();
    final String selectedTitle = owner.tabs
        .getTitleAt(selectedTab);
    if (selectedTitle.equals("Reduce Num Labels")) {
      owner.reducePanel.clearLabels();
      if (owner.experiment.isChanged()) {
        owner.experiment.setChanged(false);
        owner.experiment.reload();
      }
      owner.experiment.setReduceLabels(true);
      owner.experiment.updateView();
      owner.setVisible(false);
    }
  }

}
