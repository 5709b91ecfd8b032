/*
 * Draws list entries at indices 1, 3 and 5 as disabled and never highlighted, while every other
 * entry, including index -1 for a combo box's shown value, is drawn normally.
 */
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
    Component component = super.getListCellRendererComponent(
        list,
        value,
        index,
        isSelected,
        cellHasFocus);

    if (!((index == 1) || (index == 3) || (index == 5))) {
      return component;
    }
    else {
      // make it disabled
      DefaultListCellRenderer renderer = (DefaultListCellRenderer)
          super.
          getListCellRendererComponent(
          list,
          value,
          index,
          false,
          cellHasFocus);
      renderer.setEnabled(false);
      return renderer;
    }
  }

}
