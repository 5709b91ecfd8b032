/*
 * Switches the Soundex panel's limits when the encoding choice changes. With Soundex selected, it
 * sets max length 10, enables the trailing-zeros box, and replaces the metaphone prefix text with
 * the output prefix. Otherwise it sets max length 30000 and disables the box.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.BadLocationException;

final class ToggleLimitListener implements ActionListener {

  private SoundexPanel owner;

  ToggleLimitListener(final SoundexPanel owner) {
    this.owner = owner;
  }

  @SuppressWarnings("boxing")
  public final void actionPerformed(final ActionEvent event) {
    if (owner.soundexButton.isSelected()) {
      // Each null check returns at once, so a missing trailing-zeros box also skips the prefix
      // replacement that follows it.
      if (owner.maxLengthSpinner == null) {
        return;
      }
      owner.maxLengthSpinner.setValue(new Integer(10));
      if (owner.addTrailingZerosBox == null) {
        return;
      }
      owner.addTrailingZerosBox.setEnabled(true);
      try {
        owner.outputChooser.replaceLastText(owner.metaphonePrefix,
            owner.outputPrefix);
      } catch (final BadLocationException e) {
        // A bad text position leaves the output name as it was and shows the error.
        owner.statusReporter.showError(e.getMessage());
      }
    } else {
      if (owner.maxLengthSpinner == null) {
        return;
      }
      owner.maxLengthSpinner.setValue(new Integer(30000));
      if (owner.addTrailingZerosBox == null) {
        return;
      }
      owner.addTrailingZerosBox.setEnabled(false);
    }
  }

}
