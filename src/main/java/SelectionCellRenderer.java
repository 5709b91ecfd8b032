/*
 * Cell renderer that restyles only the first column, giving it the table header's background, with
 * magenta text when the row is selected and black otherwise.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

final class SelectionCellRenderer
  extends DefaultTableCellRenderer
{
  SelectionCellRenderer(KeyRangeSelector toggler)
  {

  }

  @Override
  public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    JTableHeader header = table.getTableHeader();
    // All other columns keep the default renderer's colours, because the component is returned
    // unchanged.
    if (column == 0)
    {
      component.setBackground(header.getBackground());
      if (isSelected)
        component.setForeground(Color.magenta);
      else
        component.setForeground(Color.black);
    }
    return component;
  }
}
