/*
 * Empties the original and new string input fields. The lists of entries already added are left
 * untouched.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearFieldsListener implements ActionListener {

  private StringReplacementDialog owner;

  ClearFieldsListener(final StringReplacementDialog owner) {
    this.owner = owner;
  }

  public final void actionPerformed(final ActionEvent event) {
    owner.originalStringField.setText("");
    owner.newStringField.setText("");
  }

}
