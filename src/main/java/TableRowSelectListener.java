import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;

final class TableRowSelectListener extends MouseAdapter {
  private DataTablePanel panel;

  TableRowSelectListener(final DataTablePanel panel) {
    super();
    this.panel = panel;
  }

  /**
   * Action Listener method for mouse pressed events.
   */
  @Override
  public final void mousePressed(final MouseEvent event) {
    // Find out which row and column was pressed.
    final Point locus = event.getPoint();
    // rowAtPoint gives -1 outside any row. That value is stored in selectedRow before the check
    // below.
    this.panel.currentRow = this.panel.attributeTable.rowAtPoint(locus);
    final int SELECTED_COL = this.panel.attributeTable.columnAtPoint(locus);
    final ListSelectionModel selectionModel =
            this.panel.attributeTable.getSelectionModel();
                                    // If the row was actually selected i.e.
                                    // are non-negative integers.
    if ((SELECTED_COL != -1) && (this.panel.currentRow != -1)) {
      selectionModel.setSelectionInterval(this.panel.currentRow,
                                          this.panel.currentRow);
      // Translate the selected row to a case number and display it.
      final int caseNum =
              this.panel.attributeModel.toModelRow(this.panel.currentRow);

      // A case number of -1 means the row maps to no case, so nothing is shown.
      if (caseNum != -1) this.panel.showRow(caseNum,
                                  this.panel.valueField);
    }
  } // End of mousePressed().
} // End of class TableRowSelectListener.
