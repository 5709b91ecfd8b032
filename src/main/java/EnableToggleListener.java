import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// radio box toggle listener, active for the threshold settings
final class EnableToggleListener implements ActionListener {
  private DeleteCasesTab owner;

  EnableToggleListener( DeleteCasesTab owner ) {
    this.owner = owner;
  }

  /**
   * Threshold mode enables the spinner and disables the combo. DisableToggleListener does the
   * reverse.
   */
  public final void actionPerformed( ActionEvent event ) {
    owner.thresholdSpinner.setEnabled( true );
    owner.attributeCombo.setEnabled( false );
  }
}
