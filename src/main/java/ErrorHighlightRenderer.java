/*
 * Renders table cells with the default renderer, but gives the first column the header's
 * background colour. In that column the text is magenta when the row is selected and black
 * otherwise.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

final class ErrorHighlightRenderer extends DefaultTableCellRenderer {

  ErrorHighlightRenderer( MainWindow window ) {
  }

  @Override
  public final Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
                                                        boolean hasFocus, int row, int column ) {
    JTableHeader header = table.getTableHeader();
    Component component = super.getTableCellRendererComponent( table, value, isSelected,
                                                               hasFocus, row, column );
    // All other columns keep the default renderer's colours unchanged.
    if( column == 0 ) {
      // only the first column is in gray background
      component.setBackground( header.getBackground() );
      if( isSelected == true )
	component.setForeground( Color.magenta );
      else
	component.setForeground( Color.black );
    }
    return component;
  }
}
