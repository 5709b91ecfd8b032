/*
 * Renders table cells so that the first column looks like a row header. It takes the header's
 * background, with magenta text when selected and black otherwise. Column 7 is drawn in gray text;
 * every other column keeps the default look.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

final class HeaderCellRenderer4
    extends DefaultTableCellRenderer
{
  /**
   * The panel argument is not used.
   */
  HeaderCellRenderer4(MissingValuesPanel aPanel)
  {
  }

  @Override
  public final Component getTableCellRendererComponent(
      JTable table,
      Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    JTableHeader header = table.getTableHeader();

    // The default renderer is configured first so that only the colours are changed here.
    Component aComponent = super.getTableCellRendererComponent(
        table, value, isSelected, hasFocus, row, column);
    if (column == 0) {
      aComponent.setBackground(header.getBackground());
      if (isSelected) {
        aComponent.setForeground(Color.magenta);
      }
      else {
        aComponent.setForeground(Color.black);
      }
    }
    else if (column == 7) {
      aComponent.setForeground(Color.gray);
    }

    return aComponent;
  }

}
