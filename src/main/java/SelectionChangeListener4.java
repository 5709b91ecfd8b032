/*
 * Copies the attribute combo box's selected index into the owner's sampleLimit, and sets the
 * selected item's text as the combo's tooltip.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SelectionChangeListener4 implements ItemListener {
  private DeleteCasesTab owner;

  SelectionChangeListener4( DeleteCasesTab owner ) {
    this.owner = owner;
  }

  public final void itemStateChanged( ItemEvent event ) {
    // The index is -1 when nothing is selected. A JComboBox fires both a deselect and a select
    // event, and both leave the same final value.
    owner.sampleLimit = owner.attributeCombo.getSelectedIndex();
    // show the selected item as the tooltip
    owner.attributeCombo.setToolTipText(
				    (String)owner.attributeCombo.getSelectedItem() );
  }
}
