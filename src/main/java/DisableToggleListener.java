/*
 * Switches a two-way option in the owning tab: it disables the threshold spinner and enables the
 * attribute combo box.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisableToggleListener implements ActionListener {
  private DeleteCasesTab owner;

  DisableToggleListener( DeleteCasesTab owner ) {
    this.owner = owner;
  }

  public final void actionPerformed( ActionEvent event ) {
    owner.thresholdSpinner.setEnabled( false );
    owner.attributeCombo.setEnabled( true );
  }
}
