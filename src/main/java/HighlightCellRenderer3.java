/*
 * Renders cells of a missing-values table. Rows listed in the owner's missingIndices are shaded
 * pink and all others white, and column 0 is styled like the header. Column 7 is drawn by the
 * table's default renderer for that model column's class; every other column uses this renderer.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

public final class HighlightCellRenderer3 extends DefaultTableCellRenderer {
    private MissingValuesPanel3 owner;

    HighlightCellRenderer3(MissingValuesPanel3 owner) {
       this.owner = owner;
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
       JTableHeader header = table.getTableHeader();
       Component rendererComponent;
       if(column == 7) {
          rendererComponent = table.getDefaultRenderer(this.owner.missingModel.getColumnClass(7)).getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
       } else {
          rendererComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
       }

       // Selected rows keep the selection colors. The white branch is needed because renderer
       // components are reused from cell to cell and would otherwise stay pink.
       if(!isSelected) {
          // missingIndices holds model rows, so the view row is converted first.
          int modelRow = this.owner.sorter.toModelRow(row);
          if(this.owner.missingIndices.contains(new Integer(modelRow))) {
             rendererComponent.setBackground(Color.pink);
          } else {
             rendererComponent.setBackground(Color.white);
          }
       }

       // Column 0 takes the header background even on selected rows, with magenta text when
       // selected and black otherwise.
       if(column == 0) {
          rendererComponent.setBackground(header.getBackground());
          if(isSelected) {
             rendererComponent.setForeground(Color.magenta);
          } else {
             rendererComponent.setForeground(Color.black);
          }
       }

       return rendererComponent;
    }
}
