/*
 * When the first-k radio button is selected, this leaves only the first-k spinner enabled and
 * disables the others, including the spinner passed to the constructor. It then marks the settings
 * as visible and unprocessed and sets the method name to samplingMethods[2].
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSpinner;

final class RadioSelectListener2 implements ActionListener {
  private JSpinner spinner;
  private SampleSettingsPanel owner;

  RadioSelectListener2( SampleSettingsPanel owner, JSpinner spinner ) {
    super();
    this.owner = owner;
    this.spinner = spinner;
  }

  public final void actionPerformed( ActionEvent event ) {
    // Does nothing unless the first-k button is the selected one.
    if( owner.firstKButton.isSelected() == true ) {
      // only the matching spinner stays enabled
      owner.randomPercentSpinner.setEnabled( false );
      spinner.setEnabled( false );
      owner.oneInKSpinner.setEnabled( false );
      owner.firstKSpinner.setEnabled( true );
      owner.settings.setVisible( true );
      owner.settings.setProcessed( false );
      owner.name = owner.samplingMethods[ 2 ];    // 2 denotes first K
    }
  }
}
