import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

final class OddItemDisabledRenderer
    extends DefaultListCellRenderer
{
  OddItemDisabledRenderer(SplitPanelBuilder builder)
  {

  }

  @Override
  public final Component getListCellRendererComponent(
      JList list,
      Object value,
      int index,
      boolean isSelected,
      boolean cellHasFocus)
  {
    Component j1 = super.getListCellRendererComponent(
        list,
        value,
        index,
        isSelected,
        cellHasFocus);

    // Entries 1, 3 and 5 are drawn disabled and never highlighted, because they are rendered with
    // isSelected false. The cast holds because the superclass returns itself.
    if (!((index == 1) || (index == 3) || (index == 5))) {
      return j1;
    }
    else {
      // make it disabled
      DefaultListCellRenderer j2 = (DefaultListCellRenderer)
          super.
          getListCellRendererComponent(
          list,
          value,
          index,
          false,
          cellHasFocus);
      j2.setEnabled(false);
      return j2;
    }
  }

}
