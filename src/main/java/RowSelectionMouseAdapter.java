import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;

/**
 * Selects the table row under the mouse when it is pressed and shows the
 * details of that row in a JTextField object.
 */
final class RowSelectionMouseAdapter extends MouseAdapter {
  private AttributeSelectionPanel3 owner;

  RowSelectionMouseAdapter(AttributeSelectionPanel3 panel) {
    this.owner = panel;
  }

  @Override
  public final void mousePressed(MouseEvent e) {
    Point p = e.getPoint();
    // lastRow is a view row and is stored even when the press falls outside every row.
    owner.lastRow = owner.attributeTable.rowAtPoint(p);
    int column = owner.attributeTable.columnAtPoint(p);
    ListSelectionModel selectionModel
      = owner.attributeTable.getSelectionModel();

    int modelRow = -1;
    // A press outside any row or column leaves the selection unchanged.
    if (column == -1 || owner.lastRow == -1) {
      return;
    } else {
      selectionModel.setSelectionInterval(owner.lastRow, owner.lastRow);
      // The sorted view row is converted to its model row before the details are shown.
      modelRow = owner.sorter.toModelRow(owner.lastRow);
      if (modelRow != -1) {
        owner.showAttribute(modelRow, owner.previewField);
      }
    }
  }
}
