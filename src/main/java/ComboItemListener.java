import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * Refills the shared URL list with the labels of the driver picked in the driver list, so the URL
 * combo always shows that driver's entries.
 */
final class ComboItemListener implements ItemListener {
   private JComboBox combo;
   private DriverConfigDialog panel;

   /**
    * Creates a new <code>ComboItemListener</code> instance.
    *
    * @param source a <code>DriverConfigDialog</code> value
    * @param combo a <code>JComboBox</code> value
    */
   ComboItemListener(DriverConfigDialog source, JComboBox combo) {
      panel = source;
      this.combo = combo;
   }

   /**
    * ItemListener implementation.
    *
    * @param event an <code>ItemEvent</code> value
    */
   public final void itemStateChanged(ItemEvent event) {
      panel.messagePanel.setMessage("");

      /* Identify the driver based on the value of the
         driver selection list. */
      int index = panel.removeUrlBox.getSelectedIndex();
      // Nothing is selected (-1) while the list is being emptied or rebuilt; leave the URL list as
      // it is.
      if (index == -1)
         return;
      AttributeSpec driver =
         (AttributeSpec) panel.drivers.get(index);
      Vector temp = driver.getLabels();

      /* Empty the url (combo) box and refill it with the
         appropriate url values. */
      panel.urls.removeAllElements();
      for (int i = 0; i < temp.size(); i++)
         panel.urls.add(temp.get(i));
      // JComboBox rejects index 0 when it has no items, so an empty list gets a blank selection
      // instead.
      if (panel.urls.size() > 0)
         combo.setSelectedIndex(0);
      else
         combo.setSelectedItem("");
      combo.validate();
   }
}
