/*
 * Handles the font-size decrease button by reacting only to the "MINUS" action command. It asks
 * the preparator to shrink the font by one, then lowers the preparator's currentFontSize and shows
 * the new size in the text field.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

final class DecrementListener
    implements ActionListener
{
  private JTextField textField;
  private DataPreparator preparator;

  DecrementListener(DataPreparator preparator, JTextField field)
  {
    this.preparator = preparator;
    this.textField = field;
  }

  public final void actionPerformed(ActionEvent evt)
  {
    String command;
    // Other action commands are ignored.
    if ((command = evt.getActionCommand()).equals("MINUS")) {
      preparator.adjustFontSize(-1);
      preparator.currentFontSize -= 1;
      textField.setText(Integer.toString(preparator.currentFontSize));
    }
  }

}
