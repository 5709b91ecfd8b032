/*
 * Records one string-replacement rule. It reads the original and new strings from the owning
 * dialog. It then appends the selected mode, the original and the replacement to three parallel
 * lists and shows the pair in two list models, so index i describes the same rule everywhere.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

final class AddEntryListener implements ActionListener {

  private StringReplacementDialog owner;

  AddEntryListener(final StringReplacementDialog owner) {
    this.owner = owner;
  }

  public final void actionPerformed(final ActionEvent event) {
    owner.previewPanel.setMessage("");
    try {
      owner.previewPanel.setMessage("");
      // Both strings are read before anything is added, so an IOException from either leaves all
      // five lists unchanged and still aligned.
      final String original = owner.getOriginalString();
      final String replacement = owner.getNewString();
      owner.replacementList
          .add(new Integer(owner.getSelectedMode()));
      owner.selectedList.add(original);
      owner.pendingList.add(replacement);
      owner.originalListModel.addElement(original);
      owner.newListModel.addElement(replacement);
    } catch (final IOException e) {
      owner.previewPanel.showError(e.getMessage());
    }
  }

}
