/*
 * On each action, sets the owner's doubleQuotes flag. The flag is true only when the double-quotes
 * box is checked and the separator combo shows "comma", compared ignoring case.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CommaSeparatorListener implements ActionListener {

   private MainFrame owner;

   CommaSeparatorListener(MainFrame owner) {
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent event) {
      if (owner.doubleQuotesBox.isSelected() &&
       ((String) owner.separatorCombo.getSelectedItem()).equalsIgnoreCase("comma")) {
         owner.doubleQuotes = true;
      } else {
         owner.doubleQuotes = false;
      }
   }
}
