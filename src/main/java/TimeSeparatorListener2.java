/*
 * Rewrites the date format combo box entries to use the first character of the chosen time
 * separator, then restores the selected index. In an entry containing a space, the old default
 * time separator is replaced only in its second part. A one-part entry is rewritten in full only
 * at the last dateFormats index, and any other one-part entry is kept as it is. A null or blank
 * choice shows a warning and changes nothing.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.regex.Pattern;

import javax.swing.ComboBoxModel;

final class TimeSeparatorListener2 implements ActionListener {
  private MainDialog owner;
  
  TimeSeparatorListener2(MainDialog dialog) {
    owner = dialog;
  }
  
  public final void actionPerformed(ActionEvent e) {
    try {
      int i = owner.dateFormatBox.getSelectedIndex();

      String str;
      if ((str = (String)owner.timeSeparatorBox.getSelectedItem()) != null)
        str = str.trim();

      if ((str == null) || (str.length() == 0))
        throw new IOException("Invalid time separator.");
      str = Character.toString(str.trim().charAt(0));

      ComboBoxModel model;
      int size = (model = owner.dateFormatBox.getModel())
              .getSize();
      String[] oldItems = new String[size];
      String[] newItems = new String[size];
      Pattern pattern = Pattern.compile("[ ]");

      for (int k = 0; k < size; k++) {
        oldItems[k] = ((String) model.getElementAt(k));
        String[] parts = pattern.split(oldItems[k]);

        if (parts.length > 1) {
          newItems[k] = parts[1].replace(
                  owner.defaultTimeSeparator.charAt(0), 
                  str.charAt(0));
          newItems[k] = (parts[0] + " " + newItems[k]);
        }
        else if (k == owner.dateFormats.length - 1) {
          newItems[k] = parts[0].replace(
                  owner.defaultTimeSeparator.charAt(0), 
                  str.charAt(0));
        } else {
          // Date-only entries keep their text, so a date separator that matches the old time
          // separator is left untouched.
          newItems[k] = oldItems[k];
        }
      }

      // Items are removed by value and then re-added in order; the selection is lost in between,
      // and the saved index i restores it.
      for (int k = 0; k < size; k++)
        owner.dateFormatBox.removeItem(oldItems[k]);
      for (int k = 0; k < size; k++) {
        owner.dateFormatBox.addItem(newItems[k]);
      }
      // Saved so that the next change replaces this character.
      owner.defaultTimeSeparator = str;
      owner.dateFormatBox.setSelectedIndex(i);
    } catch (IOException ex) {
      owner.previewPanel.showWarning(ex.getMessage());
    }
  }
}
