/*
 * Copies the column combo's selected index into the panel's added count and turns the delimiter
 * combo on or off to match.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ComboItemListener2 implements ItemListener { private ColumnFileAddPanel panel;
  
  ComboItemListener2(ColumnFileAddPanel panel)
  {
    this.panel = panel;
  }
  
  public final void itemStateChanged(ItemEvent e)
  {
    int newCount = panel.columnComboBox.getSelectedIndex();
    
    panel.addedCount = newCount;
    
    // Indices 0 to 3 also reset the delimiter to its first entry; any index outside 0 to 5 leaves
    // it as it is.
    if ((newCount == 0) || (newCount == 1) || (newCount == 2) || (newCount == 3))
    {


      panel.delimiterComboBox.setSelectedIndex(0);
      panel.delimiterComboBox.setEnabled(false);
    }
    else if ((newCount == 4) || (newCount == 5))
    {
      panel.delimiterComboBox.setEnabled(true);
    }
  }
}
