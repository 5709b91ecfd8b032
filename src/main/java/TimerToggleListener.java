import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.BadLocationException;

/**
 * With no input file this does nothing. Soundex sets a maximum length of 10, enables the
 * trailing-zeros option and puts the soundex path in place of the metaphone path. Any other
 * choice sets the maximum length to 30000 and disables the option.
 */
final class TimerToggleListener implements ActionListener {
   private PhoneticEncodingDialog owner;

   TimerToggleListener(PhoneticEncodingDialog dialog) {
      this.owner = dialog;
   }

   public final void actionPerformed(ActionEvent event) {
      if (this.owner.inputFile != null) {
         if (this.owner.soundexButton.isSelected()) {
            // A missing spinner or checkbox ends the handler early and skips every later step.
            if (this.owner.maxLengthSpinner == null) {
               return;
            }

            this.owner.maxLengthSpinner.setValue(new Integer(10));
            if (this.owner.trailingZerosCheckBox == null) {
               return;
            }

            this.owner.trailingZerosCheckBox.setEnabled(true);

            try {
               this.owner.outputFileChooser.replaceLastText(this.owner.metaphonePath, this.owner.soundexPath);
            } catch (BadLocationException e) {
               this.owner.messageArea.showError(e.getMessage());
            }
         } else {
            if (this.owner.maxLengthSpinner == null) {
               return;
            }

            this.owner.maxLengthSpinner.setValue(new Integer(30000));
            if (this.owner.trailingZerosCheckBox == null) {
               return;
            }

            this.owner.trailingZerosCheckBox.setEnabled(false);
         }

      }
   }
}
