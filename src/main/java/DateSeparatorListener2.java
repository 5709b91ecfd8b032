/*
 * Rewrites every entry of the date format combo box to use the first character of the chosen date
 * separator, then restores the selected index. Each entry is split on spaces. Only the first part
 * has the old default separator replaced, and a second part is appended unchanged. A null or blank
 * choice shows a warning instead and leaves the box as it was.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.regex.Pattern;

import javax.swing.ComboBoxModel;

final class DateSeparatorListener2 implements ActionListener {
  private MainDialog owner;
  
  DateSeparatorListener2(MainDialog dialog) {
    owner = dialog;
  }
  
  public final void actionPerformed(ActionEvent e) {
    try {
      int i = owner.dateFormatBox.getSelectedIndex();
      String str;
      if ((str = (String)owner.dateSeparatorBox.getSelectedItem()) != null)
        str = str.trim();

      if ((str == null) || (str.length() <= 0))
        throw new IOException("Invalid date separator.");
      // Only the first character counts, e.g. a choice of "-/" uses "-".
      str = Character.toString(str.charAt(0));

      ComboBoxModel model;
      int size = (model = owner.dateFormatBox.getModel())
              .getSize();
      String[] oldItems = new String[size];
      String[] newItems = new String[size];
      Pattern pattern = Pattern.compile("[ ]");

      for (int k = 0; k < size; k++) {
        oldItems[k] = ((String) model.getElementAt(k));
        String[] parts = pattern.split(oldItems[k]);
        newItems[k] = parts[0].replace(
                owner.defaultDateSeparator.charAt(0), 
                str.charAt(0));
        if (parts.length > 1) {
          newItems[k] = (newItems[k] + " " + parts[1]);
        }
      }

      // Items are removed by value before the new ones are added, so the selection is lost in
      // between and the saved index i restores it afterwards.
      for (int k = 0; k < size; k++)
        owner.dateFormatBox.removeItem(oldItems[k]);
      for (int k = 0; k < size; k++) {
        owner.dateFormatBox.addItem(newItems[k]);
      }
      // Stored so the next change replaces this character, e.g. "/" then "." turns "dd/MM/yyyy"
      // into "dd.MM.yyyy".
      owner.defaultDateSeparator = str;
      owner.dateFormatBox.setSelectedIndex(i);
    } catch (IOException ex) {
      owner.previewPanel.showWarning(ex.getMessage());
    }
  }
}
