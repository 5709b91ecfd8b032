import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * Removes the URL shown in the combo from the selected driver's labels and values and from the
 * shared URL list, then reports the outcome in the message panel.
 */
final class RemoveItemListener implements ActionListener {
   private JComboBox combo;
   private DriverConfigDialog panel;

   /**
    * Creates a new <code>RemoveItemListener</code> instance.
    *
    * @param source a <code>DriverConfigDialog</code> value
    * @param combo a <code>JComboBox</code> value
    */
   RemoveItemListener(DriverConfigDialog source, JComboBox combo) {
      panel = source;
      this.combo = combo;
   }

   /**
    * ActionListener implementation.
    *
    * @param event an <code>ActionEvent</code> value
    */
   public final void actionPerformed(ActionEvent event) {
      if (panel.messagePanel != null)
         panel.messagePanel.setMessage("");

      /* Retrieve the driver currently selected. */
      int index = panel.removeUrlBox.getSelectedIndex();
      AttributeSpec driver =
         (AttributeSpec) panel.drivers.get(index);

      /* Retrieve the subset of urls and corresponding options
         associated for the data source. */
      Vector labels = driver.getLabels();
      Vector values = driver.getValues();

      /* Retrieve the url currently selected. */
      String key = (String) combo.getSelectedItem();
      // Trimming lets a URL typed with surrounding spaces match the stored entry.
      if (key != null)
         key = key.trim();

      /* Remove the url and associated option from the
         lists. */
      if (panel.urls.contains(key)) {
         // The labels list is searched for the URL string itself, and the option at the same
         // position is removed with it.
         int pos = labels.indexOf(key);
         if (pos >= 0) {
            labels.remove(pos);
            values.remove(pos);
         }
         panel.urls.remove(key);
         // After a removal the first remaining URL is shown, or a blank entry when none are left.
         if (panel.urls.size() > 0)
            combo.setSelectedIndex(0);
         else
            combo.setSelectedItem("");
         panel.messagePanel.showWarning("Url " + key +
                                        " has been removed.");
      }
      else
         panel.messagePanel.showError("URL not found.");
      if (panel.urls.size() > 0)
         combo.setSelectedIndex(0);
      else
         combo.setSelectedItem("");
      combo.validate();
   }
}
