/*
 * Renders table cells with the default renderer, but paints the first column with the header's
 * background colour and blue text. Selection does not change those colours.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

final class HeaderColorRenderer2 extends DefaultTableCellRenderer {

  HeaderColorRenderer2( DataSetFrame frame ) {
  }

  @Override
  public final Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
                                                        boolean hasFocus, int row, int column ) {
    JTableHeader header = table.getTableHeader();
    Component component = super.getTableCellRendererComponent( table, value, isSelected,
                                                               hasFocus, row, column );
    // All other columns keep the default renderer's colours.
    if( column == 0 ) {
      // only the first column is in gray background
      component.setBackground( header.getBackground() );
      component.setForeground( Color.blue );
    }
    return component;
  }
}
