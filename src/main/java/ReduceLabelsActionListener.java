import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReduceLabelsActionListener implements ActionListener {

  private ReduceLabelsFrame owner;

  ReduceLabelsActionListener(final ReduceLabelsFrame owner) {
    this.owner = owner;
  }

  /**
   * Acts only when the selected tab's title exactly matches "Reduce Num Labels". The panel builds
   * the node's output; a changed node is reselected, then it is marked processed and the frame
   * hides.
   */
  public final void actionPerformed(final ActionEvent event) {
    final int selectedTab = owner.tabs.getSelectedIndex();
    final String selectedTitle = owner.tabs
        .getTitleAt(selectedTab);
    if (selectedTitle.equals("Reduce Num Labels")) {
      if (!owner.reducePanel.runFrequencyBased()) return;
      if (owner.experiment.isVisible()) {
        owner.experiment.setVisible(false);
        owner.experiment.notifySelected();
      }
      owner.experiment.setProcessed(true);
      owner.experiment.requestRepaint();
      owner.setVisible(false);
    }
  }

}
