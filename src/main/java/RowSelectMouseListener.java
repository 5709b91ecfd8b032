import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Table mouse listener.
 */
final class RowSelectMouseListener extends MouseAdapter {

  /** Table reference. */
  private JTable table;

  /** Sorted table. */
  private SortableTableModel model;

  /** Quantile plot. */
  private QuantilePlot owner;

  /**
   * ctor.
   *
   * @param theOwner the distribution plot
   * @param tableModel table and model to sort
   * @param theTable table to sort
   */
  RowSelectMouseListener(final QuantilePlot theOwner,
      final JTable theTable, final SortableTableModel tableModel) {
    // Selects the clicked row and passes its model index to the plot.
    super();
    owner = theOwner;
    table = theTable;
    model = tableModel;
  }

  /**
   * User selected a value in the list.
   *
   * @param event
   *          Mouse-event in expression panel.
   */
  @Override
  public final void mousePressed(final MouseEvent event) {

    Point p = event.getPoint();
    int selectedRow = table.rowAtPoint(p);
    int selectedCol = table.columnAtPoint(p);
    ListSelectionModel lsm = table.getSelectionModel();

    // -1 from either lookup means the click was outside any cell, so the selection is not changed.
    if (selectedCol != -1 && selectedRow != -1) {

      // select the row
      lsm.setSelectionInterval(selectedRow, selectedRow);
      // The view row is converted because the model is sorted and the owner works on model rows.
      int actualRow = model.toModelRow(selectedRow);

      if (actualRow != -1) {
        // The event is passed on as well, so the owner can read its position or buttons.
        owner.onTableClicked(actualRow, event);
      }
    }
  }
}
