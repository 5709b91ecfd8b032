/*
 * Removes every replacement rule. The three parallel lists and both display models are cleared
 * together, so they remain index-aligned.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearListsListener implements ActionListener {

  private StringReplacementDialog owner;

  ClearListsListener(final StringReplacementDialog owner) {
    this.owner = owner;
  }

  public final void actionPerformed(final ActionEvent event) {
    owner.replacementList.clear();
    owner.selectedList.clear();
    owner.pendingList.clear();
    owner.originalListModel.clear();
    owner.newListModel.clear();
  }

}
