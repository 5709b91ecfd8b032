/*
 * Switches phonetic-encoding options to match the encoding choice. With the metaphone button
 * selected, it sets the max length spinner to 30000, disables the trailing-zeros box and swaps the
 * soundex path text for the metaphone path in the output chooser; otherwise it sets 10 and
 * re-enables the box. Nothing happens without an input file, and a missing spinner or box ends the
 * update early.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.BadLocationException;

final class AutoUpdateListener implements ActionListener {

    private PhoneticEncodingDialog owner;

    AutoUpdateListener(PhoneticEncodingDialog owner){
        this.owner = owner;
    }
    public final void actionPerformed(ActionEvent actionEvent) {

        if (this.owner.inputFile == null) return;

        if (this.owner.metaphoneButton.isSelected()) {
            if (this.owner.maxLengthSpinner == null) return;

            this.owner.maxLengthSpinner.setValue(new Integer(30000));

            if (this.owner.trailingZerosCheckBox == null) return;

            this.owner.trailingZerosCheckBox.setEnabled(false);

            try {

                // A BadLocationException from the text replacement is shown in the message area
                // instead of propagating.
                this.owner.outputFileChooser.replaceLastText(this.owner.soundexPath,
                        this.owner.metaphonePath);

            } catch (BadLocationException e) { this.owner.messageArea.setMessage(e.getMessage()); }
        }
        else {
            if (this.owner.maxLengthSpinner == null) return;

            this.owner.maxLengthSpinner.setValue(new Integer(10));

            if (this.owner.trailingZerosCheckBox == null) return;

            this.owner.trailingZerosCheckBox.setEnabled(true);
        }
    }
}
