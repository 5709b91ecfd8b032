/*
 * Clears every checkbox in the select column of the Soundex panel's attribute table and resets the
 * selected-count display to zero.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetCheckboxListener implements ActionListener {

  private SoundexPanel owner;

  ResetCheckboxListener(final SoundexPanel owner) {
    this.owner = owner;
  }

  @SuppressWarnings("boxing")
  public final void actionPerformed(final ActionEvent event) {
    // Only cells that are true are rewritten, and one table refresh follows the loop; each cell
    // must hold a Boolean or the cast fails.
    for (int i = 0; i < owner.attributeTableModel.getRowCount(); i++) {
      final boolean b = ((Boolean) owner.attributeTableModel.getValueAt(
          i, owner.selectColumnIndex)).booleanValue();
      if (b) {
        owner.attributeTableModel.setValueAt(new Boolean(false), i,
            owner.selectColumnIndex);
      }
    }
    owner.attributeTableModel.fireTableDataChanged();
    owner.selectedCount = 0;
    owner.selectedCountField.setText(Integer.toString(owner.selectedCount));
  }

}
