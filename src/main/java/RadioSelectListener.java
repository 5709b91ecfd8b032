/*
 * When the one-in-k radio button is selected, this leaves only the one-in-k spinner enabled and
 * disables the others, including the spinner passed to the constructor. It then marks the settings
 * as visible and unprocessed and sets the method name to samplingMethods[1].
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSpinner;

final class RadioSelectListener implements ActionListener {
  private JSpinner spinner;
  private SampleSettingsPanel owner;

  RadioSelectListener( SampleSettingsPanel owner, JSpinner spinner ) {
    super();
    this.owner = owner;
    this.spinner = spinner;
  }

  public final void actionPerformed( ActionEvent event ) {
    // Does nothing unless the one-in-k button is the selected one.
    if( owner.oneInKButton.isSelected() == true ) {
      // only the matching spinner stays enabled
      owner.randomPercentSpinner.setEnabled( false );
      spinner.setEnabled( false );
      owner.oneInKSpinner.setEnabled( true );
      owner.firstKSpinner.setEnabled( false );
      owner.settings.setVisible( true );
      owner.settings.setProcessed( false );
      owner.name = owner.samplingMethods[ 1 ];    // 1 denotes 1 in k
    }
  }
}
